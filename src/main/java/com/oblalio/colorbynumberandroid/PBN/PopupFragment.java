/*
 * Builds its view in code, with no layout file: a full-width TextView showing white text on the
 * given colour. It closes on a tap or after the given delay.
 */
package com.oblalio.colorbynumberandroid.PBN;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A short message on a coloured strip that closes itself. Arguments (see DialogsManager.showPopup):
 * "popuptext", "popupcolor" and "duration" in milliseconds.
 */
public class PopupFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws IllegalStateException when the dialog is shown without arguments; missing keys
        // read as null or 0, so a missing colour gives a transparent strip and a missing duration
        // closes it almost at once.
        Bundle args = requireArguments();
        TextView textView = new TextView(inflater.getContext());
        textView.setText(args.getString("popuptext"));
        textView.setBackgroundColor(args.getInt("popupcolor"));
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        // 16 dp in pixels, e.g. density 2.0 gives 32 px.
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnClickListener(v -> dismiss());
        textView.postDelayed(() -> {
            // Skipped once the fragment is no longer added, for example when a tap has already
            // dismissed it before the delay ran out.
            if (isAdded()) dismiss();
        }, args.getInt("duration"));
        return textView;
    }
}
