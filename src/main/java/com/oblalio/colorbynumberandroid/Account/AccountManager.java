/*
 * Deletes or resets the local player's account. deleteAccount first asks the remote user
 * repository to delete the account. Only on success does it wipe local progress, end account sync
 * according to remote config and delete the local community user, then it runs the caller's
 * callback on the main thread. deleteAccountAndSetupNewLocal chains a fresh user sync after that.
 * checkForAccountDeletion asks the community manager whether the user was deleted and, if so,
 * performs the same local teardown before continuing.
 */
package com.oblalio.colorbynumberandroid.Account;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.oblalio.colorbynumberandroid.AccountSync.Repositories.RemoteUserRepository;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.DailyImage.DailyProgressManager;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.eldatec.libs.analytics.AnalyticsInfoRetriever;

import io.reactivex.observers.ResourceCompletableObserver;

import java.lang.ref.WeakReference;
import java.util.Date;

public class AccountManager {
    /**
     * Gets false just before the new local user is synced and true after.
     */
    public interface IDeleteAccountProgress {
        void onProgress(boolean isCompleted);
    }

    /**
     * Clears only local progress: user images, achievements and daily progress. The
     * second-last-session date is set to the epoch, Date(0), the earliest representable date;
     * remote state and sign-in are untouched.
     */
    public static void resetAccount() {
        //Reset all the progress
        Get.get(ContentManager.class).clearUserImages();
        AchievementsManager.getInstance().clearUserProgress();
        DailyProgressManager.getInstance().clearUserProgress();

        EventManager.getInstance().setSecondLastSession(new Date(0));
    }

    public static void deleteAccount(Context ctx, Runnable onComplete, Runnable onFailure) {
        // Read once before the async call, so success and failure analytics report the same id.
        // The remote deletion itself is keyed by the first-install id instead.
        String userId = CommunityManager.getInstance().getUserId();

        // The success branch runs on whatever thread the remote Completable completes on. All
        // local cleanup happens there, and only the caller's callback is moved to the main thread.
        deleteRemoteAccount(ctx, () -> {
            ColoringAnalytics.getInstance().deleteAccountSuccessfulForUser(userId);

            resetAccount();
            // With account sync enabled, the sync manager performs a logout; otherwise its state
            // is force-cleaned directly.
            if(ColoringRemoteConfig.getInstance().accountSyncEnabled()){
                AccountSyncManager.getInstance(ctx).requestLogout();
            }else{
                AccountSyncManager.forceCleanup(ctx);
            }
            CommunityManager.getInstance(ctx).deleteLocalUser();

            // Posted to the main thread so the caller may touch UI.
            AppExecutors.getInstance().mainThread().execute(() -> {
                onComplete.run();
            });
        }, () -> {
            ColoringAnalytics.getInstance().deleteAccountErrorForUser(userId);

            AppExecutors.getInstance().mainThread().execute(() -> {
                onFailure.run();
            });
        });
    }

    private static void deleteRemoteAccount(Context ctx, Runnable onComplete, Runnable onFailure) {
        String userId = AnalyticsInfoRetriever.getFirstInstallId(ctx);
        RemoteUserRepository userRepository = new RemoteUserRepository();
        // Exceptions thrown by either callback are caught and printed rather than reaching RxJava.
        // An exception in the success callback does not trigger onFailure.
        userRepository.deleteAccount(userId)
                .subscribeWith(new ResourceCompletableObserver() {
                    @Override
                    public void onComplete() {
                        try {
                            onComplete.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            onFailure.run();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * onFailure is passed through unchanged, so it too runs on the main thread. The progress
     * callbacks bracket syncUser, which itself runs on the completion thread.
     */
    public static void deleteAccountAndSetupNewLocal(Context ctx, IDeleteAccountProgress onProgressImpl, Runnable onFailure) {
        deleteAccount(ctx, () -> {
            AppExecutors.getInstance().mainThread().execute(() -> {
                onProgressImpl.onProgress(false);
            });

            CommunityManager.getInstance(ctx).syncUser();

            AppExecutors.getInstance().mainThread().execute(() -> {
                onProgressImpl.onProgress(true);
            });
        }, onFailure);
    }

    public static void checkForAccountDeletion(AppCompatActivity activity, Runnable onFinished) {
        WeakReference<Context> contextWeakReference = new WeakReference<>(activity);
        String userId = CommunityManager.getInstance(activity).getUserId();

        // onFinished runs in both cases, after any teardown has finished.
        CommunityManager.getInstance(activity).IsUserDeleted(userId, activity, isDeleted -> {
            if (isDeleted) {
                resetAccount();

                // Unlike deleteAccount, the provider is restored from stored info before
                // requestLogout is called.
                if(ColoringRemoteConfig.getInstance().accountSyncEnabled()) {
                    AccountSyncManager.getInstance(contextWeakReference.get()).loadProviderFromStoredInfo(activity);
                    AccountSyncManager.getInstance(contextWeakReference.get()).requestLogout();
                }else{
                    AccountSyncManager.forceCleanup(contextWeakReference.get());
                }

                // Deleting the local user and then syncing sets up a fresh local user, as
                // deleteAccountAndSetupNewLocal does.
                CommunityManager.getInstance(contextWeakReference.get()).deleteLocalUser();
                CommunityManager.getInstance(contextWeakReference.get()).syncUser();
            }

            onFinished.run();
        });
    }
}
