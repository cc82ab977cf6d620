/*
 * Defines the image database access layer as an abstract class whose abstract members query,
 * insert, update and delete images, their progress, community and library records, tags and tag
 * relations. A few concrete methods combine them into multi-step writes: they insert the base
 * image row first and then attach dependent records keyed by the same image id. Tags are resolved
 * to ids through insertTag's return value, with a fallback by name or by getTagId. Completed-image
 * counting is split into slices of 500 ids, each sent to the package-private query.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database.DAO;

import androidx.lifecycle.LiveData;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.OriginType;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.CommunityImageModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.ImageModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.ImageProgressModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.ImageTagRelation;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.LibraryImageModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.TagModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.UnsupportedImageModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.QueryObjects.ImageIdHolder;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.QueryObjects.TagImageCount;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.Mediators.LibraryImageObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class ImageManagementDAO {

    /**
     * Column list for queries joining images, image_progress and community_images. updated_at and
     * created_at are qualified with the images table because image_progress also has an
     * updated_at, which is exposed separately as last_modified. The community id comes back as
     * community_image_id.
     */
    private static final String IMAGE_OBJECT_PROJECTION = "images.image_id, origin_type, image_type, blueprint_path, thumbnail_path," +
            "timelapse_path, progress_path, pixel_count, remote_image_id, url, free, completed, image_progress_id, release_date, completed_at, " +
            "images.updated_at, images.created_at, image_progress.updated_at as last_modified, community_images.image_community_id as community_image_id ";

    /**
     * Stores a downloaded community image as an import-type image under localImageId. It then
     * links the image to its community id and url and attaches each tag. A null tag list adds only
     * the image and the link.
     */
    public void insertSocialImage(SocialImage image, String localImageId, String imagePath){
        ImageModel newImage = new ImageModel();
        newImage.imageId = localImageId;
        newImage.blueprintPath = imagePath;
        newImage.imageType = ImageType.ImageTypeImport;
        newImage.originType = OriginType.COMMUNITY_PNG;
        insert(newImage);

        insertCommunityImageModel(image.imageId, localImageId, image.url);

        if(image.tags != null){
            for(String tagName : image.tags){
                // A return of -1 is treated as the tag not being newly added, so the relation is
                // made by tag name through the other overload instead of by id.
                long newId = insertTag(tagName);

                if(newId != -1){
                    insertTagRelation(localImageId, newId);
                } else {
                    insertTagRelation(localImageId, tagName);
                }
            }
        }
    }

    /**
     * Registers a community image known only by id and thumbnail url. It does nothing when a
     * community record already points at localImageId, so repeated calls add no second link or
     * progress record. An image row is created only when none exists for the id, so an existing
     * row keeps its own type and paths.
     */
    public void insertSocialImageStub(String communityImageId,
                                      String localImageId,
                                      String imageThumbnailUrl){
        CommunityImageModel existingImageModel = getCommunityImageFromLocalImageIdSynchronous(localImageId);
        if(existingImageModel != null){
            return;
        }

        ImageObject originalImage = getImageSynchronous(localImageId);
        if(originalImage == null){
            ImageModel newImage = new ImageModel();
            newImage.imageId = localImageId;
            newImage.imageType = ImageType.ImageTypeImage;
            newImage.originType = OriginType.COMMUNITY_PNG;
            insert(newImage);
        }

        insertCommunityImageModel(communityImageId, localImageId, imageThumbnailUrl);

        insertProgressWithCompletion(localImageId);
    }

    /**
     * Each image is written with insertOrIgnore. When that returns -1 the image is skipped
     * entirely, so its library record and tag relations are written only when the image row is
     * first added.
     */
    public void insertLibraryImages(List<LibraryImageObject> images){
        // One model is reused for every image. Only the four fields set in the loop change between
        // rows; the rest keep the values they had when the model was created.
        ImageModel newImage = new ImageModel();
        // Tag-name-to-id cache that lives for this call only, so a tag shared by many images is
        // resolved once. For example, if two images carry "animals", the first resolves it (say to
        // 7) through insertTag or getTagId, and the second reads 7 from here.
        HashMap<String, Long> currentLibraryTags = new HashMap<>();
        for(LibraryImageObject image : images){
            newImage.imageId = image.imageId;
            // Gif images get the library GIF origin; every other type, a null one included, gets
            // the library PNG origin.
            newImage.originType = image.imageType == ImageType.ImageTypeGif ? OriginType.LIBRARY_GIF : OriginType.LIBRARY_PNG;
            newImage.imageType = image.imageType;
            newImage.pixelCount = image.pixelCount;
            long newId = insertOrIgnore(newImage);
            if(newId == -1){
                continue;
            }
            insertLibraryImageModel(image.imageId, image.free, image.releaseDate);
            for (String tag : image.tags){
                long tagId;

                Long cachedTagId = currentLibraryTags.get(tag);
                if(cachedTagId != null){
                    tagId = cachedTagId;
                } else {
                    tagId = -1;
                }
                if(tagId == -1){
                    // A -1 from insertTag means the tag was not newly added, so its existing id is
                    // looked up by name; the int from getTagId widens to long before caching.
                    tagId = insertTag(tag);
                    if(tagId == -1){
                        tagId = getTagId(tag);
                    }
                    currentLibraryTags.put(tag, tagId);
                }
                //Insert the relationship
                insertTagRelation(image.imageId, tagId);
            }
        }
    }

    /**
     * Creates only the image row for a locally imported file; no progress, library or tag record
     * is added here.
     */
    public void insertImportImage(String imageId, OriginType originType, String filePath){
        ImageModel newImage = new ImageModel();
        newImage.imageId = imageId;
        newImage.blueprintPath = filePath;
        newImage.imageType = ImageType.ImageTypeImport;
        newImage.originType = originType;
        insert(newImage);
    }

    /**
     * Queries slices of at most 500 ids and sums the counts; an empty list runs no query and
     * returns 0. For example, 1200 ids are queried as slices 0–500, 500–1000 and 1000–1200, the
     * last one clipped by Math.min.
     */
    public int getCountCompletedImagesByIdList(List<String> imageIds){
        int total = 0;
        int batchSize = 500;

        for(int i = 0; i < imageIds.size(); i += 500){
            total += queryCountCompletedImagesByIdList(imageIds.subList(i, Math.min(i + batchSize, imageIds.size())));
        }

        return total;
    }

    /**
     * Counts one slice; here it is called only from getCountCompletedImagesByIdList, which keeps
     * each list to at most 500 ids.
     */
    @Deprecated
    abstract int queryCountCompletedImagesByIdList(List<String> imageIds);

    // Images -Insert
    public abstract void insert(ImageModel... image);

    public abstract void insert(CommunityImageModel... image);

    public abstract void insert(LibraryImageModel... image);

    public abstract void insert(ImageProgressModel... progress);

    public abstract void insert(TagModel... tag);

    public abstract void insert(ImageTagRelation... imageTagRelation);

    public abstract void insert(UnsupportedImageModel... unsupportedImageModel);

    /**
     * insertLibraryImages reads a -1 result as the row not being inserted and skips the rest of
     * that image's writes.
     */
    public abstract long insertOrIgnore(ImageModel image);

    //Images - modify
    public abstract void updateProgressThumbnailPath(String imageId, String thumbnailUrl);

    public abstract void updateProgressThumbnailPathAndProgress(String imageId, String thumbnailPath, String progressPath, boolean completed, Date completedAt);

    public abstract void updateProgressFilePath(String imageId, String progressFilePath);

    public abstract void updateTimelapsePath(String imageId, String timelapsePath);

    public abstract void updateAsCompleted(String imageId);

    public abstract void updateBlueprintPath(String imageId, String blueprintPath);

    public abstract void updateUrlForImage(Long imageId, String remoteId);

    //Images - Queries
    public abstract LiveData<ImageObject> getImage(String imageId);

    public abstract boolean imageExists(String imageId);

    public abstract ImageObject getFirstAvailableImage(String excludedImageId);

    public abstract ImageObject getFirstAvailableImageWithTag(String excludedImageId, long tagId);

    public abstract ImageObject getFirstAvailableFreeImage(String excludedImageId);

    public abstract ImageObject getFirstAvailableFreeImageWithTag(String excludedImageId, long tagId);

    public abstract LiveData<List<ImageObject>> getMyWorks();

    public abstract LiveData<List<ImageObject>> getShareableImages();

    public abstract LiveData<List<ImageObject>> getDrawingImages();

    public abstract LiveData<List<ImageObject>> getImportedImages();

    public abstract int getImportedImagesCountById(String imageId);

    public abstract int getCompletedCount();

    public abstract LiveData<List<ImageObject>> getCompletedImages();

    public abstract LiveData<List<ImageObject>> getNewImages(Date startDate, Date endDate);

    public abstract int getNewImagesCount(Date startDate, Date endDate);

    public abstract List<ImageObject> getCompletedImagesForFirstSync();

    public abstract List<ImageObject> getCompletedImagesSynchronous();

    public abstract LiveData<List<ImageObject>> getUnfinishedImages();

    public abstract LiveData<List<ImageObject>> getLibraryImagesWithTag(String tagName, Date date);

    public abstract Integer getUnfinishedImagesCount();

    public abstract Integer getSharedImagesCount();

    public abstract int getDrawingsCount();

    /**
     * insertSocialImageStub reads a null result as no image row for the id and creates one.
     */
    public abstract ImageObject getImageSynchronous(String imageId);

    public abstract List<ImageObject> getImagesByRemoteId(String imageId);

    public abstract List<UnsupportedImageModel> getUnsupportedCollectionSynchronous();

    //Community image model
    public abstract CommunityImageModel getCommunityImageFromLocalImageIdSynchronous(String imageId);

    public abstract void insertCommunityImageModelOrIgnore(String imageCommunityId, String imageId, String url);

    public abstract void insertCommunityImageModel(String imageCommunityId, String imageId, String url);

    public abstract void updateCommunityImageModel(String imageCommunityId, String imageId, String url);

    public abstract void removeCommunityImageModel(String imageId);

    //Library image model
    public abstract void insertLibraryImageModel(String imageId, boolean free, Date releaseDate);

    //Image deletion
    public abstract void removeUnsupportedImage(String imageId);

    public abstract void backupAllProgress();

    public abstract void applyBackupProgress();

    public abstract void clearAllBackupProgress();

    public abstract void removeUnsupportedImage(String imageId, boolean deleteFile);

    //Image deletion
    public abstract void deleteImage(String imageId);

    public abstract void deleteImages(List<ImageIdHolder> imageIds);

    public abstract void deleteImagesByRemoteId(String remoteImageId);

    //Tag management
    public abstract void removeAllTags();

    public abstract void removeAllImages();

    public abstract void deleteAllImageProgress();

    public abstract void deleteImageProgress(String imageId);

    public abstract void removeAllUnsupportedImages();

    public abstract List<UnsupportedImageModel> getUnsupportedLibraryCollectionSynchronous();


    /**
     * Both tag-attaching paths above branch on a -1 result, falling back to a link by name or to
     * getTagId.
     */
    public abstract long insertTag(String tag);

    public abstract int getTagId(String tagName);

    /** The id of the tag with this name, or null when there is none. */
    public abstract Integer getRandomTagImageByTagId(String tagName);

    /**
     * Links by tag name rather than by id; insertSocialImage uses it when insertTag yields -1.
     */
    public abstract void insertTagRelation(String imageId, String tagName);

    public abstract void insertTagRelation(String imageId, long tagId);

    public abstract List<TagImageCount> getImageCountPerTags();

    //Progress methods

    public abstract void resetCompletion(String imageId);

    public abstract void insertProgressWithProgressFile(String imageId, String filePath);

    public abstract void insertProgressWithCompletion(String imageId);

    public abstract void insertProgressWithThumbnail(String imageId, String thumbnailPath);

    public abstract void insertProgressWithThumbnailAndProgress(String imageId, String thumbnailPath, String progressPath, boolean completed, Date completedAt);

    public abstract void insertProgressWithTimelapse(String imageId, String timelapsePath);
}
