/*
 * Tracks per-achievement progress, claimed stars and session metadata in one nested map, persists
 * it as JSON in private SharedPreferences, and serves it to the UI, analytics and account sync.
 * Game events such as didPaintImage or didEnteredInApp raise progress through increaseProgress and
 * setAchievementProgress. Those detect newly reached thresholds, notify the listener, analytics
 * and local broadcast receivers, and rewrite the whole JSON on each change. Stars are claimed one
 * at a time through increaseMilestone, while sync runs prepareForTransaction, then
 * replaceAchievementProgress or mergeAchievementProgress, then commitTransaction or
 * revertTransaction. init must run before getInstance or getFilteredAchievements, and later init
 * calls only swap the Activity used for resources and broadcasts.
 */
package com.oblalio.colorbynumberandroid.Achievements;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteAchievement;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Settings.UserSettings;
import com.oblalio.colorbynumberandroid.Utils.NtpTime;
import com.google.common.base.CaseFormat;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.Optional;
import java.util.stream.Collectors;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each achievement entry is keyed by Achievement.toString() and holds up to four numeric fields
 * under the short keys below; a missing field reads as 0.
 */
public class AchievementsManager {

    /**
     * Index of the next unclaimed star, which equals how many stars of that achievement were
     * claimed; 0 means none.
     */
    private static final String ACHIEVEMENT_CURRENT_MILESTONE = "0x02";
    /**
     * Raw progress counter compared against the ascending thresholds in Achievement.milestones().
     */
    private static final String ACHIEVEMENT_CURRENT_PROGRESS = "0x03";
    /**
     * Preference key holding the JSON of the whole dictionary, rewritten by applyChanges on every
     * change.
     */
    private static final String ACHIEVEMENTS_DATA = "achievements_data";
    /**
     * Count field: the current streak for Streak, and the number of images painted in the current
     * day for Unstoppable.
     */
    private static final String ACHIEVEMENT_MANAGE_INFO = "0x04";
    /**
     * Timestamp in epoch milliseconds of the last counted session, compared by day through
     * isSameDay.
     */
    private static final String ACHIEVEMENT_INFO_METADATA = "0x05";
    /**
     * Set to 1 after runAchievementsMigration has run once; wiped again by clearUserProgress.
     */
    private static final String ACHIEVEMENTS_MIGRATION_VERSION = "achievements_migration_version";
    /**
     * True between prepareForTransaction and commitTransaction or revertTransaction, which
     * getTransactionState reports.
     */
    private static final String ACHIEVEMENTS_RECOVERY_IN_PROGRESS = "achievements_transaction_in_progress";
    /**
     * JSON snapshot of the enabled achievements written by prepareForTransaction and restored by
     * revertTransaction.
     */
    private static final String ACHIEVEMENTS_BACKUP = "achievement_backup";
    private static final String ACHIEVEMENTS_MANAGER_TAG = "achievementsManager";

    /**
     * Holds the Achievement.id() values of Streak and Unstoppable, whose sync metadata carries a
     * currentCount besides lastSession.
     */
    final List<String> achievementsWithCurrentCountMetadata = Arrays.asList(Achievement.Streak.id(), Achievement.Unstoppable.id());

    /**
     * Throws IllegalStateException until init has created the instance; the static
     * getFilteredAchievements depends on this as well.
     */
    public static AchievementsManager getInstance() {
        synchronized (AchievementsManager.class) {
            if (instance == null) {
                throw new IllegalStateException("Call init() first!");
            }
            return instance;
        }
    }

    /**
     * Assigned only inside the init lock; reading the field directly skips the null check
     * getInstance performs.
     */
    public static AchievementsManager instance;

    /**
     * The first call creates the singleton. Later calls replace the Activity it uses.
     */
    public static void init(Activity activity) {
        synchronized (AchievementsManager.class) {
            if (instance == null) {
                instance = new AchievementsManager(activity);
            } else {
                // Keeps the existing state and preferences and only retargets resource lookups and
                // broadcasts at the new Activity.
                instance.currentActivity = activity;
            }
        }
    }

    /**
     * Used for SharedPreferences, resource lookups and LocalBroadcastManager, and, when it is a
     * MainActivity, for the in-app milestone notification.
     */
    private Activity currentActivity;
    /**
     * Maps Achievement.toString() to a map of the keys above; raw types because Gson fills it from
     * untyped JSON.
     */
    private Map achievementsDictionary;
    private SharedPreferences sharedPreferences;
    /**
     * Flavor sets used by isAchievementEnabled; only their keys are consulted.
     */
    private HashMap<Achievement,String> baseAchList, cbnAchlist, pbnAchList;

    public AchievementsManager(Activity activity) {
        currentActivity = activity;
        sharedPreferences = activity.getSharedPreferences("AchievementsManager", Activity.MODE_PRIVATE);
        String json = sharedPreferences.getString(ACHIEVEMENTS_DATA, "");
        // Gson returns null for the empty default string stored on first launch, hence the
        // fallback below. Numbers in untyped maps come back as Double, which is why every read
        // goes through Number.
        achievementsDictionary = (new Gson()).fromJson(json, Hashtable.class);

        if (achievementsDictionary == null) {
            achievementsDictionary = new Hashtable();
        }
        baseAchList = baseAchievements();
        cbnAchlist = cbnAchievements();
        pbnAchList = pbnAchievements();
        // Runs only after preferences and the dictionary are loaded, because the migration reads
        // and writes stored progress and milestones.
        runAchievementsMigration();
    }

    /**
     * One-time adjustment of the stored Pixels and Explorer milestones, tracked by the
     * migration version.
     */
    public void runAchievementsMigration() {
        try {
            // Pixels: when the next unclaimed threshold is at least 50000 and progress has passed
            // both 100000 and that threshold, one extra star is granted. Explorer: at exactly 11
            // explored categories with more than 3 stars, one star is taken back.
            if (!AppInfo.isPBN() && sharedPreferences != null
                    && sharedPreferences.getInt(ACHIEVEMENTS_MIGRATION_VERSION, 0) == 0) {
                int currentProgressPixels = getAchievementProgress(Achievement.Pixels);
                int currentMilestoneValuePixels = getCurrentAchievementMilestoneValue(Achievement.Pixels);
                int currentMilestonePixels = getCurrentAchievementMilestone(Achievement.Pixels);
                if (currentMilestonePixels < Achievement.Pixels.milestones().length && currentMilestoneValuePixels >= 50000 &&
                        currentProgressPixels >= 100000 && currentProgressPixels >= currentMilestoneValuePixels) {
                    setAchievementMilestone(Achievement.Pixels, currentMilestonePixels + 1L);
                }

                int currentProgressExplorer = getAchievementProgress(Achievement.Explorer);
                int currentMilestoneExplorer = getCurrentAchievementMilestone(Achievement.Explorer);
                if (currentProgressExplorer == 11 && currentMilestoneExplorer > 3) {
                    setAchievementMilestone(Achievement.Explorer, currentMilestoneExplorer - 1L);
                }

                // Written last, so an exception above leaves the version at 0 and the migration
                // retries the next time a manager is constructed.
                sharedPreferences.edit().putInt(ACHIEVEMENTS_MIGRATION_VERSION, 1).apply();
            }
        } catch (Exception e) {
            Log.e(ACHIEVEMENTS_MANAGER_TAG, "Error on achievements migration", e);
        }
    }

    /**
     * Serializes the full dictionary each time and stores it with apply(), which writes
     * asynchronously; the in-memory map stays the source of truth.
     */
    private synchronized void applyChanges() {
        String json = (new Gson()).toJson(achievementsDictionary);
        sharedPreferences.edit().putString(ACHIEVEMENTS_DATA, json).apply();
    }

    /**
     * Returns the live inner map, creating and persisting an empty one on first access. Callers
     * mutate it in place and then persist through updateAchievementInfo.
     */
    public Map getAchievementInfo(Achievement achievement) {
        Map dictionary = (Map) achievementsDictionary.get(achievement.toString());

        if (dictionary == null) {
            dictionary = new Hashtable();
            achievementsDictionary.put(achievement.toString(), dictionary);
            applyChanges();
        }

        return dictionary;
    }

    private void updateAchievementInfo(Achievement achievement, Map info) {
        achievementsDictionary.put(achievement.toString(), info);
        applyChanges();
    }

    /**
     * Compares the number of reached thresholds before and after the write, and fires
     * didReachMilestone with the old count if it grew. For example, with thresholds {10, 50},
     * moving progress from 9 to 12 raises the count from 0 to 1. The achievementProgressChanged
     * broadcast is sent on every call, even when nothing changed.
     */
    private void setAchievementProgress(Achievement achievement, Long progress) {
        Map info = getAchievementInfo(achievement);
        Long oldMaxMilestone = getCurrentAchievementMaxMilestone(achievement);
        info.put(ACHIEVEMENT_CURRENT_PROGRESS, progress);
        updateAchievementInfo(achievement, info);
        if (oldMaxMilestone < getCurrentAchievementMaxMilestone(achievement)) {
            didReachMilestone(oldMaxMilestone, achievement);
        }
        Intent myIntent = new Intent("achievementProgressChanged");
        myIntent.putExtra("achievementHexId",achievement.hexCode());
        LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(myIntent);
    }

    /**
     * Counts the thresholds that progress has reached, scanning in order, so the thresholds must
     * ascend. With thresholds {10, 50, 100}, progress 55 stops at index 2 and returns 2; progress
     * 150 returns 3, the array length.
     */
    private long getCurrentAchievementMaxMilestone(Achievement achievement) {
        long progress = getAchievementProgress(achievement);
        int milestoneIdx = 0;

        while (milestoneIdx < achievement.milestones().length && progress >= achievement.milestones()[milestoneIdx]) {
            milestoneIdx++;
        }
        return milestoneIdx;
    }

    /**
     * Stores the star index as given, without checking it against progress or the length of the
     * thresholds array.
     */
    private void setAchievementMilestone(Achievement achievement, Long milestone) {
        Map info = getAchievementInfo(achievement);
        info.put(ACHIEVEMENT_CURRENT_MILESTONE, milestone);
        updateAchievementInfo(achievement, info);
        applyChanges();
    }

    /**
     * Claims exactly one star when progress has reached the threshold at the current index. For
     * example, with thresholds {10, 50}, milestone 1 and progress 60 move to milestone 2 and
     * return true. A completed achievement or insufficient progress returns false with no side
     * effects.
     */
    public boolean increaseMilestone(Achievement achievement) {
        int oldMilestone = getCurrentAchievementMilestone(achievement);
        long progress = getAchievementProgress(achievement);
        boolean success = false;

        if (oldMilestone < achievement.milestones().length && progress >= achievement.milestones()[oldMilestone]) {
            setAchievementMilestone(achievement, oldMilestone + 1L);
            success = true;
            ColoringAnalytics.getInstance().collectedAchievementStar(achievement);
            onAchievementCollected();
            LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(new Intent("progressedAchievements"));
        }
        return success;
    }

    public void increaseProgress(Achievement achievement) {
        increaseProgress(achievement, 1);
    }

    public void increaseProgress(Achievement achievement, int count) {
        // The sum is stored as a long, but getAchievementProgress reads it back through intValue.
        long oldValue = getAchievementProgress(achievement);
        long newValue = oldValue + count;
        setAchievementProgress(achievement, newValue);
        didIncreaseProgress(achievement, oldValue, newValue);
    }

    /**
     * An absent key gives 0. Number covers both the Double values loaded by Gson and the Long or
     * Integer values put at runtime.
     */
    private Long getSafeLongAchievementInfo(Achievement achievement, String info) {
        Number progress = (Number) getAchievementInfo(achievement).get(info);
        return progress != null ? progress.longValue() : 0l;
    }

    public int getAchievementProgress(Achievement achievement) {
        return getSafeLongAchievementInfo(achievement, ACHIEVEMENT_CURRENT_PROGRESS).intValue();
    }

    public int getCurrentAchievementMilestone(Achievement achievement) {
        return getSafeLongAchievementInfo(achievement, ACHIEVEMENT_CURRENT_MILESTONE).intValue();
    }

    /**
     * Returns the threshold of the next unclaimed star. Once all stars are claimed it keeps
     * returning the last threshold: with {10, 50, 100} and milestone 3 it gives 100.
     */
    public int getCurrentAchievementMilestoneValue(Achievement achievement) {
        int milestone = getCurrentAchievementMilestone(achievement);

        if (achievement.milestones().length > milestone) {
            return achievement.milestones()[milestone];
        } else if (milestone >= achievement.milestones().length) {
            return achievement.milestones()[achievement.milestones().length - 1];
        } else { // we can't find the ach, return an impossible value
            return 0;
        }
    }

    /**
     * Completed means every threshold has been claimed, not merely reached by progress.
     */
    public boolean isAchievementCompleted(Achievement achievement) {
        long milestone = getCurrentAchievementMilestone(achievement);
        return milestone >= achievement.milestones().length;
    }

    //returns the number of achievement stars the user has already collected.
    public int getCountClaimedMilestones() {
        // Sums the star index of every stored entry, including achievements not enabled for the
        // current flavor; entries without a star field add 0.
        int countMilestones = 0;
        for (Object object : achievementsDictionary.entrySet()) {
            if(object instanceof Map.Entry) {
                Object value = ((Map.Entry<?, ?>) object).getValue();
                if(value instanceof Map) {
                    Number milestone = (Number) ((Map<?, ?>) value).get(ACHIEVEMENT_CURRENT_MILESTONE);
                    int currentMilestone = milestone != null ? milestone.intValue() : 0;
                    countMilestones += currentMilestone;
                }
            }
        }
        return countMilestones;
    }

    /**
     * Snapshots only the achievements enabled for this flavor, so a later revertTransaction
     * restores just those entries. Returns false if building or serializing the snapshot throws.
     */
    public boolean prepareForTransaction() {
        try {
            Map<String, Map<String, Number>> localProgress = getLocalAchievementsProgress();
            // The TypeToken supplies the full generic map type to Gson for serializing the nested
            // maps.
            Type collectionType = new TypeToken<Map<String, Map<String, Number>>>(){}.getType();
            String json = new Gson().toJson(localProgress, collectionType);
            sharedPreferences.edit()
                    .putString(ACHIEVEMENTS_BACKUP, json)
                    .putBoolean(ACHIEVEMENTS_RECOVERY_IN_PROGRESS, true)
                    .apply();
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Replace the achievements progress with the data from the server.
     * @param achievements
     * @return success result
     */
    public boolean replaceAchievementProgress(List<RemoteAchievement> achievements) {
        // Builds a fresh dictionary, so local entries missing from the server list are dropped and
        // fields the server lacks read as 0 afterwards.
        Map<String, Map<String, Number>> newAchievementsDictionary = new HashMap<>();
        for (RemoteAchievement achievement : achievements) {
            try {
                Map<String, Number> achievementState = new HashMap<>();

                // Server ids are lowerCamel and local ids are lower_underscore; for example,
                // wildPainter becomes wild_painter.
                String localId = convertAchievementId(achievement.getId());
                Achievement localAchievement = Achievement.getAchievementById(localId);
                replaceProgressAndMilestones(achievement, localAchievement, achievementState);

                if (achievement.getMetadata() != null) {
                    replaceMetadata(localId, achievement.getMetadata(), achievementState);
                }

                newAchievementsDictionary.put(localAchievement.toString(), achievementState);
            } catch(IllegalArgumentException iae) {
            } catch (Exception e) {
                Log.e(ACHIEVEMENTS_MANAGER_TAG, "error when replacing achievement progress", e);
                // Any other failure returns before the swap below, leaving both the in-memory and
                // the stored data unchanged.
                return false;
            }
        }
        // The dictionary is replaced in a single assignment and persisted; receivers then refresh
        // through the updateAchievementsAfterSync broadcast.
        achievementsDictionary = newAchievementsDictionary;
        applyChanges();
        LocalBroadcastManager.getInstance(currentActivity.getApplicationContext()).sendBroadcast(new Intent("updateAchievementsAfterSync"));
        return true;
    }

    /**
     * Non-destructive replacement of progress. Basically merge server data and local data using
     * the higher value as main criteria to choose one or the other.
     * @param achievements
     * @return success
     */
    public boolean mergeAchievementProgress(List<RemoteAchievement> achievements) {
        // Each entry is written and persisted as it is merged, so a failure that returns false
        // leaves the earlier entries already merged.
        for (RemoteAchievement remoteAchievement : achievements) {
            try {
                String localId = convertAchievementId(remoteAchievement.getId());
                Achievement localAchievement = Achievement.getAchievementById(localId);

                mergeProgressAndMilestones(remoteAchievement, localAchievement);

                if (remoteAchievement.getMetadata() != null) {
                    // Streak and Unstoppable need day-aware handling of their count; other
                    // achievements go through the generic merge.
                    if (Achievement.Streak.equals(localAchievement)) {
                        mergeMetadataStreak(remoteAchievement, localAchievement);
                    } else if (Achievement.Unstoppable.equals(localAchievement)) {
                        mergeMetadataUnstoppable(remoteAchievement, localAchievement);
                    } else {
                        mergeMetadata(remoteAchievement, localAchievement);
                    }
                }
            } catch(IllegalArgumentException iae) {
                Log.i(ACHIEVEMENTS_MANAGER_TAG, "Achievement not found", iae);
            } catch (Exception e) {
                Log.e(ACHIEVEMENTS_MANAGER_TAG, "error when merging achievement progress", e);
                return false;
            }
        }

        LocalBroadcastManager.getInstance(currentActivity.getApplicationContext()).sendBroadcast(new Intent("updateAchievementsAfterSync"));
        return true;
    }

    private String convertAchievementId(String remoteId) {
        // Guava CaseFormat converts the server id format to the local one;
        // convertAchievementIdToRemote below is the inverse.
        return CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, remoteId);
    }

    private String convertAchievementIdToRemote(String localId) {
        return CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, localId);
    }

    /**
     * Progress only rises, and the rise goes through setAchievementProgress, so a crossed
     * threshold still fires didReachMilestone.
     */
    private void mergeProgressAndMilestones(RemoteAchievement achievement, Achievement localAchievement) {
        int remoteProgress = achievement.getCurrent();
        if (remoteProgress > getAchievementProgress(localAchievement)) {
            setAchievementProgress(localAchievement, (long) remoteProgress);
        }

        // The claimed value is a threshold value, not an index. If it is below the threshold of
        // the next local star, the local side has claimed more and is kept. With {10, 50, 100} and
        // local milestone 1 (value 50), a remote claim of 50 gives index 1 and stores milestone 2,
        // while a claim of 10 returns early.
        int claimedMilestone = achievement.getClaimed();
        if (claimedMilestone < getCurrentAchievementMilestoneValue(localAchievement)) {
            return;
        }

        Integer newMilestoneIdx = Arrays.stream(localAchievement.milestones())
                .boxed()
                .collect(Collectors.toList())
                .indexOf(claimedMilestone);

        setAchievementMilestone(localAchievement, (long) newMilestoneIdx+1);
    }

    /**
     * Merge metadata of an achievement, specifically for the streak type.
     * Streak and Unstoppable achievements must be treated in a special way due to their date
     * metadata structure.
     * @param achievement
     * @param localAchievement
     */
    private void mergeMetadataStreak(RemoteAchievement achievement, Achievement localAchievement) {
        Map<String, Object> metadata = achievement.getMetadata();
        Number lastSession = (Number) metadata.get("lastSession");
        Number currentCount = (Number) metadata.get("currentCount");
        if (lastSession == null) return;

        Map localInfo = getAchievementInfo(localAchievement);
        Long localLastSession = getSafeLongAchievementInfo(localAchievement, ACHIEVEMENT_INFO_METADATA);
        Long localStreak = getSafeLongAchievementInfo(localAchievement, ACHIEVEMENT_MANAGE_INFO);

        // Yesterday is exactly 24 hours before now; isSameDay then buckets both times by UTC epoch
        // day.
        Date today = NtpTime.nowWithLocalTime();
        Date yesterday = new Date(today.getTime() - 86400000);

        boolean isKnownSessionToday = isSameDay(new Date(lastSession.longValue()), NtpTime.nowWithLocalTime());
        boolean isKnownSessionYesterday = isSameDay(new Date(lastSession.longValue()), yesterday);

        boolean isLocalSessionToday = isSameDay(new Date(localLastSession.longValue()), NtpTime.nowWithLocalTime());
        boolean isLocalSessionYesterday = isSameDay(new Date(localLastSession.longValue()), yesterday);

        // Each side is first rolled forward to today as if it had a session now. A session
        // yesterday extends its count by one, an older session restarts the count at 1, and a
        // session today keeps it.
        if(!isKnownSessionToday) {
            lastSession = NtpTime.nowWithLocalTime().getTime();
            if(!isKnownSessionYesterday) {
                currentCount = 1l;
            } else {
                currentCount = currentCount != null ? currentCount.longValue() + 1l : 1l;
            }
        }

        // The local side is written into the entry only when it was rolled forward.
        if(!isLocalSessionToday) {
            localLastSession = NtpTime.nowWithLocalTime().getTime();
            if(!isLocalSessionYesterday) {
                localStreak = 1l;
            } else {
                localStreak += 1l;
            }
            localInfo.put(ACHIEVEMENT_INFO_METADATA, localLastSession);
            localInfo.put(ACHIEVEMENT_MANAGE_INFO, localStreak);
        }

        // After rolling, the higher count wins and carries its session time along. For example, a
        // remote session yesterday with count 4 becomes 5; a local session today with count 3
        // stays 3, so the local entry takes 5.
        if(currentCount != null && currentCount.longValue() > localStreak) {
            localInfo.put(ACHIEVEMENT_INFO_METADATA, lastSession);
            localInfo.put(ACHIEVEMENT_MANAGE_INFO, currentCount);
        }
        updateAchievementInfo(localAchievement, localInfo);
    }

    /**
     * Merge metadata of the Unstoppable achievement. The remote daily count is only taken into
     * account when the remote session happened today; if both sessions are from today, the
     * higher count wins.
     * @param achievement
     * @param localAchievement
     */
    private void mergeMetadataUnstoppable(RemoteAchievement achievement, Achievement localAchievement) {
        Map<String, Object> metadata = achievement.getMetadata();
        Number remoteLastSession = (Number) metadata.get("lastSession");
        Number remoteStreak = (Number) metadata.get("currentCount");
        if (remoteLastSession == null || remoteStreak == null) return;

        Map localInfo = getAchievementInfo(localAchievement);
        Long localLastSession = getSafeLongAchievementInfo(localAchievement, ACHIEVEMENT_INFO_METADATA);
        Long localStreak = getSafeLongAchievementInfo(localAchievement, ACHIEVEMENT_MANAGE_INFO);

        boolean isKnownSessionToday = isSameDay(new Date(remoteLastSession.longValue()), NtpTime.nowWithLocalTime());
        boolean isLocalSessionToday = isSameDay(new Date(localLastSession.longValue()), NtpTime.nowWithLocalTime());

        // When only the local session is today, or neither session is, the local values are kept
        // and written back unchanged.
        if (isKnownSessionToday && isLocalSessionToday) {
            if (remoteStreak.longValue() > localStreak) {
                localStreak = remoteStreak.longValue();
            }
        } else if (isKnownSessionToday){
            localLastSession = remoteLastSession.longValue();
            localStreak = remoteStreak.longValue();
        }

        localInfo.put(ACHIEVEMENT_INFO_METADATA, localLastSession);
        localInfo.put(ACHIEVEMENT_MANAGE_INFO, localStreak);
        updateAchievementInfo(localAchievement, localInfo);
    }

    /**
     * Keeps the later lastSession and, when the received server id appears in
     * achievementsWithCurrentCountMetadata, the larger currentCount.
     */
    private void mergeMetadata(RemoteAchievement achievement, Achievement localAchievement) {
        Optional.ofNullable(achievement.getMetadata().get("lastSession"))
                .ifPresent(remoteLastSession -> mergeMetadataLastSession((Number) remoteLastSession, localAchievement));

        if (achievementsWithCurrentCountMetadata.contains(achievement.getId())) {
            Optional.ofNullable(achievement.getMetadata().get("currentCount"))
                    .ifPresent(remoteCurrentCount -> mergeMetadataCurrentCount((Number) remoteCurrentCount, localAchievement));
        }
   }

    /**
     * Only moves forward in time; an equal or older remote timestamp changes nothing.
     */
    private void mergeMetadataLastSession(Number remoteLastSession, Achievement localAchievement) {
        Map localInfo = getAchievementInfo(localAchievement);
        Number localLastSession = getSafeLongAchievementInfo(localAchievement, ACHIEVEMENT_INFO_METADATA);

        if (remoteLastSession.longValue() > localLastSession.longValue()) {
            localInfo.put(ACHIEVEMENT_INFO_METADATA,  remoteLastSession);
            updateAchievementInfo(localAchievement, localInfo);
        }
    }

    /**
     * Keeps the larger count; an equal or smaller remote value leaves the entry untouched.
     */
    private void mergeMetadataCurrentCount(Number remoteCurrentCount, Achievement localAchievement) {
        Map localInfo = getAchievementInfo(localAchievement);
        Number localCurrentCount = getSafeLongAchievementInfo(localAchievement, ACHIEVEMENT_MANAGE_INFO);

        if (remoteCurrentCount.longValue() > localCurrentCount.longValue()) {
            localInfo.put(ACHIEVEMENT_MANAGE_INFO,  remoteCurrentCount);
            updateAchievementInfo(localAchievement, localInfo);
        }
    }

    /**
     * A progress of 0 is omitted because an absent key already reads as 0. The claimed threshold
     * is mapped back to a star index: with {10, 50, 100}, a claim of 50 is index 1 and is stored
     * as 2. A claimed value not found among the thresholds, such as 0, stores nothing and reads as
     * 0 stars.
     */
    private void replaceProgressAndMilestones(RemoteAchievement achievement, Achievement localAchievement, Map<String, Number> achievementState) {
        long remoteProgress = achievement.getCurrent();
        if (remoteProgress != 0) {
            achievementState.put(ACHIEVEMENT_CURRENT_PROGRESS, achievement.getCurrent());
        }

        int lastClaimedMilestone = Arrays.stream(localAchievement.milestones())
                .boxed()
                .collect(Collectors.toList())
                .indexOf(achievement.getClaimed());

        if (lastClaimedMilestone >= 0) {
            achievementState.put(ACHIEVEMENT_CURRENT_MILESTONE, lastClaimedMilestone+1);
        }
    }

    /**
     * Copies lastSession into the session field and, for Streak and Unstoppable ids, currentCount
     * into the count field; absent keys are left out.
     */
    private void replaceMetadata(String achievementId, Map<String, Object> metadata, Map<String, Number> achievementState) {
        Optional.ofNullable(metadata.get("lastSession"))
                .ifPresent(remoteLastSession -> achievementState.put(ACHIEVEMENT_INFO_METADATA, (Number) remoteLastSession));

        if (achievementsWithCurrentCountMetadata.contains(achievementId)) {
            Optional<Object> remoteCurrentCountOpt = Optional.ofNullable(metadata.get("currentCount"));
            remoteCurrentCountOpt.ifPresent(remoteCurrentCount -> achievementState.put(ACHIEVEMENT_MANAGE_INFO, (Number) remoteCurrentCountOpt.get()));
        }
    }

    /**
     * Ends a transaction started by prepareForTransaction, discarding the backup once the new data
     * is accepted.
     */
    public void commitTransaction() {
        sharedPreferences.edit()
                .putString(ACHIEVEMENTS_BACKUP, null)
                .putBoolean(ACHIEVEMENTS_RECOVERY_IN_PROGRESS, false)
                .apply();
    }

    /**
     * Restores the snapshot into memory and into the stored data key. Entries created after
     * prepareForTransaction, and entries of achievements that were not enabled, are not part of
     * the snapshot and are lost.
     */
    public void revertTransaction() {
        String backup = sharedPreferences.getString(ACHIEVEMENTS_BACKUP, "");
        achievementsDictionary = (new Gson()).fromJson(backup, Hashtable.class);
        sharedPreferences.edit()
                .putString(ACHIEVEMENTS_DATA, backup)
                .putBoolean(ACHIEVEMENTS_RECOVERY_IN_PROGRESS, false)
                .apply();
    }

    /**
     * True when prepareForTransaction ran without a later commitTransaction or revertTransaction.
     */
    public boolean getTransactionState() {
        return sharedPreferences.getBoolean(ACHIEVEMENTS_RECOVERY_IN_PROGRESS, false);
    }

    /**
     * Sets an absolute value rather than adding to it, but still runs milestone detection and the
     * progress broadcast.
     */
    public void setProgress(Achievement achievement, Long progress) {
        setAchievementProgress(achievement, progress);
    }

    /**
     * Passes straight through, so no analytics, listener call or broadcast happens, unlike in
     * increaseMilestone.
     */
    public void setMilestone(Achievement achievement, Long milestone) {
        setAchievementMilestone(achievement, milestone);
    }

    public void updateAchievement(Achievement achievement, Map info) {
        updateAchievementInfo(achievement, info);
    }

    /**
     * Exposes any raw field by key, returning 0 when it is absent.
     */
    public long getLongAchievementInfo(Achievement achievement, String info) {
        return getSafeLongAchievementInfo(achievement, info);
    }

    /**
     * Maps image tags to category achievements; an unknown tag returns null and earns nothing.
     */
    private Achievement achievementAssociatedToTag(String tag) {
        switch(tag) {
            case "people":
                return Achievement.Social;
            case "animal":
                return Achievement.WildPainter;
            case "cute":
                return Achievement.SoCute;
            case "holiday":
                return Achievement.OnVacation;
            case "fantasy":
                return Achievement.Fantasy;
            case "food":
                return Achievement.Hungry;
            case "game":
                return Achievement.Gamer;
            case "nature":
                return Achievement.Naturally;
            case "place":
                return Achievement.Traveler;
            case "animation":
                return Achievement.MovieMaker;
            case "famous":
                return Achievement.Famous;
            case "florals":
                return Achievement.Florals;
            case "fun":
                return Achievement.Fun;
            case "mandalas":
                return Achievement.Mandalas;
            case "lifestyle":
                return Achievement.Lifestyle;
            default:
                return null;
        }
    }

    /**
     * Buckets both times by whole days since the epoch in UTC, so two moments on the same local
     * date can fall in different buckets across UTC midnight. For example, 86399999 ms and
     * 86400000 ms fall on days 0 and 1.
     */
    private boolean isSameDay(Date date1, Date date2) {
        long day = 86400000;
        long nearstDay1 = date1.getTime() / day;
        long nearstDay2 = date2.getTime() / day;

        return nearstDay1 == nearstDay2;
    }

    public void didPaintImage(String imageId) {
        // Artist counts every painted image. Each recognised tag raises its category, and the
        // first image in a category also raises Explorer, which therefore counts distinct
        // categories. A repeated tag in one image raises the category again but not Explorer,
        // because its progress is no longer 0.
        increaseProgress(Achievement.Artist);

        //Apply achievement by tag
        ContentManager cm = Get.get(ContentManager.class);
        // When the image cannot be fetched, the tag achievements and the import check are skipped,
        // but Artist and Unstoppable still count.
        ImageObject fetchedImageObject = cm.getImageObject(imageId, true).getValue();
        if(fetchedImageObject != null) {
            List<String> tags = fetchedImageObject.getTagList();
            for(String tag : tags) {
                Achievement achievement = achievementAssociatedToTag(tag);
                if(achievement != null) {
                    if(getAchievementProgress(achievement) == 0) {
                        increaseProgress(Achievement.Explorer);
                    }
                    increaseProgress(achievement);
                }
            }
        }

        // Streak
        Map localInfo = getAchievementInfo(Achievement.Unstoppable);
        // Unstoppable counts the images painted within one UTC day: a paint on the same day adds
        // one, and a new day restarts the count at 1 and records now as the session.
        Long localLastSession = getSafeLongAchievementInfo(Achievement.Unstoppable, ACHIEVEMENT_INFO_METADATA);
        Long localStreak;

        boolean isLocalSessionToday = isSameDay(new Date(localLastSession.longValue()), NtpTime.nowWithLocalTime());
        if (isLocalSessionToday) {
            localStreak = getSafeLongAchievementInfo(Achievement.Unstoppable, ACHIEVEMENT_MANAGE_INFO) + 1l;
            localInfo.put(ACHIEVEMENT_MANAGE_INFO, localStreak);
        }  else {
            localLastSession = NtpTime.nowWithLocalTime().getTime();
            localStreak = 1l;
            localInfo.put(ACHIEVEMENT_INFO_METADATA, localLastSession);
            localInfo.put(ACHIEVEMENT_MANAGE_INFO, localStreak);
        }
        updateAchievementInfo(Achievement.Unstoppable, localInfo);

        // Progress is only raised, so it keeps the best single-day count.
        if (localStreak > getAchievementProgress(Achievement.Unstoppable)) {
          setAchievementProgress(Achievement.Unstoppable, localStreak);
        }

        if (fetchedImageObject != null && fetchedImageObject.isFromImport()) {
            didImportAndPaintImage();
        }

        // Persists the in-place edits; the helpers called above have already saved most of them.
        applyChanges();
    }

    public void didUseBucket(int paintedPixels) {
        // A bucket fill counts both as one bucket use and as its painted pixels toward Pixels.
        increaseProgress(Achievement.BucketPainter);
        didPaintedPixels(paintedPixels);
    }

    public void didPaintedPixels(int pixelsDone) {
        increaseProgress(Achievement.Pixels, pixelsDone);
    }

    public void didPaintRegion() {
        increaseProgress(Achievement.Region);
    }

    public void didUsePixelFinder() {
        increaseProgress(Achievement.PixelFinder);
    }

    public void didUseRegionFinder() { increaseProgress(Achievement.RegionFinder); }

    public void didImportAndPaintImage() {
        increaseProgress(Achievement.Creator);
    }

    public void didEnteredInApp() {
        // FrequentlyUser
        Date secondLastTimeEnteredInApp = new Date(EventManager.getInstance().secondLastTimeEnteredInApp());
        Date today = NtpTime.nowWithLocalTime();
        long millisPerDay = 86400000;

        long secondLastTimeEnteredInAppCleared = secondLastTimeEnteredInApp.getTime() / millisPerDay;
        long todayCleared = today.getTime() / millisPerDay;

        // FrequentlyUser rises only when the value from secondLastTimeEnteredInApp falls on a
        // different UTC day than now; for example, day 19000 against day 19001 raises it.
        if (secondLastTimeEnteredInAppCleared != todayCleared) {
            increaseProgress(Achievement.FrequentlyUser);
        }

        // Streak
        Map localInfo = getAchievementInfo(Achievement.Streak);
        Long streak;

        // Entries exactly one UTC day apart extend the streak, a same-day entry keeps it; any
        // other gap restarts it at 1. Progress keeps the longest streak, because it is only raised.
        if (todayCleared - secondLastTimeEnteredInAppCleared == 1) {
            streak = getSafeLongAchievementInfo(Achievement.Streak, ACHIEVEMENT_MANAGE_INFO) + 1l;
        } else if (todayCleared == secondLastTimeEnteredInAppCleared) {
            streak = Math.max(getSafeLongAchievementInfo(Achievement.Streak, ACHIEVEMENT_MANAGE_INFO), 1l);
        } else {
            streak = 1l;    // The streak has started just now
        }
        localInfo.put(ACHIEVEMENT_MANAGE_INFO, streak);
        // The session time is refreshed on every entry, and getAchievementMetadata then sends it
        // as lastSession.
        localInfo.put(ACHIEVEMENT_INFO_METADATA, today.getTime());
        updateAchievementInfo(Achievement.Streak, localInfo);

        if (streak > getAchievementProgress(Achievement.Streak)) {
            setAchievementProgress(Achievement.Streak, streak);
        }
    }

    public void didShareImageToExternal() {
        increaseProgress(Achievement.ShareWithFriends);
    }

    /**
     * Analytics always records the crossing. The notification path runs only when oldMilestone is
     * not above the claimed index, meaning every star reached before this change was already
     * claimed. For example, 1 claimed and 1 reached before notifies, while 0 claimed with 1
     * already pending does not notify again.
     */
    private void didReachMilestone(long oldMilestone, Achievement achievement) {
        ColoringAnalytics.getInstance().completedAchievementMilestone(achievement);
        if (oldMilestone <= getCurrentAchievementMilestone(achievement)) {
            onReachMilestone();

            // The popup needs a MainActivity and the user setting, but the notificationUpdate
            // broadcast in onReachMilestone goes out either way.
            if (currentActivity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity)currentActivity;
                if(UserSettings.getInstance().shouldShowAchievementNotification()) {
                    mainActivity.presentAchievementNotification(achievement);
                }
            }
            Log.i("Achievement", "Reach milestone");
        }
    }

    private void didIncreaseProgress(Achievement achievement, Long oldValue, Long newValue) {
        // Broadcasts on every increase, whatever values are passed.
        LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(new Intent("progressedAchievements"));
    }

    /**
     * Static, but depends on the singleton, so it throws IllegalStateException before init. The
     * order follows Achievement.values().
     */
    public static List<Achievement> getFilteredAchievements() {
        List<Achievement> filteredAchievements = new ArrayList<>();

        for (Achievement achievement : Achievement.values()) {
            if (isAchievementEnabled(achievement)) {
                filteredAchievements.add(achievement);
            }
        }
        return filteredAchievements;
    }

    /**
     * In the PBN flavor an achievement is enabled when it is in the base or PBN set. Otherwise it
     * must be in the base or CBN set, and three of those also depend on remote config flags.
     * Creator is in the base set, so in PBN it does not depend on the import flag.
     */
    private static boolean isAchievementEnabled(Achievement achievement) {
        AchievementsManager achievementsManagerInstance = AchievementsManager.getInstance();

        // All the achievements for PBN are enabled
        if (AppInfo.isPBN()) {
            return (achievementsManagerInstance.baseAchList.containsKey(achievement) || achievementsManagerInstance.pbnAchList.containsKey(achievement));
        }
        // CBN achievement are those that take in account the behaviour of the remote config flag
        else {
            if ((achievementsManagerInstance.baseAchList.containsKey(achievement) || achievementsManagerInstance.cbnAchlist.containsKey(achievement))) {
                switch (achievement) {
                    case BucketPainter:
                        return ColoringRemoteConfig.getInstance().getBucketPaintEnabled();
                    case PixelFinder:
                        return ColoringRemoteConfig.getInstance().isPixelFinderEnabled();
                    case Creator:
                        return ColoringRemoteConfig.getInstance().isImportEnabled();
                    default:
                        return true;
                }
            }
            return false;
        }
    }

    public Drawable getAchievementDrawable(Achievement achievement) {
        // The resource name is the achievement id plus a flavor suffix. getIdentifier returns 0
        // for a missing name and getDrawable(0) throws NotFoundException, so a missing image
        // yields null.
        String imageSufix = AppInfo.isPBN() ? "_pbn_image" : "_image";
        int imageResource = currentActivity.getResources().getIdentifier(achievement.id() + imageSufix, "drawable", currentActivity.getPackageName());

        Drawable res = null;

        try {
            res =  currentActivity.getResources().getDrawable(imageResource);
        } catch (Resources.NotFoundException ex) {
        }

        return res;
    }

    /**
     * Falls back to the resource name itself when the title string does not exist.
     */
    public String getAchievementTitle(Achievement achievement) {
        int titleResource = currentActivity.getResources().getIdentifier(achievement.id() + "_title", "string", currentActivity.getPackageName());

        String title;
        try
        {
            title =  currentActivity.getResources().getString(titleResource);
        }
        catch (Resources.NotFoundException ex)
        {
            title = achievement.id() + "_title";
        }

        return title;
    }

    /**
     * Caches identifier lookups by resource name, including misses stored as 0, so each name is
     * resolved at most once per manager.
     */
    private Map<String,Integer> resourceMap = new HashMap<>();
    /**
     * Returns the lowercased localized category name for category achievements, or an empty string
     * for any other achievement or a missing resource.
     */
    private String categoryTagLocalized(Achievement achievement) {
        int localizedStringRes = 0;
        String stringValue = "";

        if (achievement == Achievement.Social) {
            stringValue = "people_tag";
        } else if (achievement == Achievement.WildPainter) {
            stringValue = "animal_tag";
        } else if (achievement == Achievement.SoCute) {
            stringValue = "cute_tag";
        } else if (achievement == Achievement.OnVacation) {
            stringValue = "holiday_tag";
        } else if (achievement == Achievement.Fantasy) {
            stringValue = "fantasy_tag";
        } else if (achievement == Achievement.Hungry) {
            stringValue = "food_tag";
        } else if (achievement == Achievement.Gamer) {
            stringValue = "game_tag";
        } else if (achievement == Achievement.Naturally) {
            stringValue = "nature_tag";
        } else if (achievement == Achievement.Traveler) {
            stringValue = "place_tag";
        }else if (achievement == Achievement.Famous) {
            stringValue = "gallery_famous";
        }else if (achievement == Achievement.Florals) {
            stringValue = "gallery_florals";
        }else if (achievement == Achievement.Mandalas) {
            stringValue = "gallery_mandalas";
        }else if (achievement == Achievement.Fun) {
            stringValue = "gallery_fun";
        }else if (achievement == Achievement.Lifestyle) {
            stringValue = "gallery_lifestyle";
        }

        if(!stringValue.equals("")) {

            if (resourceMap.containsKey(stringValue)) {
                localizedStringRes = resourceMap.get(stringValue);
            } else {
                localizedStringRes = currentActivity.getResources().getIdentifier(stringValue, "string", currentActivity.getPackageName());
                resourceMap.put(stringValue, localizedStringRes);
            }
        }

        return (localizedStringRes !=0) ? currentActivity.getResources().getString(localizedStringRes).toLowerCase() : "";

    }

    /**
     * Picks "<id>_description" and prefers "<id>_description_singular" when the next threshold is
     * exactly 1. Falls back to the generic achievement_description when neither exists.
     */
    private int descriptionIdentifier(Achievement achievement) {
        int milestone = getCurrentAchievementMilestoneValue(achievement);
        String stringId = achievement.id() + "_description";
        int descriptionId = currentActivity.getResources().getIdentifier(stringId, "string", currentActivity.getPackageName());
        if (milestone == 1) {
            stringId = stringId + "_singular";
            int singularDescription = currentActivity.getResources().getIdentifier(stringId, "string", currentActivity.getPackageName());
            descriptionId = (singularDescription != 0) ? singularDescription : descriptionId;
        }
        if (descriptionId == 0) {
            descriptionId = currentActivity.getResources().getIdentifier("achievement_description", "string", currentActivity.getPackageName());
        }
        return descriptionId;
    }
    /**
     * The template's %@ receives the category name, and String.format fills the remaining
     * specifier with the next threshold. A missing resource falls back to "<id>_description".
     */
    public String getAchievementCurrentDescription(Achievement achievement) {
        int descriptionId = descriptionIdentifier(achievement);

        String description;
        try
        {
            description =  currentActivity.getResources().getString(descriptionId).replace("%@", categoryTagLocalized(achievement));
            description = String.format(description, getCurrentAchievementMilestoneValue(achievement));
        }
        catch (Resources.NotFoundException ex)
        {
            description = achievement.id() + "_description";
        }
        return description;
    }

    /**
     * Completed achievements show completed_text. Otherwise <1> and <2> in
     * progress_description_text are replaced by progress capped at the next threshold and by that
     * threshold; progress 73 against threshold 50 shows 50 and 50.
     */
    public String getCurrentProgressString(Achievement achievement) {
        if(isAchievementCompleted(achievement)) {
            return currentActivity.getResources().getString(R.string.completed_text);
        } else {
            int milestoneValueInt = getCurrentAchievementMilestoneValue(achievement);
            int achievementProgressInt = getAchievementProgress(achievement);

            int currentProgressInt = Math.min(achievementProgressInt, milestoneValueInt);

            String currentProgressString = String.format(Locale.getDefault(), "%d", currentProgressInt);
            String milestoneValueString = String.format(Locale.getDefault(), "%d", milestoneValueInt);

            String progressDescription = currentActivity.getResources().getString(R.string.progress_description_text);
            progressDescription = progressDescription.replace("<1>", currentProgressString).replace("<2>", milestoneValueString);

            return progressDescription;
        }
    }

    /**
     * For a completed achievement this compares against the last threshold and stays true, which
     * is why isAnyAchievementCollectable also excludes completed ones.
     */
    public boolean isAchievementMilestoneReached(Achievement achievement){
        return getAchievementProgress(achievement) >= getCurrentAchievementMilestoneValue(achievement);
    }

    /**
     * True when any enabled achievement has an unclaimed star whose threshold progress has already
     * reached.
     */
    public boolean isAnyAchievementCollectable(){
        for (Achievement achievement : AchievementsManager.getFilteredAchievements()) {
            if(isAchievementMilestoneReached(achievement) && !isAchievementCompleted(achievement)) return true;
        }
        return false;
    }

    /**
     * Held weakly so the manager does not keep the listener alive; a cleared reference silently
     * skips the callbacks.
     */
    private WeakReference<AchievementsListener> listener;
    public void setListener(AchievementsListener achievementsListener) {
        this.listener = new WeakReference<>(achievementsListener);
    }
    /**
     * Here the notificationUpdate broadcast goes out only while a listener is alive, unlike in
     * onReachMilestone.
     */
    private void onAchievementCollected() {
        if(listener == null) return;
        AchievementsListener listener = this.listener.get();
        if(listener != null) {
            LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(new Intent("notificationUpdate"));
            listener.onAchievementCollected();
        }
    }
    private void onReachMilestone() {
        LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(new Intent("notificationUpdate"));

        if(listener == null) return;
        AchievementsListener listener = this.listener.get();
        if(listener != null) {
            listener.onAchievementMilestoneReached();
        }
    }

    /**
     * Achievements enabled in both flavors; isAchievementEnabled checks only membership.
     */
    private HashMap<Achievement, String> baseAchievements() {
        HashMap<Achievement, String> baseAchievements = new HashMap<>();
        baseAchievements.put(Achievement.Artist, "base");
        baseAchievements.put(Achievement.Creator, "base");
        baseAchievements.put(Achievement.Explorer, "base");
        baseAchievements.put(Achievement.ShareWithFriends, "base");
        baseAchievements.put(Achievement.FrequentlyUser, "base");
        baseAchievements.put(Achievement.Streak, "base");
        baseAchievements.put(Achievement.Unstoppable, "base");
        baseAchievements.put(Achievement.Traveler, "base");
        baseAchievements.put(Achievement.WildPainter, "base");
        baseAchievements.put(Achievement.Fantasy, "base");
        return baseAchievements;
    }

    /**
     * Achievements enabled only outside the PBN flavor, some of them further gated by remote
     * config.
     */
    private HashMap<Achievement, String> cbnAchievements() {
        HashMap<Achievement, String> cbnAchievements = new HashMap<>();
        cbnAchievements.put(Achievement.Pixels, "cbn");
        cbnAchievements.put(Achievement.PixelFinder, "cbn");
        cbnAchievements.put(Achievement.SoCute, "cbn");
        cbnAchievements.put(Achievement.BucketPainter, "cbn");
        cbnAchievements.put(Achievement.MovieMaker, "cbn");
        cbnAchievements.put(Achievement.Hungry, "cbn");
        cbnAchievements.put(Achievement.Gamer, "cbn");
        cbnAchievements.put(Achievement.Social, "cbn");
        cbnAchievements.put(Achievement.OnVacation, "cbn");
        cbnAchievements.put(Achievement.Naturally, "cbn");
        return cbnAchievements;
    }

    /**
     * Achievements enabled only in the PBN flavor.
     */
    private HashMap<Achievement, String> pbnAchievements(){
        HashMap<Achievement, String> pbnAchievements = new HashMap<>();
        pbnAchievements.put(Achievement.Region, "pbn");
        pbnAchievements.put(Achievement.RegionFinder, "pbn");
        pbnAchievements.put(Achievement.Florals, "pbn");
        pbnAchievements.put(Achievement.Famous, "pbn");
        pbnAchievements.put(Achievement.Lifestyle, "pbn");
        pbnAchievements.put(Achievement.Mandalas, "pbn");
        pbnAchievements.put(Achievement.Fun, "pbn");
        return pbnAchievements;
    }

    /**
     * Same lookup pattern as getAchievementDrawable: a flavor-specific name, returning null when
     * the drawable is missing.
     */
    public Drawable getFullStar() {
        String imageName = AppInfo.isPBN() ? "pbn_full_star" : "full_star";

        int imageResource =
                currentActivity.getResources().getIdentifier(imageName, "drawable", currentActivity.getPackageName());
        Drawable res = null;
        try {
            res =  currentActivity.getResources().getDrawable(imageResource);
        } catch (Resources.NotFoundException ex) {
        }
        return res;
    }

    /**
     * Unlike the lookups by name, these ids are resolved at compile time through R.
     */
    public int getStarResourceId() {
        if (AppInfo.isPBN()) {
            return R.drawable.pbn_achievement_star;
        }
        return R.drawable.achievement_star; // CBN
    }

    public Drawable getStarBackground() {
        String imageName = AppInfo.isPBN() ? "pbn_achievement_star_background" : "achievement_star_background";

        int imageResource =
                currentActivity.getResources().getIdentifier(imageName, "drawable", currentActivity.getPackageName());
        Drawable res;
        try {
            res =  currentActivity.getResources().getDrawable(imageResource);
        } catch (Resources.NotFoundException ex) {
            res = null;
        }
        return res;
    }

    /**
     * Flattens each enabled achievement to strings: star index, progress, session timestamp under
     * "metadata" and count under "extra". upgradeProgress reads the same field names.
     */
    public List<Map<String, String>> getUserAchievementsDescription() {
        List<Map<String, String>> achievementsList = new ArrayList<>();

        for (Achievement achievement : AchievementsManager.getFilteredAchievements()) {
            Map<String, String> achievementsMap = new HashMap<>();
            achievementsMap.put("_id", achievement.toString());
            achievementsMap.put("currentMilestone", Long.toString(getCurrentAchievementMilestone(achievement)));
            achievementsMap.put("currentProgress", Long.toString(getAchievementProgress(achievement)));

            achievementsMap.put("metadata", Long.toString(getLongAchievementInfo(achievement, AchievementsManager.ACHIEVEMENT_INFO_METADATA)));
            achievementsMap.put("extra", Long.toString(getLongAchievementInfo(achievement, AchievementsManager.ACHIEVEMENT_MANAGE_INFO)));

            achievementsList.add(achievementsMap);
        }
        return achievementsList;
    }

    /**
     * Returns the live inner maps rather than copies, and creates empty stored entries for enabled
     * achievements that have none.
     */
    public Map<String, Map<String, Number>> getLocalAchievementsProgress() {
        List<Achievement> achievements = getFilteredAchievements();
        Map<String, Map<String, Number>> achievementsInfo = new HashMap<>();

        for (Achievement achievement : achievements) {
            Map<String, Number> currAchievInfo = getAchievementInfo(achievement);
            achievementsInfo.put(achievement.toString(), currAchievInfo);
        }

        return achievementsInfo;
    }

    /**
     * Merges each element field by field, keeping the larger of the local and incoming values, so
     * nothing is lowered. Integer.decode and Long.decode accept decimal and 0x-prefixed hex
     * strings. An element that throws is skipped, but any fields already written for it stay
     * written.
     */
    public void upgradeProgress(JSONArray achievements) {
        if (achievements == null || achievements.length() == 0){
            return;
        }

        for (int i = 0; i <achievements.length(); i++) {
            try{
                JSONObject obj = achievements.getJSONObject(i);
                Achievement achievement = Achievement.getAchievement(Integer.decode(obj.getString("_id")));
                setAchievementMilestone(achievement, Math.max(getCurrentAchievementMilestone(achievement), Long.decode(obj.getString("currentMilestone"))));
                // Progress goes through setAchievementProgress, so reaching a threshold here still
                // fires the milestone callbacks.
                setAchievementProgress(achievement, Math.max(getAchievementProgress(achievement), Long.decode(obj.getString("currentProgress"))));

                Map localInfo = getAchievementInfo(achievement);
                localInfo.put(ACHIEVEMENT_INFO_METADATA, Math.max(getSafeLongAchievementInfo(achievement, ACHIEVEMENT_INFO_METADATA), Long.decode(obj.getString("metadata"))));
                localInfo.put(ACHIEVEMENT_MANAGE_INFO, Math.max(getSafeLongAchievementInfo(achievement, ACHIEVEMENT_MANAGE_INFO), Long.decode(obj.getString("extra"))));
                updateAchievementInfo(achievement, localInfo);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears the whole preference file, including the migration version, backup and transaction
     * flag, then persists an empty dictionary.
     */
    public void clearUserProgress() {
        sharedPreferences.edit()
                .clear()
                .apply();
        achievementsDictionary = new Hashtable();
        applyChanges();
    }

    /**
     * Builds the server form of each enabled achievement: the lowerCamel id, the threshold value
     * of the last claimed star, raw progress and metadata.
     */
    public List<RemoteAchievement> getLocalAchievementsForSync() {
        return getFilteredAchievements().stream()
                .map(achievement -> {
                    RemoteAchievement.Builder achBuilder = new RemoteAchievement.Builder();
                    int milestone = getCurrentAchievementMilestone(achievement);
                    int progress = getAchievementProgress(achievement);

                    return achBuilder
                            .setId(convertAchievementIdToRemote(achievement.id()))
                            .setClaimed(getLastClaimedMilestone(achievement, milestone))
                            .setCurrent(progress)
                            .setMetadata(getAchievementMetadata(achievement))
                            .build();
                })
                .collect(Collectors.toList());
    }

    /**
     * Translates a star index into the threshold value it claimed: with {10, 50, 100}, index 2
     * sends 50 and index 0 sends 0. replaceProgressAndMilestones performs the reverse mapping.
     */
    private int getLastClaimedMilestone(Achievement achievement ,int milestoneIndex) {
        return milestoneIndex == 0 ? 0 : achievement.milestones()[milestoneIndex-1];
    }

    /**
     * Streak and Unstoppable always send currentCount, even when it is 0; any other achievement
     * without a recorded session sends null metadata.
     */
    private Map<String, Object> getAchievementMetadata(Achievement achievement) {
        Map<String, Object> metadata = new HashMap<>();
        Long lastSession = getSafeLongAchievementInfo(achievement, ACHIEVEMENT_INFO_METADATA);

        // Do not send metadata when it's not set at the moment (e.g. still not executed on the app)
        if (lastSession != 0l) {
            metadata.put("lastSession", lastSession);
        }
        if (achievementsWithCurrentCountMetadata.contains(achievement.id())) {
            metadata.put("currentCount", getSafeLongAchievementInfo(achievement, ACHIEVEMENT_MANAGE_INFO));
        }

        return metadata.isEmpty() ? null : metadata;
    }

    /**
     * onAchievementCollected runs after a star is claimed, and onAchievementMilestoneReached after
     * a threshold is newly reached.
     */
    public interface AchievementsListener {
        void onAchievementCollected();
        void onAchievementMilestoneReached();
    }

    /**
     * Returns the live dictionary; changes made through it are persisted only when a later write
     * calls applyChanges.
     */
    public Map<String, Map<String, Number>> getAchievementsDictionary() {
        return achievementsDictionary;
    }
}
