/*
 * Supplies banner cards to a RecyclerView as an endless loop: it reports Integer.MAX_VALUE items
 * whenever the type list is non-empty and maps each position back onto that list by modulo. Each
 * bind gives LibraryBannerViewHolder one type plus a click listener that forwards that type to
 * BannerButtonListener. A local broadcast receiver waits for one "dailyImagesLoaded" event, may
 * remove the dailyImage type, and then retires for good. The constructor registers it, and
 * onAttachedToRecyclerView registers it again if it is still pending.
 */
package com.oblalio.colorbynumberandroid.Menu.LibraryBanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.DailyImage.DailyImagesManager;

import java.util.ArrayList;

public class LibraryBannerAdapter extends RecyclerView.Adapter {

    /**
     * Receives the type of whichever banner's button was tapped, so one callback serves every
     * card.
     */
    public interface BannerButtonListener {
        void onBannerButtonClick(LibraryBannerType type);
    }

    /**
     * The caller's own list, held by reference without copying; its order sets the order in which
     * the banners cycle.
     */
    private ArrayList<LibraryBannerType> bannerTypes;
    private Context context;
    private BannerButtonListener buttonListener;
    private BroadcastReceiver dailyImagesReceiver;
    /**
     * Tracks registration so that attach never registers twice and detach never unregisters an
     * absent receiver; the receiver field itself turns null once it has fired.
     */
    private boolean receiverRegistered;
    public enum LibraryBannerType {
        dailyImage, facebook, camera, achievements, holidayOffer, canvas
    }

    public LibraryBannerAdapter(Context context, ArrayList<LibraryBannerType> bannerTypes, BannerButtonListener listener) {
        this.bannerTypes = bannerTypes;
        this.buttonListener = listener;
        this.context = context;

        // Runs once. The receiver unregisters itself after the first "dailyImagesLoaded"
        // broadcast, whatever the result, and is also unregistered while the adapter is detached.
        // It removes from the caller's own list, so the caller sees the daily banner dropped too.
        dailyImagesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (DailyImagesManager.getInstance().getTodayImageInfo() == null && bannerTypes.contains(LibraryBannerType.dailyImage)) {
                    //No daily image info after loading -- drop the daily image banner.
                    bannerTypes.remove(LibraryBannerType.dailyImage);
                    notifyDataSetChanged();
                }
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                receiverRegistered = false;
                dailyImagesReceiver = null;
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(dailyImagesReceiver, new IntentFilter("dailyImagesLoaded"));
        receiverRegistered = true;

    }

    /**
     * Maps config names to banner types; note that "dailyImages" gives dailyImage and "import"
     * gives camera. Unknown names return null, and a null argument makes the String switch throw
     * NullPointerException.
     */
    public static LibraryBannerType typeFromString(String type) {
        LibraryBannerType parsed = null;
        switch (type) {
            case "dailyImages":
                parsed = LibraryBannerType.dailyImage;
                break;
            case "facebook":
                parsed = LibraryBannerType.facebook;
                break;
            case "import":
                parsed = LibraryBannerType.camera;
                break;
            case "achievements":
                parsed = LibraryBannerType.achievements;
                break;
            case "holidayOffer":
                parsed = LibraryBannerType.holidayOffer;
                break;
            case "canvas":
                parsed = LibraryBannerType.canvas;
                break;
        }

        return parsed;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return LibraryBannerViewHolder.newInstance(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions run far past the list, so modulo wraps them: with 3 types, position 7 gives
        // index 1. getItemCount returns 0 for an empty list, so this line never divides by zero.
        int index = position % bannerTypes.size();
        LibraryBannerType type = bannerTypes.get(index);
        // The listener field is read at tap time, so with a null listener a tap does nothing.
        View.OnClickListener listener = (v) -> {
            if (this.buttonListener != null) this.buttonListener.onBannerButtonClick(type);
        };

        // Every holder comes from onCreateViewHolder, which builds only LibraryBannerViewHolder
        // instances.
        LibraryBannerViewHolder viewHolder = (LibraryBannerViewHolder)holder;
        viewHolder.setup(type, listener);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Re-registers only while the receiver has not fired; after firing it is null, so
        // reattaching leaves it off.
        if (dailyImagesReceiver != null && !receiverRegistered) {
            LocalBroadcastManager.getInstance(context).registerReceiver(dailyImagesReceiver, new IntentFilter("dailyImagesLoaded"));
            receiverRegistered = true;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(dailyImagesReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public int getItemCount()
    {
        // Integer.MAX_VALUE lets the banners scroll on practically without end; an empty list
        // shows nothing at all.
        return bannerTypes.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}
