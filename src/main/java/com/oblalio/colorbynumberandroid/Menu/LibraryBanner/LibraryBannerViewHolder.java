/*
 * Builds and fills one banner card: setup sets the title, caption, button label and image for a
 * banner type, and text sizes scale with the card's measured width. Strings come from resources
 * with built-in fallbacks, and for holidayOffer, remote config keys can swap the title, caption,
 * button and image for resources of other names. A dailyImage card with today's info loads its
 * thumbnail through an ImageObject callback and titles itself with the image's release day and
 * month. updateTextSize runs at construction, at the end of each setup, and on every layout and
 * pre-draw pass while the title is attached.
 */
package com.oblalio.colorbynumberandroid.Menu.LibraryBanner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.DailyImage.DailyImagesManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.Utils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LibraryBannerViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private TextView titleText;
    private TextView captionText;
    private AppCompatButton button;
    private boolean isTablet;

    /**
     * Inflates with attachToRoot false because RecyclerView adds the view itself; the tag lets
     * code holding only the view get back to its holder.
     */
    public static LibraryBannerViewHolder newInstance(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.library_banner_view, parent, false);
        LibraryBannerViewHolder viewHolder = new LibraryBannerViewHolder(itemView);
        itemView.setTag(viewHolder);
        return viewHolder;
    }

    /**
     * bindVariables must run first, since text sizing reads its fields. At construction the view
     * has not been measured, so the scale factor, and with it every text size, is 0 until a layout
     * or pre-draw pass runs updateTextSize again.
     */
    LibraryBannerViewHolder(@NonNull View itemView) {
        super(itemView);
        bindVariables();
        updateTextSize();
        updateTextSizeObserver();
    }

    /**
     * The listeners sit on the window's ViewTreeObserver only while the title is attached and are
     * removed on detach, so a detached card stops resizing. They fire on any layout or draw in
     * that tree, not just this card's; the pre-draw listener returns true so drawing goes ahead.
     */
    private void updateTextSizeObserver() {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> updateTextSize();
        ViewTreeObserver.OnPreDrawListener preDrawListener =
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        updateTextSize();
                        return true;
                    }
                };
        titleText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                v.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                v.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
        });
    }

    private void bindVariables() {
        imageView = itemView.findViewById(R.id.image);
        titleText = itemView.findViewById(R.id.title);
        captionText = itemView.findViewById(R.id.caption);
        button = itemView.findViewById(R.id.button);
        isTablet = itemView.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Ratio of the card's measured width to the Utils.dpToPx value for 280 (330 on tablets). If
     * that value is 840 and the card measures 840, the factor is 1 and the title is 16dip; a card
     * measuring 420 gives 0.5 and an 8dip title.
     */
    private float getScaleFactor() {
        return (float)itemView.getMeasuredWidth()/Utils.dpToPx(itemView.getContext(), isTablet ? 330 : 280);
    }

    private void updateTextSize() {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * getScaleFactor());
        captionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11 * getScaleFactor());
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12 * getScaleFactor());
    }

    public void setup(LibraryBannerAdapter.LibraryBannerType type, View.OnClickListener clickListener) {
        // Clears the button's text transformation, such as AppCompat's all caps, so labels appear
        // exactly as written.
        button.setTransformationMethod(null);

        // For dailyImage with today's info present, this title is replaced further down by one
        // built from the release date.
        titleText.setText(getTitleForType(type));
        captionText.setText(getCaptionForType(type));
        button.setText(getButtonTextForType(type));

        button.setOnClickListener(clickListener);

        // Any failure to resolve or apply the popup tint is logged and skipped, and the button
        // keeps its current tint.
        try {
            ColorStateList popupColor = AppCompatResources.getColorStateList(this.itemView.getContext(), AppInfo.popupColor());
            ViewCompat.setBackgroundTintList(button, popupColor);
        }
        catch (Exception ex)
        {
            Log.d("[library-banner]", "Unable to change button color.");
        }

        // Only the LiveData's current value is read, with no observer, so a value that arrives
        // later does not reach this card until it is bound again.
        LiveData<ImageObject> imageInfo = DailyImagesManager.getInstance().getTodayImageInfo();
        // Holders are reused, so the half opacity a daily thumbnail may set has to be reset on
        // every bind.
        imageView.setAlpha(1f);
        if (type == LibraryBannerAdapter.LibraryBannerType.dailyImage && imageInfo != null) {
            setImageFromInfo(imageInfo.getValue());
            titleText.setText(getTitleForType(type, imageInfo.getValue()), TextView.BufferType.EDITABLE);
        }
        else {
            // Removes any grayscale filter left on this reused holder by a completed daily image
            // shown earlier.
            imageView.setColorFilter(null);
            imageView.setImageResource(getImageIdForType(type));
        }

        updateTextSize();
    }

    private void setImageFromInfo(ImageObject imageInfo)
    {
        Context context = itemView.getContext();
        if (imageInfo != null && context != null) {
            // There are two thumbnail paths. PBN looks up a drawable named by the image ID (0 if
            // there is none) and passes it to the loader, while CBN loads from the image object
            // alone. Nothing happens when the info or the context is null.
            if (imageInfo.isPBNImageType()) {
                int imageResourceId = context.getResources().getIdentifier(imageInfo.getImageID(), "drawable", context.getPackageName());

                // Images with no entry in the progress table are shown at half opacity.
                if (!imageInfo.hasEntryInProgressTable()) {
                    imageView.setAlpha(0.5f);
                }
                imageInfo.loadThumbnailPBN((success, thumbnailImage, oldImageViewId) -> {
                    // A thumbnail is applied only when the loader reports success and hands back a
                    // view equal to this holder's imageView; otherwise the current image stays.
                    if (!imageView.equals(oldImageViewId)) {
                        return;
                    } else if (!success) {
                        return;
                    }

                    imageView.setImageDrawable(thumbnailImage);
                }, imageView, imageResourceId);
            } else {
                // This path has no view check: any successful result updates both the filter and
                // the drawable.
                imageInfo.loadThumbnailCBN((success, thumbnailImage, isCompleted, oldImageViewId) -> {
                    if (!success) {
                        return;
                    }
                    // Completed images are shown desaturated, because saturation 0 turns the
                    // thumbnail grayscale.
                    if (isCompleted) {
                        ColorMatrix colorMatrix = new ColorMatrix();
                        colorMatrix.setSaturation(0);

                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                        imageView.setColorFilter(filter);
                    } else {
                        imageView.setColorFilter(null);
                    }
                    imageView.setImageDrawable(thumbnailImage);
                }, imageView);
            }
        }
    }

    private String getTitleForType(LibraryBannerAdapter.LibraryBannerType type)
    {
        return getTitleForType(type, null);
    }

    /**
     * The default string is returned only when the context is null; otherwise the resource is
     * read, and any lookup failure propagates to the caller.
     */
    private String getResourceString(int id, String defaultString) {
        return this.itemView.getContext() != null ? this.itemView.getResources().getString(id) : defaultString;
    }

    /**
     * Resolves a string by resource name. An unknown name makes getIdentifier return 0, and
     * getString(0) then throws Resources.NotFoundException, which is caught so that the default
     * comes back.
     */
    private String getResourceStringFromIdentifier(String id, String defaultString) {
        try {
            int resourceId = this.itemView.getResources().getIdentifier(id, "string", this.itemView.getContext().getPackageName());
            return this.itemView.getResources().getString(resourceId);
        }
        catch (Exception ex) {
            return defaultString;
        }
    }

    private String getTitleForType(LibraryBannerAdapter.LibraryBannerType type, ImageObject imageInfo)
    {
        String title = "";
        switch (type)
        {
            // The title reads "<day> <Month>". The month number is cut from a yyyy-MM-dd string
            // and, minus one, indexes DateFormatSymbols' zero-based month names, so a month field
            // of 12 picks index 11. Day and month come from today's date unless imageInfo is
            // given, in which case both switch to its release date.
            case dailyImage: {
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy-MM-dd");
                String[] months = new DateFormatSymbols().getMonths();
                String currentMonth = Utils.firstLetterUpperCaseThenLowerCase(months[Integer.parseInt(simpleDateformat.format(date).split("-")[1]) - 1]);

                if (imageInfo != null) {
                    calendar.setTime(imageInfo.getReleaseDate());
                    currentMonth = Utils.firstLetterUpperCaseThenLowerCase(months[Integer.parseInt(simpleDateformat.format(imageInfo.getReleaseDate()).split("-")[1]) - 1]);
                }

                title = calendar.get(Calendar.DAY_OF_MONTH) + " " + currentMonth;

                break;
            }
            case facebook: {
                title = this.getResourceString(R.string.facebook_banner_title, "Now is the like time!");
                break;
            }
            case camera: {
                title = this.getResourceString(R.string.import_banner_title, "Create unique images");
                break;
            }
            case achievements: {
                title = this.getResourceString(R.string.achievements_banner_title, "Check your achievements");
                break;
            }
            case holidayOffer: {
                title = this.getResourceString(R.string.holiday_offer_banner_title, "Holiday Offer");
                // A non-empty remote config key names a string resource that replaces the title;
                // if that name does not resolve, the bundled title stays. The caption and the
                // button text follow the same pattern.
                String key = ColoringRemoteConfig.getInstance().getLibraryBannerOfferTitleKey();
                if (key != null && key.length() > 0) {
                    title = getResourceStringFromIdentifier(key, title);
                }
                break;
            }
            case canvas: {
                title = this.getResourceString(R.string.draw_banner_title, "Draw!");
                break;
            }
        }

        return title;
    }

    private String getCaptionForType(LibraryBannerAdapter.LibraryBannerType type)
    {
        String caption = "";
        switch (type)
        {
            case dailyImage: {
                caption = this.getResourceString(R.string.daily_images_banner_text, "Your daily image is ready to color!");
                break;
            }
            case facebook: {
                caption = this.getResourceString(R.string.facebook_banner_text, "Like the post and get more bonus pics!");
                break;
            }
            case camera: {
                caption = this.getResourceString(R.string.import_banner_text, "Use your camera to paint!");
                break;
            }
            case achievements: {
                caption = this.getResourceString(R.string.achievements_banner_text, "Paint and earn rewards!");
                break;
            }
            case holidayOffer: {
                caption = this.getResourceString(R.string.holiday_offer_banner_text, "Don't miss this special discount!");
                String key = ColoringRemoteConfig.getInstance().getLibraryBannerOfferTextKey();
                if (key != null && key.length() > 0) {
                    caption = getResourceStringFromIdentifier(key, caption);
                }
                break;
            }
            case canvas: {
                caption = this.getResourceString(R.string.draw_banner_description, "Create your own artworks from a blank canvas");
                break;
            }
        }

        return caption;
    }

    private String getButtonTextForType(LibraryBannerAdapter.LibraryBannerType type)
    {
        String buttonText = "";
        switch (type)
        {
            case dailyImage: {
                buttonText = this.getResourceString(R.string.paint_action_text, "Paint Now");
                break;
            }
            case facebook: {
                // facebook, achievements and holidayOffer all share the generic open label as
                // their default.
                buttonText = this.getResourceString(R.string.open_action_text, "Open");
                break;
            }
            case camera: {
                buttonText = this.getResourceString(R.string.import_action_text, "Open camera");
                break;
            }
            case achievements: {
                buttonText = this.getResourceString(R.string.open_action_text, "Open");
                break;
            }
            case holidayOffer: {
                buttonText = this.getResourceString(R.string.open_action_text, "Open");
                String key = ColoringRemoteConfig.getInstance().getLibraryBannerOfferButtonKey();
                if (key != null && key.length() > 0) {
                    buttonText = getResourceStringFromIdentifier(key, buttonText);
                }
                break;
            }
            case canvas: {
                buttonText = this.getResourceString(R.string.draw_banner_button_title, "Create now");
                break;
            }
        }

        return buttonText;
    }

    private int getImageIdForType(LibraryBannerAdapter.LibraryBannerType type)
    {
        int id = 0;
        switch (type)
        {
            case dailyImage: {
                id = AppInfo.libraryBannerImageDaily();
                break;
            }
            case facebook: {
                id = AppInfo.libraryBannerImageFacebook();
                break;
            }
            case camera: {
                id = AppInfo.libraryBannerImageCamera();
                break;
            }
            case achievements: {
                id = AppInfo.libraryBannerImageAchievements();
                break;
            }
            case holidayOffer: {
                id = AppInfo.libraryBannerImageHolidayOffer();
                // A non-empty remote key replaces the default with the drawable of that name, if
                // one exists. Any exception keeps the default image.
                try {
                    String key = ColoringRemoteConfig.getInstance().getLibraryBannerOfferImageKey();
                    if (key != null && key.length() > 0) {
                        int remoteId = itemView.getResources().getIdentifier(key, "drawable", itemView.getContext().getPackageName());
                        if (remoteId != 0)
                            id = remoteId;
                    }
                }catch (Exception ex)
                {

                }
                break;
            }
            case canvas: {
                // canvas uses a fixed drawable rather than one chosen through AppInfo.
                id = R.drawable.draw_banner_image;
                break;
            }
        }

        return id;
    }
}
