/*
 * Runs the gallery tab of the main menu, which switches one RecyclerView between a grid of the
 * user's images and a list of achievements, with a three-way filter (all, unfinished, imported) on
 * the images page. onCreateView finds the views, sets click handlers, registers local broadcast
 * receivers that refresh counters, notifier dots and the image list, and starts observing the
 * image list LiveData. It then restores the page, filter and scroll position that onDestroyView
 * saved in static AppState fields. The shared fields currentPage, currentImageSource and imageList
 * decide which adapter is attached and whether the empty placeholder replaces the list. Counts are
 * read on the disk IO executor and posted back to the main thread, and image context-menu actions
 * are dispatched by menu group id in onContextItemSelected, which ends by broadcasting a menu
 * reload.
 */
package com.oblalio.colorbynumberandroid.Menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.Analytics.Breadcrumb;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.DailyReward.Manager.DailyRewardManager;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Menu.LibraryBanner.ImageRecyclerAdapter;
import com.oblalio.colorbynumberandroid.Menu.TabController.BottomNavigationController;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Sync.SyncManager;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GalleryFragment extends TabPageFragment {

    /**
     * Latest list delivered by the observed LiveData; it starts as an empty list, so
     * refreshEmptyContainer treats the images page as empty until the first emission arrives.
     */
    List<LiveData<ImageObject>> imageList;

    RecyclerView recyclerView;
    RelativeLayout emptyContainer;
    ImageView emptyContainerImage;
    TextView emptyContainerText;
    /**
     * Grid manager for the images page, kept in a field so changeToIndicator can swap it back in
     * after the achievements page installed achievementsLayoutManager.
     */
    RecyclerView.LayoutManager layoutManager;
    AchievementsRecyclerAdapter achievementsRVA;
    LinearLayoutManager achievementsLayoutManager;

    /**
     * Activity cast taken in onCreateView; used as the context for the filter switch drawables and
     * for the reload broadcast sent after a context-menu action.
     */
    private MainActivity mainActivity;
    private View rootView;
    RelativeLayout dailyRewardButton;
    RelativeLayout achievementsPageButton;
    RelativeLayout imagePageButton;
    RelativeLayout settingsView;
    RelativeLayout gallerySwitchHolder;
    ImageRecyclerAdapter imageAdapter;

    TextView imagesCounter;
    TextView achievementsCounter;

    ImageView imagePageImage;
    ImageView achievementsPageImage;
    TextView imageSelectorLabel;
    TextView achievementSelectorLabel;

    RelativeLayout allSwitch;
    RelativeLayout unfinishedSwitch;
    RelativeLayout importedSwitch;

    ImageView achievementsHeaderImage;

    ImageView achievementsNotifier;
    ImageView dailyRewardNotifier;

    RelativeLayout emptyButton;
    TextView goToButtonText;

    /**
     * Page currently shown; read by refreshEmptyContainer to decide on the placeholder and saved
     * to AppState when the view is destroyed.
     */
    PageIndicator currentPage;

    /**
     * Selected image filter: 0 for all works, 1 for unfinished, 2 for imported, as stored by
     * switchImagesSource.
     */
    private int currentImageSource;
    /**
     * One receiver handles the six actions registered in onCreateView; each action refreshes only
     * the part of the UI it affects.
     */
    private BroadcastReceiver updateUI = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                // LocalBroadcastManager delivers broadcasts on the main thread, so the counter can
                // be set directly here without posting to a handler.
                case "requestAchievementStarUpdate":
                    achievementsCounter.setText(String.format(Locale.getDefault(),"%d", AchievementsManager.getInstance().getCountClaimedMilestones()));
                    updateUINotification();
                    break;
                case "achievementProgressChanged":
                    if (achievementsRVA != null) {
                        achievementsRVA.notifyDataSetChanged();
                    }
                    break;
                case "updateAchievementsAfterSync":
                    if (achievementsRVA != null) {
                        achievementsRVA.notifyDataSetChanged();
                    }
                    updateLabelsCounters();
                    break;
                case "deletedImage":
                    updateLabelsCounters();
                    break;
                case "notificationUpdate":
                case "dailyRewardRefreshUI":
                    updateUINotification();
                    break;
                // Reached by requestMenuReload and unlockMade, the remaining registered actions:
                // rebinds every cell of the image adapter and rechecks whether the placeholder
                // should show.
                default:
                    imageAdapter.notifyDataSetChanged();
                    refreshEmptyContainer(currentPage);
                    break;
            }
        }
    };

    /**
     * Source currently observed; setupListObserver compares a new source against it to decide
     * whether to detach the old observers.
     */
    LiveData<List<LiveData<ImageObject>>> imageListLD;

    /**
     * Created in onCreateView and null before that, which is why onDestroyView checks it before
     * unregistering.
     */
    private BroadcastReceiver achievementsBannerReceiver;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Breadcrumb.log("onCreateView: GalleryFragment");
        rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        mainActivity = (MainActivity)getActivity();

        // Images is the starting page; the one-shot flag and the restore step below may move the
        // view to achievements.
        currentPage = PageIndicator.Images;

        imagesCounter = rootView.findViewById(R.id.image_counter_label);
        achievementsHeaderImage = rootView.findViewById(R.id.achievements_count_image);
        achievementsCounter = rootView.findViewById(R.id.achievements_count_label);

        dailyRewardButton = rootView.findViewById(R.id.daily_reward_view);
        settingsView = rootView.findViewById(R.id.settings_view);

        imagePageButton = rootView.findViewById(R.id.image_page_view);
        imagePageImage = rootView.findViewById(R.id.images_selector_image);
        imageSelectorLabel = rootView.findViewById(R.id.images_selector_label);
        achievementsPageButton = rootView.findViewById(R.id.achievements_page_view);
        achievementsPageImage = rootView.findViewById(R.id.achievements_selector_image);
        achievementSelectorLabel = rootView.findViewById(R.id.achievements_selector_label);

        gallerySwitchHolder = rootView.findViewById(R.id.gallery_toggle_switch);
        allSwitch = rootView.findViewById(R.id.all_switch);
        unfinishedSwitch = rootView.findViewById(R.id.unfinished_switch);
        importedSwitch = rootView.findViewById(R.id.imported_switch);
        // The all filter starts highlighted, matching the currentImageSource of 0 set further
        // down.
        activateSwitch(allSwitch);

        recyclerView = rootView.findViewById(R.id.gallery_recycler_view);
        achievementsNotifier = rootView.findViewById(R.id.achievement_notification_indicator);
        dailyRewardNotifier = rootView.findViewById(R.id.daily_reward_notification_indicator);

        emptyContainer = rootView.findViewById(R.id.gallery_empty_container);
        emptyContainerImage = rootView.findViewById(R.id.empty_image);
        emptyButton = rootView.findViewById(R.id.go_to_library_button);
        emptyContainerImage.setImageResource(AppInfo.getEmptyGalleryImage());
        emptyContainerText = rootView.findViewById(R.id.empty_container_text);
        goToButtonText = rootView.findViewById(R.id.go_to_text);

        // Must run after emptyContainerText has been found, since it resizes that view.
        setKoreanLocaleLayoutFix();

        addCallbacks();
        // Each IntentFilter carries one action, so the same receiver is registered six times to
        // hear all six; the single unregisterReceiver call in onDestroyView removes every
        // registration of that receiver.
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(updateUI, new IntentFilter("requestMenuReload"));
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(updateUI, new IntentFilter("unlockMade"));
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(updateUI, new IntentFilter("requestAchievementStarUpdate"));
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(updateUI, new IntentFilter("achievementProgressChanged"));
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(updateUI, new IntentFilter("deletedImage"));
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(updateUI, new IntentFilter("updateAchievementsAfterSync"));

        // Created now but attached only when changeToIndicator switches to the achievements page.
        achievementsRVA = new AchievementsRecyclerAdapter(getActivity(), rootView.findViewById(R.id.achievements_count_image));
        achievementsLayoutManager = new LinearLayoutManager(rootView.getContext());
        // Tablets get five columns, phones two; for example, a phone with 7 works shows them in 4
        // rows.
        int spanCount = getResources().getBoolean(R.bool.isTablet) ? 5 : 2;
        GridLayoutManager glm =  new GridLayoutManager(rootView.getContext(), spanCount);
        glm.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager = glm;

        recyclerView.setLayoutManager(layoutManager);
        imageAdapter = new ImageRecyclerAdapter(mainActivity, this, recyclerView);
        // imageListLD is assigned here before setupListObserver runs, so that call sees the same
        // source and adds an observer without removing any.
        imageListLD = Get.get(ContentManager.class).getMyWorks();
        // Until the LiveData emits, the adapter holds an empty list and the images page shows the
        // empty placeholder.
        imageList = Collections.emptyList();
        imageAdapter.setImageInfoList(imageList);
        setupListObserver(imageListLD);
        Get.get(ContentManager.class).getMyWorks();
        recyclerView.setAdapter(imageAdapter);
        // Matches the all filter highlighted above and the getMyWorks source being observed.
        this.currentImageSource = 0;

        // The daily reward entry stays visible only when remote config enables it, a prize has
        // been collected before (timestamp above zero) and not every prize is collected yet;
        // otherwise it is hidden for the life of this view.
        boolean dailyRewardAvailable = ColoringRemoteConfig.getInstance().getDailyRewardEnabled() && DailyRewardManager.getInstance().getLastCollectedTimestamp() > 0 && !DailyRewardManager.getInstance().collectedAll();
        if(!dailyRewardAvailable){
            dailyRewardButton.setVisibility(View.GONE);
        }

        // Lets other screens open this fragment's achievements page by broadcasting
        // achievementsBannerSelected.
        achievementsBannerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changeToIndicator(PageIndicator.Achievements);
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(achievementsBannerReceiver, new IntentFilter("achievementsBannerSelected"));


        setupIndicatorView(PageIndicator.Images);
        updateLabelsCounters();
        updateUINotification();
        // A one-shot flag on the shared view model, cleared right after use so later recreations
        // start on images; changeToIndicator already refreshes the placeholder, so only the else
        // branch calls refreshEmptyContainer.
        if(AppState.getInstance().getMainMenuViewModel().shouldInitializeGalleryOnAchievements) {
            changeToIndicator(PageIndicator.Achievements);
            AppState.getInstance().getMainMenuViewModel().shouldInitializeGalleryOnAchievements = false;
        } else {
            refreshEmptyContainer(currentPage);
        }
        //restore view state if applicable
        if(AppState.galleryLastPage != PageIndicator.Invalid) {
            if(AppState.galleryLastPage != currentPage) {
                changeToIndicator(AppState.galleryLastPage);
            }
            // The filter is restored by simulating a click so the same listener updates source,
            // highlight and placeholder text; it is skipped on the achievements page, where the
            // filter bar is hidden. Example: saved source 2 with current source 0 clicks
            // importedSwitch.
            if(AppState.galleryImageSource != -1 && AppState.galleryImageSource != this.currentImageSource && currentPage != PageIndicator.Achievements) {
                if(AppState.galleryImageSource == 0) {
                    allSwitch.performClick();
                } else if(AppState.galleryImageSource == 1) {
                    unfinishedSwitch.performClick();
                } else if(AppState.galleryImageSource == 2) {
                    importedSwitch.performClick();
                }
            }
            // Restores the scroll position into whichever layout manager is attached after the
            // page restore above.
            if(AppState.galleryRecyclerState != null) {
                recyclerView.getLayoutManager().onRestoreInstanceState(AppState.galleryRecyclerState);
            }
            // Clearing all three fields makes each saved state restore only once.
            AppState.galleryRecyclerState = null;
            AppState.galleryImageSource = -1;
            AppState.galleryLastPage = PageIndicator.Invalid;
        }

        return rootView;
    }

    /**
     * Detaches the view-lifecycle observers from the previous source only when both sources are
     * non-null and they are different sources or their current values are different list objects
     * (a reference comparison, not equals). The new source is always observed with the view lifecycle owner, so its updates
     * stop when the view is destroyed.
     */
    private void setupListObserver(LiveData<List<LiveData<ImageObject>>> imageListLD) {
        if (this.imageListLD != null && imageListLD != null) {
            if (this.imageListLD != imageListLD || this.imageListLD.getValue() != imageListLD.getValue()) {
                this.imageListLD.removeObservers(this.getViewLifecycleOwner());
            }
        }
        this.imageListLD = imageListLD;
        if (this.imageListLD != null) {
            // Each emission replaces the adapter list, keeps the list in imageList for the empty
            // check, and re-evaluates the placeholder for the current page.
            this.imageListLD.observe(this.getViewLifecycleOwner(), images -> {
                imageAdapter.setImageInfoList(images, true);
                this.imageList = images;
                refreshEmptyContainer(currentPage);
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses rootView's context, the same one used to register updateUI.
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(updateUI);
        if (achievementsBannerReceiver != null) {
            LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(achievementsBannerReceiver);
        }
        //save view state to return to the same page when coming back to the gallery
        AppState.galleryLastPage = currentPage;
        // These static AppState fields outlive this fragment instance and are read back and
        // cleared by the next onCreateView, returning the user to the same page, filter and scroll
        // position.
        AppState.galleryImageSource = currentImageSource;
        // Taken from whichever layout manager is attached, grid or linear, matching the page saved
        // above.
        AppState.galleryRecyclerState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    /**
     * Sets every click handler; must run after the views are looked up in onCreateView, since each
     * listener is set on a found view.
     */
    public void addCallbacks() {
        settingsView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Navigation throws IllegalArgumentException when the action is not valid from the
                // current destination; the exception is swallowed so the tap simply does nothing.
                try {
                    NavDirections navDirections = MainMenuFragmentDirections.actionMainMenuFragmentToSettingsFragment();
                    Navigation.findNavController(view).navigate(navDirections);
                } catch (IllegalArgumentException iae) {

                }
            }
        });

        dailyRewardButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                try {
                    NavDirections navDirections = MainMenuFragmentDirections.actionMainMenuFragmentToDailyRewardFragment();
                    Navigation.findNavController(view).navigate(navDirections);
                } catch (IllegalArgumentException iae) {

                }
            }
        });

        achievementsPageButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                changeToIndicator(PageIndicator.Achievements);
            }
        });

        imagePageButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                changeToIndicator(PageIndicator.Images);
            }
        });

        allSwitch.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Each filter button loads its source first, then highlights itself and dims the
                // other two, so exactly one filter is highlighted after any tap.
                switchImagesSource(0);
                activateSwitch(allSwitch);
                deactivateSwitch(unfinishedSwitch);
                deactivateSwitch(importedSwitch);
            }
        });

        unfinishedSwitch.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                switchImagesSource(1);
                activateSwitch(unfinishedSwitch);
                deactivateSwitch(allSwitch);
                deactivateSwitch(importedSwitch);
            }
        });

        importedSwitch.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                switchImagesSource(2);
                activateSwitch(importedSwitch);
                deactivateSwitch(allSwitch);
                deactivateSwitch(unfinishedSwitch);
            }
        });

        emptyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The target tab is chosen from the button label that switchImagesSource set: the
                // library label leads to the library tab, any other label to the import tab. A
                // null view model makes the tap do nothing.
                MainMenuViewModel viewModel = AppState.getInstance().getMainMenuViewModel();
                if(viewModel != null) {
                    if (goToButtonText.getText().toString().equals(getResources().getString(R.string.go_to_library_text))) {
                        viewModel.setCurrentTab(BottomNavigationController.Tab.LIBRARY);
                    } else {
                        viewModel.setCurrentTab(BottomNavigationController.Tab.IMPORT);
                    }
                }
            }
        });
    }

    /**
     * Swaps both layout manager and adapter because the pages use different layouts, a grid for
     * images and a vertical list for achievements. Any value other than Images, Invalid included,
     * shows achievements.
     */
    public void changeToIndicator(PageIndicator page) {
        currentPage = page;
        switch(currentPage){
            case Images:
                setupIndicatorView(PageIndicator.Images);
                gallerySwitchHolder.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(imageAdapter);
                break;
            default:
                setupIndicatorView(PageIndicator.Achievements);
                gallerySwitchHolder.setVisibility(View.GONE);
                recyclerView.setLayoutManager(achievementsLayoutManager);
                recyclerView.setAdapter(achievementsRVA);
                break;
        }
        // Needed because the achievements page never shows the image placeholder, while the images
        // page may.
        refreshEmptyContainer(currentPage);
    }

    /**
     * Highlights one page button and dims the other; Invalid changes neither button.
     */
    public void setupIndicatorView(PageIndicator indicatorView) {
        if (indicatorView == PageIndicator.Achievements) {
            setupAchievementButton(true);
            setupImageButton(false);
        } else if (indicatorView == PageIndicator.Images) {
            setupAchievementButton(false);
            setupImageButton(true);
        }
    }

    public void setupAchievementButton(boolean isActive) {
        // Skipped when detached, since getResources and ContextCompat need a context.
        if (getContext() == null) return;

        if (isActive) {
            achievementSelectorLabel.setTextColor(getResources().getColor(R.color.colorAccent));
            // mutate gives this view its own drawable state, so recoloring does not change other
            // views that share the same background; the cast requires the background to be a
            // GradientDrawable.
            GradientDrawable bgShape = (GradientDrawable)achievementsPageButton.getBackground().mutate();
            bgShape.setColor(Color.WHITE);
            achievementsPageImage.setImageResource(R.drawable.gallery_achievement_indicator_selected);
            achievementsPageImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        } else {
            achievementSelectorLabel.setTextColor(Color.WHITE);
            GradientDrawable bgShape = (GradientDrawable)achievementsPageButton.getBackground().mutate();
            bgShape.setColor(getResources().getColor(R.color.colorPrimaryLighterDark));
            achievementsPageImage.setImageResource(R.drawable.gallery_achievement_indicator_unselected);
            achievementsPageImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);

        }
    }

    /**
     * Does nothing when no activity is attached, since the colors are read from the activity's
     * resources.
     */
    public void setupImageButton(boolean isActive) {
        MainActivity mf = (MainActivity)getActivity();
        Resources res = null;
        if (mf != null) {
            res = getActivity().getResources();
        }

        if (res == null || mf == null) {

        } else if (isActive) {
            imageSelectorLabel.setTextColor(res.getColor(R.color.colorAccent));
            GradientDrawable bgShape = (GradientDrawable)imagePageButton.getBackground().mutate();
            bgShape.setColor(Color.WHITE);
            imagePageImage.setImageResource(R.drawable.gallery_images_selected);
            imagePageImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        } else {
            imageSelectorLabel.setTextColor(Color.WHITE);
            GradientDrawable bgShape = (GradientDrawable)imagePageButton.getBackground().mutate();
            bgShape.setColor(res.getColor(R.color.colorPrimaryLighterDark));
            imagePageImage.setImageResource(R.drawable.gallery_images_icon);
            imagePageImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Expects the label TextView as the holder's first child. The all switch gets a left-rounded
     * background, the unfinished switch in the middle a flat accent color, and any other holder,
     * meaning the imported switch, a right-rounded background.
     */
    public void activateSwitch(RelativeLayout holder) {
        TextView label = (TextView)(holder.getChildAt(0));
        label.setTextColor(Color.WHITE);
        if (holder == allSwitch) {
            holder.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.left_corner_radius));
        } else if (holder == unfinishedSwitch) {
            holder.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        } else {
            holder.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.right_corner_radius));
        }
    }

    /**
     * The background is cleared entirely, leaving the accent-colored label on the parent's
     * background.
     */
    public void deactivateSwitch(RelativeLayout holder) {
        TextView label = (TextView)(holder.getChildAt(0));
        holder.setBackgroundColor(Color.WHITE);
        label.setTextColor(getResources().getColor(R.color.colorAccent));
        holder.setBackground(null);
    }

    /**
     * Reads both counts on the disk IO executor instead of the calling thread, then sets the
     * labels on the main thread.
     */
    public void updateLabelsCounters() {
        AppExecutors.getInstance().diskIO().submit(() -> {
            int currentImageCount = Get.get(ContentManager.class).getCompletedCount();
            int currentAchievementCount = AchievementsManager.getInstance().getCountClaimedMilestones();

            // TextViews may only be touched on the main thread, so the counts read on the IO
            // thread are captured in effectively final locals and posted back.
            new Handler(Looper.getMainLooper()).post(() -> {
                imagesCounter.setText(String.valueOf(currentImageCount));
                achievementsCounter.setText(String.valueOf(currentAchievementCount));
            });
        });
    }

    /**
     * The placeholder shows only on the images page with a null or empty list; every other case
     * shows the recycler. Example: the achievements page with zero images still shows the
     * recycler.
     */
    public void refreshEmptyContainer(PageIndicator pageIndicator) {
        boolean isEmpty = (imageList == null || imageList.size() <= 0);
        if (pageIndicator == PageIndicator.Images && isEmpty) {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void updateUINotification() {
        // Posted to the main looper so callers on any thread can use it; the null checks skip a
        // notifier view that has not been found.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Get Daily Reward Notification State
            boolean enabled = ColoringRemoteConfig.getInstance().getDailyRewardEnabled();
            // The daily reward dot needs both the remote config switch and a prize ready to
            // collect.
            boolean shouldNotify = enabled && DailyRewardManager.getInstance().canCollectNextPrize();

            if (dailyRewardNotifier != null) {
                dailyRewardNotifier.setVisibility(shouldNotify ? View.VISIBLE : View.GONE);
            }

            // shouldNotify is reused for the achievements dot, which depends only on whether any
            // achievement is collectable.
            shouldNotify = AchievementsManager.getInstance().isAnyAchievementCollectable();
            if (achievementsNotifier != null) {
                achievementsNotifier.setVisibility(shouldNotify ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Invalid marks that no gallery page is saved in AppState.
     */
    public enum PageIndicator {
        Achievements,
        Images,
        Invalid
    }


    /**
     * Rebinds the observer to the chosen source and rewrites the placeholder text and button label
     * for it; an unknown source falls through default into case 0, and currentImageSource stores
     * the number passed in.
     */
    private void switchImagesSource(int source) {
        // Re-applied on each switch, before the placeholder text below changes.
        setKoreanLocaleLayoutFix();
        ContentManager contentManager = Get.get(ContentManager.class);
        switch (source){
            default:
            case 0:
                setupListObserver(contentManager.getMyWorks());
                emptyContainerText.setText(getResources().getString(R.string.my_profile_empty_text_1));
                emptyContainerText.setGravity(Gravity.CENTER);
                goToButtonText.setText(getResources().getString(R.string.go_to_library_text));
                break;

            case 1:
                setupListObserver(contentManager.getUnfinishedImages());
                emptyContainerText.setText(getResources().getString(R.string.no_unfinished_images_text));
                emptyContainerText.setGravity(Gravity.CENTER);
                emptyContainerText.setWidth(500);
                goToButtonText.setText(getResources().getString(R.string.go_to_library_text));
                break;

            case 2:
                setupListObserver(contentManager.getImportedImages());
                emptyContainerText.setText(getResources().getString(R.string.import_color_community_text)+".");
                emptyContainerText.setWidth(500);
                emptyContainerText.setGravity(Gravity.CENTER);
                // This label differs from go_to_library_text, so the empty-state button sends the
                // user to the import tab.
                goToButtonText.setText(getResources().getString(R.string.go_to_create_text));
                break;
        }

        currentImageSource = source;
    }

    /**
     * For a Korean locale (ISO 639-2 code kor) the placeholder text is set to 14 dip; other
     * locales keep the size from the layout.
     */
    private void setKoreanLocaleLayoutFix() {
        if(getResources().getConfiguration().locale.getISO3Language().equals("kor")){
            emptyContainerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    /**
     * Handles image-cell context menu choices: the item id carries the image hash and the group id
     * picks the action. Returns false, letting other handlers try, unless the gallery tab is
     * current and the image is found.
     */
    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        MainMenuViewModel viewModel = AppState.getInstance().getMainMenuViewModel();
        if (viewModel == null) return false;
        // Other fragments can receive the same menu event, so the gallery acts only when its own
        // tab is current.
        if(viewModel.getCurrentTab().getValue() != BottomNavigationController.Tab.GALLERY) return false;

        LiveData<ImageObject> imgLD = Get.get(ContentManager.class).getImageObjectByHash(item.getItemId());
        if ( imgLD == null || imgLD.getValue() == null){
            return false;
        }

        // Grid position of the image cell, passed to the painting screen together with the image
        // id.
        Utils.IntegerVector2D pos = imageAdapter.getImageInfoPosition(imgLD);

        ContentManager cm = Get.get(ContentManager.class);
        switch (item.getGroupId()){
            case 29: // Continue
                NavDirections action;
                // PBN images and other images use different navigation actions, whose arguments
                // come in different orders.
                if(imgLD.getValue().isPBNImageType()) {
                    action = MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragmentOpen(pos.x, pos.y, imgLD.getValue().getImageID(), "gallery", "ImageCell:Continue");
                } else {
                    action = MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragment(imgLD.getValue().getImageID(), "gallery", pos.x, pos.y, "ImageCell:Continue");
                }
                Navigation.findNavController(rootView).navigate(action);
                break;
            // Group 28 navigates to the share screen like group 39, but without logging the share
            // analytics event.
            case 28:
                NavDirections navAction = MainMenuFragmentDirections.actionMainMenuFragmentToShareFragment(imgLD.getValue().getImageID());
                // Remote config can pick the simplified share screen instead, marked as not opened
                // from painting.
                if (ColoringRemoteConfig.getInstance().shareSimplifiedEnabled()) {
                    navAction = MainMenuFragmentDirections.actionMainMenuFragmentToShareSimplifiedFragment(imgLD.getValue().getImageID()).setFromPainting(false);
                }
                Navigation.findNavController(rootView).navigate(navAction);
                break;
            // Restart clears the event progression and local progress, sends a removal of the
            // image to sync, then reopens the image from the start.
            case 30: // Restart
                EventManager.getInstance().eraseImageProgression(imgLD.getValue().getImageID());
                cm.deleteProgressForImage(imgLD);
                SyncManager.getInstance().operationBuilder().removeImages(new ArrayList<>(Collections.singletonList(imgLD.getValue().getImageID()))).sendUpdates(null);
                if(imgLD.getValue().isPBNImageType()) {
                    action = MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragmentOpen(pos.x, pos.y, imgLD.getValue().getImageID(), "gallery", "ImageCell:Restart");
                } else {
                    action = MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragment(imgLD.getValue().getImageID(), "gallery", pos.x, pos.y, "ImageCell:Restart");
                }
                Navigation.findNavController(rootView).navigate(action);
                break;
            // Delete removes the image locally and from sync; only when community is enabled are
            // the local repaint records also cleared, on the disk IO executor.
            case 31: // Delete
                EventManager.getInstance().eraseImageProgression(imgLD.getValue().getImageID());
                cm.deleteImage(imgLD);
                SyncManager.getInstance().operationBuilder().removeImages(new ArrayList<>(Collections.singletonList(imgLD.getValue().getImageID()))).sendUpdates(null);
                if(ColoringRemoteConfig.getInstance().communityEnabled()) {
                    AppExecutors.getInstance().diskIO().submit(() -> {
                        CommunityManager.getInstance(getContext()).getImageRepository().deleteLocalImageId(imgLD.getValue().getImageID());
                        deleteRepaintFromDAO(imgLD.getValue().getImageID());
                    });
                }
                break;
            case 39: // Share
                ColoringAnalytics.getInstance().shareCanvas("Gallery", imgLD.getValue().getImageID());
                NavDirections shareAction = MainMenuFragmentDirections.actionMainMenuFragmentToShareFragment(imgLD.getValue().getImageID());
                if (ColoringRemoteConfig.getInstance().shareSimplifiedEnabled()) {
                    shareAction = MainMenuFragmentDirections.actionMainMenuFragmentToShareSimplifiedFragment(imgLD.getValue().getImageID()).setFromPainting(false);
                }
                Navigation.findNavController(rootView).navigate(shareAction);
                break;
            case 40: // Edit
                // Editing clears the shared status and marks the image incomplete before opening
                // the canvas; navigation failures are ignored.
                cm.resetSharedStatus(imgLD);
                cm.setCompletedImage(imgLD, false);
                ColoringAnalytics.getInstance().editCanvas("Gallery", imgLD.getValue().getImageID());
                final NavDirections direction = MainMenuFragmentDirections.actionMainMenuFragmentToCanvasFragment(imgLD.getValue().getImageID());
                try {
                    Navigation.findNavController(rootView).navigate(direction);
                } catch (IllegalStateException | IllegalArgumentException iae) {

                }
                break;
            case 41: // clone and edit
                // cloneDraw reports through a callback; a null clone shows an error toast and
                // skips navigation, otherwise the canvas opens on the clone's id.
                cm.cloneDraw(imgLD, clone -> {
                    if ( clone == null) {
                        Toast.makeText(getContext(), "Error while creating draw clone", Toast.LENGTH_LONG).show();
                        return;
                    }
                    ColoringAnalytics.getInstance().cloneAndEditCanvas("Gallery", clone.getImageID());
                    final NavDirections createDirection = MainMenuFragmentDirections.actionMainMenuFragmentToCanvasFragment(clone.getImageID());
                    try {
                        Navigation.findNavController(rootView).navigate(createDirection);
                    } catch (Exception inte) {

                    }
                });
                break;
            // Deleting a canvas removes the image and its local repaint record but sends no sync
            // removal, unlike group 31.
            case 42: // delete canvas
                ColoringAnalytics.getInstance().deleteCanvas("Gallery", imgLD.getValue().getImageID());
                cm.deleteImage(imgLD);
                deleteRepaintFromDAO(imgLD.getValue().getImageID());
                break;

        }
        
        // Sent after every handled action, including group ids not listed above; updateUI's
        // default case then rebinds the image adapter and rechecks the placeholder.
        LocalBroadcastManager.getInstance(mainActivity).sendBroadcast(new Intent("requestMenuReload"));
        return true;
    }

    /**
     * Submits the repository deletion to the disk IO executor so the database work stays off the
     * calling thread.
     */
    private void deleteRepaintFromDAO(String imgId) {
        AppExecutors.getInstance().diskIO().submit(() -> {
            CommunityManager.getInstance().getImageRepository().deleteLocalImageId(imgId);
        });
    }

}
