/*
 * Supplies analytics headers with the user id, fetched on each call from the CommunityManager
 * singleton.
 */
package com.oblalio.colorbynumberandroid.Analytics;

import android.content.Context;

import com.oblalio.colorbynumberandroid.Community.CommunityManager;

public class DefaultHeaderDataFetcher implements HeaderDataFetcher {
    Context ctx;

    public DefaultHeaderDataFetcher(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public String getUserId() {
        return CommunityManager.getInstance().getUserId();
    }
}
