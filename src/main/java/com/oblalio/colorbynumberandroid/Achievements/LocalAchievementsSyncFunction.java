/*
 * Adapts one AchievementsManager method to the j$.util.function.Function interface so the
 * manager's per-achievement sync step can be passed where a Function is expected. andThen and
 * compose use the interface's default implementations.
 */
package com.oblalio.colorbynumberandroid.Achievements;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

public final class LocalAchievementsSyncFunction implements Function {

    public final AchievementsManager manager;

    public LocalAchievementsSyncFunction(final AchievementsManager achievementsManager) {
        this.manager = achievementsManager;
    }

    @Override
    public Function andThen(final Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(final Object o) {
        // The input is cast to Achievement, so any other type throws ClassCastException before the
        // manager is called.
        return this.manager._lambda$getLocalAchievementsForSync$4$AchievementsManager((Achievement)o);
    }

    @Override
    public Function compose(final Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
