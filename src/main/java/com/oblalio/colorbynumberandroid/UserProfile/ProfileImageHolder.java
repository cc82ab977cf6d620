/*
 * RecyclerView cell for a profile image grid: shows a SocialImage's thumbnail with its love and
 * repaint counts, and opens the expanded image when tapped. setupImageCell binds the image and
 * marks it repainted when its imageId matches one of the given repainted images, copying that
 * local id. It then loads either the local thumbnail through ContentManager or the remote url
 * through Picasso into one reusable Target. Images whose author is not the current social id are
 * shown desaturated. currentSocialImage is state shared by the Picasso callback, the thumbnail
 * callback and the tap handler, so each of them acts on the most recently bound image.
 */
package com.oblalio.colorbynumberandroid.UserProfile;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;
import java.util.Objects;

public class ProfileImageHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "ProfileImageHolder";

    private TextView lovesCountLabel;
    private TextView repaintsCountLabel;
    private ImageView lovedIcon;
    private ImageView repaintedIcon;
    private SocialImage currentSocialImage;

    private Picasso picasso;

    private Bitmap loadedImage;
    private ImageView imageView;

    /**
     * Kept in a field because Picasso holds targets weakly, and so that cancelRequest can find it.
     * Anti-aliasing and bitmap filtering are turned off so scaled pixels keep hard edges.
     */
    private Target loadTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap deBitmap, Picasso.LoadedFrom from) {
            BitmapDrawable d = new BitmapDrawable(itemView.getResources(), deBitmap);
            d.setAntiAlias(false);
            d.getPaint().setFilterBitmap(false);
            imageView.setImageDrawable(d);

            loadedImage = deBitmap;
            // The author check ignores case. The own-image branch clears the filter, because the
            // view can still carry a grayscale filter from an earlier binding.
            if(!CommunityManager.socialId().equalsIgnoreCase(currentSocialImage.authorId)) {
                applyColorFilter();
            } else {
                imageView.setColorFilter(null);
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {}

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            imageView.setImageDrawable(placeHolderDrawable);
        }
    };

    public SocialImage getCurrentSocialImage() {
        return currentSocialImage;
    }

    public static ProfileImageHolder newInstance(ViewGroup parent) {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_image, parent, false);
        return new ProfileImageHolder(view);
    }

    public ProfileImageHolder(View itemView) {
        super(itemView);
        bindVariables();
        setupListeners();
    }

    private void bindVariables() {
        lovesCountLabel = itemView.findViewById(R.id.item_profile_loves_label);
        lovedIcon = itemView.findViewById(R.id.item_profile_loved_icon);
        lovedIcon.setSelected(false);
        repaintsCountLabel = itemView.findViewById(R.id.item_profile_repaints_label);
        repaintedIcon =itemView.findViewById(R.id.item_profile_repainted_icon);
        repaintedIcon.setSelected(false);
        imageView = itemView.findViewById(R.id.profile_imageView);
        picasso = Picasso.get();
    }

    private void setupListeners() {
        itemView.setFocusable(false);
        itemView.setOnClickListener((view) -> pressedImage());
    }

    public void setupImageCell(final SocialImage socialImage, List<SocialImage> repaintedImages)
    {
        // Runs first, so updateStats sees the incoming localImageId. The loop below can then only
        // switch the repaint icon on, never off.
        this.updateSocialImage(socialImage);
        // Cleared so that localImageId reflects only a match found in repaintedImages; if several
        // match, the last one wins.
        socialImage.localImageId = null;
        // Keyed by imageId. pressedImage passes this same name as the shared element, so the
        // expanded image can animate from this cell.
        ViewCompat.setTransitionName(imageView, "expandedTransition_"+socialImage.imageId);
        for(SocialImage repaintImage: repaintedImages) {
            if(repaintImage.imageId.equals(socialImage.imageId)) {
                socialImage.localImageId = repaintImage.localImageId;
                repaintedIcon.setSelected(true);
            }
        }

        if(socialImage.localImageId != null) {
            // Stops any pending remote load from an earlier binding, so it cannot overwrite the
            // local thumbnail.
            picasso.cancelRequest(loadTarget);
            loadLocalSocialImage();
        }
        else {
            picasso.load(socialImage.url).into(loadTarget);
        }
        // A null loved value counts as not loved.
        lovedIcon.setSelected(Boolean.TRUE.equals(socialImage.loved));
    }

    private void loadLocalSocialImage() {
        ContentManager contentManager = Get.get(ContentManager.class);
        // Reads the LiveData value at once, with no observer. If it is not loaded yet or not
        // available locally, the remote url is used instead.
        LiveData<ImageObject> liveImage = contentManager.getImageObject(currentSocialImage.localImageId, true);
        if(liveImage.getValue() != null && liveImage.getValue().isAvailableLocally())
        {
            liveImage.getValue().loadThumbnailCBN((isLocalImageMissing, bitmapDrawable, isLocalLocked, imageObject) -> {
                // Ignore if the ImageObject is not the same (the cell is being reused).
                if(!Objects.equals(currentSocialImage.localImageId, imageObject.getImageID())){
                    return;
                }
                // When the local image is present, the remote url is also loaded into loadTarget,
                // and its later callback can replace the drawable set below.
                if(!isLocalImageMissing){
                    picasso.load(currentSocialImage.url).into(loadTarget);
                }
                // A locked local image is shown in grayscale.
                if(isLocalLocked){
                    applyColorFilter();
                } else {
                    imageView.setColorFilter(null);
                }
                imageView.setImageDrawable(bitmapDrawable);
            }, imageView);
        } else {
            picasso.load(currentSocialImage.url).into(loadTarget);
        }
    }

    private void applyColorFilter() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps every color to gray while keeping its brightness.
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        imageView.setColorFilter(filter);
    }

    private void updateSocialImage(SocialImage socialImage) {
        currentSocialImage = socialImage;
        updateStats();
    }

    private void updateStats() {
        // Null counts are shown as "0".
        lovesCountLabel.setText(currentSocialImage.lovesCount == null ? "0" : currentSocialImage.lovesCount.toString());
        repaintsCountLabel.setText(currentSocialImage.repaintsCount == null ? "0" : currentSocialImage.repaintsCount.toString());
        lovedIcon.setSelected(currentSocialImage.loved == null ? false : currentSocialImage.loved);
        // An empty localImageId counts as not repainted, the same as null.
        boolean isRepainted = currentSocialImage.localImageId != null && !currentSocialImage.localImageId.isEmpty();
        repaintedIcon.setSelected(isRepainted);
    }

    private void pressedImage() {
        ColoringAnalytics.getInstance().pressedOnImage(currentSocialImage.imageId);
        // Safe-args action that carries the image id and url, with this holder's TAG as one of its
        // arguments.
        UserProfileFragmentDirections.ActionUserProfileFragmentToExpandedImageFragment action =
                UserProfileFragmentDirections.actionUserProfileFragmentToExpandedImageFragment(currentSocialImage.imageId, currentSocialImage.url, TAG, -1L, -1L, "SocialCell:Tap");

        // findNavController throws IllegalStateException when the view has no NavController.
        // navigate throws IllegalArgumentException when the action is not valid from the current
        // destination. Both are caught, so the tap then does nothing.
        try {
            NavController navController = Navigation.findNavController(itemView);

            FragmentNavigator.Extras extras = null;
            // Shared-element extras are built only on Lollipop and later; on older versions, null
            // extras are passed and navigation has no shared element.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                extras = new FragmentNavigator.Extras.Builder()
                        .addSharedElement(imageView, imageView.getTransitionName())
                        .build();
            }
            navController.navigate(action, extras);
        } catch (IllegalStateException | IllegalArgumentException e) { }
    }
}
