/*
 * Shows a purchase popup (paywall) in one of many layout variants and starts a subscription or
 * one-time purchase for the SKU the user picked. The variant comes from a LayoutType, which is
 * parsed from the fragment arguments or, when no layout is given, from remote config. The variant
 * picks the inflated layout in getLayoutResource and then the per-variant setup in
 * setupCustomLayout, which may change texts and choosenSKU after the shared setup has run. The
 * close button, the back button and an "unlockMade" local broadcast all lead to clickedClose. A
 * navigating flag makes that happen once, and the popup leaves through either StackController or
 * the Navigation component.
 */
package com.oblalio.colorbynumberandroid.IntroPopup;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.OneShotPreDrawListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.Menu.LibraryBanner.HolidayOfferManager;
import com.oblalio.colorbynumberandroid.Notification.ColoringNotifications;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Utils.ActivityUtils;
import com.oblalio.colorbynumberandroid.Utils.FontUtil;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;

import java.util.Locale;

/**
 * Fragment whose state is split between entry values (layoutType, useStackController, source),
 * views looked up once per onCreateView, and two mutable fields (navigating, choosenSKU) that the
 * click handlers read and write.
 */
public class IntroPopupFragment extends Fragment {

    /**
     * Each IPn constant usually has a PSn twin that uses the same layout and setup. The only
     * shared difference is that names containing "IP" get the faded, shrunk close button. IP0 and
     * PS0 have no custom setup, and PS1 and PS2 exist only as PS variants.
     */
    public enum LayoutType {IP0,
                            IP9,
                            IP15,
                            IP46,
                            IP52,
                            IP84,
                            IP85,
                            IP86,
                            IP87,
                            IP88,
                            IP89,
                            IP90,
                            IP91,
                            IP92,
                            PS0,
                            PS1,
                            PS2,
                            PS9,
                            PS15,
                            PS46,
                            PS52,
                            PS84,
                            PS85,
                            PS86,
                            PS87,
                            PS88,
                            PS89,
                            PS90,
                            PS91,
                            PS92};

    //Shared fields
    private View rootView;
    /**
     * Caller-supplied origin of the popup, passed unchanged to every analytics event and purchase
     * request.
     */
    private String source;

    /**
     * This and the view fields below are filled by findAllViews on every onCreateView. Every
     * layout in getLayoutResource must contain these ids, because the shared setup methods
     * dereference them without null checks.
     */
    private TextView descriptionTextView;
    private TextView titleTextView;

    private TextView freeTrialTextView;
    private View freeTrialHolder;

    private ImageView closeImageView;
    private TextView eulaView;
    private TextView privacyView;

    //Entry variables
    private LayoutType layoutType;
    /**
     * True routes closing through StackController; false tries the navigation graph first and
     * falls back to StackController.
     */
    private boolean useStackController;

    //function variables
    private boolean navigating;
    /**
     * SKU bought by the main button. It starts as the week SKU, and the variant setups or the
     * option taps in setupIP15 replace it.
     */
    private String choosenSKU;

    /**
     * The holiday-offer check in getWeekSku runs here, at construction. The default SKU is
     * therefore fixed before any view exists.
     */
    public IntroPopupFragment(){
        navigating = false;
        choosenSKU = getWeekSku();
    }

    /**
     * Sets the fields directly and also stores the same values in the arguments Bundle, so
     * onCreate reads identical values back after the fragment is recreated. An unknown layout name
     * becomes IP0 through layoutTypeFromString.
     */
    public static IntroPopupFragment newInstance(boolean useStackController, String layoutTypeS, String source){
        IntroPopupFragment fragment = new IntroPopupFragment();
        fragment.useStackController = useStackController;
        fragment.layoutType = fragment.layoutTypeFromString(layoutTypeS);
        fragment.source = source;
        Bundle args = new Bundle();
        args.putString("layoutType", layoutTypeS);
        args.putBoolean("useStackController", useStackController);
        args.putString("source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // With arguments but no "layoutType" key, remote config picks the layout. With null
        // arguments, the fields keep whatever newInstance assigned.
        if(getArguments() != null){
            if(getArguments().containsKey("layoutType")){
                this.layoutType = layoutTypeFromString(getArguments().getString("layoutType"));
            }else{
                this.layoutType = layoutTypeFromString(ColoringRemoteConfig.getInstance().getIPLayout());
            }
            if(getArguments().containsKey("useStackController")){
                this.useStackController = getArguments().getBoolean("useStackController");
            }
            if(getArguments().containsKey("source")){
                this.source = getArguments().getString("source");
            }
        }
        // Registered in onCreate, so the callback exists before any view. It is bound to this
        // fragment's lifecycle through addCallback(this, ...).
        setupBackPress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout depends on layoutType, so layoutType must be set before this point.
        rootView = inflater.inflate(getLayoutResource(), container, false);

        // Must run before the setup calls below, all of which use the view fields it fills.
        findAllViews();

        setupDiscountTag(rootView);
        setupCloseButton();
        setupFreeTrialButton();
        setupEulaButton();
        setupPrivacyButton();
        setupTitle();

        // Runs last on purpose: variant setups overwrite texts, sizes and choosenSKU set by the
        // shared steps above. For example, setupIP91 replaces the button text after
        // setupFreeTrialButton has uppercased it, so the new text keeps its own casing.
        setupCustomLayout();

        // Registered on every onCreateView and removed in clickedClose or onDestroyView; an unlockMade
        // broadcast closes the popup the same way the close button does.
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(mMessageReceiver, new IntentFilter("unlockMade"));
        // Paired with setOnPaywall(false) in clickedClose.
        ColoringNotifications.getInstance().setOnPaywall(true);
        // Logged on every view creation, so recreating the view logs the show event again.
        ColoringAnalytics.getInstance().subscriptionPoppupShow(layoutType.name(), source);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // clickedClose may already have unregistered this receiver; removing it a second time
        // finds nothing to remove.
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    /**
     * Any local "unlockMade" broadcast received while registered closes the popup through the same
     * guarded path as the close button.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            clickedClose();
        }
    };

    /* Functions of the fragment */
    private int getLayoutResource(){
        // The initial value is always overwritten, because every constant reaches an assignment
        // through a case or the default. IP89 and PS89 are not listed, so they fall to default and
        // get the 46 layout. IP46, PS46 and default share one branch.
        int layoutRes = R.layout.fragment_intro_popup_1;
        switch (layoutType){
            case IP0:
            case PS0:
                layoutRes = R.layout.fragment_intro_popup;
                break;
            case IP46:
            case PS46:
            default:
                layoutRes = R.layout.fragment_intro_popup_46;
                break;
            case IP52:
            case IP87:
            case PS52:
            case PS87:
                layoutRes = R.layout.fragment_intro_popup_52;
                break;
            case IP84:
            case IP88:
            case PS84:
            case PS88:
                layoutRes = R.layout.fragment_intro_popup_84;
                break;
            case IP85:
            case PS85:
                layoutRes = R.layout.fragment_intro_popup_85;
                break;
            case IP86:
            case PS86:
                layoutRes = R.layout.fragment_intro_popup_86;
                break;
            case IP90:
            case IP91:
            case IP92:
            case PS90:
            case PS91:
            case PS92:
                layoutRes = R.layout.fragment_intro_popup_90;
                break;
            case IP15:
            case PS15:
                layoutRes = R.layout.fragment_intro_popup_tinder;
                break;
            case PS1:
            case PS2:
                layoutRes = R.layout.fragment_intro_popup_1;
                break;
            case IP9:
            case PS9:
                layoutRes = R.layout.fragment_intro_popup_unicorn;
                break;
        }
        return layoutRes;
    }

    /**
     * Looks up the shared views in the freshly inflated root; must be called once per onCreateView
     * before any setup.
     */
    private void findAllViews(){
        descriptionTextView = rootView.findViewById(R.id.ip_description);

        freeTrialTextView = rootView.findViewById(R.id.ip_button_freetrial_text);
        freeTrialHolder = rootView.findViewById(R.id.ip_button_freetrial);

        titleTextView = rootView.findViewById(R.id.ip_title);

        eulaView = rootView.findViewById(R.id.ip_eula);
        privacyView = rootView.findViewById(R.id.ip_privacy);

        closeImageView = rootView.findViewById(R.id.ip_close);
    }

    private void setupCloseButton(){
        // The close button uses the no-argument SafeClickListener, while the purchase button
        // passes 1200L.
        closeImageView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                clickedClose();
            }
        });
    }

    private void setupFreeTrialButton(){
        freeTrialHolder.setOnClickListener(new SafeClickListener(1200L) {
            @Override
            public void onSafeClick(View v) {
                clickedFreeTrial();
            }
        });
        // Text size is read in pixels and multiplied by FontUtil.yScale. The scaling compounds, so
        // each view must be scaled exactly once per inflation.
        freeTrialTextView.setText(freeTrialTextView.getText().toString().toUpperCase());
        freeTrialTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, freeTrialTextView.getTextSize() * FontUtil.yScale(getActivity()));
    }

    private void setupEulaButton(){
        eulaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedEULA();
            }
        });
        eulaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, eulaView.getTextSize() * FontUtil.yScale(getActivity()));
    }

    private void setupPrivacyButton(){
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedPrivacy();
            }
        });
        privacyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, privacyView.getTextSize() * FontUtil.yScale(getActivity()));
    }

    private void setupTitle(){
        // The title scaling here and in the other setups multiplies the inflated size; with a
        // yScale of 1.2, a 50px title becomes 60px.
        FontUtil.setFont(titleTextView, "roboto_bold_regular.ttf");
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextView.getTextSize() * FontUtil.yScale(getActivity()));
        descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionTextView.getTextSize() * FontUtil.yScale(getActivity()));
        // PBN builds replace the header image; setupPS1 and setupPS2 later overwrite it again for
        // their variants.
        if(AppInfo.isPBN()){
            ImageView introImageView = rootView.findViewById(R.id.ip_image);
            introImageView.setImageResource(R.drawable.pbn_icon);
        }
    }

    /**
     * Shows the discount badge only during a holiday offer. It also rewrites the "%d%@"
     * placeholder in the badge text to "50%", so a text such as "%d%@ OFF" becomes "50% OFF".
     */
    private void setupDiscountTag(View rootView) {
        View discountTag = rootView.findViewById(R.id.ip_discount_tag);
        TextView discountText = rootView.findViewById(R.id.ip_discount_text);
        if(HolidayOfferManager.holidayOfferEnabled()) {
            discountTag.setVisibility(View.VISIBLE);
            String text = discountText.getText().toString();
            text = text.replace("%d%@","50%");
            discountText.setText(text);
        }else{
            discountTag.setVisibility(View.GONE);
        }
    }
    
    /* Actions */

    private void clickedClose(){
        // Guard shared by the button, the back press and the broadcast, so the close work runs
        // only once.
        if(navigating) return;
        navigating = true;

        // Unregisters before navigating so an "unlockMade" broadcast arriving during the
        // transition cannot start another close.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);

        ColoringNotifications.getInstance().setOnPaywall(false);

        // useStackController decides the exit path; closeWithNavigationController can still fall
        // back to the stack controller.
        if(useStackController){
            closeWithStackController();
        }else{
            closeWithNavigationController();
        }
        // Logged after the close was started, and only once because of the navigating guard.
        ColoringAnalytics.getInstance().subscriptionPoppupPressedClose(layoutType.name(), source);
    }

    private void setupBackPress() {
        // If the activity is not yet attached when onCreate runs, no callback is added and back
        // presses keep their default handling.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Enabled from the start and removed automatically when this fragment's lifecycle is
        // destroyed, so back always means close while the popup is alive.
        activity.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                clickedClose();
            }
        });
    }

    private void closeWithStackController(){
        // Only IllegalStateException is caught; the navigating flag stays true whatever happens
        // here.
        if((getActivity() != null)){
            try {
                StackController.getInstance().popFragment(IntroPopupFragment.this);
            } catch (IllegalStateException e) {
                // do nothing
            }
        }
    }

    private void closeWithNavigationController(){
        // Safe Args action to the main menu. findNavController throws IllegalStateException when
        // no NavController is found, and navigate throws IllegalArgumentException when the action
        // is unknown from the current destination; both cases fall back to popping through
        // StackController.
        NavDirections action = IntroPopupFragmentDirections.actionIntroPopupFragmentToMainMenuFragment();
        try {
            NavHostFragment.findNavController(this).navigate(action);
        }catch(IllegalArgumentException | IllegalStateException e){
            closeWithStackController();
        }
    }

    private void clickedFreeTrial(){
        // The one-time purchase check comes first. A SKU that is neither a premium IAP nor a
        // subscription does nothing and logs no event.
        if(ColoringBilling.getInstance().isPremiumIapSKU(choosenSKU)) //IAP
        {
            ColoringAnalytics.getInstance().subscriptionPoppupPressedIapPurchase(layoutType.name(), source);
            ColoringBilling.getInstance().requestPurchase(choosenSKU, source, layoutType.name());
        }
        else
        {
            if (ColoringBilling.getInstance().isSubscriptionSKU(choosenSKU))//Subscription
            {
                ColoringAnalytics.getInstance().subscriptionPoppupPressedPurchase(layoutType.name(), source);
                ColoringBilling.getInstance().requestSubscription(choosenSKU, source, layoutType.name() );
            }
        }
    }

    private void clickedEULA(){
        // safeOpenUrl returning false is taken to mean no browser could open the link, so a
        // non-cancelable dialog explains it and OK only dismisses it.
        String url = ColoringRemoteConfig.getInstance().getTermsOfServiceUrl();
        if (!ActivityUtils.safeOpenUrl(getContext(), url)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("Browser application not found. Please install a web browser, and try again.");
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        }
    }

    private void clickedPrivacy(){
        // Same flow as clickedEULA, using the privacy policy URL from remote config.
        String url = ColoringRemoteConfig.getInstance().getPrivacyPolicyUrl();
        if (!ActivityUtils.safeOpenUrl(getContext(), url)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("Browser application not found. Please install a web browser, and try again.");
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * valueOf is case-sensitive and throws on unknown or null names; both are caught, so "ip46" or
     * null both map to IP0.
     */
    private LayoutType layoutTypeFromString(String layoutTypeS){
        LayoutType layoutType;
        try{
            layoutType = LayoutType.valueOf(layoutTypeS);
        }catch (Exception e){
            layoutType = LayoutType.IP0;
        }
        return layoutType;
    }

    /* Reusable Setups functions */
    private String getWeekSku()
    {
        // These three getters read the holiday-offer state on every call, so they can differ from
        // the week SKU fixed in the constructor if that state changes in between.
        return HolidayOfferManager.holidayOfferEnabled() ?
                    ColoringBilling.weekDiscountSKU()
                : ColoringBilling.weekSKU();
    }
    private String getMonthSku()
    {
        return HolidayOfferManager.holidayOfferEnabled() ?
                    ColoringBilling.monthDiscountSKU()
                : ColoringBilling.monthSKU();
    }
    private String getYearSku()
    {
        return HolidayOfferManager.holidayOfferEnabled()?
                    ColoringBilling.yearDiscountSKU()
                : ColoringBilling.yearSKU();
    }

    /* Setup IPs */

    private void setupCustomLayout(){
        // IP0 and PS0 have no case here and keep only the shared setup.
        switch (layoutType){
            case IP9:
                setupIP9();
                break;
            case IP15:
                setupIP15(getWeekSku(), getMonthSku(), getYearSku());
                break;
            case IP46:
                setupIP46();
                break;
            case IP52:
                setupIP52();
                break;
            case IP84:
                setupIP84();
                break;
            case IP85:
                setupIP85();
                break;
            case IP86:
                setupIP86();
                break;
            case IP87:
                setupIP87();
                break;
            case IP88:
                setupIP88();
                break;
            case IP89:
                setupIP89();
                break;
            case IP90:
                setupIP90();
                break;
            case IP91:
                setupIP91();
                break;
            case IP92:
                setupIP92();
                break;
            case PS1:
                setupPS1();
                break;
            case PS2:
                setupPS2();
                break;
            case PS9:
                setupPS9();
                break;
            case PS15:
                setupPS15();
                break;
            case PS46:
                setupPS46();
                break;
            case PS52:
                setupPS52();
                break;
            case PS84:
                setupPS84();
                break;
            case PS85:
                setupPS85();
                break;
            case PS86:
                setupPS86();
                break;
            case PS87:
                setupPS87();
                break;
            case PS88:
                setupPS88();
                break;
            case PS89:
                setupPS89();
                break;
            case PS90:
                setupPS90();
                break;
            case PS91:
                setupPS91();
                break;
            case PS92:
                setupPS92();
                break;
        }
        // Every IP name contains "IP" and no PS name does, so this splits the two families
        // exactly.
        if(layoutType.name().contains("IP")) {
            setSmallTransparentCloseButton();
        }
    }

    /**
     * Uppercases and rescales the variant's extra free-trial label, then swaps the first two
     * description lines.
     */
    private void setupIP9(){
        TextView freetrial = rootView.findViewById(R.id.ip9_freetrial);
        freetrial.setTextSize(TypedValue.COMPLEX_UNIT_PX, freetrial.getTextSize() * FontUtil.yScale(getActivity()));
        freetrial.setText(freetrial.getText().toString().toUpperCase());

        //Swap the first two lines of the description
        String temp = "";
        // split drops trailing empty pieces, and the loop appends "\n" after every line, so the
        // result always ends with a newline. "A\nB\nC" becomes "B\nA\nC\n"; a single line "A"
        // becomes "A\n".
        String[] lines = descriptionTextView.getText().toString().split("\n");
        if(lines.length > 1){
            String auxLine = lines[0];
            lines[0] = lines[1];
            lines[1] = auxLine;
        }
        for(String line: lines){
            temp += line + "\n";
        }

        descriptionTextView.setText(temp);

    }

    /**
     * Builds a three-option picker (week trial, month, year). Tapping an option sets choosenSKU to
     * that option's SKU and restyles all three. Until a tap, choosenSKU keeps its earlier value,
     * which may differ from the weekSKU argument.
     */
    private void setupIP15(final String weekSKU, final String monthSKU, final String yearSKU){
        final View free_week_holder = rootView.findViewById(R.id.ip15_weekholder);
        final View free_week_background_holder = rootView.findViewById(R.id.ip15_weekbgholder);

        final View month_holder = rootView.findViewById(R.id.ip15_monthholder);
        final View year_holder = rootView.findViewById(R.id.ip15_yearholder);

        final TextView free_trial_text = rootView.findViewById(R.id.ip15_freetrial);
        final TextView month_text = rootView.findViewById(R.id.ip15_monthtext);
        final TextView year_text = rootView.findViewById(R.id.ip15_yeartext);

        final TextView month_price = rootView.findViewById(R.id.ip15_monthprice);
        final TextView year_price = rootView.findViewById(R.id.ip15_yearprice);

        final TextView only_today = rootView.findViewById(R.id.ip15_onlytoday);

        // "%@" in the localized template is replaced with the store price of the month and year
        // SKUs.
        month_price.setText(rootView.getResources().getString(R.string.price_per_month_text).replace("%@", ColoringBilling.getInstance().priceForSKU(getMonthSku())));
        year_price.setText(rootView.getResources().getString(R.string.price_per_year_text).replace("%@", ColoringBilling.getInstance().priceForSKU(getYearSku())));

        //TranslationConfig and Scales
        float textSize = free_trial_text.getTextSize() * FontUtil.yScale(getActivity());

        // Russian locale or a label longer than 11 characters shrinks the text by 30%: 40px scaled
        // by a yScale of 1 becomes 28px.
        if(Locale.getDefault().getISO3Language().equals("rus") || free_trial_text.getText().length() > 11){
            //Shrink and make 2 lines
            textSize *= .7;
        }
        free_trial_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        String freetrial_ = free_trial_text.getText().toString().toUpperCase();
        // The uppercased label's first space becomes a line break and the others stay spaces:
        // "START FREE TRIAL" becomes "START\nFREE TRIAL". A one-word label is left unchanged.
        String [] splitText = freetrial_.split(" ");
        if (splitText.length>1) {
            freetrial_ = "";
            for (int i = 0; i < splitText.length; i++) {
                freetrial_ += splitText[i];
                if (i != splitText.length - 1) {
                    if (i == 0) {
                        freetrial_ += "\n";
                    }else{
                        freetrial_ +=" ";
                    }

                }
            }
        }

        free_trial_text.setText(freetrial_);

        FontUtil.setFont(free_trial_text, "roboto_bold_regular.ttf");
        month_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, month_text.getTextSize() * FontUtil.yScale(getActivity()));
        year_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, year_text.getTextSize() * FontUtil.yScale(getActivity()));

        month_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, month_price.getTextSize() * FontUtil.yScale(getActivity()));
        year_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, year_price.getTextSize() * FontUtil.yScale(getActivity()));

        only_today.setTextSize(TypedValue.COMPLEX_UNIT_PX, only_today.getTextSize() * FontUtil.yScale(getActivity()));

        // The week option keeps the red "only today" badge and describes the trial: "%@" becomes
        // the week price and "%d" becomes "3".
        free_week_holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColoringAnalytics.getInstance().subscriptionPoppupPressedFreetrial(layoutType.name(),source);

                choosenSKU = weekSKU;

                free_week_holder.setAlpha(1.0f);
                month_holder.setAlpha(0.3f);
                year_holder.setAlpha(0.3f);

                free_week_background_holder.setBackgroundResource(R.drawable.red_bordered_rounded_rect);
                month_holder.setBackgroundResource(R.drawable.gray_bordered_rounded_rect);
                year_holder.setBackgroundResource(R.drawable.gray_bordered_rounded_rect);

                only_today.setBackgroundResource(R.drawable.red_rounded_rect);
                only_today.setTextColor(getResources().getColor(android.R.color.white));

                TextView desc = rootView.findViewById(R.id.ip_description_freetrial);
                desc.setText(rootView.getResources().getString(R.string.free_trial_then_autorenewable_text).replace("%@",  ColoringBilling.getInstance().priceForSKU(weekSKU)).replace("%d", "3"));

            }
        });

        // Month and year taps grey out the badge and show their price line plus the cancel-anytime
        // text.
        month_holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColoringAnalytics.getInstance().subscriptionPoppupPressedMonthly(layoutType.name(), source);
                choosenSKU = monthSKU;
                free_week_holder.setAlpha(0.3f);
                month_holder.setAlpha(1.0f);
                year_holder.setAlpha(0.3f);

                free_week_background_holder.setBackgroundResource(R.drawable.gray_bordered_rounded_rect);
                month_holder.setBackgroundResource(R.drawable.red_bordered_rounded_rect);
                year_holder.setBackgroundResource(R.drawable.gray_bordered_rounded_rect);

                only_today.setBackgroundResource(R.drawable.gray_bordered_rounded_rect);
                only_today.setTextColor(getResources().getColor(R.color.app_text_dark_grey));

                TextView desc = rootView.findViewById(R.id.ip_description_freetrial);
                desc.setText(month_price.getText().toString()+"\n"+rootView.getResources().getString(R.string.cancel_anytime_text));

            }
        });

        // Mirror of the month handler with the year SKU, year price and year highlight.
        year_holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColoringAnalytics.getInstance().subscriptionPoppupPressedYearly(layoutType.name(), source);
                choosenSKU = yearSKU;

                free_week_holder.setAlpha(0.3f);
                month_holder.setAlpha(0.3f);
                year_holder.setAlpha(1.0f);

                free_week_background_holder.setBackgroundResource(R.drawable.gray_bordered_rounded_rect);
                month_holder.setBackgroundResource(R.drawable.gray_bordered_rounded_rect);
                year_holder.setBackgroundResource(R.drawable.red_bordered_rounded_rect);

                only_today.setBackgroundResource(R.drawable.gray_bordered_rounded_rect);
                only_today.setTextColor(getResources().getColor(R.color.app_text_dark_grey));

                TextView desc = rootView.findViewById(R.id.ip_description_freetrial);
                desc.setText(year_price.getText().toString()+"\n"+rootView.getResources().getString(R.string.cancel_anytime_text));
            }
        });


    }

    /**
     * Fills the description with the week price and "3". Texts over 120 characters shrink by 20%,
     * and the width is set to 80% of the screen.
     */
    private void setupIP52(){
        String text = rootView.getResources().getString(R.string.color_all_pictures_free_text);
        text = text.replace("%@", ColoringBilling.getInstance().priceForSKU(getWeekSku()));
        text = text.replace("%d", "3");
        descriptionTextView.setText(text);
        if(text.length() > 120) {
            float textSize = descriptionTextView.getTextSize();
            descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.8f);
        }
        setProportionalWidthToScreen(descriptionTextView, 0.8f);
    }

    /**
     * Switches the purchase to the premium one-time SKU, so clickedFreeTrial takes the IAP branch
     * when billing recognizes it as one.
     */
    private void setupIP85(){
        choosenSKU = ColoringBilling.iapPremiumSKU();
        String price = ColoringBilling.getInstance().priceForSKU(choosenSKU);
        String text = rootView.getResources().getString(R.string.color_all_pictures_iap_text);
        text = text.replace("%@", price);
        descriptionTextView.setText(text);
        if(text.length() > 120) {
            float textSize = descriptionTextView.getTextSize();
            descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.8f);
        }
        setProportionalWidthToScreen(descriptionTextView, 0.8f);
    }

    /**
     * Same SKU switch as setupIP85 with a different template, but without the size and width
     * adjustments.
     */
    private void setupIP86(){
        choosenSKU = ColoringBilling.iapPremiumSKU();
        String price = ColoringBilling.getInstance().priceForSKU(choosenSKU);
        String text = rootView.getResources().getString(R.string.unlock_all_features_iap_text);
        text = text.replace("%@", price);
        descriptionTextView.setText(text);
    }

    /**
     * Uses the instance's weekSKU10 as both the purchased SKU and the displayed price.
     */
    private void setupIP87(){
        choosenSKU = ColoringBilling.getInstance().weekSKU10();

        String text = rootView.getResources().getString(R.string.color_all_pictures_free_text);
        text = text.replace("%@", ColoringBilling.getInstance().priceForSKU(choosenSKU));
        text = text.replace("%d", "3");
        descriptionTextView.setText(text);

        if(text.length() > 120) {
            float textSize = descriptionTextView.getTextSize();
            descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.9f);
        }
        // Both shrinks can apply: a long Japanese text ends at 0.9 × 0.8 = 0.72 of its scaled
        // size.
        if(Locale.getDefault().getLanguage().toLowerCase().contains("ja")){
            float textSize = descriptionTextView.getTextSize();
            descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.8f);
        }

        setProportionalWidthToScreen(descriptionTextView, 0.9f);
    }

    /**
     * Shares the 84 layout with IP84 and differs only in buying weekSKU10.
     */
    private void setupIP88(){
        choosenSKU = ColoringBilling.getInstance().weekSKU10();
    }

    /**
     * Intentionally empty: IP84 keeps only the shared setup.
     */
    private void setupIP84(){}

    /**
     * Picker with weekSKU10 as the week option. The description is filled up front because no
     * option handler has run yet.
     */
    private void setupIP89(){
        final String weekSKU = ColoringBilling.getInstance().weekSKU10();
        final String monthSKU = getMonthSku();
        final String yearSKU = getYearSku();
        setupIP15(weekSKU, monthSKU, yearSKU);

        TextView desc = rootView.findViewById(R.id.ip_description_freetrial);
        desc.setText(rootView.getResources().getString(R.string.free_trial_then_autorenewable_text).replace("%@",  ColoringBilling.getInstance().priceForSKU(weekSKU)).replace("%d", "3"));
    }

    private void setupIP90(){
        setupIP87();
    }

    /**
     * Runs the IP87 chain first, so its SKU, size and width changes stay. It then replaces the
     * description and the button text; the new button text is not uppercased.
     */
    private void setupIP91(){
        setupIP90();

        String text = rootView.getResources().getString(R.string.color_all_pictures_without_free_text);
        descriptionTextView.setText(text);
        TextView freetrial = rootView.findViewById(R.id.ip_button_freetrial_text);
        freetrial.setText(rootView.getResources().getString(R.string.free_trial_text));
    }

    /**
     * The IP91 presentation, but the button buys the premium one-time SKU.
     */
    private void setupIP92(){
        setupIP91();
        choosenSKU = ColoringBilling.iapPremiumSKU();
    }

    /**
     * Picker with the regular week, month and year SKUs and a prefilled trial description.
     */
    private void setupIP46(){
        final String weekSKU = getWeekSku();
        final String monthSKU = getMonthSku();
        final String yearSKU = getYearSku();
        setupIP15(weekSKU, monthSKU, yearSKU);

        TextView desc = rootView.findViewById(R.id.ip_description_freetrial);
        desc.setText(rootView.getResources().getString(R.string.free_trial_then_autorenewable_text).replace("%@",  ColoringBilling.getInstance().priceForSKU(weekSKU)).replace("%d", "3"));

        // Runs once just before the first draw, when the text layout exists. Three or more lines
        // shrink the text by 30% a single time.
        OneShotPreDrawListener.add( desc, () -> {
            if( desc.getLayout().getLineCount() >= 3){
                desc.setTextSize( TypedValue.COMPLEX_UNIT_PX, desc.getTextSize() * 0.7f );
            }
        });
    }

    /* Setup PSs */
    private void setupPS9(){setupIP9();}

    /**
     * PS variants reuse the IP setups unchanged; the only difference comes from setupCustomLayout
     * skipping the small close button for PS names.
     */
    private void setupPS15(){setupIP15(getWeekSku(), getMonthSku(), getYearSku());}

    private void setupPS46(){setupIP46();}

    private void setupPS52(){setupIP52();}

    private void setupPS84(){setupIP84();}

    private void setupPS85(){setupIP85();}

    private void setupPS86(){setupIP86();}

    private void setupPS87(){setupIP87();}

    private void setupPS88(){setupIP88();}

    private void setupPS89(){setupIP89();}

    private void setupPS90(){setupIP90();}

    private void setupPS91(){setupIP91();}

    private void setupPS92(){setupIP92();}

    /**
     * Builds on the IP91 chain, then switches to the one-time SKU and replaces description, title
     * and image. The 100 left padding is raw pixels, and the image replaces any PBN icon set in
     * setupTitle.
     */
    private void setupPS1(){
        setupIP91();
        choosenSKU = ColoringBilling.iapPremiumSKU();

        descriptionTextView.setText(rootView.getResources().getString(R.string.ps_features_no_ads_text));
        descriptionTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        descriptionTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        descriptionTextView.setPadding(100,0,0,0);

        titleTextView.setText(rootView.getResources().getString(R.string.unlimited_buckets_text));

        ImageView introImageView = rootView.findViewById(R.id.ip_image);
        introImageView.setImageResource(R.drawable.ps_bucket_icon);
    }

    /**
     * Runs the whole PS1 setup, then overrides only the title and image.
     */
    private void setupPS2(){
        setupPS1();

        titleTextView.setText(rootView.getResources().getString(R.string.unlimited_finders_text));

        ImageView introImageView = rootView.findViewById(R.id.ip_image);
        introImageView.setImageResource(R.drawable.ps_finder_icon);
    }

    /* Utils */

    private void setSmallTransparentCloseButton(){
        // Fades the close button to 20% opacity and shrinks it to 85% of its size.
        closeImageView.setAlpha(0.2f);
        closeImageView.setScaleX(0.85f);
        closeImageView.setScaleY(0.85f);
    }
    /**
     * The width is the proportion of the screen width truncated to int: 0.8 on a 1080px screen
     * gives 864px.
     */
    private void setProportionalWidthToScreen(View view, float proportion){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (proportion*getScreenWidth());
        view.setLayoutParams(params);
    }

    /**
     * Reads the display's full pixel width through the activity's window manager, so it needs an
     * attached activity.
     */
    private int getScreenWidth(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
