package com.oblalio.colorbynumberandroid.RewardedPopup;

/**
 * Told by RewardedPopupFragment how the popup ended: the reward animation finished after the ad,
 * or the user gave the reward up.
 */
public interface RewardedPopupEventListener {
    void onRewardedAdFinished();

    void onLoseReward();
}
