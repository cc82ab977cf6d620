/*
 * Shows a popup that sets a remote account's profile against the local painting count and lets the
 * user continue, close or cancel. onCreateView reads the RemoteUser from the "remoteUser" argument
 * and copies its fields. setupUserInfo then fills the views and setupListeners wires the three
 * buttons. Continue passes the remote user and the OVERWRITE origin on to the next popup. Close
 * and cancel log analytics, cancel the current login and navigate up, while a dialog cancel from
 * back press or an outside tap only logs analytics. The local completed count is read on the disk
 * executor and posted back to the main thread.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteUser;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.AccountSyncErrorOrigin;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.AccountSync.ViewModels.LoginViewModel;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.R;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import java.util.Locale;

public class LoginOverwritePopupFragment extends AccountSyncPopup {

    /**
     * Obtained from the app-wide provider in AppState rather than this fragment's own store, so
     * cancelCurrentLogin acts on the instance that provider hands out.
     */
    private LoginViewModel loginViewModel;
    /**
     * Kept whole because the continue button forwards it to the next popup.
     */
    private RemoteUser remoteUser;
    private String username;
    private String profilePictureUrl;
    private int paintedImagesCount;
    private int followersCount;
    /**
     * Holds the already formatted short date string, not the raw epoch value.
     */
    private String lastSync;

    private View rootView;

    private AccountSyncManager accountSyncManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginViewModel = AppState.getInstance().getViewModelProvider().get(LoginViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login_overwrite_popup, container, false);

        // Without arguments the fields keep their defaults, which are null strings and zero
        // counts, and the views show those.
        if (getArguments() != null) {
            remoteUser = (RemoteUser) getArguments().getSerializable("remoteUser");
            username = remoteUser.getUsername();
            profilePictureUrl = remoteUser.getProfilePictureUrl();
            paintedImagesCount = remoteUser.getPaintedImagesCount();
            followersCount = remoteUser.getFollowersCount();
            // The epoch millis are converted in the device's zone before formatting, so the day
            // can vary by zone; for example 0 is 1 January 1970 in UTC but 31 December 1969 in
            // zones west of UTC.
            final LocalDateTime lastSyncDateTime = Instant.ofEpochMilli(remoteUser.getLastSync()).atZone(ZoneId.systemDefault()).toLocalDateTime();
            lastSync = getLocalizedFormattedDate(lastSyncDateTime);
        }

        setupUserInfo();
        setupListeners();
        // Fetched after the listeners are set, which still works because clicks only arrive once
        // this method has returned and the view is on screen.
        accountSyncManager = AccountSyncManager.getInstance(getContext());

        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // cancel runs on back press or an outside tap; it logs "outpopup" but, unlike the buttons,
        // does not cancel the login or navigate.
        return new Dialog(requireContext(), R.style.DefaultAlertDialog) {
            @Override
            public void cancel() {
                ColoringAnalytics.getInstance().cancelledAccountRecovery("outpopup", CommunityManager.socialId(), accountSyncManager.getSyncId());
                super.cancel();
            }
        };
    }

    /**
     * The SHORT style follows the device's default locale, so the order and separators of the date
     * change with the language setting.
     */
    private String getLocalizedFormattedDate(LocalDateTime lastSync) {
        final DateTimeFormatter formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
        return lastSync.format(formatter);
    }

    private void setupUserInfo() {
        if (getContext() != null) {
            ImageView profilePicture = rootView.findViewById(R.id.login_overwrite_avatar);
            // The URL has to be non-null, match the web URL pattern and be http or https;
            // otherwise the default avatar is loaded and no network request is made.
            boolean isValidImageUrl = profilePictureUrl != null && Patterns.WEB_URL.matcher(profilePictureUrl).matches() && URLUtil.isNetworkUrl(profilePictureUrl);

            if (!isValidImageUrl) {
                Glide.with(getContext())
                        .load(R.drawable.ic_default_profile)
                        .circleCrop()
                        .into(profilePicture);
            } else {
                // The default avatar is shown while loading and again if the download fails.
                Glide.with(getContext())
                        .load(profilePictureUrl)
                        .placeholder(R.drawable.ic_default_profile)
                        .error(R.drawable.ic_default_profile)
                        .circleCrop()
                        .into(profilePicture);
            }
        }

        TextView usernameTV = rootView.findViewById(R.id.login_overwrite_username);
        usernameTV.setText(username);

        TextView paintedImagesTV = rootView.findViewById(R.id.login_overwrite_login_images);
        // Formatting with Locale.US gives Western digits, so the text contains the same digits
        // String.valueOf produces and addBoldStyle can find them.
        String paintedImagesText = String.format(Locale.US, getText(R.string.login_overwrite_stats_images).toString(), paintedImagesCount);
        addBoldStyle(paintedImagesTV, String.valueOf(paintedImagesCount), paintedImagesText);

        TextView followersTV = rootView.findViewById(R.id.login_overwrite_login_followers);
        String followersText = String.format(Locale.US, getText(R.string.login_overwrite_stats_followers).toString(), followersCount);
        addBoldStyle(followersTV, String.valueOf(followersCount), followersText);

        TextView lastSyncTV = rootView.findViewById(R.id.login_overwrite_account_update);
        // This string is formatted in the default locale, unlike the two counts above.
        lastSyncTV.setText(String.format(getText(R.string.login_overwrite_last_update).toString(), lastSync));

        // The completed count is read on the disk executor. Until the main-thread post runs, the
        // description shows the layout's text. The post takes its string from the view, which keeps
        // its context after the popup is closed.
        AppExecutors.getInstance().diskIO().submit(() -> {
            int localCompletedPaintingsCount = Get.get(ContentManager.class).getCompletedCount();

            AppExecutors.getInstance().mainThread().execute(() -> {
                TextView loginDescription = rootView.findViewById(R.id.login_overwrite_login_description);
                loginDescription.setText(
                        String.format(loginDescription.getResources().getText(R.string.login_overwrite_description).toString(), localCompletedPaintingsCount)
                );
            });
        });

    }

    /**
     * Bolds the first occurrence of the number in the full text; for example "12 images" with "12"
     * gives the span 0 to 2. If the same digits appear earlier in the text, that earlier spot is
     * bolded instead.
     */
    private void addBoldStyle(TextView textView, String toBeBoldString, String toFullString) {
        int start = toFullString.indexOf(toBeBoldString);
        int end = start + toBeBoldString.length();

        final Spannable spannableText = new SpannableString(toFullString);
        spannableText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableText);
    }

    private void setupListeners() {
        rootView.findViewById(R.id.login_overwrite_close_btn).setOnClickListener(this::onCloseButton);
        rootView.findViewById(R.id.login_overwrite_popup_continue_btn).setOnClickListener(this::overwriteAccountData);
        rootView.findViewById(R.id.login_overwrite_popup_cancel_btn).setOnClickListener(this::onCancelButton);
    }

    /**
     * Both close and cancel end the login attempt and leave the popup; they differ only in the
     * analytics label.
     */
    private void onCloseButton(View v) {
        ColoringAnalytics.getInstance().cancelledAccountRecovery("closebutton", CommunityManager.socialId(), accountSyncManager.getSyncId());
        loginViewModel.cancelCurrentLogin();
        navigateUp(R.id.loginOverwritePopupFragment);
    }

    private void overwriteAccountData(View v) {
        ColoringAnalytics.getInstance().confirmAccountRecover(CommunityManager.socialId(), accountSyncManager.getSyncId());
        // The login is not cancelled here; the remote user and the OVERWRITE origin travel with
        // the action to the next popup.
        navigateToNextPopup(LoginOverwritePopupFragmentDirections.actionContinueOverwrite(remoteUser, AccountSyncErrorOrigin.OVERWRITE));
    }

    private void onCancelButton(View v) {
        ColoringAnalytics.getInstance().cancelledAccountRecovery("cancel", CommunityManager.socialId(), accountSyncManager.getSyncId());
        loginViewModel.cancelCurrentLogin();
        navigateUp(R.id.loginOverwritePopupFragment);
    }

}
