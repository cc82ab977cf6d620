/*
 * Popup fragment announcing an ad reward of bucket, region finder or pixel finder items.
 * newInstance packs type, count and the triple offer into arguments, onCreate reads them back, and
 * onCreateView draws the matching image and count. It then either shows both buttons or hides the
 * triple button and fills the collect label. Either button logs an analytics event, pops the popup
 * off StackController and then runs the listener supplied by the caller.
 */
package com.oblalio.colorbynumberandroid.AdReward;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.View.BaseFragment;

public class AdRewardPopup extends BaseFragment {

    /**
     * Kept only in fields, not in the arguments Bundle; the click handlers check for null before
     * calling them.
     */
    private View.OnClickListener collectClickListener, tripleClickListener;

    private static final String REWARD_TYPE_ID = "rewardType";
    /**
     * These keys only have to match between newInstance and onCreate.
     */
    private static final String REWARD_COUNT_ID = "openPS";
    private static final String OFFER_TRIPLE_ID = "offerTriple";

    private String rewardType;
    private int rewardCount;
    private boolean offerTriple;

    private View rootView;

    /**
     * Scalar values go through setArguments so onCreate can read them; the two listeners are
     * assigned directly on the new instance.
     */
    public static AdRewardPopup newInstance(String rewardType, int rewardCount, boolean offerTriple, View.OnClickListener collectClickListener, View.OnClickListener tripleClickListener) {
        Bundle args = new Bundle();
        args.putString(REWARD_TYPE_ID, rewardType);
        args.putInt(REWARD_COUNT_ID, rewardCount);
        args.putBoolean(OFFER_TRIPLE_ID, offerTriple);
        AdRewardPopup fragment = new AdRewardPopup();
        fragment.collectClickListener = collectClickListener;
        fragment.tripleClickListener = tripleClickListener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: rewardType null, rewardCount 0,
        // offerTriple false.
        if (getArguments() != null) {
            rewardType = getArguments().getString(REWARD_TYPE_ID);
            rewardCount = getArguments().getInt(REWARD_COUNT_ID);
            offerTriple = getArguments().getBoolean(OFFER_TRIPLE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_multiply_ad_rewards, container, false);

        ImageView itemSprite = rootView.findViewById(R.id.consumibleImageView);
        // A switch on a String throws NullPointerException when rewardType is null, so arguments
        // must be set before the view is created; "pixelfinder" and any unknown type share the
        // pixel finder image.
        switch (rewardType) {
            case "bucket":
                itemSprite.setImageDrawable(getResources().getDrawable(R.drawable.bucket_ad_reward));
                break;
            case "regionfinder":
                itemSprite.setImageDrawable(getResources().getDrawable(R.drawable.finder_ad_reward));
                break;
            case "pixelfinder":
            default:
                itemSprite.setImageDrawable(getResources().getDrawable(R.drawable.pixel_finder_ad_reward));
                break;
        }

        TextView rewardTextView = rootView.findViewById(R.id.rewardCount);
        Button collectButton = rootView.findViewById(R.id.collectButton);
        LinearLayout tripleButtonLinearLayout = rootView.findViewById(R.id.tripleButtonLinearLayout);

        rewardTextView.setText(String.format(getString(R.string.quantity_k_abb_text), rewardCount));

        // With the triple offer, the collect button loses its background and turns gray so the
        // triple option stands out.
        if (offerTriple) {
            collectButton.setBackground(null);
            collectButton.setTextColor(Color.parseColor("#A9A9A9"));
        } else {
            // This is the same view as tripleButtonLinearLayout; hiding it leaves collect as the
            // only choice.
            rootView.findViewById(R.id.tripleButtonLinearLayout).setVisibility(View.GONE);
            String collectText = getResources().getString(R.string.collect_k_x_text);
            // Builds a resource name from the type, e.g. "bucket" gives "buckets_text"; if no such
            // string exists getIdentifier returns 0 and getString throws
            // Resources.NotFoundException.
            int rewardText = getResources().getIdentifier(rewardType + "s_text", "string", rootView.getContext().getPackageName());
            // Fills the template: "<1>" becomes the count and "<2>" the localized item name.
            collectButton.setText(
                    collectText.replace("<1>", Integer.toString(rewardCount))
                            .replace("<2>", getResources().getString(rewardText)));
        }

        collectButton.setOnClickListener(v -> onCollectedClicked(v));
        tripleButtonLinearLayout.setOnClickListener(v -> onTripleRewardClicked(v));

        return rootView;
    }

    /**
     * The event is logged and the popup popped before the caller's listener runs, so the listener
     * acts with the popup already gone.
     */
    private void onCollectedClicked(View view) {
        ColoringAnalytics.getInstance().userPressedCollectAdReward();
        StackController.getInstance().pop();
        if (collectClickListener != null) {
            collectClickListener.onClick(view);
        }
    }

    /**
     * Same order as collect: log the multiply event, pop the popup, then call the optional triple
     * listener.
     */
    private void onTripleRewardClicked(View view) {
        ColoringAnalytics.getInstance().userPressedMultiplyAdReward();
        StackController.getInstance().pop();
        if (tripleClickListener != null) {
            tripleClickListener.onClick(view);
        }
    }
}
