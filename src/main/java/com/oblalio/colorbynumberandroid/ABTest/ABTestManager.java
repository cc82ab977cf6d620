package com.oblalio.colorbynumberandroid.ABTest;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class ABTestManager {

    private static ABTestManager instance;

    /**
     * Holds one test per concrete class. Keys come from getClass(), so a subclass is stored apart
     * from its parent.
     */
    private final HashMap<Class<? extends ABTest>, ABTest> testsMap = new HashMap<>();

    private ABTestData data;

    /**
     * Init the A/B Test Manager singleton.
     * @param context App context (passing other context could cause a Memory Leak)
     */
    public static void init(@NonNull final Context context) {
        // Only the first call creates the instance; the contexts of later calls are ignored.
        if (instance == null) {
            synchronized (ABTestManager.class) {
                if (instance == null) {
                    instance = new ABTestManager(context);
                }
            }
        }
    }

    /**
     * Get the single instance of A/B Test Manager.
     * @return A/B Test Manager if already initialized
     * @throws IllegalStateException if init() was not called before getInstance()
     */
    public static ABTestManager getInstance() {
        synchronized (ABTestManager.class) {
            if (instance == null) {
                // There is no lazy creation because building the instance needs a Context.
                throw new IllegalStateException("Call init() first!");
            }
            return instance;
        }
    }

    /**
     * Private constructor to avoid direct instantiation.
     * @param context Context of the application.
     */
    private ABTestManager(@NonNull final Context context) {
        if (context == null) throw new IllegalArgumentException("Context cannot be null!");
        data = new ABTestData(context);
    }

    /**
     * Sets up the test instance.
     * @param test ABTest instance.
     */
    public void registerTest(ABTest test, boolean isNewUser) {
        if (test != null) {
            Class cls = test.getClass();
            // Only the first instance of a class is kept and initialised. Later instances of that
            // class, and their isNewUser value, are ignored.
            if (testsMap.get(cls) == null) {
                testsMap.put(cls, test);
                test.init(data, isNewUser);
            }
        }
    }

    /**
     * Gets an A/B Test instance. It can return null if not instance of that test class have been
     * registered by calling registerTest().
     * @param cls Class extending ABTest
     * @return ABTest instance with the specified class. Null if not registered in Manager.
     */
    public ABTest getTest(Class<? extends ABTest> cls) {
        // Lookup is by exact class, so asking for a parent class does not find a registered
        // subclass.
        return testsMap.get(cls);
    }
}
