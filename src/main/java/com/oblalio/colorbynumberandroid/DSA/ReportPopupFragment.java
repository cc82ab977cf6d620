/*
 * Shows a report form with a reason spinner, a free-text explanation and an accuracy checkbox.
 * Tapping report runs validateInputs. When it passes, the spinner position is turned into English
 * text by BanReasonDecoder, logged to analytics and handed to the OnReportCallback, and then the
 * popup is popped. Cancel, a tap on the background and the back press all pop the popup without
 * reporting.
 */
package com.oblalio.colorbynumberandroid.DSA;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;

public class ReportPopupFragment extends Fragment {
    private View rootView;
    private Context context;
    private EditText editText;

    private Spinner spinnerReason;
    /**
     * This must be set with setReportListener before the user taps report, because the click
     * handler calls it without a null check.
     */
    private OnReportCallback report;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_report_popup, container, false);
        // Cached for the string lookups and for the reason decoding done later in the click
        // handlers.
        context = rootView.getContext();
        setupReasons();
        setupExit();
        setupReport();
        setupExplain();
        return rootView;
    }

    private void setupReasons(){
        spinnerReason = rootView.findViewById(R.id.reportPopupSpinner);
        // The order must match BanReasonDecoder's map, since the selected position is passed to it
        // as the reason index; validateInputs treats position 0 as no reason chosen.
        String [] data = new String []
                {context.getString(R.string.reason_item_0),
                context.getString(R.string.reason_item_1),
                context.getString(R.string.reason_item_2),
                context.getString(R.string.reason_item_3),
                context.getString(R.string.reason_item_4),
                context.getString(R.string.reason_item_5),
                context.getString(R.string.reason_item_6),
                context.getString(R.string.reason_item_7)};

        ArrayAdapter<String> spinner_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, data);
        spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReason.setAdapter(spinner_adapter);
    }

    private void setupExit(){
        View background = rootView.findViewById(R.id.reportBg);
        View cancelButton = rootView.findViewById(R.id.reportPopupButtonCancel);

        View.OnClickListener exitClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only this popup; the report callback is not called.
                StackController.getInstance().popFragment(ReportPopupFragment.this);
            }
        };
        background.setOnClickListener(exitClick);
        cancelButton.setOnClickListener(exitClick);
    }

    private void setupReport(){
        View reportButton = rootView.findViewById(R.id.reportPopupButtonReport);

        View.OnClickListener reportClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first, so a failed check highlights the fields and keeps the
                // popup open.
                if(validateInputs()){
                    int reason = spinnerReason.getSelectedItemPosition();
                    String reasonEnglishString = BanReasonDecoder.getEnglishReasonString(context, reason);
                    String explainString = editText.getText().toString();

                    ColoringAnalytics.getInstance().onReportCreated(reasonEnglishString, explainString);

                    // The callback runs before the popup is popped.
                    report.onReport(reasonEnglishString, explainString);
                    StackController.getInstance().popFragment(ReportPopupFragment.this);
                }
            }
        };
        reportButton.setOnClickListener(reportClick);
    }

    private void setupExplain(){
        editText = rootView.findViewById(R.id.reportPopupExplainEditText);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean ret = false;
                try {
                    // Hides the keyboard on the editor action and returns true to consume it. If
                    // anything fails, for example when the fragment has no activity, the exception
                    // is swallowed and returning false lets the default handling run.
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    ret = true;
                } catch (Exception e) {

                }
                return ret;
            }
        });
    }

    /**
     * Checks all three inputs in turn without stopping at the first failure, so every invalid
     * field is marked at once and every valid one is reset to its normal look.
     */
    private boolean validateInputs(){
        final boolean valid = true;
        final boolean invalid = false;
        boolean ret = valid;
        TextView reasonHintTextView = rootView.findViewById(R.id.reportPopupReasonHint);
        TextView explainHintTextView = rootView.findViewById(R.id.reportPopupExplainHint);
        TextView checkBoxHintTextView = rootView.findViewById(R.id.reportPopupCheckBoxHint);

        // Position 0 counts as not chosen, so the first reason in the list can never be submitted.
        if(spinnerReason.getSelectedItemPosition() == 0){
            spinnerReason.setBackgroundResource(R.drawable.border_pink_white_bg);
            reasonHintTextView.setVisibility(View.VISIBLE);
            ret = invalid;
        }else{
            spinnerReason.setBackgroundResource(R.drawable.border_white_bg);
            reasonHintTextView.setVisibility(View.GONE);
        }

        final int minimumLengthChar = 15;
        final int maximumLengthChar = 150;
        final String explainString = editText.getText().toString();
        // The bounds are inclusive: 14 characters fails, 15 and 150 pass, and 151 fails.
        // Whitespace counts toward the length.
        if(explainString.length() < minimumLengthChar || explainString.length() > maximumLengthChar) {
            editText.setBackgroundResource(R.drawable.border_pink_white_bg);
            explainHintTextView.setTextColor(Color.parseColor("#FF646D"));
            ret = invalid;
        }else{
            editText.setBackgroundResource(R.drawable.border_white_bg);
            explainHintTextView.setTextColor(Color.parseColor("#959595"));
        }

        CheckBox accuracy = rootView.findViewById(R.id.reportPopupCheckBox);
        View checkBoxHolder = rootView.findViewById(R.id.reportPopupCheckBoxHolder);
        if(!accuracy.isChecked()){
            ret = invalid;
            checkBoxHolder.setBackgroundResource(R.drawable.border_pink_white_bg);
            checkBoxHintTextView.setVisibility(View.VISIBLE);
        }else{
            // When checked, the holder gets a plain white colour rather than a drawable resource
            // like the other reset fields.
            checkBoxHolder.setBackgroundColor(Color.parseColor("#FFFFFF"));
            checkBoxHintTextView.setVisibility(View.GONE);
        }

        return ret;
    }

    public void setReportListener(ReportPopupFragment.OnReportCallback report){
        this.report = report;
    }

    /**
     * Receives the English reason text and the explanation once the form passes validation.
     */
    public interface OnReportCallback{
        void onReport(String reason, String explain);
    }

    private void goBack() {
        StackController.getInstance().popFragment(this);
    }

}
