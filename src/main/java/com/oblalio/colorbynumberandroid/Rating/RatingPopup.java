/*
 * Shows a rating request fragment whose layout and texts depend on the remote-config popup style
 * string. onCreateView maps that string to a RatingPopupStyle. It then inflates either the fancy
 * layout id from AppInfo or the default layout, fills in the texts for that style, wires the
 * buttons and logs the display. Every button reports to analytics with the same lowercase style
 * string and then pops the StackController, and the yes button also opens a store page after a
 * short delay. The style string is read from remote config again on each call, so display and
 * click events use whatever value is current at that moment.
 */
package com.oblalio.colorbynumberandroid.Rating;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.Utils;

public class RatingPopup extends Fragment {

    /**
     * Arguments are an empty Bundle; everything the popup shows comes from remote config and
     * AppInfo when the view is created.
     */
    public static RatingPopup newInstance() {
        RatingPopup fragment = new RatingPopup();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The style is resolved once here and passed to both inflation and setup, so the inflated
        // layout and the setup code for it always agree.
        RatingPopupStyle popupStyle = getStyle();
        View root =  inflateLayout(inflater, container, popupStyle);

        setupLayout(root, popupStyle);
        setupButtons(root);
        // Logged on each view creation, not once per fragment instance.
        ColoringAnalytics.getInstance().onRatingPoupDisplayed(getStyleStr());
        return root;
    }

    private View inflateLayout(LayoutInflater inflater, ViewGroup container, RatingPopupStyle popupStyle) {
        int layoutId;
        // The three fancy styles share one layout and differ only in setupLayout; every other
        // value, DEFAULT included, uses the bundled default layout.
        switch (popupStyle) {
            case FANCY:
            case FANCY_NO_QUESTION:
            case FANCY_LIKE:
                layoutId = AppInfo.ratingPopupStyleFancy();
                break;
            default:
                layoutId = R.layout.fragment_rating_popup_default;
                break;
        }

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false);
    }

    private void setupLayout(View root, RatingPopupStyle popupStyle) {
        switch (popupStyle) {
            case FANCY:
                setupLayoutFancy(root);
                break;
            case FANCY_NO_QUESTION:
                setupLayoutFancyNoQuestion(root);
                break;
            case FANCY_LIKE:
                setupLayoutFancyLike(root);
                break;
            default:
                setupLayoutDefault(root);
                break;
        }
    }

    /**
     * Only the default layout is themed in code: the icon, title colour, app name and message all
     * come from AppInfo rather than from the layout.
     */
    private void setupLayoutDefault(View root) {
        ImageView icon = root.findViewById(R.id.imageView4);
        TextView title = root.findViewById(R.id.rating_popup_title);
        TextView noBtn = root.findViewById(R.id.rating_popup_no_button);
        TextView yesBtn = root.findViewById(R.id.rating_popup_yes_button);
        TextView message = root.findViewById(R.id.rating_popup_message);

        icon.setImageResource(AppInfo.icon());
        // pColor tints the title and both button backgrounds; the casts below require those
        // backgrounds to be GradientDrawable shapes, otherwise a ClassCastException is thrown.
        int pColor = getResources().getColor(AppInfo.mainColor());
        title.setTextColor(pColor);
        title.setText(AppInfo.name());
        ((GradientDrawable)noBtn.getBackground()).setColor(pColor);
        ((GradientDrawable)yesBtn.getBackground()).setColor(pColor);
        message.setText(AppInfo.ratingMessageDefault());
    }

    private void setupLayoutFancy(View root) {
        TextView message1 = root.findViewById(R.id.rating_popup_message1);
        String text = getResources().getString(R.string.love_us_question_text);
        // The string resource carries a literal <1> placeholder that is replaced with the app
        // name; a translation without it is shown unchanged.
        text = text.replace("<1>", AppInfo.name());
        message1.setText(text);
    }

    private void setupLayoutFancyNoQuestion(View root) {
        TextView message1 = root.findViewById(R.id.rating_popup_message1);
        TextView noBtn = root.findViewById(R.id.rating_popup_no_button);
        TextView yesBtn = root.findViewById(R.id.rating_popup_yes_button);

        // GONE rather than INVISIBLE, so the question line takes no space and the rest of the
        // content closes up.
        message1.setVisibility(View.GONE);
        noBtn.setText(getText(R.string.later_text));
        yesBtn.setText(getText(R.string.rate_text));
    }

    private void setupLayoutFancyLike(View root) {
        TextView message1 = root.findViewById(R.id.rating_popup_message1);
        TextView message2 = root.findViewById(R.id.rating_popup_message2);

        // The width is 80% of a 320dp popup: at density 2.0 that is 640px times 0.8 = 512px,
        // truncated to an int.
        int widthPopup = Utils.dpToPx(root.getContext(), 320);
        float multiplier = 0.8f;
        ViewGroup.LayoutParams params = message1.getLayoutParams();
        params.width = (int) (widthPopup * multiplier);
        message1.setLayoutParams(params);
        message1.setText(getResources().getString(R.string.would_support_us_text));
        // Only the first message is used in this style, so the second one is removed from the
        // layout.
        message2.setVisibility(View.GONE);
    }

    private void setupButtons(View root) {
        View popupParent = root.findViewById(R.id.root_view);
        View noBtn = root.findViewById(R.id.rating_popup_no_button_holder);
        View yesBtn = root.findViewById(R.id.rating_popup_yes_button_holder);
        View closeBtn = root.findViewById(R.id.rating_popup_close_button);
        // Tapping the backdrop root counts as a close; taps on the buttons are consumed by their
        // own listeners first.
        popupParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoClicked();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onYesClicked();
            }
        });
        // Only some layouts contain a close button, so a missing one is skipped instead of
        // failing.
        if (closeBtn != null)
            closeBtn.setOnClickListener(v -> onCloseClicked());
    }

    /**
     * No and close differ only in their analytics event; both skip the pop when the fragment is no
     * longer attached to an activity.
     */
    private void onNoClicked() {
        ColoringAnalytics.getInstance().onRatingPoupNoPressed(getStyleStr());
        if (getActivity() == null) {
            Log.d("RatingPopup:", "noClicked: null activity");
            return;
        }

        StackController.getInstance().pop();
    }

    private void onCloseClicked() {
        ColoringAnalytics.getInstance().onRatingPoupClosePressed(getStyleStr());
        if (getActivity() == null) {
            Log.d("RatingPopup:", "closeClicked: null activity");
            return;
        }

        StackController.getInstance().pop();
    }

    private void onYesClicked() {
        ColoringAnalytics.getInstance().onRatingPoupYesPressed(getStyleStr());
        // The activity is captured before the pop, so the delayed runnable still has a target
        // after this fragment is removed.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            Log.d("RatingPopup:", "yesClicked: null activity");
            return;
        }

        StackController.getInstance().pop();

        // The 500 ms delay means the store is opened only after the pop has been issued.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Google builds use the remote-config rating link, and all other builds use the
                // Amazon link.
                String uri = AppInfo.isGoogle() ? ColoringRemoteConfig.getInstance().getRatingLink()
                        : ColoringRemoteConfig.getInstance().getAmazonRatingLink();
                String alternateUri = ColoringRemoteConfig.getInstance().getRatingAlternateLink();
                Uri anyLink = Uri.parse(uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, anyLink);
                // If no app can handle the primary link, the alternate link is tried once; if that
                // also fails, the error is only printed and nothing opens.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Uri alternateLink = Uri.parse(alternateUri);
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, alternateLink);
                    try {
                        activity.startActivity(intent2);
                    } catch (ActivityNotFoundException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }, 500);
    }

    /**
     * The values mirror the lowercase strings matched in getStyle.
     */
    enum RatingPopupStyle {
        DEFAULT,
        FANCY,
        FANCY_LIKE,
        FANCY_NO_QUESTION
    }

    private String getStyleStr() {
        // Lowercased so config values match whatever their case; analytics gets this same string
        // even when it maps to DEFAULT.
        return ColoringRemoteConfig.getInstance().getRatingPopupStyle().toLowerCase();
    }

    private RatingPopupStyle getStyle() {
        String style = getStyleStr();
        RatingPopupStyle ret;
        // For example, "Fancy_Like" becomes "fancy_like" and maps to FANCY_LIKE, while "classic"
        // or an empty string falls through to DEFAULT.
        switch (style) {
            case "fancy":
                ret = RatingPopupStyle.FANCY;
                break;
            case "fancy_no_question":
                ret = RatingPopupStyle.FANCY_NO_QUESTION;
                break;
            case "fancy_like":
                ret = RatingPopupStyle.FANCY_LIKE;
                break;
            default:
                ret = RatingPopupStyle.DEFAULT;
                break;
        }

        return ret;
    }
}
