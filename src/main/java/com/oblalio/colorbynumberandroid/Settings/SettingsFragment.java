/*
 * Builds the settings screen: it inflates the layout, shows or hides each option row from
 * remote-config flags and feature checks, loads saved values into the toggles, and wires listeners
 * that write changes back to UserSettings, SyncManager, the audio player and analytics.
 * onCreateView runs a fixed sequence: bind views and compute viewsVisibility, apply visibility,
 * set toggle states, attach callbacks, then hide subscription-dependent rows. Each later step
 * reads state that an earlier one set. Local broadcasts ("unlockMade", "syncFailed",
 * "gamesAccountConnected") update the screen while it is shown and are unregistered in
 * onDestroyView. Account rows follow AccountSyncManager's logged-in LiveData, the username row
 * follows CommunityManager's user LiveData, and a section of debug actions appears only when
 * remote config enables cheats.
 */
package com.oblalio.colorbynumberandroid.Settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.applovin.sdk.AppLovinSdk;
import com.oblalio.colorbynumberandroid.Account.AccountManager;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.LoginProvidersEnum;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.AudioManager;
import com.oblalio.colorbynumberandroid.Cheats.AchievementsHelper;
import com.oblalio.colorbynumberandroid.Cheats.LanguageHelper;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.User;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.DSA.BanMessagesFragment;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.IntroPopup.IntroPopupFragment;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Subscription.IPController;
import com.oblalio.colorbynumberandroid.Sync.SyncManager;
import com.oblalio.colorbynumberandroid.Utils.ActivityUtils;
import com.oblalio.colorbynumberandroid.View.BaseFragment;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.textfield.TextInputLayout;

import io.embrace.android.embracesdk.Embrace;
import io.embrace.android.embracesdk.Severity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Every view field below is bound in initializeViewsReference during onCreateView, so none of them
 * may be used before that call runs.
 */
public class SettingsFragment extends BaseFragment {

    // Views
    private View rootView;

    private FrameLayout closeButton;
    private RelativeLayout  banner;
    private FrameLayout     getPremiumButton;
    /**
     * Container for the login button and provider name; onCreateView hides it entirely when
     * account sync is off.
     */
    private RelativeLayout  accountSession;
    private FrameLayout     loginButton;
    private LinearLayout    providerUsername;
    private ImageView       providerIcon;
    private TextView        providerUsernameLabel;
    private TextView        accountLabel;
    private LinearLayout    generalView;
    private RelativeLayout  removeAdsHolder;
    /**
     * A toggle widget used as a button: its click opens the premium screen, and the shared click
     * listener forces it back to unchecked.
     */
    private CompoundButton  removeAds;
    private RelativeLayout  syncGalleryHolder;
    /**
     * Its checked state drives sync through its change listener, so any setChecked call that flips
     * it also runs that listener, with analytics and SyncManager calls.
     */
    private CompoundButton  syncGallery;
    private RelativeLayout  resetAccountHolder;
    private Button          resetAccount;
    private RelativeLayout  showAchievementsNotificationHolder;
    private CompoundButton  showAchievementsNotifications;
    private LinearLayout paintExperienceView;
    private RelativeLayout  paintWrongPixelsHolder;
    private CompoundButton  paintWrongPixels;
    private RelativeLayout  vibrateWhenColoringHolder;
    private CompoundButton  vibrateWhenColoring;
    private RelativeLayout  soundEffectsHolder;
    private CompoundButton  soundEffects;
    private RelativeLayout  backgroundMusicHolder;
    private CompoundButton  backgroundMusic;
    private RelativeLayout  versionHolder;
    private TextView versionText;
    private RelativeLayout  privacyHolder;
    private TextView privacyText;
    private TextView termsOfUseText;
    private TextView usernameLabel;
    private ImageView bannerImageView;
    /**
     * Row opening the ban messages list; it is shown together with othersHeader only when the DSA
     * flag is on.
     */
    private RelativeLayout messagesHolder;
    private RelativeLayout othersHeader;
    private TextView messagesText;
    private Button deleteAccountBtn;
    private RelativeLayout deleteAccountHolder;


    /**
     * Maps a row view's id to whether remote config and feature checks allow that row. It is
     * filled in initializeViewsReference and read by setupVisibleViews, which unboxes each entry,
     * so every row looked up there must have an entry here.
     */
    HashMap<Integer, Boolean> viewsVisibility;

    // Calculated
    private AccountSyncManager accountSyncManager;
    /**
     * Registered in onCreateView and unregistered in onDestroyView; on each broadcast it re-runs
     * updateSubscriptionDependentViews.
     */
    private BroadcastReceiver unlockMadeReceiver;
    private BroadcastReceiver syncFailedReceiver;
    /**
     * Set only when sync is turned on without a signed-in Google account. It can stay null, so
     * onDestroyView checks it before unregistering.
     */
    private BroadcastReceiver gamesAccountConnectedReceiver;
    /**
     * Time in milliseconds of the last premium-screen push. Starting at 0 lets the first click
     * through, because the current time is far past 500.
     */
    private long presentedPSTimestamp = 0;

    // Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColoringRemoteConfig rc = ColoringRemoteConfig.getInstance();
        // accountSyncManager is created only when account sync is enabled (the account row shows
        // then); otherwise it stays null, and setupVisibleViews checks for that. The owner is the
        // fragment rather than the view, but LiveData delivers only once the fragment is started,
        // after onCreateView has set up the views.
        if (rc.accountSyncEnabled()) {
            accountSyncManager = AccountSyncManager.getInstance(getContext());
            accountSyncManager.getIsLoggedIn().observe(this, isLoggedInObserver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        ColoringAnalytics.getInstance().settingsShown();
        // The order of these five calls matters. setupVisibleViews reads the map filled by
        // initializeViewsReference. initializeSwitches sets toggle states before
        // initializeCallbacks attaches listeners, so loading saved values neither logs analytics
        // nor writes settings back. updateSubscriptionDependentViews comes last because it can
        // hide the remove-ads row that setupVisibleViews may have just shown.
        initializeViewsReference();
        setupVisibleViews();
        initializeSwitches();
        initializeCallbacks();
        updateSubscriptionDependentViews();

        // The debug section stays hidden as laid out unless remote config turns cheats on.
        if (ColoringRemoteConfig.getInstance().cheatsEnabled()) {
            setupCheats();
        }

        // Hides the whole account block when account sync is off; in that case onCreate never
        // created accountSyncManager.
        if(!ColoringRemoteConfig.getInstance().accountSyncEnabled()) {
            accountSession.setVisibility(View.GONE);
        }

        bannerImageView = rootView.findViewById(R.id.settingsBannerImage);
        // The banner artwork is picked at runtime from AppInfo rather than fixed in the layout.
        bannerImageView.setBackgroundResource(AppInfo.getNewSettingsBannerImage());

        // The receiver is kept in a field so onDestroyView can unregister the same instance. An
        // "unlockMade" broadcast that arrives while the screen is open re-checks the subscription
        // state at once.
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(unlockMadeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateSubscriptionDependentViews();
            }
        }, new IntentFilter("unlockMade"));

        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(syncFailedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unchecking fires syncGallery's change listener with false, which logs
                // disabledSync and calls SyncManager.disableSync, so the toggle and the sync state
                // move together.
                syncGallery.setChecked(false);
            }
        }, new IntentFilter("syncFailed"));

        FrameLayout usernameButton = rootView.findViewById(R.id.usernameHolder);
        if (ColoringRemoteConfig.getInstance().communityEnabled()) {
            usernameButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    usernameClickListener(v);
                }
            });

            LiveData<User> currentUser = CommunityManager.getInstance(getContext()).getUser();
            // Observing with the view lifecycle owner stops updates at onDestroyView, after which
            // usernameLabel would belong to a discarded view. Any value already present is applied
            // right away, so the label is filled during onCreateView instead of waiting for the
            // observer's first delivery.
            currentUser.observe(getViewLifecycleOwner(), this::onUpdateUser);
            if (currentUser.getValue() != null) {
                onUpdateUser(currentUser.getValue());
            }
            // The social id is shown under the name only in this community branch; otherwise
            // userIdLabel keeps its state from the layout.
            TextView userIdTextView = rootView.findViewById(R.id.userIdLabel);
            userIdTextView.setText(CommunityManager.socialId());
            userIdTextView.setVisibility(View.VISIBLE);
        } else {
            usernameButton.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removes the receivers registered in onCreateView so they stop touching this view once it
        // is destroyed. gamesAccountConnectedReceiver exists only if the sync toggle started a
        // sign-in.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(rootView.getContext());
        lbm.unregisterReceiver(unlockMadeReceiver);
        lbm.unregisterReceiver(syncFailedReceiver);
        if (gamesAccountConnectedReceiver != null)
            lbm.unregisterReceiver(gamesAccountConnectedReceiver);
        super.onDestroyView();
    }

    /**
     * Binds every view field and computes viewsVisibility. A row is allowed unless its
     * remote-config value equals "hidden". The sync, wrong-pixel, vibration, sound-effect and
     * music rows also need their feature check to be true. The delete-account entry takes its
     * remote boolean directly. Example: isSyncEnabled() true with getSettingsGallerySyncValue()
     * "hidden" gives false for syncGalleryHolder.
     */
    private void initializeViewsReference(){
        closeButton           = rootView.findViewById(R.id.settingsCloseButton);
        banner = rootView.findViewById(R.id.bannerSettings);
        getPremiumButton      = rootView.findViewById(R.id.getPremiumButton);
        accountSession        = rootView.findViewById(R.id.connectAccount);
        loginButton           = rootView.findViewById(R.id.connectAccountLoginBtn);
        accountLabel          = rootView.findViewById(R.id.connectAccountText);
        providerUsername      = rootView.findViewById(R.id.providerUsername);
        providerIcon          = rootView.findViewById(R.id.providerIcon);
        providerUsernameLabel = rootView.findViewById(R.id.providerUsernameLabel);
        generalView           = rootView.findViewById(R.id.generalSettings);
        removeAdsHolder       = rootView.findViewById(R.id.removeAdsHolder);
        removeAds             = rootView.findViewById(R.id.removeAdsToggle);
        syncGalleryHolder     = rootView.findViewById(R.id.syncGalleryHolder);
        syncGallery           = rootView.findViewById(R.id.syncGalleryToggle);
        resetAccountHolder    = rootView.findViewById(R.id.resetAccountHolder);
        resetAccount          = rootView.findViewById(R.id.resetButton);
        showAchievementsNotificationHolder = rootView.findViewById(R.id.achievementNotificationHolder);
        showAchievementsNotifications        = rootView.findViewById(R.id.achievementNotificationToggle);
        paintExperienceView = rootView.findViewById(R.id.paintExperienceSettings);
        paintWrongPixelsHolder = rootView.findViewById(R.id.paintWrongNumbersHolder);
        paintWrongPixels     = rootView.findViewById(R.id.paintWrongNumbersToggle);
        vibrateWhenColoringHolder = rootView.findViewById(R.id.vibrateWhenColoringHolder);
        vibrateWhenColoring = rootView.findViewById(R.id.vibrateWhenColoringToggle);
        soundEffectsHolder = rootView.findViewById(R.id.soundEffectsHolder);
        soundEffects = rootView.findViewById(R.id.soundEffectsToggle);
        backgroundMusicHolder = rootView.findViewById(R.id.backgroundMusicHolder);
        backgroundMusic = rootView.findViewById(R.id.backgroundMusicToggle);
        versionHolder         = rootView.findViewById(R.id.versionHolder);
        versionText           = rootView.findViewById(R.id.versionText);
        messagesHolder        = rootView.findViewById(R.id.messagesHolder);
        othersHeader          = rootView.findViewById(R.id.othersHeader);
        messagesText          = rootView.findViewById(R.id.messagesText);
        privacyHolder         = rootView.findViewById(R.id.privacyLinksHolder);
        privacyText           = rootView.findViewById(R.id.privacyLink);
        termsOfUseText        = rootView.findViewById(R.id.termsOfUseLink);
        usernameLabel         = rootView.findViewById(R.id.usernameLabel);
        // Both long-press listeners are field initializers, built when the fragment is
        // constructed, so they already exist when assigned here.
        rootView.findViewById(R.id.artistName)
                .setOnLongClickListener(OnArtistNameViewLongPressed);
        rootView.findViewById(R.id.userIdLabel)
                .setOnLongClickListener(OnUserIDViewLongPressed);
        deleteAccountHolder = rootView.findViewById(R.id.deleteHolder);
        deleteAccountBtn = rootView.findViewById(R.id.deleteAccountButton);
        ColoringRemoteConfig rc = ColoringRemoteConfig.getInstance();
        // The double-brace initializer creates an anonymous HashMap subclass whose instance block
        // reads the holder fields assigned above, so it must stay after the findViewById calls.
        // Keys are boxed view ids, which match the autoboxed getId() lookups in setupVisibleViews.
        viewsVisibility = new HashMap<Integer, Boolean>() {{
            put(Integer.valueOf(removeAdsHolder.getId()), !rc.getSettingsRemoveAdsValue().equals("hidden"));
            put(Integer.valueOf(syncGalleryHolder.getId()), rc.isSyncEnabled() && !rc.getSettingsGallerySyncValue().equals("hidden"));
            put(Integer.valueOf(resetAccountHolder.getId()), !rc.getSettingsResetAccountValue().equals("hidden"));
            put(Integer.valueOf(showAchievementsNotificationHolder.getId()), !rc.getSettingsAchievementsNotificationValue().equals("hidden"));
            put(Integer.valueOf(paintWrongPixelsHolder.getId()), rc.feedbackWrongRegionEnabled() && !rc.getSettingsPaintWrongPixelValue().equals("hidden"));
            put(Integer.valueOf(vibrateWhenColoringHolder.getId()), rc.isVibrateOnPaintingEnabled() && !rc.getSettingsVibrateWhenColoring().equals("hidden"));
            put(Integer.valueOf(soundEffectsHolder.getId()), AppInfo.paintingSoundsEnabled() && !rc.getSettingsSoundEffect().equals("hidden"));
            put(Integer.valueOf(backgroundMusicHolder.getId()), AppInfo.isSongEnabled() && !rc.getSettingsBackgroundMusic().equals("hidden"));
            put(Integer.valueOf(deleteAccountHolder.getId()), rc.getSettingsDeleteAccountValue());
        }};
    }

    /**
     * Shows the cheats section and wires its debug actions. Two spinners use their first item as a
     * prompt. Buttons consume purchases, send a test exception to analytics, crash the app after
     * confirmation, log an error message to Embrace, open the AppLovin mediation debugger, and
     * increment or reset achievements.
     */
    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    private void setupCheats() {
        rootView.findViewById(R.id.cheatsSettings).setVisibility(View.VISIBLE);
        Spinner localeSpinner = rootView.findViewById(R.id.localeSpinner);
        // Index 0 is the prompt entry, and codes with an underscore carry a region. Example:
        // "pt_BR" splits into language "pt" and region "BR", while "en" is applied with a null
        // region.
        final String[] localeItems = new String[]{"Language code", "en", "ar", "de", "es", "fr", "it", "ja", "ko", "pt_BR", "ru", "tr", "zh_CN", "zh_TW"};
        ArrayAdapter<String> localeAdapter = new ArrayAdapter<String>(rootView.getContext(), android.R.layout.simple_spinner_dropdown_item, localeItems);
        localeSpinner.setAdapter(localeAdapter);
        // The spinner reports its initial selection once laid out; selecting the prompt first
        // makes that callback hit the position-0 early return.
        localeSpinner.setSelection(0);
        localeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) return;
                Navigation.findNavController(view).navigateUp();
                String languageCode = localeItems[position];
                if (languageCode.split("_").length > 1)
                    LanguageHelper.applyLanguage(getActivity(), languageCode.split("_")[0], languageCode.split("_")[1]);
                else
                    LanguageHelper.applyLanguage(getActivity(), languageCode, null);
                // Recreating the activity rebuilds it so the newly applied language shows in its
                // resources.
                getActivity().recreate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Spinner ipSpinner = rootView.findViewById(R.id.ipSpinner);
        // The array has one slot more than the number of layout types, so position i maps to
        // LayoutType.values()[i - 1]. With three types the array has four entries, and position 1
        // shows the first type's name.
        String[] ipLayoutTypes = new String[IntroPopupFragment.LayoutType.values().length + 1];
        ipLayoutTypes[0] = "IP code";
        for (int i = 1; i < ipLayoutTypes.length; i++)
            ipLayoutTypes[i] = IntroPopupFragment.LayoutType.values()[i - 1].name();
        ArrayAdapter<String> ipAdapter = new ArrayAdapter<String>(rootView.getContext(), android.R.layout.simple_spinner_dropdown_item, ipLayoutTypes);
        ipSpinner.setAdapter(ipAdapter);
        ipSpinner.setSelection(0);
        ipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) return;
                // The layout type is passed by its enum name string, not as the constant.
                Fragment ip = IntroPopupFragment.newInstance(true, ipLayoutTypes[position], "Cheats");
                StackController.getInstance().goTo(ip);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Button consumeIAPButton = rootView.findViewById(R.id.consumeIapButton);
        consumeIAPButton.setOnClickListener(view -> onPressedConsumeIap(view));

        Button sendExceptionReportButton = rootView.findViewById(R.id.sendExceptionReportButton);
        sendExceptionReportButton.setOnClickListener(view -> {
            ColoringAnalytics.getInstance().onException(new RuntimeException("Cheat test"));
            Toast.makeText(getContext(), "Event sent", Toast.LENGTH_SHORT).show();
        });

        Button crashCheatButton = rootView.findViewById(R.id.crashCheatButton);
        crashCheatButton.setOnClickListener(view -> {
            new AlertDialog.Builder(rootView.getContext())
                    .setTitle("Crash")
                    .setMessage("Are you sure you want to crash your app?")
                    .setNeutralButton(R.string.cancel_text, null)
                    .setPositiveButton("100%", (dialog, which) -> {
                        // Thrown from a dialog callback on the main thread, so it is uncaught and
                        // terminates the app.
                        throw new RuntimeException("Crash cheat test");
                    }).show();
        });

        Button logErrorButton = rootView.findViewById(R.id.embraceButton);
        logErrorButton.setOnClickListener(view -> {
            Log.d("[embrace]", "logError");
            Embrace.getInstance().logMessage("There was an error!", Severity.ERROR);
        });

        Button maxDebuggerButton = rootView.findViewById(R.id.maxDebuggerButton);
        maxDebuggerButton.setOnClickListener(view -> {
            AppLovinSdk.getInstance(getActivity()).showMediationDebugger();
        });

        Button incrementAchievements = rootView.findViewById(R.id.incrementAchievementsButton);
        incrementAchievements.setOnClickListener(view -> {
            AchievementsHelper.incrementAchievements();
        });
        Button resetAchievements = rootView.findViewById(R.id.resetAchievementsButton);
        resetAchievements.setOnClickListener(view -> {
            AchievementsHelper.resetAchievements();
        });
    }

    /**
     * Applies viewsVisibility to each hideable row, decides whether the general and
     * paint-experience containers show, fills the version label, and sets up the account, privacy
     * and message rows. The lookups unbox map values, which works because initializeViewsReference
     * put an entry for each of these nine rows.
     */
    private void setupVisibleViews() {
        List<View> hideableOptions = new ArrayList<View>(Arrays.asList(removeAdsHolder, syncGalleryHolder,
                resetAccountHolder,
                showAchievementsNotificationHolder,
                paintWrongPixelsHolder,
                vibrateWhenColoringHolder,
                soundEffectsHolder,
                backgroundMusicHolder,
                deleteAccountHolder));
        for (View view : hideableOptions) {
            view.setVisibility(viewsVisibility.get(view.getId()) ? View.VISIBLE : View.GONE);
        }

        // The general section disappears only when all four of these entries are false. The
        // remove-ads row counts here, and updateSubscriptionDependentViews may still hide it
        // afterwards.
        boolean generalHidden = !viewsVisibility.get(removeAdsHolder.getId())
                && !viewsVisibility.get(syncGalleryHolder.getId())
                && !viewsVisibility.get(showAchievementsNotificationHolder.getId())
                && !viewsVisibility.get(resetAccountHolder.getId());
        // The paint-experience section shows if wrong-pixel painting or vibration is allowed. It
        // also shows for background music in PBN builds, or for sound effects otherwise. Example:
        // in a PBN build where only soundEffectsHolder is allowed, the section stays hidden even
        // though that row itself was set visible.
        boolean paintExperienceVisible = viewsVisibility.get(paintWrongPixelsHolder.getId())
                || viewsVisibility.get(vibrateWhenColoringHolder.getId());
        if (AppInfo.isPBN())
            paintExperienceVisible = paintExperienceVisible
                    || viewsVisibility.get(backgroundMusicHolder.getId());
        else
            paintExperienceVisible = paintExperienceVisible
                    || viewsVisibility.get(soundEffectsHolder.getId());
        generalView.setVisibility(generalHidden ? View.GONE : View.VISIBLE);
        paintExperienceView.setVisibility(paintExperienceVisible ? View.VISIBLE : View.GONE);

        try {
            // Formatting with Locale.US keeps Western digits whatever the device language;
            // versionName "1.2" with versionCode 34 reads "v1.2 (Build 34)". Either caught
            // exception leaves the layout's text unchanged, and a null context is what raises the
            // NullPointerException.
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionText.setText(String.format(Locale.US, "v%s (Build %d)", info.versionName, info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NullPointerException e) {}

        // With a manager, setupLoginField shows or hides the login, provider and delete rows from
        // the current logged-in value, which may still be null before the first emission. Without
        // a manager, both remaining branches hide the delete-account row.
        if (accountSyncManager != null)
            setupLoginField(accountSyncManager.getIsLoggedIn().getValue());
        else if (ColoringRemoteConfig.getInstance().accountSyncEnabled() && (accountSyncManager == null || !accountSyncManager.getIsLoggedIn().getValue()))
            deleteAccountHolder.setVisibility(View.GONE);
        else
            deleteAccountHolder.setVisibility(View.GONE);

        // Links are wired only when the privacy section is shown.
        if (ColoringRemoteConfig.getInstance().getPrivacyPolicyEnabled()) {
            privacyHolder.setVisibility(View.VISIBLE);
            setupPrivacyLinks();
        } else
            privacyHolder.setVisibility(View.GONE);

        // The others header and the messages row share one flag; the click handler is attached
        // only when they are visible.
        if (ColoringRemoteConfig.getInstance().getDSAEnabled()) {
            othersHeader.setVisibility(View.VISIBLE);
            messagesHolder.setVisibility(View.VISIBLE);
            setupBanMessages();
        } else {
            othersHeader.setVisibility(View.GONE);
            messagesHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Called from setupVisibleViews, from the logged-in observer and from accountDeletionRefresh;
     * a null value counts as logged out. Logged in, it hides the login button, shows the provider
     * name, and shows the delete row only if remote config allows. The Google logo is set only for
     * Google logins; otherwise the layout's icon stays. accountSyncManager is dereferenced only in
     * the logged-in branch.
     */
    private void setupLoginField(Boolean isLoggedIn) {
        if (isLoggedIn != null && isLoggedIn) {
            loginButton.setVisibility(View.GONE);
            accountLabel.setText(R.string.account_section_connected_with);
            providerUsername.setVisibility(View.VISIBLE);
            if (accountSyncManager.getProviderUserData().getLoginProvider() == LoginProvidersEnum.GOOGLE) {
                providerIcon.setImageResource(R.drawable.provider_google_logo);
            }
            String username = accountSyncManager.getProviderUserData().getDisplayName();
            providerUsernameLabel.setText(username);
            int deleteAccountVisibility = ColoringRemoteConfig.getInstance().getSettingsDeleteAccountValue() ? View.VISIBLE : View.GONE;
            deleteAccountHolder.setVisibility(deleteAccountVisibility);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            providerUsername.setVisibility(View.GONE);
            deleteAccountHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the whole row a tap target that pushes BanMessagesFragment through StackController
     * rather than the Navigation graph.
     */
    private void setupBanMessages() {
        messagesHolder.setClickable(true);
        messagesHolder.setOnClickListener(view -> {
            StackController.getInstance().goTo(new BanMessagesFragment());
        });
    }

    /**
     * Underlining ORs UNDERLINE_TEXT_FLAG into the existing paint flags, so other flags stay set.
     * The URLs are read from remote config at click time, not when the screen opens.
     */
    private void setupPrivacyLinks() {
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setClickable(true);
        privacyText.setPaintFlags(privacyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsOfUseText.setMovementMethod(LinkMovementMethod.getInstance());
        termsOfUseText.setClickable(true);
        termsOfUseText.setPaintFlags(termsOfUseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // With a Korean system language, only the privacy link is recolored and enlarged to 17sp;
        // the terms link keeps its style.
        if (LanguageHelper.isSystemLanguage(Locale.KOREAN)) {
            privacyText.setTextColor(Color.parseColor("#FD6D06"));
            privacyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
        privacyText.setOnClickListener(view -> {
            String privacyPolicyLink = ColoringRemoteConfig.getInstance().getPrivacyPolicyLink();
            ActivityUtils.safeOpenUrl(getContext(), privacyPolicyLink);
        });
        termsOfUseText.setOnClickListener(view -> {
            String termsOfUseLink = ColoringRemoteConfig.getInstance().getTermsOfUseLink();
            ActivityUtils.safeOpenUrl(getContext(), termsOfUseLink);
        });
    }

    /**
     * Loads stored values into the toggles. It must run before initializeCallbacks, or each
     * setChecked would fire a listener that logs analytics and writes the value back. removeAds is
     * not loaded because it acts as a button.
     */
    private void initializeSwitches() {
        UserSettings userSettings = UserSettings.getInstance();
        syncGallery.setChecked(SyncManager.getInstance().isEnabled());
        showAchievementsNotifications.setChecked(userSettings.shouldShowAchievementNotification());
        vibrateWhenColoring.setChecked(userSettings.shouldVibrateWhenColoring());
        paintWrongPixels.setChecked(userSettings.shouldPaintWrongRegion());
        soundEffects.setChecked(userSettings.shouldGenerateSoundEffectsWhenPainting());
        backgroundMusic.setChecked(userSettings.backgroundMusicEnabled());
    }

    /**
     * Attaches listeners to the close button, the toggles and the account buttons. The
     * achievement, vibration, wrong-pixel, sound and music toggles each log their option name with
     * the new value and then store it in UserSettings.
     */
    private void initializeCallbacks() {
        closeButton.setOnClickListener(view -> {
            Navigation.findNavController(view).navigateUp();
        });

        syncGallery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean active) {
                // Returns early without a context, because the sign-in lookup and the receiver
                // registration below both need one.
                if (getContext() == null) return;
                if (active) {
                    ColoringAnalytics.getInstance().pressedToEnableSync();
                    // Check if a Google account is signed in
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
                    // With no Google account, sync starts only after MainActivity's sign-in flow
                    // sends "gamesAccountConnected". The receiver unregisters itself after one
                    // delivery, so a later broadcast cannot activate sync again. Keeping it in the
                    // field lets onDestroyView remove it if it never arrives.
                    if (account == null) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        if (mainActivity != null) {
                            LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(gamesAccountConnectedReceiver = new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    activateSync();
                                    LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(this);
                                }
                            }, new IntentFilter("gamesAccountConnected"));
                            mainActivity.startSignInIntent();
                        }
                    } else {
                        activateSync();
                    }
                } else {
                    ColoringAnalytics.getInstance().disabledSync();
                    SyncManager.getInstance().disableSync();
                }
            }
        });

        // Shared by the premium button, the banner and the remove-ads toggle. It resets removeAds
        // to unchecked so the toggle never stays on after a tap. It then pushes the screen built
        // by IPController, at most once per 500 ms.
        View.OnClickListener premiumButtonLister = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAds.setChecked(false);
                // Example: a push at t=10000 stores that timestamp. A tap at 10300 fails 10300 >=
                // 10500 and is ignored, while a tap at 10600 passes and pushes again.
                if (new Date().getTime() >= presentedPSTimestamp + 500) {
                    presentedPSTimestamp = new Date().getTime();
                    Fragment pSFragment = IPController.createPSFragment("Settings:ClickOnSubscribe");
                    StackController.getInstance().push(pSFragment);
                }
            }
        };
        getPremiumButton.setOnClickListener(premiumButtonLister);
        banner.setOnClickListener(premiumButtonLister);
        removeAds.setOnClickListener(premiumButtonLister);

        loginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                sendLoginAnalytics();
                openLoginPopup();
            }
        });

        resetAccount.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Both guards stop the dialog from being built when the fragment has no context or
                // was detached from its activity.
                if (getContext() == null) return;
                if (isDetached()) return;

                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.reset_account_confirm_title)
                        .setMessage(R.string.reset_account_confirm_text)
                        .setNegativeButton(R.string.no_text, (dialog, which) -> {
                        })
                        .setPositiveButton(R.string.yes_text, (dialog, which) -> {
                            // After confirmation, steps run in this order: reset local account
                            // data, log the reset, re-sync the whole account when sync is on,
                            // return to the root screen, then send three local broadcasts asking
                            // the menu and the achievement displays to refresh.
                            AccountManager.resetAccount();
                            ColoringAnalytics.getInstance().resetedAccount();

                            if (SyncManager.getInstance().isEnabled()) {
                                SyncManager.getInstance().syncAllAccount(null);
                            }

                            StackController.getInstance().popToRoot();
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("requestMenuReload"));
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("achievementProgressChanged"));
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("requestAchievementStarUpdate"));
                        }).show();
            }
        });

        WeakReference<SettingsFragment> weakSelf = new WeakReference<>(this);
        deleteAccountBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                if (getContext() == null) return;
                if (isDetached()) return;

                // A confirmation dialog; only its positive button starts the deletion.
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(R.string.account_deletion)
                        .setMessage(R.string.account_deletion_warning)
                        .setNegativeButton(R.string.no_text, (dialog, which) -> {
                        })
                        .setPositiveButton(R.string.yes_text, (dialog, which) -> {
                            ColoringAnalytics.getInstance().pressedDeleteAccount();
                            // Uses the clicked view's context, which a View always holds, instead
                            // of the fragment's. The first callback gets a completion flag, and the
                            // second runs on failure and only shows a toast.
                            AccountManager.deleteAccountAndSetupNewLocal(v.getContext(), isCompleted -> {
                                // A false flag returns the account area to its logged-out look
                                // through accountDeletionRefresh. A true flag sends the same three
                                // broadcasts as a reset and shows a success toast.
                                if (!isCompleted) {
                                    accountDeletionRefresh();
                                } else {
                                    LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("requestMenuReload"));
                                    LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("achievementProgressChanged"));
                                    LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("requestAchievementStarUpdate"));
                                    Toast.makeText(v.getContext(), R.string.delete_account_success, Toast.LENGTH_SHORT).show();
                                }
                            }, () -> {
                                Toast.makeText(v.getContext(), R.string.delete_account_failed, Toast.LENGTH_SHORT).show();
                            });
                        }).create();
                alertDialog.show();
            }
        });

        showAchievementsNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ColoringAnalytics.getInstance().newSettingsChangedOption("AchievementNotification", isChecked);
                UserSettings.getInstance().setShouldShowAchievementNotification(isChecked);
            }
        });
        vibrateWhenColoring.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ColoringAnalytics.getInstance().newSettingsChangedOption("VibrateWhenColoring", isChecked);
                UserSettings.getInstance().setVibrateWhenColoring(isChecked);
            }
        });
        paintWrongPixels.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ColoringAnalytics.getInstance().newSettingsChangedOption("PaintWrongPixel", isChecked);
                UserSettings.getInstance().setPaintWrongRegionSetting(isChecked);
            }
        });
        soundEffects.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ColoringAnalytics.getInstance().newSettingsChangedOption("SoundEffects", isChecked);
                UserSettings.getInstance().setSoundEffectsOption(isChecked);
            }
        });
        backgroundMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ColoringAnalytics.getInstance().newSettingsChangedOption("BackgroundMusic", isChecked);
                // Playback changes only when the song feature is enabled; otherwise the setting is
                // just saved. stopMusic does nothing once music is off, so it runs first.
                if (!isChecked && AppInfo.isSongEnabled())
                    AudioManager.getInstance().stopMusic();
                UserSettings.getInstance().setBackgroundMusicOption(isChecked);
                if (isChecked && AppInfo.isSongEnabled())
                    AudioManager.getInstance().playMusic();
            }
        });
    }

    // Gets local progress to pass to ColoringAnalytics.pressedLogin
    private void sendLoginAnalytics() {
        // The content counts are fetched on the diskIO executor, and the analytics call is posted
        // to the main-thread executor with the values captured here.
        AppExecutors execs = AppExecutors.getInstance();
        execs.diskIO().submit(() -> {
            final ContentManager content = Get.get(ContentManager.class);
            final Integer completed = content.getCompletedCount();
            final Integer unfinished = content.getUnfinishedImagesCount();
            final Integer published = content.getSharedImagesCount();

            AppExecutors.getInstance().mainThread().execute(() -> {
                // Displayed images are completed minus unfinished: 12 completed and 4 unfinished
                // report 8.
                final Integer displayedColoredImages = completed - unfinished;
                final ColoringAnalytics cAnalytics = ColoringAnalytics.getInstance();
                final String nickname = CommunityManager.socialId();
                cAnalytics.pressedLogin(
                        completed,
                        displayedColoredImages,
                        published,
                        nickname,
                        accountSyncManager.getSyncId()
                );
            });
        });
    }

    // Navigates to the login providers popup
    private void openLoginPopup() {
        try {
            accountSyncManager.setLoginPopupOriginFragmentId(R.id.settingsFragment);
            NavDirections action = SettingsFragmentDirections.actionSettingsFragmentToLoginProvidersPopupFragment();
            NavHostFragment.findNavController(this).navigate(action);
        } catch (IllegalArgumentException ex) {
        } catch (IllegalStateException ex) {
        }

    }

    /**
     * This only ever hides rows. When subscriptions are disabled or the user is subscribed, the
     * banner and the remove-ads row go; otherwise both keep whatever setupVisibleViews set. It
     * runs at view creation and on each "unlockMade" broadcast.
     */
    private void updateSubscriptionDependentViews() {
        if (ColoringRemoteConfig.getInstance().isSubscriptionDisabled() || ColoringBilling.getInstance().isUserSubscribed()) {
            banner.setVisibility(View.GONE);
            removeAdsHolder.setVisibility(View.GONE);
        }
    }

    // Observes if user is logged in
    final Observer<Boolean> isLoggedInObserver = new Observer<Boolean>() {
        // Owned by the fragment from onCreate, so it can keep delivering across view recreation;
        // setupLoginField then updates the views bound from the current rootView.
        @Override
        public void onChanged(@Nullable final Boolean isLoggedIn) {
            setupLoginField(isLoggedIn);
        }
    };

    // Handling of consume IAP cheat
    private void onPressedConsumeIap(View pressSourceView) {
        if (getContext() == null) return;
        if (isDetached()) return;

        ColoringBilling coloringBilling = ColoringBilling.getInstance();
        coloringBilling.consumeAllIap();
    }

    private void activateSync() {
        // Runs with the toggle already checked, either by the user directly or after the sign-in
        // broadcast. Success only logs enabledSync.
        SyncManager.getInstance().activateSync(new SyncManager.SyncResponse() {
            @Override
            public void onSuccess() {
                ColoringAnalytics.getInstance().enabledSync();
            }

            @Override
            public void onFailure() {
                ColoringAnalytics.getInstance().syncFailed();
                // Uncheck the toggle so the user can try enabling sync again
                syncGallery.setChecked(false);
            }
        });
    }

    /**
     * Remote config picks one of two paths. One navigates to the change-name destination with
     * argument true. The other builds an inline dialog: an EditText of at most 20 characters
     * inside a TextInputLayout padded by R.dimen.dp20 on the left and right. The entered text goes
     * unmodified to CommunityManager.publishUsername; nothing here trims it or checks for empty
     * input.
     */
    private void usernameClickListener(View buttonView) {
        if (ColoringRemoteConfig.getInstance().ionnCommunityFirstScreenEnabled()) {
            try {
                NavDirections action = SettingsFragmentDirections
                        .actionSettingsFragmentToChangeYourNameFragment(true);
                NavHostFragment.findNavController(this).navigate(action);
            } catch (IllegalArgumentException ex) {
            } catch (IllegalStateException ex) {
            }
        } else {
            TextInputLayout textInputLayout = new TextInputLayout(rootView.getContext());
            textInputLayout.setPadding(
                    getResources().getDimensionPixelOffset(R.dimen.dp20), // Left
                    0, // Top
                    getResources().getDimensionPixelOffset(R.dimen.dp20), // Right
                    0 //Bottom
            );

            final Activity activity = getActivity();
            // Returns before building the dialog when there is no activity, because the dialog
            // strings below are read from it.
            if (activity == null) return;

            final EditText input = new EditText(rootView.getContext());
            input.setHint(activity.getString(R.string.new_name_text));
            input.setInputType(InputType.TYPE_CLASS_TEXT);

            // limit the name length to 20 characters
            int maxLength = 20;
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

            textInputLayout.addView(input);

            AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
            builder.setTitle(activity.getString(R.string.change_name_text));
            builder.setView(textInputLayout);

            builder.setPositiveButton(activity.getString(R.string.set_name_text), (dialog, which) -> {
                CommunityManager.getInstance(getContext()).publishUsername(input.getText().toString());
            });
            builder.setNegativeButton(activity.getString(R.string.cancel_text), (dialog, which) -> {
                dialog.cancel();
            });

            builder.show();
        }
    }

    /**
     * Called by the user LiveData observer and once directly from onCreateView. It sets the
     * display name and refreshes the social id shown beneath it.
     */
    void onUpdateUser(User userInfo) {
        usernameLabel.setText(userInfo.name);
        TextView userIdTextView = rootView.findViewById(R.id.userIdLabel);
        userIdTextView.setText(CommunityManager.socialId());
    }

    /**
     * Copies the social id, not the displayed name, to the clipboard, using it as both the clip
     * label and its text. It then shows username_copied_text formatted with that id. Returning
     * false leaves the long click unconsumed.
     */
    private View.OnLongClickListener OnArtistNameViewLongPressed = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            String text = CommunityManager.socialId();
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(text, text);
            clipboard.setPrimaryClip(clip);
            text = getString(R.string.username_copied_text, text);

            Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
            return false;
        }
    };

    /**
     * Long press copies CommunityManager.socialId() the same way and shows the same "copied"
     * message. Returning false leaves the long click unconsumed.
     */
    private View.OnLongClickListener OnUserIDViewLongPressed = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            String text = CommunityManager.socialId();
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(text, text);
            clipboard.setPrimaryClip(clip);
            text = getString(R.string.username_copied_text, text);

            Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
            return false;
        }
    };

    /**
     * Returns the account area to its logged-out look: the login button shows, the provider and
     * delete rows hide, and the name and id labels are emptied. The community LiveData is
     * untouched, so a later user update refills the labels.
     */
    private void accountDeletionRefresh(){
        setupLoginField(false);
        usernameLabel.setText("");
        TextView userIdTextView = rootView.findViewById(R.id.userIdLabel);
        userIdTextView.setText("");
    }
}
