/*
 * Every read or change of the image stash reloads the JSON list from preferences, edits it and
 * writes the whole list back. This happens inside a synchronized method, so two edits can't lose
 * each other. The achievements flag is a separate key, read and written directly.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Repositories;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblalio.colorbynumberandroid.AccountSync.AccountSyncDatabase.Enums.ImageProgressStatus;
import com.oblalio.colorbynumberandroid.AccountSync.AccountSyncDatabase.Models.ImageProgressModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Progress changes not yet sent to the account server, kept in preferences so they survive a
 * restart: one entry per image (the newest change wins), plus whether achievements must be sent.
 */
public class ProgressStashRepository {
    private static final String PREFS = "progressStash";
    private static final String KEY_STASH = "stash";
    private static final String KEY_ACHIEVEMENTS = "shouldSyncAchievements";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public ProgressStashRepository(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Dropping earlier entries first keeps at most one entry per image, and the new entry gets the
     * current time.
     */
    public synchronized void addProgressToStash(String imageId, String remoteId, ImageProgressStatus status, boolean isCommunityProgress, String url) {
        List<ImageProgressModel> stash = getProgressStash();
        removeEntries(stash, imageId);
        stash.add(new ImageProgressModel(imageId, remoteId, status, isCommunityProgress, url, new Date()));
        save(stash);
    }

    public synchronized List<ImageProgressModel> getProgressStash() {
        // A missing key reads as an empty list, and the null check covers JSON that parses to
        // null.
        List<ImageProgressModel> stash = gson.fromJson(preferences.getString(KEY_STASH, "[]"),
                new TypeToken<List<ImageProgressModel>>() {}.getType());
        return stash != null ? stash : new ArrayList<>();
    }

    /** Removes the entries that were sent; changes stashed meanwhile stay. */
    public synchronized void flushStash(List<ImageProgressModel> sent) {
        List<ImageProgressModel> stash = getProgressStash();
        for (ImageProgressModel done : sent) {
            // For example, a change stashed at time 100 is sent. At 105 the image changes again
            // and its entry is replaced. The flush then keeps the 105 entry, since it is after
            // 100, and would remove any entry stamped at 100 or earlier.
            stash.removeIf(p -> p.getImageId().equals(done.getImageId()) && !p.getUpdatedAt().after(done.getUpdatedAt()));
        }
        save(stash);
    }

    public synchronized ImageProgressStatus imageProgressStatus(String imageId) {
        // Because an image has at most one entry, the first match gives its status; the result is
        // null when nothing is stashed for the image.
        for (ImageProgressModel p : getProgressStash()) {
            if (p.getImageId().equals(imageId)) {
                return p.getProgressStatus();
            }
        }
        return null;
    }

    public synchronized void removeImage(String imageId) {
        List<ImageProgressModel> stash = getProgressStash();
        removeEntries(stash, imageId);
        save(stash);
    }

    public boolean shouldSyncAchievements() {
        return preferences.getBoolean(KEY_ACHIEVEMENTS, false);
    }

    public void setShouldSyncAchievements(boolean value) {
        preferences.edit().putBoolean(KEY_ACHIEVEMENTS, value).apply();
    }

    private static void removeEntries(List<ImageProgressModel> stash, String imageId) {
        stash.removeIf(p -> p.getImageId().equals(imageId));
    }

    private void save(List<ImageProgressModel> stash) {
        // apply() updates the in-memory preferences at once and writes to disk later, so the next
        // read already sees this list.
        preferences.edit().putString(KEY_STASH, gson.toJson(stash)).apply();
    }
}
