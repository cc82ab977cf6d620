package com.oblalio.colorbynumberandroid.Analytics;

/**
 * Supplies the values the analytics headers carry about the user.
 */
public interface HeaderDataFetcher {
    String getUserId();
}
