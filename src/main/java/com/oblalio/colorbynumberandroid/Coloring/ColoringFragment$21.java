/*
 * Listener for a rewarded popup opened from ColoringFragment. Whether the reward is lost or the ad
 * finishes, it calls loadShare with the stored view; on a finished ad it first calls
 * handleRewardFromPopup.
 */
package com.oblalio.colorbynumberandroid.Coloring;

import android.util.Log;
import android.view.View;

import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupEventListener;

class ColoringFragment$21 implements RewardedPopupEventListener {

    final ColoringFragment coloringFragment;
    final View view;

    ColoringFragment$21(final ColoringFragment coloringFragment, final View view) {
        this.coloringFragment = coloringFragment;
        this.view = view;
    }

    @Override
    public void onLoseReward() {
        this.coloringFragment.loadShare(this.view);
    }

    @Override
    public void onRewardedAdFinished() {
        Log.d("PaintingFragment", "onRewardedAdFinished: +++ ad finished");
        this.coloringFragment.handleRewardFromPopup();
        this.coloringFragment.loadShare(this.view);
    }
}
