/*
 * Create tab page. A settings button in the header, an import button and a draw button each
 * navigate with actions from MainMenuFragmentDirections. Navigation errors are caught and ignored,
 * so a tap the current navigation state cannot handle does nothing. The draw button first reads
 * the drawing count once through LiveData and picks its destination from that count.
 */
package com.oblalio.colorbynumberandroid.Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

/**
 * onCreateView must set rootView before bindVariables and setupListeners run, because both read
 * it.
 */
public class CreatePageFragment extends TabPageFragment {

    private View rootView;
    private RelativeLayout headerView;


    public CreatePageFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create_page, container, false);
        // bindVariables must run before setupListeners, which uses headerView.
        bindVariables();
        setupListeners();
        return rootView;
    }

    private void bindVariables() {
        headerView = rootView.findViewById(R.id.headerView);
    }

    private void setupListeners() {
        headerView.findViewById(R.id.settings_view).setOnClickListener(view -> {
            NavDirections action = MainMenuFragmentDirections.actionMainMenuFragmentToSettingsFragment();
            try {
                // navigate throws when the view has no navigation controller or the current
                // destination lacks this action, for example after a quick second tap; the
                // exception is dropped.
                Navigation.findNavController(view).navigate(action);
            } catch (IllegalStateException | IllegalArgumentException e) {
            }
        });

        rootView.findViewById(R.id.importButton).setOnClickListener(view -> {
            NavDirections action = MainMenuFragmentDirections.actionMainMenuFragmentToPixelfyFragment();
            try {
                Navigation.findNavController(view).navigate(action);
            } catch (IllegalStateException | IllegalArgumentException e) {
            }
        });

        rootView.findViewById(R.id.drawButton).setOnClickListener(view -> {
            // The press is logged before the drawing count is known.
            ColoringAnalytics.getInstance().pressedCreateCanvas("CreatePage");
            // Posted to the main thread because LiveData observers must be added there.
            AppExecutors.getInstance().mainThread().execute(() -> {
                final LiveData<Integer> drawingCountLD = Get.get(ContentManager.class).getDrawingCount();
                // observeForever is not tied to a lifecycle, so the observer removes itself on its
                // first value; one tap leads to at most one navigation.
                drawingCountLD.observeForever(new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer drawingCount) {
                        NavDirections action;

                        if (drawingCount == 0) {
                            // The canvas size popup shows only when the remote setting is zero or
                            // more and no larger than the canvas-creation count; for example, a
                            // setting of 2 with a count of 3 shows the popup. A count of 1 goes
                            // straight to the canvas and raises the count to 2. A negative setting
                            // never shows the popup.
                            if (ColoringRemoteConfig.getInstance().drawsCreatedBeforeShowCanvasSizeSelector() >= 0 && ColoringRemoteConfig.getInstance().drawsCreatedBeforeShowCanvasSizeSelector()
                                    <= EventManager.getInstance().getTimesCreatedCanvas()) {
                                action = MainMenuFragmentDirections.actionMainMenuFragmentToCanvasSizePopupFragment();
                            } else {
                                action = MainMenuFragmentDirections.actionMainMenuFragmentToCanvasFragment(null);
                                EventManager.getInstance().increaseTimesCreatedCanvas();
                            }
                        } else {
                            // With one or more drawings, the tap opens the drawing collection.
                            action = MainMenuFragmentDirections.actionMainMenuFragmentToDrawCollectionFragment();
                        }

                        try {
                            Navigation.findNavController(view).navigate(action);
                        } catch (IllegalStateException | IllegalArgumentException e) {
                        }

                        // Removed even when navigation failed, so the observer never fires again.
                        drawingCountLD.removeObserver(this);
                    }
                });
            });
        });
    }





}
