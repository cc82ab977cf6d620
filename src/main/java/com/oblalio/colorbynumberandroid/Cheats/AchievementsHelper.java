package com.oblalio.colorbynumberandroid.Cheats;

import com.oblalio.colorbynumberandroid.Achievements.Achievement;
import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;

/**
 * Cheat helper: moves every achievement shown to the user up to its next star, or wipes all
 * achievement progress.
 */
public class AchievementsHelper {

    public static void incrementAchievements() {
        AchievementsManager manager = AchievementsManager.getInstance();
        for (Achievement achievement : AchievementsManager.getFilteredAchievements()) {
            int missing = manager.getCurrentAchievementMilestoneValue(achievement) - manager.getAchievementProgress(achievement);
            manager.increaseProgress(achievement, Math.max(missing, 1));
        }
    }

    public static void resetAchievements() {
        AchievementsManager.getInstance().clearUserProgress();
    }
}
