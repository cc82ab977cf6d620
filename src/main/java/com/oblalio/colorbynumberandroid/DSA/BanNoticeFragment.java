/*
 * Shows the details of one ban notice and lets the user open the terms of service or an appeal
 * page. createInstance copies the BanData fields into fragment arguments, and onCreate reads them
 * back into fields. onCreateView then inflates the layout and fills the image, links, text and
 * back button, all of which read rootView. The system back press and the header back icon both pop
 * the fragment through StackController.
 */
package com.oblalio.colorbynumberandroid.DSA;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.DSA.BannedContentApi.ResponseObjects.BanData;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.eldatec.libs.analytics.AnalyticsInfoRetriever;

public class BanNoticeFragment extends Fragment {
    private String banImageURL;
    private String bannedId;
    private String userId;
    private String messageType;
    private String banDate;
    private View rootView;

    /**
     * With a null message no arguments are set, so every field stays null and setupBanImage leaves
     * the image untouched.
     */
    public static BanNoticeFragment createInstance(BanData message) {
        BanNoticeFragment fragment = new BanNoticeFragment();
        if(message != null){
            Bundle args = new Bundle();
            args.putString("imageURL", message.content);
            args.putString("bannedId", message.id);
            args.putString("userId", message.userID);
            args.putString("messageType", message.type);
            args.putString("banDate", message.dateText);
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, and fragment arguments survive recreation, so
        // the fields are restored without using savedInstanceState.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            banImageURL = bundle.getString("imageURL");
            bannedId = bundle.getString("bannedId");

            userId = bundle.getString("userId");
            messageType = bundle.getString("messageType");
            banDate = bundle.getString("banDate");
        }

        super.onCreate(savedInstanceState);
        // Registering with this fragment as lifecycle owner means the callback only intercepts
        // back presses while the fragment is started, and it is removed when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ban_notice, container, false);

        setupBanImage();
        setupLinks();
        setupText();
        setupBackButton();

        return rootView;
    }

    private void setupBanImage(){
        // The content field is treated as an image address. Only a non-empty, valid URL makes the
        // image view visible; otherwise the view keeps its layout visibility. Glide shows the tag
        // background while loading and on failure.
        if (banImageURL != null && !banImageURL.isEmpty() && URLUtil.isValidUrl(banImageURL)) {
            ImageView banNoticeIMageView = rootView.findViewById(R.id.banNoticeImage);
            banNoticeIMageView.setVisibility(View.VISIBLE);
            Glide.with(rootView.getContext())
                    .load(banImageURL)
                    .placeholder(R.drawable.tag_background_drawable)
                    .error(R.drawable.tag_background_drawable)
                    .into(banNoticeIMageView);
        }
    }

    private void setupLinks(){
        TextView termsOfServiceText = rootView.findViewById(R.id.banNoticeTermsofService);
        // LinkMovementMethod and the underline make the text look and act like a link, but the
        // navigation itself is done by the click listener, which opens an ACTION_VIEW intent.
        termsOfServiceText.setMovementMethod(LinkMovementMethod.getInstance());
        termsOfServiceText.setClickable(true);
        termsOfServiceText.setPaintFlags(termsOfServiceText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsOfServiceText.setOnClickListener(v -> {
            // The terms URL is read from remote config at click time, so a config update takes
            // effect without rebuilding the view.
            String url = ColoringRemoteConfig.getInstance().getTermsOfServiceUrl();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        });

        TextView appealLinkText = rootView.findViewById(R.id.banNoticeAppealLink);
        appealLinkText.setMovementMethod(LinkMovementMethod.getInstance());
        appealLinkText.setClickable(true);
        appealLinkText.setPaintFlags(appealLinkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        appealLinkText.setOnClickListener(v -> {
            String url = getZendeskDSAUrl();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        });
    }

    /**
     * Returns the appeal URL from remote config as it is, without the query parameters that
     * getDSAURLWithParams builds.
     */
    public String getZendeskDSAUrl() {
        return ColoringRemoteConfig.getInstance().getDSAAppealURL();
    }

    /**
     * Appends prefilled form fields to the remote-config appeal URL: app name, version, device,
     * language, country, OS version, platform, first-install id, and one comma-separated string
     * holding the ban's userId, id, date, type and content. It reads rootView's context, so
     * onCreateView must have run first.
     */
    private String getDSAURLWithParams() {
        final String appName = AppInfo.isPBN() ? "PaintByNumber" : "ColorByNumber";
        return String.format(
                "%s?ticket_form_id=13381098076817" +
                "&tf_subject=BanAppeal" +
                "&tf_13263883739921=acc_ban" +
                "&tf_12805574505489=%s" + //application Name
                "&tf_12709236023569=%s" + //App Version
                "&tf_12709293568401=%s" + //Device model
                "&tf_12805570941585=%s" + //Language code
                "&tf_12709374881169=%s" + //Country code
                "&tf_12709291207185=%s" + //OS version
                "&tf_12709209229969=%s" + //OS system
                "&tf_12585062559377=%s" + //Usage ID
                "&tf_12709256359953=%s" //Other information
                ,
                ColoringRemoteConfig.getInstance().getDSAAppealURL(),
                appName,
                AppInfo.getAppVersion(rootView.getContext()),
                AppInfo.getDeviceModelCode(),
                AppInfo.getCurrentLanguageCode(),
                AppInfo.getCurrentCountryCode(),
                AppInfo.getSystemVersion(),
                "Android",
                AnalyticsInfoRetriever.getFirstInstallId(rootView.getContext()),
                String.format("userId=%s,id=%s,date=%s,type=%s,content=%s", userId, bannedId, banDate, messageType, banImageURL));
    }

    private void setupText() {
        // An empty remote string leaves the layout's default ban text in place.
        final String banText = ColoringRemoteConfig.getInstance().getDsaBanText();
        if(!banText.isEmpty()) {
            TextView bannedText = rootView.findViewById(R.id.banNoticeText);
            bannedText.setText(banText);
        }
    }

    private void setupBackButton() {
        View backButton = rootView.findViewById(R.id.banNoticeHeaderBackIcon);
        backButton.setOnClickListener((v) -> {
            goBack();
        });
    }

    private void goBack() {
        StackController.getInstance().popFragment(this);
    }



}
