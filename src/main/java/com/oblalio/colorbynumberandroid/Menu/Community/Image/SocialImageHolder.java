/*
 * A RecyclerView cell that shows one community SocialImage with a fading options overlay for
 * loving, repainting and a context menu. setupImageCell binds an image: it records placement and
 * grid position, refreshes the love count, love icon and author name, then loads the picture from
 * a local copy through ContentManager or from its URL through Picasso into loadTarget. Clicking or
 * focusing the cell fades the options in or out and toggles whether their buttons take clicks.
 * Love presses go to a weakly held SocialRequestHandler, and repaint presses navigate to an
 * expanded image screen or, once ContentManager supplies a local image, to the painting screen,
 * chosen by a remote config flag.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.Image;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.CommunityUtils;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.Menu.Community.CommunityFragmentDirections;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.NavigationUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

/**
 * Registers itself as the item view's context menu listener in setupListeners; pressedMore opens
 * that menu.
 */
public class SocialImageHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
    /**
     * Set by setupImageCell; most handlers dereference it without a null check, so a cell is
     * expected to be bound before the user can interact with it.
     */
    private SocialImage currentSocialImage;
    /**
     * Boxed from setupImageCell's long arguments and passed into both navigation directions; null
     * until the first bind.
     */
    private Long gridColumn;
    private Long gridRow;
    protected ImageView imageView;
    /**
     * Bitmap from the last successful Picasso load; null before that, after prepareForReuse, and
     * when the picture came from a local thumbnail. pressedRepaint hands it to ContentManager.
     */
    private Bitmap loadedImage;
    private ImageView loveImage;
    private TextView loveLabel;
    private ViewGroup loveOptionHolder;
    /**
     * Held in a field so the same target can be reused for every load and cancelled by
     * cancelRequest before a local thumbnail is shown.
     */
    private Target loadTarget = new Target() {
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BitmapDrawable drawable = new BitmapDrawable(SocialImageHolder.this.itemView.getResources(), bitmap);
            // Turning off anti-aliasing and bitmap filtering scales the picture with
            // nearest-neighbour sampling, so each pixel stays a sharp block when enlarged.
            drawable.setAntiAlias(false);
            drawable.getPaint().setFilterBitmap(false);
            SocialImageHolder.this.imageView.setImageDrawable(drawable);
            // Kept so a later repaint press can pass the downloaded bitmap on.
            SocialImageHolder.this.loadedImage = bitmap;
            // Images by other authors are shown desaturated
            if (!CommunityManager.socialId().equalsIgnoreCase(SocialImageHolder.this.currentSocialImage.authorId)) {
                SocialImageHolder.this.applyColorFilter();
            } else {
                SocialImageHolder.this.imageView.setColorFilter(null);
            }
        }

        public void onPrepareLoad(Drawable placeHolderDrawable) {
            SocialImageHolder.this.imageView.setImageDrawable(placeHolderDrawable);
        }

        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }
    };
    private Button moreButton;
    /**
     * Optional override for the repaint destination; null until setNextNavDirectionHandler runs.
     * Weak, so the cell never keeps the handler alive.
     */
    protected WeakReference<SocialNavDirectionHandler> nextNavDirectionHandler;
    private ViewGroup optionsHolder;
    private Picasso picasso;
    private String placement;
    private ImageView repaintImage;
    private TextView repaintLabel;
    private ViewGroup repaintOptionHolder;
    /**
     * Weak reference: if the handler has been collected, love presses are still logged but no
     * request is made.
     */
    protected WeakReference<SocialRequestHandler> requestHandler;
    protected WeakReference<SocialClickHandler> socialItemClickHandler;

    /**
     * Callbacks are supplied by the owner through the setters and constructor; each receives this
     * holder so it can read the bound image and grid position.
     */
    public interface SocialClickHandler {
        void onSocialItemClicked(SocialImageHolder socialImageHolder);
    }

    public interface SocialNavDirectionHandler {
        NavDirections getNextDirection(SocialImageHolder socialImageHolder);
    }

    public interface SocialRequestHandler {
        void requestLikeImage(SocialImage socialImage, SocialImageHolder socialImageHolder);

        void requestUnlikeImage(SocialImage socialImage, SocialImageHolder socialImageHolder);
    }

    /**
     * bindVariables must run first because setupView and setupListeners use the views it looks up.
     */
    SocialImageHolder(View view, SocialRequestHandler requestHandler) {
        super(view);
        this.requestHandler = new WeakReference<>(requestHandler);
        bindVariables();
        setupView();
        setupListeners();
    }

    public static SocialImageHolder newInstance(ViewGroup parent, SocialRequestHandler requestHandler) {
        // With the remote flag on, creation goes to IonnSocialImageHolder.newInstance instead of
        // inflating item_social_image.
        if (ColoringRemoteConfig.getInstance().ionnCommunityFirstScreenEnabled()) {
            return IonnSocialImageHolder.newInstance(parent, requestHandler);
        }
        // attachToRoot is false because RecyclerView attaches the cell itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_social_image, parent, false);
        return new SocialImageHolder(view, requestHandler);
    }

    public void setNextNavDirectionHandler(SocialNavDirectionHandler nextNavDirectionHandler) {
        this.nextNavDirectionHandler = new WeakReference<>(nextNavDirectionHandler);
    }

    public void setSocialItemClickHandler(SocialClickHandler socialItemClickHandler) {
        this.socialItemClickHandler = new WeakReference<>(socialItemClickHandler);
    }

    /**
     * setupListeners and setOptionsEnabled use these views without null checks; only optionsHolder
     * is null-checked, in setupView.
     */
    void bindVariables() {
        this.imageView = this.itemView.findViewById(R.id.imageView);
        this.moreButton = this.itemView.findViewById(R.id.moreOptionsButton);
        this.optionsHolder = this.itemView.findViewById(R.id.optionsHolder);
        this.loveOptionHolder = this.itemView.findViewById(R.id.loveOptionHolder);
        this.loveImage = this.itemView.findViewById(R.id.loveImage);
        this.loveLabel = this.itemView.findViewById(R.id.loveLabel);
        this.repaintOptionHolder = this.itemView.findViewById(R.id.repaintOptionHolder);
        this.repaintImage = this.itemView.findViewById(R.id.repaintImage);
        this.repaintLabel = this.itemView.findViewById(R.id.repaintLabel);
        this.picasso = Picasso.get();
    }

    /**
     * Starts each new cell with the overlay invisible, its buttons unclickable and the image in
     * grayscale until a load picks the final filter.
     */
    void setupView() {
        ViewGroup viewGroup = this.optionsHolder;
        if (viewGroup != null) {
            viewGroup.setAlpha(0.0f);
        }
        setOptionsEnabled(false);
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns every colour into its gray value.
        cm.setSaturation(0.0f);
        this.imageView.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    /**
     * Clears the overlay, drawable and bitmap so a recycled cell neither shows nor repaints the
     * previous image before the next setupImageCell.
     */
    public void prepareForReuse() {
        this.optionsHolder.setAlpha(0.0f);
        setOptionsEnabled(false);
        this.imageView.setImageDrawable(null);
        this.loadedImage = null;
    }

    void setupListeners() {
        this.itemView.setOnFocusChangeListener(this::focusedChanged);
        this.itemView.setOnClickListener(this::clickedCell);
        this.loveOptionHolder.setOnClickListener(this::pressedLove);
        this.repaintOptionHolder.setOnClickListener(this::pressedRepaint);
        this.moreButton.setOnClickListener(this::pressedMore);
        this.itemView.setOnCreateContextMenuListener(this);
    }

    /**
     * Any alpha above zero counts as visible, including mid-animation: tapping at alpha 0.4 during
     * a fade-in starts a fade-out instead.
     */
    private void clickedCell(View v) {
        if (this.optionsHolder.getAlpha() > 0.0f) {
            this.optionsHolder.animate().alpha(0.0f).setDuration(200).start();
            setOptionsEnabled(false);
            return;
        }
        this.optionsHolder.animate().alpha(1.0f).setDuration(200).start();
        setOptionsEnabled(true);
    }

    /**
     * Logs the press with an empty id when no image is bound, then opens the context menu built by
     * onCreateContextMenu.
     */
    private void pressedMore(View v) {
        String imageId;
        ColoringAnalytics instance = ColoringAnalytics.getInstance();
        SocialImage socialImage = this.currentSocialImage;
        if (socialImage == null) {
            imageId = "";
        } else {
            imageId = socialImage.imageId;
        }
        instance.communityPressedMore(imageId);
        // The anchored showContextMenu(x, y) exists only from API 24; the pivot defaults to the
        // view's centre, so the menu opens there. Older versions use the default position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            v.showContextMenu(v.getPivotX(), v.getPivotY());
        } else {
            v.showContextMenu();
        }
    }

    /**
     * Only clickability changes here; visibility comes from optionsHolder's alpha, so callers
     * always change both together.
     */
    void setOptionsEnabled(boolean enabled) {
        this.moreButton.setClickable(enabled);
        this.loveOptionHolder.setClickable(enabled);
        this.repaintOptionHolder.setClickable(enabled);
    }

    /**
     * A null loved flag counts as not loved, so the press becomes a like request. This method does
     * not change the love icon or count itself.
     */
    void pressedLove(View view) {
        String unloveImageId;
        String loveImageId = "";
        if (this.currentSocialImage.loved == null || !this.currentSocialImage.loved.booleanValue()) {
            ColoringAnalytics instance = ColoringAnalytics.getInstance();
            SocialImage socialImage = this.currentSocialImage;
            if (socialImage != null) {
                loveImageId = socialImage.imageId;
            }
            instance.communityPressedLove(loveImageId);
            if (this.requestHandler.get() != null) {
                this.requestHandler.get().requestLikeImage(this.currentSocialImage, this);
                return;
            }
            return;
        }
        ColoringAnalytics instance = ColoringAnalytics.getInstance();
        SocialImage socialImage = this.currentSocialImage;
        if (socialImage != null) {
            unloveImageId = socialImage.imageId;
        } else {
            unloveImageId = "";
        }
        instance.communityPressedUnlove(unloveImageId);
        if (this.requestHandler.get() != null) {
            this.requestHandler.get().requestUnlikeImage(this.currentSocialImage, this);
        }
    }

    /**
     * With no bitmap loaded a toast is shown, but the method still goes on to navigate.
     */
    void pressedRepaint(View v) {
        String imageId;
        if (this.loadedImage == null) {
            Toast.makeText(this.itemView.getContext(), R.string.loading_image_text, Toast.LENGTH_SHORT).show();
        }
        SocialImage socialImage = this.currentSocialImage;
        if (socialImage != null) {
            imageId = socialImage.imageId;
        } else {
            imageId = "";
        }
        if (ColoringRemoteConfig.getInstance().ionnCommunityFirstScreenEnabled()) {
            // The shared element uses the transition name set in setupImageCell, so the cell must
            // be bound before this runs.
            FragmentNavigator.Extras extras = new FragmentNavigator.Extras.Builder().addSharedElement(this.imageView, ViewCompat.getTransitionName(this.imageView)).build();
            // Default destination; a live nextNavDirectionHandler replaces it with its own
            // direction.
            NavDirections navDirections = CommunityFragmentDirections.actionCommunityFragmentToExpandedImageFragment(this.currentSocialImage.imageId, this.currentSocialImage.url, this.placement, this.gridColumn, this.gridRow, "SocialCell:Repaint");
            if (!(this.nextNavDirectionHandler == null || this.nextNavDirectionHandler.get() == null)) {
                navDirections = this.nextNavDirectionHandler.get().getNextDirection(this);
            }
            ColoringAnalytics.getInstance().communityOpenExpandedImage(imageId, this.placement);
            // Navigation errors, e.g. when the current destination has no such action after a
            // quick double tap, are swallowed so the press just does nothing.
            try {
                Navigation.findNavController(v).navigate(navDirections, extras);
            } catch (IllegalArgumentException | IllegalStateException e) {
            }
        } else {
            // Effectively final copy so the callback lambda can capture the id.
            final String repaintImageId = imageId;
            // ContentManager finds or creates a local image for this social image, possibly with a
            // null bitmap; only a non-null result triggers logging and navigation to the painting
            // screen on the main nav controller.
            Get.get(ContentManager.class).getOrCreateLocalImageForSocialImage(this.currentSocialImage, this.loadedImage, (image, newImage) -> {
                if (image != null) {
                    ColoringAnalytics.getInstance().communityPressedRepaint(repaintImageId, "CommunityView");
                    MainMenuFragmentDirections.ActionMainMenuFragmentToPaintingFragment direction = MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragment(image.getImageID(), this.placement, this.gridColumn, this.gridRow, "SocialCell:Repaint");
                    try {
                        NavigationUtils.getMainNavController(this.itemView).navigate(direction);
                    } catch (IllegalArgumentException | IllegalStateException e) {
                    }
                }
            });
        }
    }

    /**
     * Focus from keyboard or D-pad works like a tap: gaining it logs an image click and shows the
     * options, losing it hides them.
     */
    void focusedChanged(View v, boolean hasFocused) {
        if (hasFocused) {
            ColoringAnalytics.getInstance().onImageClicked(this.currentSocialImage.imageId, true, null);
            this.optionsHolder.animate().alpha(1.0f).setDuration(200).start();
            setOptionsEnabled(true);
            return;
        }
        this.optionsHolder.animate().alpha(0.0f).setDuration(200).start();
        setOptionsEnabled(false);
    }

    /**
     * Order matters: the love, name and transition name are refreshed before the asynchronous load
     * starts, so the cell is consistent even if the load is slow or fails.
     */
    public void setupImageCell(final SocialImage image, String cellPlacement, long row, long col) {
        this.currentSocialImage = image;
        updateSocialImage(image);
        ViewCompat.setTransitionName(this.imageView, "expandedTransition_" + image.imageId);
        this.placement = cellPlacement;
        this.gridRow = Long.valueOf(row);
        this.gridColumn = Long.valueOf(col);
        if (ColoringRemoteConfig.getInstance().ionnCommunityFirstScreenEnabled()) {
            // When a local copy exists, any pending Picasso request on loadTarget is cancelled so
            // a late remote bitmap cannot overwrite the local thumbnail.
            if (Get.get(ContentManager.class).imageExistsForSocialImage(image)) {
                this.picasso.cancelRequest(this.loadTarget);
                loadLocalSocialImage();
            } else {
                this.picasso.load(image.url).into(this.loadTarget);
            }
        } else {
            this.picasso.load(image.url).into(this.loadTarget);
        }
    }

    /**
     * Uses the stored localImageId, or derives one with
     * ContentManager.ConventionRules.imageIdForCommunityImage when it is null.
     */
    public void loadLocalSocialImage() {
        String imageId = this.currentSocialImage.localImageId;
        if (imageId == null) {
            imageId = ContentManager.ConventionRules.imageIdForCommunityImage(this.currentSocialImage.imageId);
        }
        // Captured for reference comparison in the callbacks, since the cell may be rebound before
        // they arrive.
        final SocialImage requestedImage = this.currentSocialImage;
        Get.get(ContentManager.class).getImageObject(imageId, localImageObject -> {
            // Ignore results arriving after the cell was bound to another image
            if (this.currentSocialImage != requestedImage) {
                return;
            }
            // With no local image object, falls back to downloading from the URL.
            if (localImageObject == null) {
                this.picasso.load(this.currentSocialImage.url).into(this.loadTarget);
                return;
            }
            localImageObject.loadThumbnailCBN((success, drawable, grayscale, imageObject) -> {
                // Ignore results for a different image than the one requested
                if (!localImageObject.equals(imageObject) || this.currentSocialImage != requestedImage) {
                    return;
                }
                // A failed thumbnail load also falls back to the URL download.
                if (!success) {
                    this.picasso.load(this.currentSocialImage.url).into(this.loadTarget);
                    return;
                }
                // The grayscale flag from the thumbnail loader decides the filter here, instead of
                // the author check used for downloaded bitmaps.
                if (grayscale) {
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0.0f);
                    this.imageView.setColorFilter(new ColorMatrixColorFilter(cm));
                } else {
                    this.imageView.setColorFilter(null);
                }
                // The drawable is set directly, so loadedImage stays null for locally loaded
                // pictures.
                this.imageView.setImageDrawable(drawable);
            }, this.imageView);
        });
    }

    /**
     * Same zero-saturation matrix as setupView, applied to downloads whose author is not the
     * current user.
     */
    private void applyColorFilter() {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        this.imageView.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    private void updateSocialImage(SocialImage image) {
        this.currentSocialImage = image;
        updateLove();
        updateName();
    }

    /**
     * Picks the author name: the current user's own name from CommunityManager when the author id
     * matches, the stored author name when present, a default name from
     * CommunityUtils.defaultNameForId when it is null or blank (e.g. "  " trims to ""), and
     * "unknown" when the author id is null.
     */
    private void updateName() {
        if (CommunityManager.socialId().equals(this.currentSocialImage.authorId)) {
            setUserName(CommunityManager.getInstance().getUserName().getValue());
        } else if (this.currentSocialImage.authorId != null) {
            if (this.currentSocialImage.authorName == null || this.currentSocialImage.authorName.trim().equalsIgnoreCase("")) {
                setUserName(CommunityUtils.defaultNameForId(this.currentSocialImage.authorId));
            } else {
                setUserName(this.currentSocialImage.authorName);
            }
        } else {
            setUserName("unknown");
        }
    }

    void setUserName(String userName) {
    }

    /**
     * A null count shows as 0 and a null loved flag as not loved.
     */
    private void updateLove() {
        boolean loved = false;
        setLoveCount(this.currentSocialImage.lovesCount == null ? 0 : this.currentSocialImage.lovesCount.intValue());
        SocialImage socialImage = this.currentSocialImage;
        if (socialImage.loved != null) {
            loved = socialImage.loved.booleanValue();
        }
        setLoved(loved);
    }

    /**
     * Replaces "%@" in the resource string with the count: if the string read "%@ loves", a count
     * of 12 gives "12 loves". updateLove always passes a non-null value.
     */
    void setLoveCount(Integer count) {
        this.loveLabel.setText(this.loveLabel.getResources().getString(R.string.number_love_text).replace("%@", Integer.toString(count.intValue())));
    }

    void setLoved(boolean loved) {
        this.loveImage.setImageDrawable(this.itemView.getResources().getDrawable(loved ? R.drawable.ico_love_active : R.drawable.ico_love_inactive));
    }

    public SocialImage getCurrentSocialImage() {
        return this.currentSocialImage;
    }

    public String getPlacement() {
        return this.placement;
    }

    public Long getGridRow() {
        return this.gridRow;
    }

    public Long getGridColumn() {
        return this.gridColumn;
    }

    /**
     * The group id tells the selection handler which action was picked: 3 to unpublish the user's
     * own image (author match ignores case), 1 to report someone else's. The item id is
     * imageId.hashCode() so the choice can be tied to the image.
     */
    public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (CommunityManager.socialId().equalsIgnoreCase(this.currentSocialImage.authorId)) {
            contextMenu.add(3, this.currentSocialImage.imageId.hashCode(), 0, v.getResources().getString(R.string.unpublish_text));
        } else {
            contextMenu.add(1, this.currentSocialImage.imageId.hashCode(), 0, v.getResources().getString(R.string.report_content_text));
        }
        // Group 2 is added for every image, with order 1 so it sits below the first item.
        contextMenu.add(2, this.currentSocialImage.imageId.hashCode(), 1, v.getResources().getString(R.string.other_text));
    }
}
