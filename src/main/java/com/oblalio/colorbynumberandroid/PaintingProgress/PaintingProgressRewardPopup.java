/*
 * Fragment popup that reports painting progress and offers a reward for watching an ad, with yes,
 * no and close choices. newInstance stores its values both in fields and in the arguments Bundle.
 * onCreate reloads the scalar values from the Bundle, while the two click listeners live only in
 * fields. onCreateView fills the texts, wires the buttons with a delayed no/close option, styles
 * the views and logs a display event. Every exit pops StackController and then calls the matching
 * listener; yes passes the tapped view, while no, close and back pass null.
 */
package com.oblalio.colorbynumberandroid.PaintingProgress;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;

public class PaintingProgressRewardPopup extends Fragment {

    private int milestonesTotal;
    private int milestonesDone;
    private float percent;
    private String reward;
    private int quantity;
    private ImageView headerImage;
    private View closeButton;
    private AppCompatButton noButton;
    /**
     * True while the no button is hidden. No, background and close taps are ignored then, but yes
     * and back are not.
     */
    private boolean hiding;
    private View.OnClickListener yesClickListener;
    private View.OnClickListener noClickListener;

    public PaintingProgressRewardPopup() {

    }

    public static PaintingProgressRewardPopup newInstance(
            int milestonesTotal,
            int milestonesDone,
            float percent,
            String reward,
            int quantity,
            View.OnClickListener yesClickListener,
            View.OnClickListener noClickListener) {
        PaintingProgressRewardPopup fragment = new PaintingProgressRewardPopup();
        fragment.milestonesTotal = milestonesTotal;
        fragment.milestonesDone = milestonesDone;
        fragment.percent = percent;
        fragment.reward = reward;
        fragment.quantity = quantity;
        fragment.yesClickListener = yesClickListener;
        fragment.noClickListener = noClickListener;
        // Listeners cannot go into the Bundle, so a fragment the framework rebuilds from arguments
        // alone has both listeners null and only pops.
        Bundle args = new Bundle();
        args.putInt("milestonesTotal", milestonesTotal);
        args.putInt("milestonesDone", milestonesDone);
        args.putString("reward", reward);
        args.putFloat("percent", percent);
        args.putInt("quantity", quantity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            milestonesTotal = getArguments().getInt("milestonesTotal", 0);
            milestonesDone = getArguments().getInt("milestonesDone", 0);
            percent = getArguments().getFloat("percent", 0f);
            reward = getArguments().getString("reward", "");
            quantity = getArguments().getInt("quantity", 0);
        }

        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is dropped when it is destroyed. Back ignores the hiding
        // flag.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Remove the fragment when back is pressed
                StackController.getInstance().pop();
                if (noClickListener != null) {
                    noClickListener.onClick(null);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_painting_progress_reward_popup, container, false);
        // Setup the texts based on the popup's values
        setupLayout(view);
        // Add the OnClick listener for all the buttons
        setupButtons(view);
        // Setup the colors and background based on the app info
        setupAppStyle(view);

        // Runs on every view creation, so a recreated view logs the display again.
        ColoringAnalytics.getInstance().onPaintingProgressPopupDisplay(milestonesTotal, milestonesDone, percent, reward);

        return view;
    }

    private void setupLayout(View rootView) {
        TextView popupMessage = rootView.findViewById(R.id.progress_popup_message);
        TextView popupRewardText = rootView.findViewById(R.id.progress_popup_yes_button_text);

        // Percent is multiplied by 100 and truncated to an int, so 0.756 becomes 75. A label such
        // as "%d%%" then becomes "75%".
        String message = getResources().getString(R.string.paint_progress_label).replace("%d", "" + (int) (percent * 100)).replace("%%", "%");
        popupMessage.setText(message);

        // %d takes the quantity; %@ is left in place when reward is null.
        String rewardText = getResources().getString(R.string.paint_progress_reward_label).replace("%d", "" + quantity);
        if (reward != null) {
            rewardText = rewardText.replace("%@", reward);
        }
        popupRewardText.setText(rewardText);
    }

    private void setupButtons(View rootView) {
        View backgroundLayout = rootView.findViewById(R.id.root_view);
        View yesButton = rootView.findViewById(R.id.progress_popup_yes_button);
        closeButton = rootView.findViewById(R.id.progress_popup_close_button);

        noButton = rootView.findViewById(R.id.progress_popup_no_button);
        // A null transformation method keeps the button text as written instead of applying the
        // button's all-caps transform.
        noButton.setTransformationMethod(null);

        // Tapping the dimmed background counts as a close and is logged with the "close" source.
        backgroundLayout.setOnClickListener(view -> onCloseClicked());
        noButton.setOnClickListener(view -> onNoClicked());
        yesButton.setOnClickListener(view -> onYesClicked(view));
        if(closeButton != null) {
            closeButton.setOnClickListener(view -> onCloseClicked());
        }

        // Runs after noButton and closeButton are assigned, since it changes their visibility.
        setButtonDelay();
    }

    /**
     * Depends on noButton, which setupButtons has already set. Colors are applied only while a
     * Context is attached.
     */
    private void setupAppStyle(View rootView) {
        headerImage = rootView.findViewById(R.id.header_image);
        headerImage.setImageResource(AppInfo.paintingProgressRewardPopupBackground());

        Resources resources = getResources();
        Context context = getContext();

        if (resources != null && context != null) {
            int popupColor = ContextCompat.getColor(context, AppInfo.popupColor());
            TextView popupTitle = rootView.findViewById(R.id.progress_popup_title);
            View popupYesButtonContainer = rootView.findViewById(R.id.progress_popup_yes_button_container);

            popupTitle.setTextColor(popupColor);
            noButton.setTextColor(popupColor);
            popupYesButtonContainer.setBackground(resources.getDrawable(AppInfo.popupButtonBackground()));
        }
    }

    /**
     * The close button is always hidden here. The delay comes from remote config: -1 or less hides
     * the no option for good and keeps dismiss taps blocked. 0 shows it at once. A value such as
     * 3000 hides it, then re-enables it 3000 ms later on the main thread.
     */
    private void setButtonDelay() {
        closeButton.setVisibility(View.GONE);
        int delayMs = PaintingProgressManager.getPopupCloseButtonDelayMs();
        if(delayMs <= -1) {
            hiding = true;
            noButton.setVisibility(View.GONE);
        } else if(delayMs <= 0) {
            hiding = false;
            noButton.setVisibility(View.VISIBLE);
        } else {
            hiding = true;
            noButton.setVisibility(View.GONE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hiding = false;
                    noButton.setVisibility(View.VISIBLE);
                }
            }, delayMs);
        }
    }

    private void onNoClicked() {
        if(hiding) {
            return;
        }
        // Analytics record the decline before the pop, even if the activity turns out to be null.
        ColoringAnalytics.getInstance().onPaintingProgressPopupNo(reward, "noButton");
        // Without an activity, nothing is popped and the listener is not called; only a debug log
        // is written.
        if(getActivity() != null) {
            StackController.getInstance().pop();
            if (noClickListener != null) {
                noClickListener.onClick(null);
            }
        } else {
            Log.d("PaintingProgressPopup:", "noClicked: null activity");
        }
    }

    private void onCloseClicked() {
        if(hiding) {
            return;
        }
        ColoringAnalytics.getInstance().onPaintingProgressPopupNo(reward, "close");
        if(getActivity() != null) {
            StackController.getInstance().pop();
            if (noClickListener != null) {
                noClickListener.onClick(null);
            }
        } else {
            Log.d("PaintingProgressPopup:", "closeClicked: null activity");
        }
    }

    /**
     * Yes is not gated by hiding, so it works during the delay.
     */
    private void onYesClicked(View view) {
        ColoringAnalytics.getInstance().onPaintingProgressPopupYes(reward);
        if(getActivity() != null) {
            StackController.getInstance().pop();
            if (yesClickListener != null) {
                // Receives the tapped view, unlike the no and close paths, which pass null.
                yesClickListener.onClick(view);
            }
        } else {
            Log.d("PaintingProgressPopup:", "yesClicked: null activity");
        }
    }
}
