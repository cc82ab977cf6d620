/*
 * Controls how often the rating prompt and a survey dialog appear, keeping display counts in the
 * private "ratingPopup" SharedPreferences file. shouldShowRating compares the stored count with a
 * remote-config limit and resets it when a remote version number changes. showRatingPopup then
 * tries the Play in-app review flow or falls back to RatingPopup, with didShowRatingPopup bumping
 * the count. The survey side checks the calling screen, the link, the completed images, the stored
 * count and an in-memory session flag before showSurveyPopupIfNecessary builds an AlertDialog. A
 * lazily created static instance holds the preferences.
 */
package com.oblalio.colorbynumberandroid.Rating;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;

import androidx.appcompat.app.AlertDialog;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Canvas.CanvasFragment;
import com.oblalio.colorbynumberandroid.Coloring.ColoringFragment;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.PBN.PaintingFragmentOpen;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Share.ShareFragment;
import com.oblalio.colorbynumberandroid.Share.ShareSimplifiedFragment;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

/**
 * Decides when to show the rating popup and the survey popup, and keeps their display counts.
 */

public class RatingPopupManager {

    private static String SHARED_PREFS_PATH = "ratingPopup";
    private static String RATING_DISPLAY_COUNT_KEY = "ratingDisplayCount";
    private static String RATING_DISPLAY_VERSION_KEY = "ratingDisplayVersion";

    private static RatingPopupManager instance;

    private SharedPreferences sharedPreferences;

    private RatingPopupManager(Context c) {
        sharedPreferences = c.getSharedPreferences(SHARED_PREFS_PATH, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's Context opens the preferences; later calls ignore their argument and
     * return the same instance.
     */
    public static RatingPopupManager getInstance(Context c) {

        if (instance == null) {
            instance = new RatingPopupManager(c);
        }
        return instance;
    }

    /**
     * This has a side effect: when the remote version differs from the stored one, the count is
     * reset and the new version saved before comparing. Example: stored version 1, count 3, remote
     * version 2 and max 3 gives count 0 and true; with equal versions the same count gives 3 < 3,
     * false.
     */
    public boolean shouldShowRating() {
        int displayCount = getIntInfoForKey(RATING_DISPLAY_COUNT_KEY, 0);
        int oldRatingVersion = getIntInfoForKey(RATING_DISPLAY_VERSION_KEY, 0);
        int newRatingVersion = ColoringRemoteConfig.getInstance().getRatingPopupTimesVersion();
        if (oldRatingVersion != newRatingVersion) { //Reset Count due to version change
            setIntInfoForKey(RATING_DISPLAY_COUNT_KEY,0);
            setIntInfoForKey(RATING_DISPLAY_VERSION_KEY, newRatingVersion);
            displayCount = 0;
        }

        return (displayCount < ColoringRemoteConfig.getInstance().getRatingPopupMaxDisplayTimes());
    }

    /**
     * A read-then-write increment, called after a prompt is shown so that the next
     * shouldShowRating sees the new count.
     */
    public void didShowRatingPopup() {
        int displayCount = getIntInfoForKey(RATING_DISPLAY_COUNT_KEY, 0);
        setIntInfoForKey(RATING_DISPLAY_COUNT_KEY, displayCount + 1);
    }

    /**
     * Any read failure, such as the key holding a non-int value, is printed and the default
     * returned, so callers always get a number.
     */
    private int getIntInfoForKey(String key, int defValue) {
        try {
            return sharedPreferences.getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    private void setIntInfoForKey(String key, int value) {
        try {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate read sees the new value.
            sharedPreferences.edit().putInt(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Survey Popup

    private static String SURVEY_DISPLAY_COUNT_KEY = "surveyDisplayCount";

    /**
     * The display is counted and the session flag set before the dialog is shown, so a dismissed
     * dialog still uses up one display.
     */
    public void showSurveyPopupIfNecessary(MainActivity activity, String fromFragment) {
        if (!shouldShowSurveyPopup(fromFragment))
            return;

        SHOWED_SURVEY_THIS_SESSION = true;

        String key = SURVEY_DISPLAY_COUNT_KEY;
        int displayCount = getIntInfoForKey(key,0);
        setIntInfoForKey(key, displayCount+1);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(ColoringRemoteConfig.getInstance().surveyTitle());
        builder.setMessage(ColoringRemoteConfig.getInstance().surveyMessage());
        // A null listener on the negative button just lets the dialog dismiss.
        builder.setNegativeButton(ColoringRemoteConfig.getInstance().surveyNegativeButton(), null);
        builder.setPositiveButton(ColoringRemoteConfig.getInstance().surveyPositiveButton(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // surveyLink is read from remote config again at tap time, not the value checked
                // in shouldShowSurveyPopup.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ColoringRemoteConfig.getInstance().surveyLink()));
                activity.startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * This flag is not persisted; it is false again only in a newly created manager instance.
     */
    private boolean SHOWED_SURVEY_THIS_SESSION = false;

    public boolean shouldShowSurveyPopup(String fromFragment) {
        // fromFragment must be the Class.toString() form ("class " plus the fully qualified name)
        // of one of these five fragments; a simple class name never matches.
        if (!fromFragment.equals(PaintingFragmentOpen.class.toString())
                && !fromFragment.equals(ShareFragment.class.toString())
                && !fromFragment.equals(ColoringFragment.class.toString())
                && !fromFragment.equals(ShareSimplifiedFragment.class.toString())
                && !fromFragment.equals(CanvasFragment.class.toString()))
            return false;

        if (!URLUtil.isNetworkUrl(ColoringRemoteConfig.getInstance().surveyLink()))
            return false;

        int minImages = ColoringRemoteConfig.getInstance().surveyImageCount();
        int maxDisplays = ColoringRemoteConfig.getInstance().surveyMaxDisplayCount();

        // A survey needs a positive image threshold, so with minImages 0 or less it never shows.
        // Example: minImages 5, 7 completed, max displays 2, stored count 1 and no survey yet this
        // session gives true.
        boolean withinImageRange = (minImages > 0);
        boolean withinDisplayRange = maxDisplays > getIntInfoForKey(SURVEY_DISPLAY_COUNT_KEY, 0);
        boolean hasEnoughImages = minImages <= 0 || Get.get(ContentManager.class).getCompletedCount() >= minImages;

        if (withinImageRange && hasEnoughImages && withinDisplayRange && !SHOWED_SURVEY_THIS_SESSION) {
            return true;
        }

        return false;
    }

    public void showRatingPopup(StackController sc, Activity activity) {
        // Play in-app review needs the remote switch and API 21 or later; otherwise the custom
        // popup is pushed and counted straight away.
        if (ColoringRemoteConfig.getInstance().inAppReviewEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Create the ReviewManager
            ReviewManager manager = ReviewManagerFactory.create(activity);

            //We request a flow, which is a Task<ReviewInfo> object
            Task<ReviewInfo> request = manager.requestReviewFlow();

            //On failure, fall back to the in-app RatingPopup if the remote config allows it
            request.addOnCompleteListener(task -> {
                try {
                    if (task.isSuccessful()) {
                        Task<Void> flow = manager.launchReviewFlow(activity, task.getResult());
                        // The review API does not report whether a dialog actually appeared, so
                        // any completion of the launch counts as a display.
                        flow.addOnCompleteListener(flowTask -> {
                            ColoringAnalytics.getInstance().inAppReviewCompleted();
                            didShowRatingPopup();
                        });
                    } else {
                        // On failure the Play exception is logged with a suppressed marker. Then
                        // the custom popup is shown if the fallback is enabled. Otherwise, if
                        // burnReviewOnFail is set, the display is counted without showing
                        // anything. If neither is set, nothing is counted and a later check may
                        // try again.
                        Exception taskException = task.getException();
                        String eMessage = null;
                        if (taskException != null) {
                            eMessage = taskException.getMessage();
                            Exception ex = new Exception("Review Flow task-failed");
                            taskException.addSuppressed(ex);
                            ColoringAnalytics.getInstance().onException(taskException);
                        }
                        if (ColoringRemoteConfig.getInstance().fallbackInAppReview()) {
                            ColoringAnalytics.getInstance().didShowFallbackRating("TaskFailed", eMessage );
                            // Posted to the main-thread executor because the fragment transaction
                            // in goTo must run on the UI thread.
                            AppExecutors.getInstance().mainThread().execute(()-> {
                                sc.goTo(RatingPopup.newInstance());
                                didShowRatingPopup();
                            });
                        } else if (ColoringRemoteConfig.getInstance().burnReviewOnFail()) {
                            didShowRatingPopup();
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the task follows the same fallback rules
                    // as a failed task, tagged "Exception" instead of "TaskFailed".
                    Exception ex = new Exception("Review Flow try-catch");
                    e.addSuppressed(ex);
                    ColoringAnalytics.getInstance().onException(e);

                    if (ColoringRemoteConfig.getInstance().fallbackInAppReview()) {
                        ColoringAnalytics.getInstance().didShowFallbackRating("Exception", e.getMessage());
                        AppExecutors.getInstance().mainThread().execute(()-> {
                            sc.goTo(RatingPopup.newInstance());
                            didShowRatingPopup();
                        });
                    } else if (ColoringRemoteConfig.getInstance().burnReviewOnFail()) {
                        didShowRatingPopup();
                    }
                }
            });
        } else {
            sc.goTo(RatingPopup.newInstance());
            didShowRatingPopup();
        }
    }
}
