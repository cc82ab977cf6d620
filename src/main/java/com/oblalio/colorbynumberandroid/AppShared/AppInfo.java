/*
 * Centralizes every per-app choice for two builds of one coloring app, PBN and CBN, behind static
 * methods that branch on the shared static field currentApp. The field is set by init() and read
 * through isPBN(). Almost every accessor then returns the PBN or CBN variant of a resource id,
 * asset path, attribution event token, remote-config gate or numeric tuning value. Because
 * currentApp starts as null, any accessor called before init() sees isPBN() as false and takes the
 * CBN branch. Device and locale helpers near the end read the Android Build, PackageManager and
 * Locale state directly.
 */
package com.oblalio.colorbynumberandroid.AppShared;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.DailyReward.Manager.CBNRewards;
import com.oblalio.colorbynumberandroid.DailyReward.Manager.DailyReward;
import com.oblalio.colorbynumberandroid.DailyReward.Manager.PBNRewards;
import com.oblalio.colorbynumberandroid.Import.ImportFragment;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.Pixelfy.PixelfyFragment;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.TutorialManager.TutorialManager;
import com.oblalio.colorbynumberandroid.Utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds no instance state; all members are static, and the only mutable state is currentApp, which
 * every isPBN()-based accessor reads.
 */
public class AppInfo {
    public static final String PROJECT_PBN = "pbn";
    public static final String PROJECT_CBN = "cbn";
    public static final String PLATFORM_GOOGLE = "google";
    public static final String PLATFORM_AMAZON = "amazon";
    public static final String PLATFORM_SAMSUNG = "samsung";

    /**
     * Event tokens for PBN, one ADJUST_ and one SINGULAR_ constant per event. The selector methods
     * below pick between the two with their isAdjust flag, so a new event needs both constants and
     * a matching branch.
     */
    private static final String ADJUST_PBN_START_PURCHASE_TOKEN = "mp9a0e";
    private static final String ADJUST_PBN_FREE_TRIAL_TOKEN = "9tk765";
    private static final String ADJUST_PBN_NOT_FREE_TRIAL_TOKEN = "trd7a8";
    private static final String ADJUST_PBN_ANY_SUBSCRIPTION_TOKEN = "7srv0l";
    private static final String SINGULAR_PBN_START_PURCHASE_TOKEN = "Paid";
    private static final String SINGULAR_PBN_FREE_TRIAL_TOKEN = "FT";
    private static final String SINGULAR_PBN_NOT_FREE_TRIAL_TOKEN = "first_paid_sub_only";
    private static final String SINGULAR_PBN_ANY_SUBSCRIPTION_TOKEN = "Subscription";

    /**
     * CBN counterparts of the PBN tokens above, plus a view-start pair that PBN has no constant
     * for. The SINGULAR_ free-trial and not-free-trial values equal the PBN ones.
     */
    private static final String ADJUST_CBN_START_PURCHASE_TOKEN = "ssdbq1";
    private static final String ADJUST_CBN_FREE_TRIAL_TOKEN = "zgpwbn";
    private static final String ADJUST_CBN_NOT_FREE_TRIAL_TOKEN = "84mpc9";
    private static final String ADJUST_CBN_ANY_SUBSCRIPTION_TOKEN = "509elc";
    private static final String ADJUST_CBN_VIEW_START = "8l6s3k";
    private static final String SINGULAR_CBN_START_PURCHASE_TOKEN = "PT_KC";
    private static final String SINGULAR_CBN_FREE_TRIAL_TOKEN = "FT";
    private static final String SINGULAR_CBN_NOT_FREE_TRIAL_TOKEN = "first_paid_sub_only";
    private static final String SINGULAR_CBN_ANY_SUBSCRIPTION_TOKEN = "PAID";
    private static final String SINGULAR_CBN_VIEW_START = "adsRev_SDK";


    /**
     * PBN threshold tokens whose names pair a count of ads seen or images opened with a DSI bound.
     * Only the PbnDsi* methods return them.
     */
    private static final String ADJUST_PBN_ADS_SEEN_06_UNTIL_DSI_01 = "7q6vun";
    private static final String ADJUST_PBN_ADS_SEEN_10_UNTIL_DSI_01 = "ofusqz";
    private static final String ADJUST_PBN_ADS_SEEN_15_UNTIL_DSI_01 = "8brqxv";
    private static final String ADJUST_PBN_ADS_SEEN_08_UNTIL_DSI_06 = "fx1qmd";
    private static final String ADJUST_PBN_ADS_SEEN_13_UNTIL_DSI_06 = "8c2eeo";
    private static final String ADJUST_PBN_ADS_SEEN_20_UNTIL_DSI_06 = "auwasm";
    private static final String ADJUST_PBN_IMAGE_OPEN_24_UNTIL_DSI_03 = "yv7mlw";
    private static final String ADJUST_PBN_IMAGE_OPEN_37_UNTIL_DSI_03 = "fv6gdg";
    private static final String ADJUST_PBN_IMAGE_OPEN_53_UNTIL_DSI_03 = "1n73mc";

    /**
     * SINGULAR_ counterparts of the PBN threshold tokens above, matched one-to-one by the same
     * name suffix.
     */
    private static final String SINGULAR_PBN_ADS_SEEN_06_UNTIL_DSI_01 = "d1_a6";

    private static final String SINGULAR_PBN_ADS_SEEN_10_UNTIL_DSI_01 = "d1_a10";
    private static final String SINGULAR_PBN_ADS_SEEN_15_UNTIL_DSI_01 = "d1_a15";
    private static final String SINGULAR_PBN_ADS_SEEN_08_UNTIL_DSI_06 = "d6_a8";
    private static final String SINGULAR_PBN_ADS_SEEN_13_UNTIL_DSI_06 = "d6_a13";
    private static final String SINGULAR_PBN_ADS_SEEN_20_UNTIL_DSI_06 = "d6_a20";
    private static final String SINGULAR_PBN_IMAGE_OPEN_24_UNTIL_DSI_03 = "24_IM_UNTIL_DSI_3";
    private static final String SINGULAR_PBN_IMAGE_OPEN_37_UNTIL_DSI_03 = "37_IM_UNTIL_DSI_3";
    private static final String SINGULAR_PBN_IMAGE_OPEN_53_UNTIL_DSI_03 = "53_IM_UNTIL_DSI_3";


    /**
     * CBN threshold tokens, with two DSI bounds for image opens, 03 and 07, each at five counts:
     * 10, 20, 30, 42 and 56. Only the CbnDsi* methods return them.
     */
    private static final String ADJUST_CBN_ADS_SEEN_03_UNTIL_DSI_01 = "edxtvb";
    private static final String ADJUST_CBN_ADS_SEEN_05_UNTIL_DSI_01 = "dm52dv";
    private static final String ADJUST_CBN_ADS_SEEN_08_UNTIL_DSI_01 = "dlcyug";
    private static final String ADJUST_CBN_ADS_SEEN_05_UNTIL_DSI_06 = "etf8r0";
    private static final String ADJUST_CBN_ADS_SEEN_08_UNTIL_DSI_06 = "jmslb1";
    private static final String ADJUST_CBN_ADS_SEEN_13_UNTIL_DSI_06 = "e8lta8";
    private static final String ADJUST_CBN_IMAGE_OPEN_10_UNTIL_DSI_03 = "wrahh4";
    private static final String ADJUST_CBN_IMAGE_OPEN_20_UNTIL_DSI_03 = "ackhvu";
    private static final String ADJUST_CBN_IMAGE_OPEN_30_UNTIL_DSI_03 = "6hbs1h";
    private static final String ADJUST_CBN_IMAGE_OPEN_42_UNTIL_DSI_03 = "4kfuoz";
    private static final String ADJUST_CBN_IMAGE_OPEN_56_UNTIL_DSI_03 = "vkf9ya";
    private static final String ADJUST_CBN_IMAGE_OPEN_10_UNTIL_DSI_07 = "pb7b00";
    private static final String ADJUST_CBN_IMAGE_OPEN_20_UNTIL_DSI_07 = "m803of";
    private static final String ADJUST_CBN_IMAGE_OPEN_30_UNTIL_DSI_07 = "ica9lq";
    private static final String ADJUST_CBN_IMAGE_OPEN_42_UNTIL_DSI_07 = "eanh8l";
    private static final String ADJUST_CBN_IMAGE_OPEN_56_UNTIL_DSI_07 = "4api0l";

    /**
     * SINGULAR_ counterparts of the CBN threshold tokens, matched by name suffix to the ADJUST_
     * constants above.
     */
    private static final String SINGULAR_CBN_ADS_SEEN_03_UNTIL_DSI_01 = "1d_3a";
    private static final String SINGULAR_CBN_ADS_SEEN_05_UNTIL_DSI_01 = "1d_5a";
    private static final String SINGULAR_CBN_ADS_SEEN_08_UNTIL_DSI_01 = "1d_8a";
    private static final String SINGULAR_CBN_ADS_SEEN_05_UNTIL_DSI_06 = "6d_5a";
    private static final String SINGULAR_CBN_ADS_SEEN_08_UNTIL_DSI_06 = "6d_8a";
    private static final String SINGULAR_CBN_ADS_SEEN_13_UNTIL_DSI_06 = "6d_13a";
    private static final String SINGULAR_CBN_IMAGE_OPEN_10_UNTIL_DSI_03 = "10_IM_UNTIL_DSI_3";
    private static final String SINGULAR_CBN_IMAGE_OPEN_20_UNTIL_DSI_03 = "20_IM_UNTIL_DSI_3";
    private static final String SINGULAR_CBN_IMAGE_OPEN_30_UNTIL_DSI_03 = "30_IM_UNTIL_DSI_3";
    private static final String SINGULAR_CBN_IMAGE_OPEN_42_UNTIL_DSI_03 = "42_IM_UNTIL_DSI_3";
    private static final String SINGULAR_CBN_IMAGE_OPEN_56_UNTIL_DSI_03 = "56_IM_UNTIL_DSI_3";
    private static final String SINGULAR_CBN_IMAGE_OPEN_10_UNTIL_DSI_07 = "10_IM_UNTIL_DSI_7";
    private static final String SINGULAR_CBN_IMAGE_OPEN_20_UNTIL_DSI_07 = "20_IM_UNTIL_DSI_7";
    private static final String SINGULAR_CBN_IMAGE_OPEN_30_UNTIL_DSI_07 = "30_IM_UNTIL_DSI_7";
    private static final String SINGULAR_CBN_IMAGE_OPEN_42_UNTIL_DSI_07 = "42_IM_UNTIL_DSI_7";
    private static final String SINGULAR_CBN_IMAGE_OPEN_56_UNTIL_DSI_07 = "56_IM_UNTIL_DSI_7";




    /**
     * Shared by every accessor through isPBN(). It is null until init() runs, and isPBN() then
     * returns false, so the CBN branch wins by default.
     */
    public static app currentApp;

    /**
     * Always selects PBN; there is no path here that sets CBN. This must run before any accessor
     * whose result should be the PBN variant.
     */
    public static void init() {
        currentApp = app.PBN;

    }

    /**
     * Compares by reference against the enum constant, so a null currentApp gives false rather
     * than an exception.
     */
    public static boolean isPBN() {
        return currentApp == app.PBN;
    }

    // "pbnGoogle" is the build flavor name
    public static boolean isGoogle() {
        return ("pbnGoogle".toLowerCase().contains(PLATFORM_GOOGLE));
    }

    /**
     * Uses the same lowercased literal; "pbngoogle" does not contain PLATFORM_AMAZON, so this
     * returns false.
     */
    public static boolean isAmazon() {
        return ("pbnGoogle".toLowerCase().contains(PLATFORM_AMAZON));

    }

    /**
     * Uses the same literal check as the two methods above; "pbngoogle" does not contain
     * PLATFORM_SAMSUNG, so this returns false.
     */
    public static boolean isSamsung() {
        return ("pbnGoogle".toLowerCase().contains(PLATFORM_SAMSUNG));
    }


    /**
     * Returns the app-level token string for the current app. Unlike the event selectors below, it
     * takes no isAdjust flag.
     */
    public static String adjustToken() {
        if (isPBN()) {
            return "ADJUST_APP_TOKEN_PBN";
        } else {
            return "ADJUST_APP_TOKEN_CBN";
        }
    }


    /**
     * Branches first on the app and then on isAdjust, giving four possible constants. For example,
     * with currentApp PBN and isAdjust false, it returns SINGULAR_PBN_START_PURCHASE_TOKEN. The
     * next three selectors follow the same two-level pattern.
     */
    public static String startPurchaseToken(boolean isAdjust){
        if (isPBN()) {
            if (isAdjust){
                return ADJUST_PBN_START_PURCHASE_TOKEN;
            }
            return SINGULAR_PBN_START_PURCHASE_TOKEN;
        } else {
            if (isAdjust){
                return ADJUST_CBN_START_PURCHASE_TOKEN;
            }
            return SINGULAR_CBN_START_PURCHASE_TOKEN;
        }
    }

    public static String freeTrialToken(boolean isAdjust){
        if (isPBN()) {
            if (isAdjust){
                return ADJUST_PBN_FREE_TRIAL_TOKEN;
            }
            return SINGULAR_PBN_FREE_TRIAL_TOKEN;
        } else {
            if (isAdjust){
                return ADJUST_CBN_FREE_TRIAL_TOKEN;
            }
            return SINGULAR_CBN_FREE_TRIAL_TOKEN;
        }
    }

    public static String notFreeTrialToken(boolean isAdjust){
        if (isPBN()) {
            if (isAdjust){
                return ADJUST_PBN_NOT_FREE_TRIAL_TOKEN;
            }
            return SINGULAR_PBN_NOT_FREE_TRIAL_TOKEN;
        } else {
            if (isAdjust){
                return ADJUST_CBN_NOT_FREE_TRIAL_TOKEN;
            }
            return SINGULAR_CBN_NOT_FREE_TRIAL_TOKEN;
        }
    }

    public static String anySubscriptionToken(boolean isAdjust){
        if (isPBN()) {
            if (isAdjust){
                return ADJUST_PBN_ANY_SUBSCRIPTION_TOKEN;
            }
            return SINGULAR_PBN_ANY_SUBSCRIPTION_TOKEN;
        } else {
            if (isAdjust){
                return ADJUST_CBN_ANY_SUBSCRIPTION_TOKEN;
            }
            return SINGULAR_CBN_ANY_SUBSCRIPTION_TOKEN;
        }
    }

    /**
     * Returns an empty string for PBN whatever isAdjust is, because only CBN defines view-start
     * constants.
     */
    public static String viewStartToken(boolean isAdjust){
        if (isPBN()) {
            return "";
        } else {
            if (isAdjust){
                return ADJUST_CBN_VIEW_START;
            }
            return SINGULAR_CBN_VIEW_START;
        }
    }

    /**
     * Unlike the app-aware selectors above, the PbnDsi* methods never read currentApp. They return
     * the PBN constant even when the CBN branch is active, and isAdjust alone picks the ADJUST_ or
     * SINGULAR_ value.
     */
    public static String PbnDsi01Ads06Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_PBN_ADS_SEEN_06_UNTIL_DSI_01;
        }
        return SINGULAR_PBN_ADS_SEEN_06_UNTIL_DSI_01;
    }

    public static String PbnDsi01Ads10Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_PBN_ADS_SEEN_10_UNTIL_DSI_01;
        }
        return SINGULAR_PBN_ADS_SEEN_10_UNTIL_DSI_01;
    }

    public static String PbnDsi01Ads15Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_PBN_ADS_SEEN_15_UNTIL_DSI_01;
        }
        return SINGULAR_PBN_ADS_SEEN_15_UNTIL_DSI_01;
    }
    public static String PbnDsi06Ads08Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_PBN_ADS_SEEN_08_UNTIL_DSI_06;
        }
        return SINGULAR_PBN_ADS_SEEN_08_UNTIL_DSI_06;
    }

    public static String PbnDsi06Ads13Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_PBN_ADS_SEEN_13_UNTIL_DSI_06;
        }
        return SINGULAR_PBN_ADS_SEEN_13_UNTIL_DSI_06;
    }
    public static String PbnDsi06Ads20Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_PBN_ADS_SEEN_20_UNTIL_DSI_06;
        }
        return SINGULAR_PBN_ADS_SEEN_20_UNTIL_DSI_06;
    }

    public static String PbnDsi03Images24Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_PBN_IMAGE_OPEN_24_UNTIL_DSI_03;
        }
        return SINGULAR_PBN_IMAGE_OPEN_24_UNTIL_DSI_03;
    }
    public static String PbnDsi03Images37Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_PBN_IMAGE_OPEN_37_UNTIL_DSI_03;
        }
        return SINGULAR_PBN_IMAGE_OPEN_37_UNTIL_DSI_03;
    }

    public static String PbnDsi03Images53Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_PBN_IMAGE_OPEN_53_UNTIL_DSI_03;
        }
        return SINGULAR_PBN_IMAGE_OPEN_53_UNTIL_DSI_03;
    }


    /**
     * Like the PbnDsi* methods, the CbnDsi* methods ignore currentApp and always return CBN
     * constants, so callers must decide which family applies.
     */
    public static String CbnDsi01Ads03Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_ADS_SEEN_03_UNTIL_DSI_01;
        }
        return SINGULAR_CBN_ADS_SEEN_03_UNTIL_DSI_01;
    }
    public static String CbnDsi01Ads05Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_ADS_SEEN_05_UNTIL_DSI_01;
        }
        return SINGULAR_CBN_ADS_SEEN_05_UNTIL_DSI_01;
    }
    public static String CbnDsi01Ads08Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_ADS_SEEN_08_UNTIL_DSI_01;
        }
        return SINGULAR_CBN_ADS_SEEN_08_UNTIL_DSI_01;
    }

    public static String CbnDsi06Ads05Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_ADS_SEEN_05_UNTIL_DSI_06;
        }
        return SINGULAR_CBN_ADS_SEEN_05_UNTIL_DSI_06;
    }
    public static String CbnDsi06Ads08Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_ADS_SEEN_08_UNTIL_DSI_06;
        }
        return SINGULAR_CBN_ADS_SEEN_08_UNTIL_DSI_06;
    }
    public static String CbnDsi06Ads13Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_ADS_SEEN_13_UNTIL_DSI_06;
        }
        return SINGULAR_CBN_ADS_SEEN_13_UNTIL_DSI_06;
    }

    /**
     * First of the five DSI 03 image-open selectors for CBN. Each returns the ADJUST_ constant
     * when isAdjust is true and otherwise the SINGULAR_ constant with the same suffix.
     */
    public static String CbnDsi03Images10Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_IMAGE_OPEN_10_UNTIL_DSI_03;
        }
        return SINGULAR_CBN_IMAGE_OPEN_10_UNTIL_DSI_03;
    }

    public static String CbnDsi03Images20Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_IMAGE_OPEN_20_UNTIL_DSI_03;
        }
        return SINGULAR_CBN_IMAGE_OPEN_20_UNTIL_DSI_03;
    }

    public static String CbnDsi03Images30Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_IMAGE_OPEN_30_UNTIL_DSI_03;
        }
        return SINGULAR_CBN_IMAGE_OPEN_30_UNTIL_DSI_03;
    }

    public static String CbnDsi03Images42Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_IMAGE_OPEN_42_UNTIL_DSI_03;
        }
        return SINGULAR_CBN_IMAGE_OPEN_42_UNTIL_DSI_03;
    }

    public static String CbnDsi03Images56Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_IMAGE_OPEN_56_UNTIL_DSI_03;
        }
        return SINGULAR_CBN_IMAGE_OPEN_56_UNTIL_DSI_03;
    }

    /**
     * Second CBN image-open family, using the DSI 07 bound at the same five counts as the DSI 03
     * family.
     */
    public static String CbnDsi07Images10Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_IMAGE_OPEN_10_UNTIL_DSI_07;
        }
        return SINGULAR_CBN_IMAGE_OPEN_10_UNTIL_DSI_07;
    }
    public static String CbnDsi07Images20Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_IMAGE_OPEN_20_UNTIL_DSI_07;
        }
        return SINGULAR_CBN_IMAGE_OPEN_20_UNTIL_DSI_07;
    }

    public static String CbnDsi07Images30Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_IMAGE_OPEN_30_UNTIL_DSI_07;
        }
        return SINGULAR_CBN_IMAGE_OPEN_30_UNTIL_DSI_07;
    }

    public static String CbnDsi07Images42Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_IMAGE_OPEN_42_UNTIL_DSI_07;
        }
        return SINGULAR_CBN_IMAGE_OPEN_42_UNTIL_DSI_07;
    }

    public static String CbnDsi07Images56Token(boolean isAdjust){
        if (isAdjust){
            return ADJUST_CBN_IMAGE_OPEN_56_UNTIL_DSI_07;
        }
        return SINGULAR_CBN_IMAGE_OPEN_56_UNTIL_DSI_07;
    }








    /**
     * Display name used by the survey strings below, so changing it changes their text as well.
     */
    public static String name() {
        return (isPBN()) ? "Paint by Number" : "Color by Number";
    }

    /**
     * Hard-wired to false, so any code gated on it never takes the debugging path from here.
     */
    public static boolean debugging() {
        return false;
    }

    /**
     * Each method from here to the end of the file that uses a ternary on isPBN() returns a
     * resource id of the same kind for both apps, so callers can pass it straight to the matching
     * resource lookup.
     */
    public static int ratingPopupStyleFancy() {
        return (isPBN()) ? R.layout.fragment_rating_popup_fancy_pbn : R.layout.fragment_rating_popup_fancy_cbn;
    }

    public static int mainColor() {
        return (isPBN()) ? R.color.ui3_colorfyorange : R.color.colorAccent;
    }

    public static int popupColor() {
        return (isPBN()) ? R.color.popup_color_pbn : R.color.popup_color_cbn;
    }

    public static int popupButtonBackground() {
        return (isPBN()) ? R.drawable.blue_light_rounded_rect : R.drawable.purple_light_rounded_rect;
    }

    public static int popupBorderedButtonBackground() {
        return (isPBN()) ? R.drawable.blue_light_bordered_rounded_rect : R.drawable.purple_light_bordered_rounded_rect;
    }

    public static int disabledPopupBackground() {
        return (isPBN()) ? R.drawable.disabled_blue_rounded_rect : R.drawable.disabled_purple_rounded_rect;
    }

    public static int libraryBannerImageDaily() {
        return (isPBN()) ? R.drawable.library_banner_daily : R.drawable.library_banner_daily_cbn;
    }

    public static int libraryBannerImageFacebook() {
        return (isPBN()) ? R.drawable.library_banner_facebook : R.drawable.library_banner_facebook_cbn;
    }

    public static int libraryBannerImageCamera() {
        return (isPBN()) ? R.drawable.library_banner_camera : R.drawable.library_banner_camera_cbn;
    }

    public static int libraryBannerImageAchievements() {
        return (isPBN()) ? R.drawable.library_banner_achievements : R.drawable.library_banner_achievements_cbn;
    }

    public static int libraryBannerImageHolidayOffer() {
        return (isPBN()) ? R.drawable.library_banner_discount_50 : R.drawable.library_banner_discount_50_cbn;
    }

    /**
     * Returns a string resource id, not text; the two apps use different string keys.
     */
    public static int findersText() {
        return (isPBN()) ? R.string.regionfinders_text : R.string.pixelfinders_text;
    }

    public static int ratingMessageDefault() {
        return (isPBN()) ? R.string.please_rate_us_text : R.string.rating_simple_message_soft;
    }

    /**
     * Returns paths relative to the app's assets, not resource ids, so they must be opened through
     * the asset manager.
     */
    public static String rewardedPopupBucketIcon() {
        return (isPBN()) ? "rewarded_popup/pbn_bucketIcon.png" : "rewarded_popup/bucketIcon.png";
    }

    public static String rewardedPopupFinderIcon() {
        return (isPBN()) ? "rewarded_popup/pbn_finderIcon.png" : "rewarded_popup/finderIcon.png";
    }

    public static int icon() {
        return (isPBN()) ? R.drawable.pbn_icon : R.drawable.rainbow_heart_192px_transparent;
    }

    public static int notificationIcon() {
        return (isPBN()) ? R.drawable.notification_icon : R.drawable.rainbow_heart_small;
    }

    public static int getEmptyGalleryImage() {
        return (isPBN()) ? R.drawable.empty_gallery : R.drawable.empty_state_image;
    }

    /**
     * Builds a resource name from the tag and resolves it through Utils.getResId. For PBN, the tag
     * "florals" becomes "gallery_florals"; for CBN, "cute" becomes "cute_tag".
     */
    public static int localizedTagIdFor(Context context, String tag) {
        if (isPBN()) {
            // "bonus" is the only PBN tag mapped to a fixed id instead of a name lookup. A null
            // tag throws NullPointerException here on the PBN path.
            if (tag.equals("bonus"))
                return R.string.bonus_tag;

            return Utils.getResId(context, "gallery_" + tag);
        } else {
            // With a null tag, string concatenation yields the name "null_tag" rather than
            // throwing.
            return Utils.getResId(context, tag + "_tag");
        }
    }

    /**
     * The next two gates come only from remote config and apply to both apps alike.
     */
    public static boolean isTimelapseActive() {
        return ColoringRemoteConfig.getInstance().timelapseEnabled();
    }

    public static boolean isFilterActive() {
        return ColoringRemoteConfig.getInstance().filtersEnabled();
    }

    /**
     * Always true, so import is never switched off from here.
     */
    public static boolean isImportActive() {
        return true;
    }

    /**
     * The remote flag alone does not enable song; the app must also be PBN. The config getter is
     * called first because && evaluates left to right.
     */
    public static boolean isSongEnabled() {
        return ColoringRemoteConfig.getInstance().songEnabled() && isPBN();
    }

    /**
     * This and the next gate are the reverse of song: they need the remote flag and a non-PBN app,
     * so PBN always gets false here.
     */
    public static boolean paintingSoundsEnabled() {
        return ColoringRemoteConfig.getInstance().paintSoundEnabled() && !isPBN();
    }

    public static boolean colorCompleteSoundEnabled() {
        return ColoringRemoteConfig.getInstance().colorCompleteSoundEnabled() && !isPBN();
    }

    public static boolean shouldConsiderAlternativeFlows() {
        return isPBN();
    }

    /**
     * The base address is read from remote config on each call, not cached, so a config refresh
     * takes effect on the next call.
     */
    public static String socialBaseUrl() {
        return ColoringRemoteConfig.getInstance().apiUrl();
    }

    public static int paintingProgressRewardPopupBackground() {
        return isPBN()? R.drawable.painting_progress_popup_image_pbn: R.drawable.painting_progress_popup_image_cbn;
    }

    /**
     * Allocates a fresh array on each call, so callers may change it without affecting later
     * calls. PBN returns {100, 200, 500} and CBN returns {500, 1000, 2000}.
     */
    public static  Integer[] getPaintingProgressTierRegions() {
        return isPBN()? new Integer[]{100, 200, 500} : new Integer[]{500, 1000, 2000};
    }

    /**
     * Returns a fixed community page address per app; it does not come from remote config, unlike
     * socialBaseUrl().
     */
    public static String getFacebookCommunityURL() {
        if (isPBN()) {
            return "https://www.facebook.com/playPbN";
        } else{
            return "https://www.facebook.com/playCbN";
        }
    }


    /**
     * Creates a new fragment on each call. PBN gets an ImportFragment and CBN a PixelfyFragment,
     * both typed as TabPageFragment.
     */
    public static TabPageFragment importFragment() {
        return (isPBN()) ? new ImportFragment() : new PixelfyFragment();
    }

    /**
     * Inserts name() into a fixed English template; for PBN this yields "Love Paint by Number?".
     * The text is not taken from string resources.
     */
    public static String titleForSurvey() {
        return String.format("Love %s?", name());
    }

    public static String messageForSurvey() {
        return String.format("Help us improve %s by taking a short survey!", name());
    }

    /**
     * Defaults to true for CBN and false for PBN.
     */
    public static boolean getWrongRegionFeedbackDefault() {
        return !isPBN();
    }

    public static int getNewSettingsBannerImage() {
        return (isPBN()) ? R.drawable.pbn_banner_unlock_image : R.drawable.banner_unlock_image;
    }

    /**
     * The two apps navigate through different generated actions whose arguments come in a
     * different order. Keep each call's argument order intact when editing.
     */
    public static NavDirections introductionImageAction(String imageId) {
        if (isPBN()) {
            // The PBN action takes two ints before the image id, then the source label and an
            // empty string.
            return MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragmentOpen(-1, -1, imageId, "introductionImage", "");
        } else {
            // The CBN action takes the image id and source label first, then the two ints and an
            // empty string.
            return MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragment(imageId, "introductionImage", -1, -1, "");
        }
    }

    /**
     * Only COLOR_PICKER has an image. Any other tool, including null, returns 0, so callers need a
     * 0 check before using the id.
     */
    public static int getImageForTool(TutorialManager.Tool tool) {
        if (tool == TutorialManager.Tool.COLOR_PICKER) {
            if (isPBN()) {
                return R.drawable.pbn_color_picker_tutorial;
            } else {
                return R.drawable.color_picker_tutorial;
            }
        } else {
            return 0;
        }
    }

    /**
     * Only SWIPE has an animation, and it uses the CBN-named assets for both apps. Any other tool
     * gets an empty folder name.
     */
    public static String getAnimationAssetFolder(TutorialManager.Tool tool) {
        if (tool == TutorialManager.Tool.SWIPE) {
            return "lottie_cbn_swipe_tutorial/images";
        }
        return "";
    }

    /**
     * Paired with getAnimationAssetFolder: both return values only for SWIPE, so the folder and
     * file name stay consistent.
     */
    public static String getAnimationFilename(TutorialManager.Tool tool) {
        if (tool == TutorialManager.Tool.SWIPE) {
            return "cbn_swipe_tutorial_animation.json";
        }
        return "";
    }

    /**
     * This and getToolDescriptionString return 0 for any tool other than SWIPE, the same sentinel
     * that getImageForTool uses.
     */
    public static int getToolNameString(TutorialManager.Tool tool) {
        if (tool == TutorialManager.Tool.SWIPE) {
            return R.string.swipe_tutorial_title;
        }
        return 0;
    }

    public static int getToolDescriptionString(TutorialManager.Tool tool) {
        if (tool == TutorialManager.Tool.SWIPE) {
            return R.string.swipe_tutorial_subtitle;
        }
        return 0;
    }

    /**
     * The six simplified-share accessors return drawables that each have a separate PBN-prefixed
     * variant.
     */
    public static int getSimplifiedSharePattern() {
        return (isPBN()) ? R.drawable.share_simplified_pbn_background_pattern : R.drawable.share_simplified_background_pattern;
    }

    public static int getSimplifiedShareHomeButton() {
        return (isPBN()) ? R.drawable.share_simplified_pbn_home_button : R.drawable.share_simplified_home_button;
    }

    public static int getSimplifiedSharePlayTimelapseButton() {
        return (isPBN()) ? R.drawable.share_simplified_pbn_play_button : R.drawable.share_simplified_play_button;
    }

    public static int getSimplifiedShareCancelExportButton() {
        return (isPBN()) ? R.drawable.share_simplified_pbn_cancel_timelapse_export : R.drawable.share_simplified_cancel_timelapse_export;
    }

    public static int getSimplifiedShareBalloon() {
        return (isPBN()) ? R.drawable.share_simplified_pbn_balloon : R.drawable.share_simplified_balloon;
    }

    public static int getSimplifiedShareBalloonWithTimelapseSelected() {
        return (isPBN()) ? R.drawable.share_simplified_pbn_balloon_timelapse_selected : R.drawable.share_simplified_balloon_timelapse_selected;
    }

    /**
     * Returns an asset file name for the bundled gallery data, and the two apps use differently
     * structured names.
     */
    public static String getDefaultJSON() {
        return (isPBN()) ? "galleriesPBN.json" : "imagesupdates_android_compressed.json";
    }

    /**
     * Builds a new array on each call: 9 tags for PBN and 13 for CBN, in display order. Only
     * "animals" and "places" appear in both lists.
     */
    public static String[] getDefaultTagOrder() {
        return (isPBN())
                ? new String[] {
                        "florals",
                "animals",
                "famous",
                "mandalas",
                "lifestyle",
                "places",
                "fun",
                "fantasy",
                "basic"
        } : new String[] {
                "cute",
                "animation",
                "food",
                "games",
                "places",
                "animals",
                "objects",
                "tech",
                "people",
                "emoji",
                "holiday",
                "nature",
                "other"
        };
    }

    /**
     * The minimum zoom is the same for both apps, unlike maxZoom().
     */
    public static float minZoom()
    {
        return 0.9f;
    }

    /**
     * PBN allows zooming to 10.0 and CBN to 9.0, both above the shared minimum of 0.9.
     */
    public static float maxZoom()
    {
        return (isPBN()) ? 10.0f : 9.0f;
    }
    /**
     * Returns -1 for PBN and 150 for CBN.
     */
    public static int getSwipeDelayMs()
    {
        return (isPBN()) ? -1 : 150;
    }
    /**
     * Returns 50 for PBN and 1 for CBN, while the step returned below is 1 for both.
     */
    public static int getRoubadinhaDefaultSize()
    {
        return (isPBN()) ? 50 : 1;
    }
    public static int getRoubadinhaDefaultStep()
    {
        return 1;
    }

    /**
     * Reads versionName for this app's own package with flags 0.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Prints the stack trace and then returns an empty string, so callers get a non-null
            // value when the package lookup fails.
            e.printStackTrace();
            return "";
        }
    }

    public static String getDeviceModelCode() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the default locale's language code, for example "en", which follows the device
     * setting at call time.
     */
    public static String getCurrentLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Can return an empty string when the default locale has no country.
     */
    public static String getCurrentCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Passes currentReward and the activity unchanged to the app's own reward builder; the result
     * list comes from that builder.
     */
    public static ArrayList<DailyReward> buildRewards(int currentReward, final Activity activity)
    {
        return (isPBN()) ? PBNRewards.buildRewards(currentReward, activity) : CBNRewards.buildRewards(currentReward, activity);
    }

    /**
     * This and getThumbImage pass the rewardID to the matching app's reward class, so an id must
     * be valid for the current app's reward set.
     */
    public static int getPrizeImage(int rewardID)
    {
        return (isPBN()) ? PBNRewards.getPrizeImage(rewardID) : CBNRewards.getPrizeImage(rewardID);
    }

    public static int getThumbImage(int rewardID)
    {
        return (isPBN()) ? PBNRewards.getThumbImage(rewardID) : CBNRewards.getThumbImage(rewardID);
    }

    /**
     * Unlike the two lookups above, this returns a fixed drawable per app and does not depend on
     * any reward id.
     */
    public static int getCheckImage()
    {
        return (isPBN()) ? R.drawable.pbn_daily_reward_check : R.drawable.daily_reward_check;
    }



    /**
     * Has exactly two values. currentApp holds one of them, and isPBN() tests only for PBN, so CBN
     * covers both an explicit CBN value and a null field.
     */
    public static enum app {
        PBN,
        CBN
    }

}
