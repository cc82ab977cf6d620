/*
 * Builds one row of the library list: a horizontally paging banner carousel that loops, advances
 * on a timer and turns banner taps into actions. The constructor runs three steps in order:
 * bindVariables finds the inner RecyclerView and reads isTablet, setupHeight uses isTablet to size
 * the row, and setupRecyclerView filters the configured banner types and reads that row height to
 * work out the banner width. The auto-advance timer re-posts itself while the carousel stays
 * attached to a window. It skips a tick whenever the scroll listener has set isScrollingBanner.
 * Each tap goes through bannerButtonClick, which logs an analytics label and then runs one open*
 * method.
 */
package com.oblalio.colorbynumberandroid.Menu.Library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.DailyImage.DailyImagesFragment;
import com.oblalio.colorbynumberandroid.DailyImage.DailyImagesManager;
import com.oblalio.colorbynumberandroid.Menu.LibraryBanner.HolidayOfferManager;
import com.oblalio.colorbynumberandroid.Menu.LibraryBanner.LibraryBannerAdapter;
import com.oblalio.colorbynumberandroid.Menu.LibraryBanner.LibraryBannerDecorator;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.Menu.MainMenuViewModel;
import com.oblalio.colorbynumberandroid.Menu.TabController.BottomNavigationController;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Utils.ActivityUtils;
import com.oblalio.colorbynumberandroid.Utils.NavigationUtils;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.oblalio.colorbynumberandroid.View.CarouselLinearLayoutManager;

import java.util.ArrayList;

public class CarouselBannerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set to true once a timer chain has started; setupLibraryBannerContent checks it before
     * starting one.
     */
    public boolean bannerTimerAlreadySet = false;
    /**
     * Written by the scroll listener and read by each timer tick, so a tick never moves the
     * carousel while the user is dragging it or a scroll is settling.
     */
    private boolean isScrollingBanner = false;
    private RecyclerView carouselRecyclerView;
    private CarouselLinearLayoutManager carouselLinearLayoutManager;
    private boolean isTablet;

    /**
     * The order matters: setupHeight needs isTablet from bindVariables, and
     * setupLibraryBannerContent reads the height that setupHeight writes.
     */
    private CarouselBannerViewHolder(View view) {
        super(view);
        bindVariables();
        setupHeight();
        setupRecyclerView();
    }

    /**
     * Inflating against the parent with attachToRoot false gives the item layout params from the
     * parent, so setupHeight can set a height on them; RecyclerView attaches the view itself
     * later.
     */
    public static CarouselBannerViewHolder newInstance(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel_banner, parent, false);
        return new CarouselBannerViewHolder(view);
    }

    private void bindVariables() {
        carouselRecyclerView = itemView.findViewById(R.id.carouselBannerRecyclerView);
        isTablet = itemView.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Tablets scale from screen height and phones from screen width; for example, a 1080 px wide
     * phone gives (int)(1080 × 0.456) = 492 px, and a 2000 px tall tablet gives 480 px.
     */
    private void setupHeight() {
        Point screenSize = Utils.getScreenSize(itemView.getContext());
        if (isTablet)
            itemView.getLayoutParams().height = (int) ((double) screenSize.y * 0.24);
        else
            itemView.getLayoutParams().height = (int) ((double) screenSize.x * 0.456);
    }

    private void setupRecyclerView() {
        ArrayList<LibraryBannerAdapter.LibraryBannerType> list = getValidBannerTypeList();
        ColoringAnalytics.getInstance().onLibraryBannerSetup(list.size());
        setupLibraryBannerContent(list);
    }

    private void setupLibraryBannerContent(ArrayList<LibraryBannerAdapter.LibraryBannerType> bannerList) {
        Context context = itemView.getContext();
        carouselRecyclerView.setHasFixedSize(true);
        float pageWidth = (float) context.getResources().getDisplayMetrics().widthPixels;
        // Keeps the banner's aspect ratio: a phone row of 492 px gives 492 × 280 / 153 ≈ 900 px
        // wide, and a tablet row of 480 px gives 480 × 340 / 153 ≈ 1067 px.
        float bannerWidth = itemView.getLayoutParams().height * (isTablet ? 340.0f : 280.0f) / 153.0f;
        LibraryBannerDecorator bannerDecorator = new LibraryBannerDecorator(pageWidth, bannerWidth, context.getResources().getBoolean(R.bool.isTablet));
        carouselRecyclerView.addItemDecoration(bannerDecorator);
        carouselLinearLayoutManager = new CarouselLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false, (int) pageWidth);
        carouselRecyclerView.setLayoutManager(carouselLinearLayoutManager);
        // The adapter gets the application context and a reference to bannerButtonClick as its tap
        // callback.
        LibraryBannerAdapter adapter = new LibraryBannerAdapter(context.getApplicationContext(), bannerList, this::bannerButtonClick);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        carouselRecyclerView.setAdapter(adapter);
        // The snap helper makes each fling or drag settle on a single banner instead of stopping
        // between two.
        pagerSnapHelper.attachToRecyclerView(carouselRecyclerView);
        carouselRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Start near the middle of the virtually endless list, aligned to the first banner
        if (!bannerList.isEmpty()) {
            // This rounds down to a multiple of the list size: with 4 banners, 1073741823 % 4 = 3,
            // so centerPosition = 1073741820. That leaves room to scroll both ways, and position
            // modulo size is 0 there.
            int centerPosition = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2 % bannerList.size());
            // The carousel jumps to one short of the target, and the smooth scroll then makes the
            // last step.
            carouselRecyclerView.scrollToPosition(centerPosition - 1);
            carouselRecyclerView.smoothScrollToPosition(centerPosition);
        }
        carouselRecyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Any drag or settle pauses the
                        // auto-advance until the carousel is idle again.
                        isScrollingBanner = newState != RecyclerView.SCROLL_STATE_IDLE;
                    }
                }
        );

        if (!bannerTimerAlreadySet) startAutoBannerAutoScroll();
    }

    /**
     * The interval is read from remote config on every tick, so a value of zero or less stops a
     * running chain at its next tick. Each tick moves one banner past the first fully visible one,
     * then schedules the next tick. The chain ends once the RecyclerView is detached from its
     * window.
     */
    public void startAutoBannerAutoScroll() {
        int bannerRefreshRate = ColoringRemoteConfig.getInstance().getLibraryBannerScrollIntervalMs();
        // Returning here leaves bannerTimerAlreadySet false, because no timer was started.
        if (bannerRefreshRate <= 0) return;
        bannerTimerAlreadySet = true;
        new Handler().postDelayed(() -> {
            if (carouselRecyclerView != null && carouselRecyclerView.isAttachedToWindow()) {
                if (!isScrollingBanner) {
                    int position = carouselLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    carouselRecyclerView.smoothScrollToPosition(position + 1);
                }
                startAutoBannerAutoScroll();
            }
        }, bannerRefreshRate);
    }

    /**
     * Keeps the order and any duplicates from the remote-config array. An entry whose type comes
     * back null is dropped, and so is any dailyImage, camera, holidayOffer or canvas entry whose
     * feature is switched off. Facebook and achievements entries are not gated here. An empty
     * result gives an empty carousel with no initial scroll.
     */
    private ArrayList<LibraryBannerAdapter.LibraryBannerType> getValidBannerTypeList() {
        ArrayList<LibraryBannerAdapter.LibraryBannerType> validBannerList = new ArrayList<>();
        ColoringRemoteConfig remoteConfig = ColoringRemoteConfig.getInstance();
        String[] bannerArray = ColoringRemoteConfig.getInstance().getLibraryBannerArray();
        for (String bannerString : bannerArray) {
            LibraryBannerAdapter.LibraryBannerType validBannerType = LibraryBannerAdapter.typeFromString(bannerString);
            if (validBannerType == LibraryBannerAdapter.LibraryBannerType.dailyImage && !remoteConfig.dailyImagesEnabled()) {
                validBannerType = null;
            }
            if (validBannerType == LibraryBannerAdapter.LibraryBannerType.camera && !remoteConfig.isImportEnabled()) {
                validBannerType = null;
            }
            if (validBannerType == LibraryBannerAdapter.LibraryBannerType.holidayOffer && !HolidayOfferManager.holidayOfferEnabled()) {
                validBannerType = null;
            }
            if (validBannerType == LibraryBannerAdapter.LibraryBannerType.canvas && !ColoringRemoteConfig.getInstance().isCanvasAvailable()) {
                validBannerType = null;
            }
            if (validBannerType != null) {
                validBannerList.add(validBannerType);
            }
        }
        return validBannerList;
    }

    /**
     * Camera taps are logged as "import"; any other type falls to default and does nothing.
     */
    private void bannerButtonClick(LibraryBannerAdapter.LibraryBannerType bannerType) {
        switch (bannerType) {
            case camera:
                ColoringAnalytics.getInstance().onLibraryBannerClick("import");
                openImport();
                break;
            case dailyImage:
                ColoringAnalytics.getInstance().onLibraryBannerClick("dailyImage");
                openDailyImage();
                break;
            case facebook:
                ColoringAnalytics.getInstance().onLibraryBannerClick("facebook");
                openFacebook();
                break;
            case achievements:
                ColoringAnalytics.getInstance().onLibraryBannerClick("achievements");
                openAchievements();
                break;
            case holidayOffer:
                ColoringAnalytics.getInstance().onLibraryBannerClick("holidayOffer");
                openHolidayOffer();
                break;
            case canvas:
                ColoringAnalytics.getInstance().onLibraryBannerClick("canvas");
                openCanvas();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the manager has no LiveData for today; otherwise the LiveData's current
     * value is passed on.
     */
    private void openDailyImage() {
        LiveData<ImageObject> imageObject = DailyImagesManager.getInstance().getTodayImageInfo();
        if (imageObject == null) {
            return;
        }
        DailyImagesFragment.clickedOnImageCell(itemView.getContext(), imageObject.getValue(), -1);
    }

    /**
     * safeOpenUrl reports false when no app could open the URL, and then a dialog that can't be
     * cancelled asks for a browser, with only an OK button.
     */
    private void openFacebook() {
        String url = ColoringRemoteConfig.getInstance().facebookURL();
        boolean couldIntent = ActivityUtils.safeOpenUrl(itemView.getContext(), url);
        if (!couldIntent) {
            AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
            builder.setMessage("Browser application not found. Please install a web browser, and try again.");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", (dialog, id) -> dialog.cancel());
            builder.create().show();
        }
    }

    private void openImport() {
        NavigationUtils.goToImport(itemView);
    }

    /**
     * The broadcast goes out even when there is no view model. With a view model, the method also
     * switches to the gallery tab and sets a flag so the gallery opens on achievements.
     */
    private void openAchievements() {
        MainMenuViewModel viewModel = AppState.getInstance().getMainMenuViewModel();

        LocalBroadcastManager.getInstance(itemView.getContext()).sendBroadcast(new Intent("achievementsBannerSelected"));
        if (viewModel != null) {
            viewModel.setCurrentTab(BottomNavigationController.Tab.GALLERY);
            viewModel.shouldInitializeGalleryOnAchievements = true;
        }
    }

    /**
     * Does nothing without a view model. Otherwise it switches to the import tab, then navigates
     * to the drawing collection. It ignores IllegalStateException, which is thrown when no
     * NavController is found, and IllegalArgumentException, which is thrown when the current
     * destination lacks the action.
     */
    private void openCanvas() {
        MainMenuViewModel viewModel = AppState.getInstance().getMainMenuViewModel();
        if (viewModel != null) {
            viewModel.setCurrentTab(BottomNavigationController.Tab.IMPORT);
            try {
                NavDirections navDirections = MainMenuFragmentDirections.actionMainMenuFragmentToDrawCollectionFragment();
                NavController controller = Navigation.findNavController(itemView);
                controller.navigate(navDirections);
            } catch (IllegalStateException ignored) {
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * The subscription request with the weekly discount SKU and the "holidayOffer" source runs on
     * the main thread after 500 ms.
     */
    private void openHolidayOffer() {
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                        ColoringBilling.getInstance().requestSubscription(
                                ColoringBilling.weekDiscountSKU(), "holidayOffer", ""),
                500);
    }
}
