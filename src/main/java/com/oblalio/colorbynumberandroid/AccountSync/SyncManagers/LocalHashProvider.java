/*
 * Computes fingerprints of local completed images and achievements, so they can be compared with
 * the hashes stored remotely, and caches them in the "AccountSyncData" preferences. Each item
 * becomes a small JSON string that HashCalculator hashes, and the hashes are folded with sumHashes
 * into a running value that starts at "0". The getters return the cached value and compute it only
 * when nothing is stored. Cached values change only when updateImagesAndAchievementsHashes, or a
 * first read with no cached value, recomputes them.
 */
package com.oblalio.colorbynumberandroid.AccountSync.SyncManagers;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteAchievement;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.HashInfoStringModels.AchievementInfoSerializer;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.HashInfoStringModels.AchievementInfoStringModel;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.HashInfoStringModels.ImageInfoStringModel;
import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.UnsupportedImageModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.Utils.HashCalculator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class LocalHashProvider {
    /**
     * Preference keys for the two cached hashes, kept in the same preferences file that
     * ProgressSyncManager uses for its sync id.
     */
    private String IMAGES_HASH_KEY = "imagesHashKey";
    private String ACHIEVEMENTS_HASH_KEY = "achievementsHashKey";
    private SharedPreferences sharedPreferences;
    private HashCalculator hashCalculator;

    public LocalHashProvider(Context context, HashCalculator hashCalculator) {
        this.hashCalculator = hashCalculator;
        sharedPreferences = context.getSharedPreferences("AccountSyncData", Context.MODE_PRIVATE);
    }

    public void updateImagesAndAchievementsHashes() {
        updateImagesHash();
        updateAchievementsHash();
    }

    /**
     * On a cache miss the hash is computed and stored, so the first call reads content storage
     * synchronously.
     */
    public String getImagesHash() {
        String imagesHash = sharedPreferences.getString(IMAGES_HASH_KEY, null);
        if(imagesHash == null) {
            imagesHash = updateImagesHash();
        }
        return imagesHash;
    }

    /**
     * Folds the filtered completed images first, then the library images marked unsupported, into
     * one value; with no images at all, the stored result is "0".
     */
    private String updateImagesHash() {
        String objectHash;
        String hash = "0";

        List<ImageObject> imagesFromRepository = getSyncableImages();

        for(ImageObject imageModel : imagesFromRepository) {
            String objectString = getImageInfoString(imageModel);
            objectHash = hashCalculator.hash(objectString);
            hash = hashCalculator.sumHashes(hash, objectHash);
        }

        List<UnsupportedImageModel> imagesFromDatabase = getLibraryUnsupportedImagesImages();

        for(UnsupportedImageModel unsupportedImageModel : imagesFromDatabase) {
            String objectString = getImageInfoString(unsupportedImageModel);
            objectHash = hashCalculator.hash(objectString);
            hash = hashCalculator.sumHashes(hash, objectHash);
        }

        // apply writes the preference asynchronously, and the returned hash does not wait for the
        // disk write.
        sharedPreferences.edit().putString(IMAGES_HASH_KEY, hash).apply();

        return hash;
    }

    /**
     * Same fold as the images hash, but nothing is stored here; updateAchievementsHash does the
     * caching.
     */
    private String calculateAchievementsHash() {
        String objectHash;
        String hash = "0";

        List<RemoteAchievement> achievements = getLocalAchievements();

        for (RemoteAchievement remoteAchievement : achievements) {
            String objectString = getAchievementInfoString(remoteAchievement);
            objectHash = hashCalculator.hash(objectString);
            hash = hashCalculator.sumHashes(hash, objectHash);
        }

        return hash;
    }

    public String getAchievementsHash() {
        String achievementsHash = sharedPreferences.getString(ACHIEVEMENTS_HASH_KEY, null);
        if (achievementsHash == null) {
            return updateAchievementsHash();
        } else {
            return achievementsHash;
        }
    }

    private String updateAchievementsHash() {
        String achievementsHash = calculateAchievementsHash();
        sharedPreferences.edit().putString(ACHIEVEMENTS_HASH_KEY, achievementsHash).apply();
        return achievementsHash;
    }

    /**
     * The custom serializer fixes the JSON shape, and serializeNulls keeps null JSON values in the
     * output instead of dropping them.
     */
    private String getAchievementInfoString(RemoteAchievement achievement) {
        AchievementInfoStringModel achievementInfoModel = new AchievementInfoStringModel();

        achievementInfoModel.set_id(achievement.getId());
        achievementInfoModel.setCurrent(achievement.getCurrent());
        achievementInfoModel.setClaimed(achievement.getClaimed());
        achievementInfoModel.setMetadata(achievement.getMetadata());

        Gson gson = new GsonBuilder().
                registerTypeAdapter(AchievementInfoStringModel.class, new AchievementInfoSerializer())
                .serializeNulls()
                .create();

        return gson.toJson(achievementInfoModel);
    }

    /**
     * Images not from the library are keyed by remote id, library images by library id. The status
     * is always "completed", so only which images are present affects the hash, not when they were
     * done.
     */
    private String getImageInfoString(ImageObject image) {
        ImageInfoStringModel imageInfoStringModel = new ImageInfoStringModel();

        if (!image.isFromLibrary()) {
            imageInfoStringModel.setId(image.remoteImageId);
        } else {
            imageInfoStringModel.setlId(image.getImageID());
        }
        imageInfoStringModel.setStatus("completed");

        Gson gson = new Gson();

        return gson.toJson(imageInfoStringModel);
    }

    /**
     * Unsupported images give the same shape as library images, keyed by unsupportedImageId.
     */
    private String getImageInfoString(UnsupportedImageModel image) {
        ImageInfoStringModel imageInfoStringModel = new ImageInfoStringModel();

        imageInfoStringModel.setlId(image.unsupportedImageId);
        imageInfoStringModel.setStatus("completed");

        Gson gson = new Gson();

        return gson.toJson(imageInfoStringModel);
    }

    /**
     * Rules apply in order: drawn images are never counted, shared images count when first met in
     * the list, and the rest count only when they come from the library.
     */
    public List<ImageObject> getSyncableImages() {
        // Shared images are counted only once per remote id
        final Map<String, Integer> countedSharedRemoteIds = new HashMap<>();

        return Get.get(ContentManager.class)
                .getCompletedImagesSync()
                .stream()
                .filter(imageObject -> {
                    // Checked first, so a drawn image that was also shared is still left out.
                    if (imageObject.isFromDraw()) {
                        return false;
                    } else if (imageObject.imageWasShared()) {
                        // The map serves as a set and its values are never read; it is local to
                        // this call, so duplicate tracking starts over on each call.
                        if (!countedSharedRemoteIds.containsKey(imageObject.remoteImageId)) {
                            countedSharedRemoteIds.put(imageObject.remoteImageId, 1);

                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return imageObject.isFromLibrary();
                    }
                })
                .collect(Collectors.toList());
    }

    public List<UnsupportedImageModel> getLibraryUnsupportedImagesImages() {
        return Get.get(ContentManager.class).getLibraryUnsupportedImages();
    }

    /**
     * Uses the same AchievementsManager call that ProgressSyncManager uses to build the
     * achievements it sends.
     */
    private List<RemoteAchievement> getLocalAchievements() {
        return AchievementsManager.getInstance().getLocalAchievementsForSync();
    }
}
