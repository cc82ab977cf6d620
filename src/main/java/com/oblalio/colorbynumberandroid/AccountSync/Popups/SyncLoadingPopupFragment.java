/*
 * Shows a non-cancelable loading dialog while the account sync manager replaces the local user and
 * progress with the remote user's data, then navigates to a success popup or an error popup.
 * onCreateView reads the remote user and error origin from the arguments and builds a timeout
 * whose length comes from remote config. The first onStart starts that timer, sends the start
 * analytics and calls replaceUserAndProgress. Success, failure and timer expiry all go through one
 * callback, which is guarded so that only the first of them sends analytics, stops the timer and
 * navigates.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteUser;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.AccountSyncErrorOrigin;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.Timeout;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.ReplaceProgressCallback;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

public class SyncLoadingPopupFragment extends AccountSyncPopup {
    /**
     * Both fields stay null when the fragment has no arguments. errorOrigin is later passed to an
     * error action that throws IllegalArgumentException on null.
     */
    private RemoteUser remoteUser;
    private AccountSyncErrorOrigin errorOrigin;
    private AccountSyncManager accountSyncManager;
    private Timeout timeout;
    /**
     * Kept as a field so the guard in onStart holds across start and stop cycles of this instance.
     * A newly created instance starts at false.
     */
    private boolean overwriteStarted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sync_loading_popup, container, false);

        if (getArguments() != null) {
            remoteUser = (RemoteUser) getArguments().getSerializable("remoteUser");
            errorOrigin = (AccountSyncErrorOrigin) getArguments().getSerializable("errorOrigin");
        }

        accountSyncManager = AccountSyncManager.getInstance(getContext());
        // The timeout is given in milliseconds and is read from remote config each time the view
        // is created.
        int overwriteTimeout = ColoringRemoteConfig.getInstance().getSyncOverwriteTimeoutMs();
        timeout = new Timeout(overwriteTimeout);

        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(requireContext(), R.style.DefaultAlertDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Making the dialog non-cancelable means back presses and outside taps cannot dismiss
            // it while the replace runs. The popup leaves only through navigation from the
            // callback.
            dialog.setCancelable(false);
        }
        // Only the first onStart of this fragment starts the timer and the replace.
        if (!overwriteStarted) {
            overwriteStarted = true;
            presentAfterOverwrite(remoteUser);
        }
    }

    private void presentAfterOverwrite(RemoteUser remoteUser) {
        // Success, failure and the timeout can race. compareAndSet lets exactly one of them win,
        // so a late replace result after a timeout, or a timeout after success, returns without
        // sending analytics or navigating a second time.
        final AtomicBoolean finished = new AtomicBoolean(false);
        ReplaceProgressCallback callback = new ReplaceProgressCallback() {
            @Override
            public void success() {
                if (!finished.compareAndSet(false, true)) return;
                ColoringAnalytics.getInstance().recoveryUnlock(CommunityManager.socialId(), accountSyncManager.getSyncId());
                timeout.stopTimer();
                navigateToSuccess();
            }

            @Override
            public void failure(Throwable throwable) {
                if (!finished.compareAndSet(false, true)) return;
                timeout.stopTimer();
                sendRecoveryFailedAnalytics(throwable.getMessage());
                navigateToError();
            }
        };
        // The timer starts before the replace call so it covers the whole replace. When it fires,
        // it reports through the same failure path with the message "Timeout.".
        timeout.startTimer(() -> callback.failure(new Throwable("Timeout.")));
        sendRecoveryStartAnalytics();
        // With no sync manager, nothing else finishes the flow, so the timeout alone ends it and
        // leads to the error popup.
        if (accountSyncManager != null)
            accountSyncManager.replaceUserAndProgress(remoteUser, callback);

    }

    private void navigateToSuccess() {
        navigateToNextPopup(SyncLoadingPopupFragmentDirections.actionOverwriteSuccess());
    }

    private void navigateToError() {
        // The error popup receives the errorOrigin read in onCreateView, so it must be non-null by
        // this point.
        navigateToNextPopup(SyncLoadingPopupFragmentDirections.actionOverwriteError(errorOrigin));
    }

    private void sendRecoveryFailedAnalytics(String errorMessage) {
        // A failure sends the unlock event too, pairing it with the lock sent at start, and then
        // sends the failure with the throwable's message.
        ColoringAnalytics.getInstance().recoveryUnlock(CommunityManager.socialId(), accountSyncManager.getSyncId());
        ColoringAnalytics.getInstance().recoverFailure(errorMessage,  CommunityManager.socialId(), accountSyncManager.getSyncId());
    }

    private void sendRecoveryStartAnalytics() {
        AppExecutors.getInstance().diskIO().submit(() -> {
            ContentManager contentManager = Get.get(ContentManager.class);
            // The counts are queried on the disk executor, off the main thread.
            Integer localCount = contentManager.getCompletedCount();
            Integer localUnfinishedCount = contentManager.getUnfinishedImagesCount();
            Integer communityCount = contentManager.getSharedImagesCount();
            String socialId = CommunityManager.socialId();
            String syncId = accountSyncManager.getSyncId();
            // Counts are read on the disk thread; analytics are reported back on the main thread.
            AppExecutors.getInstance().mainThread().execute(() -> {
                // The third value is localCount minus the unfinished count: 10 completed with 3
                // unfinished sends 10 and 7. The string "login" is passed as a fixed value.
                ColoringAnalytics.getInstance().recoverStart(localCount, "login", localCount-localUnfinishedCount, communityCount,
                        socialId, syncId);
                ColoringAnalytics.getInstance().recoveryLock(socialId, syncId);
            });
        });
    }
}
