package com.oblalio.colorbynumberandroid.DSA.BannedContentApi.Callbacks;

/** Outcome of a content report sent to the server. */
public interface ReportContentCallback {
    void success();

    void failure();
}
