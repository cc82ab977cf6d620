/*
 * Manages folders in the app's private files directory. It resolves named subfolders and creates
 * them on demand, copies bundled asset images into the progress folder, and builds paths for
 * drawing history files. getExistingPathToFolder is the shared step that both public methods rely
 * on. copyFileUsingStream does the byte copy and closes both streams when done.
 */
package com.oblalio.colorbynumberandroid.ContentManagement;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ContentFileManager {
    private static final String PROGRESS_SAVE_FOLDER = "Progress";
    private static final String IMPORT_FOLDER = "Import";
    private static final String THUMBNAILS_FOLDER = "MyWorks";
    private static final String DRAW_FOLDER = "Drawings";
    private static final String DRAW_TIMELAPSE_FOLDER = "DrawTimeLapses";
    private static final String PNG_FOLDER = "Images";
    private static final String GIF_FOLDER = "Gif";
    private static final String TIMELAPSE_FOLDER = "Timelapses";
    private static final String JSON_FOLDER = "Json";

    /**
     * Copies the asset introduction_partial_progress/<imageId>.png to
     * <filesDir>/Progress/<imageId>.png, replacing any existing file. An IOException, such as a
     * missing asset, is only printed, so the caller gets no sign of failure.
     */
    public static void copyPartialProgress(Context context, String imageId) {
        try {
            InputStream in = context.getAssets().open("introduction_partial_progress/" + imageId + ".png");
            String path = getExistingPathToFolder(context, PROGRESS_SAVE_FOLDER) + File.separator + imageId + ".png";
            File outFile = new File(path);
            OutputStream out = new FileOutputStream(outFile);
            copyFileUsingStream(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns <filesDir>/<folderName>, creating the folder and any missing parents when it is
     * absent; returns null when mkdirs fails.
     */
    private static String getExistingPathToFolder(Context context, String folderName) {
        String path = context.getFilesDir() + File.separator + folderName;
        File folder = new File(path);
        if (!folder.exists()) {
            if (!folder.mkdirs()) return null;
        }
        return path;
    }

    private static void copyFileUsingStream(InputStream is, OutputStream os) throws IOException {
        // If either stream is null, the method returns at once without closing the other one.
        if (is == null || os == null) return;
        try {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream. The > 0 test also stops on a zero-length read, and
            // each chunk is at most 1024 bytes.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            is.close();
            os.close();
        }
    }

    /**
     * Builds <filesDir>/DrawTimeLapses/<drawId>.dat and creates the folder if needed; the .dat
     * file itself is neither created nor checked.
     */
    public static String getDrawHistoryPath(Context context, final String drawId) {
        return getExistingPathToFolder(context, DRAW_TIMELAPSE_FOLDER) + File.separator + drawId + ".dat";
    }
}
