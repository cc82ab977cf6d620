/*
 * Shows a themed dialog offering three canvas sizes and, on a choice, opens the canvas screen with
 * that size. Each size button calls openCanvas, which logs the size to analytics, increments the
 * created-canvas counter and navigates with a Bundle holding a null drawId plus the chosen
 * "canvasSize". A tap on the root view outside the buttons navigates up instead, closing the
 * popup. Both paths swallow navigation exceptions, so a failed navigation leaves the user where
 * they are.
 */
package com.oblalio.colorbynumberandroid.Menu.Popups;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.R;

public class CanvasSizePopupFragment extends DialogFragment {

    public static CanvasSizePopupFragment newInstance() {
        return new CanvasSizePopupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built with the app's DefaultAlertDialog style rather than the default
        // DialogFragment dialog, so the popup takes that theme.
        return new Dialog(requireContext(), R.style.DefaultAlertDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_canvas_size_popup, container, false);
        // Taps not consumed by one of the three buttons reach the root view and dismiss the popup.
        view.setOnClickListener(clickedView -> navigateUp());
        view.findViewById(R.id.standardButton).setOnClickListener(clickedView -> openCanvas(32));
        view.findViewById(R.id.largeButton).setOnClickListener(clickedView -> openCanvas(64));
        view.findViewById(R.id.extraLargeButton).setOnClickListener(clickedView -> openCanvas(96));
        return view;
    }

    private void navigateUp() {
        try {
            // If no NavController is found or navigation is rejected, the exception is dropped and
            // the tap has no effect.
            NavHostFragment.findNavController(this).navigateUp();
        } catch (IllegalStateException | IllegalArgumentException ignored) {
        }
    }

    private void openCanvas(int canvasSize) {
        // A null drawId still ends up in the Bundle as a "drawId" key with a null value, because
        // the action's constructor always stores the key.
        NavDirections navDirections = CanvasSizePopupFragmentDirections.
            actionCanvasSizePopupFragmentToCanvasFragment(null);
        ColoringAnalytics.getInstance().sizeChosen(canvasSize);
        // getArguments builds a new Bundle on each call, so "canvasSize" lives only in this local
        // copy; this is why navigation passes the action id and args rather than the NavDirections
        // object.
        Bundle args = navDirections.getArguments();
        args.putInt("canvasSize",canvasSize);

        try {
            // The counter is increased before navigate runs, so it still counts if navigation then
            // throws; the size is likewise already logged by then.
            EventManager.getInstance().increaseTimesCreatedCanvas();
            NavHostFragment.findNavController(this).navigate(navDirections.getActionId(), args);
        } catch (IllegalStateException | IllegalArgumentException ignored) {
        }
    }
}
