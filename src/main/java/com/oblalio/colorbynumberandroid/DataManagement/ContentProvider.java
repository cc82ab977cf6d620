/*
 * Fetches remote content (the gallery JSON, preview PNGs and GIFs), each on AsyncTask's thread
 * pool with results delivered on the main thread through callbacks. The JSON request carries
 * conditional headers built from the previous response's ETag and Last-Modified values, kept in
 * SharedPreferences. These are sent only while the cached JSON version matches remote config and
 * the last run was marked successful through markLastJsonAsSucceed. A 304 reply is reported as
 * contentNotChanged; any other body is gunzipped when the URL contains .gz and handed over as a
 * JsonReader that copies every character it reads into a temporary cache file.
 */
package com.oblalio.colorbynumberandroid.DataManagement;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.jcodec.common.io.IOUtils;

public class ContentProvider {

    private static final String contentProviderPreferencesKey = "ContentProvider";
    private static final String contentProviderLastMetadataKey = "lastMeta";
    private static final String contentProviderLastSucceedKey = "lastJsonSucceed";
    private static final String contentProviderLastVersionKey = "lastJsonVersion";

    /**
     * Callbacks run on the main thread from onPostExecute, and at most one fires per download.
     */
    public interface JsonResponse {
        void downloadSucceeded(JsonReader jsonReader);
        void downloadFailed();
        void contentNotChanged();
    }

    public static void getGalleryFromServer(Context context, JsonResponse delegate) {

        ColoringRemoteConfig crc = ColoringRemoteConfig.getInstance();

        JsonDownload jsonDownload = new JsonDownload(delegate, context);

        // The URL is the remote content base followed by the JSON file name chosen by remote
        // config.
        String jsonURL = crc.getRemoteContentUrl() + crc.getJSONToUse();
        jsonDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonURL);
    }

    private static Map<String, String> getLastJsonMetadata(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(contentProviderPreferencesKey, Context.MODE_PRIVATE);
        String lastEtagJson = sharedPref.getString(contentProviderLastMetadataKey, null);
        // No stored metadata means no conditional headers are sent.
        if (lastEtagJson == null) { return null; }

        // The stored map is keyed by request header name (If-None-Match, If-Modified-Since), ready
        // to be set on the next request as is.
        Type mapType = new TypeToken<HashMap<String, String>>() {}.getType();
        Gson gson = new Gson();

        return gson.fromJson(lastEtagJson, mapType);
    }

    private static void setLastJsonMetadata(Context context, Map<String, String> metadata) {

        SharedPreferences sharedPref = context.getSharedPreferences(contentProviderPreferencesKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        Gson gson = new Gson();
        String metadataStr = gson.toJson(metadata);
        editor.putString(contentProviderLastMetadataKey, metadataStr);
        editor.apply();
    }

    /**
     * Callers report whether the downloaded JSON was usable; only a stored success lets the next
     * download send conditional headers.
     */
    public static void markLastJsonAsSucceed(Context context) {
        setLastSucceed(context, true);
    }

    public static void markLastJsonAsFailed(Context context) {
        setLastSucceed(context, false);
    }

    private static void setLastSucceed(Context context, boolean success) {
        SharedPreferences sharedPref = context.getSharedPreferences(contentProviderPreferencesKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(contentProviderLastSucceedKey, success);
        editor.apply();
    }

    /**
     * Returns false and clears the success flag whenever remote config's cache version differs
     * from the stored one, forcing a full download; e.g. a stored 0 (the default) against remote
     * version 3 writes 3, clears the flag and returns false, and later calls with version 3 return
     * whatever flag was saved since.
     */
    private static boolean lastJsonSucceed(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(contentProviderPreferencesKey, Context.MODE_PRIVATE);
        int lastJsonVersion = sharedPref.getInt(contentProviderLastVersionKey, 0);
        int actualJsonVersion = ColoringRemoteConfig.getInstance().jsonCacheVersion();
        if (lastJsonVersion != actualJsonVersion) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(contentProviderLastVersionKey, actualJsonVersion);
            editor.putBoolean(contentProviderLastSucceedKey, false);
            editor.apply();
            return false;
        }
        return sharedPref.getBoolean(contentProviderLastSucceedKey, false);
    }

    private static File temporaryJsonFile(Context context) {
        // A single fixed cache file, so each full download overwrites the copy written by the
        // previous one.
        return new File(context.getCacheDir(), "jsonTmp.json");
    }

    private static class JsonDownload extends AsyncTask<String, Void, JsonReader> {

        /**
         * Held weakly so a pending download does not keep the context alive; each use calls get(),
         * which yields null once the context has been collected.
         */
        private WeakReference<Context> context;
        /**
         * Set in the background and read in onPostExecute to tell a 304 apart from a failure,
         * since both leave the result null.
         */
        private int responseCode;

        private static class CreateConnectionResponse {
            int responseCode;
            InputStream inputStream;
            public CreateConnectionResponse(int responseCode, InputStream inputStream) {
                this.responseCode = responseCode;
                this.inputStream = inputStream;
            }
        }

        private CreateConnectionResponse createConnection(String url) throws IOException{

            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();

            // Caching stays on if remote config throws IllegalStateException.
            boolean jsonCacheEnabled = true;
            try {
                jsonCacheEnabled = ColoringRemoteConfig.getInstance().jsonCacheEnabled();
            } catch (IllegalStateException e) {
                // Keep the default when remote config is not available
            }

            Map<String, String> lastMeta = getLastJsonMetadata(context.get());
            // Conditional headers go out only when caching is enabled, validators exist and the
            // last JSON was marked successful; max-age=0 asks caches along the way to revalidate
            // with the server.
            if (jsonCacheEnabled &&
                (lastMeta != null && lastMeta.size() > 0) &&
                lastJsonSucceed(context.get())) {

                Set<Map.Entry<String, String>> lastMetaSet = lastMeta.entrySet();
                for (Map.Entry<String, String> lastMetaEntry : lastMetaSet) {
                    con.setRequestProperty(lastMetaEntry.getKey(), lastMetaEntry.getValue());
                }
                con.setRequestProperty("Cache-Control", "max-age=0");
            }

            // getHeaderFields sends the request, so every request property must be set above this
            // point.
            Map<String, List<String>> headers = con.getHeaderFields();
            if (headers != null) {
                Set<Map.Entry<String, List<String>>> headersEntries = headers.entrySet();
                // Validators from this response become the request headers that reuse them: ETag
                // turns into If-None-Match and Last-Modified into If-Modified-Since, taking the
                // first value and matching names case-insensitively.
                Map<String, String> newMeta = new HashMap<>();
                for (Map.Entry<String, List<String>> header : headersEntries) {
                    String key = header.getKey();
                    List<String> values = header.getValue();
                    if (key != null && values != null) {
                        if (key.equalsIgnoreCase("ETag")) {
                            if (values.size() > 0) {
                                String eTag = values.get(0);
                                newMeta.put("If-None-Match", eTag);
                            }
                        } else if (key.equalsIgnoreCase("Last-Modified")) {
                            if (values.size() > 0) {
                                String lastModified = values.get(0);
                                newMeta.put("If-Modified-Since", lastModified);
                            }
                        }
                    }
                }
                // Stored metadata is replaced only when the response carried at least one
                // validator; otherwise the old entries stay.
                if (newMeta.size() > 0) {
                    setLastJsonMetadata(context.get(), newMeta);
                }
            }
            int responseCode = con.getResponseCode();
            // For error status codes getInputStream throws IOException, which doInBackground turns
            // into a failed download.
            InputStream inputStream = con.getInputStream();

            return new CreateConnectionResponse(responseCode, inputStream);
        }

        public JsonResponse delegate = null;

        public JsonDownload(JsonResponse delegate, Context context) {
            this.delegate = delegate;
            this.context = new WeakReference<>(context);
        }

        protected JsonReader doInBackground(String... strings) {

            JsonReader jsonReader = null;
            InputStream inputStream = null;
            OutputStreamWriter os = null;

            try {

                CreateConnectionResponse response = createConnection(strings[0]);
                responseCode = response.responseCode;
                // A 304 returns before the temporary file is opened, so the copy from the last
                // full download is left untouched.
                if (response.responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    return null;
                }

                inputStream = response.inputStream;

                // If the temporary file cannot be opened, the writer stays null and the JSON is
                // read without a copy.
                try {
                    FileOutputStream fos = new FileOutputStream(temporaryJsonFile(context.get()));
                    os = new OutputStreamWriter(fos, Charset.forName("UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ColoringAnalytics.getInstance().onException(e);
                }

                if (inputStream != null) {
                    // Compressed bodies are read fully into memory and decompressed from there;
                    // plain bodies stay streamed from the connection.
                    if (strings[0].contains(".gz")) {
                        byte[] bytes = IOUtils.toByteArray(inputStream);
                        GZIPInputStream zipStream = new GZIPInputStream(new ByteArrayInputStream(bytes, 0, bytes.length));
                        InputStreamReader reader = new InputStreamReader(zipStream, Charset.forName("UTF-8"));
                        if (os != null) {
                            // The reader is returned unread: the copy to the temporary file, and
                            // for plain JSON the network reads too, happen only as the delegate
                            // parses.
                            IntermediaryExportReader intermediaryExportReader = new IntermediaryExportReader(os, reader);
                            jsonReader = new JsonReader(intermediaryExportReader);
                        } else {
                            jsonReader = new JsonReader(reader);
                        }
                    } else {
                        if (os != null) {
                            IntermediaryExportReader intermediaryExportReader = new IntermediaryExportReader(os, new InputStreamReader(inputStream, Charset.forName("UTF-8")));
                            jsonReader = new JsonReader(intermediaryExportReader);
                        } else {
                            jsonReader = new JsonReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
                        }
                    }
                }

            } catch (IOException e) {
                // Every I/O exception here is thrown before a reader is built, so both streams are
                // closed quietly, null is returned and the delegate gets downloadFailed.
                ColoringAnalytics.getInstance().onException(e);
                try {
                    if (os != null) { os.close(); }
                } catch (IOException closeException) {
                }
                try {
                    if (inputStream != null) { inputStream.close(); }
                } catch (IOException closeException) {
                }
            }
            return jsonReader;
        }

        protected void onPostExecute(JsonReader result) {
            // The 304 check comes first because that case also produces a null result.
            if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                delegate.contentNotChanged();
            } else if (result != null) {
                delegate.downloadSucceeded(result);
            } else {
                delegate.downloadFailed();
            }
        }
    }

    // Copies everything it reads into the given writer
    static class IntermediaryExportReader extends Reader {

        OutputStreamWriter os;
        Reader reader;

        IntermediaryExportReader(OutputStreamWriter os, Reader reader) {
            this.os = os;
            this.reader = reader;
        }

        /**
         * Only characters actually read are copied, and the -1 at end of stream writes nothing, so
         * the file receives exactly what was pulled from the source; it is complete only if the
         * consumer reads the JSON to its end.
         */
        @Override
        public int read(@NonNull char[] cbuf, int off, int len) throws IOException {
            int read = reader.read(cbuf, off, len);
            if (read > 0) {
                os.write(cbuf, off, read);
            }
            return read;
        }

        @Override
        public void close() throws IOException {
            os.close();
            reader.close();
        }
    }

    public static DownloadImageTask downloadImage(String imageId, ImageManager.OnImageLoaded onImageLoaded) {

        ColoringRemoteConfig crc = ColoringRemoteConfig.getInstance();

        DownloadImageTask downloadImagePreviewTask = new DownloadImageTask(onImageLoaded);
        // Previews are fetched as images/<imageId>.png under the remote content base; the task is
        // returned so the caller can cancel it.
        String imagePreviewURL = crc.getRemoteContentUrl() + "images/" + imageId + ".png";
        downloadImagePreviewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagePreviewURL);

        return downloadImagePreviewTask;
    }

    public static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * The open stream is kept in a field so cancellation and completion can close it from the
         * main thread.
         */
        InputStream in;

        ImageManager.OnImageLoaded onImageLoadedListener;

        public DownloadImageTask(ImageManager.OnImageLoaded onImageLoadedListener) {
            this.onImageLoadedListener = onImageLoadedListener;
        }

        protected Bitmap doInBackground(String... strings) {

            String url = strings[0];
            Bitmap bitmap = null;

            try {
                in = new URL(url).openStream();
                // decodeStream returns null for undecodable data; that case and any thrown
                // exception both reach onPostExecute as a null bitmap, which is reported through
                // onFail.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onCancelled() {
            // in is still null if the task was cancelled before the stream opened; the resulting
            // exception is swallowed like any close failure.
            try {
                in.close();
                in = null;
            }
            catch(Exception e) {
            }
        }

        @Override
        protected void onCancelled(Bitmap result) {
            try {
                in.close();
                in = null;
            }
            catch(Exception e) {
            }
        }

        /**
         * Runs only for tasks that were not cancelled; AsyncTask calls onCancelled for the others,
         * so a listener gets no callback after cancel.
         */
        protected void onPostExecute(Bitmap result) {

            try {
                in.close();
                in = null;
            }
            catch(Exception e) {
            }

            if(result == null) {
                onImageLoadedListener.onFail();
            } else {
                onImageLoadedListener.onSuccess(result);
            }
        }
    }

    public static DownloadGifTask downloadGif(String imageId, ImageManager.OnGifLoaded onGifLoaded) {

        ColoringRemoteConfig crc = ColoringRemoteConfig.getInstance();

        DownloadGifTask downloadGifTask = new DownloadGifTask(onGifLoaded, imageId);
        // GIFs come from images/<imageId>.gif; imageId also goes to the task so ImageManager can
        // save the file under it.
        String gifURL = crc.getRemoteContentUrl() + "images/" + imageId + ".gif";
        downloadGifTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, gifURL);

        return downloadGifTask;
    }

    static class DownloadGifTask extends AsyncTask<String, Void, Boolean> {

        InputStream in = null;
        BufferedInputStream bis;
        String imageId;
        ImageManager.OnGifLoaded onGifLoadedListener;

        public DownloadGifTask(ImageManager.OnGifLoaded onGifLoadedListener, String imageId) {
            this.onGifLoadedListener = onGifLoadedListener;
            this.imageId = imageId;
        }

        protected Boolean doInBackground(String... strings) {

            String url = strings[0];
            boolean success = false;

            try {
                in = new URL(url).openStream();
                bis = new BufferedInputStream(in);
                // ImageManager writes the GIF out while the stream downloads; success is reported
                // only if saveGif returns without throwing.
                ImageManager.getInstance().saveGif(bis, imageId);
                success =   true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return success;
        }

        @Override
        protected void onCancelled() {
            try {
                in.close();
                in = null;
            }
            catch(Exception e) {
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            // The result-taking variant shares the same stream cleanup.
            onCancelled();
        }

        protected void onPostExecute(Boolean result) {

            if(result) {
                onGifLoadedListener.onSuccess();
            } else {
                onGifLoadedListener.onFail();
            }
        }
    }

}
