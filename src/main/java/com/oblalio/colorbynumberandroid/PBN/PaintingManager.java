/*
 * Maps image ids to files on the device and moves painting content onto it. It builds paths for
 * outline PNGs, textures, color JSON, SVG and flood files. It downloads those files from the
 * remote-config content URL on a background executor, copies bundled starter progress from assets,
 * writes imported and exported bitmaps, and caches a History per image. init(Context) must run
 * before getInstance(), which otherwise throws IllegalStateException; calling init again replaces
 * the instance and drops its history cache. Most content sits in the rmtcontent folder under the
 * app's files dir.
 */
package com.oblalio.colorbynumberandroid.PBN;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.DataManagement.ImageInfo;
import com.oblalio.colorbynumberandroid.PBN.painting.Flooding;
import com.oblalio.colorbynumberandroid.PBN.painting.History;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class PaintingManager {
    /**
     * Used both to name imported files in generateImport and, as a substring anywhere in the id,
     * by isUserCreated to recognize them.
     */
    public static final String IMPORT_FILE_PREFIX = "import";
    public static final String REMOTE_CONTENT_DIR = "rmtcontent";
    private static final String FILE_SUFFIX = ".png";
    private static final String EXPORT_DIRECTORY = "cfgg";
    private static final String TEXTURES_DIRECTORY = "textures";
    private static final String EXPORT_FILTER_DIRECTORY = "filter";
    /**
     * The remote folders are resolved on each download, like thumbnailURL, so values the remote
     * config serves after start are used.
     */
    private static String remoteFolder(String folder) {
        // Joined without a separator, so the configured base URL must end in a slash for "floods/"
        // and the other folder names to form a path.
        return ColoringRemoteConfig.getInstance().getRemoteContentUrl() + folder;
    }
    /**
     * Read and written only under the class lock in init and getInstance.
     */
    private static PaintingManager INSTANCE;
    /**
     * Set to the files dir by init. If it is null, getDirectory falls back to external storage.
     */
    private File internalStorageBaseDirectory;
    private Context context;
    /**
     * Filled lazily by getHistory; entries stay for the lifetime of this instance.
     */
    private HashMap<String, History> historyHashMap = new HashMap<>();

    private PaintingManager(Context context, File internalStorageBaseDirectory) {
        this.internalStorageBaseDirectory = internalStorageBaseDirectory;
        this.context = context;
    }

    /**
     * Builds a new instance on each call. The given context is kept and used for every later path
     * and asset lookup.
     */
    public static void init(Context context) {
        synchronized (PaintingManager.class) {
            INSTANCE = new PaintingManager(context, context.getFilesDir());
        }
    }

    public static PaintingManager getInstance() {
        synchronized (PaintingManager.class) {
            if (INSTANCE != null) {
                return INSTANCE;
            } else {
                throw new IllegalStateException("Call init() first");
            }
        }
    }

    /**
     * mkdir creates only the last path level and its result is ignored, so the returned File may
     * name a directory that does not exist.
     */
    private File getDirectory(String directory, boolean forceUseExternal) {
        File baseDirectory = internalStorageBaseDirectory;

        if (forceUseExternal || baseDirectory == null) {
            baseDirectory = Environment.getExternalStorageDirectory();
        }

        File sharingDirectory = new File(baseDirectory + File.separator + directory);

        if (!sharingDirectory.exists()) {
            sharingDirectory.mkdir();
        }

        return sharingDirectory;
    }

    public File getFileReference(String name, boolean forceUseExternal) {
        return getFileReference(name, PaintingManager.EXPORT_DIRECTORY, forceUseExternal);
    }

    /**
     * The file name is the given name plus ".png"; for example, "abc" in the cfgg folder becomes
     * cfgg/abc.png under the base directory.
     */
    private File getFileReference(String name, String directory, boolean forceUseExternal) {
        File sharingDirectory = getDirectory(directory, forceUseExternal);
        return new File(sharingDirectory, name + FILE_SUFFIX);
    }

    public File getFileReferenceWithFilter(String name) {
        return getFileReference(name, PaintingManager.EXPORT_FILTER_DIRECTORY, false);
    }

    public File getFileReferenceWithFilter(String name, boolean forceUseExternal) {
        return getFileReference(name, PaintingManager.EXPORT_FILTER_DIRECTORY, forceUseExternal);
    }

    public File createFileFromBitmap(String name, Bitmap bitmap) {
        return createFileFromBitmap(name, bitmap, ImageType.DEFAULT);
    }

    public File createFileFromBitmapWithFilter(String name, Bitmap bitmap) {
        return createFileFromBitmap(name, bitmap, ImageType.FILTER);
    }

    /**
     * Prefers the filter export over the default export, and returns null when neither exists in
     * internal storage.
     */
    public File getNewestFile(String name) {
        if (getFileReferenceWithFilter(name).exists()) {
            return getFileReferenceWithFilter(name, false);
        } else if (getFileReference(name, false).exists()) {
            return getFileReference(name, false);
        } else {
            return null;
        }
    }

    /**
     * SHARING has no case of its own and falls to the default branch, so it writes to the cfgg
     * folder like DEFAULT.
     */
    private File createFileFromBitmap(String name, Bitmap bitmap, ImageType type) {
        File file;

        switch (type) {
            case DEFAULT:
                file = getFileReference(name, false);
                break;
            case FILTER:
                file = getFileReferenceWithFilter(name);
                break;
            default:
                file = getFileReference(name, false);
                break;
        }

        // Any failure is reported to analytics and logged, and the File is still returned, so it
        // may be missing or only partly written.
        try {

            FileOutputStream fileOutputStream = new FileOutputStream(file, false);
            try {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }

        } catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
            Log.d("PaintingSnapshotManager", "createFileFromBitmap", e);
        }
        return file;
    }

    /**
     * Repeated calls for the same id return the same History object. Loading is retried on each
     * call while isLoaded() stays false.
     */
    public History getHistory(String imageId) {
        History out;
        final String historyId = imageId;
        if (historyHashMap.containsKey(historyId)) {
            out = historyHashMap.get(historyId);
        } else {
            // A new History is created with a second argument of 0 and cached before loading.
            out = new History(historyId, 0);
            historyHashMap.put(historyId, out);
        }
        if (!out.isLoaded()) {
            out.load(context);
        }
        return out;
    }


    public String thumbnailURL(final String imageId) {
        return ColoringRemoteConfig.getInstance().getRemoteContentUrl() + "thumbnails/" + imageId + ".jpg";
    }

    public String getCYBNJsonPath(final String imageId) {
        return context.getFilesDir() + File.separator + PaintingManager.REMOTE_CONTENT_DIR
                + File.separator + "CYBN" + File.separator + imageId + ".json";
    }

    public String getSVGPath(final String imageId) {
        return context.getFilesDir() + File.separator + PaintingManager.REMOTE_CONTENT_DIR
                + File.separator + "SVG" + File.separator + imageId + ".svg";
    }

    public String getImagePath(ImageObject imageInfo) {
        return getFullPathFileName(imageInfo.getImageID());
    }

    public String getImagePath(String imageId) {
        return getFullPathFileName(imageId);
    }

    /**
     * getDir creates the private "fr" directory if needed; the extension comes from
     * Flooding.suffixForFiletype for this id.
     */
    public String getFloodPath(final String imageId) {
        File dir = context.getDir("fr", Context.MODE_PRIVATE);
        return dir.getAbsolutePath() + "/" + imageId + Flooding.suffixForFiletype(imageId);
    }

    public boolean isUserCreated(final String imageID) {
        return imageID.contains(IMPORT_FILE_PREFIX);
    }

    /**
     * The bounds-only decode reads the size without loading pixels. A 4000x3000 file passes once
     * (2000 and 1500 are both at least 850), so scale becomes 2. The next test gives 1000 and 750
     * and stops, so the image decodes at 2000x1500. If the bounds can't be read, the sizes are -1
     * and the scale stays 1.
     */
    public Bitmap getImageBitmap(String imageId) {
        if (new File(getFullPathFileName(imageId)).exists()) {
            Bitmap bmp = null;

            // Halve the resolution while both sides stay at least 850 px
            int scale = 1;
            BitmapFactory.Options chkBmpOpts = new BitmapFactory.Options();
            chkBmpOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(getFullPathFileName(imageId), chkBmpOpts);
            while ((chkBmpOpts.outWidth / scale / 2 >= 850) && (chkBmpOpts.outHeight / scale / 2 >= 850)) {
                scale *= 2;
            }

            BitmapFactory.Options bmpOpts = new BitmapFactory.Options();
            bmpOpts.inSampleSize = scale;
            // decodeFile returns null if the file cannot be decoded.
            bmp = BitmapFactory.decodeFile(getFullPathFileName(imageId), bmpOpts);
            return bmp;
        } else {
            return null;
        }
    }

    /**
     * Unlike getImageBitmap, textures are decoded at full resolution with no sampling.
     */
    public Bitmap getTextureBitmap(String imageId) {
        String path = getTextureFullPathFileName(imageId);
        if (new File(path).exists()) {
            BitmapFactory.Options chkBmpOpts = new BitmapFactory.Options();
            return BitmapFactory.decodeFile(path, chkBmpOpts);
        } else {
            return null;
        }
    }

    public String getTextureFullPathFileName(String imageId) {
        return getExistingPathToFolder(REMOTE_CONTENT_DIR) + File.separator + TEXTURES_DIRECTORY
                + File.separator + imageId + ".png";
    }

    public String getFullPathFileName(String imageId) {
        return getExistingPathToFolder(REMOTE_CONTENT_DIR) + File.separator + imageId + ".png";
    }

    /**
     * Queues the flood file, the outline PNG, the texture (only for texture-type images), the
     * color JSON, and the SVG (only when remote config enables it). On THREAD_POOL_EXECUTOR
     * several downloads can run in parallel. If building a URL throws, the callback's onFailure
     * runs and null is returned instead of a task.
     */
    public DownloadImagesTask downloadPainting(String imageId,
                                               com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType imageType,
                                               final SimpleCallback uiCallback) {
        // download flood, outline, optional texture, color JSON and optional SVG
        try {
            List<DownloadableContent> content = new ArrayList<>();
            URL remoteFloodsFolderURL = new URL(remoteFolder("floods/") + imageId + Flooding.suffixForFiletype(imageId));
            File imageFileFlood = Flooding.getFile(imageId, context, Flooding.suffixForFiletype(imageId));
            content.add(new DownloadableContent(remoteFloodsFolderURL, imageFileFlood));

            URL remotePaintingFolderURL = new URL(remoteFolder("images/") + imageId + ".png");
            File imageFilePhoto = new File(getFullPathFileName(imageId));
            content.add(new DownloadableContent(remotePaintingFolderURL, imageFilePhoto));

            if (imageType == com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType.ImageTypeTexture) {
                URL remoteTexturesFolderURL = new URL(remoteFolder("textures/") + imageId + ".png");
                File textureFile = new File(getTextureFullPathFileName(imageId));
                content.add(new DownloadableContent(remoteTexturesFolderURL, textureFile));
            }

            URL remoteCYBNJsonFolderURL = new URL(remoteFolder("cybn/") + imageId + ".json");
            // The same path that getCYBNJsonPath builds, so readers find the downloaded JSON
            // there.
            File cybnJsonFile = new File(context.getFilesDir() + File.separator + PaintingManager.REMOTE_CONTENT_DIR + File.separator + "CYBN" + File.separator + imageId + ".json");
            content.add(new DownloadableContent(remoteCYBNJsonFolderURL, cybnJsonFile));

            if (ColoringRemoteConfig.getInstance().isSvgEnabled()) {
                URL remoteSVGFolderURL = new URL(remoteFolder("svg/") + imageId + ".svg");
                File SVGFile = new File(context.getFilesDir() + File.separator + PaintingManager.REMOTE_CONTENT_DIR
                        + File.separator + "SVG" + File.separator + imageId + ".svg");
                content.add(new DownloadableContent(remoteSVGFolderURL, SVGFile));
            }

            DownloadImagesTask task = new DownloadImagesTask(context, uiCallback);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, content.toArray(new DownloadableContent[content.size()]));
            return task;
        } catch (Exception ex) {
            uiCallback.onFailure();
            return null;
        }
    }

    /**
     * mkdirs creates any missing parents. The method returns null only when the folder neither
     * exists nor can be created.
     */
    public String getExistingPathToFolder(final String folder) {
        String listsDirectory = context.getFilesDir() + File.separator + folder;
        File fileLists = new File(listsDirectory);
        if ((fileLists.exists() || fileLists.mkdirs())) {
            return listsDirectory;
        }
        return null;
    }

    /**
     * Ensures that rmtcontent/CYBN exists, so copyPartialProgress can open its JSON output there.
     */
    public String getExistingPathToJsonFolder() {
        String listsDirectory = getExistingPathToFolder(PaintingManager.REMOTE_CONTENT_DIR)
                + File.separator + "CYBN";
        File fileLists = new File(listsDirectory);
        if ((fileLists.exists() || fileLists.mkdirs())) {
            return listsDirectory;
        }
        return null;
    }

    /**
     * copyPartialProgress places the starter history file, named with the _0.hs suffix, in this
     * directory.
     */
    public File getPathHistory() {
        return context.getDir("", Context.MODE_PRIVATE);
    }

    /**
     * Deletes the SVG, outline image, color JSON and flood files stored for the image.
     */
    public void deleteFilesForImage(final String imageinfo) {

        // Each file is deleted only if it exists, and delete results are ignored, so a missing
        // file does not stop the others from being removed.
        String targetSVG = getSVGPath(imageinfo);
        File svgFile = new File(targetSVG);
        if (svgFile.exists()) svgFile.delete();

        String targetImage = getImagePath(imageinfo);
        File imageFile = new File(targetImage);
        if (imageFile.exists()) imageFile.delete();

        String targetJson = getCYBNJsonPath(imageinfo);
        File jsonFile = new File(targetJson);
        if (jsonFile.exists()) jsonFile.delete();

        String targetAmr = getFloodPath(imageinfo);
        File amrFile = new File(targetAmr);
        if (amrFile.exists()) amrFile.delete();
    }

    /**
     * Copies four starter files from the introduction_partial_progress_pbn asset folder. Each copy
     * has its own FileNotFoundException handler, so a missing asset skips only that file. Any
     * other IOException ends the remaining copies and is reported to analytics.
     */
    public void copyPartialProgress(final String imageId) {

        try {
            // history
            try {
                InputStream historyAsset = context.getAssets().open("introduction_partial_progress_pbn/" + imageId + "_0.hs");
                File yourFile = new File(getPathHistory(), imageId + "_0.hs");
                FileOutputStream fos = new FileOutputStream(yourFile);
                copyFileUsingStream(historyAsset, fos);
            } catch (FileNotFoundException err) {
            }

            // flood
            try {
                InputStream floodAsset = context.getAssets().open("introduction_partial_progress_pbn/" + imageId + ".amr");
                File file = Flooding.getFile(imageId, context, Flooding.suffixForFiletype(imageId));
                FileOutputStream fos = new FileOutputStream(file);
                copyFileUsingStream(floodAsset, fos);
            } catch (FileNotFoundException err) {
            }

            // image
            try {
                InputStream outlineAsset = context.getAssets().open("introduction_partial_progress_pbn/" + imageId + "_strokes.png");
                // getFullPathFileName creates rmtcontent if needed, so the outline lands where
                // getImageBitmap looks for it.
                File outlineFile = new File(getFullPathFileName(imageId));
                FileOutputStream fos = new FileOutputStream(outlineFile);
                copyFileUsingStream(outlineAsset, fos);
            } catch (FileNotFoundException err) {
            }

            // JSON
            try {
                InputStream jsonAsset = context.getAssets().open("introduction_partial_progress_pbn/" + imageId + ".json");
                File file = new File(getExistingPathToJsonFolder() + File.separator + imageId + ".json");
                FileOutputStream fos = new FileOutputStream(file);
                copyFileUsingStream(jsonAsset, fos);
            } catch (FileNotFoundException err) {
            }
        } catch (IOException e) {
            e.printStackTrace();
            ColoringAnalytics.getInstance().onException(e);
        }
    }

    /**
     * Checks to see if the painting exists for the imageID
     *
     * @param   imageId inputted image Id
     * @return  whether the stated image exists
     */
    public boolean paintingExists(String imageId) {

        // Only the outline PNG and the flood file are required; the JSON, texture and SVG are not
        // checked.
        File image = new File(getFullPathFileName(imageId));
        if (!image.exists()) {
            return false;
        }

        File file = Flooding.getFile(imageId, context, Flooding.suffixForFiletype(imageId));
        if (!file.exists()) {
            return false;
        }

        return true;
    }

    /**
     * Stores the files of an imported coloring book
     *
     * @param   frontBorders, frontFill, colorPalette, isImportedFromFrontCamera the contour data of the imported coloring book
     * @return  ImageInfo of the imported coloring book
     */
    public ImageInfo generateImport(Bitmap frontBorders, Bitmap frontFill, JSONArray colorPalette, boolean isImportedFromFrontCamera) {
        // The name is "import", then "FrontCamera" for front-camera imports, then the millisecond
        // clock. Two imports in the same millisecond get the same name and the second overwrites
        // the first.
        final String importedImageFilename = IMPORT_FILE_PREFIX + (isImportedFromFrontCamera ? "FrontCamera" : "") + System.currentTimeMillis();
        // The borders go to rmtcontent as the outline that getFullPathFileName finds. The fill
        // goes to the private "fr" dir. The palette goes to rmtcontent/CYBN, where getCYBNJsonPath
        // looks. The returned name is the generated filename.
        String name = createFileFromBitmap(frontBorders, REMOTE_CONTENT_DIR, importedImageFilename, false);
        createFileFromBitmap(frontFill, REMOTE_CONTENT_DIR, importedImageFilename, true);
        createFileFromJSONArray(colorPalette, REMOTE_CONTENT_DIR + File.separator + "CYBN", importedImageFilename);

        // The import is recorded as a painting-type ImageInfo keyed by that name, with both Date
        // arguments set to the current time.
        ImageInfo imageInfo = new ImageInfo(
                name,
                ImageInfo.ImageType.ImageTypePainting,
                new Date(),
                new Date(),
                true,
                null);
        return imageInfo;
    }

    /**
     * mkdir creates only the last level, which is enough because the files dir already exists.
     * getBytes uses the platform default charset, and write errors are only logged.
     */
    private String createFileFromJSONArray(JSONArray jsonArray, String directory, String filename) {
        File dir = context.getFilesDir();
        File appDir = new File(dir + File.separator + directory);
        appDir.mkdir();

        File img = new File(appDir, filename + ".json");
        try {
            FileOutputStream out = new FileOutputStream(img);
            try {
                String jsonString = jsonArray.toString();
                byte[] jsonAsBytes = jsonString.getBytes();
                out.write(jsonAsBytes);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.d("TextifyContent", "createFileFromBitmap", e);
        }
        return filename;
    }


    /**
     * With filter set, the directory argument is ignored and the PNG goes to the private "fr" dir;
     * otherwise it goes under the files dir in the given folder.
     */
    private String createFileFromBitmap(Bitmap bmp, String directory, String filename, boolean filter) {

        File appDir;
        File filler;
        if (filter) {
            appDir = context.getDir("fr", Context.MODE_PRIVATE);
            filler = new File(appDir, filename + ".png");
        } else {
            File dir = context.getFilesDir();
            appDir = new File(dir + File.separator + directory);
            appDir.mkdir();
            filler = new File(appDir, filename + ".png");
        }

        try {
            FileOutputStream out = new FileOutputStream(filler);
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.d("TextifyContent", "createFileFromBitmap", e);
        }
        return filename;
    }

    /**
     * Selects the export folder in createFileFromBitmap: FILTER writes to the filter folder, while
     * DEFAULT and SHARING write to cfgg.
     */
    public enum ImageType {
        DEFAULT,
        FILTER,
        SHARING
    }

    /**
     * Copies nothing if either stream is null. read returns -1 at the end of input, which ends the
     * loop, and both streams are closed in finally even when a write fails.
     */
    private static void copyFileUsingStream(InputStream inputStream, OutputStream os) throws IOException {
        if (inputStream == null || os == null)
            return;

        try {
            byte[] buffer = new byte[488448];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            inputStream.close();
            os.close();
        }
    }

    /**
     * Copies one file to another through a 1 KB buffer and closes both streams when done.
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
            is.close();
            os.close();
        }
    }
}
