/*
 * Full-screen promo fragment that shows the promo image picked by remote config and reports what
 * the user does with it. If no drawable matches the configured id, it reports the failure and
 * dismisses itself after 300 ms. The close button stays hidden for a number of seconds set by
 * remote config, while taps on the background dismiss at once. Dismissal logs the stored display
 * count and placement, then pops the fragment through StackController. An image tap checks the
 * config again, then opens the promo URL and logs either the click or the failure to open it.
 */
package com.oblalio.colorbynumberandroid.Menu.Popups;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.ActivityUtils;

public class CrossPromoFragment extends Fragment {
    private View rootView;

    /**
     * Holds -1 until onCreateView reads the stored display count, and stays -1 if no context is
     * available.
     */
    private int imageCounter = -1;
    /**
     * Sent with every analytics event from this fragment as the placement.
     */
    private String placement = "MainMenu";

    public CrossPromoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ColoringRemoteConfig remoteConfig = ColoringRemoteConfig.getInstance();

        rootView = inflater.inflate(R.layout.fragment_crosspromo, container, false);
        ImageView cpImageView = rootView.findViewById(R.id.crossPromoImage);
        int imageResourceId = CrossPromoManager.imageResourceId();
        if (imageResourceId != -1) {
            // Set image
            cpImageView.setImageResource(imageResourceId);
        } else {
            // Image not found, report it and close the popup
            ColoringAnalytics.getInstance().
                    onCrossPromoFailedToLoadImage(remoteConfig.getCrossPromoImageId());
            // The dismiss is delayed, so imageCounter is already set further down by the time
            // onDismiss logs it.
            rootView.postDelayed(this::onDismiss, 300);
        }

        cpImageView.setOnClickListener(view -> CrossPromoFragment.this.onImageClick());

        ImageView cpClose = rootView.findViewById(R.id.crossPromoClose);
        cpClose.setVisibility(View.INVISIBLE);
        cpClose.setOnClickListener(view -> CrossPromoFragment.this.onDismiss());
        // The timer is in seconds and is turned into milliseconds with a long multiply, so 3
        // becomes 3000 ms with no int overflow.
        cpClose.postDelayed(() -> cpClose.
            setVisibility(View.VISIBLE), remoteConfig.getCrossPromoCloseButtonTimer() * 1000L);

        // Close Cross promo if the background is clicked
        FrameLayout cpBg = rootView.findViewById(R.id.crossPromoBg);
        cpBg.setOnClickListener(view -> CrossPromoFragment.this.onDismiss());

        // Reads the count as stored when the view is made; this fragment never increments it.
        imageCounter = CrossPromoManager.getImageCounter(rootView.getContext());

        return rootView;
    }

    private void onDismiss() {
        String cpImageId = ColoringRemoteConfig.getInstance().getCrossPromoImageId();
        ColoringAnalytics.getInstance()
            .onCrossPromoDismiss(cpImageId, imageCounter, placement);

        StackController.getInstance().popFragment(this);
    }

    private void onImageClick() {
        String cpImageId = ColoringRemoteConfig.getInstance().getCrossPromoImageId();
        String cpUrl = ColoringRemoteConfig.getInstance().getCrossPromoUrl();

        // The config is checked again at tap time, since the remote values or the browser's
        // presence may differ from when the popup was shown; on failure an error is logged and the
        // popup is closed.
        if (!CrossPromoManager.hasValidConfig(this.rootView.getContext())) {
            ColoringAnalytics.getInstance().onCrossPromoError(cpImageId, imageCounter, placement);
            this.onDismiss();
            return;
        }

        // Open Link and record event
       ColoringAnalytics.getInstance().onCrossPromoClick(cpImageId, imageCounter, placement);
       // The popup stays open after a click; only a failed open gets its own event.
       if (!ActivityUtils.safeOpenUrl(getContext(), cpUrl)) {
           ColoringAnalytics.getInstance().
                   onCrossPromoFailedToOpenLink(cpImageId, imageCounter, placement);
        }
    }
}
