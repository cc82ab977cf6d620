/*
 * Hosts the main menu: a ViewPager2 whose pages come from the view model's ordered activeTabs
 * list, driven by a bottom tab bar whose selections are written into MainMenuViewModel's current
 * tab. The view model must exist before anything else runs, so onAttach creates it before onCreate
 * builds the tab list and before the view is inflated. The current tab is the shared state: tab
 * taps, the startup community rule and the scrollToBonus broadcast all write it, and the observer
 * set up in onCreateView pushes each change back into the bottom controller. On return from
 * painting, share or canvas screens, the previous destination id selects which rating, survey,
 * interstitial or rewarded popup follows.
 */
package com.oblalio.colorbynumberandroid.Menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.view.OneShotPreDrawListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.transition.TransitionManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.Ads.AdsManager;
import com.oblalio.colorbynumberandroid.Analytics.Breadcrumb;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Canvas.CanvasFragment;
import com.oblalio.colorbynumberandroid.Coloring.ColoringFragment;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.DailyImage.DailyImagesFragment;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.GDPR.GDPRFragment;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Menu.ConnectivityBanner.ConnectivityBannerController;
import com.oblalio.colorbynumberandroid.Menu.Library.LibraryFragment;
import com.oblalio.colorbynumberandroid.Menu.Popups.CrossPromoFragment;
import com.oblalio.colorbynumberandroid.Menu.Popups.CrossPromoManager;
import com.oblalio.colorbynumberandroid.Menu.TabController.BottomNavigationController;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Rating.RatingPopupManager;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupFragment;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupManager;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedViewModel;
import com.oblalio.colorbynumberandroid.Share.ShareFragment;
import com.oblalio.colorbynumberandroid.Share.ShareSimplifiedFragment;
import com.oblalio.colorbynumberandroid.UserProfile.ProfileNavHostFragment;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.oblalio.colorbynumberandroid.View.BaseFragment;

import java.util.ArrayList;

/**
 * Receives tab bar callbacks through BottomNavigationListener and maps them onto view model state
 * and pager positions.
 */
public class MainMenuFragment extends BaseFragment implements BottomNavigationController.BottomNavigationListener {

    private static final String TAG = "MainMenuFragment";

    private MainMenuViewModel mViewModel;
    private ViewPager2 viewPager;
    private BottomNavigationController tabController;
    private FrameLayout bannerHolder;
    /**
     * Set once in onViewCreated from the library banner placement; it gates banner refresh in
     * onResume and onPause and banner removal in onDestroy.
     */
    private boolean bannerEnabled;
    /**
     * Class name of the screen the user just left, set by checkSourceFragment and consumed, then
     * cleared, in onViewCreated; null means no back-to-menu popups.
     */
    private String showInterstitialFrom;
    private RewardedViewModel rewardedViewModel;
    private RelativeLayout loadingView;
    private RelativeLayout transitionWhiteScreen;
    private View rootView;
    /**
     * Delay in milliseconds before the white transition screen is hidden; it becomes 0 when no
     * introduction image is pending.
     */
    private int timeToFadeTransition = -1; // -1 -> not set
    private ConnectivityBannerController connectivityBannerController;
    private AccountSyncManager accountSyncManager;

    public static MainMenuFragment newInstance() {
        return new MainMenuFragment();
    }

    /**
     * Resolves the placement on the calling thread, then decides and shows on the main thread.
     * Callers are tab changes, interstitials that were not shown and interstitials that failed to
     * display.
     */
    private void showRewardedPopupIfNeeded(String rewardedTag) {
        String placement = RewardedPopupManager.getInstance().getCorrespondingPlacementTag(rewardedTag);
        AppExecutors.getInstance().mainThread().execute(() -> {
            if(RewardedPopupManager.getInstance().shouldShowRewardedOnPlacement(placement)) {
                // The shared flag is set before the popup is pushed so the popup fragment can read
                // it when it starts.
                if (rewardedViewModel != null)
                    rewardedViewModel.setShouldShowPopup(true);
                StackController.getInstance().goTo(RewardedPopupFragment.newInstance());
                // Recorded only after the popup was actually pushed, so the manager's counting
                // follows real displays.
                RewardedPopupManager.getInstance().didShowReward();
            }
        });
    }

    private void showCrossPromoFragmentIfNeeded() {
        AppExecutors.getInstance().mainThread().execute(() -> {
            // Read inside the runnable because the fragment may be detached by the time the main
            // thread runs it.
            Context context = getContext();
            if (context == null)
                return;

            if (CrossPromoManager.shouldShowCrossPromo(context)) {
                CrossPromoManager.onPopupDisplayed(context);
                StackController.getInstance().goTo(new CrossPromoFragment());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on mViewModel, which onAttach has already created at this point in the fragment
        // lifecycle.
        initializeActiveTabs();
        AdsManager.getInstance().adsListener.registerInterstitialListener(interstitialMaxListeners);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (accountSyncManager != null) {
            // Sync routines are disposed both here and in onDestroy; the null check covers a view
            // that was never created.
            accountSyncManager.syncRoutineManagerDispose();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Breadcrumb.log("onCreateView: MainMenuFragment");
        View v = inflater.inflate(R.layout.fragment_main_menu, container, false);

        RelativeLayout tabContainer = v.findViewById(R.id.bottomTabController);
        // A new controller is built for every view, so tabController always refers to the views of
        // the latest inflation.
        tabController = new BottomNavigationController(tabContainer);
        tabController.init();
        tabController.setBottomNavigationListener(this);
        // Registered once per fragment, not per view: a bonus tapped on the daily reward screen,
        // while this view is gone, still switches the tab here.
        if (!updateUIRegistered) {
            // The flag stays true for the fragment's lifetime; the receiver is unregistered only
            // in onDestroy.
            updateUIRegistered = true;
            LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(updateUI, new IntentFilter("requestAchievementStarUpdate"));
            LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(updateUI, new IntentFilter("dailyRewardRefreshUI"));
            LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(updateUI, new IntentFilter("notificationUpdate"));
            LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(updateUI, new IntentFilter("scrollToBonus"));
        }

        viewPager = v.findViewById(R.id.mainViewPager);
        setupViewPager();

        // start on community
        int session = EventManager.getInstance().getSession();
        boolean isNetworkAvailable = Utils.isNetworkAvailable(v.getContext());
        if (!AppState.getInstance().isShowFirstScreen()) {
            if (isNetworkAvailable &&
                    ColoringRemoteConfig.getInstance().communityEnabled() &&
                    ColoringRemoteConfig.getInstance().openCommunityFromSessionX() != -1 &&
                    ColoringRemoteConfig.getInstance().openCommunityFromSessionX() <= session) {
                AppState.getInstance().setShowFirstScreen(true);
                mViewModel.setCurrentTab(BottomNavigationController.Tab.COMMUNITY);
                ColoringAnalytics.getInstance().appOpenInCommunity();
            } else {
                ColoringAnalytics.getInstance().appOpenInLibrary();
            }
        }

        // Applies the stored tab without animation first, so a recreated view shows the right tab
        // before any change is observed.
        tabController.setCurrentTab(mViewModel.getCurrentTab().getValue(), false);
        mViewModel.getCurrentTab().observe(getViewLifecycleOwner(), (BottomNavigationController.Tab tab) -> {
            // tabController still holds the outgoing tab here, because setCurrentTab(tab, true)
            // runs afterwards, so transitions are ended on the page being left.
            FragmentContainerView previousTabContainer = v.findViewById(tabController.getCurrentTab().getNavHostId());
            if (previousTabContainer != null) {

                //End all transitions on the container
                TransitionManager.endTransitions(previousTabContainer);

                //End all transitions on the container's first child
                View child = previousTabContainer.getChildAt(0);
                if (child instanceof ViewGroup) {
                    TransitionManager.endTransitions((ViewGroup) child);
                }
            }
            tabController.setCurrentTab(tab, true);

            // clear fragment
            if (mViewModel.isPendingClear(tab)) {
                // Deferred to the pager's next pre-draw so the tab's nav host is attached; it then
                // pops to the start destination and marks the stack cleared so this runs once per
                // request.
                OneShotPreDrawListener.add(viewPager, () -> {
                    onTabReselected(tab);
                    mViewModel.setStackCleared(tab);
                });
            }
        });

        loadingView = v.findViewById(R.id.loading_view);
        // Shared with the view model so other screens can reach the loading overlay.
        mViewModel.loadingView = loadingView;

        rootView = v;
        transitionWhiteScreen = v.findViewById(R.id.transition_white_screen);
        // With an introduction pending the white screen stays visible and timeToFadeTransition
        // stays -1 on a first creation, so the fade block below is skipped. Without one the value
        // becomes 0 and the screen is hidden on the next main loop pass.
        if (shouldShowIntroductionImage()) {
            transitionWhiteScreen.setVisibility(View.VISIBLE);
        } else {
            timeToFadeTransition = 0;
        }
        if (timeToFadeTransition >= 0 && transitionWhiteScreen.getVisibility() != View.GONE) {
            // The no-argument Handler binds to the current thread's looper, which is the main
            // thread during onCreateView.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                transitionWhiteScreen.setVisibility(View.GONE);
                timeToFadeTransition = 0;
            }, timeToFadeTransition);
        }

        // Scoped to the activity, so other fragments of the same activity see the popup flag set
        // in showRewardedPopupIfNeeded.
        rewardedViewModel = ViewModelProviders.of(getActivity()).get(RewardedViewModel.class);

        accountSyncManager = AccountSyncManager.getInstance(getContext());
        if (accountSyncManager != null) {
            if (accountSyncManager.shouldShowAccountSyncPopupAfterStartingGame()) {
                // The origin id is stored before navigating so the login popup knows which screen
                // opened it.
                accountSyncManager.setLoginPopupOriginFragmentId(R.id.mainMenuFragment);
                NavDirections action = MainMenuFragmentDirections.actionMainMenuFragmentToLoginProvidersPopupFragment();
                NavHostFragment.findNavController(this).navigate(action);
            }
            // Runs whether or not the login popup was opened, so the banner view is wired on every
            // view creation.
            accountSyncManager.setConnectivityBannerToController(v.findViewById(R.id.connectivityBanner));
        }

        return v;
    }

    private void setupViewPager() {
        viewPager.setAdapter(new FragmentStateAdapter(this) {

            @Override
            public int getItemCount() {
                // The list is rebuilt here if it is missing, so the adapter never reads a null
                // list.
                if (mViewModel.activeTabs == null) {
                    initializeActiveTabs();
                }
                return mViewModel.activeTabs.size();
            }

            @Override
            public Fragment createFragment(int position) {
                return fragmentForPosition(position);
            }
        });
        // Swiping is off; pages change only through setCurrentItem in onTabChanged.
        viewPager.setUserInputEnabled(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Scoped to this fragment, so the current tab and activeTabs survive view recreation while
        // the fragment lives.
        mViewModel = ViewModelProviders.of(this).get(MainMenuViewModel.class);
        MainMenuViewModel.currentDestinationId.postValue(R.id.mainMenuFragment);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the id is posted again below, because it reads which screen was the
        // current destination before returning here.
        checkSourceFragment();
        MainMenuViewModel.currentDestinationId.postValue(R.id.mainMenuFragment);
        bannerHolder = view.findViewById(R.id.ad_banner_container);

        bannerEnabled = AdsManager.getInstance().shouldShowBanner(AdsManager.BannerPlacement.libraryPlacement);
        if(bannerEnabled) {
            // The banner is attached once per view; auto refresh is started and stopped separately
            // with the resume state.
            AdsManager.getInstance().addBannerAdToView("MenuLocation", bannerHolder);
            bannerHolder.setVisibility(View.VISIBLE);
        }
        else {
            RelativeLayout tabContainer = view.findViewById(R.id.bottomTabController);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabContainer.getLayoutParams();
            // With no banner the tab bar is pinned to the bottom so the empty banner slot leaves
            // no gap.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tabContainer.setLayoutParams(layoutParams);

            bannerHolder.setVisibility(View.GONE);
        }
        showCrossPromoFragmentIfNeeded();

        if (showInterstitialFrom != null) {
            // The pending origin is cleared after use so a later view creation does not show the
            // same popups again.
            AdsManager.getInstance().adsListener.registerInterstitialListener(interstitialMaxListeners);
            showBackToMenuPopups(showInterstitialFrom);
            showInterstitialFrom = null;
        }

        if (!shouldShowIntroductionImage()) {
            return;
        }
        // Marked as shown before navigation, so later calls to shouldShowIntroductionImage return
        // false even if the image turns out invalid.
        EventManager.getInstance().didShowIntroductionImage();

        ViewTreeObserver vto = viewPager.getViewTreeObserver();
        // Waits for the first layout pass so navigation happens after the menu is laid out. The
        // listener removes itself, and a removal that throws IllegalStateException is ignored.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    vto.removeOnGlobalLayoutListener(this);
                } catch (IllegalStateException ignored) {}
                NavDirections action;
                if (ColoringRemoteConfig.getInstance().shouldPresentWelcomeScreenToIntroductionImage()) { // welcome
                    action = MainMenuFragmentDirections.actionMainMenuFragmentToWelcomeScreenFragment();
                } else {
                    // introduction image
                    String introductionImageId = ColoringRemoteConfig.getInstance().introductionImageId();
                    ContentManager contentManager = Get.get(ContentManager.class);
                    // getValue reads the current LiveData value, which can be null before content
                    // has loaded; a temporary image is then built from the same id.
                    ImageObject image = contentManager.getImageObject(introductionImageId, true).getValue();
                    if (image == null) {
                        image = contentManager.createTemporaryImageForIntroduction(ColoringRemoteConfig.getInstance().introductionImageId());
                    }

                    boolean isValid;
                    // Validity depends on the build: PBN builds check the painting store, other
                    // builds check local availability of the image.
                    if (AppInfo.isPBN()) {
                        isValid = PaintingManager.getInstance().paintingExists(image.getImageID());
                    } else {
                        isValid = image.isAvailableLocally();
                    }

                    if (!isValid) {
                        ColoringAnalytics.getInstance().introductionImageLoadFailed();
                        // Without a valid image there is no navigation, so the white screen shown
                        // for the introduction is removed here.
                        if (transitionWhiteScreen.getVisibility() == View.VISIBLE) {
                            transitionWhiteScreen.setVisibility(View.GONE);
                        }
                        return;
                    }
                    action = AppInfo.introductionImageAction(ColoringRemoteConfig.getInstance().introductionImageId());
                }
                try {
                    Bundle args = action.getArguments();
                    // Marks the destination as opened for the introduction; a navigation that
                    // throws IllegalArgumentException or IllegalStateException is dropped.
                    args.putBoolean("introductionImage", true);
                    NavHostFragment.findNavController(MainMenuFragment.this).navigate(action.getActionId(), args);
                } catch (IllegalArgumentException | IllegalStateException e) {
                }
            }
        });
    }

    private boolean shouldShowIntroductionImage() {
        // True only while the remote flag is on and the introduction has not been recorded as
        // shown.
        boolean remoteConfig = ColoringRemoteConfig.getInstance().isIntroductionImageEnabled();
        boolean shownIntroduction = EventManager.getInstance().shownIntroductionImage();
        return remoteConfig && !shownIntroduction;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner refresh runs only between onResume and onPause, and only when a banner was
        // attached.
        if(bannerEnabled)
            AdsManager.getInstance().startBannerAutoRefresh();
        Breadcrumb.log("onResume: MainMenuFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        if(bannerEnabled)
            AdsManager.getInstance().stopBannerAutoRefresh();
        Breadcrumb.log("onPause: MainMenuFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one-time registration in onCreateView.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateUI);

        if (accountSyncManager != null) {
            accountSyncManager.syncRoutineManagerDispose();
        }
        if(bannerEnabled) {
            AdsManager.getInstance().stopBannerAutoRefresh();
            // Stops refresh and detaches the banner from the holder it was added to in
            // onViewCreated.
            AdsManager.getInstance().removeBannerAdFromView(bannerHolder);
        }
    }

    private void checkSourceFragment()
    {
        // Any other destination leaves showInterstitialFrom null, so no back-to-menu popups
        // follow.
        switch (MainMenuViewModel.currentDestinationId.getValue()) {
            case R.id.paintingFragment:
            case R.id.paintingFragmentOpen:
                // show an ad when leaving the painting
                showInterstitialFrom = ColoringFragment.class.toString();
                // Both painting destinations share the ColoringFragment origin, which maps to the
                // ExitPainting placement.
                break;
            case R.id.shareFragment:
            case R.id.shareSimplifiedFragment:
                // show an ad when leaving the shareFragment
                showInterstitialFrom = ShareFragment.class.toString();
                break;
            case R.id.canvasFragment:
                // show an ad when leaving the canvasFragment
                showInterstitialFrom = CanvasFragment.class.toString();
                break;
        }
    }

    private TabPageFragment fragmentForPosition(int position) {
        return getFragmentForPosition(position);
    }

    @Override
    public void onTabSelected(BottomNavigationController.Tab tab) {
        // The observer in onCreateView does the tab switching; this only stores the choice and
        // offers a rewarded popup.
        mViewModel.setCurrentTab(tab);
        showRewardedPopupIfNeeded("rewardedOnChangeMenuTab");
    }

    @Override
    public void onTabReselected(BottomNavigationController.Tab tab) {
        try {
            NavController navHost = Navigation.findNavController(getActivity(), tab.getNavHostId());
            // Pops the tab's nav stack back to its graph start destination, keeping the start
            // itself; failures to find the nav host or graph are ignored.
            navHost.popBackStack(navHost.getGraph().getStartDestination(), false);
        } catch (IllegalArgumentException | IllegalStateException ignored) {
        }
    }

    @Override
    public void onTabChanged(BottomNavigationController.Tab tab) {
        String identifier = tab.getIdentifier();

        // The page position is the tab identifier's index in activeTabs, so pager order follows
        // initializeActiveTabs.
        int i = mViewModel.activeTabs.indexOf(identifier);

        // when the canvas is unavailable the import page is rebuilt
        if (!ColoringRemoteConfig.getInstance().isCanvasAvailable() && tab.getIdentifier().equals(BottomNavigationController.Tab.IMPORT.getIdentifier())) {
            // Forces the adapter to recreate the Import page, so getFragmentForPosition checks
            // canvas availability again.
            viewPager.getAdapter().notifyItemChanged(i);
        }

        viewPager.setCurrentItem(i, false);
    }

    private void initializeActiveTabs() {
        // The order here fixes page positions. With community on and daily images and profile off
        // the list is Library, Community, Import, Gallery, so Import sits at position 2.
        mViewModel.activeTabs = new ArrayList<>();

        mViewModel.activeTabs.add("Library");
        if(ColoringRemoteConfig.getInstance().communityEnabled())
            mViewModel.activeTabs.add("Community");
        if(ColoringRemoteConfig.getInstance().dailyImagesEnabled())
            mViewModel.activeTabs.add("Daily");
        if(ColoringRemoteConfig.getInstance().ionnCommunityProfileEnabled())
            mViewModel.activeTabs.add("Profile");
        mViewModel.activeTabs.add("Import");
        mViewModel.activeTabs.add("Gallery");
    }

    private TabPageFragment getFragmentForPosition(int pos) {
        // Any identifier without a case, including "Gallery", falls through to GalleryFragment.
        String identifier = mViewModel.activeTabs.get(pos);
        switch (identifier) {
            case "Library":
                return new LibraryFragment();
            case "Daily":
                return new DailyImagesFragment();
            case "Community":
                return new CommunityBaseFragment();
            case "Profile":
                return new ProfileNavHostFragment();
            case "Import":
                if (ColoringRemoteConfig.getInstance().isCanvasAvailable()) {
                    return new CreatePageFragment();
                } else { // Canvas unavailable (blocked)
                    // The replacement page comes from AppInfo, so its type depends on the build.
                    return AppInfo.importFragment();
                }
            default:
                return new GalleryFragment();
        }
    }

    /**
     * Called with the class name of the screen the user left. Nothing is shown while a GDPR or
     * blocking fragment is on top of the stack, or when the activity is gone.
     */
    public void showBackToMenuPopups(String origin) {

        StackController stackController = StackController.getInstance();
        Fragment topFragment = stackController.top();
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null)
            return;

        if (topFragment instanceof GDPRFragment || topFragment instanceof BlockingFragment)
            return;

        RatingPopupManager ratingPopupManager = RatingPopupManager.getInstance(activity);
        boolean showSurveyPopup = ratingPopupManager.shouldShowSurveyPopup(origin);

        // A survey takes precedence over a rating prompt; either one replaces the ad for this
        // return.
        if (ratingPopupManager.shouldShowRating() || showSurveyPopup) {
            if (showSurveyPopup) {
                ratingPopupManager.showSurveyPopupIfNecessary(activity, origin);
            } else {
                ratingPopupManager.showRatingPopup(stackController, activity);
            }
        } else {
            // ExitPainting is the default; a ShareSimplifiedFragment origin, for example, switches
            // to ExitShare and reads the sharing flag instead.
            String placementName = "ExitPainting";

            boolean shouldActivateAdPopup = ColoringRemoteConfig.getInstance().getAdsOnExitPainting();

            if (origin.equals(ShareFragment.class.toString()) || origin.equals(ShareSimplifiedFragment.class.toString())){
                placementName = "ExitShare";
                shouldActivateAdPopup = ColoringRemoteConfig.getInstance().getAdsOnExitSharing();
            } else if (origin.equals(CanvasFragment.class.toString())){
                placementName = "ExitCanvas";
                shouldActivateAdPopup = ColoringRemoteConfig.getInstance().getAdsOnExitCanvas();
            }
            if (shouldActivateAdPopup) {
                int shortDelay = 200;
                final String finalPlacementName = placementName;
                // After 200 ms on the main looper the interstitial is tried; if it is not shown,
                // the rewarded popup is offered using the placement name as its tag.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    if(!AdsManager.getInstance().showInterstitial(finalPlacementName)) {
                        Log.d("MainMenuFragment","showInterstitialInMainThread: Show rewarded");
                        showRewardedPopupIfNeeded(finalPlacementName);
                    }
                }, shortDelay);
            }
        }

        // Checked independently of the popups: when offline and blocking applies, a blocking
        // fragment is pushed and the connection is checked again.
        if (!stackController.isConnected && (stackController.shouldBlockInCurrentFragment() || ColoringRemoteConfig.getInstance().shouldBlockOfflineApp())) {
            stackController.pushBlockingFragment();
            stackController.verifyConnection();
        }
    }

    //region Broadcast Receivers
    private boolean updateUIRegistered = false;
    /**
     * Badge-related actions refresh the tab bar notifications; scrollToBonus goes through the view
     * model held by AppState rather than mViewModel.
     */
    private BroadcastReceiver updateUI = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                case "notificationUpdate":
                case "requestAchievementStarUpdate":
                case "dailyRewardRefreshUI":
                    if (tabController != null) {
                        tabController.updateUINotification();
                    }
                    break;
                case "scrollToBonus":
                    MainMenuViewModel viewModel = AppState.getInstance().getMainMenuViewModel();
                    if (viewModel != null) {
                        // The flag is set before switching tabs so the Library page can read it
                        // when it is shown.
                        viewModel.shouldScrollToBonus = true;
                        viewModel.setCurrentTab(BottomNavigationController.Tab.LIBRARY);
                    }
                    break;
            }
        }
    };
    //endregion

    private MaxAdListener interstitialMaxListeners = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {

        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {

        }

        @Override
        public void onAdHidden(MaxAd maxAd) {

        }

        @Override
        public void onAdClicked(MaxAd maxAd) {

        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {

        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            showRewardedPopupIfNeeded(maxAd.getPlacement());
        }
    };
}
