/*
 * Groups the images tagged "dailyImage" by release month and finds the one released today, as a
 * singleton that init must create before getInstance is used. An "imageProcessingFinished" local
 * broadcast runs parseDailyImages(), which observes the tagged list from ContentManager, but only
 * when remote config enables daily images. The first non-empty list is split into an id-to-image
 * map, a month-to-images map and a newest-first list of yyyy-MM month keys, and then
 * "dailyImagesLoaded" is broadcast. DailyProgressManager reads these month keys.
 */
package com.oblalio.colorbynumberandroid.DailyImage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class DailyImagesManager {

    private static DailyImagesManager instance;
    /**
     * Static and shared by all calls; each updateDailyImagesContent call overwrites it with its
     * new observer.
     */
    private static Observer<List<LiveData<ImageObject>>> listChangeObserver = null;
    private static final String dailyImageTag = "dailyImage";

    private Context context;
    /**
     * Month key to that month's images; null until the first parse, then replaced whole by each
     * later parse.
     */
    private HashMap<String, List<LiveData<ImageObject>>> dailyImagesList;
    /**
     * Image id to image, filled by every parse and never cleared, so ids from earlier parses stay
     * in it.
     */
    private HashMap<String, LiveData<ImageObject>> dailyImagesDict;
    /**
     * Month keys, newest first after a parse; the same list object is cleared and refilled, so a
     * reference taken from getMonths follows later parses.
     */
    private List<String> dailyMonths;
    private LiveData<ImageObject> todayImageInfo = null;
    private boolean hasBeenParsed = false;

    /**
     * Only the first call creates the instance; later calls, and their context, are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DailyImagesManager(context);
        }
    }

    public static DailyImagesManager getInstance() {
        if (instance == null)
            throw new IllegalStateException("Call init() first!");
        return instance;
    }

    public DailyImagesManager(Context context) {
        this.context = context;
        dailyImagesDict = new HashMap<>();
        dailyMonths = new ArrayList<>();

        // The receiver is never unregistered, so every later "imageProcessingFinished" broadcast
        // starts a new parse.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent i) {
                    parseDailyImages();
                }
            }, new IntentFilter("imageProcessingFinished"));

    }

    public void parseDailyImages() {
        if (ColoringRemoteConfig.getInstance().dailyImagesEnabled()) {
            LiveData<List<LiveData<ImageObject>>> content = Get.get(ContentManager.class).getImagesWithTag(dailyImageTag);
            updateDailyImagesContent(content);
        }
    }

    public void updateDailyImagesContent(LiveData<List<LiveData<ImageObject>>> content) {
        // Each observer removes itself once it has parsed. A null or empty list leaves it
        // attached until a non-empty list arrives.
        listChangeObserver = new Observer<List<LiveData<ImageObject>>>() {
            @Override
            public void onChanged(List<LiveData<ImageObject>> list) {

            // Parses into the singleton through getInstance() and then announces the result;
            // hasBeenParsed stops getDailyImagesDict from starting more parses.
            if (list != null && list.size() > 0) {
                DailyImagesManager.getInstance().parseDailyImages(list);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("dailyImagesLoaded"));
                hasBeenParsed = true;
                content.removeObserver(this);
            }
            }
        };
        // observeForever has no lifecycle owner, so the observer stays until it removes itself;
        // several calls made before data arrives leave several observers, and each one parses
        // once.
        content.observeForever(listChangeObserver);
    }

    /**
     * Returns the image's release month as yyyy-MM, or an empty string when the id is not in
     * dailyImagesDict or its value has not loaded; DailyProgressManager treats the empty string as
     * not a daily image.
     */
    public String monthKeyForImageId(String imageID) {
        LiveData<ImageObject> info = dailyImagesDict.get(imageID);
        if (info != null && info.getValue() != null) {
            SimpleDateFormat monthKeyFormat = new SimpleDateFormat("yyyy-MM");
            return monthKeyFormat.format(info.getValue().getReleaseDate());
        }
        return "";
    }

    public void parseDailyImages(List<LiveData<ImageObject>> imageArray) {
        SimpleDateFormat dayKeyFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayKey = dayKeyFormat.format(new Date(System.currentTimeMillis()));

        SimpleDateFormat monthKeyFormat = new SimpleDateFormat("yyyy-MM");

        HashMap<String, List<LiveData<ImageObject>>> newDailyImagesList = new HashMap<String, List<LiveData<ImageObject>>>();

        for (LiveData<ImageObject> info : imageArray) {
            ImageObject infoObject = info.getValue();
            // Images whose data has not loaded are skipped, so they join no month and cannot
            // become today's image.
            if (infoObject == null)
                continue;
            dailyImagesDict.put(infoObject.getImageID(), info);
            String monthKey = monthKeyFormat.format(infoObject.getReleaseDate());
            if (newDailyImagesList.get(monthKey) == null) {
                newDailyImagesList.put(monthKey, new ArrayList<>());
                newDailyImagesList.get(monthKey).add(info);
            } else {
                newDailyImagesList.get(monthKey).add(info);
            }

            // When several images share today's date, the last one in the list wins.
            if (dayKeyFormat.format(infoObject.getReleaseDate()).equals(todayKey)) {
                todayImageInfo = info;
            }

        }

        dailyImagesList = newDailyImagesList;
        // A TreeMap sorts keys as strings; zero-padded yyyy-MM keys make that order chronological,
        // so a year's months run 01 to 12 before the next year starts.
        TreeMap<String,List<LiveData<ImageObject>>> sortedDailyList  = new TreeMap<String,List<LiveData<ImageObject>>>(newDailyImagesList);

        if (dailyMonths.size() > 0) {
            dailyMonths.clear();
        }

        for (String s : sortedDailyList.keySet()) {
            dailyMonths.add(s);
        }

        // Reversing puts the newest month first, and getTodayImageInfo scans the months in that
        // order.
        Utils.reverseArray(getInstance().dailyMonths);

    }

    public List<LiveData<ImageObject>> imagesForMonth(String key) {
        return dailyImagesList.get(key);
    }

    public List<String> getMonths() {
        return dailyMonths;
    }

    /**
     * Reuses the cached image while its release day still equals today, so a new scan happens only
     * after the date changes or when nothing is cached.
     */
    public LiveData<ImageObject> getTodayImageInfo() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String todayKey = format.format(new Date(System.currentTimeMillis()));

        if (todayImageInfo != null && todayImageInfo.getValue() != null && format.format(todayImageInfo.getValue().getReleaseDate()).equals(todayKey)) {
            return todayImageInfo;
        }

        // The break exits only the inner loop, so later months are still scanned. If nothing
        // matches, null is returned.
        todayImageInfo = null;
        for (String monthKey : dailyMonths) {
            List<LiveData<ImageObject>> imageArray = imagesForMonth(monthKey);
            for (LiveData<ImageObject> info : imageArray) {
                ImageObject infoObject = info.getValue();
                if (infoObject == null)
                    continue;
                if (format.format(infoObject.getReleaseDate()).equals(todayKey)) {
                    todayImageInfo = info;
                    break;
                }
            }
        }

        return todayImageInfo;

    }

    /**
     * The parse it starts finishes through the observer, so the returned map may still lack the
     * daily images if the tagged list has not arrived yet.
     */
    public HashMap<String, LiveData<ImageObject>> getDailyImagesDict() {
        if(!hasBeenParsed)
        {
            parseDailyImages();
        }

        return dailyImagesDict;
    }
}
