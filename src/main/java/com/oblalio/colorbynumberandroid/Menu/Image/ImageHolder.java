/*
 * Displays one image in a RecyclerView gallery and routes taps on it. A holder comes from
 * newInstance, which inflates one of three layouts, and then gets an ImageObject through
 * setupImageCell. That call starts a thumbnail load and sets the lock, new, animated and drawing
 * badges. Clicks and long presses both read that bound image, so a bind must come first. A click
 * leads to a cross-promo screen, a context menu, the share screen, or a handler for the image's
 * type, which may download a painting before opening it. Screens can supply their own navigation
 * actions and transition extras through weakly held providers, and the holder also keeps one
 * LiveData observer so it can detach it later.
 */
package com.oblalio.colorbynumberandroid.Menu.Image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.navigation.Navigator;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.Menu.LoadingImageFragment;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.Menu.MainMenuViewModel;
import com.oblalio.colorbynumberandroid.Menu.Popups.CrossPromoManager;
import com.oblalio.colorbynumberandroid.MidasMerge.MidasMergeFragment;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.PBN.DownloadImagesTask;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.PBN.SimpleCallback;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Subscription.IPController;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * The holder keeps the last bound ImageObject in currentImageInfo. Click handling and the context
 * menu both read it, so setupImageCell must run before either.
 */
@SuppressLint("RestrictedApi")
public class ImageHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
    /**
     * Set on each bind. When false, a long press builds no menu, and a tap on a completed image
     * navigates instead of opening the menu.
     */
    private boolean allowContextMenu;

    private ImageView imageView;
    /**
     * Shown when a thumbnail load reports failure, and hidden again on success or on reuse.
     */
    private TextView internetWarningLabel;
    private ImageView lockBadge;
    private TextView newBadgeLabel;
    private ImageView animBadge;
    private ImageView drawingBadge;

    /**
     * The thumbnail callbacks also compare against this field to discard results for an image the
     * cell no longer shows.
     */
    private ImageObject currentImageInfo;
    private boolean allowNewBadge;
    private Picasso picasso;

    /**
     * Paired with imageObserver. holdObservers stores both, and removeObservers detaches the
     * observer from this LiveData on the main thread.
     */
    @Nullable
    private LiveData<ImageObject> imageObjectLiveData;
    @Nullable
    private Observer<ImageObject> imageObserver;

    /**
     * Placement and grid position are passed on to the painting and pixel navigation actions.
     * Placement also decides whether the drawing badge shows.
     */
    String placement;
    Long gridColumn, gridRow;

    /**
     * Held weakly so the holder does not keep its provider reachable. When it is unset or has been
     * collected, the default MainMenuFragmentDirections actions are used.
     */
    @Nullable
    private WeakReference<OpenPaintingActionProvider> actionProvider;
    /**
     * When unset or collected, navigation runs with null extras.
     */
    @Nullable
    private WeakReference<OpenPaintingExtraProvider> extraProvider;

    /**
     * Uses the grid layout: not full width and not shadowed.
     */
    public static ImageHolder newInstance(ViewGroup parent) {
        return newInstance(parent,false,false);
    }
    public static ImageHolder newInstance(ViewGroup parent, boolean isFullWidthStyle) {
        return newInstance(parent, isFullWidthStyle, false);
    }

    /**
     * shadowed takes precedence over isFullWidthStyle. With shadowed true, the shadowed layout is
     * picked whatever the width flag says, and the plain item layout is used only when both flags
     * are false.
     */
    public static ImageHolder newInstance(ViewGroup parent,
                                          boolean isFullWidthStyle,
                                          boolean shadowed) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout;
        if (shadowed) {
            layout = R.layout.item_image_full_width_shadowed;
        } else {
            if (isFullWidthStyle) {
                layout = R.layout.item_image_full_width;
            } else {
                layout = R.layout.item_image;
            }
        }

        // attachToRoot is false because the RecyclerView attaches item views itself.
        View itemView = inflater.inflate(layout, parent, false);
        ImageHolder holder = new ImageHolder(itemView);
        // Storing the holder as the view's tag lets code that holds only the view get its holder
        // back.
        itemView.setTag(holder);
        return holder;
    }

    /**
     * Private, so every holder comes from newInstance, which also sets the view tag.
     */
    private ImageHolder(View itemView) {
        super(itemView);
        // bindVariables must run first because setupView uses lockBadge.
        bindVariables();
        setupView();
    }

    private void bindVariables(){
        imageView = itemView.findViewById(R.id.imageView);
        internetWarningLabel = itemView.findViewById(R.id.internet_warning);
        lockBadge = itemView.findViewById(R.id.imageViewLock);
        newBadgeLabel = itemView.findViewById(R.id.viewNew);
        animBadge = itemView.findViewById(R.id.imageViewAnim);
        drawingBadge = itemView.findViewById(R.id.imageViewDraw);
        // If Picasso.get() throws IllegalStateException, an instance is built from the item view's
        // context and installed as the singleton, so later get() calls return it.
        try {
            picasso = Picasso.get();
        } catch (IllegalStateException e){
            picasso = new Picasso.Builder(itemView.getContext()).build();
            if (picasso != null){
                Picasso.setSingletonInstance(picasso);
            }
        }
    }

    private void setupView(){
        // Registers this holder so that a long press calls onCreateContextMenu.
        itemView.setOnCreateContextMenuListener(this);

        // In the PBN app the lock badge gets a different icon resource from the one the layout
        // sets.
        if (AppInfo.currentApp == AppInfo.app.PBN) {
            lockBadge.setImageResource(R.drawable.ui3_ico_col_prouser);
        }
    }

    /**
     * Builds nothing when menus are off for this bind, or when the image is neither a drawing nor
     * completed, so unfinished drawings still get a menu. Each item takes an action-specific group
     * id and the image's hash code as its item id, and the order counts up from 0. Example: a
     * completed painting gets share 0, restart 1, delete 2. An unfinished drawing gets continue 0,
     * clone 1, delete 2, and a completed drawing gets share, edit, clone, delete at 0 to 3.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (!allowContextMenu) { return; }
        if (currentImageInfo.getImageType() != ImageType.ImageTypeDrawing
                && !currentImageInfo.isCompleted())  { return; }
        boolean isCompleted = currentImageInfo.isCompleted();
        int menuItemId = 0;
        // A type with no case here adds no items.
        switch (currentImageInfo.getImageType()) {
            case ImageTypeImage:
            case ImageTypeGif:
            case ImageTypePainting:
            case ImageTypeTexture:
            case ImageTypeImport:
                menu.add(28, currentImageInfo.getHashCode(), menuItemId++, v.getResources().getString(R.string.share_text));

                menu.add(30, currentImageInfo.getHashCode(), menuItemId++, v.getResources().getString(R.string.restart_text));
                menu.add(31, currentImageInfo.getHashCode(), menuItemId, v.getResources().getString(R.string.delete_text));
                break;
            case ImageTypeDrawing:
                if (isCompleted) {
                    menu.add(39, currentImageInfo.getHashCode(), menuItemId++, v.getResources().getString(R.string.share_text));
                }
                // Edit and continue share one group id; only the title changes with completion.
                menu.add(40, currentImageInfo.getHashCode(), menuItemId++, isCompleted ?
                        v.getResources().getString(R.string.edit_text) : v.getResources().getString(R.string.continue_text));
                menu.add(41, currentImageInfo.getHashCode(), menuItemId++, v.getResources().getString(R.string.clone_edit_text));
                menu.add(42, currentImageInfo.getHashCode(), menuItemId, v.getResources().getString(R.string.delete_text));
                break;
        }
    }


    /**
     * Clears per-image visuals before a new bind. The lock, new and drawing badges are not reset
     * here because setupImageCell always sets them after calling this.
     */
    public void prepareForReuse(){
        internetWarningLabel.setVisibility(View.GONE);
        imageView.setImageDrawable(null);
        imageView.setAlpha(1.0f);
        animBadge.setVisibility(View.GONE);
    }

    /**
     * Stores the flags and grid position, clears old visuals, and starts the thumbnail load for
     * the image kind. It then sets the badges and the view id. The load callbacks check
     * currentImageInfo, so a result for a previously bound image is ignored.
     */
    public void setupImageCell(ImageObject imageInfo, boolean allowNewBadge, boolean allowContextMenu, String placement, long col, long row) {
        this.allowContextMenu = allowContextMenu;
        currentImageInfo = imageInfo;
        this.allowNewBadge = allowNewBadge;
        this.placement = placement;
        // The longs are boxed into Long fields, matching the Long parameters of the provider
        // methods.
        this.gridColumn = col;
        this.gridRow = row;
        prepareForReuse();

        if (imageInfo.isPBNImageType()) {
            setupPaintingImage();
        } else {
            setupPixelArtImage();
        }

        // The lock is shown unless the image is free or the user is subscribed. INVISIBLE keeps
        // its layout space.
        lockBadge.setVisibility((currentImageInfo.isFree() || ColoringBilling.getInstance().isUserSubscribed()) ? View.INVISIBLE : View.VISIBLE);

        boolean isNew = false;
        if (allowNewBadge) {
            // In CBN an image counts as new only on its release calendar day. Elsewhere it counts
            // as new within ten days either side of now: 864000 * 1000 ms is 864,000,000 ms, which
            // still fits in an int. Example: a release 3 days ago differs by 259,200,000 ms and
            // shows the badge. Because abs is used, a release 11 days in the future does not.
            if (AppInfo.currentApp == AppInfo.app.CBN) {
                isNew = DateUtils.isToday(currentImageInfo.getReleaseDate().getTime());
            } else {
                isNew = Math.abs(currentImageInfo.getReleaseDate().getTime() - (new Date()).getTime()) < 864000 * 1000;
            }
        }

        newBadgeLabel.setVisibility( isNew ? View.VISIBLE : View.INVISIBLE);
        // The view id becomes the image's hash code, the same value the context menu uses as its
        // item id.
        imageView.setId(imageInfo.getHashCode());

        boolean isDrawing = imageInfo.getImageType() == ImageType.ImageTypeDrawing;
        // The drawing badge shows only for drawings, and not in the DrawCollection placement.
        drawingBadge.setVisibility(!isDrawing || placement.equals("DrawCollection") ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks up a bundled drawable named by the image id. getIdentifier returns 0 when no such
     * drawable exists, and that id is handed to loadThumbnailPBN along with the view.
     */
    private void setupPaintingImage(){
        int thumbnailId = itemView.getResources().getIdentifier(currentImageInfo.getImageID(),
                "drawable", itemView.getContext().getPackageName());

        // Images with no entry in the progress table are drawn at half opacity. prepareForReuse
        // restores full opacity on the next bind.
        if (!currentImageInfo.hasEntryInProgressTable()) {
            imageView.setAlpha(0.5f);
        }

        currentImageInfo.loadThumbnailPBN((success, bitmap, image) -> {
            // Drops a result for any image other than the one now bound.
            if (!currentImageInfo.equals(image)) { return; }

            if (!success) {
                internetWarningLabel.setVisibility(View.VISIBLE);
            } else {
                internetWarningLabel.setVisibility(View.GONE);
                imageView.setImageDrawable(bitmap);
            }
        }, imageView, thumbnailId);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Sets the transition name on the thumbnail, the view a shared-element transition would match.
     */
    public void bindImageTransitionName(String name) {
        ViewCompat.setTransitionName(imageView, name);
    }

    /**
     * On success, a grayScale result is drawn through a zero-saturation color matrix; otherwise
     * the filter is cleared. The filter is set on every success because prepareForReuse leaves it
     * alone. The animated badge is set only on success; after a failure it stays hidden from
     * prepareForReuse.
     */
    private void setupPixelArtImage(){
        currentImageInfo.loadThumbnailCBN((success, bitmap, grayScale, image) -> {
            if (!currentImageInfo.equals(image)) { return; }
            if (!success) {
                internetWarningLabel.setVisibility(View.VISIBLE);
            } else {
                internetWarningLabel.setVisibility(View.GONE);
                if (grayScale){
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);
                    final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    imageView.setColorFilter(filter);
                } else {
                    imageView.setColorFilter(null);
                }
                animBadge.setVisibility(currentImageInfo.isAnimated() ? View.VISIBLE: View.GONE);
                imageView.setImageDrawable(bitmap);
            }
        }, imageView);
    }

    /**
     * True for images tagged midas_merge until CrossPromoManager reports an install click for this
     * context.
     */
    private boolean shouldBlockMidasMergeImage(@NonNull Context context) {
        return currentImageInfo.getTagList().contains("midas_merge") && !CrossPromoManager.didClickToInstall(context);
    }

    /**
     * Logs the click, then takes exactly one route. A blocked cross-promo image redirects. A
     * completed image opens the context menu if menus are allowed, or the share screen otherwise.
     * An unfinished image goes to its type's handler. Before the first bind currentImageInfo is
     * null and the tap does nothing.
     */
    public void handleClick(View itemView){
        if (currentImageInfo == null) return;
        boolean isImageCompleted = currentImageInfo.isCompleted();

        // The remote-config JSON in use is sent with the click event.
        String releaseVersion = ColoringRemoteConfig.getInstance().getJSONToUse();
        ColoringAnalytics.getInstance().onImageClicked(currentImageInfo.getImageID(),currentImageInfo.isFree(),currentImageInfo.getTagList(), releaseVersion);
        final Context context = itemView.getContext();
        if (this.shouldBlockMidasMergeImage(context)) {
            // The redirect is posted to the main-thread executor, so the stack change runs after
            // handleClick returns.
            AppExecutors.getInstance().mainThread().execute(() -> {
                if (context != null) {
                    CrossPromoManager.onMidasMergeImageClicked(context);
                    StackController.getInstance().goTo(new MidasMergeFragment());
                }
            });
            return;
        }
        if (allowContextMenu && isImageCompleted){
            // On API 24 and above, the menu is anchored at the view's pivot point, which is the
            // view's centre unless a pivot has been set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                itemView.showContextMenu(itemView.getPivotX(),itemView.getPivotY());
            } else {
                itemView.showContextMenu();
            }
        } else {
            if (isImageCompleted){
                NavDirections action;
                Navigator.Extras extras = null;
                // A live extra provider supplies extras. A live action provider supplies the
                // destination; otherwise remote config picks the simplified share screen or the
                // regular one.
                if (extraProvider != null && extraProvider.get() != null){
                    extras = extraProvider.get().extrasToShare(this,currentImageInfo.getImageID());
                }
                if (actionProvider != null && actionProvider.get() != null){
                    action = actionProvider.get().actionToShare(currentImageInfo.getImageID());
                } else {
                    if (ColoringRemoteConfig.getInstance().shareSimplifiedEnabled()){
                        MainMenuFragmentDirections.ActionMainMenuFragmentToShareSimplifiedFragment shareSimplifiedDirections =
                                MainMenuFragmentDirections.actionMainMenuFragmentToShareSimplifiedFragment(currentImageInfo.getImageID());
                        // Tells the simplified share screen it was not opened from a painting.
                        shareSimplifiedDirections.setFromPainting(false);
                        action = shareSimplifiedDirections;
                    } else {
                        action = MainMenuFragmentDirections.actionMainMenuFragmentToShareFragment(currentImageInfo.getImageID());
                    }
                }

                // Any navigation exception is reported to analytics instead of propagating out of
                // the click.
                try {
                    Navigation.findNavController(this.itemView).navigate(action.getActionId(), action.getArguments(), null, extras);
                } catch (Exception e){
                    ColoringAnalytics.getInstance().onException(e);
                }
            } else {
                if (currentImageInfo.isPBNImageType()){
                    handleClickOnPaintingImage(itemView);
                } else if (currentImageInfo.getImageType() == ImageType.ImageTypeDrawing) {
                    handleClickOnCanvasImage(itemView);
                } else {
                    handleClickOnPixelArtImage(itemView);
                }
            }
        }
    }

    /**
     * Acts only for drawings that are present locally. A completed one goes to share and an
     * unfinished one to the canvas, each through the providers when they are set.
     */
    private void handleClickOnCanvasImage(View itemView) {
        boolean isAvailable = currentImageInfo.isAvailableLocally();
        if (!isAvailable){ return; }
        boolean isImageCompleted = currentImageInfo.isCompleted();
        NavDirections action;
        Navigator.Extras extras = null;
        if (isImageCompleted){
            if (extraProvider != null && extraProvider.get() != null){
                extras = extraProvider.get().extrasToShare(this,currentImageInfo.getImageID());
            }
            if (actionProvider != null && actionProvider.get() != null){
                action = actionProvider.get().actionToShare(currentImageInfo.getImageID());
            } else {
                action = MainMenuFragmentDirections.actionMainMenuFragmentToShareFragment(currentImageInfo.getImageID());
            }
        } else {
            if (extraProvider != null && extraProvider.get() != null){
                extras = extraProvider.get().extrasToCanvasImage(this,currentImageInfo.getImageID());
            }
            if (actionProvider != null && actionProvider.get() != null){
                action = actionProvider.get().actionToCanvasImage(currentImageInfo.getImageID());
            } else {
                action = MainMenuFragmentDirections.actionMainMenuFragmentToCanvasFragment(currentImageInfo.getImageID());
            }
        }
        try {
            Navigation.findNavController(itemView).navigate(action.getActionId(), action.getArguments(), null, extras);
        } catch (IllegalStateException | IllegalArgumentException e){

        }
    }

    /**
     * A locked image pushes the fragment from IPController.createPSFragment, tagged with its
     * placement string. An unlocked image opens at once if PaintingManager already has it.
     * Otherwise the download starts with the menu's loading flag raised, and on either outcome the
     * flag is cleared and a LoadingImageFragment on top of the stack is popped.
     */
    private void handleClickOnPaintingImage(View itemView) {
        boolean availableForUser = currentImageInfo.isFree() || ColoringBilling.getInstance().isUserSubscribed();
        if (!availableForUser) {
            Fragment ipFragment = IPController.createPSFragment("Library:ClickOnVipImage");
            StackController.getInstance().push(ipFragment);
        } else {
            // The image, placement and grid position are captured now because they change if the
            // cell is rebound before the download ends. The callback opens the image that was tapped.
            final ImageObject imageInfo = currentImageInfo;
            final String tappedPlacement = placement;
            final Long tappedColumn = gridColumn;
            final Long tappedRow = gridRow;
            final boolean alreadyDownloaded = PaintingManager.getInstance().paintingExists(imageInfo.getImageID());

            if (alreadyDownloaded) {
                // No download is pending, so the current fields are still the tapped values.
                openPaintingImage();
            } else {
                final MainMenuViewModel menuViewModel = AppState.getInstance().getMainMenuViewModel();
                if (menuViewModel != null) {
                    menuViewModel.setLoading(true);
                }
                // The returned task is kept so the connection-feedback fragment can be given it.
                final DownloadImagesTask downloadPaintingTask = PaintingManager.getInstance().downloadPainting(currentImageInfo.getImageID(), currentImageInfo.getImageType(), new SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        if (menuViewModel != null) {
                            menuViewModel.setLoading(false);
                        }

                        // Only a LoadingImageFragment on top is popped, so a result that arrives
                        // after that screen is gone leaves other fragments in place.
                        if (StackController.getInstance().top() instanceof LoadingImageFragment) {
                            StackController.getInstance().pop();
                        }

                        openPaintingImage(imageInfo, tappedPlacement, tappedColumn, tappedRow);
                    }

                    @Override
                    public void onFailure() {
                        if (menuViewModel != null) {
                            menuViewModel.setLoading(false);
                        }
                        if (StackController.getInstance().top() instanceof LoadingImageFragment){
                            StackController.getInstance().pop();
                        }
                    }
                });

                // When enabled, the delay from remote config is multiplied by 1000 for
                // postDelayed, so 5 gives 5000 ms. The runnable fires whether or not the download
                // has already ended, and canShowConnectionFeedbackPopup decides whether the
                // loading fragment is pushed with the task, image id and current thumbnail.
                if (ColoringRemoteConfig.getInstance().connectionFeedbackEnabled()) {
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (menuViewModel != null && menuViewModel.canShowConnectionFeedbackPopup()) {
                                menuViewModel.setLoading(false);
                                LoadingImageFragment fragment = new LoadingImageFragment(
                                        downloadPaintingTask,
                                        imageInfo.getImageID(),
                                        imageView.getDrawable()
                                );
                                StackController.getInstance().push(fragment);
                            }
                        }
                    }, ColoringRemoteConfig.getInstance().connectionFeedbackPopupDelay() * 1000);
                }
            }
        }
    }

    /**
     * These overloads fill in missing arguments from the holder's current fields.
     */
    private void openPaintingImage() {
        openPaintingImage(currentImageInfo);
    }

    private void openPaintingImage(ImageObject imageInfo) {
        openPaintingImage(imageInfo, placement, gridColumn, gridRow);
    }

    /**
     * The entry type is FIRSTTIME unless the image has local progress. For a first entry by an
     * unsubscribed user who is eligible, it navigates to the painting screen and then pushes the
     * IPController fragment above it. Otherwise it only navigates.
     */
    private void openPaintingImage(ImageObject imageInfo, String placement, Long gridColumn, Long gridRow) {
        ColoringAnalytics.EnterDrawingType type = ColoringAnalytics.EnterDrawingType.FIRSTTIME;
        if (imageInfo.hasLocalProgress()) {
            type = ColoringAnalytics.EnterDrawingType.CONTINUE;
        }

        NavDirections action;
        Navigator.Extras extras = null;
        if (extraProvider != null && extraProvider.get() != null){
            extras = extraProvider.get().extrasToPaintingImage(this,imageInfo.getImageID());
        }
        if (actionProvider != null && actionProvider.get() != null){
            action = actionProvider.get().actionToPaintingImage(imageInfo.getImageID(), placement, gridColumn, gridRow, "ImageCell:Pressed");
        } else {
            action = MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragmentOpen(gridColumn, gridRow, imageInfo.getImageID() ,placement,"ImageCell:Pressed");
        }

        boolean firstTime = type == ColoringAnalytics.EnterDrawingType.FIRSTTIME;
        boolean currentlyNotSubscribed = !ColoringBilling.getInstance().isUserSubscribed();
        boolean deservedSubscriptionFeedback = EventManager.getInstance().isElegibleToShowSubscriptionPopupInFreeImages();
        if (firstTime && currentlyNotSubscribed && deservedSubscriptionFeedback) {
            // The counter is bumped before navigating, so it grows even if navigation then throws.
            EventManager.getInstance().incrementTimesShownSubscriptionPopupInFreeImages(1);
            try {
                Navigation.findNavController(itemView).navigate(action.getActionId(), action.getArguments(), null, extras);
                Fragment ipFragment = IPController.createPSFragment("Library:ClickOnFreeImage");
                StackController.getInstance().push(ipFragment);
            } catch (IllegalStateException | IllegalArgumentException e){
                ColoringAnalytics.getInstance().onException(e);
            }
        } else {
            try {
                Navigation.findNavController(itemView).navigate(action.getActionId(), action.getArguments(), null, extras);
            } catch (IllegalStateException | IllegalArgumentException e){
                ColoringAnalytics.getInstance().onException(e);
            }
        }
    }

    /**
     * Unlike paintings, pixel-art images are not downloaded here; a tap on one that is not local
     * does nothing. An eligible first entry shows only the IPController fragment and does not
     * navigate, whereas openPaintingImage does both.
     */
    private void handleClickOnPixelArtImage(View itemView) {
        boolean availableForUser = currentImageInfo.isFree() || ColoringBilling.getInstance().isUserSubscribed();
        if (!availableForUser) {
            Fragment ipFragment = IPController.createPSFragment("Library:ClickOnVipImage");
            StackController.getInstance().push(ipFragment);
        } else {
            boolean isAvailable = currentImageInfo.isAvailableLocally();
            if (!isAvailable){ return; }
            ColoringAnalytics.EnterDrawingType type = ColoringAnalytics.EnterDrawingType.FIRSTTIME;
            if (currentImageInfo.hasLocalProgress()){
                type = ColoringAnalytics.EnterDrawingType.CONTINUE;
            }

            if (type == ColoringAnalytics.EnterDrawingType.FIRSTTIME && !ColoringBilling.getInstance().isUserSubscribed() && EventManager.getInstance().isElegibleToShowSubscriptionPopupInFreeImages()){
                EventManager.getInstance().incrementTimesShownSubscriptionPopupInFreeImages(1);
                Fragment ipFragment = IPController.createPSFragment("Library:ClickOnFreeImage");
                StackController.getInstance().push(ipFragment);
            } else {
                NavDirections action;
                Navigator.Extras extras = null;
                if (extraProvider != null && extraProvider.get() != null){
                    extras = extraProvider.get().extrasToPixelImage(this,currentImageInfo.getImageID());
                }
                if (actionProvider != null && actionProvider.get() != null){
                    action = actionProvider.get().actionToPixelImage(currentImageInfo.getImageID(), placement, gridColumn, gridRow,"ImageCell:Pressed");
                } else {
                    action = MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragment(currentImageInfo.getImageID(),placement, gridColumn, gridRow,"ImageCell:Pressed");
                }
                try {
                    Navigation.findNavController(itemView).navigate(action.getActionId(), action.getArguments(), null, extras);
                } catch (IllegalStateException | IllegalArgumentException e){
                    ColoringAnalytics.getInstance().onException(e);
                }
            }
        }
    }

    /**
     * Each call wraps the provider in a new WeakReference. Passing null gives a reference whose
     * get() is null, which the click handlers treat as unset.
     */
    public void setActionProvider(OpenPaintingActionProvider actionProvider) {
        this.actionProvider = new WeakReference<>(actionProvider);
    }

    public void setExtraProvider(OpenPaintingExtraProvider extraProvider) {
        this.extraProvider = new WeakReference<>(extraProvider);
    }

    /**
     * Detaches any previously held observer before storing the new pair, so one holder tracks at
     * most one observation. It only stores the pair; registering the observer with the LiveData is
     * left to the caller.
     */
    public void holdObservers(@Nullable LiveData<ImageObject> imageObjectLiveData, @Nullable Observer<ImageObject> imageObserver) {
        removeObservers();
        this.imageObjectLiveData = imageObjectLiveData;
        this.imageObserver = imageObserver;
    }

    /**
     * Clears the fields at once but removes the observer through the main-thread executor, since
     * LiveData.removeObserver must be called on the main thread. The posted task uses captured
     * locals, so a holdObservers call made right after cannot have its new pair removed.
     */
    public void removeObservers() {
        final LiveData<ImageObject> liveData = imageObjectLiveData;
        final Observer<ImageObject> observer = imageObserver;
        imageObjectLiveData = null;
        imageObserver = null;
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (liveData != null && observer != null) {
                liveData.removeObserver(observer);
            }
        });
    }

    /**
     * Also detaches a still-held observer when the holder is garbage collected.
     */
    @Override
    protected void finalize() throws Throwable {
        removeObservers();
        super.finalize();
    }

    /**
     * Lets a screen supply its own destinations; without one, every click falls back to
     * MainMenuFragmentDirections. The holder always passes the string ImageCell:Pressed as
     * actionID.
     */
    public interface OpenPaintingActionProvider {
        NavDirections actionToPaintingImage(String imageId, String placement, Long gridColumn, Long gridRow, String actionID);
        NavDirections actionToPixelImage(String imageId, String placement, Long gridColumn, Long gridRow, String actionID);
        NavDirections actionToCanvasImage(String imageId);
        NavDirections actionToShare(String imageId);
    }

    /**
     * Each method gets the holder, so it can reach getImageView, and returns extras for one
     * destination. Returning null navigates without extras.
     */
    public interface OpenPaintingExtraProvider {
        @Nullable Navigator.Extras extrasToPaintingImage(ImageHolder imageHolder, String imageId);
        @Nullable Navigator.Extras extrasToPixelImage(ImageHolder imageHolder, String imageId);
        @Nullable Navigator.Extras extrasToCanvasImage(ImageHolder imageHolder, String imageId);
        @Nullable Navigator.Extras extrasToShare(ImageHolder imageHolder, String imageId);
    }

    /**
     * Hides the warning and every badge for a placeholder cell. It changes only visibility,
     * leaving the drawable and the bound ImageObject as they were.
     */
    public void setupLoadingCell() {
        internetWarningLabel.setVisibility(View.GONE);
        animBadge.setVisibility(View.GONE);
        drawingBadge.setVisibility(View.GONE);
        lockBadge.setVisibility(View.GONE);
        newBadgeLabel.setVisibility(View.GONE);
    }
}
