/*
 * Decides whether to offer an automatic finish of an imported or canvas image during painting, and
 * then carries out the user's answer. shouldShowPopup checks remote config flags, the image kind,
 * subscription or ad readiness and the daily and lifetime caps, and records which moment (enter or
 * exit) asked. showPopup navigates to the popup and raises the counters kept in private
 * SharedPreferences. The popup's buttons call back into onAccepted, onDenied and
 * onClosedAutoFinish, which log analytics and run the callbacks the painting screen registered
 * through the three set methods. Those callbacks must be set before the user answers, or the
 * matching action is skipped.
 */
package com.oblalio.colorbynumberandroid.AutoFinish;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.oblalio.colorbynumberandroid.Ads.AdsManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Coloring.ColoringFragmentDirections;
import com.oblalio.colorbynumberandroid.DataManagement.ImageManager;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AutoFinishManager {

    /**
     * Name of the SharedPreferences file that holds the skip flag, the counters and the
     * last-update time.
     */
    private static final String SHARED_PREFTS_PATH = "autoFinishImport";

    /**
     * Records which step of painting asked for the popup; its toString is sent with every
     * analytics event below.
     */
    public enum PaintingMoment {
        Enter,
        Exit
    }

    /**
     * Registered by the painting screen so that a subscriber who accepts gets the image filled in.
     */
    public interface AutoFinisher {
        void autoFinishImage();
    }

    /**
     * Lifetime count and last-update time are stored as long and the daily count as int, so each
     * key must be read with its matching getter.
     */
    private static final String KEY_SKIPPED_FIRST_TIME = "skippedFirstTime";
    private static final String KEY_LIFETIME_COUNT = "lifetimeCount";
    private static final String KEY_LAST_DATE_UPDATE = "lastDateUpdate";
    private static final String KEY_LAST_DATE_COUNT = "lastDateCount";

    /**
     * Private so callers go through getInstance.
     */
    private AutoFinishManager(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREFTS_PATH, Context.MODE_PRIVATE);
    }

    /**
     * Creates the shared instance lazily; the context only opens the preferences, so contexts
     * passed on later calls are ignored.
     */
    public static AutoFinishManager getInstance(Context context) {
        if (instance == null) {
            instance = new AutoFinishManager(context);
        }
        return instance;
    }

    public boolean shouldShowPopup(PaintingMoment paintingMoment, String imageId) {
        ColoringRemoteConfig coloringRemoteConfig = ColoringRemoteConfig.getInstance();

        // An image qualifies only when community is enabled, it is either an imported image whose
        // id lacks "repaint_" or a canvas image, it has not been shared, and its id lacks
        // "FrontCamera".
        boolean correctImage = coloringRemoteConfig.communityEnabled() &&
                (
                    (ImageManager.isImportImage(imageId) && !imageId.contains("repaint_")) ||
                    ImageManager.isCanvasImage(imageId)
                ) &&
                !ImageManager.getInstance().imageWasShared(imageId) &&
                !imageId.contains("FrontCamera");
        if(!coloringRemoteConfig.autoFinishImportEnabled() || !correctImage) {
            return false;
        }

        // Stored before the trigger checks, so the analytics in showPopup and the answer handlers
        // report this moment even if later checks refuse the popup.
        lastPaintingMoment = paintingMoment;
        // && binds tighter than ||, so this reads as (Enter with the enter trigger off) or (Exit
        // with the exit trigger off).
        if(paintingMoment == PaintingMoment.Enter && !coloringRemoteConfig.autoFinishTriggerOnEnterEnabled() ||
                paintingMoment == PaintingMoment.Exit && !coloringRemoteConfig.autoFinishTriggerOnExitEnabled())
            return false;

        // When the first import should not trigger, the first call that reaches here only sets the
        // persistent flag and returns false, and every later call passes. Because this sits after
        // the moment checks, only an enabled moment uses up the skip.
        if(!coloringRemoteConfig.autoFinishShouldTriggerFirstImport()) {
            if(!getSkippedFirstTime()) {
                setSkippedFirstTime(true);
                return false;
            }
        }

        // Non-subscribers are sent to a video ad on accepting (see onAcceptedAutoFinish), so the
        // offer is withheld until an ad is ready; subscribers skip this check.
        if(!isSubscriber() && !AdsManager.getInstance().isVideoReadyToShow()) {
            return false;
        }

        // exceededTodayLimit runs first and may reset the daily count when the stored day has
        // changed; if it returns true, the lifetime check is not reached.
        if(exceededTodayLimit() || exceededLifetimeLimit()) {
            return false;
        }

        return true;
    }

    public void showPopup(View buttonClicked) {
        // The display event is logged before navigating, so it is sent even when navigation throws
        // and the method returns early.
        ColoringAnalytics.getInstance().autoFinishPopupDisplayed(lastPaintingMoment.toString(), isSubscriber());
        NavDirections action = ColoringFragmentDirections.actionPaintingFragmentToAutoFinishPopup();

        // These exceptions come from a view with no NavController or an action that is not valid
        // from the current destination; in that case the counters stay unchanged.
        try {
            Navigation.findNavController(buttonClicked).navigate(action);
        } catch (IllegalStateException | IllegalArgumentException anotherE) {
            return;
        }

        // The counters go up only after navigation succeeds. The daily count is raised here
        // without looking at the date; exceededTodayLimit zeroes it on the first check made on a
        // new day.
        setLifetimeCount(getLifetimeCount() + 1);
        setLastDateUpdate(new Date().getTime());
        setLastDateCount(getLastDateCount() + 1);
    }

    /**
     * Each of the three setters replaces the earlier callback; passing null makes the matching
     * action a no-op.
     */
    public void setPaintingMethod(AutoFinisher autoFinisher_) {
        autoFinisher = autoFinisher_;
    }

    public void setVideoMethod(Runnable videoRunnable_) {
        videoRunnable = videoRunnable_;
    }

    public void setCloseMethod(Runnable closeRunnable_) {
        closeRunnable = closeRunnable_;
    }

    /**
     * A subscriber's image is finished at once on the calling thread; for anyone else the video
     * callback is posted to the main thread.
     */
    public void onAcceptedAutoFinish() {
        ColoringAnalytics.getInstance().autoFinishAccepted(lastPaintingMoment.toString(), isSubscriber());
        if(isSubscriber()) {
            autoFinishImage();
        } else {
            showVideoAd();
        }
    }

    public void onDeniedAutoFinish() {
        ColoringAnalytics.getInstance().autoFinishDenied(lastPaintingMoment.toString(), isSubscriber());
        close();
    }

    public void onClosedAutoFinish() {
        ColoringAnalytics.getInstance().autoFinishClosed(lastPaintingMoment.toString(), isSubscriber());
        close();
    }




    private void autoFinishImage() {
        if(autoFinisher == null) {
            return;
        }

        autoFinisher.autoFinishImage();
    }

    private void showVideoAd() {
        if(videoRunnable == null) {
            return;
        }

        // Posting to the main looper lets this be called from any thread. It also delays the
        // callback until the current main-thread work, such as the popup's navigateUp, has
        // finished.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(videoRunnable);
    }

    private void close() {
        if(closeRunnable == null) {
            return;
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(closeRunnable);
    }











    /**
     * Only the hard-subscriber mode counts as subscribed here.
     */
    private boolean isSubscriber() {
        return ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber);
    }

    /**
     * A negative limit means no daily cap, zero blocks every time, and a positive limit caps shows
     * per local calendar day. With limit 3: a last update today and a count of 3 gives true, while
     * a last update yesterday resets the count to 0 and gives false.
     */
    private boolean exceededTodayLimit() {
        int maxDailyCount = ColoringRemoteConfig.getInstance().autoFinishTriggerDailyLimit();
        if(maxDailyCount < 0) {
            return false;
        }
        if(maxDailyCount == 0) {
            return true;
        }

        long lastDateLong = getLastDateUpdate();
        // No show has been recorded yet, so the day count starts from zero.
        if(lastDateLong <= 0) {
            setLastDateCount(0);
            return false;
        }
        Date lastDate = new Date(lastDateLong);
        Date currentDate = new Date();

        // Days are compared as yyyy-MM-dd strings in the device's default time zone, so a show at
        // 23:59 and a check at 00:01 fall on different days.
        String lastDateStr = new SimpleDateFormat("yyyy-MM-dd").format(lastDate);
        String currentDateStr = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);

        if(!currentDateStr.equals(lastDateStr)) {
            setLastDateCount(0);
            return false;
        }

        if(getLastDateCount() >= maxDailyCount) {
            return true;
        }

        return false;
    }

    /**
     * A negative limit means unlimited. Zero blocks every time because the stored count is never
     * below 0. A limit of 5 with 5 past shows returns true.
     */
    private boolean exceededLifetimeLimit() {
        int maxLifetimeCount = ColoringRemoteConfig.getInstance().autoFinishLifetimeLimit();
        if(maxLifetimeCount < 0) {
            return false;
        }

        if(getLifetimeCount() >= maxLifetimeCount) {
            return true;
        }

        return false;
    }




    /**
     * Defaults to Enter so the analytics calls have a value before shouldShowPopup has ever run.
     */
    private PaintingMoment lastPaintingMoment = PaintingMoment.Enter;
    private AutoFinisher autoFinisher;
    private Runnable videoRunnable;
    private Runnable closeRunnable;

    private SharedPreferences sharedPreferences;

    private static AutoFinishManager instance = null;



    /**
     * Each getter returns the default if the read throws, for example a ClassCastException when
     * the key holds another type. The setters use apply, which writes to disk asynchronously.
     */
    private int getIntInfoForKey(String key, int def) {
        int value = def;
        try {
            value = sharedPreferences.getInt(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    private void setIntInfoForKey(String key, int value) {
        try {
            sharedPreferences.edit().putInt(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long getLongInfoForKey(String key, long def) {
        long value = def;
        try {
            value = sharedPreferences.getLong(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    private void setLongInfoForKey(String key, long value) {
        try {
            sharedPreferences.edit().putLong(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean getBooleanInfoForKey(String key, boolean def) {
        boolean value = def;
        try {
            value = sharedPreferences.getBoolean(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    private void setBooleanInfoForKey(String key, boolean value) {
        try {
            sharedPreferences.edit().putBoolean(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * A default of 0 means never shown; a zero last-update time makes exceededTodayLimit reset the
     * day count.
     */
    private long getLifetimeCount() {
        return getLongInfoForKey(KEY_LIFETIME_COUNT, 0);
    }

    private long getLastDateUpdate() {
        return getLongInfoForKey(KEY_LAST_DATE_UPDATE, 0);
    }

    private int getLastDateCount() {
        return getIntInfoForKey(KEY_LAST_DATE_COUNT, 0);
    }

    private boolean getSkippedFirstTime() {
        return getBooleanInfoForKey(KEY_SKIPPED_FIRST_TIME, false);
    }

    private void setSkippedFirstTime(boolean value) {
        setBooleanInfoForKey(KEY_SKIPPED_FIRST_TIME, value);
    }

    private void setLifetimeCount(long value) {
        setLongInfoForKey(KEY_LIFETIME_COUNT, value);
    }

    private void setLastDateUpdate(long value) {
        setLongInfoForKey(KEY_LAST_DATE_UPDATE, value);
    }

    private void setLastDateCount(int value) {
        setIntInfoForKey(KEY_LAST_DATE_COUNT, value);
    }
}
