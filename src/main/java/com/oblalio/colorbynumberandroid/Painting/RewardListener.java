/*
 * Passes a finished rewarded ad on to the painting fragment so the reward is handled, and does
 * nothing when the reward is lost.
 */
package com.oblalio.colorbynumberandroid.Painting;

import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupEventListener;

class RewardListener implements RewardedPopupEventListener {
    final PaintingFragment paintingFragment;

    RewardListener(PaintingFragment paintingFragment) {
        this.paintingFragment = paintingFragment;
    }

    @Override
    public void onRewardedAdFinished() {
        paintingFragment.handleRewardFromPopup();
    }

    @Override
    public void onLoseReward() {
        //no-op
    }
}
