/*
 * Passes rewarded-popup events on to the painting fragment: a finished rewarded ad calls
 * handleRewardFromPopup on it, and a lost reward does nothing.
 */
package com.oblalio.colorbynumberandroid.PBN;

import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupEventListener;

class PaintingFragmentOpenRewardListener implements RewardedPopupEventListener {

    final PaintingFragmentOpen paintingFragment;

    PaintingFragmentOpenRewardListener(final PaintingFragmentOpen paintingFragment){
        this.paintingFragment = paintingFragment;
    }

    @Override
    public void onRewardedAdFinished() {
        paintingFragment.handleRewardFromPopup();
    }

    /**
     * Losing the reward leaves the fragment untouched.
     */
    @Override
    public void onLoseReward() {

    }
}
