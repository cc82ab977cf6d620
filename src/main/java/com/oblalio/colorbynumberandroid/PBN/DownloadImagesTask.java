/*
 * An AsyncTask that downloads each URL to its target file on a background thread, then reports
 * success or failure on the main thread through a SimpleCallback. Each file is written to a
 * temporary file in the destination folder and renamed into place, so a failed download leaves no
 * partial destination file.
 */
package com.oblalio.colorbynumberandroid.PBN;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadImagesTask extends AsyncTask<DownloadableContent, Void, Boolean> {

    protected static final String REMOTE_CONTENT_DIR = "rmtcontent";
    /**
     * Used both as the input buffer size and as the read chunk size (3 KB).
     */
    private static final int DOWNLOAD_BUFFER_SIZE_BYTES = 3 * 1024;
    private Context context;
    private SimpleCallback callback;

    public DownloadImagesTask(Context context, SimpleCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(DownloadableContent... contentToDownload) {
        try {
            File folder = new File(context.getFilesDir() + File.separator + REMOTE_CONTENT_DIR);
            // Ensures the rmtcontent folder exists under the app files directory.
            if (!folder.exists() || !folder.isDirectory()) {
                folder.mkdir();
            }

            // Downloads run one after another. The first exception stops the rest and returns
            // false, and files already downloaded stay in place. An empty argument list returns
            // true.
            for (int i = 0; i < contentToDownload.length; i++) {
                downloadFile(contentToDownload[i].getDestination(), contentToDownload[i].getUrl());
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }


    private void downloadFile(File destinationFile, URL url) throws IOException {
        // The connection is opened before the try block, so a failure here propagates without any
        // temp-file cleanup being needed.
        URLConnection connection = url.openConnection();
        InputStream inputStream = connection.getInputStream();
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, DOWNLOAD_BUFFER_SIZE_BYTES);
        FileOutputStream outputStream = null;
        File tempFile = null;
        try {
            // Creates the parent folders, because the temp file has to sit in the same directory
            // for the rename to work.
            new File(destinationFile.getParentFile().getAbsolutePath()).mkdirs();
            tempFile = File.createTempFile("download", null, destinationFile.getParentFile());
            outputStream = new FileOutputStream(tempFile);
            byte data[] = new byte[DOWNLOAD_BUFFER_SIZE_BYTES];
            int count;
            while ((count = bufferedInputStream.read(data)) != -1) {
                outputStream.write(data, 0, count);
            }
            outputStream.flush();
            outputStream.close();
            // Setting the stream to null stops the finally block from closing it a second time.
            outputStream = null;

            //Delete file if exists
            if (destinationFile.exists()) {
                destinationFile.delete();
            }
            if (!tempFile.renameTo(destinationFile)) {
                throw new IOException("Could not move downloaded file to " + destinationFile);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            // After a successful rename the temp file no longer exists. It is deleted only when an
            // error left it behind.
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            bufferedInputStream.close();
        }
    }


    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}
