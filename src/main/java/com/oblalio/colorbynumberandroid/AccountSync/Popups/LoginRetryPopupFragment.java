/*
 * Shows the login error popup with a retry button and a close button. The errorOrigin argument
 * decides which analytics event a retry logs: LOGIN logs a pressed-try-again event, and any other
 * value, null included, logs a recovery try-again event. Retry then follows the retry navigation
 * action, and close navigates up from this popup.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.AccountSyncErrorOrigin;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.R;

public class LoginRetryPopupFragment extends AccountSyncPopup
{

    private View rootView;
    private AccountSyncManager accountSyncManager;
    private AccountSyncErrorOrigin errorOrigin;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read as Serializable under the same key that LoginRetryPopupFragmentArgs and the
            // directions write; left null when no arguments were given.
            errorOrigin = (AccountSyncErrorOrigin) getArguments().getSerializable("errorOrigin");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_login_retry_popup, container, false);

        if (getArguments() != null) {
            errorOrigin = (AccountSyncErrorOrigin) getArguments().getSerializable("errorOrigin");
        }

        setupListeners();
        // The manager is fetched here, before any click can run, because pressingTryAgainAnalytics
        // needs its sync id.
        accountSyncManager = AccountSyncManager.getInstance(getContext());

        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(requireContext(), R.style.DefaultAlertDialog);
    }

    private void setupListeners()
    {
        rootView.findViewById(R.id.login_retry_close_btn).setOnClickListener(this::onClose);
        rootView.findViewById(R.id.login_retry_popup_btn).setOnClickListener((v) -> onRetry(v));
    }

    public void onClose(View view)
    {
        navigateUp(R.id.loginRetryPopupFragment);
    }

    private void onRetry(View view)
    {
        // Analytics is logged before navigating, while this fragment's fields are still in use.
        pressingTryAgainAnalytics();
        navigateToNextPopup(LoginRetryPopupFragmentDirections.actionLoginRetry());
    }

    private void pressingTryAgainAnalytics()
    {
        // Only an exact LOGIN match takes the first branch; a null or other origin is counted as
        // recovery.
        if (errorOrigin == AccountSyncErrorOrigin.LOGIN) {
            ColoringAnalytics.getInstance().pressedTryAgain(CommunityManager.socialId(), accountSyncManager.getSyncId());
        } else {
            ColoringAnalytics.getInstance().recoveryTryAgain(CommunityManager.socialId(), accountSyncManager.getSyncId());
        }
    }
}
