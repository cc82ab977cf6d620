/*
 * Counts, per release month, how many daily images the user has finished and which medal level the
 * month has claimed, keeping four Gson-serialized collections in the "DailyImages" shared
 * preferences. A "setImageCompleted" local broadcast calls updateCompletedImages, which maps the
 * image to its month through DailyImagesManager, counts each id once, saves and logs analytics. A
 * month's level rises only through claimLevelMedalForMonth, one step per call, once its count
 * reaches that level's goal. Goals and month dates come from DailyImagesManager's parsed months,
 * so that singleton must be initialised and parsed before any month is evaluated.
 */
package com.oblalio.colorbynumberandroid.DailyImage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DailyProgressManager {

    private static DailyProgressManager instance;
    private Context context;

    /**
     * Finished-image count per yyyy-MM month; a month with no entry has finished none.
     */
    private HashMap<String, Integer> paintedImagesInMonthDict;
    /**
     * Claimed level per month, from notRanked to gold; a month with no entry counts as notRanked.
     */
    private HashMap<String, Integer> levelForMonthDict;
    /**
     * Level key to the months now at that level; a promotion moves the month from its old list to
     * the new one, and no month is ever added under notRanked.
     */
    private HashMap<String, List<String>> monthsInLevelDict;
    /**
     * Ids already counted, so finishing the same image again adds nothing.
     */
    private HashSet<String> paintedImagesID;


    public static final int notRanked = 0;
    public static final int bronze = 1;
    public static final int silver = 2;
    public static final int gold = 3;

    private static final String sharedPrefImagesInMonth = "imagesInMonth";
    private static final String sharedPrefLevelForMonths = "levelForMonths";
    private static final String sharedPaintedImagesID = "paintedImagesIds";
    private static final String monthsInLevelKey = "monthsInLevel";


    private static final String levelNotRanked = "levelNotRanked";
    private static final String levelBronze = "levelBronze";
    private static final String levelSilver = "levelSilver";
    private static final String levelGold = "levelGold";
    public static final int count = 4;

    /**
     * Goal to leave each level, indexed by the current level: 7 from notRanked, 15 from bronze,
     * and 31 from silver, where 31 is replaced by the month's real day count; Integer.MAX_VALUE at
     * gold can never be met. For a 30-day month at silver the goal is 30.
     */
    List<Integer> levelLimits = new ArrayList<>(Arrays.asList(7, 15, 31, Integer.MAX_VALUE));

    public static void init(Context context) {
        if (instance == null) {
            instance = new DailyProgressManager(context);
        }
    }

    public static DailyProgressManager getInstance() {
        if (instance == null)
            throw new IllegalStateException("Call init() first!");
        return instance;
    }

    public DailyProgressManager(Context context) {
        this.context = context;
        paintedImagesInMonthDict = new HashMap<>();
        levelForMonthDict = new HashMap<>();
        monthsInLevelDict = new HashMap<>();
        paintedImagesID = new HashSet<>();

        LocalBroadcastManager.getInstance(this.context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateCompletedImages(intent.getStringExtra("imageID"));
            }
        }, new IntentFilter("setImageCompleted"));

        loadProgress();
    }

    /**
     * Each collection is replaced only when its key exists; otherwise the empty one made in the
     * constructor stays. Both int maps share one Type.
     */
    public void loadProgress() {
        SharedPreferences sharedPref = context.getSharedPreferences("DailyImages", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String serializedHash = sharedPref.getString(sharedPrefImagesInMonth, null);
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        if (serializedHash != null) {
            paintedImagesInMonthDict = gson.fromJson(serializedHash, type);
        }

        serializedHash = sharedPref.getString(sharedPrefLevelForMonths, null);
        if (serializedHash != null) {
            levelForMonthDict = gson.fromJson(serializedHash, type);
        }

        serializedHash = sharedPref.getString(sharedPaintedImagesID, null);
        Type typeSet = new TypeToken<HashSet<String>>() {
        }.getType();
        if (serializedHash != null) {
            paintedImagesID = gson.fromJson(serializedHash, typeSet);
        }

        serializedHash = sharedPref.getString(monthsInLevelKey, null);
        Type typeHashMap = new TypeToken<HashMap<String, List<String>>>() {
        }.getType();
        if (serializedHash != null) {
            monthsInLevelDict = gson.fromJson(serializedHash, typeHashMap);
        }
    }

    public void updateCompletedImages(String imageID) {

        // With daily images disabled the id is not recorded, so the same image can still be
        // counted once they are enabled.
        if(!ColoringRemoteConfig.getInstance().dailyImagesEnabled())
        {
            return;
        }

        if (imageID != null) {
            if (!paintedImagesID.contains(imageID)) {
                String monthKey = DailyImagesManager.getInstance().monthKeyForImageId(imageID);
                // Returns before recording the id, so an image whose data had not loaded yet can
                // still count on a later completion.
                if (monthKey == null || monthKey.length() <= 0)
                    return;
                // Adds one to the month's count, passing 0 as the fallback for a month not yet in
                // the map.
                paintedImagesInMonthDict.put(monthKey, Utils.safeGetInt(paintedImagesInMonthDict.get(monthKey), 0) + 1);
                paintedImagesID.add(imageID);
                saveProgress();
                // Analytics gets progress at the current level; counting never raises the level by
                // itself.
                MonthProgress progress = progressForMonth(monthKey);
                ColoringAnalytics.getInstance().paintedDailyImage(monthKey, imageID, progress.currentProgress, progress.level);
            }
        }
    }

    /**
     * Tries one promotion. Example: a 30-day month at bronze with 16 images meets the goal of 15
     * and moves to silver; the next call then needs 30, because the 31 at silver becomes the day
     * count. At gold the goal is Integer.MAX_VALUE, so nothing changes.
     */
    public void increaseMonthLevel(String name) {
        int dailyImagesMonth = Utils.safeGetInt(paintedImagesInMonthDict.get(name), 0);
        int currentLevel = Utils.safeGetInt(levelForMonthDict.get(name), notRanked);
        int daysInMonth = Utils.getNumberOfDaysInMonth(dateForMonth(name));

        int goalForLevel = daysInMonth;

        if (levelLimits.get(currentLevel) != 31)
            goalForLevel = levelLimits.get(currentLevel);

        if (dailyImagesMonth >= goalForLevel) {
            levelForMonthDict.put(name, currentLevel + 1);
            String oldLevelKey = levelKey(currentLevel);
            // On a first promotion from notRanked the old level has no list yet, hence the null
            // check.
            if(monthsInLevelDict.get(oldLevelKey) != null){
                monthsInLevelDict.get(oldLevelKey).remove(name);
            }
            String levelKey = levelKey(currentLevel + 1);
            if (monthsInLevelDict.get(levelKey) == null) {
                monthsInLevelDict.put(levelKey, new ArrayList<>());
            }
            monthsInLevelDict.get(levelKey).add(name);
            saveProgress();
        }
    }

    /**
     * Writes all four collections through one editor; apply() updates memory at once and writes to
     * disk in the background.
     */
    public void saveProgress() {
        SharedPreferences sharedPref = context.getSharedPreferences("DailyImages", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        Gson gson = new Gson();
        String serializedHashImages = gson.toJson(paintedImagesInMonthDict);
        editor.putString(sharedPrefImagesInMonth, serializedHashImages);
        String serializedHashLevels = gson.toJson(levelForMonthDict);
        editor.putString(sharedPrefLevelForMonths, serializedHashLevels);
        String serializedHashIDs = gson.toJson(paintedImagesID);
        editor.putString(sharedPaintedImagesID, serializedHashIDs);
        String serializedHashMonthsInLevel = gson.toJson(monthsInLevelDict);
        editor.putString(monthsInLevelKey,serializedHashMonthsInLevel);
        editor.apply();
    }

    /**
     * Formats the date to its yyyy-MM key in the default time zone and claims that month.
     */
    public MonthProgress claimLevelMedalForMonth(Date date) {

        SimpleDateFormat monthKeyFormat = new SimpleDateFormat("yyyy-MM");
        String monthKey = monthKeyFormat.format(date);
        return claimLevelMedalForMonth(monthKey);
    }

    /**
     * Returns the progress after the promotion attempt, whether or not the level rose.
     */
    public MonthProgress claimLevelMedalForMonth(String name) {
        increaseMonthLevel(name);
        return progressForMonth(name);
    }

    /**
     * For notRanked this is always 0, since a month is only listed under a level it has reached.
     */
    public int countMonthsAtLevel(int level){
        String levelKey = levelKey(level);
        if(monthsInLevelDict.get(levelKey) != null){
            return monthsInLevelDict.get(levelKey).size();
        }
        return 0;
    }

    public int countImagesCompletedInMonth(String month){
        if(paintedImagesInMonthDict.get(month) != null){
            return paintedImagesInMonthDict.get(month);
        }
        return 0;
    }

    public MonthProgress progressForMonthDate(Date date) {

        SimpleDateFormat monthKeyFormat = new SimpleDateFormat("yyyy-MM");
        String monthKey = monthKeyFormat.format(date);
        return progressForMonth(monthKey);
    }

    /**
     * The goal is the limit for the current level, with the 31 marker swapped for the month's day
     * count; a 28-day month at silver gets 28, while a gold month gets Integer.MAX_VALUE.
     */
    public MonthProgress progressForMonth(String name) {

        int dailyImagesMonth = Utils.safeGetInt(paintedImagesInMonthDict.get(name), 0);
        int level = Utils.safeGetInt(levelForMonthDict.get(name), notRanked);
        int daysInMonth = Utils.getNumberOfDaysInMonth(dateForMonth(name));

        int goal = levelLimits.get(level);

        if (goal == 31)
            goal = daysInMonth;


        return new MonthProgress(name, level, goal, dailyImagesMonth, context);
    }


    /**
     * A level outside 0 to 3 makes the list lookup throw IndexOutOfBoundsException.
     */
    public static String levelKey(int level) {
        List<String> levels = new ArrayList<>(Arrays.asList(levelNotRanked, levelBronze, levelSilver, levelGold));
        return levels.get(level);
    }

    /**
     * Takes the release date of the month's first image, used only to find the month's length; the
     * month must be in DailyImagesManager's last parse with a non-empty list and a loaded first
     * image.
     */
    public static Date dateForMonth(String month) {
        List<LiveData<ImageObject>> monthList = DailyImagesManager.getInstance().imagesForMonth(month);
        ImageObject firstRootImage = monthList.get(0).getValue();
        return firstRootImage.getReleaseDate();
    }

    /**
     * Clears the whole preferences file and all four in-memory collections, then broadcasts
     * "dailyImagesLoaded" so that receivers of that action run again.
     */
    public void clearUserProgress(){
        SharedPreferences sharedPref = context.getSharedPreferences("DailyImages", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear().apply();
        paintedImagesID.clear();
        paintedImagesInMonthDict.clear();
        levelForMonthDict.clear();
        monthsInLevelDict.clear();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("dailyImagesLoaded"));
    }

}
