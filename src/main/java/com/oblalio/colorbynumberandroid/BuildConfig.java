package com.oblalio.colorbynumberandroid;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.tfgco.games.coloring.free.paint.by.number";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pbnGoogle";
  public static final int VERSION_CODE = 454;
  public static final String VERSION_NAME = "1.32";
  public static final String FLAVOR_default = "google";
  public static final String FLAVOR_project = "pbn";
  public static final String SINGULAR_SDK_KEY = "YOUR_SINGULAR_SDK_KEY";
  public static final String SINGULAR_SDK_SECRET = "YOUR_SINGULAR_SDK_SECRET";
  public static final long MILI_SEC_BETWEEN_UPDATES = 5 * 60 * 1000; // 5 minutes
}
