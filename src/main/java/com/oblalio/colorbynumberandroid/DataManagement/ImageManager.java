/*
 * Keeps the app's image catalog and the user's own works in memory and on disk, behind one
 * process-wide instance that init creates and getInstance returns. Gallery JSON, read from a local
 * file, preferences or a bundled asset, or fetched from a server, is parsed into a catalog list
 * sorted by release date, two id maps and a tag map. The user's list is then rebuilt from the
 * MyWorks, Import and Drawings folders and from saved painting histories, and the
 * "imageJsonLoaded" and "requestMenuReload" broadcasts are sent. Bitmaps and GIFs are stored as
 * files named by image id under folders in internal storage, and are read back from there or
 * downloaded on a miss. Completed and shared ids are kept as JSON sets in the "colorbynumber"
 * preferences.
 */
package com.oblalio.colorbynumberandroid.DataManagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteImage;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.ImageRepository;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.PBN.SimplePreferencesDataManager;
import com.oblalio.colorbynumberandroid.PBN.painting.History;
import com.oblalio.colorbynumberandroid.PBN.painting.Shaders.BaseShader;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Utils.ColoringStorage;
import com.oblalio.colorbynumberandroid.Utils.Consumer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Every method works on the shared fields below, so callers normally reach it through getInstance
 * rather than the public constructor.
 */
@Deprecated
public class ImageManager {

    /**
     * Set once by init under the class lock; getInstance reads it without locking.
     */
    static private ImageManager instance;
    /**
     * Receives a downloaded bitmap; getImage uses it for the PNG download and passes the result on
     * to its UI listener.
     */
    public interface OnImageLoaded {
        void onSuccess(Bitmap image);
        void onFail();
    }

    /**
     * Carries no data: on success the GIF is expected at Gif/<id>.gif, and the listener opens it
     * from there.
     */
    public interface OnGifLoaded {
        void onSuccess();
        void onFail();
    }
    private Context context;
    /**
     * Filled only from parsed catalog entries and read by getImageInfo, whereas imageDict also
     * receives drawings, clones, painting imports and the introduction image.
     */
    private HashMap<String, ImageInfo> imageInfoMap = new HashMap<String, ImageInfo>();
    /**
     * Catalog entries sorted newest release first; each successful parse replaces the whole list.
     */
    private List<ImageInfo> imageInfoList;
    /**
     * Ids of the user's works. It is not one-to-one with myImageInfoList: MyWorks ids missing from
     * the catalog are recorded here with no entry, and history entries are added to the list
     * without an id here.
     */
    private List<String> myImageInfoListIDs;
    /**
     * Entries shown as the user's works, rebuilt from disk by loadMyWorks and updated
     * incrementally by the save and delete methods.
     */
    private List<ImageInfo> myImageInfoList;
    /**
     * Main id lookup, used by getImage and loadMyWorks; parses add to it and never clear it.
     */
    private HashMap<String, ImageInfo> imageDict = new HashMap<String, ImageInfo>();
    /**
     * Tag to images, replaced by updateTagsSet; processBonusImage adds a "bonus" list to it.
     */
    private HashMap<String, List<ImageInfo>> tagsDict = new HashMap<String, List<ImageInfo>>();
    /**
     * Tag order passed to parseTagMap; processBonusImage inserts "bonus" at index 1.
     */
    private List<String> tagList = new ArrayList<String>();
    /**
     * Stays null until a server fetch fails; once set, later failures do not register a second
     * receiver.
     */
    private BroadcastReceiver onInternetChanged = null;
    /**
     * Ids of completed images, stored under "completedImages".
     */
    private HashSet<String> paintedImages;
    /**
     * Ids of shared images, stored under "sharedImages".
     */
    private HashSet<String> sharedImages;

    private DownloadTaskManager taskManager;

    /**
     * Holds each drawing's history file (<id>.dat) and its base image (<id>_base.png).
     */
    private static final String DRAW_TIMELAPSE_FOLDER = "DrawTimeLapses";
    private final String DRAW_FOLDER = "Drawings";

    /**
     * Prefix of exported file names; createAndSaveImageFile appends the current time in
     * milliseconds and ".png".
     */
    String filenameImage = AppInfo.isPBN() ? "paintbynumber" : "colorbynumber";

    /**
     * Set after a server parse or a "not changed" reply, and stops the connectivity receiver from
     * fetching again.
     */
    private boolean loadedRemoteContent;
    /**
     * True while a fetch is in flight, so a connectivity change during it does not start a second
     * one.
     */
    private boolean loadingRemoteContent;

    /**
     * Only the first call creates the instance; later calls are ignored even with another context.
     */
    public static void init(Context context) {
        synchronized (ImageManager.class) {
            if (instance == null) instance = new ImageManager(context);
        }
    }

    /**
     * Throws IllegalStateException until init has run.
     */
    public static ImageManager getInstance() {
        if (instance == null) throw new IllegalStateException("Call init() first!");
        return instance;
    }

    /**
     * Starts with empty lists and sets; catalog data appears only after a parse.
     */
    public ImageManager(Context context) {
        this.context = context;
        imageInfoList = new ArrayList<ImageInfo>();
        myImageInfoListIDs = new ArrayList<String>();
        myImageInfoList = new ArrayList<ImageInfo>();
        imageDict = new HashMap<String, ImageInfo>();
        paintedImages = new HashSet<String>();
        sharedImages = new HashSet<>();
        taskManager = new DownloadTaskManager(40);
        loadedRemoteContent = false;
    }

    /**
     * Each connectivity broadcast starts a new fetch unless content is already loaded or a fetch
     * is running.
     */
    void prepareForConnectionChanges(Context c) {
        onInternetChanged = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!loadedRemoteContent && !loadingRemoteContent) {
                    requestImagesRemoteUpdate(context);
                }
            }
        };
        // Registered on the context passed in, under the connectivity-change action given as a
        // plain string.
        c.registerReceiver(onInternetChanged, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Checks imageDict first, then scans the user's list, which finds imports that are never put
     * in imageDict.
     */
    public ImageInfo getImage(String imageID){
        ImageInfo im = imageDict.get(imageID);
        return im == null ? getImageInfoFromPaintedImages(imageID) : im;
    }

    public HashMap<String, ImageInfo> getImageDict(){
        return imageDict;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public HashMap<String, List<ImageInfo>> getTagsDict(){
        return tagsDict;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public List<ImageInfo> getMyImageInfoList() {   // Imported & My Works
        return myImageInfoList;
    }

    /**
     * Walks the user's ids, not paintedImages, so completed ids that are not among the user's
     * works are not returned.
     */
    public List<String> getCompletedImageIds(){
        List<String> completed = new ArrayList<>();
        for (String imageId : myImageInfoListIDs){
            if (isImageComplete(imageId)) {
                completed.add(imageId);
            }
        }
        return completed;
    }

    public int getCompletedImageQuantity(){
        return getCompletedImageIds().size();
    }

    /**
     * Uses ImageInfo equality through contains to avoid adding the same entry twice.
     */
    public void addToMyImages(ImageInfo imageInfo) {
        if(!myImageInfoList.contains(imageInfo))
            myImageInfoList.add(imageInfo);
    }

    /**
     * Each completed id that is known, not yet among the works and has no progress file is
     * registered and marked complete, then its base image is saved as both the colored and the
     * progress image, so it shows as finished.
     */
    public void addCompletedImages(List<String> completedImages){
        for (final String imageId : completedImages){
            ImageInfo imageInfo = getImage(imageId);
            if (imageInfo == null) continue;
            // Skipping ids with a progress file keeps an unfinished picture from being overwritten
            // with the uncolored base image.
            if (!myImageInfoListIDs.contains(imageId) && !isInProgress(imageId)) {
                addToMyWorks(imageId);
                addToMyImages(imageInfo);
                saveCompletedImage(imageId);
                // The listener may run synchronously when the file is local, or later after a
                // download.
                getImage(imageId, new ImageManager.OnImageLoadedUI() {
                    @Override
                    public void onSuccess(Object image, boolean downloaded) {
                        Bitmap bitmap = null;
                        if (image == null) {
                            return;
                        } else if (image instanceof Bitmap){
                            // Filtering is turned off on the drawable, but the bitmap taken from
                            // it is the same object that was passed in.
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), (Bitmap)image);
                            drawable.getPaint().setFilterBitmap(false);
                            bitmap = drawable.getBitmap();
                        } else if (image instanceof GifDrawable){
                            GifDrawable gifDrawable = (GifDrawable)image;
                            gifDrawable.getPaint().setFilterBitmap(false);
                            // A GIF is stopped so its current frame can be taken as a single still
                            // image.
                            gifDrawable.stop();
                            bitmap = gifDrawable.getCurrentFrame();
                        }
                        if (bitmap != null) {
                            saveColorImage(bitmap, imageId);
                            saveProgressImage(bitmap, imageId);
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        }
    }

    /**
     * The loading flag is set before the request. On success the parse runs on the networkIO
     * executor, and the flags change only after it ends; "not changed" marks content as loaded
     * without parsing; a failure clears the loading flag and arms the connectivity receiver once.
     */
    public void requestImagesRemoteUpdate(final Context context) {
        loadingRemoteContent = true;
        ContentProvider.getGalleryFromServer(context, new ContentProvider.JsonResponse() {
            @Override
            public void downloadSucceeded(JsonReader reader) {
                AppExecutors.getInstance().networkIO().execute(() -> {
                    // Passing true makes the reader parse copy the cached download into
                    // Json/localImages.json through saveJsonFromCache.
                    parseImageArrayFromJSON(reader, true);
                    loadedRemoteContent = true;
                    loadingRemoteContent = false;
                });
            }

            @Override
            public void contentNotChanged() {
                loadedRemoteContent = true;
                loadingRemoteContent = false;
            }

            @Override
            public void downloadFailed() {
                Log.d("Internet", "Could not load remote content");
                loadingRemoteContent = false;
                if (onInternetChanged == null) {
                    prepareForConnectionChanges(context);
                }
            }
        });
    }

    /**
     * Tries three sources in order: Json/localImages.json, the "galleryJson" preference, then the
     * bundled "images.json" read through BaseShader.readShaderCode. A file that exists but fails
     * to open falls through to the next source.
     */
    private void loadLocalJSON() {
        String folderPath = getExistingPathToFolder("Json");
        String fileName = "localImages.json";
        File file = new File(folderPath, fileName);
        if (file.exists()) {
            JsonReader reader;
            try {
                reader = new JsonReader(new FileReader(file));
                parseImageArrayFromJSON(reader, false);
                return;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // try shared preferences
        SharedPreferences prefs = context.getSharedPreferences("colorbynumber", Context.MODE_PRIVATE);
        // An empty default means a missing key skips straight to the bundled asset.
        String json = prefs.getString("galleryJson", "");
        if (!json.isEmpty()) {
            parseImageArrayFromJSON(json, false);
            return;
        }
        json = BaseShader.readShaderCode("images.json", context);
        parseImageArrayFromJSON(json, false);
    }

    /**
     * Null or empty input is ignored; a JSONException is sent to analytics and leaves the current
     * catalog as it was.
     */
    private void parseImageArrayFromJSON(String jsonString, boolean save){
        try {
            if (jsonString != null && !jsonString.isEmpty()){
                JSONObject jsonObject = new JSONObject(jsonString);
                List<ImageInfo> imageInfoArray = ImageInfo.parseImageArray(jsonObject);
                // Catalog fields are replaced under this instance's lock, the same lock the reader
                // variant uses.
                synchronized (this) {
                    if (imageInfoArray != null && imageInfoArray.size() > 0) {
                        if (save) {
                            SharedPreferences prefs = context.getSharedPreferences("colorbynumber", Context.MODE_PRIVATE);
                            // The raw string is stored so loadLocalJSON can rebuild the gallery
                            // from preferences when no local file exists.
                            prefs.edit().putString("galleryJson", jsonString).apply();
                        }

                        for (ImageInfo imageInfo : imageInfoArray) {
                            imageInfoMap.put(imageInfo.getImageID(), imageInfo);
                        }

                        // Newest release first: for example an image released in March sorts ahead
                        // of one released in January.
                        Collections.sort(imageInfoArray, (lhs, rhs) -> {
                            // descending
                            return rhs.getReleaseDate().compareTo(lhs.getReleaseDate());
                        });

                        imageInfoList = imageInfoArray;

                        for (ImageInfo imageInfo : imageInfoArray) {
                            imageDict.put(imageInfo.getImageID(), imageInfo);
                        }

                        // loadMyWorks must come after imageDict is filled, because it resolves
                        // MyWorks and history ids through imageDict.
                        loadMyWorks();
                        loadCompletedImages();

                        // Sent before the bonus and tag steps; updateTagsSet sends its own
                        // "requestMenuReload" once the tag map is rebuilt.
                        Intent intent = new Intent("imageJsonLoaded");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        // Runs before updateTagsSet, which replaces tagsDict with the result of
                        // parseTagMap.
                        processBonusImages();
                        //for each tag you have to order the imagesInfo
                        updateTagsSet();
                    }
                    // If the introduction image is enabled and missing, create its imageInfo
                    if (ColoringRemoteConfig.getInstance().isIntroductionImageEnabled() && getImage(ColoringRemoteConfig.getInstance().introductionImageId()) == null) {
                        // Also runs when the parsed array is empty. The placeholder is a painting
                        // in the PBN app and a plain image otherwise, dated now and tagged
                        // "introduction".
                        ImageInfo im = new ImageInfo(ColoringRemoteConfig.getInstance().introductionImageId(), AppInfo.isPBN() ? ImageInfo.ImageType.ImageTypePainting : ImageInfo.ImageType.ImageTypeImage,  new Date(), new Date(), true, Collections.singletonList("introduction"));
                        imageDict.put(ColoringRemoteConfig.getInstance().introductionImageId(), im);
                    }
                }
            }
        } catch (JSONException e) {
            ColoringAnalytics.getInstance().onException(e);
        }
    }


    /**
     * The parser is chosen by the current app: CBN uses parseImageArray, any other app
     * parsePBNImageArray.
     */
    private void parseImageArrayFromJSON(JsonReader reader, boolean save){
        List<ImageInfo> imageInfoArray;
        if (AppInfo.currentApp == AppInfo.app.CBN ) {
            imageInfoArray = ImageInfo.parseImageArray(reader);
        } else {
            imageInfoArray = ImageInfo.parsePBNImageArray(reader);
        }
        synchronized (this) {
            if (imageInfoArray != null && imageInfoArray.size() > 0){
                if (save){
                    // Copies the cache file jsonTmp.json into Json/localImages.json, the first
                    // source loadLocalJSON tries.
                    saveJsonFromCache();
                }
                for (ImageInfo imageInfo : imageInfoArray){
                    imageInfoMap.put(imageInfo.getImageID(), imageInfo);
                }

                Collections.sort(imageInfoArray, (lhs, rhs) -> {
                    // descending
                    return rhs.getReleaseDate().compareTo(lhs.getReleaseDate());
                });

                imageInfoList = imageInfoArray;

                for (ImageInfo imageInfo : imageInfoArray){
                    imageDict.put(imageInfo.getImageID(), imageInfo);
                }
                loadMyWorks();
                loadCompletedImages();

                Intent intent = new Intent("imageJsonLoaded");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                processBonusImages();
                //for each tag you have to order the imagesInfo
                updateTagsSet();
            }

            // If the introduction image is enabled and missing, create its imageInfo
            if (ColoringRemoteConfig.getInstance().isIntroductionImageEnabled() && getImage(ColoringRemoteConfig.getInstance().introductionImageId()) == null) {
                // Unlike the string variant, the placeholder here is always ImageTypeImage.
                ImageInfo im = new ImageInfo(ColoringRemoteConfig.getInstance().introductionImageId(), ImageInfo.ImageType.ImageTypeImage, new Date(), new Date(), true, Collections.singletonList("introduction"));
                imageDict.put(ColoringRemoteConfig.getInstance().introductionImageId(), im);
            }
        }
    }

    /**
     * Builds the tag map from the current catalog and tag order, then asks menus to reload.
     */
    public void updateTagsSet(){

        tagsDict = ImageInfo.parseTagMap(imageInfoList, tagList, context);

        Intent intent = new Intent("requestMenuReload");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Creates the folder and any parents under the app's files directory when missing, and returns
     * null if they cannot be created.
     */
    public String getExistingPathToFolder(String folderName) {
        String folderPath = context.getFilesDir() + File.separator + folderName;
        File folder = new File(folderPath);
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        if (success) {
            return folderPath;
        }
        else {
            return null;
        }
    }

    /**
     * An IOException, such as a missing cache file, is only logged.
     */
    public void saveJsonFromCache() {
        File myFile = new File(context.getCacheDir(), "jsonTmp.json");
        File dest = new File(getExistingPathToFolder("Json"), "localImages.json");
        try {
            copyFileUsingStream(myFile, dest);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the four-argument form with no failure listener.
     */
    public void saveImage(Bitmap bitmap, String imageID, String folder) {
        this.saveImage(bitmap, imageID, folder, null);
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. Any exception is logged,
     * reported to analytics as both an exception and an export error, then passed to the listener
     * if one is given.
     */
    public void saveImage(Bitmap bitmap, String imageID, String folder, Consumer<Exception> onFailureListener) {
        String fullFilePath = getExistingPathToFolder(folder) + File.separator + imageID + ".png";
        try (FileOutputStream fos = new FileOutputStream(fullFilePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
            ColoringAnalytics.getInstance().onException(e);
            ColoringAnalytics.getInstance().onExportingError(imageID);
            if (onFailureListener != null) {
                onFailureListener.consume(e);
            }
        }
    }

    /**
     * Copies the stream to Gif/<id>.gif in 1024-byte chunks. On failure the partial file is
     * deleted, so getImage does not later find a truncated GIF.
     */
    public void saveGif(BufferedInputStream bstream, String imageID) {
        String fullFilePath = getExistingPathToFolder("Gif") + File.separator + imageID + ".gif";
        try (FileOutputStream fos = new FileOutputStream(fullFilePath)) {
            byte[] buffer = new byte[1024];
            int bufferSize = bstream.read(buffer); //get the size (should be 1024 bytes, or less if the file is smaller).
            while (bufferSize != -1) //if the bufferSize = -1, the file is over
            {
                fos.write(buffer, 0, bufferSize);
                bufferSize = bstream.read(buffer);
            }

            fos.close();
            bstream.close();

        } catch (Exception e) {
            e.printStackTrace();
            try {
                bstream.close();
            } catch (Exception ignored) { }
            new File(fullFilePath).delete();
        }
    }

    /**
     * The Images folder holds catalog base images, including ones cached after a download.
     */
    public void saveImage(Bitmap bitmap, String imageID) {
        this.saveImage(bitmap, imageID, "Images");

    }

    /**
     * A new id gets an entry dated now at the end of the list; a known id only has its
     * lastModified updated to now.
     */
    public void saveImportImage(Bitmap bitmap, String imageID) {
        this.saveImage(bitmap, imageID,"Import");

        if(!myImageInfoListIDs.contains(imageID)){
            myImageInfoList.add(new ImageInfo(imageID, ImageInfo.ImageType.ImageTypeImage, new Date(), new Date(), true, null));
            myImageInfoListIDs.add(imageID);
        } else {
            // Looks up the existing entry by id, since the id list and the entry list are
            // separate.
            ImageInfo imgInf = myImageInfoList.stream()
                    .filter(i -> i.getImageID().equals(imageID))
                    .findFirst().orElse(null);
            if (imgInf != null) {
                int index = myImageInfoList.indexOf(imgInf);
                imgInf.setLastModified(new Date());
                myImageInfoList.set(index,imgInf);
            }
        }
    }

    /**
     * lastModified is updated before addToMyWorks, whose re-sort orders entries by that date.
     */
    public void saveColorImage(Bitmap bitmap, String imageID) {
        ImageInfo imageInfo = getImage(imageID);
        if (imageInfo != null) {
            imageInfo.setLastModified(new Date());
        }
        this.saveImage(bitmap, imageID,"MyWorks");
        addToMyWorks(imageID);
    }

    /**
     * Failures reach the listener, but the drawing is registered either way.
     */
    public void saveDrawImage(Bitmap bitmap, String imageID, Consumer<Exception> onFailureListener) {
        this.saveImage(bitmap, imageID,"Drawings", onFailureListener);
        addToMyDrawings(imageID);
    }

    public void saveProgressImage(Bitmap bitmap, String imageID){
        this.saveImage(bitmap, imageID, "Progress");
    }

    /**
     * Frames go in Timelapses/<id>/ and are numbered by the count of files already there,
     * zero-padded to nine digits: with 3 frames the next is "<id>_000000003.png". The padding
     * makes name order match frame order for getTimelapseArray.
     */
    public void saveTimelapse(Bitmap bitmap, String imageID) {

        String rawFolder = "Timelapses" + File.separator + imageID;
        String folder = getExistingPathToFolder(rawFolder);
        if (folder != null) {
            File file= new File(folder);
            int count = file.listFiles().length;
            this.saveImage(bitmap, String.format("%s_%09d", imageID, count), rawFolder);
        }
    }

    /**
     * For an unknown id or an image type, tries Images/<id>.png, then Gif/<id>.gif, then a PNG
     * download (cached in Images), then a GIF download. For a GIF type, tries the local GIF, then
     * a download. Any other type gets no callback. downloaded is true only for a downloaded PNG.
     */
    public void getImage(final String imageID, final OnImageLoadedUI listener) {
        String fullFilePath;
        ImageInfo i = imageDict.get(imageID);
        if (i == null || i.getImageType() == ImageInfo.ImageType.ImageTypeImage) {
            fullFilePath = getExistingPathToFolder("Images") + File.separator + imageID + ".png";
            File f = new File(fullFilePath);
            if (f.exists()) {
                Bitmap b = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    // A FileNotFoundException falls through to the GIF checks below.
                    b = decodeAndClose(f, options);
                    if (listener != null) listener.onSuccess(b, false);
                    return;
                } catch (FileNotFoundException e) {
                    // try the other possibilities
                }
            }

            fullFilePath = getExistingPathToFolder("Gif") + File.separator + imageID + ".gif";
            f = new File(fullFilePath);
            if (f.exists()) {
                try {
                    // A GIF that fails to open is logged and the downloads are tried next.
                    GifDrawable dr = new GifDrawable(fullFilePath);
                    if (listener != null) listener.onSuccess(dr, false);
                    return;
                } catch (FileNotFoundException e) {
                    // no file
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            final ImageManager self = this;
            ImageManager.OnImageLoaded lh = new OnImageLoaded() {
                @Override
                public void onSuccess(Bitmap b) {
                    // The downloaded bitmap is cached in Images before the listener sees it, so
                    // the next call finds it locally.
                    self.saveImage(b, imageID);
                    if (listener != null) listener.onSuccess(b, true);
                }
                @Override
                public void onFail() {
                    ImageManager.OnGifLoaded lsgif = new OnGifLoaded() {
                        @Override
                        public void onSuccess() {
                            try {
                                String gifPath = getExistingPathToFolder("Gif") + File.separator + imageID + ".gif";
                                GifDrawable gd = new GifDrawable(gifPath);
                                if (listener != null) listener.onSuccess(gd, false);
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (listener != null) listener.onFail();
                            }
                        }
                        @Override
                        public void onFail() {
                            if (listener != null) listener.onFail();
                        }
                    };
                    // A failed PNG download falls back to a GIF download of the same id.
                    ContentProvider.downloadGif(imageID, lsgif);
                }
            };
            ContentProvider.downloadImage(imageID, lh);

        } else if (i.getImageType() == ImageInfo.ImageType.ImageTypeGif) {
            fullFilePath = getExistingPathToFolder("Gif") + File.separator + imageID + ".gif";
            File f = new File(fullFilePath);
            if (f.exists()) {
                try {
                    GifDrawable dr = new GifDrawable(fullFilePath);
                    if (listener != null) listener.onSuccess(dr, false);
                    return;
                } catch (FileNotFoundException e) {
                    // no file
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            OnGifLoaded ls = new OnGifLoaded() {
                @Override
                public void onSuccess() {
                    try {
                        String gifPath = getExistingPathToFolder("Gif") + File.separator + imageID + ".gif";
                        GifDrawable gd = new GifDrawable(gifPath);
                        if (listener != null) listener.onSuccess(gd, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (listener != null) listener.onFail();
                    }
                }
                @Override
                public void onFail() {
                    if (listener != null) listener.onFail();
                }
            };
            // The GIF download writes the file itself; the listener then opens it from the Gif
            // folder.
            ContentProvider.downloadGif(imageID, ls);
        }
    }

    /**
     * Returns null for a null id. In the PBN app the file comes from PaintingManager by the
     * entry's version file name; elsewhere the folder follows the id pattern.
     */
    public Bitmap getImageLocal(final String imageID){
        if (imageID == null) {
            return null;
        }
        if(AppInfo.currentApp ==  AppInfo.app.PBN) {  // I can't use isPBNImageType because I have to get the image by the imageID
            ImageInfo i = ImageManager.getInstance().getImage(imageID);
            File imgCandidate = PaintingManager.getInstance().getFileReferenceWithFilter(i.getVersionImgFileName());
            File imgOriginalCandidate = PaintingManager.getInstance().getFileReference(i.getVersionImgFileName(), false);
            File imgOriginal;
            // When the filtered version file exists, the filtered reference is used as the
            // original; otherwise the plain reference is used.
            if(imgCandidate.exists()) {// if the version exists with the filter, this will be the original.
                imgOriginal = PaintingManager.getInstance().getFileReferenceWithFilter(i.getVersionImgFileName(), false);
            } else {
                imgOriginal = imgOriginalCandidate;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = null;

            try {
                bitmap = decodeAndClose(imgOriginal, options);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return bitmap;
        }else {
            // "import" is checked before the "draw_" prefix, so an id matching both is read from
            // Import.
            if(isImportImage(imageID)){
                return getImageLocal(imageID, "Import");
            } else if(isCanvasImage(imageID)) {
                return getImageLocal(imageID, DRAW_FOLDER);
            }else {
                return getImageLocal(imageID, "Images");
            }
        }
    }

    /**
     * Ids take the form "draw_<size>_<uuid>"; a clash with an existing work draws a new UUID.
     */
    public String generateDrawId(int size) {
        String imageID = "draw_" + size + "_" + UUID.randomUUID().toString();
        while (myImageInfoListIDs.contains(imageID)){
            imageID = "draw_" + UUID.randomUUID().toString();
        }
        return imageID;
    }

    /**
     * Reads the size from the second "_" segment, so "draw_512_ab" gives 512. If that segment is
     * not a number, the width of the Drawings bitmap is used; non-drawing ids and missing files
     * give 0.
     */
    public int getCanvasSize(String imageID) {
        if (imageID != null && isCanvasImage(imageID)) {
            String[] parts = imageID.split("_");
            int size = 0;
            if (parts.length > 1) {
                try {
                    return Integer.parseInt(parts[1], 10);
                } catch (NumberFormatException nfex) { }
            }

            if (size == 0) {
                Bitmap bitmap = getImageLocal(imageID, DRAW_FOLDER);
                if (bitmap != null) {
                    size = bitmap.getWidth();
                }
            }
            return size;
        } else {
            return 0;
        }
    }

    /**
     * The stream is closed even when decoding throws. decodeStream returns null for data it cannot
     * decode, and a missing file is reported to the caller as FileNotFoundException.
     */
    private static Bitmap decodeAndClose(File file, BitmapFactory.Options options) throws FileNotFoundException {
        FileInputStream fis = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(fis, null, options);
        } finally {
            try {
                fis.close();
            } catch (IOException ignored) { }
        }
    }

    /**
     * Returns null when the file is missing or cannot be opened as a GIF.
     */
    public GifDrawable getGifLocal(final String imageID){
        String fullFilePath = getExistingPathToFolder("Gif") + File.separator + imageID + ".gif";
        GifDrawable dr = null;
        // No gif, no GifDrawable: its native decoder is loaded only for a file that exists.
        if (!new File(fullFilePath).exists()) return null;
        try {
            dr = new GifDrawable(fullFilePath);
        }catch (IOException e){
        }
        return  dr;
    }

    /**
     * Drawings keep their only image in Drawings; other colored images live in MyWorks.
     */
    public Bitmap getColorImage(final String imageID) {
        if (isCanvasImage(imageID)) {
            return getImageLocal(imageID, DRAW_FOLDER);
        } else {
            return getImageLocal(imageID, "MyWorks");
        }
    }

    public Bitmap getProgressImage(final String imageID){
        return getImageLocal(imageID, "Progress");
    }


    /**
     * An image is in progress exactly when Progress/<id>.png exists.
     */
    public boolean isInProgress(final String imageID){
        String rawFolder = "Progress";
        String folder = getExistingPathToFolder(rawFolder);
        String filePath = folder + File.separator + imageID + ".png";
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Uses the same folder routing as getImageLocal(String).
     */
    public boolean getImageLocalExists(final String imageID){
        if(isImportImage(imageID)){
            return getImageLocalExists(imageID, "png", "Import");
        } else if(isCanvasImage(imageID)) {
            return getImageLocalExists(imageID, "png", "Drawings");
        }else {
            return getImageLocalExists(imageID, "png", "Images");
        }
    }

    /**
     * Creates the folder if it is missing, then checks only whether the file exists.
     */
    public boolean getImageLocalExists(final String imageID, String format, String folder){
        String fullFilePath = getExistingPathToFolder(folder) + File.separator + imageID + "." + format;
        File file = new File(fullFilePath);
        return file.exists();
    }

    /**
     * Builds the path without checking that the file exists.
     */
    public String getImagePath(String imageID, String format, String folder) {
        return getExistingPathToFolder(folder) + File.separator + imageID + "." + format;
    }

    public String getDrawHistoryPath(String imageID) {
        return getExistingPathToFolder(DRAW_TIMELAPSE_FOLDER) + File.separator + imageID + ".dat";
    }

    public String getDrawHistoryBaseImagePath(String imageID) {
        return getExistingPathToFolder(DRAW_TIMELAPSE_FOLDER) + File.separator + imageID + "_base.png";
    }

    /**
     * Returns null when the drawing has no base image.
     */
    public Bitmap getTimelapseCloneBase(String imageID) {
        String basePath = getDrawHistoryBaseImagePath(imageID);
        File f = new File(basePath);
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            bitmap = decodeAndClose(f, options);
        } catch (FileNotFoundException e) {
            // bitmap null is handled
        }
        return bitmap;
    }

    /**
     * Returns null when the file is missing or cannot be decoded.
     */
    public Bitmap getImageLocal(final String imageID,String folder){
        String fullFilePath = getExistingPathToFolder(folder) + File.separator + imageID + ".png";
        File file = new File(fullFilePath);
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            bitmap = decodeAndClose(file, options);
        } catch (FileNotFoundException e) {
            // bitmap null is handled

        }
        return bitmap;
    }

    /**
     * Sorting by name puts frames in recording order thanks to saveTimelapse's zero padding. Every
     * frame is decoded into memory at once, and missing files are skipped.
     */
    public List<Bitmap> getTimelapseArray(final String imageID){
        String rawFolder = "Timelapses" + File.separator + imageID;
        String folder = getExistingPathToFolder(rawFolder);

        List<Bitmap> timelapse = new ArrayList<>();
        File file = new File(folder);
        File[] files = file.listFiles();
        Arrays.sort(files);
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        for (File timelapseStep : files){
            try {
                bitmap = decodeAndClose(timelapseStep, options);
                timelapse.add(bitmap);
            } catch (FileNotFoundException e) {
                // skip missing steps
            }
        }
        return timelapse;
    }

    /**
     * Deletes every frame file; the folder itself is kept.
     */
    public void deleteTimelapse(final String imageID){
        String rawFolder = "Timelapses" + File.separator + imageID;
        String folder = getExistingPathToFolder(rawFolder);

        File file = new File(folder);
        File[] files = file.listFiles();
        Arrays.sort(files);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        for (File timelapseStep : files){
            if(timelapseStep.exists()) {
                timelapseStep.delete();
            }
        }
    }

    /**
     * Rebuilds the user's list in steps: catalog ids from MyWorks, then every import, then
     * drawings not seen yet, then painting histories. The list is sorted newest first before the
     * valid history entries are appended at its end.
     */
    public void loadMyWorks() {
        {
            String folderPath = getExistingPathToFolder("MyWorks");
            File folder = new File(folderPath);
            File[] listOfFiles = folder.listFiles();
            // Fresh lists, so repeated calls do not add duplicates.
            myImageInfoList = new ArrayList<>();
            myImageInfoListIDs = new ArrayList<>();
            for (File f : listOfFiles) {
                // The id is the last path segment with ".png" removed.
                String[] imageIDSplit = f.getPath().split("/");
                String imageID = imageIDSplit [imageIDSplit .length - 1];
                imageID = imageID.replace(".png", "");
                // Drawings are skipped here; the Drawings pass adds them with their own type.
                if(!isCanvasImage(imageID)) {

                    myImageInfoListIDs.add(imageID);
                    // An id missing from the catalog is still recorded among the ids, but gets no
                    // entry.
                    ImageInfo imageInfo = imageDict.get(imageID);
                    if (imageInfo != null) {
                        imageInfo.setLastModified(new Date(f.lastModified()));
                        myImageInfoList.add(imageInfo);
                    }
                }
            }
        }

        {
            String folderPath = getExistingPathToFolder("Import");
            File folder = new File(folderPath);
            File[] listOfFiles = folder.listFiles();
            for (File f : listOfFiles) {
                String[] imageIDSplit = f.getPath().split("/");
                String imageID = imageIDSplit [imageIDSplit .length - 1];
                imageID = imageID.replace(".png", "");
                Date creationDate;
                // The file's creation time is used on API 26 and later; otherwise, or when reading
                // it fails, the folder's last-modified time is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        BasicFileAttributes attrs = Files.readAttributes(f.toPath(), BasicFileAttributes.class);
                        FileTime created = attrs.creationTime();
                        creationDate = new Date(created.toMillis());
                    } catch (IOException e) {
                        creationDate = new Date(folder.lastModified());
                    }
                } else {
                    creationDate = new Date(folder.lastModified());
                }
                myImageInfoListIDs.add(imageID);
                // Import entries are built fresh on each pass, since imports are not in the
                // catalog.
                myImageInfoList.add(new ImageInfo(imageID, ImageInfo.ImageType.ImageTypeImage, creationDate, new Date(f.lastModified()), true, null));
            }
        }

        {
            String folderPath = getExistingPathToFolder(DRAW_FOLDER);
            File folder = new File(folderPath);
            File[] listOfFiles = folder.listFiles();
            for (File f : listOfFiles) {
                String[] imageIDSplit = f.getPath().split("/");
                String imageID = imageIDSplit[imageIDSplit.length - 1];
                imageID = imageID.replace(".png", "");
                // Skips drawings whose id is already recorded, so a drawing is listed once.
                if(myImageInfoListIDs.contains(imageID)){
                    continue;
                }
                myImageInfoListIDs.add(imageID);
                Date creationDate;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        BasicFileAttributes attrs = Files.readAttributes(f.toPath(), BasicFileAttributes.class);
                        FileTime created = attrs.creationTime();
                        creationDate = new Date(created.toMillis());
                    } catch (IOException e) {
                        creationDate = new Date(folder.lastModified());
                    }
                } else {
                    creationDate = new Date(folder.lastModified());
                }
                // These entries are not put in imageDict; getImage reaches them through the
                // fallback scan.
                ImageInfo imageInfo = new ImageInfo(imageID, ImageInfo.ImageType.ImageTypeDrawing, creationDate, new Date(f.lastModified()), true, null);
                myImageInfoList.add(imageInfo);
            }
        }

        // History names are checked against the catalog; matches are collected and appended after
        // the sort.
        List<String> historyFiles = History.getHistoryFileNames(context);
        Set<String> validHistories = new HashSet<>();
        // A history name either matches a catalog id exactly, or matches after dropping the last
        // "_suffix" (for example "abc_3" gives "abc"). A name that matches neither way but has a
        // '_' becomes a painting entry whose id is the part before the last '_'.
        for (String hfile : historyFiles) {
            String historyId = null;
            String shortHfile = null;
            ImageInfo info = imageDict.get(hfile);
            if (info != null) {
                historyId = hfile;
                removeVersionedImage(historyId);
                validHistories.add(historyId);
            } else {
                int separatorPos = hfile.lastIndexOf('_');
                if (separatorPos != -1) {
                    shortHfile = hfile.substring(0, separatorPos);
                    info = imageDict.get(shortHfile);
                    if (info != null) {
                        historyId = shortHfile;
                        removeVersionedImage(historyId);
                        validHistories.add(historyId);
                    }
                }
            }
            // Only names with no catalog match but with a '_' become painting imports; a name with
            // no '_' that matches nothing is ignored.
            if (historyId == null && shortHfile != null) {
                info = new ImageInfo(shortHfile, ImageInfo.ImageType.ImageTypePainting, new Date(), new Date(), true, null);
                addPaintingImportImage(info);
            }
        }

        // Newest lastModified first.
        Collections.sort(myImageInfoList, (lhs, rhs) -> {
            return -lhs.getLastModified().compareTo(rhs.getLastModified());
        });

        // Appended after the sort, so valid history entries sit at the end whatever their dates.
        for (String validHistory : validHistories) {
            ImageInfo valid = imageDict.get(validHistory);
            if (valid != null) {
                myImageInfoList.add(valid);
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns 0 or less, and closes both streams even on
     * failure.
     */
    private static void copyFileUsingStream(File source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Does nothing if either stream is null; otherwise copies and closes both.
     */
    private static void copyFileUsingStream(InputStream is, OutputStream os) throws IOException {
        if (is == null || os == null) {
            return;
        }
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            is.close();
            os.close();
        }
    }


    /**
     * Does nothing when the "<id>_0" painting file already exists. Otherwise it finds the highest
     * numeric suffix among "<id>_N" history names and copies that version's image, filtered image
     * and .hs file to "_0" names. Example: histories abc_2 and abc_5 give a copy of abc_5 to
     * abc_0; with no suffix the source is plain "abc".
     */
    private void removeVersionedImage(String historyId) {
        File imgFile = PaintingManager.getInstance().getFileReference(historyId + "_0", false);
        if (imgFile.exists()) {
            return;
        }

        int maxVersion = 0;
        List<String> historyFiles = History.getHistoryFileNames(context);
        for (String hfile : historyFiles) {
            // Requiring the last '_' right after the id makes "abc_5" count for "abc" while
            // "abc_d_5" does not.
            if (hfile.startsWith(historyId) && hfile.lastIndexOf('_') == historyId.length()) {
                String ending = hfile.substring(hfile.lastIndexOf('_') + 1);
                Integer version = null;
                try {
                    version = Integer.parseInt(ending);
                } catch (NumberFormatException ex) { }
                if (version != null && version > maxVersion) {
                    maxVersion = version;
                }
            }
        }

        String versionned = historyId;
        // A max of 0 means no numbered version was found, so the source is the plain id.
        versionned += maxVersion != 0 ? "_" + maxVersion : "";
        String unversionnedId =historyId + "_0";

        {
            File verFile = PaintingManager.getInstance().getFileReference(versionned, false);
            File unverFile = PaintingManager.getInstance().getFileReference(unversionnedId, false);
            if (verFile.exists()) {
                try {
                    copyFileUsingStream(verFile, unverFile);
                } catch (IOException ex) { }
            }
        }

        {
            File verFile = PaintingManager.getInstance().getFileReferenceWithFilter(versionned);
            File unverFile = PaintingManager.getInstance().getFileReferenceWithFilter(unversionnedId);
            if (verFile.exists()) {
                try {
                    copyFileUsingStream(verFile, unverFile);
                } catch (IOException ex) { }
            }
        }

        {
            // The .hs history files are read from the directory that getDir returns for an empty
            // name.
            File historiesDir = context.getDir("", Context.MODE_PRIVATE);
            File verFile = new File(historiesDir, versionned + ".hs");
            File unverFile = new File(historiesDir, unversionnedId + ".hs");
            if (verFile.exists()) {
                try {
                    copyFileUsingStream(verFile, unverFile);
                } catch (IOException ex) { }
            }
        }
    }

    /**
     * A new id is recorded, and its catalog entry, if there is one, goes to the front. A known id
     * that is not already first causes a newest-first re-sort of a copy, which then replaces the
     * list. Null entries compare as equal.
     */
    private void addToMyWorks(String imageID){
        if (!myImageInfoListIDs.contains(imageID)) {
            myImageInfoListIDs.add(imageID);
            for (ImageInfo ii : imageInfoList){
                if (ii.getImageID().equals(imageID)){
                    myImageInfoList.add(0, ii);
                    break;
                }
            }
        } else {
            // The entry that was just saved is already first, so no re-sort is needed.
            if (myImageInfoList.size() > 0 && myImageInfoList.get(0).getImageID().equals(imageID)){
                return;
            }
            ArrayList<ImageInfo> s = new ArrayList<>(myImageInfoList);
            Collections.sort(s, (lhs, rhs) -> {
                if (lhs == null || rhs == null) {
                    return 0;
                }
                return -lhs.getLastModified().compareTo(rhs.getLastModified());
            });
            myImageInfoList = s; // we reassign
        }

    }

    /**
     * Does nothing for a known id; the entry is put in imageDict so getImage and getImage(String)
     * find it.
     */
    private void addToMyDrawings(String imageID) {
        if (myImageInfoListIDs.contains(imageID)) {
            return;
        }
        ImageInfo imageInfo = new ImageInfo(imageID, ImageInfo.ImageType.ImageTypeDrawing, new Date(), new Date(), true, null);
        myImageInfoList.add(imageInfo);
        myImageInfoListIDs.add(imageID);
        imageDict.put(imageID, imageInfo);
    }

    /**
     * Only drawings can be cloned. The image is copied to a new id that keeps the size, and also
     * becomes that id's history base image. An IOException from a copy is thrown before any list
     * is updated, so the lists are not changed.
     */
    public ImageInfo cloneDraw(ImageInfo srcDraw) throws IOException {
        if (srcDraw.getImageType() != ImageInfo.ImageType.ImageTypeDrawing) {
            return null;
        }

        int size = getCanvasSize(srcDraw.getImageID());
        String drawId = generateDrawId(size);
        ImageInfo drawHeader = new ImageInfo(drawId, ImageInfo.ImageType.ImageTypeDrawing, new Date(), new Date(), true, null);
        String srcImgPath = getImagePath(srcDraw.getImageID(), "png", DRAW_FOLDER);
        String dstImgPath = getImagePath(drawHeader.getImageID(), "png", DRAW_FOLDER);
        String baseImgPath = getDrawHistoryBaseImagePath(drawId);
        copyFileUsingStream(new File(srcImgPath), new File(dstImgPath));
        copyFileUsingStream(new File(srcImgPath), new File(baseImgPath));
        myImageInfoList.add(drawHeader);
        myImageInfoListIDs.add(drawId);
        imageDict.put(drawId, drawHeader);

        return drawHeader;
    }

    public void deleteDraw(ImageInfo draw) {
        deleteDraw(draw.getImageID());
    }

    /**
     * Removes the drawing's image, history, base image, completed mark, color files and timelapse,
     * then its list entry.
     */
    public void deleteDraw(String imageID) {
        String fullFilePathImage = getImagePath(imageID, "png", DRAW_FOLDER);
        File imageFile = new File(fullFilePathImage);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        String drawHistory = getDrawHistoryPath(imageID);
        File drawHistoryFile = new File(drawHistory);
        if (drawHistoryFile.exists()) {
            drawHistoryFile.delete();
        }
        String drawHistoryBaseImage = getDrawHistoryBaseImagePath(imageID);
        File drawHistoryBaseImageFile = new File(drawHistoryBaseImage);
        if (drawHistoryBaseImageFile.exists()) {
            drawHistoryBaseImageFile.delete();
        }

        removeFromCompleted(imageID);
        deleteColorsImage(imageID);
        deleteTimelapse(imageID);
        deleteFromMyImages(imageID);
    }

    /**
     * Color files go first, then the import file when asked. The list entry is kept for
     * user-created paintings. The completed mark and timelapse are removed next, and PBN types
     * also have their history deleted.
     */
    public void deleteImage(ImageInfo imageInfo, boolean shouldTryToDeleteImportImage) {
        String imageID = imageInfo.getImageID();
        deleteColorsImage(imageID);
        if(shouldTryToDeleteImportImage) {
            deleteImportImage(imageID);
        }
        if(!PaintingManager.getInstance().isUserCreated(imageInfo.getImageID())) {
            deleteFromMyImages(imageInfo.getImageID());
        }
        deleteCompletedImage(imageID);
        if(imageInfo != null && imageInfo.isPBNImageType()){
            History hist = PaintingManager.getInstance().getHistory(imageInfo.getImageID());
            hist.delete(context);
        }

    }

    /**
     * Builds the MyWorks/<id>.png and Progress/<id>.png paths through getExistingPathToFolder and
     * deletes whatever exists there.
     */
    public void deleteColorsImage(String imageID){
        {
            String rawFolder = "MyWorks" + File.separator + imageID + ".png";
            String fullFilePathMyWorks = getExistingPathToFolder(rawFolder);
            File fileMyWorks = new File(fullFilePathMyWorks);
            if (fileMyWorks.exists()) {
                fileMyWorks.delete();
            }
        }

        {
            String rawFolder = "Progress" + File.separator + imageID + ".png";
            String fullFilePathProgress = getExistingPathToFolder(rawFolder);
            File fileProgress = new File(fullFilePathProgress);
            if (fileProgress.exists()) {
                fileProgress.delete();
            }
        }
    }

    /**
     * Removes only the first matching entry; the break stops the loop right after the removal,
     * which would otherwise throw ConcurrentModificationException. User-created paintings also
     * lose their PaintingManager file.
     */
    public void deleteImportImage(String imageID){
        for (ImageInfo iminf : myImageInfoList){
            if (iminf.getImageID().equals(imageID)){
                myImageInfoList.remove(iminf);
                myImageInfoListIDs.remove(imageID);
                break;
            }
        }
        String rawFolder = "Import" + File.separator + imageID + ".png";
        String fullFilePath = getExistingPathToFolder(rawFolder);
        File file = new File(fullFilePath);
        if(file.exists()) {
            file.delete();
        }
        if(PaintingManager.getInstance().isUserCreated(imageID)) {
            fullFilePath = PaintingManager.getInstance().getFullPathFileName(imageID);
            File pbnFile = new File(fullFilePath);
            if(pbnFile.exists()) {
                pbnFile.delete();
            }
        }
    }

    /**
     * The break after the removal keeps the for-each loop from going on over the changed list.
     */
    public void deleteFromMyImages(String imageID){
        for (ImageInfo iminf : myImageInfoList){
            if (iminf.getImageID().equals(imageID)){
                myImageInfoList.remove(iminf);
                myImageInfoListIDs.remove(imageID);
                break;
            }
        }
    }

    /**
     * Writes "<prefix><millis>.png" to Pictures through ColoringStorage. CBN scales the image to
     * 512x512 without filtering and stamps the logo; PBN saves it at full size. Exceptions are
     * only logged, and the name is returned either way.
     */
    public String createAndSaveImageFile(Bitmap bitmap, Context context) throws IOException {
        String fileName = null;
        try {
            fileName = filenameImage + System.currentTimeMillis() + ".png";

            ColoringStorage.deleteFile(context, fileName);
            OutputStream outputStream = ColoringStorage.createFileStreamInPictures(context, fileName);

            Bitmap bitmapToSave;
            if(AppInfo.currentApp == AppInfo.app.CBN){
                int width = 512;
                int height = 512;
                bitmapToSave = Bitmap.createScaledBitmap(bitmap, width, height, false);

                Bitmap bitmapLogo = addLogo(bitmapToSave, context);

                bitmapLogo.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            }else{ // PBN
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }

            outputStream.flush();
            outputStream.close();
        } catch (Exception e){
            e.printStackTrace();
        }

        return fileName;
    }

    /**
     * Draws the image onto a new bitmap, then scales the logo into the rectangle from x 340 to 512
     * and y 486 to 512, a 172 by 26 strip in the bottom-right corner of a 512 image.
     */
    private Bitmap addLogo(Bitmap bmp, Context context) {
        Bitmap outputBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawBitmap(bmp, new Matrix(), null);

        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_cbn);
        Rect r = new Rect(340, 486, 512, 512);
        canvas.drawBitmap(logoBitmap, null, r, null);

        return outputBitmap;
    }

    /**
     * Finds catalog entries only, not drawings or imports.
     */
    public ImageInfo getImageInfo(String imageID){
        return imageInfoMap.get(imageID);
    }

    /**
     * A linear scan of the user's list that compares the hash of each id; on a hash clash the
     * first match wins.
     */
    public ImageInfo getMyImageInfoWithHashCode(int hashcode) {
        for (ImageInfo ii : getMyImageInfoList()) {
            if (ii.getImageID().hashCode() == hashcode) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Uses the image's tags plus "all". Each tag list except "dailyImage" is shuffled in place
     * inside tagsDict. Ids that are free (or any id for subscribers), not among the user's works
     * and not in progress are collected until number is reached; the set counts an id met under
     * two tags once.
     */
    public Set<String> relatedAvailableImages(String imageID, int number){
        HashSet<String> results = new HashSet<>();
        ImageInfo info = getImageInfo(imageID);
        List<String> originalTags;
        if (info != null){
            originalTags = info.getTagList();
        } else {
            originalTags = new ArrayList<>();
        }
        originalTags.add("all");
        for (String tag : originalTags){
            List<ImageInfo> tagList = tagsDict.get(tag);
            if (tagList == null) {
                continue;
            }
            if (!tag.equals("dailyImage")) { // daily images keep their order
                Collections.shuffle(tagList);
            }

            for (ImageInfo i : tagList) {
                if((i.isFree() || ColoringBilling.getInstance().isUserSubscribed())
                        && !getInstance().getMyImageInfoList().contains(i)
                        && !isInProgress(i.getImageID())) {
                    results.add(i.getImageID());
                    if (results.size() >= number) {
                        return results;
                    }
                }
            }
        }
        return results;
    }

    public boolean didLoadRemoteContent() {
        return loadedRemoteContent;
    }

    /**
     * Adds the entry to the id map, the catalog and the user's list without checking for
     * duplicates.
     */
    public void addPaintingImportImage(ImageInfo pii) {
        imageDict.put(pii.getImageID(), pii);
        imageInfoList.add(pii);
        myImageInfoList.add(pii);
    }

    /**
     * The unlock is stored even for ids missing from the catalog; only known ids are tagged now.
     */
    public void unlockBonusImage(String imageID) {
        List<String> list = SimplePreferencesDataManager.getUnlockedBonusImages(context);
        list.add(imageID);
        SimplePreferencesDataManager.setUnlockedBonusImages(list, context);
        ImageInfo imgInf = getImageInfo(imageID);
        if (imgInf == null) {
            return;
        }
        processBonusImage(imgInf);
    }

    /**
     * The "bonus" tag check makes repeat calls do nothing. The first bonus creates an empty
     * "bonus" list and puts "bonus" second in a non-empty tag order; each image then goes to the
     * front of that list.
     */
    public void processBonusImage(ImageInfo imgInf) {
        if (imgInf.getTagList().contains("bonus")) {
            return;
        }
        imgInf.forceTag("bonus");
        if (tagsDict.get("bonus") == null) {
            if (tagList.size() > 0 && !tagList.contains("bonus")) {
                tagList.add(1, "bonus");
            }
            tagsDict.put("bonus", new ArrayList<ImageInfo>());
        }
        int i = 0;
        for (ImageInfo ii : imageInfoList) {
            if (ii.getImageID() == imgInf.getImageID()) {
                imageInfoList.set(i, imgInf);
            }
            i += 1;
        }
        List<ImageInfo> bonuses = tagsDict.get("bonus");
        bonuses.add(0, imgInf);
        tagsDict.put("bonus", bonuses);
    }

    /**
     * Applies every stored unlock, skipping ids missing from the catalog.
     */
    public void processBonusImages() {
        List<String> list = SimplePreferencesDataManager.getUnlockedBonusImages(context);
        for (String s : list) {
            ImageInfo imgInf = getImageInfo(s);
            if (imgInf == null) {
                continue;
            }
            processBonusImage(imgInf);
        }
    }

    public int paintedImagesCount() { return paintedImages.size(); }

    /**
     * Checks only the in-memory set filled by loadCompletedImages and saveCompletedImage.
     */
    public boolean isImageComplete(String imageID) { return paintedImages.contains(imageID); }

    /**
     * Each set is replaced only when its preference key is present; otherwise the current set is
     * kept.
     */
    public void loadCompletedImages() {

        SharedPreferences settings = context.getSharedPreferences("colorbynumber", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = settings.getString("completedImages", null);
        Type type = new TypeToken<HashSet<String>>(){}.getType();

        if (!(json == null)){

            paintedImages = gson.fromJson(json, type);

        }
        String shjson = settings.getString("sharedImages", null);
        Type shtype = new TypeToken<HashSet<String>>(){}.getType();
        if (!(shjson == null)) {
            sharedImages = gson.fromJson(shjson, shtype);
        }
    }

    /**
     * Saves the whole set to preferences after every add.
     */
    public void saveCompletedImage(String imageID){

        paintedImages.add(imageID);
        saveCompletedImagesSet();
    }

    /**
     * Unlike deleteCompletedImage, the timelapse frames are kept.
     */
    public void removeFromCompleted(String imageID){
        if(paintedImages.contains(imageID)){
            paintedImages.remove(imageID);
            saveCompletedImagesSet();
        }
    }


    /**
     * Removes the completed mark and the timelapse frames, then saves the set.
     */
    public void deleteCompletedImage(String imageID){
        if(paintedImages.contains(imageID)){
            paintedImages.remove(imageID);
            deleteTimelapse(imageID);
            saveCompletedImagesSet();
        }
    }

    /**
     * An IllegalStateException from the community manager is ignored, so the id is still recorded
     * as shared.
     */
    public void addSharedImage(String imageID, SocialImage generatedImage) {
        if (generatedImage != null) {
            try {
                CommunityManager.getInstance().addSharedInSession(generatedImage);
            } catch (IllegalStateException ignored) { }
        }
        sharedImages.add(imageID);
        saveSharedImagesSet();
    }

    private void clearSocialReference(String imageID) {
        ImageRepository ir = CommunityManager.getInstance(context).getImageRepository();
        if (ir != null) {
            ir.deleteLocalImageId(imageID);
        }
    }

    /**
     * The community reference is cleared even when the id is not in the shared set.
     */
    public void removeFromShared(String imageID) {
        clearSocialReference(imageID);
        if(sharedImages.contains(imageID)){
            sharedImages.remove(imageID);
            saveSharedImagesSet();
        }
    }

    /**
     * Returns false for a null id.
     */
    public boolean imageWasShared(String imageID){
        if (imageID == null) {
            return false;   // just to avoid crashes!
        }
        return sharedImages.contains(imageID);
    }

    /**
     * Writes the whole set as JSON; apply saves it in the background.
     */
    public void saveCompletedImagesSet(){
        SharedPreferences settings = context.getSharedPreferences("colorbynumber", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String json = gson.toJson(paintedImages);
        editor.putString("completedImages", json);
        editor.apply();
    }

    public void saveSharedImagesSet(){
        SharedPreferences settings = context.getSharedPreferences("colorbynumber", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String json = gson.toJson(sharedImages);
        editor.putString("sharedImages", json);
        editor.apply();
    }

    /**
     * Copies the bundled asset introduction_partial_progress/<id>.png into Progress, which makes
     * isInProgress return true for that id.
     */
    public void copyPartialProgress(String imageID) {
        try {
            InputStream is = context.getAssets().open("introduction_partial_progress/" + imageID + ".png");
            String filePath = getExistingPathToFolder("Progress") + File.separator + imageID + ".png";
            File f = new File(filePath);
            FileOutputStream os = new FileOutputStream(f);
            copyFileUsingStream(is, os);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks a copy, because deleteImportImage removes entries from the user's list during the
     * loop.
     */
    public void clearUserImages() {
        List<ImageInfo> userimages = new ArrayList<>(getMyImageInfoList());
        for (ImageInfo ii : userimages) {
            if (ii.isPBNImageType()) {
                History hist = PaintingManager.getInstance().getHistory(ii.getImageID());
                hist.delete(context);
            }
            getInstance().deleteColorsImage(ii.getImageID());
            getInstance().deleteImportImage(ii.getImageID());
            getInstance().deleteCompletedImage(ii.getImageID());
        }
        Intent intent = new Intent("requestMenuReload");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Drawings and shareable imports that have not yet been shared.
     */
    public List<ImageInfo> getShareableImages() {
        List<ImageInfo> shareable = new ArrayList<>();
        for (ImageInfo ii : getMyImageInfoList()) {
            if (ii.getImageType() == ImageInfo.ImageType.ImageTypeDrawing ||
                    isShareableImportImage(ii.getImageID())) {
                if (!imageWasShared(ii.getImageID())) {
                    shareable.add(ii);
                }
            }
        }
        return shareable;
    }

    /**
     * Keeps the user's works whose type is drawing.
     */
    public List<ImageInfo> getDrawingImages() {
        List<ImageInfo> filtered = new ArrayList<>();
        for (ImageInfo ii : getMyImageInfoList()) {
            if (ii.getImageType() == ImageInfo.ImageType.ImageTypeDrawing) {
                filtered.add(ii);
            }
        }
        return filtered;
    }

    /**
     * Completed means the id is in paintedImages.
     */
    public List<ImageInfo> getFinishedImages() {
        List<ImageInfo> filtered = new ArrayList<>();
        for (ImageInfo ii : getMyImageInfoList()) {
            if (isImageComplete(ii.getImageID())) {
                filtered.add(ii);
            }
        }
        return filtered;
    }

    /**
     * Keeps the user's works whose id is not in paintedImages.
     */
    public List<ImageInfo> getUnfinishedImages() {
        List<ImageInfo> filtered = new ArrayList<>();
        for (ImageInfo ii : getMyImageInfoList()) {
            if (!isImageComplete(ii.getImageID())) {
                filtered.add(ii);
            }
        }
        return filtered;
    }

    /**
     * Uses the same "import" substring test as the folder routing.
     */
    public List<ImageInfo> getImportedimages() {
        List<ImageInfo> filtered = new ArrayList<>();
        for (ImageInfo ii : getMyImageInfoList()) {
            if (isImportImage(ii.getImageID())) {
                filtered.add(ii);
            }
        }
        return filtered;

    }

    /**
     * A linear scan of the user's list, used by getImage(String) when imageDict has no entry.
     */
    public ImageInfo getImageInfoFromPaintedImages(String id){
        for (ImageInfo i : myImageInfoList){
            if (i.getImageID().equals(id)){
                return i;
            }
        }
        return null;
    }

    /**
     * These tests read only the id text: "draw_512_x" is a canvas; "import_repaint_x" counts as an
     * import and a community image but is not shareable.
     */
    public static boolean isCanvasImage(String imageID) { return imageID.startsWith("draw_"); }

    public static boolean isImportImage(String imageID){
        return imageID.contains("import");
    }

    public static boolean isShareableImportImage(String imageID){
        return imageID.contains("import") && !imageID.contains("repaint_");
    }

    public static boolean isCommunityImage(String imageID){
        return imageID.contains("import_repaint_");
    }

    /**
     * Receives either a Bitmap or a GifDrawable; downloaded tells whether the bitmap came from the
     * network.
     */
    public interface OnImageLoadedUI {
        void onSuccess(Object image, boolean downloaded);
        void onFail();
    }

    /**
     * The transaction methods below return fixed values and change no state.
     */
    public void commitTransaction() {
        return;
    }

    public boolean getTransactionState() {
        return false;
    }

    public boolean mergeImageProgress(List<RemoteImage> imagesProgress) {
        return true;
    }

    public boolean prepareForTransaction() {
        return true;
    }

    public boolean replaceImageProgress(List<RemoteImage> imagesProgress) {
        return true;
    }

    public void revertTransaction() {
        return;
    }
}
