/*
 * Stores, loads and deletes per-image files in the app's private storage: base images by type,
 * paint-by-number flood, border and color data, progress saves, thumbnails, timelapse steps and
 * drawing history copies. Each public method resolves its paths through ConventionRules, so
 * changing a rule there changes where every save, download, delete and clone reads or writes.
 * Bitmap saves go to private writers that run inline, or on the disk executor when called from the
 * main thread without blockThread. Downloads load through Glide into a custom target that writes
 * the result to the same conventional path, and they skip the network when that file already
 * exists.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.FileManagement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;

@SuppressWarnings({"ResultOfMethodCallIgnored", "ConstantConditions", "unused", "ImplicitArrayToString"})
public class ContentFileRepository {

    // Folder names for base images, one per ImageType, picked by folderForBaseImageOfType;
    // renaming one moves where existing files of that type are looked up.
    private static final String PNG_FOLDER = "Images";
    private static final String GIF_FOLDER = "Gif";
    private static final String DRAW_FOLDER = "Drawings";
    private static final String IMPORT_FOLDER = "Import";

    // Folders for saves derived from an image id; all of them sit under getFilesDir().
    private static final String PROGRESS_SAVE_FOLDER = "Progress";
    private static final String THUMBNAILS_FOLDER = "MyWorks";
    private static final String TIMELAPSE_FOLDER = "Timelapses";
    private static final String DRAW_TIMELAPSE_FOLDER = "DrawTimeLapses";

    // Used for getFilesDir(), getDir() and as the Glide request context.
    private final Context context;

    public ContentFileRepository(Context context) {
        this.context = context;
    }

    // Save image in File as PNG

    public void saveBaseImageToFile(SaveImageToFileParameters params, SaveImageToFileCallback callback) {
        // blockThread defaults to false, so a main-thread call returns before the file is written
        // and the callback fires later on the disk executor.
        saveBaseImageToFile(params, callback, false);
    }

    public void saveBaseImageToFile(SaveImageToFileParameters params, SaveImageToFileCallback callback, boolean blockThread) {
        // For id "abc" and ImageTypeImage this resolves to filesDir/Images/abc. plus that type's
        // file extension.
        String path = ConventionRules.fullPathForImageBase(context, params.imageId, params.type);
        saveImageToFile(path, params.image, callback, blockThread);
    }

    public void saveBaseImageToFilePBN(SavePBNImageToFileParameters params, SaveImageToFileCallback callback) {
        saveBaseImageToFilePBN(params, callback, false);
    }

    public void saveBaseImageToFilePBN(SavePBNImageToFileParameters params, SaveImageToFileCallback callback, boolean blockThread) {
        // The flood image goes under the private getDir("fr") directory, while border and colors
        // go under getFilesDir(), so the three files never share a root.
        String pathBorder = ConventionRules.fullPathForBorderImage(context, params.imageId);
        String pathFlood = ConventionRules.fullPathForFloodImage(context, params.imageId);
        String pathColors = ConventionRules.fullPathForColorsJsonArray(context, params.imageId);
        // All three files are written by one task, and success reports only the border path.
        savePBNImageToFile(pathFlood,pathBorder,pathColors, params.floods, params.borders, params.colorsArray, callback, blockThread);

    }

    public void saveProgressFile(SaveImageToFileParameters params, SaveImageToFileCallback callback) {
        saveProgressFile(params, callback, false);
    }

    public void saveProgressFile(SaveImageToFileParameters params, SaveImageToFileCallback callback, boolean blockThread) {
        String path = ConventionRules.fullPathForProgressFile(context, params.imageId);
        saveImageToFile(path, params.image, callback, blockThread);
    }

    public void saveProgressThumbnailToFile(SaveImageToFileParameters params, SaveImageToFileCallback callback) {
        saveProgressThumbnailToFile(params, callback, false);
    }

    public void saveProgressThumbnailToFile(SaveImageToFileParameters params, SaveImageToFileCallback callback, boolean blockThread) {
        String path = ConventionRules.fullPathForProgressThumbnail(context, params.imageId);
        saveImageToFile(path, params.image, callback, blockThread);
    }

    public void saveTimelapseStep(SaveImageToFileParameters params, SaveImageToFileCallback callback) {
        saveTimelapseStep(params, callback, false);
    }

    public void saveTimelapseStep(SaveImageToFileParameters params, SaveImageToFileCallback callback, boolean blockThread) {
        // The step index is the number of entries already in the folder, so with three steps
        // present the new file is <id>_000000003.png.
        String path = ConventionRules.fullPathForNewTimelapseStepThumbnail(context, params.imageId);
        // The step file is created now so that the next step counts it before the write finishes.
        File stepFile = new File(path);
        // createNewFile throws if the parent folder is missing, so the folder is made first; an
        // IOException is swallowed so the write below is still attempted.
        stepFile.getParentFile().mkdirs();
        try {
            stepFile.createNewFile();
        } catch (IOException ignored) {
        }
        saveImageToFile(path, params.image, callback, blockThread);
    }

    private void saveImageToFile(String path, Bitmap image, SaveImageToFileCallback callback, boolean blockThread) {
        // The folder is created on the calling thread, before the task runs, so it exists even
        // when the write is deferred.
        File fullPathFolder = new File(FilenameUtils.getFullPathNoEndSeparator(path));
        if(!fullPathFolder.exists()) {
            fullPathFolder.mkdirs();
        }
        File file = new File(path);
        Runnable runnable = () -> {
            FileOutputStream fos = null;
            try
            {
                fos = FileUtils.openOutputStream(file);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                image.compress(Bitmap.CompressFormat.PNG,100, fos);
                // The callback runs on whichever thread ran the task, which is a disk executor
                // thread when offloaded, so callers touching views must switch back to the main
                // thread.
                if (callback != null) {
                    callback.onSuccess(path);
                }
            } catch (Exception ex) {
                if (callback != null) {
                    callback.onFailure(ex);
                }
            }finally
            {
                // closeQuietly accepts the null left behind when openOutputStream itself failed.
                IOUtils.closeQuietly(fos);
            }
        };

        // Only a main-thread call without blockThread is offloaded; background callers always run
        // inline, and blockThread true on the main thread does the disk work on the main thread.
        if (Utils.isInMainThread() && !blockThread) {
            AppExecutors.getInstance().diskIO().submit(runnable);
        } else {
            runnable.run();
        }
    }

    // Creates only the parent folder; the file itself appears when a stream is opened on it.
    private File createFileAndFolderIfNeeded(String pathFull) {
        File fullPathFolder = new File(FilenameUtils.getFullPathNoEndSeparator(pathFull));
        if (!fullPathFolder.exists()) {
            fullPathFolder.mkdirs();
        }
        return new File(pathFull);
    }

    private void savePBNImageToFile(String pathFlood, String pathBorder,String pathColors, Bitmap floods, Bitmap borders, JSONArray colorsArray, SaveImageToFileCallback callback, boolean blockThread) {
        // All three parent folders are created on the calling thread before any write is
        // scheduled.
        File fileFlood = createFileAndFolderIfNeeded(pathFlood);
        File fileBorder = createFileAndFolderIfNeeded(pathBorder);
        File fileColors = createFileAndFolderIfNeeded(pathColors);

        Runnable runnable = () -> {
            FileOutputStream fos = null;
            try
            {
                fos = FileUtils.openOutputStream(fileFlood);
                floods.compress(Bitmap.CompressFormat.PNG,100, fos);
                // Each stream is closed before fos is reassigned, because the finally block only
                // closes the last one opened.
                fos.flush();
                fos.close();
                fos = FileUtils.openOutputStream(fileBorder);
                borders.compress(Bitmap.CompressFormat.PNG,100, fos);
                fos.flush();
                fos.close();
                fos = FileUtils.openOutputStream(fileColors);
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                fos.write(colorsArray.toString().getBytes());
                fos.close();
                if (callback != null) {
                    // If a later write fails, the files written earlier stay on disk and only
                    // onFailure is called.
                    callback.onSuccess(fileBorder.getAbsolutePath());
                }
            } catch (Exception ex) {
                if (callback != null) {
                    callback.onFailure(ex);
                }
            }finally
            {
                IOUtils.closeQuietly(fos);
            }
        };

        if (Utils.isInMainThread() && !blockThread) {
            AppExecutors.getInstance().diskIO().submit(runnable);
        } else {
            runnable.run();
        }
    }

    ///////////
    // DOWNLOADS

    public void downloadPngImage(String imageId, String url, SaveImageToFileCallback callback) {
        // Any file already at the path counts as downloaded, and the callback then fires
        // synchronously on the calling thread.
        String path = ConventionRules.fullPathForImageBase(context, imageId, ImageType.ImageTypeImage);
        File fullPathFolder = new File(path);
        if(fullPathFolder.exists()) {
            callback.onSuccess(path);
            return;
        }
        // Glide delivers target callbacks on the main thread, so the PNG encode and file write
        // below run there.
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                FileOutputStream fos = null;
                try
                {
                    File destinationFile = new File(path);
                    // Commons IO openOutputStream creates missing parent folders, so no mkdirs is
                    // needed before it.
                    fos = FileUtils.openOutputStream(destinationFile);
                    resource.compress(Bitmap.CompressFormat.PNG,100, fos);
                    callback.onSuccess(path);
                } catch (Exception ex) {
                    callback.onFailure(ex);
                }finally
                {
                    IOUtils.closeQuietly(fos);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onFailure(new Exception("Image download failed"));
            }

            // The bitmap is not kept after onResourceReady, so there is nothing to release when
            // the load is cleared.
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        };
        // A null url falls back to the address built from the remote content base and the image
        // id.
        if (url == null) {
            Glide.with(context)
                    .asBitmap()
                    .load(getPngUrlForImage(imageId))
                    .into(target);
        } else {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(target);
        }
    }

    public void downloadGifImage(String imageId, SaveImageToFileCallback callback) {
        String path = ConventionRules.fullPathForImageBase(context, imageId, ImageType.ImageTypeGif);
        File fullPathFolder = new File(path);
        if(fullPathFolder.exists()) {
            callback.onSuccess(path);
            return;
        }

        CustomTarget<GifDrawable> target = new CustomTarget<GifDrawable>() {
            @Override
            public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                FileOutputStream fos = null;
                try
                {
                    File destinationFile = new File(path);
                    fos = FileUtils.openOutputStream(destinationFile);
                    // The buffer holds the encoded GIF data, so the saved file is the GIF bytes
                    // rather than re-encoded frames.
                    ByteBuffer bBuffer = resource.getBuffer();
                    // The array is sized from capacity and filled from a duplicate rewound by
                    // clear(), which reads from index zero without moving the shared buffer's own
                    // position or limit; the cast through Buffer keeps the clear() call valid
                    // across JDK versions where its return type differs.
                    byte[] bytes = new byte[bBuffer.capacity()];
                    ((ByteBuffer) ((Buffer) bBuffer.duplicate()).clear()).get(bytes);
                    fos.write(bytes);
                    callback.onSuccess(path);
                } catch (IOException ex) {
                    callback.onFailure(ex);
                }finally
                {
                    IOUtils.closeQuietly(fos);
                }

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onFailure(new Exception("Gif download failed"));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        };

        Glide.with(context)
                .asGif()
                .load(getGifUrlForImage(imageId))
                .into(target);
    }

    private static URL getPngUrlForImage(String imageId) {
        try {
            // The base is concatenated directly, so with base B and id "abc" the address is B
            // followed by images/abc.png; B must end with a slash for that to be a valid path.
            return new URL(ColoringRemoteConfig.getInstance().getRemoteContentUrl() + "images/" + imageId + ".png");
        } catch (MalformedURLException e) {
            // A malformed address yields null, which is handed to Glide as the load model.
            return null;
        }
    }

    private static URL getGifUrlForImage(String imageId) {
        try {
            return new URL(ColoringRemoteConfig.getInstance().getRemoteContentUrl() + "images/" + imageId + ".gif");
        } catch (MalformedURLException e) {
            return null;
        }
    }

    ///////////////
    // Timelapse

    public List<Bitmap> loadTimelapseArray(String imageId) {
        // The same folder that timelapse steps are written into by saveTimelapseStep.
        String path = ConventionRules.fullPathForBaseTimelapseFolder(context, imageId);
        File[] allFilesInTimelapseFolder = new File(path).listFiles();
        // listFiles returns null when the folder is missing or is not a directory, which means no
        // timelapse yet.
        if (allFilesInTimelapseFolder == null) {
            return Collections.emptyList();
        }
        // Sorting by path gives step order because step numbers are zero-padded to nine digits:
        // _000000010 sorts after _000000009, while unpadded 10 would sort before 9.
        Arrays.sort(allFilesInTimelapseFolder);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        List<Bitmap> stepsBitmap = new ArrayList<>();
        for (File file : allFilesInTimelapseFolder) { 
            FileInputStream is = null;
            try {
                is = FileUtils.openInputStream(file);
                // decodeStream returns null for data it cannot decode, and that null is still
                // added, so callers may see null entries; files that fail to open are skipped, so
                // the list can be shorter than the folder.
                Bitmap image = BitmapFactory.decodeStream(is, null, options);
                stepsBitmap.add(image);
            } catch (IOException exception) {
            } finally {
                IOUtils.closeQuietly(is);
            }
        }
        return stepsBitmap;
    }

    //////////////
    // Delete Saves

    public void deleteProgressFiles(String imageId) {
        // Removes the progress file, the thumbnail and every timelapse step, but leaves the
        // timelapse folder itself in place.
        String pathProgress = ConventionRules.fullPathForProgressFile(context, imageId);
        String pathThumbnail = ConventionRules.fullPathForProgressThumbnail(context, imageId);
        String pathTimeLapse = ConventionRules.fullBasePathForTimelapseStepThumbnail(context, imageId);

        File fileProgress = new File(pathProgress);
        if (fileProgress.exists()) {
            fileProgress.delete();
        }
        File fileThumbnail = new File(pathThumbnail);
        if (fileThumbnail.exists()) {
            fileThumbnail.delete();
        }
        File timelapseFolder = new File(pathTimeLapse);
        // listFiles returns null when no timelapse folder exists, and the method then stops after
        // the two single-file deletes.
        File[] allSteps = timelapseFolder.listFiles();
        if(allSteps == null) {
            return;
        }
        for (File step : allSteps) {
            if (step.exists()) {
                step.delete();
            }
        }
    }

    // For paint-by-number images the painting history kept by PaintingManager is removed as well,
    // using the same id.
    public void deleteProgressFiles(String imageId, boolean isPBNImageType) {
        deleteProgressFiles(imageId);
        if (isPBNImageType) {
            PaintingManager.getInstance().getHistory(imageId).delete(context);
        }
    }

    public void deleteTimelapseFiles(String imageId) {
        String pathTimeLapse = ConventionRules.fullBasePathForTimelapseStepThumbnail(context, imageId);
        File timelapseFolder = new File(pathTimeLapse);
        // listFiles gives null for a missing folder, so there is nothing to delete.
        File[] allSteps = timelapseFolder.listFiles();
        if(allSteps == null) {
            return;
        }
        for (File step : allSteps) {
            step.delete();
        }
    }

    public void deleteImageFiles(String imageId, ImageType imageType) {
        // Progress files go first, then the base image for the given type; the paint-by-number
        // flood, border and color files are not touched here.
        deleteProgressFiles(imageId);
        String pathImage = ConventionRules.fullPathForImageBase(context, imageId, imageType);
        new File(pathImage).delete();
    }

    /////////
    // Clone Draw files

    public void cloneDrawFiles(String drawingId, String imageId, CloneDrawCallback callback) {
        // Copies the source drawing to the new id's drawing path and to its draw history .dat
        // path, synchronously on the calling thread.
        String fullPathForPreviousDraw = ConventionRules.fullPathForImageBase(context, drawingId, ImageType.ImageTypeDrawing);
        String fullPathForDraw = ConventionRules.fullPathForImageBase(context, imageId, ImageType.ImageTypeDrawing);
        String fullPathForHistory = ConventionRules.fullPathForDrawHistoryBaseImage(context, imageId);
        try {
            // Neither copy creates folders; a missing destination folder makes FileOutputStream
            // throw FileNotFoundException, which is an IOException and reaches onFailure. If the
            // second copy fails, the first copy stays on disk.
            copyFileUsingStream(new File(fullPathForPreviousDraw), new File(fullPathForDraw));
            copyFileUsingStream(new File(fullPathForPreviousDraw), new File(fullPathForHistory));
        } catch (IOException e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(fullPathForDraw, fullPathForHistory);
    }

    public void cloneDrawFilesToImported(String drawingId, String importedId, CloneDrawToImportedCallback callback) {
        String fullPathForPreviousDraw = ConventionRules.fullPathForImageBase(context, drawingId, ImageType.ImageTypeDrawing);
        String fullPathForImported = ConventionRules.fullPathForImageBase(context, importedId, ImageType.ImageTypeImport);
        try {
            // The Import folder is created first because the copy below opens a plain
            // FileOutputStream, which does not create parents.
            File fullPathFolder = new File(FilenameUtils.getFullPathNoEndSeparator(fullPathForImported));
            if (!fullPathFolder.exists()) {
                fullPathFolder.mkdirs();
            }
            copyFileUsingStream(new File(fullPathForPreviousDraw), new File(fullPathForImported));
        } catch (IOException e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(fullPathForImported);
    }


    private static void copyFileUsingStream(File source, File dest) throws IOException {
        FileInputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            // Copies in 1 KB chunks; read returns -1 at end of stream, which stops the loop.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            // Closes both streams, tolerating nulls left when opening the source or destination
            // failed.
            IOUtils.closeQuietly(is, os);
        }
    }

    /////////


    // Save ImageParameters

    public static class SaveImageToFileParameters {
        public Bitmap image;
        public String imageId;
        /**
         * type is only read by saveBaseImageToFile; the progress, thumbnail and timelapse saves
         * ignore it.
         */
        public ImageType type;

        public SaveImageToFileParameters(Bitmap image, String imageId, ImageType type) {
            this.image = image;
            this.imageId = imageId;
            this.type = type;
        }
    }

    public static class SavePBNImageToFileParameters {
        public Bitmap floods;
        public Bitmap borders;
        public JSONArray colorsArray;
        public String imageId;
        /**
         * type is not read by saveBaseImageToFilePBN, which builds its paths from imageId alone.
         */
        public ImageType type;

        public SavePBNImageToFileParameters(Bitmap floods, Bitmap borders, JSONArray colorsArray, String imageId, ImageType type) {
            this.floods = floods;
            this.borders = borders;
            this.colorsArray = colorsArray;
            this.imageId = imageId;
            this.type = type;
        }
    }

    ////////
    // Callbacks

    public interface SaveImageToFileCallback {
        /**
         * Receives the path that was written; it may be called on a disk executor thread or on the
         * main thread.
         */
        void onSuccess(String path);
        void onFailure(Exception exception);
    }

    public interface CloneDrawCallback {
        /**
         * clonePath is the new drawing file and clonedHistoryPath the copy written for draw
         * history.
         */
        void onSuccess(String clonePath, String clonedHistoryPath);
        void onFailure(Exception exception);
    }

    public interface CloneDrawToImportedCallback {
        void onSuccess(String importedPath);
        void onFailure(Exception exception);
    }

    ////////
    // File conventions

    public static class ConventionRules {

        public static String fullPathForImageBase(Context context, String imageId, ImageType type) {
            // getFilesDir() is turned into a string and joined with the relative path built for
            // the type.
            return FilenameUtils.concat(String.valueOf(context.getFilesDir()), pathForImageBase(imageId, type));
        }

        public static String fullPathForNewTimelapseStepThumbnail(Context context, String imageId) {
            String timelapsePath = fullBasePathForTimelapseStepThumbnail(context, imageId);
            File[] directorySteps = new File(timelapsePath).listFiles();
            // A missing folder counts as zero steps, so the first step is <id>_000000000.png.
            int stepCount = directorySteps == null ? 0 : directorySteps.length;
            return fullPathForTimelapseStepThumbnail(context, imageId, stepCount);
        }

        public static String fullBasePathForTimelapseStepThumbnail(Context context, String imageId) {
            return FilenameUtils.concat(String.valueOf(context.getFilesDir()), basePathForTimelapse(imageId));
        }

        public static String fullPathForTimelapseStepThumbnail(Context context, String imageId, int stepOrder) {
            return FilenameUtils.concat(String.valueOf(context.getFilesDir()), pathForTimelapseStepThumbnail(imageId, stepOrder));
        }

        public static String fullPathForProgressThumbnail(Context context, String imageId) {
            return FilenameUtils.concat(String.valueOf(context.getFilesDir()), pathForProgressThumbnail(imageId));
        }

        public static String fullPathForProgressFile(Context context, String imageId) {
            return FilenameUtils.concat(String.valueOf(context.getFilesDir()), pathForProgressFile(imageId));
        }

        public static String fullPathForDrawHistoryBaseImage(Context context, String imageId) {
            return FilenameUtils.concat(String.valueOf(context.getFilesDir()), pathForDrawHistoryBaseImage(imageId));
        }

        /**
         * Resolves to the same folder as fullBasePathForTimelapseStepThumbnail.
         */
        public static String fullPathForBaseTimelapseFolder(Context context, String imageId) {
            return FilenameUtils.concat(String.valueOf(context.getFilesDir()), basePathForTimelapse(imageId));
        }

        public static String fullPathForFloodImage(Context context, String imageId) {
            // getDir creates the directory if needed, and Android prefixes its on-disk name with
            // app_.
            return FilenameUtils.concat(String.valueOf(context.getDir("fr", Context.MODE_PRIVATE)), basePathForFloodImage(imageId));
        }

        public static String fullPathForBorderImage(Context context, String imageId) {
            return FilenameUtils.concat(String.valueOf(context.getFilesDir()), basePathForBorderImage(imageId));
        }

        public static String fullPathForColorsJsonArray(Context context, String imageId) {
            return FilenameUtils.concat(String.valueOf(context.getFilesDir()), basePathForColorsJsonArray(imageId));
        }

        public static String basePathForFloodImage(String imageId) {
            return  imageId + ".png";
        }

        public static String basePathForBorderImage(String imageId) {
            // Border images live under rmtcontent inside getFilesDir().
            return "rmtcontent" + File.separator + imageId + ".png";
        }

        public static String basePathForColorsJsonArray(String imageId) {
            // Color arrays are stored as JSON text under rmtcontent/CYBN, named by image id.
            return "rmtcontent" + File.separator + "CYBN" + File.separator + imageId + ".json";
        }

        public static String basePathForTimelapse(String imageId)
        {
            char fileSeparator = File.separatorChar;
            return TIMELAPSE_FOLDER + fileSeparator + imageId;
        }

        public static String fileNameForTimelapseStep(String imageId, int stepOrder) {
            // A null Locale keeps the digits ASCII; %09d pads to nine digits, so id "abc" at step
            // 42 gives abc_000000042.png.
            return String.format((Locale) null, "%s_%09d", imageId, stepOrder) + ".png";
        }

        public static String pathForImageBase(String imageId, ImageType type) {
            char fileSeparator = File.separatorChar;
            // For ImageTypeGif and id "abc" this gives Gif/abc. plus the type's extension,
            // relative to the storage root.
            return folderForBaseImageOfType(type) + fileSeparator + imageId + "." + type.fileExtension();
        }

        public static String pathForFloodImage(String imageId, ImageType type) {
            return  imageId + "." + type.fileExtension();
        }

        public static String pathForTimelapseStepThumbnail(String imageId, int stepOrder) {
            // Yields Timelapses/<id>/<id>_ followed by the nine-digit step and .png.
            return FilenameUtils.concat(basePathForTimelapse(imageId), fileNameForTimelapseStep(imageId, stepOrder));
        }

        private static String pathForDrawHistoryBaseImage(String imageId) {
            char fileSeparator = File.separatorChar;
            // Draw history copies are stored under DrawTimeLapses as <id>.dat.
            return DRAW_TIMELAPSE_FOLDER + fileSeparator + imageId + ".dat";
        }

        public static String pathForProgressThumbnail(String imageId) {
            char fileSeparator = File.separatorChar;
            return THUMBNAILS_FOLDER + fileSeparator + imageId + ".png";
        }

        public static String pathForProgressFile(String imageId) {
            char fileSeparator = File.separatorChar;
            return PROGRESS_SAVE_FOLDER + fileSeparator + imageId + ".png";
        }

        private static String folderForBaseImageOfType(ImageType type) {
            switch (type) {
                case ImageTypeImage:
                    return PNG_FOLDER;
                case ImageTypeGif:
                    return GIF_FOLDER;
                case ImageTypeDrawing:
                    return DRAW_FOLDER;
                case ImageTypeImport:
                    return IMPORT_FOLDER;
                default:
                    // Any other type lands in a folder literally named Unknown.
                    return "Unknown";
            }
        }
    }
}
