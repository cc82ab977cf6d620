/*
 * Builds and shows a popup banner for one achievement, with a single shared instance standing in
 * for every banner. A caller runs make(), which hides any banner still showing, inflates the
 * achievement layout, fills it through AchievementViewHolder and resets duration, gravity,
 * animation and placement flags. The caller may then adjust the setters before calling show().
 * show() creates a PopupWindow over the root view, defers the actual display to the root view's
 * message queue and, when duration is positive, schedules a timed dismissal. Because every call
 * mutates the same object, setters apply to whichever banner was made last.
 */
package com.oblalio.colorbynumberandroid.View;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalio.colorbynumberandroid.Achievements.Achievement;
import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.R;

import java.lang.ref.WeakReference;

public class AchievementsBanner {

    /**
     * Lazily created by make() or getInstance(); since it is static and reused, at most one
     * banner's settings are held at a time.
     */
    private static AchievementsBanner instance;
    private WeakReference<Activity> activity;
    private View rootView;
    private PopupWindow popupWindow;
    /**
     * Set true in show() and cleared by dismissBanner; make() reads it to decide whether an
     * earlier popup has to be hidden first.
     */
    private boolean showingBanner = false;
    private View popupView;
    private int gravity = TOP;
    private int duration = 0;
    private String TAG = getClass().getName();
    private Integer animationStyle;
    private boolean focusable;
    private boolean asDropDown;
    private boolean fillScreen;
    private AchievementViewHolder achievementViewHolder;
    private AchievementsBanner(){
    }

    /**
     * Reuses the static instance, so calling make() while a banner is visible replaces it rather
     * than stacking a second one.
     */
    public static AchievementsBanner make(View rootView, Activity context, Achievement achievement, int placement) {
        if (instance == null) {
            instance = new AchievementsBanner();
        } else if (instance.showingBanner) {
            // The old popup is captured and the dismissal posted to the old root view before
            // rootView is overwritten, so the posted task hides the earlier window and not the one
            // created by the next show().
            final PopupWindow oldPopupWindow = instance.popupWindow;
            instance.rootView.post(() -> {
                instance.dismissBanner(oldPopupWindow);
            });
            instance.showingBanner = false;
        }
        instance.rootView = rootView;
        instance.activity = new WeakReference<>(context);
        // With a null context nothing is inflated and popupView keeps its earlier value; show()
        // then returns at once because the weak reference is empty.
        if (context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            instance.popupView = inflater.inflate(R.layout.item_achievement, null);
            instance.setupToAchievement(achievement);
        }

        // A duration of 0 means autoDismiss schedules nothing, so the banner stays until touched
        // unless setDuration or the five-argument make() supplies a positive value.
        instance.setDuration(0);
        instance.setGravity(placement);
        // Must run after setGravity because it picks the style from gravity; for a gravity other
        // than TOP or BOTTOM the previous animationStyle is left as it was, which is null on first
        // use.
        instance.setAnimationstyle();
        instance.fillScreen = false;
        instance.asDropDown = false;
        return instance;
    }

    public void setupToAchievement(Achievement achievement){
        achievementViewHolder = new AchievementViewHolder(instance.popupView);
        achievementViewHolder.setupToAchievement(achievement);
    }

    public static AchievementsBanner make(View rootView, Activity context, Achievement achievement, int placement, int duration) {
        // make() always resets duration to 0, so the duration has to be applied after it returns.
        return make(rootView, context, achievement, placement).setDuration(duration);
    }

    public static AchievementsBanner getInstance() {
        if (instance == null) {
            instance = new AchievementsBanner();
        }
        return instance;
    }

    public AchievementsBanner setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public AchievementsBanner setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public static int TOP = Gravity.TOP;
    public static int BOTTOM = Gravity.BOTTOM;

    public int getGravity() {
        return this.gravity;
    }

    public AchievementsBanner setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public void setAsDropDown(boolean asDropDown) {
        this.asDropDown = asDropDown;
    }

    public boolean isAsDropDown() {
        return asDropDown;
    }

    public void setFillScreen(boolean fillScreen) {
        this.fillScreen = fillScreen;
    }

    public boolean isFillScreen() {
        return fillScreen;
    }

    public void dismissBanner() {
        try {
            popupWindow.dismiss();
            showingBanner = false;
            asDropDown = false;
        }catch (Exception e) {
            Log.e(TAG,e.toString());
        }
    }

    /**
     * The flag is cleared only when p is the current popup, so a delayed or posted dismissal of an
     * older window leaves the state of a newer banner untouched.
     */
    public void dismissBanner(PopupWindow p) {
        try {
            p.dismiss();
            if (p == popupWindow) {
                showingBanner = false;
            }
        }catch (Exception e) {
            Log.e(TAG,e.toString());
        }
    }

    public void show() {
        if (activity == null || activity.get() == null) {
            return;
        } else {
            showingBanner = true;
        }

        // 120 dp converted to pixels from the system density; for example, a density of 2.0 gives
        // 240 px, replaced by MATCH_PARENT when fillScreen is set.
        int height = (int) (120 * Resources.getSystem().getDisplayMetrics().density);
        if (this.fillScreen) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height, focusable);

        popupWindow.setTouchable(true);
        // Any touch on the popup dismisses the window captured here and is consumed by returning
        // true.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            final PopupWindow thisPopupWindow = popupWindow;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                thisPopupWindow.dismiss();
                return true;
            }
        });

        if (this.animationStyle != null) {
            popupWindow.setAnimationStyle(this.animationStyle);
        }

        // Display waits until the root view's queue runs; by then the activity may be finishing,
        // so it is checked again, and any failure while showing is reported to analytics rather
        // than thrown.
        this.rootView.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.get() != null && !activity.get().isFinishing() && rootView != null) {
                    try {
                        if (asDropDown) {
                            popupWindow.showAsDropDown(rootView, 0, 0);
                        } else {
                            popupWindow.showAtLocation(rootView, gravity, 0, 0);
                        }
                    } catch (Exception e) {
                        ColoringAnalytics.getInstance().onException(e);
                    }
                }
            }
        });
        autoDismiss(duration);
    }

    private AchievementsBanner setAnimationstyle() {
        if (this.gravity == TOP) {
            this.animationStyle = R.style.topAnimation;
        } else if (this.gravity == BOTTOM) {
            this.animationStyle = R.style.bottomAnimation;
        }
        return this;
    }

    /**
     * Duration is in milliseconds on the activity's main looper; the popup is captured now, so the
     * timer hides exactly this window even if a later make() and show() replaced the field.
     */
    private void autoDismiss(final int duration) {
        if (activity == null || activity.get() == null) {
            return;
        }
        if (duration > 0) {
            final PopupWindow p = this.popupWindow;
            new Handler(activity.get().getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissBanner(p);
                }
            }, duration);
        }
    }


    public class AchievementViewHolder {

        /**
         * A positive attribute in a state set means the state is on and a negated one means it is
         * off, so these two arrays switch the star's drawable between its completed and incomplete
         * states.
         */
        private final int[] STATE_COMPLETED = {R.attr.state_achievement_completed};
        private final int[] STATE_INCOMPLETED = {-R.attr.state_achievement_completed};
        View rootView;
        TextView titleLabel;
        TextView descriptionLabel;
        TextView progressLabel;
        ProgressBar progressBar;
        ImageView starImageView;
        ImageView achievementImage;
        ImageView notificationDot;

        AchievementViewHolder(View view) {
            this.rootView = view;
            this.titleLabel = view.findViewById(R.id.achievementTitle);
            this.descriptionLabel = rootView.findViewById(R.id.achievementDescription);
            this.progressLabel = rootView.findViewById(R.id.progressText);
            this.progressBar = rootView.findViewById(R.id.progressBar);
            this.starImageView = rootView.findViewById(R.id.star);
            this.achievementImage = rootView.findViewById(R.id.achievementIcon);
            this.notificationDot = rootView.findViewById(R.id.notificationDot);
        }

        /**
         * Restores default visibility and clears the colour filter so setupToAchievement only
         * needs to change what differs from those defaults.
         */
        void prepareToRecycle() {
            notificationDot.setVisibility(View.INVISIBLE);
            starImageView.setVisibility(View.VISIBLE);
            achievementImage.setColorFilter(null);
        }

        void setupToAchievement(Achievement achievement) {
            prepareToRecycle();

            AchievementsManager achievementsManager = AchievementsManager.getInstance();
            boolean completed = achievementsManager.isAchievementCompleted(achievement);
            boolean nextAchievementMilestoneReached = achievementsManager.isAchievementMilestoneReached(achievement);
            titleLabel.setText(achievementsManager.getAchievementTitle(achievement));
            descriptionLabel.setText(achievementsManager.getAchievementCurrentDescription(achievement));
            progressLabel.setText(achievementsManager.getCurrentProgressString(achievement));
            // A completed achievement fills the bar to whatever maximum it already has, while an
            // unfinished one rescales the bar to the current milestone value before setting
            // progress.
            if (completed) {
                progressBar.setProgress(progressBar.getMax());
                starImageView.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setMax(achievementsManager.getCurrentAchievementMilestoneValue(achievement));
                progressBar.setProgress(achievementsManager.getAchievementProgress(achievement));
            }
            starImageView.setImageState(nextAchievementMilestoneReached ? STATE_COMPLETED : STATE_INCOMPLETED, true);
            // Saturation 0 renders the icon in grayscale, used only when the achievement is
            // neither completed nor at its next milestone.
            if (!completed && !nextAchievementMilestoneReached) {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                achievementImage.setColorFilter(filter);
            }
            achievementImage.setImageDrawable(achievementsManager.getAchievementDrawable(achievement));
            starImageView.setImageResource(AchievementsManager.getInstance().getStarResourceId());
            starImageView.setBackground(AchievementsManager.getInstance().getStarBackground());
            // The dot appears only when the next milestone is reached but the achievement is not
            // yet completed.
            notificationDot.setVisibility(nextAchievementMilestoneReached && !completed ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
