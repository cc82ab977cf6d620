/*
 * Shows the splash layout and waits until the shared view model says the app is ready. If the
 * LiveData already holds true it proceeds at once; otherwise an observer tied to the view
 * lifecycle waits for true. Once ready, it prepares the introduction image if needed, runs
 * community and account sync according to remote-config flags, and then navigates a single time to
 * the main menu or the intro popup. The loadedRoot flag keeps later readiness signals from
 * navigating again.
 */
package com.oblalio.colorbynumberandroid.Splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.Preferences.ColoringPreferences;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.SharedViewModel;
import com.oblalio.colorbynumberandroid.Subscription.IPController;

public class SplashFragment extends Fragment {

    /**
     * Set only after navigate succeeds, so a navigation that throws leaves it false and a later
     * ready signal tries again.
     */
    private boolean loadedRoot = false;

    public SplashFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        if (getActivity() != null) {
            // Readiness comes from a SharedViewModel obtained through AppState's provider rather
            // than this fragment's own store.
            SharedViewModel viewModel = AppState.getInstance().getViewModelProvider().get(SharedViewModel.class);
            LiveData<Boolean> isAppReady = viewModel.isAppReady();
            // A null value means readiness has not been set yet, and it is handled like false by
            // falling through to the observer.
            if (isAppReady.getValue() != null && isAppReady.getValue()) {
                onAppReady();
            } else {
                // The observer is bound to the view lifecycle, so it stops with the view. It can
                // deliver true more than once, which is why onAppReady checks loadedRoot.
                isAppReady.observe(getViewLifecycleOwner(), ready -> {
                    if (ready) {
                        onAppReady();
                    }
                });
            }
        }

        return view;
    }

    private void onAppReady() {
        // Introduction progress is copied before any sync or navigation runs.
        prepareIntroductionIfNeeded();
        // The context is taken from the activity, then the fragment's context, and finally the
        // view's context.
        Context context = getActivity();
        if (context == null) {
            context = getContext();
        }
        if (context == null) {
            context = getView().getContext();
        }

        if(ColoringRemoteConfig.getInstance().communityEnabled()) {
            CommunityManager.getInstance(context).syncUser();
        }

        if(ColoringRemoteConfig.getInstance().accountSyncEnabled()) {
            // The sync manager singleton gets the application context, while the activity itself
            // is passed for loading the stored provider.
            AccountSyncManager.getInstance(context.getApplicationContext()).loadProviderFromStoredInfo(getActivity());
            // Sent only within the app, and only when account sync is enabled.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAppStartup"));
        }

        if (!loadedRoot) {
            loadRootFragment();
        }
    }

    private void prepareIntroductionIfNeeded() {
        // Both conditions must hold: remote config enables the image and EventManager reports that
        // it has not been shown yet.
        if (ColoringRemoteConfig.getInstance().isIntroductionImageEnabled() && !EventManager.getInstance().shownIntroductionImage()) {
            // The PBN app copies progress through PaintingManager, and other apps use the
            // ContentManager resolved by Get.
            if (AppInfo.currentApp == AppInfo.app.PBN) {
                PaintingManager.getInstance().copyPartialProgress(ColoringRemoteConfig.getInstance().introductionImageId());
            } else {
                Get.get(ContentManager.class).copyPartialProgress(ColoringRemoteConfig.getInstance().introductionImageId());
            }
        }
    }

    private void loadRootFragment() {
        // The main menu is the default target, replaced by the intro popup when IPController
        // allows it.
        NavDirections directions = SplashFragmentDirections.actionSplashFragmentToMainMenuFragment();

        if (IPController.shouldShowIntroPopup(getContext())) {
            // This is recorded before navigating, so the record stands even if the navigation
            // below throws.
            ColoringPreferences.shownIntroPopup(getContext());
            // "SplashScreen" becomes the popup's source argument, and useStackController keeps its
            // default of false.
            directions = SplashFragmentDirections.actionSplashFragmentToIntroPopupFragment("SplashScreen");
        }

        // findNavController throws IllegalStateException when no controller is found, and navigate
        // throws IllegalArgumentException for an action unknown at the current destination. Both
        // are reported to analytics instead of crashing.
        try {
            NavHostFragment.findNavController(this).navigate(directions);
            loadedRoot = true;
        } catch (IllegalStateException | IllegalArgumentException ex) {
            ColoringAnalytics.getInstance().onException(ex);
        }
    }
}
