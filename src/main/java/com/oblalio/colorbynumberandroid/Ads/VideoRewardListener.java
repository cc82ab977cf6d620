package com.oblalio.colorbynumberandroid.Ads;

/**
 * Told when a rewarded video gives its reward (with the ad placement) and when the video ends.
 */
public interface VideoRewardListener {
    void reward(String placement);

    void adEnded();
}
