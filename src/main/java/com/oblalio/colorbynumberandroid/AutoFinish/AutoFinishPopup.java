/*
 * Dialog that asks whether to auto-finish the current image and reports the answer to the
 * AutoFinishManager singleton. Each of the three buttons calls the matching manager handler and
 * then pops the dialog off the navigation stack; cancelling the dialog itself is reported as a
 * close.
 */
package com.oblalio.colorbynumberandroid.AutoFinish;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;

import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;

public class AutoFinishPopup extends DialogFragment {

    public AutoFinishPopup() {
    }

    public static AutoFinishPopup newInstance() {
        AutoFinishPopup fragment = new AutoFinishPopup();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back-press and outside-tap cancellation skip the buttons, so overriding cancel reports
        // them as a close before the dialog is dismissed.
        return new Dialog(requireContext(), R.style.DefaultAlertDialog) {
            @Override
            public void cancel() {
                AutoFinishManager.getInstance(AutoFinishPopup.this.getActivity()).onClosedAutoFinish();
                super.cancel();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_auto_finish_popup, container, false);

        setupButtons(rootView);

        return rootView;
    }




    private void setupButtons(View rootView) {
        rootView.findViewById(R.id.auto_finish_popup_yes_button_holder).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The manager is called before navigateUp; its video and close callbacks are
                // posted to the main thread, so they run after this click handler returns.
                AutoFinishManager.getInstance(AutoFinishPopup.this.getActivity()).onAcceptedAutoFinish();
                navigateUp();
            }
        });

        rootView.findViewById(R.id.auto_finish_popup_no_button_holder).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AutoFinishManager.getInstance(AutoFinishPopup.this.getActivity()).onDeniedAutoFinish();
                navigateUp();
            }
        });

        rootView.findViewById(R.id.auto_finish_popup_close_button).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AutoFinishManager.getInstance(AutoFinishPopup.this.getActivity()).onClosedAutoFinish();
                navigateUp();
            }
        });
    }

    /**
     * Navigation exceptions are swallowed, so a click that arrives after the dialog has left its
     * NavController simply returns.
     */
    private void navigateUp() {
        try {
            NavHostFragment.findNavController(this).navigateUp();
        } catch (IllegalStateException | IllegalArgumentException anotherE) {
            return;
        }
    }
}
