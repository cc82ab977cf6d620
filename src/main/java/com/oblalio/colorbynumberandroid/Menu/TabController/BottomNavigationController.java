/*
 * Drives the app's bottom tab bar inside a RelativeLayout. The constructor reorders and hides tab
 * views according to remote config flags, and init then styles the bar, places the selection
 * indicator and wires the click handlers. A tap goes to onTabPressed, which only reports it to the
 * listener. The bar itself moves only through setCurrentTab, which either animates the change with
 * animateTabChange or snaps to it with updateIndicatorPosition. Both paths share currentTab and
 * the single running spring in translateAnimation, and a listener must be set before setCurrentTab
 * is called because that method uses it without a null check.
 */
package com.oblalio.colorbynumberandroid.Menu.TabController;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.Analytics.Breadcrumb;
import com.oblalio.colorbynumberandroid.DailyReward.Manager.DailyRewardManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

/**
 * This class controls and animates the tab bar in charge of the navigation of the application
 */
public class BottomNavigationController {

    /**
     * Each tab carries a numeric index, a string identifier used for lookup and logging, and a
     * navigation host view id, with -1 for tabs that have no host.
     */
    public enum Tab {
        LIBRARY(0,"Library",-1), COMMUNITY(1,"Community", R.id.community_navigation_host), DAILY(2,"Daily",-1), IMPORT(3,"Import",-1), GALLERY(4,"Gallery",-1), COUNT(5,"Count",-1), PROFILE(6, "Profile", R.id.profile_navigation_host);

        public int getIndex() {
            return index;
        }

        public String getIdentifier() {
            return identifier;
        }

        public int getNavHostId() {
            return navHostId;
        }

        private int index;
        private String identifier;
        private int navHostId;

        Tab(int index, String identifier, int navHostId) {
            this.index = index;
            this.identifier = identifier;
            this.navHostId = navHostId;
        }

        /**
         * Only values from 0 up to, but not including, COUNT's index return a tab, and the value
         * is used as a position in declaration order, not matched against the index field. For
         * example, 4 gives GALLERY, while 6 gives null even though PROFILE's index is 6.
         */
        public static Tab getTab(int value) {
            if(value < 0 || value >= Tab.COUNT.index) return null;
            return Tab.values()[value];
        }

        /**
         * Matching is exact and case-sensitive and stops at the first hit. An unknown or null
         * string matches nothing and returns null.
         */
        public static Tab getTabByString(String tab) {
            Tab result = null;

            for(Tab tb: Tab.values()) {
                if(tb.identifier.equals(tab)) {
                    result = tb;
                    break;
                }
            }

            return result;
        }

        /**
         * Changes the index on the shared enum constant for the whole process, which also moves
         * the upper bound that getTab reads from COUNT.
         */
        public void setIndex(int index) {
            this.index = index;
        }


    }

    private SpringAnimation translateAnimation = null;
    private Tab currentTab;
    private RelativeLayout rootLayout;
    private View selectionIndicator;
    private LinearLayout buttonsHolder;
    private BottomNavigationListener bottomNavigationListener;
    /**
     * Lift applied to the selected icon and its notification dot: minus 5 dp converted to pixels,
     * so a display density of 3 gives -15 px, moving the icon up.
     */
    private final float selectedIconTranslationY;

    public BottomNavigationController(RelativeLayout rootLayout){
        this.rootLayout = rootLayout;
        this.selectionIndicator = rootLayout.findViewById(R.id.selectionIndicator);
        this.buttonsHolder = rootLayout.findViewById(R.id.bottomSelectorsHolder);

        // Runs before tabs are hidden. Hiding looks views up by id, so it is unaffected by the new
        // child order.
        setupActiveTabsOrder();

        if(ColoringRemoteConfig.getInstance().communityEnabled() == false) {
            View view = rootLayout.findViewById(R.id.communityTabSelector);
            view.setVisibility(View.GONE);
        }

        if(ColoringRemoteConfig.getInstance().dailyImagesEnabled() ==false) {
            View view = rootLayout.findViewById(R.id.dailyTabSelector);
            view.setVisibility(View.GONE);
            // With the daily tab gone, the gallery label switches from the resized text view to
            // the regular one.
            rootLayout.findViewById(R.id.gallery_text_resized).setVisibility(View.GONE);
            rootLayout.findViewById(R.id.gallery_text).setVisibility(View.VISIBLE);
        }

        if(ColoringRemoteConfig.getInstance().ionnCommunityProfileEnabled()==false) {
            View view = rootLayout.findViewById(R.id.profileTabSelector);
            view.setVisibility(View.GONE);
        }

        DisplayMetrics displayMetrics = rootLayout.getResources().getDisplayMetrics();

        selectedIconTranslationY = -5.0f * displayMetrics.density;
    }

    /**
     * Order matters: setupIndicator sets currentTab to LIBRARY before animateTabChange(LIBRARY)
     * runs, so that call finds no change and only plays the indicator's bounce.
     */
    public void init(){
        setupItems();
        setupIndicator();
        setupListeners();
        animateTabChange(Tab.LIBRARY);
    }

    private void setupItems(){
        // When the canvas feature is available, the IMPORT tab is restyled as a create tab;
        // otherwise the layout's own icon and text stay.
        if(ColoringRemoteConfig.getInstance().isCanvasAvailable()==false) {
            return;
        }

        View tabSelector = tabToView(Tab.IMPORT);
        ImageView icon = (ImageView)tabSelector.findViewWithTag("icon");
        TextView label = (TextView)tabSelector.findViewWithTag("label");

        icon.setImageResource(R.drawable.create_icon);
        label .setText(R.string.create_text);
    }

    private void setupIndicator(){
        currentTab = Tab.LIBRARY;
        View tabSelector = tabToView(currentTab);
        ImageView icon = (ImageView)tabSelector.findViewWithTag("icon");
        icon.setTranslationY(selectedIconTranslationY);
        icon.setColorFilter(rootLayout.getResources().getColor(R.color.white));
        ((TextView)tabSelector.findViewWithTag("label")).setTextColor(rootLayout.getResources().getColor(R.color.colorAccent));

        // Tints the icon of every other child with the accent colour; their labels are left as the
        // layout defines them.
        for(int i = 0 ; i < buttonsHolder.getChildCount() ; ++i){
            View tab = buttonsHolder.getChildAt(i);
            ImageView I = (ImageView)tab.findViewWithTag("icon");
            if(tab != tabSelector) {
                I.setColorFilter(rootLayout.getResources().getColor(R.color.colorAccent));
            }
        }
        // The indicator's position depends on measured widths, so it is placed on the first global
        // layout pass. The listener then removes itself so the placement runs only once.
        selectionIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateIndicatorPosition();
                updateUINotification();
                selectionIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void setupListeners(){
        rootLayout.findViewById(R.id.libraryTabSelector).setOnClickListener(v -> onTabPressed(Tab.LIBRARY));
        rootLayout.findViewById(R.id.communityTabSelector).setOnClickListener(v -> onTabPressed(Tab.COMMUNITY));
        rootLayout.findViewById(R.id.dailyTabSelector).setOnClickListener(v -> onTabPressed(Tab.DAILY));
        rootLayout.findViewById(R.id.importTabSelector).setOnClickListener(v -> onTabPressed(Tab.IMPORT));
        rootLayout.findViewById(R.id.galleryTabSelector).setOnClickListener(v -> onTabPressed(Tab.GALLERY));
        rootLayout.findViewById(R.id.profileTabSelector).setOnClickListener(v -> onTabPressed(Tab.PROFILE));
    }

    public void setBottomNavigationListener(BottomNavigationListener bottomNavigationListener){
        this.bottomNavigationListener = bottomNavigationListener;
    }

    /**
     * Function in charge of change the order of the bar depending on remote config values
     */
    private void setupActiveTabsOrder(){
        // When the profile flag is on, the layout order is kept; otherwise the bar is rebuilt
        // below.
        if(ColoringRemoteConfig.getInstance().ionnCommunityProfileEnabled()==true && ColoringRemoteConfig.getInstance().ionnCommunityProfileEnabled() == true) {
            return;
        }

        LinearLayout tabBar = rootLayout.findViewById(R.id.bottomSelectorsHolder);
        int tabCount = tabBar.getChildCount();
        View[] aTabs = new View[tabCount];

        for(int index = 0;index < tabCount;index++) {
            aTabs[index] = tabBar.getChildAt(index);
        }

        // Children are re-added in the order 0, 2, 3, 1, 4, 5, so A B C D E F becomes A C D B E F.
        // The bar must hold at least six children.
        tabBar.removeAllViews();

        tabBar.addView(aTabs[0]);
        tabBar.addView(aTabs[2]);
        tabBar.addView(aTabs[3]);
        tabBar.addView(aTabs[1]);
        tabBar.addView(aTabs[4]);
        tabBar.addView(aTabs[5]);
    }

    public void updateUINotification() {
        // Posting to the main looper lets this be called from any thread while still touching
        // views on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(() -> {
            boolean dailyCollectable = false;
            boolean achievementCollectable = false;

            if(ColoringRemoteConfig.getInstance().getDailyRewardEnabled()) {
                dailyCollectable = DailyRewardManager.getInstance().canCollectNextPrize();
            }

            achievementCollectable = AchievementsManager.getInstance().isAnyAchievementCollectable();

            // The gallery notification dot shows when either a daily prize can be collected
            // (checked only while daily rewards are enabled) or any achievement is collectable.
            boolean show = dailyCollectable || achievementCollectable;

            rootLayout.findViewById(R.id.gallery_notification).setVisibility(show == true ? View.VISIBLE:View.GONE);
        });
    }

    /**
     * Views are found by id, so the result does not depend on the child order set in
     * setupActiveTabsOrder. COUNT falls to the default and yields the library selector.
     */
    private View tabToView(Tab tab){
        switch(tab){
            case LIBRARY:
                return rootLayout.findViewById(R.id.libraryTabSelector);
            case DAILY:
                return rootLayout.findViewById(R.id.dailyTabSelector);
            case IMPORT:
                return rootLayout.findViewById(R.id.importTabSelector);
            case GALLERY:
                return rootLayout.findViewById(R.id.galleryTabSelector);
            case COMMUNITY:
                return rootLayout.findViewById(R.id.communityTabSelector);
            case PROFILE:
                return rootLayout.findViewById(R.id.profileTabSelector);
            default:
                return rootLayout.findViewById(R.id.libraryTabSelector);
        }
    }

    private void animateImageTint(ImageView I, int from, int to){
        // ArgbEvaluator blends the alpha, red, green and blue channels separately, so the tint
        // passes through in-between colours rather than jumping.
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        colorAnim.addUpdateListener(animator -> I.setColorFilter((int)animator.getAnimatedValue()));
        colorAnim.start();
    }

    private void animateTextColor(TextView T, int to){
        // Starting from the label's current colour lets a new animation continue smoothly when an
        // earlier one was cut short.
        int from = T.getCurrentTextColor();
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        colorAnim.addUpdateListener(animator -> T.setTextColor((int)animator.getAnimatedValue()));
        colorAnim.start();
    }

    /**
     * Plays a two-step squash on the indicator: 150 ms stretching to 1.2 wide and 0.9 tall, then
     * 150 ms back to normal, keeping the final state. The horizontal pivot is the current tab's x
     * plus its pivot x, and the vertical pivot is the indicator's middle. When this runs from
     * setCurrentTab with animation, currentTab still holds the previous tab.
     */
    private void animateScale(final View bubble){
        final View tabSelector = tabToView(currentTab);
        final float initialX = tabSelector.getX() + tabSelector.getPivotX();

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 0.9f, Animation.ABSOLUTE, initialX, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(150);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 0.9f, 1.0f, Animation.ABSOLUTE, initialX, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(150);
                scaleAnimation.setFillAfter(true);
                bubble.startAnimation(scaleAnimation);
            }
        });
        bubble.startAnimation(scaleAnimation);
    }

    /**
     * Snaps every tab to its final look without animation and clears any running view animation on
     * the indicator first.
     */
    private void updateIndicatorPosition(){
        View targetButton = tabToView(currentTab);
        selectionIndicator.clearAnimation();
        // Centres the indicator on the target button. For example, a button at x 200 and 120 wide
        // with an 80-wide indicator gives 200 + (120 - 80) / 2 = 220.
        selectionIndicator.setX(targetButton.getX() + (targetButton.getWidth() - selectionIndicator.getWidth())/2f);

        // Every tab except COUNT is reset in this loop, including PROFILE.
        int max = Tab.values().length;

        for (int i = 0; i < max; i++)
        {
            Tab tab = Tab.values()[i];
            if (tab == Tab.COUNT)
            {
                continue;
            }

            View tabSelector = tabToView(tab);

            // Tabs hidden by remote config are GONE but still found, so they are reset too.
            if (tabSelector == null)
            {
                continue;
            }

            if (tabSelector != targetButton)
            {
                ImageView I = (ImageView) tabSelector.findViewWithTag("icon");
                I.setTranslationY(0);
                I.setColorFilter(rootLayout.getResources().getColor(R.color.colorAccent));

                ImageView Inotification = (ImageView) tabSelector.findViewWithTag("notificationDot");
                if (Inotification != null)
                    Inotification.setTranslationY(0);

                ((TextView) tabSelector.findViewWithTag("label")).setTextColor(rootLayout.getResources().getColor(R.color.app_text_default_black));
            }
        }

        ImageView icon = (ImageView)targetButton.findViewWithTag("icon");
        icon.setTranslationY(selectedIconTranslationY);
        icon.setColorFilter(rootLayout.getResources().getColor(R.color.white));

        // Only some tabs have a notification dot, so it is moved only when one is found.
        ImageView notification = (ImageView)targetButton.findViewWithTag("notificationDot");
        if(notification != null)
            notification.setTranslationY(selectedIconTranslationY);

        ((TextView)targetButton.findViewWithTag("label")).setTextColor(rootLayout.getResources().getColor(R.color.colorAccent));
    }

    /**
     * Animates the visual switch from currentTab to newTab but does not update currentTab, so the
     * caller must assign it afterwards. When newTab equals currentTab, only the bounce plays.
     */
    private void animateTabChange(Tab newTab){
        if(newTab != currentTab){
            View currentTabSelector = tabToView(currentTab);
            View newTabSelector = tabToView(newTab);

            // Only one spring runs at a time. A running one is cancelled so the indicator heads to
            // the newest target instead of fighting two springs.
            if(translateAnimation!=null){
                translateAnimation.cancel();
                selectionIndicator.clearAnimation();
            }

            // Springs the indicator's X to the centre of the new button, using the same centring
            // formula as updateIndicatorPosition. The low damping and stiffness give a slow,
            // slightly bouncing slide.
            translateAnimation = new SpringAnimation(selectionIndicator, DynamicAnimation.X, newTabSelector.getX() + (newTabSelector.getWidth() - selectionIndicator.getWidth())/2f);
            translateAnimation.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
            translateAnimation.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
            translateAnimation.start();
            // Clearing the field when the spring ends or is cancelled tells the next call that
            // nothing is running.
            translateAnimation.addEndListener((animation, canceled, value, velocity) -> translateAnimation = null);

            //Update new selected item
            ImageView iconToFrontOld = (ImageView)newTabSelector.findViewWithTag("icon");
            iconToFrontOld.animate().translationY(selectedIconTranslationY);
            // The tints run from fixed colours rather than the icons' current tint, so an
            // interrupted change restarts from the accent or white endpoint.
            animateImageTint(iconToFrontOld,rootLayout.getResources().getColor(R.color.colorAccent), rootLayout.getResources().getColor(R.color.white));

            //Update old selected item
            ImageView iconToBackOld = (ImageView)currentTabSelector.findViewWithTag("icon");
            iconToBackOld.animate().translationY(0f);
            animateImageTint(iconToBackOld ,rootLayout.getResources().getColor(R.color.white), rootLayout.getResources().getColor(R.color.colorAccent));

            // Only the gallery tab's dot follows its icon up and down. That tab must contain a
            // view tagged notificationDot, since it is used without a null check.
            if(newTab == Tab.GALLERY) {
                ImageView Inotification = (ImageView)newTabSelector.findViewWithTag("notificationDot");
                Inotification.animate().translationY(selectedIconTranslationY);
            }

            if(currentTab == Tab.GALLERY && newTab != Tab.GALLERY) {
                ImageView Inotification = (ImageView)currentTabSelector.findViewWithTag("notificationDot");
                Inotification.animate().translationY(0);
            }

            TextView Tfront = (TextView)newTabSelector.findViewWithTag("label");
            animateTextColor(Tfront, rootLayout.getResources().getColor(R.color.colorAccent));

            TextView Tback = (TextView)currentTabSelector.findViewWithTag("label");
            animateTextColor(Tback, rootLayout.getResources().getColor(R.color.app_text_default_black));
        }

        animateScale(selectionIndicator);
    }

    /**
     * Tapping a different tab with a listener set only calls onTabSelected and returns. Neither
     * currentTab nor the bar changes until setCurrentTab is called. In every other case, the tap
     * plays the bounce on the current tab, after onTabReselected when a listener exists.
     */
    public void onTabPressed(Tab newTab){
        if(currentTab != newTab && bottomNavigationListener!=null){
            bottomNavigationListener.onTabSelected(newTab);
            return;
        }
        if(bottomNavigationListener!=null){
            bottomNavigationListener.onTabReselected(newTab);
        }
        animateTabChange(currentTab);
    }

    /**
     * onTabSelected reports a tap on a new tab, onTabChanged follows every setCurrentTab, and
     * onTabReselected reports a tap on the tab already selected.
     */
    public interface BottomNavigationListener {
        void onTabSelected(Tab newTab);
        void onTabChanged(Tab newTab);
        void onTabReselected(Tab newTab);
    }

    public Tab getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(Tab currentTab, boolean showAnimation) {
        Breadcrumb.log("setCurrentTab: "+ currentTab.identifier);
        // The animation has to run before the assignment because animateTabChange compares the new
        // tab with the old currentTab. With the old value overwritten first, it would see no
        // change.
        if(showAnimation) {
            animateTabChange(currentTab);
        }
        this.currentTab = currentTab;
        bottomNavigationListener.onTabChanged(currentTab);
        // The snap path runs after the assignment because updateIndicatorPosition reads currentTab
        // to choose the highlighted button.
        if(showAnimation == false) {
            updateIndicatorPosition();
        }
    }
}
