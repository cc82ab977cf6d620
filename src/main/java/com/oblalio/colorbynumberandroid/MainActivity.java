/*
 * Hosts the app's single main screen: on create it initializes the app-wide singleton managers,
 * shows a splash, and waits for either an "abTestsHandled" broadcast, a 6-second fallback or an
 * introduction-image download before showing the root content through the fragment stack
 * controller. Lifecycle callbacks are forwarded to the stack controller and to the analytics,
 * billing, remote config, GDPR, notification and audio managers. Google sign-in results are turned
 * into local broadcasts. The class also animates stars and medals in the top frame layout, routes
 * the back button through nested navigation controllers, and reports critical memory trims to
 * analytics.
 */
package com.oblalio.colorbynumberandroid;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.transition.TransitionManager;

import com.airbnb.lottie.LottieAnimationView;
import com.oblalio.colorbynumberandroid.ABTest.ABTestManager;
import com.oblalio.colorbynumberandroid.ABTest.ColoringABTestManager;
import com.oblalio.colorbynumberandroid.Account.AccountManager;
import com.oblalio.colorbynumberandroid.Achievements.Achievement;
import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.Adjust.UAAnalyticsManager;
import com.oblalio.colorbynumberandroid.Ads.AdsManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Churn.ChurnManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.FileManagement.ContentFileRepository;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.DailyImage.DailyImagesManager;
import com.oblalio.colorbynumberandroid.DailyImage.DailyProgressManager;
import com.oblalio.colorbynumberandroid.DailyReward.Manager.DailyRewardManager;
import com.oblalio.colorbynumberandroid.DataManagement.ImageInfo;
import com.oblalio.colorbynumberandroid.DataManagement.ImageManager;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.GDPR.GDPRManager;
import com.oblalio.colorbynumberandroid.Menu.MainMenuViewModel;
import com.oblalio.colorbynumberandroid.Menu.TabController.BottomNavigationController;
import com.oblalio.colorbynumberandroid.Notification.ColoringNotifications;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.PBN.SimpleCallback;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupManager;
import com.oblalio.colorbynumberandroid.Settings.UserSettings;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Sync.SyncManager;
import com.oblalio.colorbynumberandroid.TutorialManager.TutorialManager;
import com.oblalio.colorbynumberandroid.Utils.NtpTime;
import com.oblalio.colorbynumberandroid.View.AchievementsBanner;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.eldatec.libs.analytics.AnalyticsInfoRetriever;
import com.eldatec.libs.notifications.NotificationInfo;
import com.eldatec.libs.remoteconfig.UpdateListener;

import io.embrace.android.embracesdk.Embrace;

import java.util.Collections;
import java.util.Date;

import javax.annotation.Nullable;

public class MainActivity extends AppCompatActivity implements ComponentCallbacks2 {

    /**
     * Created in setupFragmentStackController before any lifecycle callback other than onCreate,
     * so onStart, onResume, onPause and onStop can forward to it without a null check.
     */
    private StackController stackController;
    /**
     * One-shot guard read and set only by loadFirstFragment; once true, later calls from the
     * broadcast, the timer or the download callbacks do nothing.
     */
    private boolean loadFirstFragment = false;
    /**
     * Set by the remote config update listener when the introduction image will be shown on the
     * splash; while true, the "abTestsHandled" receiver does not load the first fragment, leaving
     * that to the download callback or the 6-second fallback.
     */
    private boolean waitForIntroductionImageDownload = false;

    private LottieAnimationView splashAnimationView;
    private ImageView appLogo;

    private GoogleSignInClient mGoogleSignInClient;

    private SharedViewModel sharedViewModel;
    private BroadcastReceiver abTestsHandledReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Vector drawables from resources are enabled through AppCompat only on API 21 and below.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Managers are initialized before super.onCreate because super.onCreate can recreate saved
        // fragments, which may already ask these singletons for their instances.
        this.initializeSharedUtils();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        this.bindVariables();
        this.setupFragmentStackController();

        this.handleInitializationEvents();

        this.webViewWarmup();

        // The remote config listener and the broadcast receiver are registered before anything can
        // trigger loadFirstFragment, so the wait flag can be set in time.
        this.setupIntroductionImage();
        this.setupInitializationWait();
        sharedViewModel = AppState.getInstance().getViewModelProvider().get(SharedViewModel.class);
        AppState.getInstance().setSharedViewModel(sharedViewModel);

        appLogo = this.getWindow().findViewById(R.id.appLogo);

        // For the CBN app the static logo is hidden and the Lottie splash plays from assets; other
        // apps show the static PBN icon instead, and both views are hidden in loadRootFragment.
        if (AppInfo.currentApp == AppInfo.app.CBN) {
            appLogo.setVisibility((View.INVISIBLE));
            this.splashAnimationView.setImageAssetsFolder("lottie_cbn_splash/images");
            this.splashAnimationView.setAnimation("cbn_splash_animation.json");

            this.splashAnimationView.playAnimation();
        } else {
            appLogo.setImageResource(R.drawable.pbn_icon);
        }
        this.startFiuThread();
    }

    private void setupInitializationWait() {
        // The receiver skips loading only while the introduction image is pending; otherwise the
        // first broadcast shows the root content.
        abTestsHandledReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (waitForIntroductionImageDownload) {
                    return;
                }
                loadFirstFragment();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(abTestsHandledReceiver, new IntentFilter("abTestsHandled"));

        // Fallback path: after the account deletion check calls back, the root content is loaded
        // 6000 ms later. This timer ignores waitForIntroductionImageDownload, so it also ends a
        // slow or never-finishing introduction download.
        AccountManager.checkForAccountDeletion(this, () -> new Handler().postDelayed(() -> loadFirstFragment(), 6000));
    }

    /**
     * Runs at most once, through loadFirstFragment. Remote-configured services are loaded first,
     * then the shared view model is told the app is ready.
     */
    private void loadRootFragment() {

        stackController.loadRemoteConfiguredServices(this);
        this.sharedViewModel.postAppReady(true);
        // Hiding is posted to the views so it runs on the UI thread even when loadFirstFragment
        // was reached from a callback on another thread.
        splashAnimationView.post(() -> splashAnimationView.setVisibility(View.GONE));
        appLogo.post(() -> appLogo.setVisibility(View.GONE));
    }

    private void bindVariables() {
        splashAnimationView = this.findViewById(R.id.splash_animation_view);

        // The sign-in client asks for the default games scope plus the email; it is used by both
        // signInSilently and startSignInIntent.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestEmail()
                .build());
    }

    private void initializeSharedUtils() {
        AppInfo.init();
        EventManager.init(this);
        GDPRManager.init(this);
        ColoringAnalytics.init(this);
        ColoringBilling.init(this);
        // Remote config takes the analytics manager, so ColoringAnalytics must be initialized
        // first; ColoringABTestManager below needs both, so it comes after them.
        ColoringRemoteConfig.init(this, ColoringAnalytics.getInstance().getAnalyticsManager());
        PaintingManager.init(this);
        ImageManager.init(this);
        AchievementsManager.init(this);
        SyncManager.init(this);
        AdsManager.init(this);
        ABTestManager.init(this);
        ColoringABTestManager.init(this, ColoringAnalytics.getInstance().getAnalyticsManager(), ColoringRemoteConfig.getInstance().getRemoteConfig());
        ColoringNotifications.init(this);
        ChurnManager.init(this);
        ChurnManager.getInstance().getSubscriptionStatus();
        DailyImagesManager.init(this);
        DailyProgressManager.init(this);
        TutorialManager.init(this);
        AudioManager.init(this);
        UserSettings.init(this);
        RewardedPopupManager.init(this);
        UAAnalyticsManager.init(this);

        Context applicationContext = getApplicationContext();
        // Registered as lazy factories that capture the application context rather than the
        // activity, so the objects are built on first request and do not hold this activity.
        Get.putLazy(ContentManager.class, () -> new ContentManager(applicationContext));
        Get.putLazy(ContentFileRepository.class, () -> new ContentFileRepository(applicationContext));


        // Each activity creation counts as a new session; the cross-promo flag is reset so it can
        // be shown again in this session.
        EventManager.getInstance().incrementSession();
        EventManager.getInstance().updateLastLogin();
        EventManager.getInstance().setCrossPromoDisplayed(false);
    }

    private void handleInitializationEvents() {
        // Last login is updated a second time here, after initializeSharedUtils already did so.
        EventManager.getInstance().updateLastLogin();
        // Reads the launch intent; a null result means the app was not opened from a notification
        // and nothing is reported.
        NotificationInfo notificationInfo = NotificationInfo.fromIntent(this.getIntent(), this);
        if (notificationInfo == null ) {
            return;
        }
        // Only a notification carrying both a title and a message is reported, with "" as the
        // default if either extra cannot be read.
        if (notificationInfo.hasExtra("notification_title") &&
                notificationInfo.hasExtra("notification_message")) {
            ColoringAnalytics.getInstance().enteredThroughNotification(
                    notificationInfo.getExtra("notification_title", ""),
                    notificationInfo.getExtra("notification_message", ""));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stackController.onStart(this, getSupportFragmentManager());
        ColoringAnalytics.getInstance().startSession(this);
        ColoringBilling.getInstance().onStart();
        ColoringRemoteConfig.getInstance().onStart();
        GDPRManager.getInstance().onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Time is resynced on every resume, before the stack controller and other managers react
        // to it.
        NtpTime.sync(this);
        stackController.onResume();
        GDPRManager.getInstance().onActivityResume();
        ColoringNotifications.getInstance().clearNotifications();

        AudioManager.getInstance().playMusic();
        // Silent sign-in runs only while remote config enables sync; its result is reported
        // through onConnected or onDisconnected.
        if (ColoringRemoteConfig.getInstance().isSyncEnabled()) {
            this.signInSilently();
        }

        // When Play services report anything other than SUCCESS, the platform's error dialog is
        // shown; its result comes back through onActivityResult with RC_GVS.
        int status = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS && "pbnGoogle".toLowerCase().contains("google")) {
            GoogleApiAvailability.getInstance()
                    .getErrorDialog(this, status, RC_GVS)
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stackController.onPause();

        // Notifications are scheduled when the user leaves and cleared again in onResume, and
        // music stops here and restarts in onResume.
        ColoringNotifications.getInstance().scheduleNotifications();
        AudioManager.getInstance().stopMusic();
        // If starting the reward count throws, for example because the manager has no instance
        // yet, the manager is initialized instead and no count is started on this pause.
        try {
            DailyRewardManager.getInstance().startCountIfNeeded();
        } catch (Exception e) {
            DailyRewardManager.init(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stackController.onStop();
        ColoringAnalytics.getInstance().endSession(this);
        ColoringRemoteConfig.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ColoringBilling.getInstance().onDestroy();
        // Pairs with the registration in setupInitializationWait so the local broadcast manager
        // drops its reference to this activity's receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(abTestsHandledReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results are forwarded to the shared view model so fragments observing it can
        // react.
        this.sharedViewModel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setupFragmentStackController() {
        stackController = StackController.newInstance(
                this,
                R.id.main_navigation_host,
                getSupportFragmentManager());
    }

    // Current activity is in foreground
    public boolean inForeground() {
        // Only RESUMED counts, so an activity that is started but paused, for example behind a
        // dialog, returns false.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /**
     * Public entry point reached from the receiver, the fallback timer and the introduction
     * download callbacks; the first caller wins and the rest return at once.
     */
    public void loadFirstFragment() {
        if (!loadFirstFragment) {
            loadFirstFragment = true;
            loadRootFragment();
        }
    }

    public void startSignInIntent() {
        // Interactive sign-in is refused while sync is disabled; otherwise the result arrives in
        // onActivityResult with RC_SIGN_IN.
        if (!ColoringRemoteConfig.getInstance().isSyncEnabled())
            return;
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    private void signInSilently() {
        // The listener is bound to this activity, so Play services removes it when the activity
        // stops.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
        task -> {
            if (task.isSuccessful()) {
                Log.d("LoginCall:", "signInSilently(): success");
                onConnected(task.getResult());
            } else {
                Log.d("LoginCall:", "signInSilently(): failure", task.getException());
                onDisconnected();
            }
        });
    }

    /**
     * Request codes that tell sign-in results and Play services dialog results apart in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 2;
    private static final int RC_GVS = 3;

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // Every activity result is forwarded to the shared view model before the sign-in case is
        // handled here.
        this.sharedViewModel.onAppResult(requestCode, responseCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task =
            GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult throws ApiException when sign-in failed or was cancelled; that case
                // sends "syncFailed" and shows the error.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                // With no message the dialog reads, for status code N, "Unknown error: Code N".
                if (message == null || message.isEmpty()) {
                    message = "Unknown error: " + "Code " + apiException.getStatusCode();
                }

                onDisconnected();
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        }
    }

    /**
     * The account is not used; listeners only learn through the "gamesAccountConnected" broadcast
     * that sign-in succeeded.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("gamesAccountConnected"));
    }

    private void onDisconnected() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("syncFailed"));
    }

    public void presentAchievementNotification(Achievement achievement) {
        // Posted to the main looper so callers on any thread can trigger the banner; it is
        // attached at the top of the decor root view with 3000 passed as its last argument.
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.d("[achievements]", "MainActivity: present");
            AchievementsBanner.make(this.getWindow().getDecorView().getRootView(), this, achievement, AchievementsBanner.TOP, 3000).show();
        });
    }

    /**
     * Called once an animation from popStar or popMedal ends, just before the animated view is
     * removed.
     */
    public interface OnAnimateCompletedListener {
        void onCompleted();
    }

    /**
     * Adds the view to the main frame layout at initialRect's position and size, then moves and
     * scales it onto finalRect over 1000 ms. Both rects need nonzero width and height for the
     * scale division. The caller's view becomes a child of the layout until the animation ends.
     */
    public void popStar(Rect initialRect, Rect finalRect, final ImageView starImage, @Nullable final MainActivity.OnAnimateCompletedListener listener) {
        final FrameLayout topLayout = findViewById(R.id.mainFrameLayout);
        starImage.setLayoutParams(new FrameLayout.LayoutParams(
        initialRect.width(),
                initialRect.height()));
        starImage.setX(initialRect.left);
        starImage.setY(initialRect.top);
        topLayout.addView(starImage);

        float scaleX = (float) finalRect.width() / initialRect.width();
        float scaleY = (float) finalRect.height() / initialRect.height();
        // Scaling happens around the view's center, so x is shifted by (1 - scale) * width / 2.
        // Example: width 100 to 50 at left 200 gives scaleX 0.5 and x = 200 - 25 = 175; the scaled
        // view then shows from 200 to 250.
        ViewPropertyAnimator animator = starImage.animate()
                .x(finalRect.left - ((1 - scaleX) * initialRect.width() / 2))
                .y(finalRect.top - (((1 - scaleY) * initialRect.height() / 2)))
                .scaleX(scaleX)
                .scaleY(scaleY)
                .setDuration(1000);
        // The listener runs before the view is removed, so it can still read the view's final
        // state.
        animator.withEndAction(() -> {
            if (listener != null)
                listener.onCompleted();
            topLayout.removeView(starImage);
        });
        animator.start();
    }

    /**
     * Uses the same target position as popStar but keeps scale 1 and runs for 500 ms, so the view
     * keeps its initial size and ends centered on finalRect's center.
     */
    public void popMedal(Rect initialRect, Rect finalRect, final ImageView starImage, @Nullable final MainActivity.OnAnimateCompletedListener listener) {
        final FrameLayout topLayout = MainActivity.this.findViewById(R.id.mainFrameLayout);
        starImage.setLayoutParams(new FrameLayout.LayoutParams(
        initialRect.width(),
                initialRect.height()));
        starImage.setX(initialRect.left);
        starImage.setY(initialRect.top);
        topLayout.addView(starImage);

        float scaleX = (float) finalRect.width() / initialRect.width();
        float scaleY = (float) finalRect.height() / initialRect.height();
        // With scale 1 the visible center is finalRect.left + finalWidth / 2. Example: width 100,
        // final width 50 at left 200 gives x = 175, so the view spans 175 to 275, centered at 225.
        ViewPropertyAnimator animator = starImage.animate()
                .x(finalRect.left - ((1 - scaleX) * initialRect.width() / 2))
                .y(finalRect.top - (((1 - scaleY) * initialRect.height() / 2)))
                .scaleX(1)
                .scaleY(1)
                .setDuration(500);
        animator.withEndAction(() -> {
            if (listener != null)
                listener.onCompleted();
            topLayout.removeView(starImage);
        });
        animator.start();
    }

    /**
     * When remote config allows it, the default WebView user agent is fetched on a new background
     * thread so the first WebView loads earlier, and the agent is reported to analytics. Any
     * failure is only printed.
     */
    private void webViewWarmup() {
        if (!ColoringRemoteConfig.getInstance().webViewWarmUpEnabled()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String ua = WebSettings.getDefaultUserAgent(getApplicationContext());
                    ColoringAnalytics.getInstance().webViewWarmUp(ua);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private boolean shouldShowIntroductionImage() {
        boolean enabled = ColoringRemoteConfig.getInstance().isIntroductionImageEnabled();
        boolean seen = EventManager.getInstance().shownIntroductionImage();
        // The introduction image is wanted only while remote config enables it and EventManager
        // has not recorded it as shown.
        return enabled && !seen;
    }

    private boolean willShowIntroductionOnSplash() {
        // When a welcome screen is to be presented before the introduction image, the splash does
        // not wait for the download.
        return this.shouldShowIntroductionImage() && !ColoringRemoteConfig.getInstance().shouldPresentWelcomeScreenToIntroductionImage();
    }

    private void setupIntroductionImage() {
        // Every update outcome reports the library order; only a finished update goes on to
        // prepare the introduction image.
        ColoringRemoteConfig.getInstance().addUpdateListener(new UpdateListener() {
            @Override
            public void onUpdateStarted() {
            }

            @Override
            public void onUpdateFinished() {
                String libraryOrder = ColoringRemoteConfig.getInstance().reverseLibraryOrder() ? "Reversed" : "Normal";
                ColoringAnalytics.getInstance().enteredAppWithLibraryOrder(libraryOrder);
                if (!shouldShowIntroductionImage()) return;
                if (willShowIntroductionOnSplash()) {
                    // Setting this blocks the "abTestsHandled" receiver, so the root content waits
                    // for the download below or the 6-second fallback.
                    waitForIntroductionImageDownload = true;
                }
                String imageId = ColoringRemoteConfig.getInstance().introductionImageId();

                ImageInfo image = ImageManager.getInstance().getImage(imageId);
                // If the catalog does not know the id, a placeholder entry tagged "introduction"
                // is built, a painting for PBN and an image otherwise.
                if (image == null) {
                    image = new ImageInfo(
                            imageId, AppInfo.isPBN() ? ImageInfo.ImageType.ImageTypePainting : ImageInfo.ImageType.ImageTypeImage,
                            new Date(), new Date(), true, Collections.singletonList("introduction"));
                }

                // Only missing content is downloaded, and both outcomes load the first fragment.
                // If the image or painting is already stored, nothing here calls
                // loadFirstFragment, so with the wait flag set the 6-second fallback shows the
                // root content.
                if (!image.isPBNImageType()) {
                    Object colorImage = ImageManager.getInstance().getColorImage(imageId);
                    if (colorImage == null) {
                        ImageManager.getInstance().getImage(imageId, new ImageManager.OnImageLoadedUI() {
                            @Override
                            public void onSuccess(Object image, boolean custom) {
                                loadFirstFragment();
                            }

                            @Override
                            public void onFail() {
                                loadFirstFragment();
                            }
                        });
                    }
                } else {

                    if (!PaintingManager.getInstance().paintingExists(image.getImageID())) {
                        PaintingManager.getInstance().downloadPainting(image.getImageID(), ImageType.ImageTypePainting, new SimpleCallback() {
                            @Override
                            public void onSuccess() {
                                loadFirstFragment();
                            }

                            @Override
                            public void onFailure() {
                                loadFirstFragment();
                            }
                        });
                    }
                }
            }

            @Override
            public void onUpdateUnnecessary() {
                String libraryOrder = ColoringRemoteConfig.getInstance().reverseLibraryOrder() ? "Reversed" : "Normal";
                ColoringAnalytics.getInstance().enteredAppWithLibraryOrder(libraryOrder);
            }

            @Override
            public void onUpdateFailed() {
                String libraryOrder = ColoringRemoteConfig.getInstance().reverseLibraryOrder() ? "Reversed" : "Normal";
                ColoringAnalytics.getInstance().enteredAppWithLibraryOrder(libraryOrder);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Callbacks registered with the dispatcher, for example by fragments, take priority over
        // the navigation handling below.
        if (this.getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            this.getOnBackPressedDispatcher().onBackPressed();
        } else {
            try {
                MainMenuViewModel mainMenuViewModel = AppState.getInstance().getMainMenuViewModel();

                NavController mainNavController = Navigation.findNavController(this, R.id.main_navigation_host);
                // On the main menu, a back press first goes up inside the current tab's own nav
                // graph, then pops to the previous tab, and only then asks to quit.
                if (mainNavController.getCurrentDestination().getId() == R.id.mainMenuFragment) {
                    if (mainMenuViewModel != null) {
                        BottomNavigationController.Tab tab = mainMenuViewModel.getCurrentTab().getValue();
                        // A nav host id of -1 means the tab has no nested navigation.
                        if (tab.getNavHostId() != -1) {
                            // Secondary menu on a tab
                            NavController tabMenuNavController = Navigation.findNavController(this, tab.getNavHostId());
                            if (tabMenuNavController != null) {
                                if (tabMenuNavController.navigateUp()) {
                                    return;
                                }
                            }
                        }

                        // Running transitions in the tab container and its first child are ended
                        // before switching tabs. With id -1 findViewById finds nothing and this
                        // step is skipped.
                        FragmentContainerView containerView = findViewById(tab.getNavHostId());
                        if (containerView != null) {
                            TransitionManager.endTransitions(containerView);

                            final View child = containerView.getChildAt(0);
                            if (child instanceof ViewGroup) {
                                TransitionManager.endTransitions((ViewGroup) child);
                            }
                        }

                        if (mainMenuViewModel.popTab()) {
                            return;
                        }
                    }
                    // Bottom navigation main menu
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.quit_text)
                            .setMessage(R.string.exit_confirmation)
                            .setPositiveButton(R.string.yes_text, (dialogInterface, i) -> finishApp())
                            .setNegativeButton(R.string.no_text, null)
                            .show();
                } else {
                    mainNavController.navigateUp();
                }
            } catch (IllegalArgumentException | IllegalStateException e) {
                super.onBackPressed();
            }
        }
    }

    private void finishApp() {
        // The quit is reported to analytics before finish().
        ColoringAnalytics.getInstance().onAppQuit();
        this.finish();
    }

    /**
     * Runs on the calling thread: the first-install id is logged and set as the Embrace user
     * identifier, so crash and session reports can be matched to that install.
     */
    private void startFiuThread() {
        String id = AnalyticsInfoRetriever.getFirstInstallId(this);
        Log.d("[fiu]", id);
        Embrace.getInstance().setUserIdentifier(id);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical level is reported, with available and total device memory in
        // bytes from ActivityManager.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(info);
            ColoringAnalytics.getInstance().onLowMemory(info.availMem, info.totalMem);
        }
    }
}
