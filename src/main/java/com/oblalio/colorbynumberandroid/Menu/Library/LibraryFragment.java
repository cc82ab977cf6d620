/*
 * Shows the library tab as a vertical list whose adapter may include the banner row, depending on
 * remote config. The list position is saved to a static field in AppState when the view is
 * destroyed and restored the next time the view is created. While the view exists, a local
 * broadcast receiver listens for "requestMenuReload" and "unlockMade" and refreshes the whole
 * list. setupListeners registers it and onDestroyView unregisters it, so each view holds one
 * registration. Context-menu choices on an image cell share it, reset its progress and reopen it,
 * or delete it. Each handled choice then broadcasts "requestMenuReload", which comes back to this
 * fragment's own receiver.
 */
package com.oblalio.colorbynumberandroid.Menu.Library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.oblalio.colorbynumberandroid.Analytics.Breadcrumb;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.Menu.MainMenuViewModel;
import com.oblalio.colorbynumberandroid.Menu.TabController.BottomNavigationController;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.View.ParentRecyclerView;
import com.squareup.picasso.Picasso;

public class LibraryFragment extends TabPageFragment {

    private ParentRecyclerView libraryRecyclerView;
    private RelativeLayout headerView;
    private LibraryRecyclerViewAdapter libraryRecyclerViewAdapter;
    private View rootView;
    /**
     * Any intent with a non-null action causes a full notifyDataSetChanged. Both registered
     * actions are handled the same way.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            RecyclerView.Adapter adapter = libraryRecyclerView.getAdapter();
            if (adapter == null) return;
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Breadcrumb.log("onCreateView: LibraryFragment");
        rootView = inflater.inflate(R.layout.fragment_library_page, container, false);
        bindVariables();
        setupRecyclerView();
        setupListeners();
        // Restoring after the adapter is set lets the layout manager apply the saved position.
        // Clearing the static field means only the next view creation restores it.
        if (AppState.libraryRecyclerState != null) {
            libraryRecyclerView.getLayoutManager().onRestoreInstanceState(AppState.libraryRecyclerState);
            AppState.libraryRecyclerState = null;
        }
        // The flag is cleared at once so the scroll runs only one time. The 100 ms delay gives the
        // list time to lay out before the scroller looks for its target.
        if (AppState.getInstance().getMainMenuViewModel().shouldScrollToBonus) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> scrollToBonus(rootView.getContext()), 100);
            AppState.getInstance().getMainMenuViewModel().shouldScrollToBonus = false;
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saved before the view goes away so that the next onCreateView can restore it.
        AppState.libraryRecyclerState = libraryRecyclerView.getLayoutManager().onSaveInstanceState();
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(broadcastReceiver);
    }

    private void bindVariables() {
        libraryRecyclerView = rootView.findViewById(R.id.libraryRecyclerView);
        headerView = rootView.findViewById(R.id.headerView);
    }

    private void setupRecyclerView() {
        boolean shouldUseBanner = ColoringRemoteConfig.getInstance().isLibraryBannerEnabled();
        libraryRecyclerView.setItemViewCacheSize(15);
        libraryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()), Math.PI / 4d);
        libraryRecyclerViewAdapter = new LibraryRecyclerViewAdapter(shouldUseBanner, getViewLifecycleOwner());
        // Stable ids must be set before setAdapter, because RecyclerView throws once the adapter
        // has observers.
        libraryRecyclerViewAdapter.setHasStableIds(true);

        // Picasso requests tagged "image" are paused during a drag or settle and resumed when the
        // list is idle, so images load while the list is at rest.
        libraryRecyclerView.setOnScrollListener(
                new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        Picasso picasso = Picasso.get();
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            picasso.resumeTag("image");
                        } else {
                            picasso.pauseTag("image");
                        }
                    }
                }
        );

        libraryRecyclerView.setAdapter(libraryRecyclerViewAdapter);
        libraryRecyclerView.setDrawingCacheEnabled(true);
        ((SimpleItemAnimator) libraryRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void setupListeners() {
        // An IllegalArgumentException from navigate is thrown when the current destination has no
        // such action, for example on a second tap after navigation has begun, and is ignored.
        rootView.findViewById(R.id.settings_view).setOnClickListener(v -> {
            try {
                NavDirections navDirections = MainMenuFragmentDirections.actionMainMenuFragmentToSettingsFragment();
                Navigation.findNavController(v).navigate(navDirections);
            } catch (IllegalArgumentException ignored) {
            }

        });

        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(broadcastReceiver, new IntentFilter("requestMenuReload"));
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(broadcastReceiver, new IntentFilter("unlockMade"));
    }

    /**
     * Targets the row after the one tagged "bonus". For example, a bonus row at index 3 gives
     * position 4, and a missing tag, shown by a negative index, falls back to position 1.
     * SNAP_TO_START puts the top of the target row at the top of the list. The method exits
     * without scrolling if the context, the root view or the layout manager is null.
     */
    public void scrollToBonus(Context context) {
        if (context == null) return;
        if (rootView == null) return;
        int idx = libraryRecyclerViewAdapter.indexOfTag("bonus");
        int pos = idx >= 0 ? idx + 1 : 1;
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        linearSmoothScroller.setTargetPosition(pos);
        RecyclerView.LayoutManager lm = libraryRecyclerView.getLayoutManager();
        if (lm == null) return;
        lm.startSmoothScroll(linearSmoothScroller);
    }

    /**
     * Only handles the event when the Library tab is current, and returns false otherwise so that
     * another fragment can take it. The item id is looked up as an image hash, and the group id
     * picks the action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        MainMenuViewModel viewModel = AppState.getInstance().getMainMenuViewModel();
        if (viewModel == null) return false;
        if (viewModel.getCurrentTab().getValue() != BottomNavigationController.Tab.LIBRARY) {
            return false;
        }

        ContentManager contentManager = Get.get(ContentManager.class);
        LiveData<ImageObject> imageObjectLiveData = contentManager.getImageObjectByHash(item.getItemId());
        if (imageObjectLiveData == null) {
            return false;
        }
        ImageObject imageObject = imageObjectLiveData.getValue();
        if (imageObject == null) {
            return false;
        }
        switch (item.getGroupId()) {
            case 28:
                NavDirections navDirections;
                // Remote config picks between the simplified share screen, which is told the image
                // did not come from painting, and the regular one.
                if (ColoringRemoteConfig.getInstance().shareSimplifiedEnabled()) {
                    MainMenuFragmentDirections.ActionMainMenuFragmentToShareSimplifiedFragment shareSimplifiedDirections =
                            MainMenuFragmentDirections.actionMainMenuFragmentToShareSimplifiedFragment(imageObject.getImageID());
                    shareSimplifiedDirections.setFromPainting(false);
                    navDirections = shareSimplifiedDirections;
                } else {
                    navDirections = MainMenuFragmentDirections.actionMainMenuFragmentToShareFragment(imageObject.getImageID());
                }
                Navigation.findNavController(rootView).navigate(navDirections);
                break;
            case 30:
                // Clears the event progress as well as the stored progress, then reopens the
                // painting through one of two routes, depending on whether the image is a PBN
                // type.
                EventManager.getInstance().eraseImageProgression(imageObject.getImageID());
                contentManager.deleteProgressForImage(imageObjectLiveData);
                if (imageObject.isPBNImageType()) {
                    NavDirections localNavDirections = MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragmentOpen(
                            -1L,
                            -1L,
                            imageObject.getImageID(),
                            "gallery",
                            "pressedImageCell");
                    Navigation.findNavController(rootView).navigate(localNavDirections);
                } else {
                    NavDirections navDirectionsWrapper = MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragment(imageObject.getImageID(), "gallery", -1L, -1L, "pressedImageCell");
                    Navigation.findNavController(rootView).navigate(navDirectionsWrapper);
                }
                break;
            case 31:
                EventManager.getInstance().eraseImageProgression(imageObject.getImageID());
                contentManager.deleteImage(imageObjectLiveData);
                break;
            default:
                break;
        }
        // Runs for every group id, including unknown ones. It reaches this fragment's receiver,
        // which refreshes the list. Returning true stops other fragments from handling the item.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("requestMenuReload"));
        return true;
    }
}
