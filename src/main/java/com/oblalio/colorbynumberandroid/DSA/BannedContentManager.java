/*
 * Static HTTP helpers for content reports and ban notices. Each call builds a request on remote
 * config's apiUrl, runs it asynchronously on a shared OkHttp client, and posts the outcome to the
 * main looper. createReport sends the body as JSON and reports success or failure. getBanMessages
 * parses a JSON array of BanData and hands over null on any failure.
 */
package com.oblalio.colorbynumberandroid.DSA;

import android.os.Handler;
import android.os.Looper;

import com.oblalio.colorbynumberandroid.DSA.BannedContentApi.Callbacks.ReportContentCallback;
import com.oblalio.colorbynumberandroid.DSA.BannedContentApi.ResponseObjects.BanData;
import com.oblalio.colorbynumberandroid.DSA.BannedContentApi.ResquestObjects.ReportRequestBody;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Content reports and ban notices (Digital Services Act) on the app API (remote config apiUrl).
 * Answers reach the callers on the main thread.
 */
public class BannedContentManager {
    /**
     * One client is shared by every call, so connections and threads are pooled rather than
     * created for each request.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();
    /**
     * Bound to the main looper, so every callback runs on the UI thread, not on OkHttp's worker
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void createReport(ReportRequestBody body, ReportContentCallback callback) {
        Request request = new Request.Builder()
                .url(ColoringRemoteConfig.getInstance().apiUrl() + "/dsa/reports")
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(body)))
                .build();
        // enqueue returns at once; one of the two methods below runs later on an OkHttp thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(callback::failure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status is read before close so the response is freed; any code outside 200
                // to 299 counts as failure.
                boolean ok = response.isSuccessful();
                response.close();
                mainHandler.post(ok ? callback::success : callback::failure);
            }
        });
    }

    /** The ban notices of a user; null when they could not be fetched. */
    public static void getBanMessages(String userId, Consumer<List<BanData>> callback) {
        Request request = new Request.Builder()
                .url(ColoringRemoteConfig.getInstance().apiUrl() + "/dsa/bans/" + userId)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.accept(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stays null for a non-success status or a missing body, and is reset to null when
                // reading fails or Gson cannot parse it. A JSON array such as [] gives an empty
                // list.
                List<BanData> bans = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        bans = Arrays.asList(gson.fromJson(response.body().string(), BanData[].class));
                    }
                } catch (IOException | RuntimeException e) {
                    bans = null;
                } finally {
                    response.close();
                }
                // Copied into an effectively final local so the lambda below can capture it.
                List<BanData> result = bans;
                mainHandler.post(() -> callback.accept(result));
            }
        });
    }
}
