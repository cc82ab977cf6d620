/*
 * Shows a dialog with an optional title, a body and one or two buttons. The caller fills it
 * through setup() before it is shown, and onCreateView then builds the views from the stored text
 * and callbacks. A button tap dismisses the dialog right away and posts its callback to the main
 * looper one millisecond later, clearing both button listeners just before the callback runs.
 * dismiss() closes either this dialog alone or, with dismissAll set, every dialog through
 * DialogsManager.
 */
package com.oblalio.colorbynumberandroid.PBN;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Utils.FontUtil;

public class GenericDialog3 extends BaseDialogFragment {

    private View rootView;

    private String title;
    private String body;
    private String button1;
    private String button2;

    /**
     * A null callback means the matching button, or the background, only dismisses.
     */
    View.OnClickListener button1Callback;
    View.OnClickListener button2Callback;

    /**
     * Read only in dismiss() to choose between closing this dialog and closing every dialog.
     */
    private boolean dismissAll;
    /**
     * Read only by the background tap: when true, a background tap on a single-callback dialog
     * also runs button1Callback.
     */
    boolean mandatoryAnswer;

    private View dialogContainer;

    private View bg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.generic_dialog3, container, false);
        TextView titleTextView = rootView.findViewById(R.id.generic_dialog_title);
        TextView bodyTextView = rootView.findViewById(R.id.generic_dialog_body);
        TextView button1TextView = rootView.findViewById(R.id.generic_dialog_button1);
        TextView button2TextView = rootView.findViewById(R.id.generic_dialog_button2);

        bg = rootView.findViewById(R.id.generic_dialog_bg);
        // Tapping the background only closes single-button dialogs
        bg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The test checks callbacks, not button labels, so a dialog that shows a second
                // button but has a null button2Callback also closes on a background tap; any other
                // case ignores the tap.
                if(button1Callback != null && button2Callback == null){
                        if(button1Callback != null){
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    button1TextView.setOnClickListener(null);
                                    button2TextView.setOnClickListener(null);
                                    // Without mandatoryAnswer, a background tap only dismisses and
                                    // the first callback is never called.
                                    if(mandatoryAnswer){
                                        if(button1Callback != null){
                                            button1Callback.onClick(v);
                                        }
                                    }
                                }
                            }, 1);
                        }
                    // dismiss() runs synchronously, so the dialog is already closing when the
                    // posted callback fires.
                    dismiss();
                }
            }
        });
        Animation fadeIn = AnimationUtils.loadAnimation(rootView.getContext(), android.R.anim.fade_in);
        bg.startAnimation(fadeIn);

        dialogContainer = rootView.findViewById(R.id.generic_dialog_container);
        Animation slideInLeft = AnimationUtils.loadAnimation(rootView.getContext(), android.R.anim.slide_in_left);
        dialogContainer.startAnimation(slideInLeft);
        // The title is hidden when it is null or empty; otherwise it is rendered as HTML.
        if(title != null && !title.isEmpty()){
            titleTextView.setText(Html.fromHtml(title));
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        // The body is set as plain text, unlike the title and button labels, which go through
        // Html.fromHtml.
        if(body != null){
            bodyTextView.setText(body);
        }

        if(button1 != null){
            button1TextView.setText(Html.fromHtml(button1));
        }

        // The first button always gets a listener, even when no button1 label was given.
        button1TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(button1Callback != null){
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            button1TextView.setOnClickListener(null);
                            button2TextView.setOnClickListener(null);
                            button1Callback.onClick(v);
                        }
                    }, 1);
                }

                dismiss();
            }
        });

        // The second button is shown and wired only when a label was given; otherwise it is
        // removed from the layout with GONE.
        if(button2 != null){
            button2TextView.setText(Html.fromHtml(button2));
            button2TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if(button2Callback != null){
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                button1TextView.setOnClickListener(null);
                                button2TextView.setOnClickListener(null);
                                button2Callback.onClick(v);
                            }
                        }, 1);
                    }
                    dismiss();
                }
            });

        } else {
            button2TextView.setVisibility(View.GONE);
        }

        FontUtil.setDefaultLayoutFont(rootView.getContext(), rootView);
        return rootView;
    }

    /**
     * The single-button form passes null for the second label and callback, which hides the second
     * button.
     */
    public void setup(String title, String body, String button1, View.OnClickListener button1Callback, boolean dismissAll, boolean mandatoryAnswer){
        setup(title, body, button1, button1Callback, null, null, dismissAll, mandatoryAnswer);
    }

    /**
     * Body and button1 must be non-null because toUpperCase() is called on them directly; title
     * and button2 may be null and then stay unset. All stored text is uppercased.
     */
    public void setup(String title, String body, String button1, View.OnClickListener button1Callback, String button2, View.OnClickListener button2Callback, boolean dismissAll, boolean mandatoryAnswer){
        if(title != null) {
            this.title = title.toUpperCase();
        }
        this.body = body.toUpperCase();
        this.button1 = button1.toUpperCase();
        this.button1Callback = button1Callback;
        if(button2 != null) {
            this.button2 = button2.toUpperCase();
        }
        this.button2Callback = button2Callback;
        this.dismissAll = dismissAll;
        this.mandatoryAnswer = mandatoryAnswer;
    }

    /**
     * Every button and background path ends here, so dismissAll decides how far the closing
     * reaches.
     */
    @Override
    public void dismiss() {
        if(dismissAll){
            DialogsManager.dismissAllDialogs( getActivity() );
        } else {
            super.dismiss();
        }
    }
}
