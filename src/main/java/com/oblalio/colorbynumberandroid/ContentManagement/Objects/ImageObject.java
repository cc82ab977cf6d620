/*
 * Holds the metadata for one image, merging content values with progress-table values (completion,
 * progress id and dates), and keeps Gson names for every serialized field. Getters and predicates
 * classify the image by origin and type and report which local files exist, judged only by whether
 * their paths are set. Bitmaps load straight from those paths. Thumbnails load asynchronously
 * through Glide into a callback. In the CBN flow, an image whose blueprint is not local is
 * downloaded first, and ContentManager then carries the load on with the same callback and view.
 * The nested classes describe JSON content entries and galleries.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Objects;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.OriginType;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.TagModel;
import com.oblalio.colorbynumberandroid.ContentManagement.FileManagement.ContentFileRepository;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import pl.droidsonroids.gif.GifDrawable;

public class ImageObject {

    /**
     * Starts at -1 and changes only through setHash. It is never computed from the other fields,
     * so -1 means no value has been assigned yet.
     */
    private int hash = -1; // make sure to use getHashCode();

    //this is the generic id
    @SerializedName("image_id")                                                        public String imageId;

    @SerializedName("origin_type")                                                     public OriginType originType;
    @SerializedName("image_type")                                                      public ImageType imageType;
    @SerializedName("progress_path")                                                   public String progressPath;
    @SerializedName("thumbnail_path")                                                  public String thumbnailPath;
    @SerializedName("blueprint_path")                                                  public String blueprintPath;
    @SerializedName("timelapse_path")                                                  public String timelapsePath;
    @SerializedName("pixel_count")                                                     public Integer pixelCount;
    @SerializedName("remote_image_id")                                                 public String remoteImageId;
    @SerializedName("url")                                                             public String url;
    @SerializedName("free")                                                            public Boolean free;

    @SerializedName("completed")                                                       public Boolean completed;
    @SerializedName("image_progress_id")                                               public String imageProgressId;

    @SerializedName("release_date")                                                    public Date releaseDate;
    @SerializedName("completed_at")                                                    public Date completedAt;
    @SerializedName("updated_at")                                                      public Date updatedAt;
    @SerializedName("created_at")                                                      public Date createdAt;
    @SerializedName("last_modified")                                                   public Date lastModified;
    @SerializedName("community_image_id")                                              public Long communityImageEntryId;

    public List<String> tagList;
    private List<TagModel> tags;

    /**
     * The tags list must not be null, because it is streamed below. The passed free flag can be
     * overridden by remote config, and for drawings the thumbnail and progress arguments are
     * ignored.
     */
    public ImageObject(String image_id, OriginType origin_type, ImageType image_type,
                       String bp_path, String thumbnail_path, String progress_path, String timelapse_path,
                       Integer pixel_count, String remote_image_id, String url, Boolean free,
                       /*Progress table values*/Boolean completed, String image_progress_id,
                       Date release_date, Date completed_at, Date updated_at, Date created_at, Date last_modified,
                       Long community_image_id,
                       List<TagModel> tags){

        this.imageId = image_id;

        this.originType = origin_type;

        this.imageType = image_type;

        // A drawing keeps one file as its blueprint, thumbnail and progress. Any drawing with a
        // bp_path therefore also reports local progress and a thumbnail.
        if(image_type==ImageType.ImageTypeDrawing) {
            this.progressPath = bp_path;
            this.thumbnailPath = bp_path;
            this.blueprintPath = bp_path;
        } else {
            this.blueprintPath = bp_path;
            this.thumbnailPath = thumbnail_path;
            this.progressPath = progress_path;
        }

        this.timelapsePath = timelapse_path;
        this.pixelCount = pixel_count;
        this.remoteImageId = remote_image_id;
        this.url = url;

        // When the locked-images feature is on, free comes only from list membership and the free
        // argument is discarded. For example, an id in the locked list gives free false, and any
        // other id gives true.
        if (ColoringRemoteConfig.getInstance().get_superAds_enablelockedImagesList()){
            this.free = !Arrays.asList(ColoringRemoteConfig.getInstance().get_superAds_lockedImagesList()).contains(image_id);
        }else{
            this.free = free;
        }

        this.completed = completed;
        this.imageProgressId = image_progress_id;
        this.releaseDate = release_date;
        this.completedAt = completed_at;
        this.updatedAt = updated_at;
        this.createdAt = created_at;
        this.lastModified = last_modified;
        this.communityImageEntryId = community_image_id;

        this.tags = tags;

        // The tag names are copied once at construction. Later changes to the TagModel objects are
        // not reflected in tagList.
        tagList = tags.stream().map(tag -> tag.tagName).collect(Collectors.toList());

    }

    public String getImageID(){
        return imageId;
    }

    /**
     * Only library origins can be locked, and they count as free only when free is non-null and
     * true. A LIBRARY_PNG with free null is locked, while imports, drawings and community images
     * always return true.
     */
    public boolean isFree(){
        if(isFromLibrary()) {
            return (free != null && free);
        }

        return true;
    }

    public Date getReleaseDate(){
        return releaseDate;
    }

    public List<String> getTagList(){
        return tagList;
    }

    public boolean isCompleted(){
        return completed != null && completed;
    }

    /**
     * This only checks that a path is recorded, not that the file still exists on disk. The same
     * holds for the next few checks.
     */
    public boolean hasLocalProgress(){
        return (progressPath != null);
    }

    public boolean hasThumbnailProgress(){
        return (thumbnailPath !=null);
    }

    public boolean hasTimelapse(){return timelapsePath!=null; }

    public boolean hasEntryInProgressTable(){
        return imageProgressId != null;
    }

    /**
     * The blueprint path doubles as the "downloaded" marker, and loadThumbnailCBN relies on it to
     * decide whether to download first.
     */
    public boolean isAvailableLocally(){
        return (blueprintPath != null);
    }

    public boolean isAnimated(){
        return imageType == ImageType.ImageTypeGif;
    }

    public ImageType getImageType() { return imageType; }

    /**
     * Imports count as PBN images only when the app runs in PBN mode. Paintings and textures
     * always count.
     */
    public boolean isPBNImageType(){
        return (AppInfo.isPBN() && imageType == ImageType.ImageTypeImport) || imageType == ImageType.ImageTypePainting || imageType == ImageType.ImageTypeTexture;
    }

    /**
     * No separator is added after the base URL, so the remote content base must end with one. An
     * id "abc" yields base + "thumbnails/abc.jpg".
     */
    public String getThumbnailURL(){
        return ColoringRemoteConfig.getInstance().getRemoteContentUrl() + "thumbnails/" + imageId + ".jpg";
    }

    /**
     * The version suffix is fixed at 0, so an id "abc" gives "abc_0". loadThumbnailPBN uses this
     * name to find the saved painting file.
     */
    public String getVersionImgFileName(){
        //first version is always 0

        return imageId + "_" + 0;
    }

    // Bitmap loading

    public Bitmap loadProgressThumbnailImage(){
        // Each path-based loader returns null when its path is unset, and otherwise returns
        // whatever Utils.loadBitmap produces.
        if(thumbnailPath!=null) return Utils.loadBitmap(thumbnailPath);
        else return null;
    }

    public Bitmap loadTimelapseBaseImage(){
        if(timelapsePath!=null) return Utils.loadBitmap(timelapsePath);
        else return null;
    }

    public Bitmap loadProgressStateImage(){
        if(progressPath!=null) return Utils.loadBitmap(progressPath);
        else return null;
    }

    public Bitmap loadBlueprintImage(){
        // GIF blueprints are decoded with GifDrawable and only the frame it currently holds is
        // returned. Any IOException turns into null instead of propagating.
        if(imageType==ImageType.ImageTypeGif) {
            try {
                GifDrawable gifFromAssets = new GifDrawable(blueprintPath);
                return gifFromAssets.getCurrentFrame();
            } catch (IOException e){
                return null;
            }
        }
        if(blueprintPath!=null) return Utils.loadBitmap(blueprintPath);
        else return null;
    }

    /**
     * Read failures are swallowed and give null, so callers must null-check before animating.
     */
    public GifDrawable loadGifDrawable() {
        try {
            return new GifDrawable(blueprintPath);
        } catch (IOException e){}
        return null;
    }

    //Thumbnail loader interface
    public interface OnLoadThumbnailCBN { void onLoaded(boolean success, Drawable drawable, boolean hasPreviousProgress, ImageObject imageObject); }

    public interface OnLoadThumbnailPBN { void onLoaded(boolean success, Drawable drawable, ImageObject imageObject); }

    /**
     * A missing blueprint triggers a download. On success, ContentManager updates the paths and
     * finishes loading with the same callback and view, so the callback fires once either way.
     */
    public void loadThumbnailCBN(final OnLoadThumbnailCBN callback, ImageView imageView){

        if(!isAvailableLocally()){
            // Not available locally
            requestDownloadOfImage(callback, imageView);
        }else{
            loadThumbnailOnViewCBN(callback, imageView);
        }
    }

    public void loadThumbnailOnViewCBN(final OnLoadThumbnailCBN callback, ImageView imageView){

        if(imageView == null){
            return;
        }

        // The view is held weakly so a pending Glide request does not keep a discarded view, and
        // its activity, in memory.
        final WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);

        String imagePath;

        boolean hasPreviousProgress;

        // Local
        if(thumbnailPath != null){
            // A separate thumbnail is preferred and reports no previous progress. Falling back to
            // the blueprint reports previous progress unless the image is completed.
            imagePath = thumbnailPath;
            hasPreviousProgress = false;
        }else{
            imagePath = blueprintPath;
            hasPreviousProgress = !isCompleted();
        }

        // The modification time becomes the Glide cache signature, so rewriting the file
        // invalidates the cached thumbnail. A missing file gives 0, and a null path throws inside
        // the try, leaving 0.
        long lastModified = 0L;
        try{
            lastModified = new File(imagePath).lastModified();
        }catch(Exception e){}

        Context context = imageView.getContext();

        if(context == null) {
            return;
        }

        // Glide.with rejects a destroyed activity, so loads for a dead or finishing screen are
        // dropped without invoking the callback.
        if(context instanceof Activity){
            Activity a = (Activity)context;
            if (a.isDestroyed() || a.isFinishing()) {
                return;
            }
        }

        // The target never sets the view itself. The callback receives the drawable and decides
        // what to display.
        Glide.with(context)
                .load(imagePath)
                .signature(new ObjectKey(lastModified))
                .dontTransform()
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Filtering and anti-aliasing are turned off so small pixel images scale
                        // up with hard edges instead of blurring.
                        resource.setFilterBitmap(false);
                        if (resource instanceof BitmapDrawable) {
                            ((BitmapDrawable) resource).setAntiAlias(false);
                        } else if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                            // set first frame only
                            final com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
                            // Animated results are stopped and reduced to their first frame in a
                            // BitmapDrawable. The view's resources are used while the view is
                            // alive, and system resources otherwise.
                            gifDrawable.stop();
                            final ImageView _view = imageViewWeakReference.get();
                            BitmapDrawable d = new BitmapDrawable(_view != null ? _view.getResources() : android.content.res.Resources.getSystem(), gifDrawable.getFirstFrame());
                            d.setAntiAlias(false);
                            d.setFilterBitmap(false);
                            callback.onLoaded(true, d, hasPreviousProgress, ImageObject.this);
                            return;
                        }
                        callback.onLoaded(true, resource, hasPreviousProgress, ImageObject.this);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failure always reports hasPreviousProgress false, whatever was
                        // computed above.
                        callback.onLoaded(false, null, false, ImageObject.this);
                    }

                    @Override
                    public void onLoadCleared(Drawable resource) {
                        // Clear the image view if it still shows the cleared drawable
                        if(imageViewWeakReference.get() != null) {
                            // The clear runs on the main thread and only nulls the view when it
                            // still shows the cleared drawable. A newer image set by another load
                            // is left in place.
                            AppExecutors.getInstance().mainThread().execute(() -> {
                                final ImageView _imageView = imageViewWeakReference.get();
                                if (_imageView != null && _imageView.getDrawable() == resource) {
                                    _imageView.setImageDrawable(null);
                                }
                            });
                        }
                    }
                });
    }


    /**
     * Picks the source in this order. With no progress-table entry, a non-zero placeholderId is
     * used, and otherwise the remote thumbnail URL. With an entry, the saved version file is used,
     * the filtered variant first and then the plain one.
     */
    public void loadThumbnailPBN(final OnLoadThumbnailPBN callback, ImageView imageView, int placeholderId){

        if(imageView == null){
            return;
        }

        final WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);

        Object imagePath;

        String hash;

        // remote if no progress seen
        if(!hasEntryInProgressTable()){

            if(placeholderId != 0){
                // The int boxes to an Integer, which Glide loads as a resource id, and the
                // signature is its decimal text.
                imagePath = placeholderId; // drawable
                hash = imagePath.toString();
            }else{
                imagePath = getThumbnailURL();
                hash = getThumbnailURL();
            }

        }else{

            // Both references share the name from getVersionImgFileName. Existence is checked in
            // this order, so the filtered file wins when both exist.
            File versionFile = PaintingManager.getInstance().getFileReferenceWithFilter(getVersionImgFileName(), false);
            File altFile = PaintingManager.getInstance().getFileReference(getVersionImgFileName(), false);

            File f = null;
            if(versionFile.exists()){
                f = versionFile;
            }else if(altFile.exists()){
                f = altFile;
            }

            imagePath = f;

            if(f != null){
                // Path plus modification time, so saving a new version of the painting changes the
                // signature and bypasses the old cache entry. If neither file exists, f stays null
                // and the signature is the constant "0".
                hash = f.getAbsolutePath() + f.lastModified();
            }else{
                // no local file
                hash = "0";
            }

        }

        Glide.with(imageView.getContext())
                .load(imagePath)
                .signature(new ObjectKey(hash))
                .dontTransform()
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        callback.onLoaded(true, resource, ImageObject.this);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        callback.onLoaded(false, null, ImageObject.this);
                    }

                    @Override
                    public void onLoadCleared(Drawable resource) {
                        // Clear the image view if it still shows the cleared drawable
                        if(imageViewWeakReference.get() != null) {
                            AppExecutors.getInstance().mainThread().execute(() -> {
                                final ImageView _imageView = imageViewWeakReference.get();
                                if (_imageView != null && _imageView.getDrawable() == resource) {
                                    _imageView.setImageDrawable(null);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * A successful save hands the new path to ContentManager to update the object and continue the
     * thumbnail load. A failure reports false directly to the callback.
     */
    private void requestDownloadOfImage(final OnLoadThumbnailCBN callback, final ImageView imageView){
        ContentFileRepository.SaveImageToFileCallback cb = new ContentFileRepository.SaveImageToFileCallback() {
            @Override
            public void onSuccess(String savedFile) {
                Get.get(ContentManager.class).updateBlueprintPathAndThumbnailForImage(ImageObject.this, savedFile, callback, imageView);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onLoaded(false, null, false, ImageObject.this);
            }
        };

        // Only GIF, import, painting and image types start a download. Any other type leaves the
        // switch without a download and without invoking the callback.
        switch(imageType){
            case ImageTypeGif:
                Get.get(ContentFileRepository.class).downloadGifImage(imageId, cb);
                break;
            case ImageTypeImport:
            case ImageTypePainting:
            case ImageTypeImage:
                // PNG downloads receive the stored url, whereas GIF downloads use the id alone.
                Get.get(ContentFileRepository.class).downloadPngImage(imageId, url, cb);
                break;
            default:
                break;
        }
    }

    // Product types

    public boolean isFromImport(){
        return (originType == OriginType.IMPORT_PNG_REAR || originType == OriginType.IMPORT_PNG_FRONTAL);
    }

    public boolean isFromCommunity(){
        return (originType == OriginType.COMMUNITY_PNG);
    }

    public boolean isFromDraw(){
        return (originType == OriginType.CANVAS_32 || originType == OriginType.CANVAS_64 || originType == OriginType.CANVAS_96);
    }

    public boolean isFromLibrary(){
        return (originType == OriginType.LIBRARY_GIF || originType == OriginType.LIBRARY_PNG);
    }

    /**
     * -1 is treated like null, so both mean the image has not been posted to the community.
     */
    public boolean imageWasShared(){
        return (communityImageEntryId!=null && communityImageEntryId!=-1);
    }

    /**
     * Frontal imports are excluded even though they are user creations, and an image can be shared
     * only once.
     */
    public boolean isShareable(){
        return (isUserCreation() && (originType!=OriginType.IMPORT_PNG_FRONTAL) && !imageWasShared());
    }

    /**
     * Draw canvases and both import origins make up user creations. Library and community images
     * are excluded.
     */
    public boolean isUserCreation(){
        return (isFromDraw() || isFromImport());
    }

    // Timelapse

    public List<Bitmap> getTimelapseArray(){
        // Frames are looked up by image id in the repository, not through timelapsePath.
        return Get.get(ContentFileRepository.class).loadTimelapseArray(imageId);
    }

    public int getCanvasSize(){
        // Maps each canvas origin to its edge size. Every non-canvas origin returns -1, for
        // example CANVAS_64 gives 64 and LIBRARY_PNG gives -1.
        switch(originType){
            case CANVAS_32:
                return 32;
            case CANVAS_64:
                return 64;
            case CANVAS_96:
                return 96;
            default:
                return -1;
        }
    }

    public int getHashCode(){
        return hash;
    }

    public void setHash(int hash){
        this.hash = hash;
    }


    // JSON content specifications
    public static class ImageJsonSpecificationCBN {

        @SerializedName("id") public String id;

        @SerializedName("content_type")   public String contentType;
        @SerializedName("size")           public Integer pixelCount;
        @SerializedName("gif")            public boolean gif;
        /**
         * The feed sends free as a string. The transient boolean next to it is skipped by Gson, so
         * it stays false until code sets it, for example from freeString.
         */
        @SerializedName("free")           public String freeString;
        public transient boolean free;
        @SerializedName("release_date")   public Date releaseDate;
        @SerializedName("tags")           public List<String> tags;

    }

    /**
     * The PBN entry format uses different keys from the CBN one, such as "date" for the release
     * date, "extra_tags" for tags and "tex" for the texture flag.
     */
    public static class ImageJsonSpecificationPBN {
        @SerializedName("id") public String id;
        @SerializedName("free") public Boolean free;
        @SerializedName("date") public Date releaseDate;
        @SerializedName("extra_tags") public List<String> tags;
        @SerializedName("size") public Integer size;
        @SerializedName("tex") public Boolean texture;
    }

    /**
     * A gallery groups PBN painting entries under a title id, a default title and a color string,
     * all read straight from JSON.
     */
    public static class GalleryJsonSpecification {
        @SerializedName("title_id") public String title_id;
        @SerializedName("title_default") public String title_default;
        @SerializedName("id") public String id;
        @SerializedName("color") public String color;
        @SerializedName("paintings") public List<ImageObject.ImageJsonSpecificationPBN> paintings;
    }

}
