/*
 * Click listener for the bucket tool in ColoringFragment. It remembers the last positive colour
 * group, switches the selection to -1, highlights the bucket icon and posts a deselect of the
 * remembered group. When bucket uses have run out and neither the remote-config setting nor a hard
 * subscription covers it, it either pushes a PS fragment onto the stack or shows a video ad, as
 * shouldShowPSOnOutOfTools decides.
 */
package com.oblalio.colorbynumberandroid.Coloring;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.Ads.AdsManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Subscription.IPController;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

class ColoringFragment$15 implements View.OnClickListener {

    static long $_classId = 3610821972L;

    final ColoringFragment coloringFragment;

    ColoringFragment$15(final ColoringFragment coloringFragment) {
        this.coloringFragment = coloringFragment;
    }

    public long $_getClassId() {
        return $_classId;
    }

    // Embrace click instrumentation runs only for this exact class
    @Override
    public void onClick(View v) {
        if ($_getClassId() != $_classId) {
            onClick$swazzle0(v);
            return;
        }
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
        onClick$swazzle0(v);
    }

    private void onClick$swazzle0(View view0) {
        if (this.coloringFragment.paintingView == null) return;

        // Set on every click that gets past the null check, including one that goes on to open the
        // PS screen.
        this.coloringFragment.isBucketLastToolUsedBeforePS = true;
        ColoringAnalytics.getInstance().pressedBucket();

        // Only positive groups are stored, so a second bucket click (group -1) or a click after
        // the eraser (which requests group 0) keeps the earlier colour. Example: group 7, then
        // eraser, then bucket leaves lastGroupSelectedBeforeBucket at 7.
        if (this.coloringFragment.selectedGroup > 0) {
            this.coloringFragment.lastGroupSelectedBeforeBucket = this.coloringFragment.selectedGroup;
        }

        this.coloringFragment.setSelectedGroup(-1);
        this.coloringFragment.paintingView.setSelectedGroup(this.coloringFragment.selectedGroup);

        this.coloringFragment.clearToolsSelection();
        this.coloringFragment.imageViewBucket.setBackgroundResource(R.drawable.ico_bucket_selected);

        this.coloringFragment.rootView.post(new ColoringFragment$15$1(this));

        // All three conditions must hold: no bucket uses left, the remote-config flag false and no
        // hard subscription. Otherwise the bucket stays selected with no ad or screen.
        if (EventManager.getInstance().getRemainingBucketUses() <= 0
                && !ColoringRemoteConfig.getInstance().setDefaultConsumablesWithoutAds()
                && !ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {

            // Restores the last colour before leaving and returns, so autoZoomIfNeeded is skipped
            // on this path.
            if (this.coloringFragment.shouldShowPSOnOutOfTools()) {
                this.coloringFragment.selectLastColorBeforeBucket();
                // When AppInfo.isAmazon() is true the factory also gets "PS1"; both calls pass the
                // same placement string.
                Fragment ps = AppInfo.isAmazon() ?
                        IPController.createPSFragment("PS1", "PaintingScreen:OutOfBucket") :
                        IPController.createPSFragment("PaintingScreen:OutOfBucket");
                StackController.getInstance().push(ps);
                return;
            } else {
                ColoringAnalytics.getInstance().openVideoAdByBucket();

                // The listener is registered before showVideoAd is called, so it is in place when
                // the ad starts.
                this.coloringFragment.registerVideoListener();

                this.coloringFragment.showVideoAd("bucketAd");
            }
        }
        this.coloringFragment.paintingView.autoZoomIfNeeded();
    }
}
