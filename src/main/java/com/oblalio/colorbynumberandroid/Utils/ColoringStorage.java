/*
 * Writes, finds, deletes and registers the app's image files in shared storage. On API 29 and up
 * it goes through the MediaStore images collection and matches rows by display name; on older
 * versions it uses direct paths under the public Pictures or Downloads directories. Because API
 * 29+ lookups match only the name, fileExistsInDownloads, getUriForFile and deleteFile find a file
 * by the name it was created with, and the downloads flag affects only legacy paths. All methods
 * are static and keep no state between calls.
 */
package com.oblalio.colorbynumberandroid.Utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

public class ColoringStorage {
    /**
     * This and createFileStreamInPictures differ only in the flag, which matters below API 29
     * alone.
     */
    public static OutputStream createFileStreamInDownloads(Context context, String filename) throws IOException {
        return createFileStream(context, filename, true);
    }

    public static OutputStream createFileStreamInPictures(Context context, String filename) throws IOException {
        return createFileStream(context, filename, false);
    }

    private static OutputStream createFileStream(Context context, String filename, boolean downloads) throws IOException {
        OutputStream outputStream;
        // On API 29+ the downloads flag is ignored and the new row is always placed under
        // Pictures.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            outputStream = createStreamInPicturesLevel29(context, filename);
        } else {
            // The file and its parent directories are created first; opening with append=false
            // then truncates any content already there.
            File newFile = createFileLegacy(downloads ? createDownloadPath(filename) : createPicturesPath(filename));
            outputStream = new FileOutputStream(newFile.getPath(), false);
        }
        return outputStream;
    }

    /**
     * On API 29+ path is treated as a display name and every image row with that name is deleted;
     * a SecurityException is printed and swallowed. Below API 29 path is used as a full file path
     * as given, not joined to Pictures or Downloads.
     */
    public static void deleteFile(Context context, String path) {
        String filename;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            try {
                filename = MediaStore.Images.Media.DISPLAY_NAME + "=?";
                Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                resolver.delete(collection, filename, new String[]{path});
                return;
            } catch (SecurityException e) {
                e.printStackTrace();
                return;
            }
        }
        File file = new File(path);
        // A missing file is skipped, and the boolean result of delete is not checked.
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * On API 29+ this matches any image row with that display name in any folder, not only
     * Downloads; older versions check the Downloads path only.
     */
    public static boolean fileExistsInDownloads(Context context, String filename) {
        boolean fileExists;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String[] projection = new String[]{MediaStore.Images.Media.DISPLAY_NAME};
            String selection = MediaStore.Images.Media.DISPLAY_NAME + "=?";
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = context.getContentResolver().query(collection, projection, selection, new String[]{filename}, null);
            // The file counts as present if at least one row has the same name.
            fileExists = cursor.getCount() > 0;
            cursor.close();
        } else {
            fileExists = new File(createDownloadPath(filename)).exists();
        }
        return fileExists;
    }

    public static void addImageToGallery(final String path, final Context context) {
        addFileToGallery(path, context, "image/jpeg");
    }

    public static void addTimelapseToGallery(final String path, final Context context) {
        // After the gallery insert, the media scanner is also asked to scan the raw path, with no
        // MIME type and no callback.
        addFileToGallery(path, context, "image/gif");
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Builds a gallery row whose display name is the path argument exactly as passed, stamped with
     * the current time in milliseconds.
     */
    private static void addFileToGallery(final String path, final Context context, final String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, path);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // On API 29+ an existing row with the same name makes this return before inserting, so
            // repeat calls add no duplicate; the RELATIVE_PATH value is then discarded.
            if (fileExistsInDownloads(context, path)) {
                return;
            }
        } else {
            // Below API 29 the Pictures location is preferred, and the Downloads path is used when
            // no file exists there; the fallback itself is not checked for existence.
            String picturesPath = createPicturesPath(path);
            if (!new File(picturesPath).exists()) {
                picturesPath = createDownloadPath(path);
            }
            values.put(MediaStore.Images.ImageColumns.DATA, picturesPath);
        }
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static Uri getUriForFileInPictures(final String path, final Context context) {
        return getUriForFile(path, context, false);
    }

    public static Uri getUriForFileInDownloads(final String path, final Context context) {
        return getUriForFile(path, context, true);
    }

    /**
     * On API 29+ this returns the content URI of the first row matching the display name, or null
     * when none matches. Older versions return a FileProvider URI for the Pictures or Downloads
     * file under a fixed authority, which must match a provider declared for the app.
     */
    private static Uri getUriForFile(final String path, final Context context, boolean downloads) {
        Uri finalUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String[] projection = new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media._ID};
            String selection = MediaStore.Images.Media.DISPLAY_NAME + "=?";
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor c = context.getContentResolver().query(collection, projection, selection, new String[]{path}, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                long fileId = c.getLong(c.getColumnIndex(MediaStore.Images.Media._ID));
                finalUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileId);
            }
            c.close();
        } else {
            File file = new File(downloads ? createDownloadPath(path) : createPicturesPath(path));
            finalUri = FileProvider.getUriForFile(context, "com.tfgco.games.coloring.free.paint.by.number.provider", file);
        }
        return finalUri;
    }

    /**
     * Missing parent directories are created, and createNewFile runs only when the file is absent,
     * so an existing file is reused as is.
     */
    private static File createFileLegacy(String path) throws IOException {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    private static OutputStream createStreamInPicturesLevel29(Context context, String title) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        // The MIME type is guessed from the name's extension, for example "art.png" gives
        // "image/png"; an unknown extension yields null.
        values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(title));
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // insert returns the URI of the new row, and the returned stream writes the image bytes
        // into it.
        return resolver.openOutputStream(resolver.insert(collection, values));
    }

    private static String createDownloadPath(String filename) {
        // For example, "a.gif" becomes <public Downloads dir>/a.gif.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + filename;
    }

    private static String createPicturesPath(String filename) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + filename;
    }
}
