/*
 * Shows a subscription offer with weekly, monthly and yearly plans. newInstance packs the
 * account-hold flag and source into the arguments, and onCreate reads them back before
 * onCreateView uses them. Close pops the top fragment of StackController. Each plan tap posts a
 * purchase request for its SKU to the main thread. Account hold switches the texts to reactivation
 * copy, and the PBN app gets its own icon and colours.
 */
package com.oblalio.colorbynumberandroid.Subscription;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;

public class SubscriptionPopup extends Fragment {

    /**
     * These stay false and null when the fragment has no arguments.
     */
    private boolean isAccountHold;
    private String source;

    /**
     * The framework recreates fragments through a public no-argument constructor, so state travels
     * through newInstance's bundle instead.
     */
    public SubscriptionPopup() {

    }

    /**
     * For example, newInstance(true, "menu") gives arguments with accountHold=true and
     * source="menu".
     */
    public static SubscriptionPopup newInstance(boolean isAccountHold, String source) {
        SubscriptionPopup fragment = new SubscriptionPopup();
        Bundle args = new Bundle();
        args.putBoolean("accountHold", isAccountHold);
        args.putString("source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getBoolean returns false if the key is missing.
            isAccountHold = getArguments().getBoolean("accountHold");
            source = getArguments().getString("source");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_popup, container, false);
        view.findViewById(R.id.closebuttonHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // This pops whatever fragment StackController currently has on top, and is
                    // skipped when this fragment is not attached to an activity.
                    StackController.getInstance().popFragment(StackController.getInstance().top());
                }
            }
        });

        view.findViewById(R.id.weekly_holder).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // post queues the billing request on the main looper, so it runs after this click
                // handler returns. Source and the fixed "subscriptionPopup" string travel with the
                // request.
                new Handler(Looper.getMainLooper())
                        .post(() -> ColoringBilling.getInstance().requestSubscription(ColoringBilling.weekSKU(), source, "subscriptionPopup"));
            }
        });

        view.findViewById(R.id.monthly_holder).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                new Handler(Looper.getMainLooper())
                        .post(() -> ColoringBilling.getInstance().requestSubscription(ColoringBilling.monthSKU(), source, "subscriptionPopup"));
            }
        });

        view.findViewById(R.id.yearly_holder).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                new Handler(Looper.getMainLooper())
                        .post(() -> ColoringBilling.getInstance().requestSubscription(ColoringBilling.yearSKU(), source, "subscriptionPopup"));
            }
        });

        // Account hold replaces the title, the body text and the free-trial label with
        // reactivation wording.
        if (isAccountHold) {
            ((TextView)view.findViewById(R.id.textView)).setText(getString(R.string.subscription_dialog_inactive_title));
            TextView freeTrialTextView = view.findViewById(R.id.textView2);
            freeTrialTextView.setText(getString(R.string.access_color_unlimited_blocked));
            // getTextSize is in pixels, while setTextSize(float) expects scaled units, so dividing
            // by density converts it. For example, 48px at density 3 gives 48*0.9/3 = 14.4, which
            // is 10% smaller.
            float scale = getContext().getResources().getDisplayMetrics().density;
            float fontSize = freeTrialTextView.getTextSize();
            freeTrialTextView.setTextSize(fontSize * 0.9f / scale);
            ((TextView)view.findViewById(R.id.textViewFreeTrial)).setText(getString(R.string.subs_popup_reactivate_subs));
        }

        // This runs after the account-hold swap, so the replacement free-trial text is upper-cased
        // too. toUpperCase uses the default locale.
        TextView weeklyText = view.findViewById(R.id.textViewWeekly);
        weeklyText.setText(weeklyText.getText().toString().toUpperCase());
        TextView freeTrialText = view.findViewById(R.id.textViewFreeTrial);
        freeTrialText.setText(freeTrialText.getText().toString().toUpperCase());
        TextView monthlyText = view.findViewById(R.id.textViewMonthly);
        monthlyText.setText(monthlyText.getText().toString().toUpperCase());
        TextView yearlyText = view.findViewById(R.id.textViewYearly);
        yearlyText.setText(yearlyText.getText().toString().toUpperCase());

        ((TextView)view.findViewById(R.id.priceMonthly)).setText(ColoringBilling.getInstance().priceForSKU(ColoringBilling.monthSKU()));
        ((TextView)view.findViewById(R.id.priceYearly)).setText(ColoringBilling.getInstance().priceForSKU(ColoringBilling.yearSKU()));

        if (AppInfo.currentApp == AppInfo.app.PBN) {
            // PBN uses the orange colour for the title and plan texts, fills the weekly holder
            // with it, and gives the monthly and yearly holders a bordered drawable.
            int color = getResources().getColor(R.color.ui3_colorfyorange);

            ((ImageView) view.findViewById(R.id.imageView4)).setImageResource(R.drawable.pbn_icon);
            ((TextView) view.findViewById(R.id.textView)).setTextColor(color);
            ((FrameLayout) view.findViewById(R.id.weekly_holder)).setBackgroundColor(color);
            ((TextView) view.findViewById(R.id.textViewMonthly)).setTextColor(color);
            ((TextView) view.findViewById(R.id.priceMonthly)).setTextColor(color);
            ((TextView) view.findViewById(R.id.textViewYearly)).setTextColor(color);
            ((TextView) view.findViewById(R.id.priceYearly)).setTextColor(color);
            ((FrameLayout) view.findViewById(R.id.monthly_holder)).setBackgroundResource(R.drawable.blue_bordered_rounded_rect);
            ((FrameLayout) view.findViewById(R.id.yearly_holder)).setBackgroundResource(R.drawable.blue_bordered_rounded_rect);
        }

        return view;
    }
}
