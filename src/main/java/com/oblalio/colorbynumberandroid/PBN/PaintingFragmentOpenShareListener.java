/*
 * Sends the painting fragment to sharing however the rewarded popup ends, whether the ad finished
 * or the reward was lost. Both events pass along the same fullyPaintedOnLoad value, which is
 * captured when the listener is built.
 */
package com.oblalio.colorbynumberandroid.PBN;

import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupEventListener;

class PaintingFragmentOpenShareListener implements RewardedPopupEventListener {

    final PaintingFragmentOpen paintingFragment;
    /**
     * Fixed at construction; both events hand this same value to goToShare.
     */
    final boolean fullyPaintedOnLoad;

    PaintingFragmentOpenShareListener(final PaintingFragmentOpen paintingFragment, final boolean fullyPaintedOnLoad){
        this.paintingFragment = paintingFragment;
        this.fullyPaintedOnLoad = fullyPaintedOnLoad;
    }

    @Override
    public void onRewardedAdFinished() {
        paintingFragment.goToShare(fullyPaintedOnLoad);
    }

    @Override
    public void onLoseReward() {
        paintingFragment.goToShare(fullyPaintedOnLoad);
    }
}
