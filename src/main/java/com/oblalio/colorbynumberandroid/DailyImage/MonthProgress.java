/*
 * Holds a month's level and its progress toward the next medal, with helpers that pick images and
 * colors for that next medal. Each helper branches on level and answers for the level above it:
 * notRanked gives bronze, bronze gives silver, silver gives gold, and gold gives 0 for the three
 * drawable helpers. Drawables are found by name at runtime with getIdentifier, using the "pbn_"
 * prefixed name when AppInfo.isPBN() is true; getIdentifier returns 0 when no drawable has that
 * name.
 */
package com.oblalio.colorbynumberandroid.DailyImage;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.R;

public class MonthProgress {
    public String month;
    public int level;
    /**
     * Goal for the current level, as set by DailyProgressManager.progressForMonth;
     * Integer.MAX_VALUE once the month is gold.
     */
    public int maxProgress;
    /**
     * Images finished in the month, which can exceed maxProgress.
     */
    public int currentProgress;

    /**
     * Kept only to look up resources.
     */
    private Context context;
    public MonthProgress(String month, int level, int maxProgress, int currentProgress, Context context)
    {
        this.month = month;
        this.level = level;
        this.maxProgress = maxProgress;
        this.currentProgress = currentProgress;
        this.context = context;
    }

    public int getProgress()
    {
        // Multiplying by 1.0 forces floating-point division before the cast truncates: 10 of 15
        // gives 66, 20 of 15 gives 133, and the Integer.MAX_VALUE goal of a gold month gives 0.
        return (int)((currentProgress / (maxProgress * 1.0)) * 100);
    }

    /**
     * Lace for the next medal; at gold there is no next medal and 0 is returned.
     */
    public int medalLaceForLevel()
    {
        if(level == DailyProgressManager.gold)
        {
            return 0;
        }
        else if(level == DailyProgressManager.silver)
        {
            if (AppInfo.isPBN())
                return context.getResources().getIdentifier("pbn_gold_medal_lace", "drawable", context.getPackageName());
            else
                return context.getResources().getIdentifier("gold_medal_lace", "drawable", context.getPackageName());
        }
        else if (level == DailyProgressManager.bronze)
        {
            if (AppInfo.isPBN())
                return context.getResources().getIdentifier("pbn_silver_medal_lace", "drawable", context.getPackageName());
            else
                return context.getResources().getIdentifier("silver_medal_lace", "drawable", context.getPackageName());
        }
        else
        {
            if (AppInfo.isPBN())
                return context.getResources().getIdentifier("pbn_bronze_medal_lace", "drawable", context.getPackageName());
            else
                return context.getResources().getIdentifier("bronze_medal_lace", "drawable", context.getPackageName());
        }
    }

    /**
     * Collectable form of the next medal, following the same level mapping.
     */
    public int collectableMedalLaceForLevel()
    {
        if(level == DailyProgressManager.gold)
        {
            return 0;
        }
        else if(level == DailyProgressManager.silver)
        {
            if (AppInfo.isPBN())
                return context.getResources().getIdentifier("pbn_gold_medal_collectable", "drawable", context.getPackageName());
            else
                return context.getResources().getIdentifier("gold_medal_collectable", "drawable", context.getPackageName());
        }
        else if (level == DailyProgressManager.bronze)
        {
            if (AppInfo.isPBN())
                return context.getResources().getIdentifier("pbn_silver_medal_collectable", "drawable", context.getPackageName());
            else
                return context.getResources().getIdentifier("silver_medal_collectable", "drawable", context.getPackageName());
        }
        else
        {
            if (AppInfo.isPBN())
                return context.getResources().getIdentifier("pbn_bronze_medal_collectable", "drawable", context.getPackageName());
            else
                return context.getResources().getIdentifier("bronze_medal_collectable", "drawable", context.getPackageName());
        }
    }

    /**
     * Main image of the next medal, following the same level mapping.
     */
    public int getMedalImageForLeval()
    {
        if(level == DailyProgressManager.gold)
        {
            return 0;
        }
        else if(level == DailyProgressManager.silver)
        {
            if (AppInfo.isPBN())
                return context.getResources().getIdentifier("pbn_gold_medal", "drawable", context.getPackageName());
            else
                return context.getResources().getIdentifier("gold_medal", "drawable", context.getPackageName());
        }
        else if (level == DailyProgressManager.bronze)
        {
            if (AppInfo.isPBN())
                return context.getResources().getIdentifier("pbn_silver_medal", "drawable", context.getPackageName());
            else
                return context.getResources().getIdentifier("silver_medal", "drawable", context.getPackageName());
        }
        else
        {
            if (AppInfo.isPBN())
                return context.getResources().getIdentifier("pbn_bronze_medal", "drawable", context.getPackageName());
            else
                return context.getResources().getIdentifier("bronze_medal", "drawable", context.getPackageName());
        }
    }

    /**
     * Unlike the drawable helpers, gold gets a color of its own, the completion color, instead of
     * 0.
     */
    public int getProgressColorForLevel()
    {
        if(level == DailyProgressManager.gold)
        {
            return ContextCompat.getColor(context, R.color.daily_complete_color);
        }
        else if(level == DailyProgressManager.silver)
        {
            return ContextCompat.getColor(context, R.color.daily_gold_color);
        }
        else if (level == DailyProgressManager.bronze)
        {
            return ContextCompat.getColor(context, R.color.daily_silver_color);
        }
        else
        {
            return ContextCompat.getColor(context, R.color.daily_bronze_color);
        }
    }
}
