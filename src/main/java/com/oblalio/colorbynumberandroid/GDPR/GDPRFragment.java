/*
 * Builds the consent screen: a description, a blank line and a privacy-policy link whose address
 * comes from remote config, all in one text view, plus an accept button that grants consent
 * through GDPRManager's helper.
 */
package com.oblalio.colorbynumberandroid.GDPR;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

public class GDPRFragment extends Fragment
{
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_gdpr, container, false);

        TextView termsText = rootView.findViewById(R.id.gdpr_terms_text);
        String rawDescriptionText = rootView.getContext().getString(R.string.gdpr_text_description) + "\n\n";
        String rawPrivacyPolicyLinkText  = "<a href=\""+ ColoringRemoteConfig.getInstance().getPrivacyPolicyUrl() +"\">"+ rootView.getContext().getString(R.string.gdpr_privacy_policy_link) + "</a>";

        CharSequence startingText = rawDescriptionText;
        // API 24 and up uses the flags overload of Html.fromHtml; older versions only have the
        // one-argument form.
        CharSequence privacyPolicyLinkText = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(rawPrivacyPolicyLinkText,Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(rawPrivacyPolicyLinkText);
        CharSequence fullText = TextUtils.concat(startingText, privacyPolicyLinkText);

        termsText.setText(fullText);
        // Without LinkMovementMethod the link would render but not open on tap.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView button = rootView.findViewById(R.id.gdpr_button_text);
        button.setText(R.string.gdpr_accept_button_upper);
        FrameLayout buttonGroup = rootView.findViewById(R.id.gdpr_button);
        // GDPRManager.init must have run before a tap, since getInstance throws otherwise.
        buttonGroup.setOnClickListener(view -> GDPRManager.getInstance().getGdprHelper().grantConsent());
        return rootView;
    }
}
