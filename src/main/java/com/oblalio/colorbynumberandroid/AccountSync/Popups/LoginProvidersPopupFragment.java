/*
 * Shows the login provider choice as a dialog and drives one sign-in round trip. A provider button
 * logs analytics, locks the dialog behind a blocking panel, and asks the LoginViewModel to start a
 * Google or Facebook login. The fragment then subscribes to the view model's single login result
 * and routes it to the success, overwrite or error popup, or unlocks the dialog on cancel. The
 * view model comes from an app-wide provider rather than from this fragment, so a result still
 * pending when the view is rebuilt is subscribed to again from onCreateView.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteUser;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.AccountSyncErrorOrigin;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.LoginProvidersEnum;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.AccountSync.ViewModels.LoginViewModel;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginProvidersPopupFragment extends AccountSyncPopup
{
    private View rootView;
    private AccountSyncManager accountSyncManager;
    /**
     * Overlay shown while a login is in progress; setupLogin makes it visible and
     * cancelProviderPopup hides it again.
     */
    private ConstraintLayout blockPanel;
    LoginViewModel loginViewModel;
    /**
     * Subscription to the current login result; it is disposed before each resubscribe and when
     * the view is destroyed, so at most one subscriber acts on a result.
     */
    private Disposable loginDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        accountSyncManager = AccountSyncManager.getInstance(getContext());
        loginViewModel = AppState.getInstance().getViewModelProvider().get(LoginViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_login_providers_popup, container, false);
        blockPanel = rootView.findViewById(R.id.block_panel);

        // subscribeOnLoginResponse runs last so that a pending result, whose handlers use
        // blockPanel and the dialog, is observed only once the layout and listeners are in place.
        setupLayout();
        setupListeners();
        subscribeOnLoginResponse();

        return rootView;
    }

    private void subscribeOnLoginResponse()
    {
        // No login observable exists in the view model, so there is nothing to listen to;
        // setupLogin calls this again after starting a request.
        if (loginViewModel.getLoginSingleObservable() == null) {
            return;
        }

        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
        // Work runs on the io scheduler and the result is delivered on the main-thread executor,
        // since every branch below changes views or navigates.
        loginDisposable = loginViewModel.getLoginSingleObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(AppExecutors.getInstance().mainThread()))
                .subscribe(accountSyncResponse -> {
                    // The reset happens before the switch, so it is done even when the branch
                    // below navigates away from this popup.
                    loginViewModel.resetLoginSingleResponse();
                    switch(accountSyncResponse.getType()) {
                    case SUCCESS:
                        navigateToSuccess();
                        break;
                    case OVERWRITE:
                        navigateToOverwrite(accountSyncResponse.getRemoteUser());
                        break;
                    // CANCEL keeps the user on this popup and only unlocks it, so another provider
                    // can be chosen.
                    case CANCEL:
                        cancelProviderPopup();
                        break;
                    // FAILURE unlocks the popup and then opens the error popup with origin LOGIN
                    // (see navigateToError).
                    case FAILURE:
                        navigateToError();
                        break;
                    }
                });
    }

    /**
     * Undoes the lock set in setupLogin: hides the blocking panel and lets the dialog be cancelled
     * again; getDialog() may return null, hence the check.
     */
    private void cancelProviderPopup() {
        blockPanel.setVisibility(View.GONE);

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Provider visibility is applied once the view exists, hiding each button whose login the
        // remote config disables.
        updateProvidersLayout();
    }

    @Override
    public void onDestroyView()
    {
        // Dropping the subscription here stops a late result from touching views of a destroyed
        // layout; the field is set to null so the next subscribe starts clean.
        if (loginDisposable != null) {
            loginDisposable.dispose();
            loginDisposable = null;
        }
        super.onDestroyView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        // Dialog whose cancel() also logs the dismissal as "outpopup". Back press or a tap outside
        // calls cancel while the dialog is cancelable; the close and postpone buttons navigate up
        // directly and log their own reasons.
        return new Dialog(requireContext(), R.style.DefaultAlertDialog) {
            @Override
            public void cancel()
            {
                super.cancel();
                ColoringAnalytics.getInstance().dismissProviderSelection("outpopup", CommunityManager.socialId(), accountSyncManager.getSyncId());
            }
        };
    }

    private void setupLayout()
    {
        TextView postponeText = rootView.findViewById(R.id.login_providers_postpone_text);
        // The bitwise OR adds the underline while keeping the paint flags already set.
        postponeText.setPaintFlags(postponeText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void updateProvidersLayout()
    {
        FrameLayout buttonFacebook = rootView.findViewById(R.id.login_providers_popup_facebook_btn);

        if (ColoringRemoteConfig.getInstance().syncGoogleLoginDisabled()) {
            FrameLayout buttonGoogle = rootView.findViewById(R.id.login_providers_popup_google_btn);
            buttonGoogle.setVisibility(View.GONE);
        }
        if (ColoringRemoteConfig.getInstance().syncFacebookLoginDisabled()) {
            buttonFacebook.setVisibility(View.GONE);
        }
    }

    private void setupListeners()
    {
        rootView.findViewById(R.id.login_providers_close_btn).setOnClickListener(this::onCloseBtn);
        rootView.findViewById(R.id.login_providers_popup_google_btn).setOnClickListener(v -> setupLogin(LoginProvidersEnum.GOOGLE));
        rootView.findViewById(R.id.login_providers_popup_facebook_btn).setOnClickListener(v -> setupLogin(LoginProvidersEnum.FACEBOOK));
        rootView.findViewById(R.id.login_providers_postpone_btn).setOnClickListener(this::postponeLogin);
    }

    private void setupLogin(LoginProvidersEnum provider)
    {
        ColoringAnalytics.getInstance().pressedProvider(provider.name(),CommunityManager.socialId(),accountSyncManager.getSyncId());

        // Locks the popup while the provider login runs: the panel covers the buttons and the
        // dialog cannot be cancelled until cancelProviderPopup runs or the popup navigates away.
        blockPanel.setVisibility(View.VISIBLE);
        getDialog().setCancelable(false);

        if (provider.equals(LoginProvidersEnum.FACEBOOK)){
            loginViewModel.requestLoginToFacebook(accountSyncManager, getActivity());
            // The subscription follows the request, so subscribeOnLoginResponse reads the view
            // model's login observable after the request has run.
            subscribeOnLoginResponse();
        } else if (provider.equals(LoginProvidersEnum.GOOGLE)){
            loginViewModel.requestLoginToGoogle(accountSyncManager, getActivity());
            subscribeOnLoginResponse();
        } else {
            // Any other provider value starts no login, so the lock is released at once.
            blockPanel.setVisibility(View.GONE);
            getDialog().setCancelable(true);
        }
    }

    public void onCloseBtn(View view)
    {
        ColoringAnalytics.getInstance().dismissProviderSelection("closebutton", CommunityManager.socialId(), accountSyncManager.getSyncId());
        navigateUp(R.id.loginProvidersPopupFragment);
    }

    public void postponeLogin(View view)
    {
        ColoringAnalytics.getInstance().dismissProviderSelection("notnow", CommunityManager.socialId(), accountSyncManager.getSyncId());
        navigateUp(R.id.loginProvidersPopupFragment);
    }

    public void navigateToSuccess()
    {
        navigateToNextPopup(LoginProvidersPopupFragmentDirections.actionLoginSuccess());
    }

    public void navigateToError()
    {
        // Unlocks first, so the popup is usable again if the user comes back to it from the error
        // popup.
        cancelProviderPopup();
        navigateToNextPopup(LoginProvidersPopupFragmentDirections.actionLoginError(AccountSyncErrorOrigin.LOGIN));
    }

    public void navigateToOverwrite(RemoteUser remoteUser)
    {
        // The remote user becomes the overwrite popup's argument; actionOverwrite rejects null.
        navigateToNextPopup(LoginProvidersPopupFragmentDirections.actionOverwrite(remoteUser));
    }
}
