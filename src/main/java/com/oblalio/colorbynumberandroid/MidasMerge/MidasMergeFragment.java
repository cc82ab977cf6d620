/*
 * Shows a cross-promotion popup and reports to analytics what the user does with it. onCreateView
 * wires the image, close button and background, then captures the image id, counter and placement
 * that every analytics call reuses. A tap on the image opens the reward URL only when the
 * cross-promo config is valid. An invalid config logs an error and closes the popup through the
 * same dismiss path as the close button.
 */
package com.oblalio.colorbynumberandroid.MidasMerge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.Menu.Popups.CrossPromoManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.ActivityUtils;

public class MidasMergeFragment extends Fragment {

    private View rootView;
    private String imageID;
    private String placement;
    private int imageCounter;
    private TextView popupLabel;

    @Override
    public View onCreateView(
                             LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.rootView = inflater.inflate(R.layout.fragment_midas_merge, container, false);
        this.popupLabel = this.rootView.findViewById(R.id.midasMergeLabel);
        this.rootView.findViewById(R.id.midasMergeImage).setOnClickListener(view -> MidasMergeFragment.this.onImageClick());
        this.rootView.findViewById(R.id.midasMergeClose).setOnClickListener(view -> MidasMergeFragment.this.onDismiss());
        this.rootView.findViewById(R.id.midasMergeBg).setOnClickListener(view -> MidasMergeFragment.this.onDismiss());
        // Must run after rootView is set, because the image counter is read through its context;
        // the captured values then stay fixed for the life of this view.
        getMidasMergeEventParams();
        return this.rootView;
    }

    private void getMidasMergeEventParams() {
        this.imageID = ColoringRemoteConfig.getInstance().getCrossPromoImageId();
        this.placement = "LibraryCategory";
        this.imageCounter = CrossPromoManager.getImageCounter(this.rootView.getContext());
    }

    private void onDismiss() {
        // Logs the dismissal before popping this fragment; an invalid config in onImageClick also
        // ends here, so that case records both an error and a dismissal.
        ColoringAnalytics.getInstance().onCrossPromoDismiss(imageID, imageCounter, placement);
        StackController.getInstance().popFragment(this);
    }

    private void onImageClick() {
        // The reward URL is read at tap time, unlike the image id, which was captured when the
        // view was created.
        String rewardUrl = ColoringRemoteConfig.getInstance().getCrossPromoRewardUrl();
        if(CrossPromoManager.hasValidConfig(this.rootView.getContext())) {
            ColoringAnalytics.getInstance().onCrossPromoClick(imageID, imageCounter, placement);
            // The popup stays open whether or not the link opens; only a successful open records
            // the click-to-install flag.
            if (ActivityUtils.safeOpenUrl(getContext(), rewardUrl)) {
                CrossPromoManager.setClickToInstall(rootView.getContext(), true);
            } else {
                ColoringAnalytics.getInstance().onCrossPromoFailedToOpenLink(imageID, imageCounter, placement);
            }
        } else {
            ColoringAnalytics.getInstance().onCrossPromoError(imageID, imageCounter, placement);
            onDismiss();
        }
    }
}
