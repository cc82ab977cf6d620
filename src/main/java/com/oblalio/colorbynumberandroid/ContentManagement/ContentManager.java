/*
 * Fronts the app's picture library. It opens the Room image database, queues a move of pictures
 * from the older manager on a disk thread until that move succeeds, and hands most reads and
 * writes to a ContentRepository, while files go through a ContentFileRepository. Reads come back
 * as LiveData, and several helpers observe that LiveData once on the main thread, pass the first
 * value to a callback and then detach. Saves write the bitmap file first and update the stored
 * path only in the file callback. Picture kinds are told apart by id prefixes built in
 * ConventionRules and read back in StaticVerifier, and a SharedPreferences flag brackets progress
 * replacement so it can be rolled back.
 */
package com.oblalio.colorbynumberandroid.ContentManagement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.room.Room;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteImage;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.ContentRepository;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.OriginType;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.ImageManagementDatabase;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.UnsupportedImageModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Operations.MigrateFromOldManager;
import com.oblalio.colorbynumberandroid.ContentManagement.FileManagement.ContentFileRepository;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.Parameters.ImportCreationParameters;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.Parameters.ImportCreationParametersPBN;
import com.oblalio.colorbynumberandroid.DataManagement.ContentProvider;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.Consumer;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.google.common.collect.ImmutableList;
import com.google.gson.stream.JsonReader;

import java.time.Instant;
import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class ContentManager {

    private final ImageManagementDatabase imageDb;
    private final ContentRepository contentRepository;

    /**
     * Serves two roles: it is the stored schema version from which Room may rebuild the database
     * instead of migrating, and it is the value written to the "contentManager" preferences once
     * the old-manager migration succeeds.
     */
    public static final int ACCEPTABLE_MIGRATION_VERSION = 1;
    private final int LAST_MIGRATION_VERSION = 1;

    private final Context context;

    private final SharedPreferences sharedPreferences;

    /**
     * Builds the database under the name "db-image" and seeds it on first creation from a PBN or
     * CBN asset, depending on the app flavour. It registers the 2→3 migration and lets Room drop
     * and recreate the database when upgrading from version 1. initialSetup runs last, so a newly
     * built manager queues the migration check on the disk executor before returning.
     */
    public ContentManager(Context context) {
        this.context = context.getApplicationContext();
        if (AppInfo.isPBN()) {
            this.imageDb = Room.databaseBuilder(context, ImageManagementDatabase.class, "db-image")
                    .createFromAsset("db-image-pbn.db")
                    .addMigrations(ImageManagementDatabase.MIGRATION_2_3)
                    .fallbackToDestructiveMigrationFrom(ACCEPTABLE_MIGRATION_VERSION)
                    .build();
        } else {
            this.imageDb = Room.databaseBuilder(context, ImageManagementDatabase.class, "db-image")
                    .createFromAsset("db-image.db")
                    .addMigrations(ImageManagementDatabase.MIGRATION_2_3)
                    .fallbackToDestructiveMigrationFrom(ACCEPTABLE_MIGRATION_VERSION)
                    .build();
        }
        this.contentRepository = new ContentRepository(imageDb);
        sharedPreferences = context.getSharedPreferences("ImagesData", Context.MODE_PRIVATE);
        initialSetup();
    }

    /**
     * Takes a ready database and repository and never calls initialSetup, so no migration is
     * started.
     */
    public ContentManager(Context context, ImageManagementDatabase database, ContentRepository repository) {
        this.context = context.getApplicationContext();
        this.imageDb = database;
        this.contentRepository = repository;
        sharedPreferences = context.getSharedPreferences("ImagesData", Context.MODE_PRIVATE);
    }

    private void initialSetup(){
        migrateFromManagerIfNeeded();
    }

    // <--- MIGRATION METHODS ---!>

    private void setMigrationCompleted(){
        // Migration state lives in its own "contentManager" preferences file, apart from the
        // "ImagesData" file held in the field.
        SharedPreferences sharedPreferences = context.getSharedPreferences("contentManager", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("migrationVersion", ACCEPTABLE_MIGRATION_VERSION).apply();
    }

    private boolean migrationCompleted(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("contentManager", Context.MODE_PRIVATE);
        int manifestedMigrationVersion = sharedPreferences.getInt("migrationVersion", 0);
        // Any stored version at or above 1 counts as done. The default 0 means the marker was
        // never written, so the remote-config and repository check decides instead.
        if(manifestedMigrationVersion >= ACCEPTABLE_MIGRATION_VERSION){
            return true;
        }
        return oldImagesWereMigrated();
    }

    private void migrateFromManagerIfNeeded(){
        // The check and the migration both touch the database, so they run on the disk executor
        // rather than on the constructor's thread.
        AppExecutors.getInstance().diskIO().execute(() -> {
            if(migrationCompleted())
                return;
            boolean successful;
            if(AppInfo.isPBN()) {
                successful = MigrateFromOldManager.migratePBN(context, contentRepository);
            } else {
                successful = MigrateFromOldManager.migrateCBN(context, contentRepository);
            }
            // Only a successful migration writes the marker, so a failed one is tried again the
            // next time the full constructor runs.
            if(successful)
                setMigrationCompleted();
        });
    }

    /**
     * With the remote-config switch off, the old images count as migrated and the migration is
     * skipped. Otherwise MigrateFromOldManager decides from the repository.
     */
    public boolean oldImagesWereMigrated() {
        if(!ColoringRemoteConfig.getInstance().oldImagesMigrationRateEnabled())
            return true;
        return MigrateFromOldManager.oldImagesWereMigrated(context, contentRepository);
    }

    // <--- RETRIEVE DATA METHODS --- !>

    public LiveData<ImageObject> getImageObject(String imageId){
        return getImageObject(imageId, false);
    }

    public LiveData<ImageObject> getImageObject(String imageId, boolean synchronously){
        return contentRepository.getImageObjectByIdAsynchronous(imageId);
    }

    /**
     * Delivers the picture once to the callback and also returns the LiveData. A null id yields a
     * null callback and a LiveData already holding null. If the value is already loaded, the
     * callback runs at once; otherwise a one-shot observer passes on the first emitted value,
     * which can itself be null, and then detaches. observeForever must run on the main thread, so
     * this overload must be called from it.
     */
    public LiveData<ImageObject> getImageObject(String imageId, GetImageForIdCallback callback){
        if(imageId == null){
            callback.receive(null);
            return new MutableLiveData<ImageObject>(null);
        }

        LiveData<ImageObject> imageObjectLiveData = contentRepository.getImageObjectById(imageId);
        if(imageObjectLiveData.getValue() == null){
            imageObjectLiveData.observeForever(new Observer<ImageObject>(){
                @Override
                public void onChanged(final ImageObject imageObject) {
                    callback.receive(imageObject);
                    imageObjectLiveData.removeObserver(this);
                }
            });
        }else{
            callback.receive(imageObjectLiveData.getValue());
        }
        return imageObjectLiveData;
    }

    /**
     * Receives one value per request, and that value may be null.
     */
    public interface GetImageForIdCallback{
        void receive(ImageObject imageObject);
    }

    public LiveData<ImageObject> getImageObjectByHash(int hash){
        return contentRepository.getImageObjectByHash(hash);
    }

    /**
     * Returns a LiveData that gets the local repaint of a community picture, creating the repaint
     * when none exists. The callback may be null; its second argument is false when an existing
     * copy was found and true when one was created.
     */
    public LiveData<ImageObject> getOrCreateLocalImageForSocialImage(SocialImage socialImage, Bitmap image, LocalImageForSocialCreationCallback callback){
        String socialKey = ConventionRules.imageIdForCommunityImage(socialImage.imageId);

        MediatorLiveData<ImageObject> mediatorLiveData = new MediatorLiveData<>();

        contentRepository.imageExists(socialKey, imageExists -> {
            if(imageExists){
                // Observed on the main thread: a MediatorLiveData nobody observes never fires.
                AppExecutors.getInstance().mainThread().execute(() -> {
                    LiveData<ImageObject> localData = contentRepository.getImageObjectById(socialKey);
                    localData.observeForever(new Observer<ImageObject>(){
                        @Override
                        public void onChanged(ImageObject imageObject) {
                            if(callback != null)
                                callback.receive(imageObject, false);
                            localData.removeObserver(this);
                            mediatorLiveData.setValue(imageObject);
                        }
                    });
                });
            }else{
                // Creation starts on the main thread because createRepaintFromCommunityImage
                // attaches its observer with observeForever. The mediator receives only what the
                // new LiveData holds at that moment.
                AppExecutors.getInstance().mainThread().execute(() -> mediatorLiveData.setValue(createRepaintFromCommunityImage(socialImage, image, callback).getValue()));
            }
        });

        return mediatorLiveData;
    }

    /**
     * The returned LiveData gets the stored copy once the existence check finds it; it stays
     * empty for a community image with no local copy.
     */
    public LiveData<ImageObject> getImageObjectForSocialImage(SocialImage socialImage){
        String socialKey = ConventionRules.imageIdForCommunityImage(socialImage.imageId);

        MediatorLiveData<ImageObject> mediatorLiveData = new MediatorLiveData<>();
        contentRepository.imageExists(socialKey, imageExists -> {
            if(imageExists){
                // Observed on the main thread: the stored copy may not be loaded yet.
                AppExecutors.getInstance().mainThread().execute(() -> contentRepository.getImageObjectByIdAsynchronous(socialKey, mediatorLiveData::setValue));
            }
        });

        return mediatorLiveData;
    }

    /**
     * Unlike getImageObjectForSocialImage, the stored copy is added as a source, so every later
     * change to it is forwarded, and a missing copy is reported as null.
     */
    public LiveData<ImageObject> getLiveImageObjectForSocialImage(SocialImage socialImage){
        String socialKey = ConventionRules.imageIdForCommunityImage(socialImage.imageId);
        MediatorLiveData<ImageObject> mediatorLiveData = new MediatorLiveData<>();
        contentRepository.imageExists(socialKey, imageExists -> {
            if(imageExists){
                LiveData<ImageObject> localData = contentRepository.getImageObjectByIdAsynchronous(socialKey);
                // addSource must run on the main thread, while the existence callback may arrive
                // on another thread, hence the hop.
                AppExecutors.getInstance().mainThread().execute(() -> mediatorLiveData.addSource(localData, mediatorLiveData::setValue));
            }else{
                // setValue is only allowed on the main thread; postValue is used from any other
                // thread.
                if (Utils.isInMainThread())
                    mediatorLiveData.setValue(null);
                else
                    mediatorLiveData.postValue(null);
            }
        });

        return mediatorLiveData;
    }

    /* Repaint Management */

    public LiveData<ImageObject> createRepaintFromCommunityImage(SocialImage socialImage, Bitmap image, LocalImageForSocialCreationCallback callback){
        LiveData<ImageObject> imageObjectLiveData = contentRepository.createImageObjectForSocialImage(socialImage, image);
        imageObjectLiveData.observeForever(new Observer<ImageObject>(){
            @Override
            public void onChanged(final ImageObject imageObject) {
                imageObjectLiveData.removeObserver(this);
                if(callback!=null) callback.receive(imageObject, true);
            }
        });
       return imageObjectLiveData;
    }

    public LiveData<ImageObject> createRepaintFromCommunityImageSynchronous(SocialImage socialImage, Bitmap image){
      return contentRepository.createImageObjectForSocialImageSynchronous(socialImage, image);
    }

    public LiveData<List<LiveData<ImageObject>>> getMyWorks(){
        return contentRepository.getMyWorks();
    }

    /* Retrieve Images List for categories*/

    // Should not be called from main Thread...

    public List<ImageObject> getCompletedImagesSync(){
        // The repository call here is synchronous, so this guard fails fast with a
        // RuntimeException on the main thread instead of blocking the UI.
        if(Looper.myLooper() == Looper.getMainLooper()){
            throw new RuntimeException("Should not be called in main thread");
        }
        return contentRepository.getCompletedImagesSync();
    }

    public List<UnsupportedImageModel> getLibraryUnsupportedImages(){
        if(Looper.myLooper() == Looper.getMainLooper()){
            throw new RuntimeException("Should not be called in main thread");
        }
        return contentRepository.getLibraryUnsupportedImagesSync();
    }

    public LiveData<List<LiveData<ImageObject>>> getCompletedImages(){
        return contentRepository.getCompletedImages();
    }

    public LiveData<List<LiveData<ImageObject>>> getUnfinishedImages(){
        return contentRepository.getUnfinishedImages();
    }
    public LiveData<List<LiveData<ImageObject>>> getDrawingImages(){
        return contentRepository.getDrawingImages();
    }
    public LiveData<List<LiveData<ImageObject>>> getImagesWithTag(String tag){
        return contentRepository.getImagesWithTag(tag);
    }

    public LiveData<List<LiveData<ImageObject>>> getShareableImages(){
        return contentRepository.getShareableImages();
    }

    /**
     * Builds the list uploaded on the first account sync. A shared picture contributes its remote
     * id and URL, once per remote id. Any other picture contributes its library id if it comes
     * from the library and is skipped otherwise. Every entry is stamped with the time of this
     * call.
     */
    public List<RemoteImage> getCompletedImagesForFirstSync(){
        List<RemoteImage> completedImages = new ArrayList<>();

        HashMap<String, Integer> existingImagesRemoteIds = new HashMap<>();
        List<ImageObject> localImages = contentRepository.getAllCompletedImages();

        for (ImageObject localImage: localImages) {
            RemoteImage image = new RemoteImage();
            // The map acts as a set of remote ids. Example: two completed non-library pictures
            // both shared as "r1" give one entry, because the second falls through to the library
            // test and is skipped. A library picture repeating "r1" is sent by its library id
            // instead.
            if(localImage.imageWasShared() && !existingImagesRemoteIds.containsKey(localImage.remoteImageId)) {
                image.setImageId(localImage.remoteImageId);
                image.setUrl(localImage.url);
                existingImagesRemoteIds.put(localImage.remoteImageId, 1);
            } else if (!localImage.isFromLibrary()) continue;
            else {
                image.setLibraryId(localImage.imageId);
            }

            image.setCompletedAt(Date.from(Instant.now()).getTime());
            completedImages.add(image);
        }

        return completedImages;
    }

    public Integer getSharedImagesCount(){
        return contentRepository.getSharedImagesCount();
    }

    public Integer getUnfinishedImagesCount(){
        return contentRepository.getUnfinishedImagesCount();
    }

    public LiveData<List<LiveData<ImageObject>>> getImportedImages(){
        return contentRepository.getImportedImages();
    }

    public int getImportedImagesCountById(String remoteImageId) {
        return contentRepository.getImportedImageCountById(remoteImageId);
    }

    /**
     * While the drawing list LiveData has no value, the repository's own count LiveData is
     * returned. Once the list has loaded, a new LiveData carries its size. getDrawingImages is
     * called anew at each use, so the size comes from whatever that call returns.
     */
    public LiveData<Integer> getDrawingCount() {
        MediatorLiveData<Integer> result = new MediatorLiveData<>();

        if(getDrawingImages() == null || getDrawingImages().getValue() == null)
            return contentRepository.getDrawingsCount();

        if (Utils.isInMainThread())
            result.setValue(getDrawingImages().getValue().size());
        else
            result.postValue(getDrawingImages().getValue().size());
        return result;
    }

    /*
     *   Draw Management
     *
     * */
    public LiveData<ImageObject> generateNewDrawEntry(Integer canvasSize, final Consumer<String> callback){
        OriginType drawType = OriginType.canvasTypeForSize(canvasSize);
        while(true){
            String imageId = ConventionRules.newImageIdForCanvas(canvasSize);
            try{
                contentRepository.createImageObjectForDraw(imageId, drawType);
                callback.consume(imageId);
                return getImageObject(imageId, false);
            }catch (SQLiteConstraintException ignore){ }
        }
    }

    public int getCompletedCount() {
        return contentRepository.getCompletedCount();
    }

    public LiveData<ImageObject> getFirstRelatedImage(ImageObject originObject){
        return contentRepository.getFirstRelatedAvailableImage(originObject);
    }

    public boolean imageExistsForSocialImage(SocialImage socialImage){
        return contentRepository.imageExistsForSocialImage(socialImage);
    }

    public ImageObject createTemporaryImageForIntroduction(String imageId){
        return contentRepository.createImageObjectForIntroduction(imageId);
    }

    public void updateBlueprintPathForImage(ImageObject imageObject, String blueprintPath){
        contentRepository.updateBlueprintPathForImage(imageObject, blueprintPath);
    }

    public void updateBlueprintPathAndThumbnailForImage(ImageObject imageObject, String blueprintPath, ImageObject.OnLoadThumbnailCBN onLoadThumbnailCBN, ImageView imageView){
        contentRepository.updateBlueprintPathAndThumbnailForImage(imageObject, blueprintPath, onLoadThumbnailCBN, imageView);
    }


    /*
    *
    *   HIGH LEVEL Interactions Methods
    *
    * */
    /* Draw - specific image management */

    public void saveDraw(String imageId, Bitmap newDraw, SaveImageCallback callback){
        // The bitmap is written first. Only once the file exists is its path stored for the
        // drawing, and then the caller is told. A write failure leaves the stored path untouched.
        Get.get(ContentFileRepository.class).saveBaseImageToFile(new ContentFileRepository.SaveImageToFileParameters(newDraw, imageId, ImageType.ImageTypeDrawing), new ContentFileRepository.SaveImageToFileCallback() {
            @Override
            public void onSuccess(String savedPath) {
                contentRepository.updatePathForDrawImage(imageId, savedPath);
                callback.onSuccess();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        });
    }

    /**
     * Writes a thumbnail of the current painting and records its path. An empty LiveData or a
     * missing id returns at once without calling the callback. The last argument is true exactly
     * when a callback is given, and a null callback is allowed on both outcomes.
     */
    public void saveProgressThumbnail(LiveData<ImageObject> imageObject, Bitmap progressThumbnail, SaveImageCallback callback){
        if (imageObject==null || imageObject.getValue()==null || imageObject.getValue().imageId == null) return;
        boolean async = callback == null ? true : false;
        Get.get(ContentFileRepository.class).saveProgressThumbnailToFile(
                new ContentFileRepository.SaveImageToFileParameters(progressThumbnail, imageObject.getValue().imageId, imageObject.getValue().getImageType()),
                new ContentFileRepository.SaveImageToFileCallback() {
                    @Override
                    public void onSuccess(String savedPath) {
                        // The row is updated only when the path differs from the stored one, so
                        // repeated saves to the same file avoid a database write.
                        if(imageObject.getValue().thumbnailPath == null || !imageObject.getValue().thumbnailPath.equals(savedPath))
                            contentRepository.updateProgressThumbnailForImage(imageObject.getValue(), savedPath);
                        if(callback!=null) callback.onSuccess();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        if(callback!=null) callback.onFailure(exception);
                    }
                },
                !async);
    }

    /**
     * Follows the same flow as saveProgressThumbnail for one timelapse frame: the stored timelapse
     * path changes only when the file callback returns a different path.
     */
    public void saveTimelapseStep(LiveData<ImageObject> imageObject, Bitmap timelapseStep, SaveImageCallback callback){
        if (imageObject==null || imageObject.getValue()==null || imageObject.getValue().imageId == null) return;
        boolean async = callback == null ? true : false;
        Get.get(ContentFileRepository.class).saveTimelapseStep(
                new ContentFileRepository.SaveImageToFileParameters(timelapseStep, imageObject.getValue().imageId, imageObject.getValue().getImageType()),
                new ContentFileRepository.SaveImageToFileCallback() {
                    @Override
                    public void onSuccess(String savedPath) {
                        if(imageObject.getValue().timelapsePath == null || !imageObject.getValue().timelapsePath.equals(savedPath))
                            contentRepository.updateTimelapsePathForImage(imageObject.getValue(), savedPath);
                        if(callback!=null) callback.onSuccess();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        if(callback!=null) callback.onFailure(exception);
                    }
                },
                !async);
    }

    /**
     * Follows the same flow as saveProgressThumbnail for the progress file: the progress path is
     * stored only when it is new or has changed.
     */
    public void saveProgress(LiveData<ImageObject> imageObject, Bitmap progress, SaveImageCallback callback){
        if (imageObject==null || imageObject.getValue()==null || imageObject.getValue().imageId == null) return;
        boolean async = callback == null ? true : false;

        Get.get(ContentFileRepository.class).saveProgressFile(
                new ContentFileRepository.SaveImageToFileParameters(progress, imageObject.getValue().imageId, imageObject.getValue().getImageType()),
                new ContentFileRepository.SaveImageToFileCallback() {
                    @Override
                    public void onSuccess(String savedPath) {
                        if(imageObject.getValue().progressPath == null || !imageObject.getValue().progressPath.equals(savedPath))
                            contentRepository.updateProgressFileForImage(imageObject.getValue(), savedPath);
                        if(callback!=null) callback.onSuccess();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        if(callback!=null) callback.onFailure(exception);
                    }
                },
                !async);
    }

    public interface SaveImageCallback {
        void onSuccess();
        void onFailure(Exception exception);
    }

    /**
     * Removes only the database record and leaves the files alone, unlike the ImageObject
     * overload.
     */
    public void deleteImage(String imageId){
        if(imageId == null) return;
        contentRepository.deleteImage(imageId);
    }

    /**
     * Broadcasts "deletedImage" with the id before anything is removed. A library picture keeps
     * its record and only loses its progress. Any other picture loses both its record and the
     * files for its image type.
     */
    public void deleteImage(ImageObject imageObject){
        if(imageObject==null) return;
        Intent intent = new Intent("deletedImage");
        intent.putExtra("imageId", imageObject.getImageID());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if(imageObject.isFromLibrary()){
            deleteProgressForImage(imageObject);
            return;
        }
        contentRepository.deleteImage(imageObject.imageId);
        Get.get(ContentFileRepository.class).deleteImageFiles(imageObject.imageId, imageObject.imageType);
    }

    /**
     * Reads the LiveData's value on the disk thread and does nothing if the value is empty at that
     * moment.
     */
    public void deleteImage(LiveData<ImageObject> imageObject){
        // Avoid calling from main thread
        AppExecutors.getInstance().diskIO().submit(() -> {
            if(imageObject.getValue() == null) return;
            deleteImage(imageObject.getValue());
        });
    }

    /**
     * The community id is turned into the local repaint id before the progress rows and files are
     * removed.
     */
    public void deleteProgressForSocialImage(SocialImage socialImage) {
        AppExecutors.getInstance().diskIO().submit(() -> {
            String imageId = ConventionRules.imageIdForCommunityImage(socialImage.imageId);
            contentRepository.deleteImageProgress(imageId);
            Get.get(ContentFileRepository.class).deleteProgressFiles(imageId);
        });
    }

    public void deleteProgressForImage(ImageObject imageObject){
        AppExecutors.getInstance().diskIO().submit(() -> {
            if(imageObject!=null && imageObject.imageId != null){
                contentRepository.deleteImageProgress(imageObject.imageId);
                Get.get(ContentFileRepository.class).deleteProgressFiles(imageObject.imageId);
            }
        });
    }

    /**
     * Unlike the ImageObject overload, this also passes deleteProgressFiles whether the picture is
     * of the PBN type.
     */
    public void deleteProgressForImage(LiveData<ImageObject> imageObject){
        // Avoid calling from main thread
        AppExecutors.getInstance().diskIO().submit(() -> {
            if(imageObject!=null && imageObject.getValue()!=null){
                if(imageObject.getValue().imageId != null){
                    contentRepository.deleteImageProgress(imageObject.getValue().imageId);
                    Get.get(ContentFileRepository.class).deleteProgressFiles(imageObject.getValue().imageId, imageObject.getValue().isPBNImageType());
                }
            }
        });
    }

    /**
     * Copies a drawing's files to the repaint id of the given community picture, registers that
     * picture with the copied base image, marks it completed and hands its LiveData to
     * resultCallback. A file-copy failure gives resultCallback null. An empty source LiveData
     * returns without calling it at all.
     */
    public void cloneDrawImageAsImported(LiveData<ImageObject> targetImageLiveData, SocialImage socialImage, Consumer<LiveData<ImageObject>> resultCallback){
        if (targetImageLiveData==null || targetImageLiveData.getValue()==null || targetImageLiveData.getValue().imageId == null) return;
        String newImageId = ConventionRules.imageIdForCommunityImage(socialImage.imageId);
        Get.get(ContentFileRepository.class).cloneDrawFilesToImported(
                targetImageLiveData.getValue().imageId,
                newImageId,
                new ContentFileRepository.CloneDrawToImportedCallback() {
                    @Override
                    public void onSuccess(String baseImagePath) {
                        contentRepository.registerSocialImage(socialImage, baseImagePath, new Runnable() {
                            @Override
                            public void run() {
                                // Apply as completed
                                contentRepository.unsafeUpdateAsCompleted(newImageId);
                                resultCallback.consume(contentRepository.getImageObjectByIdAsynchronous(newImageId));
                            }
                        });
                    }
                    @Override
                    public void onFailure(Exception exception) {
                        resultCallback.consume(null);
                    }
                }
        );
    }

    /**
     * Makes a new drawing of the same canvas size and copies the source's files into it. The retry
     * loop mirrors generateNewDrawEntry, and break leaves it once the row is created and the copy
     * has started. The callback gets null when copying fails, while an empty source LiveData
     * returns without calling it.
     */
    public void cloneDraw(LiveData<ImageObject> targetImageLiveData, CloneImageCallback callback){
        if (targetImageLiveData==null || targetImageLiveData.getValue()==null || targetImageLiveData.getValue().imageId == null) return;

        int canvasSize = targetImageLiveData.getValue().getCanvasSize();
        OriginType drawType = OriginType.canvasTypeForSize(canvasSize);
        while(true){
            String imageId = ConventionRules.newImageIdForCanvas(canvasSize);
            try{
                contentRepository.createImageObjectForDraw(imageId, drawType);
                Get.get(ContentFileRepository.class).cloneDrawFiles(
                        targetImageLiveData.getValue().imageId,
                        imageId,
                        new ContentFileRepository.CloneDrawCallback() {
                            @Override
                            public void onSuccess(String baseImagePath, String timelapsePath) {
                                LiveData<ImageObject> imageObjectLiveData = contentRepository.getImageObjectByIdAsynchronous(imageId);
                                // The new row may not be loaded when the copy finishes, so the
                                // observer waits for a non-null object, then stores both paths and
                                // lets the repository complete the callback.
                                imageObjectLiveData.observeForever(new Observer<ImageObject>() {
                                    @Override
                                    public void onChanged(ImageObject imageObject) {
                                        if(imageObject != null){
                                            contentRepository.updateBlueprintPathAndTimelapseForImage(imageObject, baseImagePath, timelapsePath, callback);
                                            imageObjectLiveData.removeObserver(this);
                                        }
                                    }
                                });
                            }
                            @Override
                            public void onFailure(Exception exception) {
                                callback.receive(null);
                            }
                        }
                );
                break;
            }catch (SQLiteConstraintException ignore){ }
        }
    }

    public void setCompletedImage(ImageObject imageObject){
        setCompletedImage(imageObject, true);
    }

    /**
     * Only completion broadcasts "completedImage"; marking a picture not completed updates the
     * repository without a broadcast.
     */
    public void setCompletedImage(ImageObject imageObject, boolean isCompleted){
        if(isCompleted){
            Intent intent = new Intent("completedImage");
            intent.putExtra("imageId", imageObject.getImageID());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        contentRepository.setCompletedImage(imageObject, isCompleted);
    }
    public void setCompletedImage(LiveData<ImageObject> imageObject){
        setCompletedImage(imageObject, true);
    }

    public void setCompletedImage(LiveData<ImageObject> imageObject, boolean isCompleted){
        if (imageObject==null || imageObject.getValue()==null || imageObject.getValue().imageId == null) return;
        setCompletedImage(imageObject.getValue(), isCompleted);
    }

    public void setSharedImage(LiveData<ImageObject> imageObject, SocialImage socialImage){
        if (imageObject==null || imageObject.getValue()==null || imageObject.getValue().imageId == null) return;
        contentRepository.setSharedImage(imageObject, socialImage);
    }

    public void resetSharedStatus(LiveData<ImageObject> imageObject){
        if (imageObject==null || imageObject.getValue()==null || imageObject.getValue().imageId == null) return;
        // The reset runs on the disk executor, which receives the LiveData as is and reads it
        // there.
        AppExecutors.getInstance().diskIO().submit(() -> contentRepository.resetSharedImage(imageObject));
    }

    /**
     * Receives the cloned picture, or null when copying its files fails.
     */
    public interface CloneImageCallback {
        void receive(ImageObject imageObject);
    }

    /*
    *
    *   Import Image Functions
    *
    * */

    public LiveData<ImageObject> createImportImageCBN(
            ImportCreationParameters parametersData,
            CreateImportImageCallback callback
    ) {
        // Creates an imported colour-by-number picture from the bitmap. The front camera gives
        // IMPORT_PNG_FRONTAL and an id like "import_FrontCamera_<millis>"; the rear camera gives
        // IMPORT_PNG_REAR and "import_<millis>". The LiveData is returned at once, and the
        // callback later gets the first non-null object with savedLocalCopy true.
        Bitmap bitmap = parametersData.getBitmap();
        boolean isFrontal = parametersData.isFrontal();
        OriginType type = (isFrontal) ? OriginType.IMPORT_PNG_FRONTAL : OriginType.IMPORT_PNG_REAR;
        String imageId = ConventionRules.imageIdForImportImage(isFrontal);

        LiveData<ImageObject> data = contentRepository.createImageObjectForImportImageCBN(
                imageId,
                type,
                bitmap);

        // observeForever needs the main thread, so the observer is attached there. The callback
        // and the detach are posted once more, so they run after the current change has been
        // dispatched.
        AppExecutors.getInstance().mainThread().execute(() -> {
            data.observeForever(new Observer<ImageObject>() {
                @Override
                public void onChanged(ImageObject imageObject) {
                    if(imageObject != null) {
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            if(callback != null) {
                                callback.onComplete(data.getValue(), true);
                            }
                            data.removeObserver(this);
                        });
                    }
                }
            });
        });

        return data;
    }

    public LiveData<ImageObject> createImportImagePBN(
            ImportCreationParametersPBN parametersData,
            CreateImportImageCallback callback
    ) {
        // Works like the CBN path but also stores the borders bitmap and the colour list from the
        // parameters.
        Bitmap bitmap = parametersData.getBitmap();
        Bitmap bordersBitmap = parametersData.getBorders();
        JSONArray pbnColors = parametersData.getColorsArray();
        boolean isFrontal = parametersData.isFrontal();
        OriginType type = (isFrontal) ? OriginType.IMPORT_PNG_FRONTAL : OriginType.IMPORT_PNG_REAR;
        String imageId = ConventionRules.imageIdForImportImage(isFrontal);

        LiveData<ImageObject> data = contentRepository.createImageObjectForImportImagePBN(
                imageId,
                type,
                bitmap,
                bordersBitmap,
                pbnColors);

        // As for CBN, the callback waits for the first non-null object.
        AppExecutors.getInstance().mainThread().execute(() -> {
            data.observeForever(new Observer<ImageObject>() {
                @Override
                public void onChanged(ImageObject imageObject) {
                    if(imageObject != null) {
                        if(callback != null) callback.onComplete(imageObject, true);
                        data.removeObserver(this);
                    }
                }
            });
        });

        return data;
    }

    /**
     * Both import paths shown pass true for savedLocalCopy.
     */
    public interface CreateImportImageCallback {
        void onComplete(ImageObject importedImage, boolean savedLocalCopy);
    }

    /* External content loading*/
    private void loadRemoteContent(Context context){
        // Downloads the gallery description. On success, the JSON is parsed and stored on the disk
        // executor, and the download is marked as succeeded.
        ContentProvider.getGalleryFromServer(context, new ContentProvider.JsonResponse() {
            @Override
            public void downloadSucceeded(JsonReader jsonReader) {
                AppExecutors.getInstance().diskIO().execute(() -> {
                    // A parse or store failure goes through downloadFailed, so it gets the same
                    // retry and the same failure mark as a failed download.
                    if (!contentRepository.loadImagesFromJson(jsonReader, context))
                        downloadFailed();
                    else
                        ContentProvider.markLastJsonAsSucceed(context);
                });
            }

            @Override
            public void downloadFailed() {
                // Retry once connectivity comes back
                ConnectivityObserver.runOnceWhenConnected(() -> {
                    loadRemoteContent(context);
                });
                ContentProvider.markLastJsonAsFailed(context);
            }

            // An unchanged gallery needs no work.
            @Override
            public void contentNotChanged() {

            }
        });
    }

    public void refreshRemoteContent(Context context){
        loadRemoteContent(context);
    }

    /*
     *
     * Config dependant sources *
     *
     * */

    public void unlockBonusContent(String contentId) {
        contentRepository.unlockBonusContent(contentId);
    }

    public LiveData<ImmutableList<String>> getLibraryTagList() {
        return contentRepository.getLibraryTagList();
    }

    public String getDrawHistoryPath(final String drawId) {
        return ContentFileManager.getDrawHistoryPath(context, drawId);
    }

    public void copyPartialProgress(String imageID) {
        ContentFileManager.copyPartialProgress(context, imageID);
    }


    /**
     * Key in the "ImagesData" preferences that stays true from prepareForTransaction until
     * commitTransaction runs, whether called directly or through revertTransaction.
     */
    private static final String IMAGES_TRANSACTION_IN_PROGRESS = "imagesTransactionInProgress";

    /**
     * True means a progress replacement was prepared but never committed or reverted, so the
     * caller can still revert it.
     */
    public boolean getTransactionState(){
        return sharedPreferences.getBoolean(IMAGES_TRANSACTION_IN_PROGRESS, false);
    }

    /**
     * Restores the backed-up progress, then commits, which drops the backups and clears the flag.
     * The restore must therefore come first.
     */
    public void revertTransaction() {
        contentRepository.deleteProgressAndApplyBackup();
        commitTransaction();
    }

    public void commitTransaction() {
        contentRepository.clearAllBackupProgress();
        sharedPreferences.edit().putBoolean(IMAGES_TRANSACTION_IN_PROGRESS, false).apply();
    }

    // Backs up the current progress before it gets replaced
    public boolean prepareForTransaction() {
        // The flag is set only after the backup succeeds. Any exception leaves the flag unset and
        // returns false.
        try {
            contentRepository.backupAllProgress();
            sharedPreferences.edit().putBoolean(IMAGES_TRANSACTION_IN_PROGRESS, true).apply();
            return true;
        } catch (Exception exp) {
            return false;
        }
    }

    /**
     * Deletes all progress, then inserts the remote entries that pass the filter, stopping at the
     * first failed insert. Any failure returns false with the earlier steps kept;
     * revertTransaction can then restore the backup taken by prepareForTransaction.
     */
    public boolean replaceImageProgress(List<RemoteImage> progressImages) {
        try {
            contentRepository.clearAllProgress();

            // Keeps an entry only if it has a library id or an image id, and a non-empty URL.
            // Example: {libraryId "a", url ""} is dropped, while {libraryId "", imageId "r1", url
            // "u"} is kept.
            List<RemoteImage> imagesLst = progressImages.stream()
                    .filter(obj -> (!obj.getLibraryId().isEmpty() || !obj.getImageId().isEmpty()) && obj.getUrl()!=null && !obj.getUrl().isEmpty())
                    .collect(Collectors.toList());
            
            for (RemoteImage image : imagesLst) {
                boolean imageInserted = contentRepository.insertRemoteImageAsObjectImage(image);
                if(!imageInserted) return false;
            }

        } catch (Exception exp) {
            return false;
        }

        return true;
    }

    /**
     * Any exception from the repository merge is reported as false.
     */
    public boolean mergeImageProgress(List<RemoteImage> imagesProgress) {
        try {
            contentRepository.mergeImageProgress(context, imagesProgress);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Builds the id for each kind of picture. StaticVerifier recognises the same prefixes, so the
     * two must change together.
     */
    public static class ConventionRules{
        public static String newImageIdForCanvas(int canvasSize){
            // Example: size 16 gives "draw_16_" followed by a random UUID; an id already in the
            // table is handled by the insert retry loops.
            return "draw_" + canvasSize + "_" + UUID.randomUUID().toString();
        }

        public static String imageIdForCommunityImage(String socialImageId) { return "repaint_" + socialImageId; }
        public static String imageIdForImportImage(boolean isFrontal){
            // The id is the current time in milliseconds, with "FrontCamera_" after the prefix for
            // front-camera pictures.
            return "import_" + ( isFrontal ? "FrontCamera_" : "") + (new Date()).getTime();
        }
    }

    public static class StaticVerifier{
        /**
         * Drawing ids must start with the prefix, while the other checks accept their marker
         * anywhere in the id.
         */
        public static boolean isCanvasImage(String imageID) { return imageID.startsWith("draw_"); }
        public static boolean isImportImage(String imageID) { return imageID.contains("import_"); }
        public static boolean isCommunityImage(String imageID) { return imageID.contains("repaint_");}
        public static boolean isFromFrontalCamera(String imageID) { return imageID.contains("FrontCamera"); }
        /**
         * Reads exactly the two characters after "draw_", so it expects a two-digit size:
         * "draw_32_<uuid>" gives 32. Non-drawing ids give 0.
         */
        public static int canvasSize(String imageID){ // for now with draw_
            if(!isCanvasImage(imageID)) return 0;
            return Integer.parseInt(imageID.replace("draw_","").substring(0,2));
        }
    }

    /**
     * Clears the painting progress of every picture (account reset, or before a remote overwrite)
     * on the disk thread, then asks the menus to reload. Each picture with progress also goes
     * through deleteImageProgress (queued after this task), which clears its cached object and
     * takes it out of the lists.
     */
    public void clearUserImages() {
        AppExecutors.getInstance().diskIO().execute(() -> {
            // Each id is read from the image_progress table through the raw database. The
            // try-with-resources closes the cursor before clearAllProgress runs.
            try (Cursor progress = imageDb.query("SELECT image_id FROM image_progress", null)) {
                while (progress.moveToNext()) contentRepository.deleteImageProgress(progress.getString(0));
            }
            contentRepository.clearAllProgress();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("requestMenuReload"));
        });
    }

    public interface RelatedImagesQueryIterator{
        void iterate(ImageObject imageObject);
    }

    /**
     * wasCreated is true when a new local copy was made and false when an existing one was found.
     */
    public interface LocalImageForSocialCreationCallback{
        void receive(ImageObject imageObject, boolean wasCreated);
    }

}
