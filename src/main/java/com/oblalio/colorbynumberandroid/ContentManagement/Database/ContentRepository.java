/*
 * Keeps one cached LiveData per image id, plus cached LiveData lists of images, on top of the
 * image DAO, and keeps them in step with database writes. Image LiveData are found by id in
 * imageWeakMap and by a generated int hash in imageHashWeakMap. Both maps hold weak values, so an
 * entry disappears once nothing references its LiveData. Each named list ("myWorks", "completed",
 * "tag_<tag>" and others) is filled once from a DAO query and turned into a list of per-image
 * LiveData. After that, the updateLists* helpers patch the lists when an image's progress,
 * completion or shared state changes. Most write methods run the DAO on AppExecutors' disk
 * executor, re-read the row, then on the main thread update the lists and set the cached image
 * LiveData. The class also imports library JSON, registers imported, drawn and community images,
 * and merges synced remote progress.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oblalio.colorbynumberandroid.AccountSync.AccountSyncDatabase.Enums.ImageProgressStatus;
import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteImage;
import com.oblalio.colorbynumberandroid.AccountSync.Repositories.ProgressStashRepository;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DAO.ImageManagementDAO;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.OriginType;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.CommunityImageModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.ImageModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Models.UnsupportedImageModel;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Operations.ParseImageJson;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.Operations.ParseTags;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.QueryObjects.ImageIdHolder;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.QueryObjects.TagImageCount;
import com.oblalio.colorbynumberandroid.ContentManagement.FileManagement.ContentFileRepository;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.Mediators.LibraryImageObject;
import com.oblalio.colorbynumberandroid.ContentManagement.Utils.LiveDataUtils;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Utils.Consumer;
import com.oblalio.colorbynumberandroid.Utils.NtpTime;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.MapMaker;
import com.google.gson.stream.JsonReader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.function.Function;
import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.json.JSONArray;

/**
 * All caches are instance fields, so LiveData handed out by one repository instance is never
 * shared with another instance.
 */
public class ContentRepository {


    /**
     * Many repository methods call this DAO directly on the caller's thread. The repository's own
     * comments note that Room refuses queries on the main thread, so those methods must be entered
     * from a worker thread.
     */
    private final ImageManagementDAO imageManagementDAO;

    /**
     * Caches ImageObject LiveData in a weak referenced map. This means if the object is not part of any LD
     * chain, it will be automatically removed from here on the next GC.
     */
    private final Map<String, MediatorLiveData<ImageObject>> imageWeakMap = new MapMaker().weakValues().makeMap();
    /**
     * Each imageHashWeakMap entry MUST have the same imageId as an imageWeakMap entry
     * when modifying one then the other MUST also be modified
     */
    private final Map<Integer, MediatorLiveData<ImageObject>> imageHashWeakMap = new MapMaker().weakValues().makeMap();
    /**
     * Caches lists of live data in a weak map as well, the difference being the lists
     * are created according to application state(e.g. the library list)
     * and not solely dependent on an image Id. This is a STRING TO REFERENCE map!
     */
    private final Map<String, MediatorLiveData<List<LiveData<ImageObject>>>> listsWeakMap = new MapMaker().weakValues().makeMap();


    // Public LiveData that can be reused
    final MutableLiveData<ImmutableList<String>> libraryTagListLiveData = new MutableLiveData<>();

    /**
     * Only the DAO is taken from the database. Every cache starts empty and is filled lazily, the
     * first time an id or a list key is asked for.
     */
    public ContentRepository(ImageManagementDatabase imageManagementDatabase) {
        this.imageManagementDAO = imageManagementDatabase.imageDao();
    }

    //region Image Object Methods
    /**
     * Gets the cached ImageObject LiveData for an image, loading it from the database if it has
     * no value yet. The value should NOT be expected to be available synchronously if it hasn't
     * been loaded before.
     * In case you're unsure on which method to use, the ASYNCHRONOUS one is safest
     *
     * @param imageId the id of the image
     * @return the ImageObject LiveData corresponding to the imageId
     */
    public MediatorLiveData<ImageObject> getImageObjectById(String imageId) {
        // The cached LiveData is reused. A database load is attached only while it has no value.
        // loadImageObjectToLiveData calls MediatorLiveData.addSource, which LiveData requires on
        // the main thread. A value that is still null because a load is in flight also matches
        // this test, so each call made before the first row arrives attaches another source and
        // registers another hash.
        MediatorLiveData<ImageObject> imageObjectLiveData = getImageObjectLiveData(imageId);
        if (imageObjectLiveData.getValue() == null) loadImageObjectToLiveData(imageObjectLiveData, imageId);
        return imageObjectLiveData;
    }

    /**
     * Gets the cached ImageObject LiveData for an image, loading it asynchronously if it has
     * no value yet.
     *
     * @param imageId the id of the image
     * @return the ImageObject LiveData corresponding to the imageId
     */
    public LiveData<ImageObject> getImageObjectByIdAsynchronous(String imageId) {
        // Same cache lookup as getImageObjectById, but the DAO call is made on the disk executor.
        // The value arrives later, on the main thread. The caller only gets the cached LiveData
        // back and cannot tell from it when the load has finished.
        MediatorLiveData<ImageObject> imageObjectLiveData = getImageObjectLiveData(imageId);
        if (imageObjectLiveData.getValue() == null)
            loadImageObjectToLiveDataAsync(imageObjectLiveData, imageId);
        return imageObjectLiveData;
    }

    /**
     * The callback runs at once, on the calling thread, when the cache already holds a value.
     * Otherwise it runs on the main thread with the first non-null row.
     */
    public LiveData<ImageObject> getImageObjectByIdAsynchronous(String imageId, Consumer<ImageObject> callback) {
        MediatorLiveData<ImageObject> imageObjectLiveData = getImageObjectLiveData(imageId);
        if (imageObjectLiveData.getValue() == null) {
            // The observer is placed on the per-call result LiveData, not on the cached one. Later
            // updates to the cached LiveData therefore never call the callback again.
            LiveData<ImageObject> imageObjectLD = loadImageObjectToLiveDataAsync(imageObjectLiveData, imageId);
            // observeForever asserts the main thread, so this branch has to be entered from the
            // main thread. If the row never appears, the observer stays registered and the
            // callback never runs.
            imageObjectLD.observeForever(new Observer<ImageObject>() {
                @Override
                public void onChanged(ImageObject imageObject) {
                    if(imageObject != null) {
                        callback.consume(imageObject);
                        // The observer detaches only after a non-null value. Null emissions leave
                        // it waiting for the row.
                        imageObjectLD.removeObserver(this);
                    }
                }
            });
        } else callback.consume(imageObjectLiveData.getValue());

        return imageObjectLiveData;
    }

    public LiveData<ImageObject> getImageObjectByHash(int hash) {
        // Returns null when no LiveData was ever registered under this hash, or when the weakly
        // held LiveData has already been collected.
        return imageHashWeakMap.get(hash);
    }

    /**
     * The answer can arrive on two different threads. A null id or a cached value answers
     * synchronously, on the caller's thread. Anything else is answered later, from the disk
     * executor.
     */
    public void imageExists(String imageId, Consumer<Boolean> callback) {
        if (imageId == null) {
            callback.consume(false);
            return;
        }
        // A LiveData that is cached but still empty proves nothing, so that case falls through to
        // the database query.
        MediatorLiveData<ImageObject> cached = imageWeakMap.get(imageId);
        if (cached != null && cached.getValue() != null) {
            callback.consume(true);
            return;
        }
        AppExecutors.getInstance().diskIO().submit(() -> {
            callback.consume(imageManagementDAO.imageExists(imageId));
        });
    }

    /**
     * Only reports true when the existence check answers synchronously, i.e. the image is already cached
     * @param socialImage the community image to look up
     * @return whether the image is known to exist
     */
    public boolean imageExistsForSocialImage(SocialImage socialImage){
        if (socialImage == null) return false;
        // Community images are stored under a local id derived by ContentManager.ConventionRules
        // from the remote id. The lookup must therefore use the converted id, not
        // socialImage.imageId.
        String imageId = ContentManager.ConventionRules.imageIdForCommunityImage(socialImage.imageId);
        MutableLiveData<Boolean> data = new MediatorLiveData<>();
        // With a null id or a cached hit, the callback has already run when imageExists returns.
        // Otherwise it runs on the disk executor after the value below has been read, which leaves
        // that value unset.
        imageExists(imageId, data::setValue );
        return Boolean.TRUE.equals(data.getValue());
    }

    //endregion Image Object Methods


    //region Library Data Source Methods

    private void setupSourceToListLiveData(MediatorLiveData<List<LiveData<ImageObject>>> listMediator, LiveData<List<ImageObject>> source) {
        // The source is removed after its first emission, so the list is a one-shot snapshot of
        // the query. Later database changes reach it only through addToList, removeFromList, or
        // calling the matching getter again, which adds a fresh source.
        listMediator.addSource(source, list -> {
            // postValue is used because MapRawListToLiveList may block on the disk executor to
            // fill in community URLs before the list is ready.
            listMediator.postValue(MapRawListToLiveList(list));
            listMediator.removeSource(source);
        });
    }

    public LiveData<List<LiveData<ImageObject>>> getMyWorks() {
        // The key "myWorks" is the one the updateLists* helpers look up. Renaming it here without
        // renaming it there would stop those helpers from patching this list.
        MediatorLiveData<List<LiveData<ImageObject>>> listLiveData = getListLiveData("myWorks");
        // Each call re-queries and replaces the whole list. This is how updateActiveLists
        // refreshes a list that someone still holds.
        setupSourceToListLiveData(listLiveData, imageManagementDAO.getMyWorks());
        return listLiveData;
    }
    public List<ImageObject> getCompletedImagesSync() {
        // Synchronous: it needs a worker thread. Unlike getAllCompletedImages, each row goes
        // through preprocessImageObject, so shared images get their URL filled in.
        return imageManagementDAO.getCompletedImagesSynchronous().stream().map(object -> preprocessImageObject(object)).collect(Collectors.toList());
    }

    public List<UnsupportedImageModel> getLibraryUnsupportedImagesSync() {
        // Reads the unsupported-image rows directly on the calling thread, with no LiveData
        // wrapping.
        return imageManagementDAO.getUnsupportedLibraryCollectionSynchronous();
    }

    public LiveData<List<LiveData<ImageObject>>> getCompletedImages() {
        // Key "completed" is patched by updateListsForNewImage, updateListsForUpdatedImage and
        // updateListsForRemovedImage.
        MediatorLiveData<List<LiveData<ImageObject>>> listLiveData = getListLiveData("completed");
        setupSourceToListLiveData(listLiveData, imageManagementDAO.getCompletedImages());
        return listLiveData;
    }
    public LiveData<List<LiveData<ImageObject>>> getUnfinishedImages() {
        // Key "unfinished" is also trimmed by updateListsForRemovedProgressImage.
        MediatorLiveData<List<LiveData<ImageObject>>> listLiveData = getListLiveData("unfinished");
        setupSourceToListLiveData(listLiveData, imageManagementDAO.getUnfinishedImages());
        return listLiveData;
    }
    public LiveData<List<LiveData<ImageObject>>> getDrawingImages() {
        // Key "draw" is only added to by updateListsForNewImage and only removed from by
        // updateListsForRemovedImage.
        MediatorLiveData<List<LiveData<ImageObject>>> listLiveData = getListLiveData("draw");
        setupSourceToListLiveData(listLiveData, imageManagementDAO.getDrawingImages());
        return listLiveData;
    }

    public LiveData<List<LiveData<ImageObject>>> getImagesWithTag(String tag) {
        // The upper bound is the end of the current day according to NtpTime, so images dated
        // later than today are left out of both queries.
        Date currentDate = Utils.atEndOfDay(NtpTime.nowWithLocalTime());

        // Example: tag "animals" is cached under "tag_animals". The "new" test below ignores case,
        // but updateNewImagesList refreshes only the entry keyed exactly "tag_new".
        MediatorLiveData<List<LiveData<ImageObject>>> listLiveData = getListLiveData("tag_" + tag);

        LiveData<List<ImageObject>> source;
        if (tag.equalsIgnoreCase("new")) {
            // "new" is a time window, not a stored tag. It runs from lowerBoundDateToBeNew up to
            // the end of today.
            Date lowerBoundNewDate = lowerBoundDateToBeNew();
            source = imageManagementDAO.getNewImages(lowerBoundNewDate, currentDate);
        } else source = imageManagementDAO.getLibraryImagesWithTag(tag, currentDate);

        setupSourceToListLiveData(listLiveData, source);
        return listLiveData;
    }
    public LiveData<List<LiveData<ImageObject>>> getShareableImages() {
        MediatorLiveData<List<LiveData<ImageObject>>> listLiveData = getListLiveData("shareable");
        // Key "shareable" is patched by both updateListsForUpdatedImage and
        // updateListsForRemovedProgressImage.
        setupSourceToListLiveData(listLiveData, imageManagementDAO.getShareableImages());
        return listLiveData;
    }
    public Integer getSharedImagesCount() {
        // Synchronous count on the caller's thread. A worker thread is required.
        return imageManagementDAO.getSharedImagesCount();
    }
    public Integer getUnfinishedImagesCount() {
        // Synchronous count on the caller's thread. A worker thread is required.
        return imageManagementDAO.getUnfinishedImagesCount();
    }
    public int getCountCompletedImagesByIdList(List<String> idList) {
        // Counts only the ids in idList that are completed. The DAO runs it on the caller's
        // thread.
        return imageManagementDAO.getCountCompletedImagesByIdList(idList);
    }

    public LiveData<List<LiveData<ImageObject>>> getImportedImages() {
        // Key "import" is added to when a new image is an import, and removed from when an image
        // is deleted.
        MediatorLiveData<List<LiveData<ImageObject>>> listLiveData = getListLiveData("import");
        setupSourceToListLiveData(listLiveData, imageManagementDAO.getImportedImages());
        return listLiveData;
    }
    public int getImportedImageCountById(String remoteImageId) {
        // Synchronous lookup by remote image id on the caller's thread.
        return imageManagementDAO.getImportedImagesCountById(remoteImageId);
    }

    public LiveData<ImmutableList<String>> getLibraryTagList() {
        // The tag order is computed lazily. Every call made before the first value is published
        // schedules another computation on the disk executor.
        if(libraryTagListLiveData.getValue() == null) updateTagOrderAsync();
        return libraryTagListLiveData;
    }

    public List<ImageObject> getAllCompletedImages() {
        // Returns the DAO rows as they are, with no preprocessImageObject pass and no caching or
        // hashing.
        return imageManagementDAO.getCompletedImagesForFirstSync();
    }

    public LiveData<Integer> getDrawingsCount() {
        // A new LiveData on every call. Its value is posted from the disk executor, so it is null
        // until the count query has run.
        MediatorLiveData<Integer> data = new MediatorLiveData<>();
        AppExecutors.getInstance().diskIO().submit(() -> {
            data.postValue(imageManagementDAO.getDrawingsCount());
        });
        return data;
    }
    public int getCompletedCount(){
        // Room refuses queries on the main thread (the menu's survey check and the pixel screen's
        // onboarding ask there): the count is then read on the disk thread. A failed read counts as none.
        if (Utils.isInMainThread()) {
            try {
                // Future.get blocks the main thread until the disk executor has run the query. Any
                // work already queued on that executor delays the answer.
                return AppExecutors.getInstance().diskIO().submit(imageManagementDAO::getCompletedCount).get();
            } catch (Exception e) {
                return 0;
            }
        }
        // Already on a worker thread, so the query runs inline.
        return imageManagementDAO.getCompletedCount();
    }


    /**
     * Turns raw rows into the cached per-image LiveData. An image that appears in several lists
     * therefore shares one LiveData, and updates to it show in every list.
     */
    private List<LiveData<ImageObject>> MapRawListToLiveList (List<ImageObject> imageObjects) {
        return imageObjects.stream().map((object) -> {
            // May block on the disk executor when called on the main thread, for a shared image
            // whose URL is missing.
            ImageObject obj = preprocessImageObject(object);
            MediatorLiveData<ImageObject> imageObjectLiveData = getImageObjectLiveData(obj.imageId);
            // A hash of -1 is treated here as "none assigned". Keeping an existing hash keeps
            // getImageObjectByHash pointing at the same LiveData.
            if (imageObjectLiveData.getValue() != null && imageObjectLiveData.getValue().getHashCode() != -1) {
                obj.setHash(imageObjectLiveData.getValue().getHashCode());
            } else {
                int hash;
                do{
                    hash = getHashNewHash(obj.imageId);
                } while (imageHashWeakMap.putIfAbsent(hash, imageObjectLiveData) != null);
                obj.setHash(hash);
            }
            // The fresh row replaces whatever the cached LiveData held, so observers of the single
            // image also receive the list's version.
            imageObjectLiveData.postValue(obj);
            return imageObjectLiveData;
        }).collect(Collectors.toList());
    }


    private int getHashNewHash(String imageId){
        // Starts from String.hashCode, so an id usually keeps a predictable first choice. Example:
        // "abc" first tries 96354.
        int hash = imageId.hashCode();
        while(imageHashWeakMap.containsKey(hash)) {
            // RandomUtils.nextInt() returns 0 to Integer.MAX_VALUE - 1, so the XOR only changes
            // the low 31 bits. Example: if 96354 is taken, 96354 ^ r is tried next, and the loop
            // repeats until a free key is found.
            hash ^= RandomUtils.nextInt();
        }
        return hash;
    }

    private MediatorLiveData<List<LiveData<ImageObject>>> getListLiveData(String listKey) {
        // get-then-put is one compound step. The lock makes two threads asking for the same key
        // get the same mediator.
        synchronized (listsWeakMap) {
            MediatorLiveData<List<LiveData<ImageObject>>> data = listsWeakMap.get(listKey);
            // A list that was collected because nobody held it comes back as a fresh mediator with
            // a null value. addToList and removeFromList skip such a list until its getter fills
            // it.
            if (data == null) {
                data = new MediatorLiveData<>();
                listsWeakMap.put(listKey, data);
            }
            return data;
        }
    }
    //endregion Library Data Source Methods


    //region LiveData Manipulation Methods

    private MediatorLiveData<ImageObject> getImageObjectLiveData(String imageId) {
        if (imageId == null) {
            // Debug builds fail fast on a null id. Other builds get a throwaway LiveData that is
            // never cached or filled.
            if (AppInfo.debugging()) throw new IllegalArgumentException("Received null imageId");
            else return new MediatorLiveData<>();
        }
        MediatorLiveData<ImageObject> data;
        // Get-or-create under the lock, so concurrent callers for the same id share one LiveData.
        // The hash map is not touched here; hashes are registered only when a value is loaded.
        synchronized (imageWeakMap) {
            data = imageWeakMap.get(imageId);
            if (data == null) {
                data = new MediatorLiveData<>();
                imageWeakMap.put(imageId, data);
            }
        }
        return data;
    }

    /**
     * Registers a new hash for the LiveData and feeds it the first non-null database value
     * @param imageLiveData the cached LiveData to fill
     * @param imageId the id of the image
     */
    final void loadImageObjectToLiveData(final MediatorLiveData<ImageObject> imageLiveData, String imageId) {
        // The hash is registered before any row arrives. getImageObjectByHash can therefore return
        // this LiveData while it is still empty.
        LiveData<ImageObject> imageObjectLiveDataSource = LiveDataUtils.getDistinct(imageManagementDAO.getImage(imageId));

        int hashNewHash;
        do {
            hashNewHash = getHashNewHash(imageId);
        } while (imageHashWeakMap.putIfAbsent(hashNewHash, imageLiveData) != null);
        final int hash = hashNewHash;

        MediatorLiveData<ImageObject> innerData = imageLiveData;
        innerData.addSource(imageObjectLiveDataSource, freshImageObj -> {
            // A null row is passed on, but the source stays attached, so a row inserted later
            // still reaches the cached LiveData.
            if (freshImageObj == null) {
                innerData.postValue(null);
                return;
            }
            // Every value delivered through this path carries the hash registered above and has
            // been through preprocessImageObject.
            ImageObject finalObj = preprocessImageObject(freshImageObj);
            finalObj.setHash(hash);
            innerData.postValue(finalObj);

            // Detaching after the first real row makes the cached LiveData stop following database
            // changes. Later updates must come from the repository's write methods.
            innerData.removeSource(imageObjectLiveDataSource);
        });
    }


    /**
     * WARNING: This method submits a task to AppExecutors
     * @param imageLiveData the cached LiveData to fill
     * @param imageId the id of the image
     * @return a LiveData that receives the loaded ImageObject
     */
    private LiveData<ImageObject> loadImageObjectToLiveDataAsync(MediatorLiveData<ImageObject> imageLiveData, String imageId) {
        // The result LiveData is new for each call. It lets a caller wait for this specific load,
        // separately from the shared cached LiveData.
        MediatorLiveData<ImageObject> resultLD = new MediatorLiveData<>();
        AppExecutors.getInstance().diskIO().submit(()-> {
            // The DAO is called on the disk executor. The observer is attached on the main thread
            // because observeForever requires it there.
            LiveData<ImageObject> imageObjectLiveData = imageManagementDAO.getImage(imageId);
            AppExecutors.getInstance().mainThread().execute(() -> {
                imageObjectLiveData.observeForever(new Observer<ImageObject>() {
                    @Override
                    public void onChanged(ImageObject imageObject) {
                        if (imageObject != null) {
                            // Each successful load registers a new hash, even if the cached
                            // LiveData already had one. This path also skips
                            // preprocessImageObject.
                            int hash;
                            do {
                                hash = getHashNewHash(imageId);
                            } while (imageHashWeakMap.putIfAbsent(hash, imageLiveData) != null);
                            imageObject.setHash(hash);
                            if (Utils.isInMainThread()) {
                                imageLiveData.setValue(imageObject);
                                resultLD.setValue(imageObject);
                            } else {
                                imageLiveData.postValue(imageObject);
                                resultLD.postValue(imageObject);
                            }
                            // The observer detaches after the first non-null row. Until then, null
                            // emissions keep it registered.
                            imageObjectLiveData.removeObserver(this);
                        }
                    }
                });
            });
        });
        return resultLD;
    }
    //endregion LiveData Manipulation Methods


    //region Database Methods

    private void clearDb() {
        // Deletes image rows before tag rows. The in-memory caches are not cleared.
        imageManagementDAO.removeAllImages();
        imageManagementDAO.removeAllTags();
    }

    private Date lowerBoundDateToBeNew() {
        // Remote config wins when it gives a positive day count. Otherwise the default is 10 days
        // when AppInfo.isPBN() is true, and 1 day when it is not.
        int defaultDays = AppInfo.isPBN() ? 10 : 1;
        int days = ColoringRemoteConfig.getInstance().imageDayTimespanInNew() > 0 ? ColoringRemoteConfig.getInstance().imageDayTimespanInNew() : defaultDays;
        Date currentDate = Utils.atStartOfDay(NtpTime.nowWithLocalTime());
        // Example: with 10 days, the window starts at the start of the day 10 days before today,
        // by NtpTime, and getImagesWithTag closes it at the end of today.
        return DateUtils.addDays(currentDate,-days);
    }

    private int getNewImagesCount() {
        Date currentDate = Utils.atEndOfDay(NtpTime.nowWithLocalTime());
        Date lowerBoundNewDate = lowerBoundDateToBeNew();
        // Uses the same window as the "new" query in getImagesWithTag, so the count matches that
        // list.
        return imageManagementDAO.getNewImagesCount(lowerBoundNewDate, currentDate);
    }

    private Map<String, Integer> getImageCountPerTags() {
        List<TagImageCount> tagImageCountList = imageManagementDAO.getImageCountPerTags();
        HashMap<String, Integer> tagCountMap = new HashMap<>();
        for (TagImageCount obj : tagImageCountList) {
            // A later duplicate tagName would overwrite an earlier count.
            tagCountMap.put(obj.tagName, obj.count);
        }
        // Written after the real tags, so it replaces the count of any stored tag that is also
        // named "new".
        tagCountMap.put("new", getNewImagesCount());

        return tagCountMap;
    }


    private void updateTagOrderAsync() {
        // The counting queries run on the disk executor. ParseTags turns the counts into the
        // published order.
        AppExecutors.getInstance().diskIO().execute(()-> updateTagOrderInMainThread(ParseTags.parseTagOrder(getImageCountPerTags())));
    }

    private void updateTagOrderInMainThread(List<String> tagOrder) {
        AppExecutors.getInstance().mainThread().execute(() -> {
            // setValue is done here because only the main thread may call it. The immutable copy
            // keeps observers from changing the published list.
            libraryTagListLiveData.setValue(ImmutableList.<String>builder().addAll(tagOrder).build());
        });
    }

    //endregion Database Methods

    /**
     * EXPENSIVE CALL, MUST HAPPEN ASYNCHRONOUSLY
     *
     * @param jsonReader a jsonReader that can read a new json from assets or from the backend
     * @param context a context to "broadcast" that the call ended
     * @return if the most recent parsed json was complete or not
     */
    public boolean loadImagesFromJson(JsonReader jsonReader, Context context) {
        ParseImageJson.ParseImagesResponse response;
        // The parser is chosen by AppInfo.currentApp: the CBN parser for CBN, the PBN parser for
        // every other value.
        if (AppInfo.currentApp == AppInfo.app.CBN) response = ParseImageJson.parseJsonCbn(jsonReader);
        else response = ParseImageJson.parseJsonPbn(jsonReader);

        List<LibraryImageObject> imageObjects = response.imageObjects;

        List<String> invalidatedImages = response.invalidatedImages;
        boolean completed = response.completed;

        List<ImageIdHolder> invalidatedImagesSQL = new ArrayList<>();
        Function<String, ImageIdHolder> imageIdHolderMapping = ImageIdHolder::fromRemoteImageId;
        // Remote ids are wrapped into ImageIdHolder so the DAO can delete them in one batch.
        for (String invalidatedImage : invalidatedImages) {
            invalidatedImagesSQL.add(imageIdHolderMapping.apply(invalidatedImage));
        }
        // Deletion runs before insertion. An id that is both invalidated and present in the new
        // JSON ends up stored.
        imageManagementDAO.deleteImages(invalidatedImagesSQL);
        imageManagementDAO.insertLibraryImages(imageObjects);

        // Tag counts change with the inserted images, so the tag order is recomputed.
        updateTagOrderAsync();

        // Only the "new" list is refreshed here. Other cached lists keep their old contents.
        updateNewImagesList();

        // Sent through LocalBroadcastManager, so only receivers registered in this process get
        // "imageProcessingFinished".
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("imageProcessingFinished"));

        // The completion flag comes straight from the parser response. The DAO work above does not
        // affect it.
        return completed;
    }

    public void registerSocialImage(SocialImage socialImage, String localImagePath, Runnable successCallback) {
        AppExecutors.getInstance().diskIO().submit(() -> {
            // The id conversion and the insert both run on the disk executor.
            String imageId = ContentManager.ConventionRules.imageIdForCommunityImage(socialImage.imageId);
            imageManagementDAO.insertSocialImage(socialImage, imageId, localImagePath);
        });

        // The callback runs on the calling thread as soon as the insert has been queued, not after
        // it has finished.
        if(successCallback != null)successCallback.run();
    }

    /**
     * Saves an imported CBN image to a file and registers it in the database.
     *
     * @param id an ID meant to uniquely identify an image
     * @param originType the origin type of the import
     * @return live data from which to obtain the newly created image
     */
    public LiveData<ImageObject> createImageObjectForImportImageCBN(String id, OriginType originType, Bitmap image) {
        // The row is inserted only after the file save succeeds. On failure nothing is inserted,
        // and the returned LiveData stays empty.
        Get.get(ContentFileRepository.class).saveBaseImageToFile(new ContentFileRepository.SaveImageToFileParameters(image, id, ImageType.ImageTypeImport), new ContentFileRepository.SaveImageToFileCallback() {
            @Override
            public void onSuccess(String localImagePath) {
                imageManagementDAO.insertImportImage(id, originType, localImagePath);
            }

            @Override
            public void onFailure(Exception e) { }
        }, true);

        // The returned LiveData receives a value once the DAO's image LiveData emits a non-null
        // row for this id.
        return getImageObjectByIdAsynchronous(id);
    }
    /**
     * Saves an imported PBN image to files and registers it in the database.
     *
     * @param id         an ID meant to uniquely identify an image
     * @param originType the origin type of the import
     * @return live data from which to obtain the newly created image
     */
    public LiveData<ImageObject> createImageObjectForImportImagePBN(String id, OriginType originType, Bitmap floodBitmap, Bitmap borderBitmap, JSONArray colorList) {
        // A flood bitmap, a border bitmap and a colour list are saved together. The row is
        // inserted with the path handed to onSuccess.
        Get.get(ContentFileRepository.class).saveBaseImageToFilePBN(new ContentFileRepository.SavePBNImageToFileParameters(floodBitmap, borderBitmap, colorList, id, ImageType.ImageTypeImport), new ContentFileRepository.SaveImageToFileCallback() {
            @Override
            public void onSuccess(String localImagePath) {
                imageManagementDAO.insertImportImage(id, originType, localImagePath);
            }

            @Override
            public void onFailure(Exception e) { }
        }, true);

        // Same as the CBN import: the value appears once the DAO's LiveData emits the inserted
        // row.
        return getImageObjectByIdAsynchronous(id);
    }
    public LiveData<ImageObject> createImageObjectForSocialImage(SocialImage socialImage, Bitmap image) {
        String imageId = ContentManager.ConventionRules.imageIdForCommunityImage(socialImage.imageId);
        // The cached LiveData is returned at once. It is filled later through
        // loadImageObjectToLiveDataAsync after the save and insert.
        MediatorLiveData<ImageObject> imageLiveData = getImageObjectLiveData(imageId);

        AppExecutors.getInstance().diskIO().submit(() -> {
            Consumer<Bitmap> saveImage =  (Bitmap bitmap) -> Get.get(ContentFileRepository.class).saveBaseImageToFile(new ContentFileRepository.SaveImageToFileParameters(bitmap, imageId, ImageType.ImageTypeImage), new ContentFileRepository.SaveImageToFileCallback() {
                @Override
                public void onSuccess(String localImagePath) {
                    imageManagementDAO.insertSocialImage(socialImage, imageId, localImagePath);
                    // Loads into the cached LiveData once the row exists, so observers of the
                    // returned LiveData see the new image.
                    loadImageObjectToLiveDataAsync(imageLiveData, imageId);
                }

                @Override
                public void onFailure(Exception e) {}
        });

            if(image == null) {
                // With no bitmap supplied, the image is downloaded from socialImage.url with
                // Picasso and then saved.
                Picasso.get().load(socialImage.url).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        saveImage.consume(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        // A failed download posts null, so observers of the cached LiveData are
                        // notified that nothing was created.
                        imageLiveData.postValue(null);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) { }
                });
            } else saveImage.consume(image);

        });

        return imageLiveData;
    }
    /**
     * Saves the bitmap of a social image and registers the image in the database
     *
     * @param socialImage the community image
     * @param image the bitmap of the image
     * @return live data from which to obtain the newly created image
     */
    public LiveData<ImageObject> createImageObjectForSocialImageSynchronous(SocialImage socialImage, Bitmap image) {
        // Unlike createImageObjectForSocialImage, a row is inserted whether the save succeeds or
        // fails. On failure it gets a null local path.
        String imageId = ContentManager.ConventionRules.imageIdForCommunityImage(socialImage.imageId);

        Get.get(ContentFileRepository.class).saveBaseImageToFile(new ContentFileRepository.SaveImageToFileParameters(image, imageId, ImageType.ImageTypeImage), new ContentFileRepository.SaveImageToFileCallback() {
            @Override
            public void onSuccess(String imagePath) {
                AppExecutors.getInstance().diskIO().submit(() -> {
                    imageManagementDAO.insertSocialImage(socialImage, imageId, imagePath);
                });
            }

            @Override
            public void onFailure(Exception e) {
                AppExecutors.getInstance().diskIO().submit(() -> {
                    imageManagementDAO.insertSocialImage(socialImage, imageId, null);
                });
            }
        }, true);

        // Returns through the asynchronous getter, which fills the cached LiveData once the
        // inserted row is read.
        return getImageObjectByIdAsynchronous(imageId);
    }
    /**
     * Inserts a stub for a social image synchronously
     *
     * @param socialId a social Image Id
     * @param imageURL the url of the image
     */
    public void createCompletedSocialImageObjectStubSynchronous(String socialId, String imageURL) {
        String imageId = ContentManager.ConventionRules.imageIdForCommunityImage(socialId);
        // Runs the DAO insert on the calling thread, so the caller must be on a worker thread.
        imageManagementDAO.insertSocialImageStub(socialId, imageId, imageURL);
    }

    /**
     * Create a stub on DB for a drawn image
     * @param imageId the id of the drawing
     * @param originType the origin type of the drawing
     */
    public void createImageObjectForDraw(String imageId, OriginType originType) {
        AppExecutors.getInstance().diskIO().submit(() -> {
            // Only id, type and origin are set. Other columns take whatever defaults ImageModel
            // and the DAO give them.
            ImageModel imageModel = new ImageModel();
            imageModel.imageId = imageId;
            imageModel.imageType = ImageType.ImageTypeDrawing;
            imageModel.originType = originType;
            imageManagementDAO.insert(imageModel);
            // observeForever, in insertImageToLists, must be called on the main thread.
            AppExecutors.getInstance().mainThread().execute(() -> insertImageToLists(imageId));
        });
    }

    /**
     * A one-shot read that bypasses the caches: no hash, no preprocessing. The value is null when
     * the row is missing, and the callers' observers ignore null.
     */
    private LiveData<ImageObject> getRawImageObjectByIdAsynchronous(String imageId) {
        MediatorLiveData<ImageObject> data = new MediatorLiveData<>();
        AppExecutors.getInstance().diskIO().submit(() -> {
            ImageObject finalObj = imageManagementDAO.getImageSynchronous(imageId);
            AppExecutors.getInstance().mainThread().execute(() -> {
                // postValue from the main thread still defers delivery to the next main-loop pass.
                data.postValue(finalObj);
            });
        });
        return data;
    }

    public void updateBlueprintPathAndTimelapseForImage(ImageObject image, String localPath, String timelapsePath, ContentManager.CloneImageCallback callback) {
        MediatorLiveData<ImageObject> imageLiveData = getImageObjectLiveData(image.imageId);
        AppExecutors.getInstance().diskIO().submit(() -> {
            // Runs on the disk executor. The re-read below comes after both writes in the same
            // task, so it sees the new paths.
            imageManagementDAO.updateBlueprintPath(image.imageId, localPath);
            // do synchronously, this has to finish before we get the new livedata
            if (!imageLiveData.getValue().hasEntryInProgressTable()) {
                // A progress insert is tried when the cached value reports no progress row. A
                // constraint failure means the row exists after all, so the code falls back to an
                // update.
                try {
                    imageManagementDAO.insertProgressWithTimelapse(image.imageId, timelapsePath);
                } catch (SQLiteConstraintException e) {
                    imageManagementDAO.updateTimelapsePath(image.imageId, timelapsePath);
                }
            } else {
                imageManagementDAO.updateTimelapsePath(image.imageId, timelapsePath);
            }
            LiveData<ImageObject> imageObjectUpdatedLD = getRawImageObjectByIdAsynchronous(image.imageId);
            AppExecutors.getInstance().mainThread().execute(() -> {
                imageObjectUpdatedLD.observeForever(new Observer<ImageObject>() {
                    @Override
                    public void onChanged(ImageObject imageObjectUpdated) {
                        if (imageObjectUpdated != null) {
                            // The caller's hash is carried onto the re-read object, keeping
                            // imageHashWeakMap lookups stable.
                            imageObjectUpdated.setHash(image.getHashCode());
                            // Lists are compared using the caller's object as the old state,
                            // before the cached LiveData is replaced.
                            updateListsForUpdatedImage(imageLiveData, image, imageObjectUpdated);
                            // The thumbnail path is copied from the caller's object rather than
                            // taken from the re-read row.
                            imageObjectUpdated.thumbnailPath = image.thumbnailPath;
                            imageLiveData.setValue(imageObjectUpdated);
                            // The callback runs on the main thread with the refreshed object,
                            // after the cached LiveData is set.
                            callback.receive(imageObjectUpdated);
                            imageObjectUpdatedLD.removeObserver(this);
                        }
                    }
                });
            });
        });
    }

    public void updateBlueprintPathForImage(ImageObject image, String localPath) {
        // Same write, re-read and publish sequence as the timelapse variant, but with no progress
        // row and no callback.
        MediatorLiveData<ImageObject> imageLiveData = getImageObjectLiveData(image.imageId);
        AppExecutors.getInstance().diskIO().execute(() -> {
            imageManagementDAO.updateBlueprintPath(image.imageId, localPath);
            LiveData<ImageObject> imageObjectUpdatedLD = getRawImageObjectByIdAsynchronous(image.imageId);
            AppExecutors.getInstance().mainThread().execute(() -> {
                imageObjectUpdatedLD.observeForever(new Observer<ImageObject>() {
                    @Override
                    public void onChanged(ImageObject imageObjectUpdated) {
                        if (imageObjectUpdated != null) {
                            imageObjectUpdated.setHash(image.getHashCode());
                            updateListsForUpdatedImage(imageLiveData, image, imageObjectUpdated);
                            imageObjectUpdated.thumbnailPath = image.thumbnailPath;
                            imageLiveData.setValue(imageObjectUpdated);
                            imageObjectUpdatedLD.removeObserver(this);
                        }
                    }
                });
            });
        });
    }

    public void updateBlueprintPathAndThumbnailForImage(ImageObject image, String localPath, ImageObject.OnLoadThumbnailCBN callback, ImageView imageView) {
        MediatorLiveData<ImageObject> imageLiveData = getImageObjectLiveData(image.imageId);
        // The blueprint path is written on the disk executor before the row is re-read.
        AppExecutors.getInstance().diskIO().execute(() -> {
            imageManagementDAO.updateBlueprintPath(image.imageId, localPath);
            LiveData<ImageObject> imageObjectUpdatedLD = getRawImageObjectByIdAsynchronous(image.imageId);
            AppExecutors.getInstance().mainThread().execute(() -> {
                // Once the row is re-read, the thumbnail is loaded on the view with the new blueprint.
                imageObjectUpdatedLD.observeForever(new UpdatedImageThumbnailObserver(this, imageLiveData, image, callback, imageView, imageObjectUpdatedLD));
            });
        });
    }

    public void updateProgressThumbnailForImage(ImageObject image, String localPath) {
        // Unlike the blueprint methods, the DAO writes here run on the calling thread, so a worker
        // thread is required.
        MediatorLiveData<ImageObject> imageLiveData = getImageObjectLiveData(image.imageId);
        if (!imageLiveData.getValue().hasEntryInProgressTable()) {
                try {
                    imageManagementDAO.insertProgressWithThumbnail(image.imageId, localPath);
                } catch (SQLiteConstraintException e) {
                    imageManagementDAO.updateProgressThumbnailPath(image.imageId, localPath);
                }
        } else {
                imageManagementDAO.updateProgressThumbnailPath(image.imageId, localPath);
        }
        LiveData<ImageObject> imageObjectUpdatedLD = getRawImageObjectByIdAsynchronous(image.imageId);
        AppExecutors.getInstance().mainThread().execute(() -> {
            imageObjectUpdatedLD.observeForever(new Observer<ImageObject>() {
                @Override
                public void onChanged(ImageObject imageObjectUpdated) {
                    if (imageObjectUpdated != null) {
                        // The lists are updated before the caller's object is changed, so the
                        // comparison still sees its old progress state.
                        updateListsForUpdatedImage(imageLiveData, image, imageObjectUpdated);
                        // Copies the new progress id and thumbnail into the caller's object, so
                        // holders of that instance see the same state as the cached LiveData.
                        image.imageProgressId = imageObjectUpdated.imageProgressId;
                        image.thumbnailPath = imageObjectUpdated.thumbnailPath;
                        imageObjectUpdated.setHash(image.getHashCode());
                        imageLiveData.setValue(imageObjectUpdated);
                        imageObjectUpdatedLD.removeObserver(this);
                    }
                }
            });
        });
    }

    public void updateTimelapsePathForImage(ImageObject image, String localPath) {
        // The writes run on the calling thread. A worker thread is required.
        MediatorLiveData<ImageObject> imageLiveData = getImageObjectLiveData(image.imageId);
        if (!imageLiveData.getValue().hasEntryInProgressTable()) {
            try {
                imageManagementDAO.insertProgressWithTimelapse(image.imageId, localPath);
            } catch (SQLiteConstraintException e) {
                imageManagementDAO.updateTimelapsePath(image.imageId, localPath);
            }
        } else {
            imageManagementDAO.updateTimelapsePath(image.imageId, localPath);
        }
        // do synchronously, this has to finish before we get the new livedata
        LiveData<ImageObject> imageObjectUpdatedLD = getRawImageObjectByIdAsynchronous(image.imageId);
        AppExecutors.getInstance().mainThread().execute(() -> {
            imageObjectUpdatedLD.observeForever(new Observer<ImageObject>() {
                @Override
                public void onChanged(ImageObject imageObjectUpdated) {
                    if (imageObjectUpdated != null) {
                        imageObjectUpdated.setHash(image.getHashCode());
                        updateListsForUpdatedImage(imageLiveData, image, imageObjectUpdated);
                        // The thumbnail path is kept from the caller's object, not from the
                        // re-read row.
                        imageObjectUpdated.thumbnailPath = image.thumbnailPath;
                        imageLiveData.setValue(imageObjectUpdated);
                        imageObjectUpdatedLD.removeObserver(this);
                    }
                }
            });
        });
    }

    public void updateProgressFileForImage(ImageObject image, String localPath) {
        // The writes run on the calling thread. A worker thread is required.
        MediatorLiveData<ImageObject> imageLiveData = getImageObjectLiveData(image.imageId);
        if (!imageLiveData.getValue().hasEntryInProgressTable()) {
            try {
                imageManagementDAO.insertProgressWithProgressFile(image.imageId, localPath);
            } catch (SQLiteConstraintException e) {
                imageManagementDAO.updateProgressFilePath(image.imageId, localPath);
            }
        } else {
            imageManagementDAO.updateProgressFilePath(image.imageId, localPath);
        }
        // do synchronously, this has to finish before we get the new livedata
        LiveData<ImageObject> imageObjectUpdatedLD = getRawImageObjectByIdAsynchronous(image.imageId);
        AppExecutors.getInstance().mainThread().execute(() -> {
            imageObjectUpdatedLD.observeForever(new Observer<ImageObject>() {
                @Override
                public void onChanged(ImageObject imageObjectUpdated) {
                    if (imageObjectUpdated != null) {
                        // The hash and thumbnail path are carried over from the caller's object.
                        imageObjectUpdated.setHash(image.getHashCode());
                        updateListsForUpdatedImage(imageLiveData, image, imageObjectUpdated);
                        imageObjectUpdated.thumbnailPath = image.thumbnailPath;
                        imageLiveData.setValue(imageObjectUpdated);
                        imageObjectUpdatedLD.removeObserver(this);
                    }
                }
            });
        });
    }

    public void updatePathForDrawImage(String imageId, String path) {
        MediatorLiveData<ImageObject> imageLiveData = getImageObjectLiveData(imageId);
        ImageObject currentImage = imageLiveData.getValue();
        // Only an image already loaded into the cache is updated. Otherwise the call does nothing.
        if (currentImage == null) return;
        // updates just the last drawn path
        imageManagementDAO.updateBlueprintPath(imageId, path);
        // The same path is stored as both the blueprint and the progress thumbnail. A progress row
        // is created when the cached value has none.
        if (!imageLiveData.getValue().hasEntryInProgressTable()) {
                try {
                    imageManagementDAO.insertProgressWithThumbnail(imageId, path);
                } catch (SQLiteConstraintException e) {
                    imageManagementDAO.updateProgressThumbnailPath(imageId, path);
                }
        } else {
            imageManagementDAO.updateProgressThumbnailPath(imageId, path);
        }
        // Takes the DAO's LiveData directly, not the one-shot raw read.
        LiveData<ImageObject> imageObjectUpdatedLD = imageManagementDAO.getImage(imageId);
        AppExecutors.getInstance().mainThread().execute(() -> {
            imageObjectUpdatedLD.observeForever(new Observer<ImageObject>() {
                @Override
                public void onChanged(ImageObject imageObjectUpdated) {
                    if (imageObjectUpdated != null) {
                        updateListsForUpdatedImage(imageLiveData, currentImage, imageObjectUpdated);
                        if (!imageObjectUpdated.isFromDraw()) {
                            // The cached LiveData is replaced only for images that are not
                            // drawings. For drawings, only the lists are adjusted.
                            imageLiveData.setValue(imageObjectUpdated);
                        }
                        imageObjectUpdatedLD.removeObserver(this);
                    }
                }
            });
        });
    }

    public void setCompletedImage(ImageObject image, boolean value) {
        AppExecutors.getInstance().diskIO().submit(() -> {
            // Images without an id are skipped inside the task, so the call returns normally.
            if (image.imageId == null) return;
            MediatorLiveData<ImageObject> imageLiveData = getImageObjectLiveData(image.imageId);
            // Marking complete inserts a progress row when none is known, including when nothing
            // is cached yet. A constraint failure falls back to updating the existing row.
            if (value && (imageLiveData.getValue() == null || !imageLiveData.getValue().hasEntryInProgressTable())) {
                try {
                    imageManagementDAO.insertProgressWithCompletion(image.imageId);
                } catch (SQLiteConstraintException e) {
                    imageManagementDAO.updateAsCompleted(image.imageId);
                }
            } else if (value) {
                imageManagementDAO.updateAsCompleted(image.imageId);
            } else {
                // Passing false always goes through resetCompletion, whether or not a progress row
                // exists.
                imageManagementDAO.resetCompletion(image.imageId);
            }
            LiveData<ImageObject> imageObjectUpdatedLD = getRawImageObjectByIdAsynchronous(image.imageId);

            AppExecutors.getInstance().mainThread().execute(() -> {
                imageObjectUpdatedLD.observeForever(new Observer<ImageObject>() {
                    @Override
                    public void onChanged(ImageObject imageObjectUpdated) {
                        if (imageObjectUpdated != null) {
                            updateListsForUpdatedImage(imageLiveData, image, imageObjectUpdated);
                            // The flag is set after updateListsForUpdatedImage, so that comparison
                            // used the caller's pre-change completion state.
                            image.completed = value;
                            // A hash of -1 is treated as unassigned. Example: an image that never
                            // got a hash receives a new one registered for its cached LiveData,
                            // and both objects store it.
                            if (image.getHashCode() != -1) {
                                imageObjectUpdated.setHash(image.getHashCode());
                            } else {
                                int hash;
                                do{
                                    hash = getHashNewHash(image.imageId);
                                } while (imageHashWeakMap.putIfAbsent(hash, imageLiveData) != null);
                                image.setHash(hash);
                                imageObjectUpdated.setHash(hash);
                            }
                            imageLiveData.setValue(imageObjectUpdated);
                            imageObjectUpdatedLD.removeObserver(this);
                        }
                    }
                });
            });
        });
    }

    public void setSharedImage(LiveData<ImageObject> sharedImage, SocialImage socialImage) {
        AppExecutors.getInstance().diskIO().submit(() -> {
            // The given LiveData is read on the disk executor. getValue is readable from any
            // thread, but the value may have changed since the call.
            ImageObject imageObject = sharedImage.getValue();
            if (imageObject == null) return;
            MediatorLiveData<ImageObject> imageLiveData = getImageObjectLiveData(imageObject.imageId);
            // The community record is inserted first. A constraint failure means it already
            // exists, so the update overwrites it.
            try {
                imageManagementDAO.insertCommunityImageModel(socialImage.imageId, sharedImage.getValue().imageId, socialImage.url);
            } catch (SQLiteConstraintException e) {
                imageManagementDAO.updateCommunityImageModel(socialImage.imageId, sharedImage.getValue().imageId, socialImage.url);
            }

            LiveData<ImageObject> imageObjectUpdatedLD = getRawImageObjectByIdAsynchronous(imageObject.imageId);

            AppExecutors.getInstance().mainThread().execute(() -> {
                imageObjectUpdatedLD.observeForever(new Observer<ImageObject>() {
                    @Override
                    public void onChanged(ImageObject imageObjectUpdated) {
                        if (imageObjectUpdated != null) {
                            updateListsForUpdatedImage(imageLiveData, imageObject, imageObjectUpdated);
                            imageLiveData.setValue(imageObjectUpdated);
                            imageObjectUpdatedLD.removeObserver(this);
                        }
                    }
                });
            });
        });
    }

    public void resetSharedImage(LiveData<ImageObject> sharedImage) {
        // The DAO delete below runs on the calling thread, so a worker thread is required.
        ImageObject imageObject = sharedImage.getValue();
        if (imageObject == null) return;
        MediatorLiveData<ImageObject> imageLiveData = getImageObjectLiveData(imageObject.imageId);
        imageManagementDAO.removeCommunityImageModel(imageObject.imageId);
        LiveData<ImageObject> imageObjectUpdatedLD = getRawImageObjectByIdAsynchronous(imageObject.imageId);
        AppExecutors.getInstance().mainThread().execute(() -> {
            imageObjectUpdatedLD.observeForever(new Observer<ImageObject>() {
                @Override
                public void onChanged(ImageObject imageObjectUpdated) {
                    if (imageObjectUpdated != null) {
                        // Losing the community record can flip the image's shareable state, which
                        // updateListsForUpdatedImage detects by comparing the old and new objects.
                        updateListsForUpdatedImage(imageLiveData, imageObject, imageObjectUpdated);
                        imageLiveData.setValue(imageObjectUpdated);
                        imageObjectUpdatedLD.removeObserver(this);
                    }
                }
            });
        });
    }

    public void deleteImage(String imageId) {
        AppExecutors.getInstance().diskIO().submit(() -> {
            // This creates a cached LiveData if none existed, so list removal always has an object
            // to compare against.
            MediatorLiveData<ImageObject> imageLiveData = getImageObjectLiveData(imageId);
            imageManagementDAO.deleteImage(imageId);
            // Removes the image from the six status lists by reference. Tag lists are not touched.
            updateListsForRemovedImage(imageLiveData);
            // Observers of the cached LiveData receive null as the deletion signal. The hash entry
            // remains until the LiveData is collected.
            imageLiveData.postValue(null);
        });
    }

    public void deleteProgressAndApplyBackup() {
        AppExecutors.getInstance().diskIO().submit(() -> {
            // The order matters: wiping after restoring would erase the restored progress. The
            // caches are not refreshed.
            imageManagementDAO.deleteAllImageProgress();
            imageManagementDAO.applyBackupProgress();
        });
    }

    public void clearAllBackupProgress() {
        AppExecutors.getInstance().diskIO().submit(() -> {
            // Runs on the disk executor. The caches and live progress are not changed.
            imageManagementDAO.clearAllBackupProgress();
        });
    }

    public void backupAllProgress() {
        AppExecutors.getInstance().diskIO().submit(() -> {
            // Runs on the disk executor. The caches and live progress are not changed.
            imageManagementDAO.backupAllProgress();
        });
    }

    public void clearAllProgress() {
        // Runs on the calling thread and leaves the cached LiveData with their old progress state.
        imageManagementDAO.deleteAllImageProgress();
    }

    public void deleteImageProgress(String imageId) {
        AppExecutors.getInstance().diskIO().submit(() -> {
            MediatorLiveData<ImageObject> imageLiveData = getImageObjectLiveData(imageId);
            // The cached value is preferred, since its hash is kept below.
            ImageObject image = imageLiveData.getValue();
            if (image == null) {
                // The fallback starts an asynchronous load but reads the value at once. An image
                // not yet in the cache therefore ends the call at the next check.
                image = getImageObjectByIdAsynchronous(imageId).getValue();
            }
            if (image == null) return;

            imageManagementDAO.deleteImageProgress(imageId);

            // This changes the cached object in place before the re-read. Holders of that instance
            // see the cleared state immediately.
            image.imageProgressId = null;
            image.completed = false;
            // Timelapse files are removed along with the progress row.
            Get.get(ContentFileRepository.class).deleteTimelapseFiles(image.imageId);
            // The hash is captured now so the re-read object keeps the cached LiveData's hash.
            int hash = image.getHashCode();

            LiveData<ImageObject> imageObjectUpdatedLD = getRawImageObjectByIdAsynchronous(image.imageId);

            AppExecutors.getInstance().mainThread().execute(() -> {
                imageObjectUpdatedLD.observeForever(new Observer<ImageObject>() {
                    @Override
                    public void onChanged(ImageObject imageObjectUpdated) {
                        if (imageObjectUpdated != null) {
                            imageObjectUpdated.setHash(hash);

                            // Uses the removal rules, not the generic comparison, because the
                            // image object has already been changed in place.
                            updateListsForRemovedProgressImage(imageLiveData, imageObjectUpdated);

                            imageLiveData.setValue(imageObjectUpdated);
                            imageObjectUpdatedLD.removeObserver(this);
                        }
                    }
                });
            });
        });
    }

    public void deleteImageProgress(ImageObject image) {
        // This overload runs the DAO delete on the calling thread. The merge code calls it from
        // the disk executor.
        if (image == null) return;
        MediatorLiveData<ImageObject> imageLiveData = getImageObjectLiveData(image.imageId);
        imageManagementDAO.deleteImageProgress(image.imageId);
        image.imageProgressId = null;
        image.completed = false;
        // Files are deleted on the calling thread, before the re-read is queued.
        Get.get(ContentFileRepository.class).deleteTimelapseFiles(image.imageId);
        LiveData<ImageObject> imageObjectUpdatedLD = getRawImageObjectByIdAsynchronous(image.imageId);
        AppExecutors.getInstance().mainThread().execute(() -> {
            imageObjectUpdatedLD.observeForever(new Observer<ImageObject>() {
                @Override
                public void onChanged(ImageObject imageObjectUpdated) {
                    if (imageObjectUpdated != null) {
                        imageObjectUpdated.setHash(image.getHashCode());
                        updateListsForRemovedProgressImage(imageLiveData, imageObjectUpdated);
                        imageLiveData.setValue(imageObjectUpdated);
                        imageObjectUpdatedLD.removeObserver(this);
                    }
                }
            });
        });
    }

    /**
     * Decides if an image was removed from a list based on the new data
     */
    final void updateListsForRemovedProgressImage(LiveData<ImageObject> imageObjectLiveData, ImageObject imageObjectUpdated) {
        // If the image doesn't have progress,
        // it means it was deleted and it has to be removed from the my works and unfinished lists
        if (!imageObjectUpdated.hasEntryInProgressTable()) {
            // Without a progress row, the image leaves both "myWorks" and "unfinished". Other
            // lists are left alone.
            MediatorLiveData<List<LiveData<ImageObject>>> myWorksLiveData = getListLiveData("myWorks");
            if (myWorksLiveData.getValue() != null && myWorksLiveData.getValue().contains(imageObjectLiveData)) {
                // Filtering by reference matches the contains check, since both compare the same
                // cached LiveData instance.
                List<LiveData<ImageObject>> removed = myWorksLiveData.getValue().stream().filter(data -> data != imageObjectLiveData).collect(Collectors.toList());
                myWorksLiveData.postValue(removed);
            }
            MediatorLiveData<List<LiveData<ImageObject>>> unfinishedLiveData = getListLiveData("unfinished");
            if (unfinishedLiveData.getValue() != null && unfinishedLiveData.getValue().contains(imageObjectLiveData)) {
                List<LiveData<ImageObject>> removed = unfinishedLiveData.getValue().stream().filter(data -> data != imageObjectLiveData).collect(Collectors.toList());
                unfinishedLiveData.postValue(removed);
            }
            // Otherwise, just decide if it needs to be added or removed to each other list
            // based on completion and shareable flags
        } else if (imageObjectUpdated.isCompleted()) {
            // With progress and completion, the image leaves "unfinished". If shareable, it is put
            // at the front of "shareable". The "completed" list is not touched here.
            MediatorLiveData<List<LiveData<ImageObject>>> listLiveData = getListLiveData("unfinished");
            if (listLiveData.getValue() != null && listLiveData.getValue().contains(imageObjectLiveData)) {
                List<LiveData<ImageObject>> removed = listLiveData.getValue().stream().filter(data -> data != imageObjectLiveData).collect(Collectors.toList());
                listLiveData.postValue(removed);
            }
            if (imageObjectUpdated.isShareable()) {
                MediatorLiveData<List<LiveData<ImageObject>>> shareableLiveData = getListLiveData("shareable");
                if (shareableLiveData.getValue() != null && !shareableLiveData.getValue().contains(imageObjectLiveData)) {
                    List<LiveData<ImageObject>> added = new ArrayList<>();
                    added.add(imageObjectLiveData);
                    added.addAll(shareableLiveData.getValue());
                    shareableLiveData.postValue(added);
                }
            }
        } else if (imageObjectUpdated.isShareable()) {
            // With progress, not completed and shareable, the image is taken out of "shareable".
            MediatorLiveData<List<LiveData<ImageObject>>> listLiveData = getListLiveData("shareable");
            if (listLiveData.getValue() != null && listLiveData.getValue().contains(imageObjectLiveData)) {
                List<LiveData<ImageObject>> removed = listLiveData.getValue().stream().filter(data -> data != imageObjectLiveData).collect(Collectors.toList());
                listLiveData.postValue(removed);
            }
        }
    }
    private void addToList(MediatorLiveData<List<LiveData<ImageObject>>> listMediator, LiveData<ImageObject> imageObjectLiveData) {
        // A list whose value is null has never been loaded and is skipped. The next getter call
        // loads it from the database.
        if (listMediator.getValue() != null && !listMediator.getValue().contains(imageObjectLiveData)) {
            List<LiveData<ImageObject>> added = new ArrayList<>();
            // New entries go to the front. A new list is built, so observers see a changed
            // reference.
            added.add(imageObjectLiveData);
            added.addAll(listMediator.getValue());
            listMediator.postValue(added);
        }
    }

    private void removeFromList(MediatorLiveData<List<LiveData<ImageObject>>> listMediator, LiveData<ImageObject> imageObjectLiveData) {
        // Does nothing if the list was never loaded or does not hold this LiveData. postValue lets
        // disk-executor callers use it.
        if (listMediator.getValue() != null && listMediator.getValue().contains(imageObjectLiveData)) {
            List<LiveData<ImageObject>> removed = listMediator.getValue().stream().filter(data -> data != imageObjectLiveData).collect(Collectors.toList());
            listMediator.postValue(removed);
        }
    }

    private void insertImageToLists(String imageId) {
        MediatorLiveData<ImageObject> imageObjectLiveData = getImageObjectLiveData(imageId);
        // observeForever is called here, so this must run on the main thread. Nothing here loads
        // the image: the lists are updated only once something else fills the cached LiveData.
        imageObjectLiveData.observeForever(new Observer<ImageObject>() {
            @Override
            public void onChanged(ImageObject imageObject) {
                // The observer detaches on its first delivery, even a null one, so at most one
                // list update comes from it.
                imageObjectLiveData.removeObserver(this);
                if (imageObject != null) {
                    updateListsForNewImage(imageObjectLiveData);
                }
            }
        });
    }

    private void updateListsForNewImage(LiveData<ImageObject> imageObjectLiveData) {
        ImageObject imageObject = imageObjectLiveData.getValue();
        if (imageObject == null) return;
        // Progress, drawing or import each puts an image in "myWorks".
        if (imageObject.hasEntryInProgressTable() || imageObject.isFromDraw() || imageObject.isFromImport()) {
            addToList(getListLiveData("myWorks"), imageObjectLiveData);
        }
        if (imageObject.isFromImport()) {
            addToList(getListLiveData("import"), imageObjectLiveData);
        }
        // Here a progress row alone is enough for "unfinished", completed or not.
        if (imageObject.hasEntryInProgressTable()) {
            addToList(getListLiveData("unfinished"), imageObjectLiveData);
        }
        if (imageObject.isFromDraw()) {
            addToList(getListLiveData("draw"), imageObjectLiveData);
        }
        if (imageObject.isCompleted()) {
            addToList(getListLiveData("completed"), imageObjectLiveData);
        }
        // "shareable" requires both completion and the shareable flag.
        if (imageObject.isCompleted() && imageObject.isShareable()) {
            addToList(getListLiveData("shareable"), imageObjectLiveData);
        }
    }

    private void updateListsForRemovedImage(LiveData<ImageObject> imageObjectLiveData){
        // Every status list is tried. Lists not loaded, or not holding the image, are skipped by
        // removeFromList.
        removeFromList(getListLiveData("myWorks"), imageObjectLiveData);
        removeFromList(getListLiveData("import"), imageObjectLiveData);
        removeFromList(getListLiveData("unfinished"), imageObjectLiveData);
        removeFromList(getListLiveData("draw"), imageObjectLiveData);
        removeFromList(getListLiveData("shareable"), imageObjectLiveData);
        removeFromList(getListLiveData("completed"), imageObjectLiveData);
    }


    final void updateListsForUpdatedImage(LiveData<ImageObject> imageObjectLiveData, ImageObject oldObject, ImageObject updatedObject) {
        // With either state missing, no comparison is possible and the lists are left alone.
        if (oldObject == null || updatedObject == null) return;

        // Here "myWorks" membership means a progress row or isUserCreation, which differs from the
        // import/draw test used for new images.
        boolean wasInMyWorks = oldObject.hasEntryInProgressTable() || oldObject.isUserCreation();
        boolean isInMyWorks = updatedObject.hasEntryInProgressTable() || updatedObject.isUserCreation();
        // XOR is true only when membership changes, so unchanged images cause no list posts.
        if (wasInMyWorks ^ isInMyWorks) {
            if (wasInMyWorks) removeFromList(getListLiveData("myWorks"), imageObjectLiveData);
            else addToList(getListLiveData("myWorks"), imageObjectLiveData);
        }

        // Example: old has progress and is not completed, new is completed. Unfinished goes from
        // true to false, so the image is removed, and below it is added to "completed".
        boolean wasInUnfinished = oldObject.hasEntryInProgressTable() && !oldObject.isCompleted();
        boolean isInUnfinished = updatedObject.hasEntryInProgressTable() && !updatedObject.isCompleted();
        if (wasInUnfinished ^ isInUnfinished) {
            if (wasInUnfinished) removeFromList(getListLiveData("unfinished"), imageObjectLiveData);
            else addToList(getListLiveData("unfinished"), imageObjectLiveData);
        }

        boolean wasShareable = oldObject.isShareable();
        boolean isShareable = updatedObject.isShareable();
        // Shareable is compared on its own, without the completion requirement used in
        // updateListsForNewImage.
        if (wasShareable ^ isShareable) {
            if (wasShareable) removeFromList(getListLiveData("shareable"), imageObjectLiveData);
            else addToList(getListLiveData("shareable"), imageObjectLiveData);
        }

        boolean wasCompleted = oldObject.isCompleted();
        boolean isCompleted = updatedObject.isCompleted();
        // Completion toggles membership of "completed" in either direction.
        if (wasCompleted ^ isCompleted) {
            if (wasCompleted) removeFromList(getListLiveData("completed"), imageObjectLiveData);
            else addToList(getListLiveData("completed"), imageObjectLiveData);
        }
    }

    private void updateActiveLists() {
        boolean myWorksExists;
        boolean importExists;
        boolean unfinishedExists;
        boolean drawExists;
        boolean shareableExists;
        boolean completedExists;
        // The keys are snapshotted under the lock. Only lists still referenced somewhere are
        // refreshed.
        synchronized (listsWeakMap) {
            myWorksExists = listsWeakMap.containsKey("myWorks");
            importExists = listsWeakMap.containsKey("import");
            unfinishedExists = listsWeakMap.containsKey("unfinished");
            drawExists = listsWeakMap.containsKey("draw");
            shareableExists = listsWeakMap.containsKey("shareable");
            completedExists = listsWeakMap.containsKey("completed");
        }
        // The getters call addSource, which must run on the main thread. Each one re-queries and
        // replaces its list. Tag lists are not included.
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (myWorksExists) getMyWorks();
            if (importExists) getImportedImages();
            if (unfinishedExists) getUnfinishedImages();
            if (drawExists) getDrawingImages();
            if (shareableExists) getShareableImages();
            if (completedExists) getCompletedImages();
        });

    }

    private void updateNewImagesList() {
        // Only the exact key "tag_new" is checked. Other tag lists are not refreshed.
        boolean newExists = listsWeakMap.containsKey("tag_new");
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (newExists) getImagesWithTag("new");
        });
    }
    //endregion LiveData Manipulation Methods


    public LiveData<ImageObject> getFirstRelatedAvailableImage(ImageObject originObject) {
        // The answer is posted from the disk executor and stays null until the lookups finish.
        MutableLiveData<ImageObject> data = new MutableLiveData<>();
        AppExecutors.getInstance().diskIO().submit(() -> {

            // collect runs getRandomTagImageByTagId for every tag before the loop starts, even
            // when the first tag already yields an image.
            for (Integer tag :
                    originObject.tagList.stream().map(imageManagementDAO::getRandomTagImageByTagId).collect(Collectors.toList())) {
                // Null and -1 results are skipped. Any other value is used as a tag id in the next
                // query.
                if (tag != null && tag != -1) {
                    ImageObject image;
                    // Subscribers may get any image. Others get only free ones. The origin image
                    // is excluded in both cases.
                    if (ColoringBilling.getInstance().isUserSubscribed()) {
                        image = imageManagementDAO.getFirstAvailableImageWithTag(originObject.imageId, tag);
                    } else {
                        image = imageManagementDAO.getFirstAvailableFreeImageWithTag(originObject.imageId, tag);
                    }
                    if (image != null) {
                        // The first tag that gives an image ends the search.
                        data.postValue(image);
                        return;
                    }
                }

            }

            // With no tag match, any available image is taken, with the same subscription split.
            // The result can still be null.
            data.postValue(ColoringBilling.getInstance().isUserSubscribed() ? imageManagementDAO.getFirstAvailableImage(originObject.imageId) : imageManagementDAO.getFirstAvailableFreeImage(originObject.imageId));
        });
        return data;
    }


    /**
     * Inserts an image to the database but does not create any objects for it, it is solely to keep
     * track of which images exist.
     * @param imageId the id of the image
     * @param creation the creation date
     * @param updated the last update date
     */
    @Deprecated
    public void unsafeAddImportImage(String imageId, Date creation, Date updated, String absolutePath) {
        // Synchronous. No LiveData, list or hash is created, so open lists do not show the image
        // until they are reloaded.
        ImageModel importImage = new ImageModel();
        importImage.imageId = imageId;
        importImage.imageType = ImageType.ImageTypeImport;
        // The camera origin is decided by ContentManager.StaticVerifier from the id alone.
        importImage.originType = ContentManager.StaticVerifier.isFromFrontalCamera(imageId) ? OriginType.IMPORT_PNG_FRONTAL : OriginType.IMPORT_PNG_REAR;
        importImage.blueprintPath = absolutePath;
        importImage.updatedAt = updated;
        importImage.createdAt = creation;
        // insertOrIgnore leaves an existing row with this id unchanged.
        imageManagementDAO.insertOrIgnore(importImage);
    }
    /**
     * Inserts an image to the database but does not create any objects for it, it is solely to keep
     * track of which images exist.
     *
     * @param imageId the id of the image
     * @param creation the creation date
     * @param updated the last update date
     */
    @Deprecated
    public void unsafeAddDrawImage(String imageId, Date creation, Date updated, String absolutePath) {
        ImageModel drawImage = new ImageModel();
        drawImage.imageId = imageId;
        drawImage.imageType = ImageType.ImageTypeDrawing;
        // The canvas origin type is derived from a size that ContentManager.StaticVerifier reads
        // out of the id.
        drawImage.originType = OriginType.canvasTypeForSize(ContentManager.StaticVerifier.canvasSize(imageId));
        drawImage.blueprintPath = absolutePath;
        drawImage.updatedAt = updated;
        drawImage.createdAt = creation;
        // As with imports, an existing row wins and nothing cached is updated.
        imageManagementDAO.insertOrIgnore(drawImage);
    }
    @Deprecated
    public void unsafeUpdateProgressForImage(String imageId, String thumbnailPath, String progressPath, boolean completed, boolean shareable, Date updatedAt) {
        // Images unknown to the database are skipped without error.
        if(!imageManagementDAO.imageExists(imageId)) return;
        try {
            // Insert first. A constraint failure means a progress row exists, so every field is
            // overwritten instead.
            imageManagementDAO.insertProgressWithThumbnailAndProgress(imageId, thumbnailPath, progressPath, completed, updatedAt);
        } catch (SQLiteConstraintException e) {
            imageManagementDAO.updateProgressThumbnailPathAndProgress(imageId, thumbnailPath, progressPath, completed, updatedAt);
        }
        if (shareable) {
            CommunityImageModel communityImageModel = new CommunityImageModel();
            communityImageModel.localImageId = imageId;
            // Ids containing "repaint_" carry their remote id after the first occurrence. Example:
            // "repaint_12345" yields "12345", and "x_repaint_ab" yields "ab".
            if (imageId.contains("repaint_")) {
                String remoteImageId = imageId.substring(imageId.indexOf("repaint_") + "repaint_".length());
                imageManagementDAO.insertCommunityImageModelOrIgnore(remoteImageId, imageId, null);
            } else {
                // Shareable images without that marker get a community record with no remote id.
                imageManagementDAO.insertCommunityImageModelOrIgnore(null, imageId, null);
            }
        }
    }

    @Deprecated
    public void unsafeUpdateAsCompleted(String imageId) {
        // Runs on the disk executor and skips unknown images. Caches and lists are not refreshed.
        AppExecutors.getInstance().diskIO().submit(() -> {
            if(!imageManagementDAO.imageExists(imageId)) return;
            try {
                imageManagementDAO.insertProgressWithCompletion(imageId);
            } catch (SQLiteConstraintException e) {
                imageManagementDAO.updateAsCompleted(imageId);
            }
        });
    }

    public void unlockBonusContent(String imageId) {
        // Room refuses queries on the main thread (the daily reward's Collect click unlocks there):
        // the unlock then runs on the disk thread, waited for so the menu reload sent next finds it.
        if (Utils.isInMainThread()) {
            try {
                // Re-enters this method on the disk executor, where the main-thread test is false
                // and the body runs. Failures are rethrown to the caller.
                AppExecutors.getInstance().diskIO().submit(() -> unlockBonusContent(imageId)).get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        long tagId = imageManagementDAO.insertTag("bonus");
        // A result of -1 means no new row id came back, so the relation is made by the tag name.
        // Otherwise it uses the new id.
        if (tagId == -1) {
            imageManagementDAO.insertTagRelation(imageId, "bonus");
        } else {
            imageManagementDAO.insertTagRelation(imageId, tagId);
        }
        // The "bonus" tag count changed, so the published tag order is recomputed.
        updateTagOrderAsync();
    }

    public void mergeImageProgress(Context context, List<RemoteImage> imagesProgress) {
        // The stash records local progress states (DELETED or COMPLETED) that take priority over
        // the remote state in the decisions below.
        ProgressStashRepository fallbackRepo = new ProgressStashRepository(context);
        for (RemoteImage remoteImage : imagesProgress) {
            if (remoteImage.isLibraryImage()) {
                // For library images, the callback may run on the caller's thread or on the disk
                // executor, depending on the cache.
                imageExists(remoteImage.getLibraryId(), (exists) -> {
                    if (exists) {
                        // Hops to the main thread because the callback variant attaches
                        // observeForever there, then back to the disk executor for the DAO work.
                        AppExecutors.getInstance().mainThread().execute(() -> getImageObjectByIdAsynchronous(remoteImage.getLibraryId(), (imageObject) -> AppExecutors.getInstance().diskIO().execute(() -> {
                            ImageProgressStatus progressStatus = fallbackRepo.imageProgressStatus(remoteImage.getLibraryId());
                            // A remote completion is ignored when the stash says the image was
                            // deleted locally. Otherwise stale progress is dropped and the image
                            // is marked complete.
                            if (remoteImage.isCompleted()) {
                                if (imageObject == null) {
                                    addToUnsupportedImages(remoteImage.getLibraryId(), false);
                                    return;
                                } else if (progressStatus == ImageProgressStatus.DELETED) {
                                    return;
                                }
                                if (!imageObject.isCompleted()) {
                                    if (imageObject.hasEntryInProgressTable()) {
                                        deleteImageProgress(imageObject);
                                    }
                                    setCompletedImage(imageObject, true);
                                } else if(progressStatus == ImageProgressStatus.COMPLETED){
                                    // Local and remote already agree on completion, so the stash
                                    // entry is cleared.
                                    fallbackRepo.removeImage(remoteImage.getLibraryId());
                                }
                            } else {
                                // A remote unfinished state is ignored when the stash says the
                                // image was completed locally. A locally completed image loses its
                                // progress.
                                if (imageObject == null) {
                                    removeFromUnsupportedImages(remoteImage.getLibraryId(), false);
                                    return;
                                }else if(progressStatus == ImageProgressStatus.COMPLETED){
                                    return;
                                }

                                if (imageObject.isCompleted()) {
                                    deleteImageProgress(imageObject.imageId);
                                } else if(progressStatus == ImageProgressStatus.DELETED){
                                    fallbackRepo.removeImage(remoteImage.getLibraryId());
                                }
                            }
                        })));
                    } else {
                        // Library ids missing from the database are recorded as unsupported, not
                        // created.
                        addToUnsupportedImages(remoteImage.getLibraryId(), false);
                    }
                });
            } else {
                // A completed community image with no URL cannot be fetched, so it is recorded as
                // unsupported.
                if (remoteImage.isCompleted() && (remoteImage.getUrl() == null || remoteImage.getUrl().isEmpty())) {
                    addToUnsupportedImages(remoteImage.getImageId(), true);
                } else {
                    SocialImage socialImage = new SocialImage();
                    socialImage.imageId = remoteImage.getImageId();
                    socialImage.url = remoteImage.getUrl();

                    // imageExistsForSocialImage is true only for an image already cached, so the
                    // registration runs unless the image is in the cache.
                    if (remoteImage.isCompleted() && !imageExistsForSocialImage(socialImage)) {
                        registerSocialImage(socialImage, null, null);
                    }

                    // The same id conversion as registerSocialImage, so the lookup finds the row
                    // inserted there.
                    String imageId = ContentManager.ConventionRules.imageIdForCommunityImage(socialImage.imageId);
                    getImageObjectByIdAsynchronous(imageId, (imageObject) -> AppExecutors.getInstance().diskIO().execute(() -> {
                        ImageProgressStatus progressStatus = fallbackRepo.imageProgressStatus(imageId);
                        if (remoteImage.isCompleted()) {
                            if (imageObject == null) return;
                            else if (progressStatus == ImageProgressStatus.DELETED) {
                                return;
                            }
                            if (!imageObject.isCompleted()) {
                                if (imageObject.hasEntryInProgressTable()) {
                                    deleteImageProgress(imageObject);
                                }
                                setCompletedImage(imageObject, true);
                            } else if(progressStatus == ImageProgressStatus.COMPLETED){
                                fallbackRepo.removeImage(imageId);
                            }
                        } else {
                            if (imageObject == null) {
                                removeFromUnsupportedImages(remoteImage.getImageId(), true);
                                if(progressStatus == ImageProgressStatus.DELETED){
                                    fallbackRepo.removeImage(imageId);
                                }
                                return;
                            } else if(progressStatus == ImageProgressStatus.COMPLETED){
                                return;
                            }
                            if (imageObject.isCompleted()) {
                                // Remote says unfinished but the local copy is completed: every
                                // local image with this remote id is deleted, along with its
                                // files.
                                List<ImageObject> imageObjects = imageManagementDAO.getImagesByRemoteId(remoteImage.getImageId());
                                imageManagementDAO.deleteImagesByRemoteId(remoteImage.getImageId());
                                ContentFileRepository contentFileRepository = Get.get(ContentFileRepository.class);
                                for (ImageObject _imageObject :
                                        imageObjects) {
                                    contentFileRepository.deleteImageFiles(_imageObject.imageId, _imageObject.imageType);
                                }
                            } else if(progressStatus == ImageProgressStatus.DELETED){
                                fallbackRepo.removeImage(imageId);
                            }
                        }
                    }));
                }
            }
        }
        // Refreshes the lists that are still referenced. It runs as soon as the loop has queued
        // its work.
        updateActiveLists();
    }

    private void removeFromUnsupportedImages(String id, boolean isCommunity) {
        // Runs on the calling thread.
        imageManagementDAO.removeUnsupportedImage(id, isCommunity);
    }
    private void addToUnsupportedImages(String id, boolean isCommunity) {
        UnsupportedImageModel unsupportedImageModel = new UnsupportedImageModel();
        unsupportedImageModel.unsupportedImageId = id;
        unsupportedImageModel.isFromCommunity = isCommunity;
        // Runs on the calling thread.
        imageManagementDAO.insert(unsupportedImageModel);
    }

    private ImageObject preprocessImageObject(ImageObject object) {
        // Only shared images that lack a URL but have a remote id need the community lookup. All
        // other objects are returned untouched.
        if (object != null && object.imageWasShared() && object.url == null && object.remoteImageId != null) {
            if (Utils.isInMainThread()) {
                try {
                    // On the main thread the lookup is moved to the disk executor and waited for.
                    // If that fails, the object is returned without a URL.
                    return AppExecutors.getInstance().diskIO().submit(() -> preprocessImageObject(object)).get();
                } catch (Exception e) {
                    return object;
                }
            }
            // The community database is queried with remoteImageId as the local image id of its
            // own table.
            SocialImage socialImage = CommunityManager.getInstance().getCommunityDb().imageDao().getImageByLocalImageId(object.remoteImageId);
            if (socialImage != null && socialImage.url != null) {
                // The URL is saved in the database and on the object, so later reads skip this
                // lookup.
                imageManagementDAO.updateUrlForImage(object.communityImageEntryId, socialImage.url);
                object.url = socialImage.url;
            }
        }
        return object;
    }


    /**
     * Applies the progress state of a remote image to the matching local image
     * @param remoteImage the remote image
     * @return false if the remote image has no id
     */
    public boolean insertRemoteImageAsObjectImage(RemoteImage remoteImage) {
        // Returns false only when both ids are null. Otherwise it returns true as soon as the work
        // is queued.
        if(remoteImage.getImageId() == null && remoteImage.getLibraryId() == null) return false;

        // The community image id takes priority over the library id when both are present.
        String imageId = remoteImage.getImageId() == null ? remoteImage.getLibraryId() : remoteImage.getImageId();
        LiveData<ImageObject> imageObjectLiveData = getRawImageObjectByIdAsynchronous(imageId);

        // observeForever needs the main thread. The DAO decisions then move back to the disk
        // executor.
        AppExecutors.getInstance().mainThread().execute(() -> imageObjectLiveData.observeForever(new Observer<ImageObject>() {

            @Override
            public void onChanged(ImageObject imageObject) {
                if (imageObject != null) {
                    AppExecutors.getInstance().diskIO().execute(() -> {
                    if (remoteImage.isLibraryImage()) {
                        // A library remote entry changes only local images that are themselves
                        // from the library.
                        if (imageObject.isFromLibrary()) {
                            if (remoteImage.isCompleted()) {
                                setCompletedImage(imageObject, true);
                            } else {
                                deleteImageProgress(imageObject);
                            }
                        }
                    }
                    // Non Library image
                    else {
                        if (remoteImage.isCompleted()) {
                            // A completed non-library image without a URL is recorded as
                            // unsupported instead of being marked complete.
                            if (remoteImage.getUrl() == null || remoteImage.getUrl().isEmpty()) {
                                addToUnsupportedImages(remoteImage.getImageId(), true);
                            } else {
                                setCompletedImage(imageObject, true);
                            }
                        } else {
                            deleteImageProgress(imageObject);
                        }
                    }
                    });
                    // The observer detaches once the disk task has been queued, so only the first
                    // non-null read is acted on.
                    imageObjectLiveData.removeObserver(this);
                }
            }
        }));

        return true;
    }

    public ImageObject createImageObjectForIntroduction(String imageId) {
        return null;
    }
}
