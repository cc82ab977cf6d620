/*
 * Consumer that binds one manager and one achievement, then forwards each accepted value together
 * with that achievement to the manager's first merge-metadata step. MergeMetadataSecondConsumer
 * has the same shape but calls the second step.
 */
package com.oblalio.colorbynumberandroid.Achievements;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

public final class MergeMetadataFirstConsumer implements Consumer {

    public final AchievementsManager manager;
    public final Achievement achievement;

    public MergeMetadataFirstConsumer(final AchievementsManager achievementsManager, final Achievement achievement) {
        this.manager = achievementsManager;
        this.achievement = achievement;
    }

    @Override
    public final void accept(final Object o) {
        // The accepted value is passed on untyped; the manager method decides how to read it.
        this.manager._lambda$mergeMetadata$0$AchievementsManager(this.achievement, o);
    }

    @Override
    public Consumer andThen(final Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
