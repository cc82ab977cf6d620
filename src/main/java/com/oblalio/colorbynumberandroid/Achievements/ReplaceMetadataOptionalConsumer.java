/*
 * Consumer that captures a map and an Optional and forwards both, together with each accepted
 * value, to a static AchievementsManager replace-metadata step. The Optional is fixed when the
 * consumer is built, so every accept call sees the same one.
 */
package com.oblalio.colorbynumberandroid.Achievements;

import j$.util.Optional;
import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.util.Map;

public final class ReplaceMetadataOptionalConsumer implements Consumer {
    public final        Map      map;
    public final        Optional optional;

    public ReplaceMetadataOptionalConsumer(final Map map, final Optional optional) {
        this.map = map;
        this.optional = optional;
    }

    @Override
    public final void accept(final Object o) {
        AchievementsManager._lambda$replaceMetadata$3(this.map, this.optional, o);
    }

    @Override
    public Consumer andThen(final Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
