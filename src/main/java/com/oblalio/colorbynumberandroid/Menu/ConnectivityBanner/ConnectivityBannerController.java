/*
 * Drives a three-state connectivity banner on the main menu by cross-fading between one child view
 * per state. setupBannerView must run first to bind the views. changeBannerStateTo then posts each
 * change to the main thread and fades out the current state's view; only when that fade ends does
 * it record the new state and fade its view in. The banner appears when a non-connected state
 * arrives and remote config allows it, and it hides after the connected view finishes fading in.
 */
package com.oblalio.colorbynumberandroid.Menu.ConnectivityBanner;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.Utils;

public class ConnectivityBannerController {
    private View bannerView;
    private View connectedView;
    private View disconnectedView;
    /**
     * Starts as LOADING; it changes only when a fade-out ends, or at once when the banner is not
     * on screen.
     */
    private ConnectivityBannerState currentState = ConnectivityBannerState.LOADING;
    private View loadingView;
    private ImageView loading;
    private boolean bannerIsVisible = false;

    public void setupBannerView(View mainMenuView) {
        bannerView = mainMenuView;
        bannerView.setOnClickListener(this::onBannerClick);
        loadingView = bannerView.findViewById(R.id.connectivityBannerLoading);
        connectedView = bannerView.findViewById(R.id.connectivityBannerConnected);
        disconnectedView = bannerView.findViewById(R.id.connectivityBannerDisconnected);
        loading = bannerView.findViewById(R.id.connectivityLoadingIcon);
    }

    private void onBannerClick(View ignored) {
        try {
            NavDirections navAction = MainMenuFragmentDirections.openSyncOfflinePopup();
            Navigation.findNavController(bannerView).navigate(navAction);
        } catch (IllegalArgumentException | IllegalStateException illegalArgumentException) {
            // navigation not possible from the current destination; ignore the click
        }
    }

    public void updateBannerAppearance() {
        // Only a disconnected state is redrawn: the banner is forced visible without the remote
        // config check, and the loading view is faded out so that the disconnected view fades in.
        if (currentState == ConnectivityBannerState.DISCONNECTED) {
            bannerView.setVisibility(View.VISIBLE);
            bannerIsVisible = true;
            clearAllAnimation();
            fadeOutConnectivityView(loadingView, ConnectivityBannerState.DISCONNECTED);
        }
    }

    public void changeBannerStateTo(ConnectivityBannerState newState) {
        AppExecutors.getInstance().mainThread().execute(() -> {
            // Runs on the main thread because it touches views; a repeated state is ignored, as is
            // any call made before setupBannerView.
            if (newState == currentState || bannerView == null) return;
            if (!bannerIsVisible && newState != ConnectivityBannerState.CONNECTED && ColoringRemoteConfig.getInstance().connectivityBannerEnabled()) {
                bannerView.setVisibility(View.VISIBLE);
                bannerIsVisible = true;
            }

            // When the banner is not shown, only the state is recorded, so the next visible change
            // fades out from that state's view.
            if (!bannerView.isShown()) {
                currentState = newState;
                return;
            }

            // Cancels fades still running on any of the three views before a new one starts.
            clearAllAnimation();
            switch (currentState) {
                case LOADING:
                    fadeOutConnectivityView(loadingView, newState);
                    break;
                case CONNECTED:
                    fadeOutConnectivityView(connectedView, newState);
                    break;
                default:
                    fadeOutConnectivityView(disconnectedView, newState);
            }
        });
    }

    private void fadeOutConnectivityView(View fadingOutView, ConnectivityBannerState newState) {
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the old view, then hands over to fadeInConnectivityBanner, which is where
                // currentState actually changes.
                fadingOutView.setVisibility(View.GONE);
                fadeInConnectivityBanner(newState);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        Utils.fadeOutAnimation(fadingOutView, animationListener);
    }

    private void fadeInConnectivityView(View fadingInView) {
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fadingInView.setVisibility(View.VISIBLE);
                // currentState already holds the target state here, so the loading icon starts
                // rotating only when the loading view is the one fading in.
                if (currentState == ConnectivityBannerState.LOADING) {
                    Utils.infiniteRotationAnimation(loading, 1000);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reaching the connected state hides the whole banner once its fade-in completes,
                // so the next non-connected state can make the banner visible again.
                if (currentState == ConnectivityBannerState.CONNECTED) {
                    bannerView.setVisibility(View.GONE);
                    bannerIsVisible = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        Utils.fadeInAnimation(fadingInView, animationListener);
    }

    private void fadeInConnectivityBanner(ConnectivityBannerState newState) {
        currentState = newState;
        switch (currentState) {
            case LOADING:
                fadeInConnectivityView(loadingView);
                break;
            case CONNECTED:
                fadeInConnectivityView(connectedView);
                break;
            default:
                fadeInConnectivityView(disconnectedView);
        }
    }

    /**
     * Needs setupBannerView to have bound all three views first.
     */
    private void clearAllAnimation() {
        loadingView.clearAnimation();
        connectedView.clearAnimation();
        disconnectedView.clearAnimation();
    }

    public enum ConnectivityBannerState {
        DISCONNECTED,
        CONNECTED,
        LOADING
    }
}
