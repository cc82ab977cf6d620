/*
 * Consumer that binds one manager and one achievement and hands each accepted value, paired with
 * that achievement, to the manager's second merge-metadata step. It mirrors
 * MergeMetadataFirstConsumer apart from the target method.
 */
package com.oblalio.colorbynumberandroid.Achievements;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

public final class MergeMetadataSecondConsumer implements Consumer {
    public final        AchievementsManager manager;
    public final        Achievement achievement;

    public MergeMetadataSecondConsumer(final AchievementsManager achievementsManager, final Achievement achievement) {
        this.manager = achievementsManager;
        this.achievement = achievement;
    }

    @Override
    public final void accept(final Object o) {
        // The bound achievement always comes first, then the value received from the caller.
        this.manager._lambda$mergeMetadata$1$AchievementsManager(this.achievement, o);
    }

    @Override
    public Consumer andThen(final Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
