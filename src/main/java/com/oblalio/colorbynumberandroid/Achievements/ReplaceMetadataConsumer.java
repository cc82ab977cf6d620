/*
 * Consumer holding one map and passing it, with each accepted value, to a static
 * AchievementsManager replace-metadata step. No manager instance is captured.
 */
package com.oblalio.colorbynumberandroid.Achievements;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.util.Map;

public final class ReplaceMetadataConsumer implements Consumer {

    public final Map map;

    public ReplaceMetadataConsumer(final Map map) {
        this.map = map;
    }

    @Override
    public final void accept(final Object o) {
        AchievementsManager._lambda$replaceMetadata$2(this.map, o);
    }

    @Override
    public Consumer andThen(final Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
