/*
 * Handles the rewarded popup in the share flow. Either way the ad ends, it calls loadShare with
 * the view given at construction, and it handles the reward first only when the ad finished.
 */
package com.oblalio.colorbynumberandroid.Painting;

import android.util.Log;
import android.view.View;

import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupEventListener;

class RewardShareListener implements RewardedPopupEventListener {
    final PaintingFragment paintingFragment;
    final View view;

    RewardShareListener(PaintingFragment paintingFragment, View view) {
        this.paintingFragment = paintingFragment;
        this.view = view;
    }

    @Override
    public void onRewardedAdFinished() {
        Log.d("PaintingFragment", "onRewardedAdFinished: +++ ad finished");
        // The reward is handled before loadShare runs, so the share step follows the reward
        // handling.
        paintingFragment.handleRewardFromPopup();
        paintingFragment.loadShare(view);
    }

    @Override
    public void onLoseReward() {
        // Losing the reward skips the reward handling but still loads the share for the same view.
        paintingFragment.loadShare(view);
    }
}
