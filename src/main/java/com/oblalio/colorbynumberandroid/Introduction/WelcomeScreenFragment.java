/*
 * Runs the welcome screen: a pulsing welcome message and a four-second progress bar, after which
 * it opens the introduction image for painting or falls back to the main menu. onCreate fetches
 * the image's LiveData from ContentManager, and onCreateView starts the bar animation. When the
 * bar ends, the animationFinished flag is set and checkAnimationFinished runs. That check acts
 * only while the fragment is added, resumed and visible, and onResume repeats it, so a bar that
 * ends in the background leads to navigation once the screen resumes. Navigation errors from the
 * NavController are caught and ignored.
 */
package com.oblalio.colorbynumberandroid.Introduction;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.View.BaseFragment;

public class WelcomeScreenFragment extends BaseFragment {

    private View rootView;
    private boolean imageLoaded = false;
    /**
     * Set once the bar ends and never cleared, so each later onResume runs the navigation check
     * again.
     */
    private boolean animationFinished = false;
    private ImageObject image;
    private LiveData<ImageObject> imageLiveData;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        synchronized (this) {
            imageLiveData = Get.get(ContentManager.class).getImageObject(ColoringRemoteConfig.getInstance().introductionImageId(), true);
            image = imageLiveData.getValue();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (animationFinished)
            checkAnimationFinished();
    }

    private void animationFinished() {
        synchronized (this) {
            animationFinished = true;
            checkAnimationFinished();
        }
    }

    private void checkAnimationFinished() {
        // Returning here changes nothing; since animationFinished is already true, onResume calls
        // this method again when the screen comes back.
        if (!this.isAdded() || !this.isResumed() || !this.getUserVisibleHint())
            return;
        // Availability is checked when the bar ends rather than in onCreate, so an image that
        // became available during the 4 seconds still counts. PBN looks for a saved painting;
        // otherwise the image must be stored locally.
        // The row may load after onCreate, so the latest value is read here.
        image = imageLiveData.getValue();
        imageLoaded = image != null && (AppInfo.isPBN() ? PaintingManager.getInstance().paintingExists(image.getImageID()) : image.isAvailableLocally());
        MainActivity activity = (MainActivity) getActivity();
        synchronized (this) {
            // A null activity also takes the failure branch, even when the image itself is usable.
            if (imageLoaded && activity != null) {
                EventManager.getInstance().didShowIntroductionImage();
                goToPainting();
            } else {
                ColoringAnalytics.getInstance().introductionImageLoadFailed();
                //Loading the introduction image failed. Go to main menu.
                goToMainMenuFragment();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.welcome_screen_fragment, container, false);

        // The PBN build swaps in its own Lottie animation and image folder and moves the message
        // holder down by the dp60 dimension.
        if (AppInfo.currentApp == AppInfo.app.PBN) {
            LottieAnimationView welcomeAnimation = rootView.findViewById(R.id.welcomeImageAnimationView);
            welcomeAnimation.setImageAssetsFolder("welcome_pbn_lottie/images");
            welcomeAnimation.setAnimation("welcome_pbn_lottie.json");
            rootView.findViewById(R.id.welcomeMessageHolder).setTranslationY(getResources().getDimension(R.dimen.dp60));
        }

        // One 200-second animation toward scale 1.05; ReverseInterpolator turns it into a pulse
        // that grows and shrinks back every 4 seconds, 50 times in all.
        rootView.findViewById(R.id.welcomeMessageHolder).animate()
                .scaleX(1.05f)
                .scaleY(1.05f)
                .setInterpolator(new ReverseInterpolator(2000))
                .setDuration(200000)
                .start();
        ((TextView) rootView.findViewById(R.id.welcomeLabel)).setText(getResources().getString(R.string.welcome_to_app_text).replace("%@", AppInfo.name()));
        ((TextView) rootView.findViewById(R.id.inviteLabel)).setText(R.string.welcome_invite_text);

        ProgressBar loadingProgressBar = rootView.findViewById(R.id.loadingWelcome);
        // A max of 1000 matches the animator's 0 to 1000 range, so the bar is full exactly when
        // the 4000 ms run ends; the decelerate interpolator fills it fast at first and slowly near
        // the end.
        loadingProgressBar.setMax(1000);
        int animationDuration = 4000;

        ValueAnimator animator = new ValueAnimator();
        animator.setIntValues(0, 1000);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            int animatedValue = (Integer)animation.getAnimatedValue();
            loadingProgressBar.setProgress(animatedValue);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        animator.start();
        return rootView;
    }

    public void goToPainting() {
        // Reached only when imageLoaded is true, so image is non-null here; PBN-type images go
        // through the paintingFragmentOpen action, others through paintingFragment.
        if (image.isPBNImageType()) {
            goToPaintingImage();
        } else {
            goToPixelImage();
        }
    }

    public void goToPaintingImage() {
        // Passes -1 for both column and row, with "IntroductionImage" as placement and
        // "WelcomeScreen" as path.
        navigate(WelcomeScreenFragmentDirections.actionWelcomeScreenFragmentToPaintingFragmentOpen(-1, -1,
                image.getImageID(), "IntroductionImage", "WelcomeScreen"));
    }


    public void goToPixelImage() {
        NavDirections actions = WelcomeScreenFragmentDirections.actionWelcomeScreenFragmentToPaintingFragment(image.getImageID(), "IntroductionImage", -1, -1, "WelcomeScreen");
        // The directions object has no introductionImage argument, so the flag is added to a copy
        // of its Bundle, and navigation goes by action id plus that Bundle.
        Bundle dynamicBundle = actions.getArguments();
        dynamicBundle.putBoolean("introductionImage", true);
        try {
            NavHostFragment.findNavController(this)
                    .navigate(actions.getActionId(), dynamicBundle);
        } catch (IllegalStateException | IllegalArgumentException e) {
        }
    }

    public void goToMainMenuFragment () {
        navigate(WelcomeScreenFragmentDirections.actionWelcomeScreenFragmentToMainMenuFragment());
    }

    public void navigate(NavDirections actions) {
        // IllegalStateException (no NavController found) and IllegalArgumentException (action not
        // valid from the current destination) are swallowed, so the welcome screen simply stays
        // shown.
        try {
            NavHostFragment.findNavController(this)
                    .navigate(actions);
        } catch (IllegalStateException | IllegalArgumentException e) {
        }
    }

    /**
     * Maps the fraction of the 200000 ms animation to a triangle wave with one rise and fall per 2
     * * cycleDuration ms.
     */
    class ReverseInterpolator implements Interpolator {
        final float cycleDuration;

        ReverseInterpolator(float cycleDuration) {
            this.cycleDuration = cycleDuration;
        }

        @Override
        public float getInterpolation(float input) {
            // input * 200000 is the elapsed ms and must match setDuration; mod 4000, divided by
            // 2000, minus 1 gives -1 to 1, and 1 - |x| rises from 0 to 1 and falls back. Example:
            // input 0.005 is 1000 ms and gives 0.5; 0.01 is 2000 ms and gives 1, the full 1.05
            // scale; 0.02 is 4000 ms and gives 0 again.
            return -Math.abs((input * 200000) % (cycleDuration * 2) / (cycleDuration) - 1) + 1;
        }
    }
}
