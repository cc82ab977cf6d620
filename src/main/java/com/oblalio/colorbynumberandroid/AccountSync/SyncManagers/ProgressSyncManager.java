/*
 * Coordinates account progress sync between the local stores and the remote service. The
 * constructor settles any transaction left open across the community user, achievements and
 * content stores. replaceUserAndProgressWithRemote runs a three-part transaction (user,
 * achievements, images) that commits all parts on success and rolls back the opened parts on
 * failure. Other paths push local progress (a first full sync, or a stash of image changes), merge
 * remote progress into local data, and compare cached local hashes with remote ones. A random sync
 * id stays in the shared "AccountSyncData" preferences until cleared.
 */
package com.oblalio.colorbynumberandroid.AccountSync.SyncManagers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.oblalio.colorbynumberandroid.AccountSync.AccountSyncDatabase.Enums.ImageProgressStatus;
import com.oblalio.colorbynumberandroid.AccountSync.AccountSyncDatabase.Models.ImageProgressModel;
import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteAchievement;
import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteImage;
import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteUser;
import com.oblalio.colorbynumberandroid.AccountSync.Repositories.DTOs.RemoteProgressDTO;
import com.oblalio.colorbynumberandroid.AccountSync.Repositories.RemoteUserRepository;
import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.Utils.DateTimeProvider;
import com.eldatec.libs.analytics.AnalyticsInfoRetriever;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ProgressSyncManager {

    private final String SYNC_ID_KEY = "currentSyncId";

    private final CommunityManager communityManager;
    private final AchievementsManager achievementsManager;
    private final ContentManager contentManager;
    private final RemoteUserRepository remoteUserRepository;
    private final DateTimeProvider dateTimeProvider;
    private final Context context;
    private final SharedPreferences sharedPreferences;
    private final LocalHashProvider localHashProvider;

    private final String PROGRESS_SYNC_MANAGER_TAG = "ProgressSyncManager";

    public ProgressSyncManager(final Context context,
                               final CommunityManager communityManager,
                               final AchievementsManager achievementsManager,
                               final ContentManager contentManager,
                               final RemoteUserRepository remoteUserRepository,
                               final DateTimeProvider dateTimeProvider,
                               final LocalHashProvider localHashProvider) {
        this.context = context;
        this.communityManager = communityManager;
        this.achievementsManager = achievementsManager;
        this.contentManager = contentManager;
        this.remoteUserRepository = remoteUserRepository;
        this.dateTimeProvider = dateTimeProvider;
        this.localHashProvider = localHashProvider;
        sharedPreferences = context.getSharedPreferences("AccountSyncData", Context.MODE_PRIVATE);
        // Runs at construction, so a transaction left open by an earlier run is settled before
        // this manager is used.
        verifyOngoingTransaction();
    }

    /**
     * The replace flow opens and commits in the order user, achievements, images. An open user
     * transaction means that commit was never reached, so the user is restored, achievements are
     * reverted when open, and images are reverted when all three are open. If the user is already
     * committed, the later commits had begun and are finished. For example, false/true/true
     * commits achievements and then images, false/false/true commits images only, and all false
     * does nothing.
     */
    public void verifyOngoingTransaction() {
        boolean isOngoingCommunityTransaction = communityManager.getTransactionState();
        boolean isOngoingAchievementsTransaction = achievementsManager.getTransactionState();
        boolean isOngoingImagesTransaction = contentManager.getTransactionState();

        boolean shouldRestoreBackup = (isOngoingCommunityTransaction) &&
                (isOngoingAchievementsTransaction) &&
                (isOngoingImagesTransaction);

        boolean shouldCommitAchievementsAndImages = !isOngoingCommunityTransaction && isOngoingAchievementsTransaction;
        boolean shouldCommitImages = !isOngoingCommunityTransaction && !isOngoingAchievementsTransaction && isOngoingImagesTransaction;

        if (isOngoingCommunityTransaction) {
            if (shouldRestoreBackup) {
                communityManager.restoreUserDataFromBackup();
                achievementsManager.revertTransaction();
                contentManager.revertTransaction();
            } else if (isOngoingAchievementsTransaction) {
                communityManager.restoreUserDataFromBackup();
                achievementsManager.revertTransaction();
            } else {
                communityManager.restoreUserDataFromBackup();
            }
        } else if (shouldCommitAchievementsAndImages) {
            achievementsManager.commitTransaction();
            contentManager.commitTransaction();
        } else if (shouldCommitImages) {
            contentManager.commitTransaction();
        }
    }

    /**
     * Pushes all completed images and local achievements with timestamp 0, using the first-install
     * id as the device id.
     */
    public Completable firstSendLocalContentToRemote() {
        List<RemoteImage> images = contentManager.getCompletedImagesForFirstSync();
        List<RemoteAchievement> achievements = achievementsManager.getLocalAchievementsForSync();
        String deviceId = AnalyticsInfoRetriever.getFirstInstallId(context);
        return remoteUserRepository.syncProgress(achievements, images, deviceId, 0L);
    }

    /**
     * The user is overwritten before the fetch, and local images are cleared only once the images
     * transaction is open. The achievements and
     * images transactions open only after the response arrives, so a fetch error restores just the
     * user backup.
     */
    public void replaceUserAndProgressWithRemote(RemoteUser remoteUser, ReplaceProgressCallback callback) {
        overwriteLocalUser(remoteUser);
        // new Date(0).getTime() is 0, so the fetch asks for all progress since the epoch.
        recoveryProgressSync(new Date(0).getTime()).subscribeWith(new ConsumerSingleObserver<>(remoteProgressDTO -> {

            // Short-circuit: replaceAchievementProgress runs only if the achievements transaction
            // opened.
            boolean achievementsLoadSuccessfully = achievementsManager.prepareForTransaction() &&
                    achievementsManager.replaceAchievementProgress(remoteProgressDTO.getAchievements());

            if (achievementsLoadSuccessfully) {
                // If preparing fails, images are not cleared, and imagesLoadSuccessfully below is
                // false, which routes the flow to the rollback branch.
                boolean imagesPrepared = contentManager.prepareForTransaction();
                if (imagesPrepared) contentManager.clearUserImages();
                // clearUserImages works on the disk executor and queues a task there per image; the
                // remote images are written after those, so that none of them clears one again.
                AppExecutors.getInstance().diskIO().execute(() -> AppExecutors.getInstance().diskIO().execute(() -> {
                    boolean imagesLoadSuccessfully = imagesPrepared &&
                            contentManager.replaceImageProgress(remoteProgressDTO.getImages());

                    // Both callback calls below run on the disk executor thread, not on the
                    // caller's thread.
                    if (imagesLoadSuccessfully) {
                        // verifyOngoingTransaction relies on this commit order (user,
                        // achievements, images) to finish an interrupted commit.
                        communityManager.commitTransaction();
                        achievementsManager.commitTransaction();
                        contentManager.commitTransaction();
                        callback.success();
                    } else {
                        communityManager.restoreUserDataFromBackup();
                        achievementsManager.revertTransaction();
                        contentManager.revertTransaction();
                        callback.failure(new RuntimeException("Images transaction failed"));
                    }
                }));
            } else {
                // Images were never prepared on this path, so only the user and achievements are
                // rolled back.
                communityManager.restoreUserDataFromBackup();
                achievementsManager.revertTransaction();
                callback.failure(new RuntimeException("Achievements transaction failed"));
            }
        }, e -> {
            communityManager.restoreUserDataFromBackup();
            callback.failure(e);
        }));
    }


    /**
     * Achievements merge first, and the method stops at the first failure, so a failed image merge
     * leaves the merged achievements in place; nothing is rolled back here.
     */
    public void appendProgressWithRemote(RemoteProgressDTO remoteProgress, AppendProgressCallback callback){
        if(!achievementsManager.mergeAchievementProgress(remoteProgress.getAchievements())){
            callback.failure();
            return;
        }
        if(!contentManager.mergeImageProgress(remoteProgress.getImages())){
            callback.failure();
            return;
        }
        callback.success();
    }

    /**
     * prepareForTransaction is called first, so the overwrite happens inside the user transaction
     * that the replace later commits or restores.
     */
    private void overwriteLocalUser(RemoteUser user){
        communityManager.prepareForTransaction();
        communityManager.overwriteUser(user.getUserId(),user.getPrivateId(),user.getUsername(),user.getProfilePictureUrl());
    }


    /**
     * date is in milliseconds, and the replace passes 0; the request is tagged with the
     * first-install id.
     */
    public Single<RemoteProgressDTO> recoveryProgressSync(long date) {
        String deviceId = AnalyticsInfoRetriever.getFirstInstallId(context);
        return remoteUserRepository.getRemoteProgress(deviceId, date);
    }

    /**
     * Lazily creates and stores a random UUID, so every call returns the same id until
     * clearSyncId; the id tags hash-mismatch analytics events.
     */
    public String getSyncId() {
        String syncId = sharedPreferences.getString(SYNC_ID_KEY, null);
        if (syncId == null) {
            syncId = UUID.randomUUID().toString();
            sharedPreferences.edit().putString(SYNC_ID_KEY, syncId).apply();
        }
        return syncId;
    }

    public void clearSyncId() {
        sharedPreferences.edit().remove(SYNC_ID_KEY).apply();
    }

    public void fetchRemoteHashAndCompareWithLocalHash(HashMatchCallback hashMatchCallback) {
        remoteUserRepository.getRemoteProgressHash()
                .subscribeWith(new ConsumerSingleObserver<>(remoteProgressHash -> {
                    boolean imagesHashMatch = false;

                    String imagesHash = localHashProvider.getImagesHash();
                    String achievementsHash = localHashProvider.getAchievementsHash();
                    String imagesHashRemote = remoteProgressHash.getImagesHash();
                    String achievementsHashRemote = remoteProgressHash.getAchievementsHash();
                    boolean achievementsHashMatch = false;

                    // A missing remote hash counts as a match; otherwise the local hash must equal
                    // the lowercased remote one, so remote "AB12" matches local "ab12". Local
                    // hashes come from the cache and are only as fresh as its last update.
                    if (imagesHashRemote == null || imagesHash.equals(imagesHashRemote.toLowerCase(Locale.ROOT))){
                        imagesHashMatch = true;
                    }

                    if (achievementsHashRemote == null || achievementsHash.equals(achievementsHashRemote.toLowerCase(Locale.ROOT))) {
                        achievementsHashMatch = true;
                    }

                    // Any mismatch is reported to analytics with the user id and sync id; the
                    // callback then gets both flags either way.
                    if(!imagesHashMatch || !achievementsHashMatch) {
                        ColoringAnalytics.getInstance().hashUnmatch(CommunityManager.getInstance().getUserId(), getSyncId());
                    }
                    hashMatchCallback.success(imagesHashMatch, achievementsHashMatch);

                }, e -> {
                    // A failed fetch goes to failure rather than to success with false flags, so
                    // callers can tell it apart from a mismatch.
                    Log.e(PROGRESS_SYNC_MANAGER_TAG, "Could not fetch remote progress hash successfully. Error: " + e.getMessage());
                    hashMatchCallback.failure(e);
                }));
    }

    public Completable sendProgressStashToRemote(List<ImageProgressModel> imagesProgress, boolean sendAchievementsProgress, Long lastSyncTimeStamp){
        List<RemoteImage> remoteImages = new ArrayList<>();
        RemoteImage remoteImage;
        for(ImageProgressModel p : imagesProgress){
            remoteImage = new RemoteImage();
            // Entries with a url are sent by remote id and url; the others are sent by library id
            // only.
            if(p.getUrl() != null){
                remoteImage.setImageId(p.getRemoteId());
                remoteImage.setUrl(p.getUrl());
            } else {
                remoteImage.setLibraryId(p.getImageId());
            }
            ImageProgressStatus status = p.getProgressStatus();
            remoteImage.setStatus(status.toString());
            // DELETED records carry deletedAt and every other status carries completedAt, both
            // from updatedAt in milliseconds; the status name comes from
            // ImageProgressStatus.toString.
            if(ImageProgressStatus.DELETED.equals(status)){
                remoteImage.setDeletedAt(p.getUpdatedAt().getTime());
            } else {
                remoteImage.setCompletedAt(p.getUpdatedAt().getTime());
            }
            remoteImages.add(remoteImage);
        }
        // Achievements are added only when requested; otherwise null is handed to the sync body.
        List<RemoteAchievement> remoteAchievements = sendAchievementsProgress ? achievementsManager.getLocalAchievementsForSync() : null ;
        String deviceId = AnalyticsInfoRetriever.getFirstInstallId(context);

        // lastSyncTimeStamp must be non-null, because the repository converts it with
        // Long.toString.
        return remoteUserRepository.syncProgress(remoteAchievements,remoteImages,deviceId,lastSyncTimeStamp);
    }

}
