/*
 * Keeps per-tool tutorial state in a private SharedPreferences file: how many times each tool's
 * tutorial popup has been shown, and whether the user has used the tool. init must run once with a
 * Context before any getInstance call. shouldShowTutorial compares the stored count with a
 * per-tool cap and checks the used flag. showTutorialPopup pushes a ToolTutorial onto the
 * StackController and then raises the count by one. The analytics methods forward the tool's
 * display name.
 */
package com.oblalio.colorbynumberandroid.TutorialManager;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.ToolsTutorial.ToolTutorial;

public class TutorialManager {

    public enum Tool {
        SWIPE,
        BUCKET,
        COLOR_PICKER,
        PIXEL_FINDER,
        REGION_FINDER
    }

    private static String SHARED_PREFS_PATH = "toolManager";

    /**
     * Each %s takes the tool string, which gives keys such as "displayCountBucket" and
     * "usedBucket".
     */
    private static String DISPLAY_COUNT_PREFIX_KEY = "displayCount%s";
    private static String USED_TOOL_PREFIX_KEY = "used%s";

    /**
     * Set once, inside the synchronized block in init. getInstance reads it without a lock.
     */
    private static TutorialManager instance = null;
    private SharedPreferences sharedPreferences;

    private TutorialManager(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREFS_PATH, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        synchronized (TutorialManager.class) {
            // A second init call keeps the first instance and ignores the new Context.
            if (instance == null) {
                instance = new TutorialManager(context);
            }
        }
    }

    public static TutorialManager getInstance() {
        // Fails fast rather than returning null when init has not run yet.
        if (instance == null) {
            throw new IllegalStateException("Call init() first!");
        }
        return instance;
    }

    public void showTutorialPopup(Tool tool, boolean useAnimation) {
        ToolTutorial popup = new ToolTutorial(tool, useAnimation);
        StackController.getInstance().goTo(popup);

        // Because apply updates the in-memory map right away, a shouldShowTutorial call made right
        // after this already sees the new count.
        int currentToolDisplayCount = getIntInfoForKey(displayCountKey(tool), 0);
        setIntInfoForKey(displayCountKey(tool), currentToolDisplayCount + 1);
    }

    public void setUsedTool(Tool tool, boolean userUsedTool){
        sharedPreferences.edit().putBoolean(usedToolKey(tool), userUsedTool).apply();
    }

    /**
     * Read errors, such as a key stored with another type, are printed, and defaultVal is
     * returned.
     */
    public boolean getUsedTool(Tool tool, boolean defaultVal) {
        boolean usedTool = defaultVal;
        String key  = usedToolKey(tool);
        try {
            usedTool = sharedPreferences.getBoolean(key, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usedTool;
    }

    private int getIntInfoForKey(String key, int defaultValue){
        int valueToReturn = defaultValue;
        try {
            valueToReturn = sharedPreferences.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valueToReturn;
    }

    private void setIntInfoForKey(String key, int value){
        try {
            sharedPreferences.edit().putInt(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String usedToolKey(Tool tool) {
        return String.format(USED_TOOL_PREFIX_KEY, getToolString(tool));
    }

    private String displayCountKey(Tool tool) {
        String toolName = getToolString(tool);
        // SWIPE's count key is plain "displayCount", while its used key is still "usedSwipe".
        if (tool == Tool.SWIPE) {
            toolName = "";
        }
        return String.format(DISPLAY_COUNT_PREFIX_KEY, toolName);
    }

    /**
     * Any tool not matched below keeps "Swipe", which is what SWIPE yields.
     */
    private String getToolString(Tool tool) {
        String toolName = "Swipe";
        if (tool == Tool.COLOR_PICKER) {
            toolName = "ColorPicker";
        }
        if (tool == Tool.BUCKET) {
            toolName = "Bucket";
        }
        if (tool == Tool.PIXEL_FINDER) {
            toolName = "PixelFinder";
        }
        if (tool == Tool.REGION_FINDER) {
            toolName = "RegionFinder";
        }
        return toolName;
    }

    public boolean shouldShowTutorial(Tool tool){
        int currentToolDisplayCount = getIntInfoForKey(displayCountKey(tool), 0);
        int toolMaxDisplayCount = getMaxDisplayTimesForTool(tool);

        // Example for BUCKET: count 0 and max 1, unused, gives true; after one showTutorialPopup,
        // count 1 gives false. Once the tool is marked as used, the tutorial is never shown,
        // whatever the count.
        return !getUsedTool(tool, false) && currentToolDisplayCount < toolMaxDisplayCount;
    }

    public int getMaxDisplayTimesForTool(Tool tool){
        // Only SWIPE takes its cap from remote config; every other tool is capped at one display.
        if (tool == Tool.SWIPE) {
            return ColoringRemoteConfig.getInstance().getSwipeTutorialMaxDisplayTimes();
        }
        return 1;
    }

    public void onDisplayAnalytics(Tool tool) {
        ColoringAnalytics.getInstance().onToolTutorialPopupDisplayed(
                getToolString(tool));
    }

    public void onConfirmedButtonAnalytics(Tool tool){
        ColoringAnalytics.getInstance().onToolTutorialPopupYesPressed(
                getToolString(tool));
    }

}
