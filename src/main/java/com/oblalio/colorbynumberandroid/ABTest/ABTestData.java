package com.oblalio.colorbynumberandroid.ABTest;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * Stores each test's hypothesis, version and new-user flag in the "ABTest" preferences file. For
 * test "x" the keys are "ABTest_x", "ABTestV_x" and "ABTestNU_x".
 */
public class ABTestData {

    private static final String SHARED_PREFS_NAME = "ABTest";
    private static final String KEY_ABTEST_PREFIX = "ABTest_";
    private static final String KEY_ABTEST_VERSION_PREFIX = "ABTestV_";
    private static final String KEY_ABTEST_NEWUSER_PREFIX = "ABTestNU_";

    public static final int NEWUSER_NOTSET = -1;
    public static final int NEWUSER_OLD = 0;
    public static final int NEWUSER_NEW = 1;

    private SharedPreferences sharedPrefs;

    ABTestData(@NonNull final Context context) {
        // @NonNull is not enforced at runtime, so null is rejected explicitly.
        if (context == null) throw new IllegalArgumentException("Context cannot be null!");
        sharedPrefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves the hypothesis and the A/B Test version to Shared Preferences.
     * @param testId ID of the A/B Test
     * @param version version of the A/B Test
     * @param hypothesis enum that defines the hypothesis
     */
    public void saveHypothesis(String testId, int version, Enum<?> hypothesis) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // The ordinal is stored, not the name. Reordering or inserting enum constants changes
        // which hypothesis a saved value maps to.
        editor.putInt(buildKey(testId), hypothesis.ordinal());
        editor.putInt(buildVersionKey(testId), version);
        // apply() writes to disk in the background, and the getters see the new values at once.
        editor.apply();
    }

    /**
     * Gets the A/B Test version that is saved in Shared Preferences.
     * @param testId ID of the A/B Test
     * @return Version of the A/B Test present in Shared Preferences, -1 if not defined.
     */
    public int getHypothesisVersion(String testId) {
        return sharedPrefs.getInt(buildVersionKey(testId), -1);
    }

    /**
     * Returns NEWUSER_NOTSET until setNewUser has been called for this test.
     */
    public int getNewUser(String testId) {
        return sharedPrefs.getInt(buildNewUserKey(testId), NEWUSER_NOTSET);
    }

    public void setNewUser(String testId, boolean newUser) {
        if (newUser) {
            sharedPrefs.edit().putInt(buildNewUserKey(testId), NEWUSER_NEW).apply();
        } else {
            sharedPrefs.edit().putInt(buildNewUserKey(testId), NEWUSER_OLD).apply();
        }
    }

    /**
     * Loads the A/B Test hypothesis from Shared Preferences.
     * Make sure to check the version of the hypothesis by calling getHypothesisVersion(). If the
     * version is not the current one, you should ignore the hypothesis stored in sharedPrefs,
     * since it was created for a previous A/B Test version and saveHypothesis() must be called again.
     * @param testId ID of the A/B Test
     * @param cls Enum representing the test hypothesis
     * @param <T> Enum class type
     * @return Enum instance that matches the hypothesis stored in Shared Preferences, null if not defined
     */
    public <T extends Enum<T>> Enum<T> loadHypothesis(String testId, Class<T> cls) {
        // -1 means nothing is saved. An ordinal past the last constant of cls also returns null.
        int ordinal = sharedPrefs.getInt(buildKey(testId), -1);
        if (ordinal >= 0) {
            T[] enums = cls.getEnumConstants();
            for (T v : enums) {
                if (v.ordinal() == ordinal) {
                    return v;
                }
            }
        }
        return null;
    }

    private static String buildKey(String testId) {
        return KEY_ABTEST_PREFIX + testId;
    }

    private static String buildVersionKey(String testId) {
        return KEY_ABTEST_VERSION_PREFIX + testId;
    }

    private static String buildNewUserKey(String testId) {
        return KEY_ABTEST_NEWUSER_PREFIX + testId;
    }

}
