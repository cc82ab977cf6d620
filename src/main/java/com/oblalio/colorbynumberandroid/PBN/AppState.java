/*
 * Keeps process-wide app state in one lazily created singleton: painting filter settings, the
 * picked bitmap, compose text, the selected painting index, a transition timestamp, and weak
 * references to several view models. Static fields keep list scroll positions and gallery data,
 * separate from the instance. The class is also a ViewModelStoreOwner, so its provider creates
 * view models that live in its own store. Two static helpers clear Picasso's cache entry for an
 * image's saved file.
 */
package com.oblalio.colorbynumberandroid.PBN;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.util.Log;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.DailyImage.DailyImagesFragment;
import com.oblalio.colorbynumberandroid.DataManagement.ImageInfo;
import com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabViewModel;
import com.oblalio.colorbynumberandroid.Menu.GalleryFragment;
import com.oblalio.colorbynumberandroid.Menu.MainMenuViewModel;
import com.oblalio.colorbynumberandroid.SharedViewModel;
import com.oblalio.colorbynumberandroid.UserProfile.ProfileTabViewModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AppState implements ViewModelStoreOwner {


    /**
     * Static, so every caller shares them and they are not tied to the singleton instance; each
     * starts null until assigned.
     */
    public static Parcelable dailyImagesRecyclerState;
    public static Parcelable trendingTagsRecyclerState;
    public static Parcelable libraryRecyclerState;
    public static Parcelable galleryRecyclerState;
    public static List<DailyImagesFragment.RecycleMetaData> dailyImages;
    public static HashMap<String, Integer> dailyMonthToPositionHash;
    /**
     * Both start as sentinel values: the Invalid page indicator and -1 for the image source.
     */
    public static GalleryFragment.PageIndicator galleryLastPage = GalleryFragment.PageIndicator.Invalid;
    public static int galleryImageSource = -1;
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static AppState instance = null;
    private boolean showFirstScreen = false;
    private boolean shouldOpenImage = false;
    private Bitmap bitmapPicked;
    /**
     * The filter fields hold Java's defaults (0 and 0.0f) until resetFilterValues runs. Before
     * that call filterLinecolor is 0, not the 1 that a reset gives it.
     */
    private int filterPreset;
    private int filterTexture;
    private int filterLinecolor;
    private float filterVignette;
    private float filterSaturation;
    private float filterContrast;
    private float filterBrightness;
    private float filterTiltShift;
    private String composeText;
    /**
     * Set in the constructor, so the elapsed time counts from the singleton's creation until
     * didTransitionCall is first called.
     */
    private Date lastTransitionCall;
    /**
     * -1 until a caller sets an index.
     */
    private int selectedPaintingIndex = -1;
    /**
     * Weak references, so this long-lived singleton does not keep these view models alive; once
     * one is collected its getter returns null.
     */
    private WeakReference<MainMenuViewModel> mainMenuViewModel;
    private WeakReference<SharedViewModel> sharedViewModel;
    /**
     * Both are created lazily on first access and then reused.
     */
    private ViewModelStore viewModelStore;
    private ViewModelProvider viewModelProvider;
    private WeakReference<CommunityTabViewModel> communityTabViewModel;
    private WeakReference<ProfileTabViewModel> profileTabViewModel;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private AppState() {
        lastTransitionCall = new Date();
    }

    public boolean isShowFirstScreen() {
        return showFirstScreen;
    }

    public void setShowFirstScreen(boolean showFirstScreen) {
        this.showFirstScreen = showFirstScreen;
    }


    public int getFilterPreset() {
        return filterPreset;
    }

    public void setFilterPreset(int filterPreset) {
        this.filterPreset = filterPreset;
    }

    public int getFilterTexture() {
        return filterTexture;
    }

    public void setFilterTexture(int filterTexture) {
        this.filterTexture = filterTexture;
    }

    public int getFilterLinecolor() {
        return filterLinecolor;
    }

    public void setFilterLinecolor(int filterLinecolor) {
        this.filterLinecolor = filterLinecolor;
    }

    public float getFilterVignette() {
        return filterVignette;
    }

    public void setFilterVignette(float filterVignette) {
        this.filterVignette = filterVignette;
    }

    public float getFilterSaturation() {
        return filterSaturation;
    }

    public void setFilterSaturation(float filterSaturation) {
        this.filterSaturation = filterSaturation;
    }

    public float getFilterContrast() {
        return filterContrast;
    }

    public void setFilterContrast(float filterContrast) {
        this.filterContrast = filterContrast;
    }

    public float getFilterBrightness() {
        return filterBrightness;
    }

    public void setFilterBrightness(float filterBrightness) {
        this.filterBrightness = filterBrightness;
    }

    public float getFilterTiltShift() {
        return filterTiltShift;
    }

    public void setFilterTiltShift(float filterTiltShift) {
        this.filterTiltShift = filterTiltShift;
    }

    /**
     * Restores the defaults: preset, texture and tilt shift at 0, line color at 1, vignette,
     * saturation and brightness at 0.5, and contrast at 0.25.
     */
    public void resetFilterValues() {
        filterPreset = 0;
        filterTexture = 0;
        filterLinecolor = 1;
        filterVignette = 0.5f;
        filterSaturation = 0.5f;
        filterContrast = 0.25f;
        filterBrightness = 0.5f;
        filterTiltShift = 0.0f;
    }

    public Bitmap getBitmapPicked() {
        return bitmapPicked;
    }

    public void setBitmapPicked(Bitmap bitmapPicked) {
        this.bitmapPicked = bitmapPicked;
    }

    public String getComposeText() {
        return composeText;
    }

    public void setComposeText(String composeText) {
        this.composeText = composeText;
    }

    public static AppState getInstance() {
        // Every call takes the class lock, so two threads racing on the first call still end up
        // with the same instance.
        synchronized (AppState.class) {
            if (instance == null) {
                instance = new AppState();
            }
            return instance;
        }
    }


    public int getSelectedPaintingIndex() {
        return selectedPaintingIndex;
    }

    public boolean getShouldOpenImage() {
        return shouldOpenImage;
    }

    public void setShouldOpenImage(boolean shouldOpen) {
        shouldOpenImage = shouldOpen;
    }

    public void setSelectedPaintingIndex(int selectedPaintingIndex) {
        this.selectedPaintingIndex = selectedPaintingIndex;
    }

    public long getMillisecondsSinceLastTransitionCall() {
        // Wall-clock difference in milliseconds: if didTransitionCall ran at 10,000 ms and this
        // runs at 10,300 ms, it returns 300.
        return ((new Date()).getTime() - lastTransitionCall.getTime());
    }

    public void didTransitionCall() {
        lastTransitionCall = new Date();
    }


    public void setMainMenuViewModel(MainMenuViewModel model) {
        mainMenuViewModel = new WeakReference<>(model);
    }

    public MainMenuViewModel getMainMenuViewModel() {
        // Returns null if the setter was never called or the referenced model was already
        // collected; the other weak-reference getters work the same way.
        return mainMenuViewModel != null ? mainMenuViewModel.get() : null;
    }

    public void setSharedViewModel(SharedViewModel model) {
        sharedViewModel = new WeakReference<>(model);
    }

    public SharedViewModel getSharedViewModel() {
        return sharedViewModel != null ? sharedViewModel.get() : null;
    }

    public ViewModelProvider getViewModelProvider() {
        // ViewModelProvider(this) uses this object's store, so the view models it creates live as
        // long as that store; nothing in this class clears it.
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this);
        }

        return viewModelProvider;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        // Lazy creation means the store exists only after the first request, whether that request
        // comes from here or from getViewModelProvider.
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
        }

        return viewModelStore;
    }

    public void setCommunityViewModel(CommunityTabViewModel model) {
        communityTabViewModel = new WeakReference<>(model);
    }

    public CommunityTabViewModel getCommunityViewModel() {
        return communityTabViewModel != null ? communityTabViewModel.get() : null;
    }

    public void setProfileViewModel(ProfileTabViewModel model) {
        profileTabViewModel = new WeakReference<>(model);
    }

    public ProfileTabViewModel getProfileViewModel() {
        return profileTabViewModel != null ? profileTabViewModel.get() : null;
    }


    /*
     *Clears the information held in picasso's cache with respect to that image view's uri
     * */
    public static void invalidatePicassoCacheWithImageInfo(ImageInfo imageInfo, Context context) {
        // Context is used only for this log check. A null context still lets the invalidation run,
        // and only a null imageInfo stops it.
        if (context == null || imageInfo == null) {
            Log.d("[MenuFragment]", "invalidatePicassoCache: context or imageInfo is null");
        }
        if (imageInfo == null) {
            return;
        }

        // Both references are built from the same version file name, and the filtered file takes
        // priority over the plain one.
        File imgFilteredFileReference = PaintingManager.getInstance().getFileReferenceWithFilter(imageInfo.getVersionImgFileName());
        File checkIsGalleryImgAvailable = PaintingManager.getInstance().getFileReference(imageInfo.getVersionImgFileName(), false);

        // If the filtered file exists, the entry invalidated is the one from the two-argument
        // filter lookup with false. Otherwise the plain file is invalidated if it exists, and if
        // neither exists nothing happens.
        if (imgFilteredFileReference.exists()) {
            File imgUnfilteredFileReference = PaintingManager.getInstance().getFileReferenceWithFilter(imageInfo.getVersionImgFileName(), false);
            Picasso.get().invalidate(imgUnfilteredFileReference);
        } else if (checkIsGalleryImgAvailable.exists()) {
            File imgSourceFileReference = PaintingManager.getInstance().getFileReference(imageInfo.getVersionImgFileName(), false);
            Picasso.get().invalidate(imgSourceFileReference);
        }
    }

    /*
     * Clears the information held in Picasso cache with respect the that imageView URI.
     * */
    public static void invalidatePicassoCacheWithImageObject(ImageObject currentImageObject, Context context) {
        // Same check as the ImageInfo variant: a null context only logs, and a null object returns
        // early.
        if (context == null || currentImageObject == null) {
            Log.d("[MenuFragment]", "invalidatePicassoCache: context or ImageObject is null");
        }
        if (currentImageObject == null) {
            return;
        }
        /*
         * check if current img is available,
         * if yes clear its Picasso cache
         * */
        File imgFilteredFileReference = PaintingManager.getInstance().getFileReferenceWithFilter(currentImageObject.getVersionImgFileName());
        // The file-existence checks and the invalidation order below match
        // invalidatePicassoCacheWithImageInfo.
        File checkIsGalleryImgAvailable = PaintingManager.getInstance().getFileReference(currentImageObject.getVersionImgFileName(), false);

        if (imgFilteredFileReference.exists()) {
            File imgUnfilteredFileReference = PaintingManager.getInstance().getFileReferenceWithFilter(currentImageObject.getVersionImgFileName(), false);
            Picasso.get().invalidate(imgUnfilteredFileReference);
        } else if (checkIsGalleryImgAvailable.exists()) {
            File imgSourceFileReference = PaintingManager.getInstance().getFileReference(currentImageObject.getVersionImgFileName(), false);
            Picasso.get().invalidate(imgSourceFileReference);
        }
    }

}
