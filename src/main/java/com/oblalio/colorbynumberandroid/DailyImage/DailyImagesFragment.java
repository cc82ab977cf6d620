/*
 * Shows the daily images as a grid grouped by month, with a sticky month header above each group.
 * The list is built once from DailyImagesManager and cached in AppState. The header shows the
 * month's medal progress and lets the user claim a medal, and the top bar shows how many medals of
 * each kind have been earned. Tapping a cell opens the painting, the share screen or a
 * subscription screen. onCreateView builds the list and registers three local broadcast receivers
 * ("dailyImagesLoaded", "scrollToMonth", "setupMedalsCount"), and onDestroyView saves the scroll
 * state and unregisters them. A module-level click timestamp debounces cell taps across every
 * instance.
 */
package com.oblalio.colorbynumberandroid.DailyImage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.DailyImage.ItemDecorations.DailyMarginItemDecoration;
import com.oblalio.colorbynumberandroid.DailyImage.ItemDecorations.StickyHeaderItemDecoration;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.Menu.MainMenuViewModel;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.PBN.SimpleCallback;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Subscription.IPController;
import com.oblalio.colorbynumberandroid.Utils.BitmapLoader;
import com.oblalio.colorbynumberandroid.Utils.CompatUtils;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Tab page that owns the grid, its adapter and the medal bar; the static helpers below can also be
 * called without an instance.
 */
public class DailyImagesFragment extends TabPageFragment
{
    public static DailyImagesFragment newInstance() {

        return new DailyImagesFragment();
    }

    private ImageView goldMedalImage;
    private ImageView silverMedalImage;
    private ImageView bronzeMedalImage;
    private RelativeLayout settingsView;
    private ProgressBar loadingProgressBar;
    private LinearLayout medalHolder;

    /**
     * The list, adapter and layout manager are kept as fields because the touch listener,
     * broadcast receivers and header click handler reach them after onCreateView returns.
     */
    RecyclerView recycleView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Shared by every instance: clickedOnImageCell ignores a tap that comes within
     * minClickInterval (1000 ms) of the last accepted one. It is reset to 0 after a finished
     * download so the automatic retry is not dropped.
     */
    private static long lastButtonClickTime = 0;
    private static final int minClickInterval = 1000;
    /**
     * Snaps the target item to the top of the list; used by the scroll-to-month receiver and by
     * the header claim flow.
     */
    RecyclerView.SmoothScroller scroller;

    /**
     * View-type codes stored in RecycleMetaData.viewType and returned unchanged by
     * getItemViewType, so onCreateViewHolder, the span lookup and the decorations all compare
     * against these values.
     */
    private static int HEADER = 0;
    private static int IMAGE = 1;
    private static int TODAY_IMAGE = 2;
    /**
     * Size of the manager's daily dictionary when the current data set was built; menuReload
     * rebuilds the list only when the live size differs from this.
     */
    int dailyDictSize = 0;
    /**
     * Maps a month key to the adapter position of that month's header row. createRecycleDataSet
     * fills it, and the scroll receiver and header claim click read it.
     */
    HashMap<String,Integer> monthToPosition;

    /**
     * One row of the grid. Header rows and image rows both carry the month key in headerTitle.
     * imgInfo is null for headers, and headerNumber is the adapter position of the header row that
     * owns the row.
     */
    public class RecycleMetaData {
        public int viewType;
        public String headerTitle;
        public ImageObject imgInfo;
        public int headerNumber;
        public RecycleMetaData(int vt, String ht, ImageObject info, int hn)
        {
            viewType = vt;
            headerTitle = ht;
            imgInfo = info;
            headerNumber = hn;
        }
    }

    /**
     * Adapter over the flat row list; it also answers the sticky-header decoration's questions
     * about which row is a header and which header owns a row.
     */
    public class DailyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderItemDecoration.StickyHeaderInterface {

        /**
         * Public so menuReload can swap in a rebuilt list before calling notifyDataSetChanged.
         */
        public List<RecycleMetaData> imageList;
        /**
         * Set by the touch listener on each ACTION_DOWN: true when the touch starts in the top
         * band where the sticky header is drawn, so the cell click is sent to the header instead.
         */
        public boolean ignoreLastTouch = false;
        /**
         * The view most recently bound by bindHeaderData, which is the floating sticky header.
         */
        public View currentHeader;

        public DailyAdapter(List<RecycleMetaData> images)
        {
            imageList = images;
        }

        /**
         * Chooses the layout by view type; any code other than HEADER and TODAY_IMAGE gets the
         * regular cell layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View photoView;
            RecyclerView.ViewHolder viewHolder;

            if(viewType == HEADER)
            {
                photoView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.daily_image_header, parent, false);

                viewHolder = new DailyImageHeaderHolder(photoView);
            }
            else if(viewType == TODAY_IMAGE)
            {
                photoView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.daily_today_cell, parent, false);
                viewHolder = new DailyImageTodayHolder(photoView);
            }
            else
            {
                photoView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.daily_image_cell, parent, false);
                viewHolder = new DailyImageHolder(photoView);
                // Only regular cells get the 20 elevation; headers and the today cell are left
                // flat.
                CompatUtils.setElevationCompat( viewHolder.itemView, 20);
            }
            // One listener per created view. The row is looked up when the tap happens, through
            // getChildLayoutPosition, so a recycled view always acts on the row it currently
            // shows.
            photoView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                int itemPosition = recycleView.getChildLayoutPosition(v);
                // Header rows do nothing here; their claim behaviour is set on the inner header
                // view in setupImageHeader.
                if(imageList.get(itemPosition).viewType == HEADER)
                {
                    return;
                }
                ImageObject imageInfo = imageList.get(itemPosition).imgInfo;
                // A touch that began under the sticky header is treated as a tap on that header,
                // so the cell drawn beneath it is not opened.
                if(!ignoreLastTouch)
                {
                    // Requires the hosting activity to be a MainActivity.
                    clickedOnImageCell((MainActivity) getActivity(), imageInfo, itemPosition);
                }
                else
                {
                    if(currentHeader != null)
                    {
                        currentHeader.performClick();
                    }
                }
                }
            });

            return viewHolder;
        }

        /**
         * Dispatches binding by the row's stored view type; anything that is neither IMAGE nor
         * TODAY_IMAGE is bound as a header.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RecycleMetaData data = imageList.get(position);
            ImageObject imageInfo = imageList.get(position).imgInfo;
            if(data.viewType == IMAGE)
            {
                setupImageCell(getContext(), (DailyImageHolder)holder,imageInfo);
            }
            else if(data.viewType == TODAY_IMAGE)
            {
                setupTodayCell(getContext(), (DailyImageTodayHolder)holder,imageInfo);
            }
            else
            {
                DailyImageHeaderHolder imgHolder = (DailyImageHeaderHolder) holder;
                setupImageHeader(imgHolder.headerView, imageList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            if(imageList == null)
            {
                return 0;
            }
            return imageList.size();
        }

        /**
         * Returns the stored code, so the value passed to onCreateViewHolder is one of HEADER,
         * IMAGE or TODAY_IMAGE.
         */
        public int getItemViewType(int position) {
            return imageList.get(position).viewType;
        }

        /**
         * Each row stores its header's position, and a header row stores its own position, so this
         * is a plain lookup.
         */
        @Override
        public int getHeaderPositionForItem(int itemPosition) {
            return imageList.get(itemPosition).headerNumber;
        }

        /**
         * Called by the sticky-header decoration to fill its floating header view. Remembering
         * that view lets a touch under it be forwarded with performClick.
         */
        @Override
        public void bindHeaderData(View header, int headerPosition) {
            RecycleMetaData data = imageList.get(headerPosition);
            currentHeader = header;
            setupImageHeader(header.findViewById(R.id.headerView),data);
        }

        /**
         * Out-of-range positions, which the decoration may ask about while scrolling past the
         * ends, answer false rather than throwing.
         */
        @Override
        public boolean isHeader(int itemPosition) {
            if(itemPosition < 0 || itemPosition > imageList.size() - 1)
            {
                return false;
            }

            if(imageList.get(itemPosition) == null)
            {
                return false;
            }
            else
                {
                if (imageList.get(itemPosition).viewType == HEADER) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The today cell is reported as a sub-header, so the decoration can treat the full-width
         * today card differently from ordinary cells.
         */
        @Override
        public boolean isSubHeader(int itemPosition) {
            if(imageList.get(itemPosition).viewType == TODAY_IMAGE)
            {
                return true;
            }
            return false;
        }

        /**
         * The sticky header reuses the same layout as the in-list header rows.
         */
        @Override
        public int getHeaderLayout(int headerPosition) {
            return R.layout.daily_image_header;
        }
    }

    /**
     * Regular daily cell. info holds the image last bound, which the asynchronous thumbnail
     * callback compares against to drop results meant for an earlier binding.
     */
    public class DailyImageHolder extends RecyclerView.ViewHolder
    {
        ImageView itemImage;
        TextView dayText;
        RelativeLayout dayHolder;
        ImageObject info;

        public DailyImageHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.dailyImageView);
            dayText = itemView.findViewById(R.id.dayText);
            dayHolder = itemView.findViewById(R.id.dayHolder);
        }
    }

    /**
     * Header row holder; only headerView is passed on, and setupImageHeader looks up its own
     * children again.
     */
    public class DailyImageHeaderHolder extends RecyclerView.ViewHolder
    {
        TextView monthText;
        TextView yearText;
        TextView progressText;
        ProgressBar progressBar;
        ImageView progressImage;
        View headerView;

        public DailyImageHeaderHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.headerView);
            monthText = itemView.findViewById(R.id.monthText);
            yearText = itemView.findViewById(R.id.yearText);
            progressText = itemView.findViewById(R.id.progressText);
            progressBar = itemView.findViewById(R.id.header_month_progress);
            progressImage = itemView.findViewById(R.id.progressImage);
        }
    }

    /**
     * Full-width card for the image released today; info plays the same stale-callback role as in
     * DailyImageHolder.
     */
    public class DailyImageTodayHolder extends RecyclerView.ViewHolder
    {
        TextView monthText;
        TextView dayText;
        TextView startColoring;
        ImageView paintingImage;
        ImageObject info;

        public DailyImageTodayHolder(View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.today_cell_month);
            dayText = itemView.findViewById(R.id.today_cell_day);
            startColoring = itemView.findViewById(R.id.today_cell_start_coloring);
            paintingImage = itemView.findViewById(R.id.today_cell_image);
        }
    }

    /**
     * Counters in the top medal bar, refreshed by setupMedalsCount.
     */
    private TextView goldMetalCount;
    private TextView silverMedalCount;
    private TextView bronzeMedalCount;

    private View rootView;
    /**
     * Kept in fields so onDestroyView can unregister exactly these instances.
     */
    private BroadcastReceiver scrollToMonthReceiver;
    private BroadcastReceiver medalsCountReceiver;

    /**
     * Builds the grid and wires the listeners, receivers and medal bar, then restores any scroll
     * position saved by a previous onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_dailyimages, container, false);

        recycleView = rootView.findViewById(R.id.dailyRecycleView);
        goldMetalCount = rootView.findViewById(R.id.gold_medal_count);
        silverMedalCount = rootView.findViewById(R.id.silver_medal_count);
        bronzeMedalCount = rootView.findViewById(R.id.bronze_medal_count);
        goldMedalImage = rootView.findViewById(R.id.daily_gold_image);
        silverMedalImage = rootView.findViewById(R.id.daily_silver_image);
        bronzeMedalImage = rootView.findViewById(R.id.daily_bronze_image);
        settingsView = rootView.findViewById(R.id.settings_view);
        loadingProgressBar = rootView.findViewById(R.id.loadingProgressBar);

        // Snapshot of the dictionary size; menuReload compares the live size against it later.
        dailyDictSize = DailyImagesManager.getInstance().getDailyImagesDict().size();

        // With nothing loaded yet the spinner is shown; menuReload hides it once the dictionary is
        // no longer empty.
        if(dailyDictSize == 0)
        {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }

        medalHolder = rootView.findViewById(R.id.medals_holder);

        // A fresh map that createRecycleDataSet either fills or replaces with the cached map from
        // AppState.
        monthToPosition = new HashMap<String,Integer>();

        mAdapter = new DailyAdapter(createRecycleDataSet());
        // 4 columns on tablets and 2 on phones; clickedOnImageCell repeats the same choice to work
        // out a row and column.
        int spanCount = getResources().getBoolean(R.bool.isTablet) ? 4:2;

        layoutManager = new GridLayoutManager(getActivity(), spanCount, LinearLayoutManager.VERTICAL, false);
        ((GridLayoutManager)layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                final RecycleMetaData item = ((DailyAdapter) mAdapter).imageList.get(position);
                return mAdapter.getItemViewType(position) == HEADER ||  mAdapter.getItemViewType(position) == TODAY_IMAGE?
                        ((GridLayoutManager)layoutManager).getSpanCount() : 1;
            }
        });

        // Overrides the vertical snap so scrolled-to headers land at the top edge instead of the
        // nearest visible edge.
        scroller = new LinearSmoothScroller(getActivity()) {
            @Override protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };


        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(mAdapter);
        // The sticky-header decoration draws the current month header over the list; the margin
        // decoration spaces cells by 10 dp converted with the system display density.
        recycleView.addItemDecoration(new StickyHeaderItemDecoration(recycleView,(DailyAdapter)mAdapter));
        recycleView.addItemDecoration(new DailyMarginItemDecoration((DailyAdapter) mAdapter, (int)(Resources.getSystem().getDisplayMetrics().density * 10),spanCount, getActivity()));


        // Only watches ACTION_DOWN to set ignoreLastTouch, and returns false so scrolling and
        // clicks reach the list as usual.
        recycleView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // The top 82 dp of the list is treated as the area covered by the sticky
                    // header.
                    if(motionEvent.getY() <= Utils.dpToPx(getContext(),82)) {
                        ((DailyAdapter)mAdapter).ignoreLastTouch = true;
                    }
                    else
                    {
                        ((DailyAdapter)mAdapter).ignoreLastTouch = false;
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // Rebuilds the list when the manager reports that daily images have loaded.
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(menuReload, new IntentFilter("dailyImagesLoaded"));

        // Scrolls to the header of the month in the intent's "month" extra. The 300 ms delay lets
        // the page settle before scrolling, and the extra must be a key in monthToPosition.
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(scrollToMonthReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(monthToPosition == null)
                        {
                            return;
                        }
                        int monthPos = monthToPosition.get(intent.getStringExtra("month"));
                        scroller.setTargetPosition(monthPos);
                        layoutManager.startSmoothScroll(scroller);
                    }
                },300);
            }
        }, new IntentFilter("scrollToMonth"));

        // Sent after a medal claim animation ends so the counters show the new level.
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(medalsCountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                setupMedalsCount();
            }
        }, new IntentFilter("setupMedalsCount"));

        // Fills the counters once on creation; later updates come from the broadcast.
        setupMedalsCount();

        // Tapping the medal bar logs the event and pushes the monthly results screen.
        medalHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColoringAnalytics.getInstance().openedMonthlyResults();
                StackController.getInstance().goTo(new MonthlyResultsFragment());
            }
        });

        // Swaps in the PBN medal images and tints the bar. mutate() is needed so the color change
        // does not reach other views that share the same background drawable state.
        if(AppInfo.isPBN()) {
            ImageView goldImage = rootView.findViewById(R.id.daily_gold_image);
            goldImage.setImageResource(R.drawable.pbn_gold_medal);
            ImageView silverImage = rootView.findViewById(R.id.daily_silver_image);
            silverImage.setImageResource(R.drawable.pbn_silver_medal);
            ImageView bronzeImage = rootView.findViewById(R.id.daily_bronze_image);
            bronzeImage.setImageResource(R.drawable.pbn_bronze_medal);
            LinearLayout linear = rootView.findViewById(R.id.medals_holder);
            GradientDrawable drawable = (GradientDrawable) linear.getBackground().mutate();
            drawable.setColor(getResources().getColor(R.color.darker_pbn_blue));
            drawable.setStroke(1, getResources().getColor(R.color.darker_border_pbn));

        }

        // Navigation throws IllegalArgumentException when the current destination has no such
        // action, for example while another navigation is in progress; the tap is then ignored.
        settingsView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                try {
                    NavDirections navDirections = MainMenuFragmentDirections.actionMainMenuFragmentToSettingsFragment();
                    Navigation.findNavController(v).navigate(navDirections);
                }catch (IllegalArgumentException exception){}
            }
        });

        // Restores the scroll state saved in onDestroyView and clears it so it is applied only
        // once.
        if (AppState.dailyImagesRecyclerState != null) {
            recycleView.getLayoutManager().onRestoreInstanceState(AppState.dailyImagesRecyclerState);
            AppState.dailyImagesRecyclerState = null;
        }

        return rootView;
    }

    /**
     * Runs on each "dailyImagesLoaded" broadcast. It rebuilds the list only when the dictionary
     * size changed and always calls notifyDataSetChanged.
     */
    private BroadcastReceiver menuReload = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both AppState caches are cleared first, because createRecycleDataSet returns the
            // cache while both are set. A new map is made so building fills it from scratch, and
            // the new list and map are then stored back as the cache.
            if(dailyDictSize != DailyImagesManager.getInstance().getDailyImagesDict().size()) {
                AppState.dailyImages = null;
                AppState.dailyMonthToPositionHash = null;
                monthToPosition = new HashMap<String,Integer>();
                List<RecycleMetaData> dataSet = createRecycleDataSet();
                AppState.dailyImages = dataSet;
                AppState.dailyMonthToPositionHash = monthToPosition;
                ((DailyAdapter)mAdapter).imageList = dataSet;
                dailyDictSize = DailyImagesManager.getInstance().getDailyImagesDict().size();
            }
            // The spinner is hidden on the main looper, so this works even if the broadcast is
            // handled elsewhere.
            if(dailyDictSize != 0 && loadingProgressBar != null)
            {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Saves the grid scroll state into AppState for the next onCreateView and unregisters the
     * three receivers registered there.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppState.dailyImagesRecyclerState = recycleView.getLayoutManager().onSaveInstanceState();
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(menuReload);
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(scrollToMonthReceiver);
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(medalsCountReceiver);
    }


    /**
     * Each counter is the number of months DailyProgressManager reports at that medal level.
     */
    public void setupMedalsCount()
    {
        goldMetalCount.setText(Integer.toString(DailyProgressManager.getInstance().countMonthsAtLevel(DailyProgressManager.gold)));
        silverMedalCount.setText(Integer.toString(DailyProgressManager.getInstance().countMonthsAtLevel(DailyProgressManager.silver)));
        bronzeMedalCount.setText(Integer.toString(DailyProgressManager.getInstance().countMonthsAtLevel(DailyProgressManager.bronze)));
    }

    /**
     * Static so it can run without a fragment instance. Because holders are recycled, it first
     * clears the bitmap and resets the alpha, then sets the day badge and loads a thumbnail from
     * the source that fits the image type.
     */
    public static void setupImageCell(final Context context, final DailyImageHolder holder, final ImageObject info)
    {
        holder.info = info;
        holder.itemImage.setImageBitmap(null);
        holder.itemImage.setAlpha(1.f);
        // Completed images get the filled day badge, with a PBN variant; all others get the
        // incomplete badge.
        if(info.isCompleted())
        {
            if(AppInfo.isPBN())
            {
                holder.dayHolder.setBackgroundResource(R.drawable.pbn_complete_daily);
            }
            else
            {
                holder.dayHolder.setBackgroundResource(R.drawable.complete_daily);
            }
        }
        else{
            holder.dayHolder.setBackgroundResource(R.drawable.incomplete_daily);
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(info.getReleaseDate());
        holder.dayText.setText(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));

        // PBN images with no local progress show a half-transparent preview: a bundled drawable
        // named after the image ID when one exists, otherwise the remote thumbnail URL.
        if(info.isPBNImageType())
        {
            if(!info.hasLocalProgress())
            {
                holder.itemImage.setAlpha(0.5f);
                int drawableID = context.getResources().getIdentifier(info.getImageID(), "drawable", context.getPackageName());
                if(drawableID != 0) {
                    Picasso.get().load(drawableID).fit().centerInside().into(holder.itemImage);
                }
                else
                {
                    Picasso.get().load(PaintingManager.getInstance().thumbnailURL(info.getImageID())).fit().centerInside().into(holder.itemImage);
                }
            }
            else
                {
                // With local progress, the filtered render is preferred, then the cached
                // thumbnail; if neither file exists the cell stays empty.
                File filterImage = PaintingManager.getInstance().getFileReferenceWithFilter(info.getVersionImgFileName());
                File thumbnail = PaintingManager.getInstance().getFileReference(info.getVersionImgFileName(), false);

                if(filterImage.exists())
                {
                    File filteredFile = PaintingManager.getInstance().getFileReferenceWithFilter(info.getVersionImgFileName(),false);;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int imageWidth = holder.itemView.getLayoutParams().width;
                            int imageHeight = holder.itemView.getLayoutParams().height;
                            Bitmap bmp = BitmapLoader.decodeSampledBitmapFromFile(filteredFile.getAbsolutePath(),imageWidth,imageHeight);
                            holder.itemImage.setImageBitmap(bmp);
                        }
                    });
                }
                else if(thumbnail.exists())
                {
                    File cacheFile = PaintingManager.getInstance().getFileReference(info.getVersionImgFileName(),false);
                    Picasso.get().load(cacheFile).fit().centerInside().into(holder.itemImage);
                }
            }
        }
        else {
            // Other images load through loadThumbnailCBN. The callback is ignored when the holder
            // has since been bound to another image, and grayscale thumbnails get a
            // zero-saturation color filter while others have the filter cleared.
            info.loadThumbnailCBN((success, drawable, grayscale, callbackImage) -> {
                    if(holder.info.equals(callbackImage)) {
                        if(success)
                        {
                            if(grayscale)
                            {
                                ColorMatrix matrix = new ColorMatrix();
                                matrix.setSaturation(0);

                                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                                holder.itemImage.setColorFilter(filter);
                            }
                            else
                            {
                                holder.itemImage.setColorFilter(null);
                            }
                            holder.itemImage.setImageDrawable(drawable);
                        }
                    }
            }, holder.itemImage);
        }
        // The view id is derived from the image's hashCode, which ties the cell view to the image
        // it shows.
        holder.itemView.setId(info.hashCode());
    }

    /**
     * Routes a cell tap. A completed image opens the share screen. An incomplete image or GIF must
     * be on the device and opens the painting when it is free or the user subscribes, otherwise a
     * subscription screen. Other image types are first downloaded, and the method then calls
     * itself again.
     */
    public static void clickedOnImageCell(final Context context, final ImageObject imageInfo, int position)
    {
        long now = new Date().getTime();
        // Debounce: a tap within 1000 ms of the last accepted tap is dropped.
        if (now - lastButtonClickTime <= minClickInterval) {
            return;
        }

        ColoringAnalytics.getInstance().onImageClicked(imageInfo.getImageID(),imageInfo.isFree(), imageInfo.getTagList());
        lastButtonClickTime = new Date().getTime();
        // Navigation uses the top fragment of StackController to find its nav controller.
        Fragment fragment = StackController.getInstance().top();

        if(!imageInfo.isCompleted()) {
            if (imageInfo.getImageType() == ImageType.ImageTypeImage || imageInfo.getImageType() == ImageType.ImageTypeGif)
            {
                // Images and GIFs that are not on the device are ignored without feedback.
                if (!imageInfo.isAvailableLocally()) {
                    return;
                }
                if (imageInfo.isFree() || ColoringBilling.getInstance().isUserSubscribed())
                {
                    // An eligible free user is sent to the painting and also shown a subscription
                    // screen on top, and the shown count is incremented.
                    if(!ColoringBilling.getInstance().isUserSubscribed() && EventManager.getInstance().isElegibleToShowSubscriptionPopupInFreeImages())
                    {
                        EventManager.getInstance().incrementTimesShownSubscriptionPopupInFreeImages(1);

                        // The adapter position is turned into a column and a row using the same
                        // column count as the grid. For example, position 5 on a phone gives
                        // column 5 % 2 = 1 and row 5 / 2 = 2; a negative position gives -1 for
                        // both.
                        int positionInRow = position >= 0 ? position % (context.getResources().getBoolean(R.bool.isTablet) ? 4 : 2) : -1;
                        int row = position >= 0 ? (position) / (context.getResources().getBoolean(R.bool.isTablet) ? 4 : 2) : -1;
                        NavDirections navDirections = MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragment(imageInfo.getImageID(),
                                "dailyImages", positionInRow, row, "pressedOnImageCell");
                        Navigation.findNavController(fragment.getView()).navigate(navDirections);

                        Fragment chosenPS = IPController.createPSFragment("DailyImages:ClickOnFreeImage");
                        StackController.getInstance().push(chosenPS);
                    }
                    else{
                        int positionInRow = position >= 0 ? position % (context.getResources().getBoolean(R.bool.isTablet) ? 4 : 2) : -1;
                        int row = position >= 0 ? (position) / (context.getResources().getBoolean(R.bool.isTablet) ? 4 : 2) : -1;
                        NavDirections navDirections = MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragment(imageInfo.getImageID(),
                                "dailyImages", positionInRow, row, "pressedOnImageCell");
                        Navigation.findNavController(fragment.getView()).navigate(navDirections);
                    }
                } else {
                    // Locked images for free users only show the subscription screen.
                    Fragment chosenPS = IPController.createPSFragment("DailyImages:ClickOnVipImage");
                    StackController.getInstance().push(chosenPS);
                }
            } else {
                // A painting not on the device is downloaded first, with the menu's loading state
                // shown while it runs; a failure only clears the loading state.
                if (!PaintingManager.getInstance().paintingExists(imageInfo.getImageID()))
                {
                    MainMenuViewModel menuViewModel = AppState.getInstance().getMainMenuViewModel();

                    if(menuViewModel != null) {
                        menuViewModel.setLoading(true);
                    }

                    PaintingManager.getInstance().downloadPainting(imageInfo.getImageID(), imageInfo.getImageType(), new SimpleCallback() {
                        @Override
                        public void onSuccess() {
                            if(menuViewModel != null) {
                                menuViewModel.setLoading(false);
                            }
                            // The debounce is reset so the repeated call is not rejected as a
                            // double tap.
                            lastButtonClickTime = 0;
                            clickedOnImageCell(context,imageInfo,position);
                        }

                        @Override
                        public void onFailure() {
                            if(menuViewModel != null) {
                                menuViewModel.setLoading(false);
                            }
                            return;
                        }
                    });
                    return;
                }
                if (imageInfo.isFree() || ColoringBilling.getInstance().isUserSubscribed())
                {
                    ColoringAnalytics.EnterDrawingType enterType = ColoringAnalytics.EnterDrawingType.FIRSTTIME;
                    ColoringAnalytics.EnterDrawingSource enterSource = ColoringAnalytics.EnterDrawingSource.LIBRARY;
                    int positionInRow = position >= 0 ? position % (context.getResources().getBoolean(R.bool.isTablet) ? 4 : 2) : -1;
                    int row = position >= 0 ? (position) / (context.getResources().getBoolean(R.bool.isTablet) ? 4 : 2) : -1;
                    NavDirections navDirections = MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragmentOpen(positionInRow, row,imageInfo.getImageID(),"dailyImages","pressedOnImageCell");
                    // Same subscription-screen rule as for images, but using the "open" painting
                    // action.
                    if(!ColoringBilling.getInstance().isUserSubscribed() && EventManager.getInstance().isElegibleToShowSubscriptionPopupInFreeImages()) {

                        EventManager.getInstance().incrementTimesShownSubscriptionPopupInFreeImages(1);

                        Navigation.findNavController(fragment.getView()).navigate(navDirections);
                        Fragment chosenPS = IPController.createPSFragment("DailyImages:ClickOnFreeImage");
                        StackController.getInstance().push(chosenPS);
                    }
                    else
                        {
                        if (fragment != null) {
                            try {
                                // Navigation errors from a changed back stack are ignored, so the
                                // tap simply does nothing.
                                Navigation.findNavController(fragment.getView()).navigate(navDirections);
                            }catch (IllegalArgumentException | IllegalStateException exception){}
                        }
                    }
                }
                else
                {
                    Fragment chosenPS = IPController.createPSFragment("DailyImages:ClickOnVipImage");
                    StackController.getInstance().push(chosenPS);
                }
            }
        } else {
            // Completed images go to the share screen, or to the simplified share screen when
            // remote config turns it on; that screen is told it was not opened from the painting.
            NavDirections navDirections = MainMenuFragmentDirections.actionMainMenuFragmentToShareFragment(imageInfo.getImageID());

            if(ColoringRemoteConfig.getInstance().shareSimplifiedEnabled())
            {
                navDirections = MainMenuFragmentDirections.actionMainMenuFragmentToShareSimplifiedFragment(imageInfo.getImageID());
                ((MainMenuFragmentDirections.ActionMainMenuFragmentToShareSimplifiedFragment) navDirections).setFromPainting(false);
            }
            // Any navigation failure here is reported to analytics instead of crashing.
            try {
                Navigation.findNavController(fragment.getView()).navigate(navDirections);
            }catch (Exception e)
            {
                ColoringAnalytics.getInstance().onException(e);
            }

        }
    }

    // Month header with progress bar and medal claim
    void setupImageHeader(View view, RecycleMetaData imageMeta)
    {
        // Fills a month header from the month's progress and sets its click handler for claiming a
        // medal; it is used both for in-list headers and for the sticky header.
        LinearLayout header = view.findViewById(R.id.blueTop);
        TextView monthText = view.findViewById(R.id.monthText);
        TextView yearText = view.findViewById(R.id.yearText);
        ProgressBar progressBar = view.findViewById(R.id.header_month_progress);
        TextView progressText = view.findViewById(R.id.progressText);
        ImageView progressImage = view.findViewById(R.id.progressImage);
        RelativeLayout claimHolder = view.findViewById(R.id.daily_claim_holder);

        // PBN builds replace the header background with a flat light blue and darken the month
        // text.
        if(AppInfo.isPBN()) {
            header.setBackgroundResource(0);
            header.setBackgroundColor(Color.rgb(144, 196, 248));
            monthText.setTextColor(Color.rgb(50,50,50));
        }

        MonthProgress progress = DailyProgressManager.getInstance().progressForMonth(imageMeta.headerTitle);
        // headerTitle is a year-month key split on "-". A second part of 03 selects short month
        // index 2. Korean puts the year, followed by 년, in the month field and the month name in
        // the year field.
        String[] monthDate = imageMeta.headerTitle.split("-");
        String month = Utils.firstLetterUpperCaseThenLowerCase(new DateFormatSymbols().getShortMonths()[Integer.parseInt(monthDate[1])-1]);

        if(Locale.getDefault().getLanguage().contains("ko"))
        {
            monthText.setText(String.format("%s년", monthDate[0]));
            yearText.setText(month);
        }
        else
        {
            yearText.setText(monthDate[0]);
            monthText.setText(month);
        }

        // Below gold, the text fills the <1> and <2> placeholders with the current and maximum
        // progress. At gold it shows the completed text with a full bar.
        if(progress.level != DailyProgressManager.gold) {
            progressText.setText(getResources().getString(R.string.progress_description_text).replace("<1>", (new Integer(progress.currentProgress)).toString()).replace("<2>",(new Integer(progress.maxProgress)).toString()));
            progressBar.setProgress(progress.getProgress());
        }
        else {
            progressText.setText(getResources().getString(R.string.completed_text));
            progressBar.setProgress(100);
        }
        // The drawable is mutated so tinting layer 1, the filled part, changes only this bar and
        // not others sharing the drawable.
        LayerDrawable layerDrawable = (LayerDrawable)progressBar.getProgressDrawable().mutate();
        final Drawable progressCompleted = layerDrawable.getDrawable(1/*complete progress bar*/);
        progressCompleted.setColorFilter(progress.getProgressColorForLevel() , PorterDuff.Mode.SRC_IN);

        // A full bar shows the collectable medal image and the claim badge; otherwise the plain
        // medal image is shown, the claim badge is hidden and any animation on the image is
        // cleared.
        if(progress.currentProgress >= progress.maxProgress)
        {
            progressImage.setImageResource(progress.collectableMedalLaceForLevel());
            claimHolder.setVisibility(View.VISIBLE);
        }
        else {
            progressImage.setImageResource(progress.medalLaceForLevel());
            claimHolder.setVisibility(View.GONE);
            progressImage.clearAnimation();
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until the month is claimable.
                if(progress.currentProgress < progress.maxProgress)
                {
                    return;
                }
                Rect startFrame = new Rect();
                progressImage.getGlobalVisibleRect(startFrame);
                ImageView popView = new ImageView(v.getContext());
                popView.setImageResource(progress.getMedalImageForLeval());

                // The medal flies from the header's medal image to the medal-bar image chosen by
                // targetRectForLevel for the current level.
                Rect endFrame = new Rect();
                endFrame = targetRectForLevel(progress.level);
                mAdapter.notifyDataSetChanged();

                long delay = 0;
                // If the tapped header sits within 15 dp of the list top, it is the sticky copy.
                // The list first scrolls the month's real header into place, and after 400 ms
                // clicks that header, which runs this handler again from a normal position.
                if(startFrame.top <= recycleView.getY() + Utils.dpToPx(getContext(),15)) {

                    int monthPos = monthToPosition.get(progress.month);
                    scroller.setTargetPosition(monthPos);
                    layoutManager.startSmoothScroll(scroller);
                    delay = 400;
                }

                long finalDelay = delay;
                Rect finalEndFrame = endFrame;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int monthPos = monthToPosition.get(progress.month);
                        if(finalDelay > 0) {
                            View headerToClick = recycleView.getLayoutManager().findViewByPosition(monthPos);
                            if (headerToClick != null) {
                                headerToClick.performClick();
                            }
                        }
                    }
                }, finalDelay);

                // When a scroll was started, the claim is left to the delayed second click so it
                // is not counted twice.
                if(finalDelay > 0)
                {
                    return;
                }

                // Claim: log it, raise the month's level, then animate the medal; the counters
                // refresh through the "setupMedalsCount" broadcast once the animation finishes.
                ColoringAnalytics.getInstance().claimedMonth(imageMeta.headerTitle,progress.level);
                DailyProgressManager.getInstance().increaseMonthLevel(imageMeta.headerTitle);
                ((MainActivity)getActivity()).popMedal(startFrame,finalEndFrame, popView, () -> {
                        Intent intent = new Intent("setupMedalsCount");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                });
                }
        });
    }

    /**
     * Like setupImageCell but for the full-width today card. It shows the full month name and day,
     * and decodes the filtered render at the card size from resources instead of at the layout
     * size.
     */
    public void setupTodayCell(final Context context, final DailyImageTodayHolder holder, final ImageObject info)
    {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(info.getReleaseDate());
        // The month index comes from the second part of the yyyy-MM-dd formatted release date; for
        // example 03 selects full month name index 2.
        String month = Utils.firstLetterUpperCaseThenLowerCase(new DateFormatSymbols().getMonths()[Integer.parseInt(dateFormatter.format(info.getReleaseDate()).split("-")[1])-1]);

        holder.info = info;
        holder.dayText.setText(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));
        holder.monthText.setText(month);
        holder.paintingImage.setImageBitmap(null);
        holder.paintingImage.setAlpha(1.f);


        if(info.isPBNImageType())
        {
            if(!info.hasLocalProgress())
            {
                holder.paintingImage.setAlpha(0.5f);
                int drawableID = context.getResources().getIdentifier(info.getImageID(), "drawable", context.getPackageName());
                if(drawableID != 0) {
                    Picasso.get().load(drawableID).fit().centerInside().into(holder.paintingImage);
                }
                else
                {
                    Picasso.get().load(PaintingManager.getInstance().thumbnailURL(info.getImageID())).fit().centerInside().into(holder.paintingImage);
                }
            }
            else
            {
                File filterImage = PaintingManager.getInstance().getFileReferenceWithFilter(info.getVersionImgFileName());
                File thumbnail = PaintingManager.getInstance().getFileReference(info.getVersionImgFileName(), false);

                if(filterImage.exists())
                {
                    File filteredFile = PaintingManager.getInstance().getFileReferenceWithFilter(info.getVersionImgFileName(),false);;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int imageWidth = (int)getResources().getDimension(R.dimen.daily_image_today_cell_card_size);
                            int imageHeight = (int)getResources().getDimension(R.dimen.daily_image_today_cell_card_size);
                            Bitmap bmp = BitmapLoader.decodeSampledBitmapFromFile(filteredFile.getAbsolutePath(),imageWidth,imageHeight);
                            holder.paintingImage.setImageBitmap(bmp);
                        }
                    });
                }
                else if(thumbnail.exists())
                {
                    File cacheFile = PaintingManager.getInstance().getFileReference(info.getVersionImgFileName(),false);
                    Picasso.get().load(cacheFile).fit().centerInside().into(holder.paintingImage);
                }
            }
        }
        else {

            // Same stale-binding check and grayscale handling as in setupImageCell.
            info.loadThumbnailCBN((success, drawable, grayscale, callbackImage) -> {

                    if(holder.info.equals(callbackImage)) {
                        if(success)
                        {
                            if(grayscale)
                            {
                                ColorMatrix matrix = new ColorMatrix();
                                matrix.setSaturation(0);

                                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                                holder.paintingImage.setColorFilter(filter);
                            }
                            else
                            {
                                holder.paintingImage.setColorFilter(null);
                            }
                            holder.paintingImage.setImageDrawable(drawable);
                        }
                    }
            }, holder.paintingImage);
        }

        holder.itemView.setId(info.hashCode());
    }

    /**
     * Returns the cached list and month map from AppState when both are set. Otherwise it builds
     * one header row per month, followed by that month's images, and records each header's
     * position in monthToPosition.
     */
    public List<RecycleMetaData>  createRecycleDataSet()
    {
        if(AppState.dailyImages != null && AppState.dailyMonthToPositionHash != null)
        {
            monthToPosition = AppState.dailyMonthToPositionHash;
            return AppState.dailyImages;
        }
        List<RecycleMetaData> data = new ArrayList<RecycleMetaData>();
        List<String> months = DailyImagesManager.getInstance().getMonths();

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date(System.currentTimeMillis());

        // With no months yet the list is empty, which leaves the loading spinner visible until
        // menuReload rebuilds it.
        if(months == null)
        {
            return data;
        }

        int positionInRV = 0;
        for (String month : months
        ) {
            RecycleMetaData newHeader = new RecycleMetaData(HEADER,month, null,positionInRV);
            data.add(newHeader);
            // Keys match the header's headerTitle, so the header click and the scroll receiver can
            // find the position again.
            monthToPosition.put(month, positionInRV);
            List<LiveData<ImageObject>> imgs = DailyImagesManager.getInstance().imagesForMonth(month);
            for (LiveData<ImageObject> imgInfo : imgs
                    ) {
                ImageObject imgInf = imgInfo.getValue();
                // Images whose LiveData has no value yet are skipped; they appear after the next
                // rebuild.
                if(imgInf == null){
                    continue;
                }
                // Dates are compared as yyyy-MM-dd strings, so any image released on today's
                // calendar date, whatever its time, becomes the full-width today card.
                if(dateFormatter.format(imgInf.getReleaseDate()).equals(dateFormatter.format(today))) {
                    RecycleMetaData newCell = new RecycleMetaData(TODAY_IMAGE,month, imgInf, positionInRV);
                    data.add(newCell);
                }
                else
                {
                    RecycleMetaData newCell = new RecycleMetaData(IMAGE,month, imgInf, positionInRV);
                    data.add(newCell);
                }
            }

            // Each header's adapter position is the previous header's position plus that month's
            // added cell count plus one for the header row. For example, a first month with 3 images
            // puts its header at 0 and cells at 1 to 3, and the next header lands at 4. Cells
            // store this number so the sticky header can find its owner.
            positionInRV = data.size();
        }
        // Only the list is cached here. The month map is stored by menuReload, and the early
        // return above needs both, so until then each call builds the list again.
        if(AppState.dailyImages == null)
        {
            AppState.dailyImages = data;
        }
        return data;
    }

    /**
     * Screen rectangle that the claimed medal flies to. Gold and silver levels target the gold
     * image, bronze targets the silver image, and any other level targets the bronze image.
     */
    public Rect targetRectForLevel(int level)
    {
        Rect rect = new Rect();
        if(level == DailyProgressManager.gold)
        {
            goldMedalImage.getGlobalVisibleRect(rect);
        }
        else if(level == DailyProgressManager.silver)
        {
            goldMedalImage.getGlobalVisibleRect(rect);
        }
        else if(level == DailyProgressManager.bronze)
        {
            silverMedalImage.getGlobalVisibleRect(rect);
        }
        else {
            bronzeMedalImage.getGlobalVisibleRect(rect);
        }

        return rect;
    }

}
