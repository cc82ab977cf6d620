/*
 * Binds a list of LiveData-wrapped ImageObjects to grid cells and redraws a cell through
 * setupImageCell whenever its LiveData changes, observed under the delegate fragment's view
 * lifecycle. Each holder keeps the one observer it currently owns, so rebinding or recycling
 * detaches the previous observer first. Taps go through ImageOnClickListener, which debounces them
 * and then either opens a context menu or calls clickedOnImageCell. clickedOnImageCell routes by
 * image type to the painting, canvas, share or purchase screen, and downloads missing paintings
 * before replaying the tap. Gallery mode changes which context-menu items appear, the cell sizing
 * and the "new" badge.
 */
package com.oblalio.colorbynumberandroid.Menu.LibraryBanner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Menu.GalleryFragment;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.PBN.SimpleCallback;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Subscription.IPController;
import com.oblalio.colorbynumberandroid.Utils.CompatUtils;
import com.oblalio.colorbynumberandroid.Utils.Utils;

import java.util.Date;
import java.util.List;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.ImageHolder> {

    /**
     * getItemCount dereferences this without a null check, so a list has to be set before the
     * RecyclerView asks for a count.
     */
    public List<LiveData<ImageObject>> imageInfoList;
    /**
     * Added to position % 2 in the click handler to form the value passed as clickedOnImageCell's
     * row argument.
     */
    public int aboveColumnsCount = 0;

    private MainActivity activity;
    private Fragment delegate;
    private RecyclerView recyclerView;

    // Stuff for preventing fast multi clicks - only one image selection in 0.6 seconds
    private static final long CLICK_INTERVAL = 600L;
    /**
     * Static, so it is shared by every adapter instance: a tap in one grid suppresses a tap in
     * another within the interval.
     */
    private static long lastClicked;

    /**
     * The listener reads the cell's position at tap time rather than capturing it at bind time, so
     * it stays correct after items move.
     */
    class ImageOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            TextView internetWarning = v.findViewById(R.id.internet_warning);
            ImageView imageView = v.findViewById(R.id.imageView);

            // A visible warning means the thumbnail failed to load, so every cell is bound again
            // and its load runs again; this happens before the debounce, so even a rejected fast
            // tap triggers it.
            if (internetWarning != null && internetWarning.getVisibility() == View.VISIBLE) {
                notifyDataSetChanged();
            }
            // Handle multi clicks
            long now = SystemClock.uptimeMillis();
            // lastClicked is updated even for rejected taps, so with taps at 1000, 1500 and 2000
            // ms both later taps are dropped, because each comes 500 ms after the previous one.
            final long elapsed = now - lastClicked;
            lastClicked = now;

            // The comparison is <=, so a gap of exactly 600 ms is also rejected.
            if (elapsed <= CLICK_INTERVAL) {
                return;
            }

            // getChildLayoutPosition gives -1 for a view that is not laid out, and the upper bound
            // guards against a list that has shrunk since layout.
            int position = ImageRecyclerAdapter.this.recyclerView.getChildLayoutPosition(v);
            if (position < 0 || position >= ImageRecyclerAdapter.this.imageInfoList.size()) {
                return;
            }

            // getValue can still be null if the LiveData has not delivered an image yet.
            LiveData imageInfoObservable = ImageRecyclerAdapter.this.imageInfoList.get(position);

            ImageObject info = (ImageObject) imageInfoObservable.getValue();

            // Analytics are logged only for a loaded image; a null image is dropped just below
            // without any event.
            if (info != null) {
                String json = ColoringRemoteConfig.getInstance().getJSONToUse();
                ColoringAnalytics.getInstance().onImageClicked(info.getImageID(), info.isFree(), info.getTagList(), json);
            }
            if (info == null) {
                return;
            }
            // In the gallery every tap opens the context menu; in the library, only a completed
            // image does, and only when remote config enables it.
            if(gallery || !gallery && info.isCompleted() && ColoringRemoteConfig.getInstance().paintingMenuOnLibrary()) {
                // API 24 and later can anchor the menu at the view's pivot point; older versions
                // use the no-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    v.showContextMenu(v.getPivotX(), v.getPivotY());
                } else {
                    v.showContextMenu();
                }
            } else {
                // This branch is reached only when gallery is false, so the source is LIBRARY;
                // position 5 with aboveColumnsCount 0 passes 2 as column and 1 as row.
                clickedOnImageCell(v, info, gallery? ColoringAnalytics.EnterDrawingSource.MYWORKS: ColoringAnalytics.EnterDrawingSource.LIBRARY, position / 2, aboveColumnsCount + position % 2);
            }


        }
    }

    /**
     * Caches the cell's child views and keeps the bound image, which is used by the context menu
     * and by thumbnail callbacks to drop stale results.
     */
    public class ImageHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        TextView internetWarning;
        ImageView itemImage;
        ImageView itemImageLock;
        TextView itemNew;
        ImageView itemImageAnim;
        /**
         * Set by setupImageCell; it stays null until the first value is delivered, and the context
         * menu skips itself until then.
         */
        ImageObject info;
        ImageView drawingBadge;

        /**
         * Holds at most one LiveData/observer pair, the one whose updates this holder currently
         * accepts.
         */
        private LiveData<ImageObject> imageObjectLiveData;
        private Observer<ImageObject> imageObserver;

        public ImageHolder(View itemView) {
            super(itemView);
            this.internetWarning = itemView.findViewById(R.id.internet_warning);
            this.itemImage = itemView.findViewById(R.id.imageView);
            this.itemImageLock = itemView.findViewById(R.id.imageViewLock);
            this.itemNew = itemView.findViewById(R.id.viewNew);
            this.itemImageAnim = itemView.findViewById(R.id.imageViewAnim);
            this.drawingBadge = itemView.findViewById(R.id.imageViewDraw);

            itemView.setOnCreateContextMenuListener(this);

            // In the PBN app, the lock overlay uses a different drawable.
            if (AppInfo.currentApp == AppInfo.app.PBN) {
                itemImageLock.setImageResource(R.drawable.ui3_ico_col_prouser);
            }
        }


        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Library cells get no menu items here, and a cell whose image has not arrived yet
            // shows none either.
            if (!gallery || info == null) return;

            // The group id selects the action and the item id carries the image's hash code; types
            // not listed below fall through, so the menu stays empty.
            switch (info.getImageType()) {
                case ImageTypeImage:
                case ImageTypeGif:
                case ImageTypePainting:
                case ImageTypeTexture:
                case ImageTypeImport:
                    if (!info.isCompleted()) {
                        menu.add(29, info.getHashCode(), 0, activity.getResources().getString(R.string.continue_text));//groupId, itemId, order, title
                    } else {
                        menu.add(28, info.getHashCode(), 0, activity.getResources().getString(R.string.share_text));//groupId, itemId, order, title
                    }
                    menu.add(30, info.getHashCode(), 1, activity.getResources().getString(R.string.restart_text));//groupId, itemId, order, title
                    menu.add(31, info.getHashCode(), 2, activity.getResources().getString(R.string.delete_text));//groupId, itemId, order, title
                    break;
                // A completed drawing gets share plus edit; an unfinished one gets continue and no
                // share. Both share and edit use order 0.
                case ImageTypeDrawing:
                    if (info.isCompleted())
                        menu.add(39, info.getHashCode(), 0, v.getResources().getString(R.string.share_text));//groupId, itemId, order, title
                    menu.add(40, info.getHashCode(), 0, info.isCompleted() ? v.getResources().getString(R.string.edit_text) : activity.getResources().getString(R.string.continue_text));//groupId, itemId, order, title
                    menu.add(41, info.getHashCode(), 1, v.getResources().getString(R.string.clone_edit_text));//groupId, itemId, order, title
                    menu.add(42, info.getHashCode(), 2, v.getResources().getString(R.string.delete_text));//groupId, itemId, order, title
                    break;
            }


        }

        /**
         * Detaches the previous pair before storing the new one, so a rebound holder never keeps
         * two live observers.
         */
        public void holdObservers(LiveData<ImageObject> imageObjectObservable, Observer<ImageObject> observer) {
            removeObservers();
            imageObjectLiveData = imageObjectObservable;
            imageObserver = observer;
        }

        /**
         * Both fields are cleared even when only one of them was set.
         */
        public void removeObservers() {
            if (imageObjectLiveData != null && imageObserver != null) {
                imageObjectLiveData.removeObserver(imageObserver);
            }

            imageObjectLiveData = null;
            imageObserver = null;
        }

        /**
         * Detaches any observer still held when the holder is garbage collected.
         */
        @Override
        protected void finalize() throws Throwable {
            removeObservers();
            super.finalize();
        }
    }

    /**
     * True only when the delegate's exact class is GalleryFragment, because getClass() is compared
     * with ==, so a subclass of GalleryFragment counts as library.
     */
    private boolean gallery;

    /**
     * *******************************************************************************
     * Setup image adapter
     */
    public ImageRecyclerAdapter(MainActivity activity, Fragment delegate, RecyclerView recycleView) {
        this.activity = activity;
        this.delegate = delegate;
        this.recyclerView = recycleView;
        this.gallery = delegate.getClass() == GalleryFragment.class;
    }

    /**
     * Replaces the list without any notification; the caller must notify the adapter itself.
     */
    public void setImageInfoList(List<LiveData<ImageObject>> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

    /**
     * Without applyDiff this only swaps the list. With it, the diff is computed against the
     * current field before the field is replaced, so that order must be kept.
     */
    public void setImageInfoList(List<LiveData<ImageObject>> list, boolean applyDiff) {
        if (applyDiff) {
            DiffUtil.Callback callback = new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return imageInfoList.size();
                }

                @Override
                public int getNewListSize() {
                    return list.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Items match only when they are the same LiveData instance; for example, old
                    // [A,B,C] and new [A,C] report B as removed.
                    return imageInfoList.get(oldItemPosition) == list.get(newItemPosition);
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // Content changes are never reported here, because each cell's observer
                    // redraws it when its LiveData changes.
                    return true;
                }
            };
            DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this);
        }

        setImageInfoList(list);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        // A new listener is created for each holder.
        view.setOnClickListener(new ImageOnClickListener());
        final ImageHolder vh = new ImageHolder(view);

        boolean tablet = parent.getResources().getBoolean(R.bool.isTablet);
        // Phone gallery cells are square and sized from the parent's measured width: a 1000 px
        // parent gives a 5 px margin and 480 px sides.
        if (gallery && !tablet) {
            int marginPx = (int)((float) parent.getMeasuredWidth() * 0.005);
            int columnWidth = (int)((float) parent.getMeasuredWidth() * 0.48);
            // The cast requires the RecyclerView to use a GridLayoutManager; other layout params
            // throw ClassCastException.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
            params.leftMargin = marginPx;
            params.topMargin = marginPx;
            params.width = columnWidth;
            params.height = columnWidth;
            vh.itemView.setLayoutParams(params);
        }

        // Uppercases the "new" label once per holder, using the default locale.
        vh.itemNew.setText(vh.itemNew.getText().toString().toUpperCase());

        CompatUtils.setElevationCompat(vh.itemView, 20);
        return vh;
    }

    @Override
    public int getItemCount() {
        return imageInfoList.size();
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        // Any previous observer is removed before the new one is attached. LiveData then delivers
        // the current value once the view lifecycle is started, which draws the cell.
        LiveData<ImageObject> imageObjectLiveData = imageInfoList.get(position);
        holder.removeObservers();
        Observer<ImageObject> imageObjectObserver = new Observer<ImageObject>() {
            @Override
            public void onChanged(ImageObject imageObject) {

                // removeObservers(owner) drops every observer this LiveData has under the
                // fragment's view lifecycle owner, not only this one. The identity check catches a
                // callback from a holder that has since been rebound.
                if (imageObject == null || holder.imageObserver != this) {
                    imageObjectLiveData.removeObservers(delegate.getViewLifecycleOwner());
                } else {
                    setupImageCell(activity, holder, imageObject, gallery);
                }
            }
        };
        holder.holdObservers(imageObjectLiveData, imageObjectObserver);
        // Observing with the view lifecycle owner means LiveData also drops the observer when the
        // fragment's view is destroyed.
        imageObjectLiveData.observe(delegate.getViewLifecycleOwner(), imageObjectObserver);
    }

    /**
     * Both recycling paths detach the observer, so a reused holder does not receive updates for
     * its old item.
     */
    @Override
    public boolean onFailedToRecycleView(@NonNull ImageHolder holder) {
        removeObserversFromHolder(holder);
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewRecycled(@NonNull ImageHolder holder) {
        removeObserversFromHolder(holder);
        super.onViewRecycled(holder);
    }

    private void removeObserversFromHolder(@NonNull ImageHolder holder) {
        holder.removeObservers();
    }

    /*************************************************************************
     * This method returns the X,Y position for gridded layout. Commonly used to animate from one view
     * to a grid layout cell (like from editing a photo to the my works grid. Note that this may need
     * to be rewritten for different x/y cell counts, currently based on 2 cells wide layout)
     *
     * @param imageObjectLiveData The image that you want the location of.
     * @return The IntegerVector2D. Returns -1, -1 on error
     */
    public Utils.IntegerVector2D getImageInfoPosition(LiveData<ImageObject> imageObjectLiveData) {
        // We currently work with X as column and Y as row in all layouts so this is a little
        // overengineered
        boolean isTab = recyclerView.getResources().getBoolean(R.bool.isTablet);

        // default to failed return position
        Utils.IntegerVector2D position = new Utils.IntegerVector2D(-1, -1);

        // Also fails while the LiveData has no value yet.
        if (imageObjectLiveData == null || imageObjectLiveData.getValue() == null) {
            return position;
        }

        // -1 when this LiveData is not in the current list, for example after the list was
        // replaced.
        int index = imageInfoList.indexOf(imageObjectLiveData);

        if (index == -1) {
            return position;
        }

        if (isTab) {
            // Get an approximation of the count of columns based on the width of the recycleView
            // and density.
            float densityDpi = Resources.getSystem().getDisplayMetrics().density * 150.0f;
            // Columns are approximated as about 150 dp each: a 1200 px wide view at density 2
            // gives 300 px per column, which is 4 columns, so index 9 maps to x 1, y 2.
            int columns = (int) (recyclerView.getWidth() / densityDpi);

            // A view narrower than one column, or one with zero width before layout, would give 0
            // and a division by zero below.
            columns = (columns != 0 ? columns : 1);

            position.x = index % columns;
            position.y = index / columns;

        } else {
            // quick modulo math - currently only 2 columns
            position.x = index & 1;
            // For a non-negative index, & 1 and >> 1 equal % 2 and / 2, so index 5 gives x 1, y 2.
            position.y = index >> 1;
        }

        return position;
    }

    /**
     * Holders are reused, so every overlay is reset before the asynchronous thumbnail load starts;
     * isMyWorks suppresses the "new" badge.
     */
    public static void setupImageCell(final Context context, final ImageHolder holder, final ImageObject info, boolean isMyWorks) {
        holder.info = info;

        // Clearing the old bitmap keeps the previous item's thumbnail from showing while the new
        // one loads.
        holder.internetWarning.setVisibility(View.GONE);
        holder.itemImage.setImageBitmap(null);
        holder.itemImage.setAlpha(1.0f);
        holder.itemImageAnim.setVisibility(View.GONE);
        boolean isDrawing = info.getImageType() == ImageType.ImageTypeDrawing;
        holder.drawingBadge.setVisibility(isDrawing ? View.VISIBLE : View.GONE);
        if(info.isPBNImageType()){
            // getIdentifier looks up a drawable named by the image ID and returns 0 when there is
            // none; the result is passed to the PBN loader.
            int id = context.getResources().getIdentifier(info.getImageID(), "drawable", context.getPackageName());
            // Images with no progress-table entry are dimmed to half opacity.
            if(!info.hasEntryInProgressTable()){
                holder.itemImage.setAlpha(0.5f);
            }
            info.loadThumbnailPBN((loaded, thumbnail, image) -> {
                // The load may finish after the holder is rebound, so a result for an image other
                // than the holder's current one is dropped.
                if (!holder.info.equals(image))
                    return;
                if(!loaded){
                    holder.internetWarning.setVisibility(View.VISIBLE);
                }else{
                    holder.internetWarning.setVisibility(View.GONE);
                    holder.itemImage.setImageDrawable(thumbnail);
                }
            },holder.itemImage,id);
        }else{
            info.loadThumbnailCBN((loaded, thumbnail, grayscale, image) -> {
                if (!holder.info.equals(image)) return;
                if (!loaded) {
                    holder.internetWarning.setVisibility(View.VISIBLE);
                } else {

                    holder.internetWarning.setVisibility(View.GONE);
                    // Saturation 0 renders the thumbnail in grey; otherwise the filter is cleared,
                    // because a reused holder could still carry an earlier grayscale filter.
                    if (grayscale) {
                        final ColorMatrix matrix = new ColorMatrix();
                        matrix.setSaturation(0);
                        final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                        holder.itemImage.setColorFilter(filter);
                    } else {
                        holder.itemImage.setColorFilter(null);
                    }
                    holder.itemImageAnim.setVisibility(info.isAnimated() ? View.VISIBLE : View.GONE);
                    holder.itemImage.setImageDrawable(thumbnail);
                }
            }, holder.itemImage);
        }

        // INVISIBLE rather than GONE keeps the lock's layout space.
        holder.itemImageLock.setVisibility(holder.info.isFree() || ColoringBilling.getInstance().isUserSubscribed() ? View.INVISIBLE : View.VISIBLE);

        // My Works never shows the badge; in the library, CBN shows it only for images released
        // today.
        boolean startedToday = !isMyWorks && DateUtils.isToday(holder.info.getReleaseDate().getTime());
        boolean hasUpdatedNew = false;
        if (AppInfo.currentApp == AppInfo.app.PBN) {
            // The window is 10 × 24 × 3600 × 1000 = 864,000,000 ms either side of now, because abs
            // is used; an image released 3 days ago (259,200,000 ms) shows the badge.
            hasUpdatedNew = startedToday || (!isMyWorks && (Math.abs(holder.info.getReleaseDate().getTime() - new Date().getTime()) < 10L * 24L * 3600L * 1000L));//pictures released within the last ten days
        }else{
            hasUpdatedNew = startedToday;
        }
        holder.itemNew.setVisibility(hasUpdatedNew ? View.VISIBLE : View.INVISIBLE);

        // The id comes from hashCode(), while the context menu items use getHashCode().
        holder.itemView.setId(info.hashCode());
    }


    /**
     * Lets exactly one replayed tap after a successful download bypass the 1000 ms gate.
     */
    private static boolean replayAfterDownload;

    public static void clickedOnImageCell(final View v, final ImageObject info, final ColoringAnalytics.EnterDrawingSource source, long column, long row) {
        // The flag is read and cleared first, so it applies only to this call.
        boolean replay = replayAfterDownload;
        replayAfterDownload = false;
        // Taps within 1000 ms of the last recorded transition are ignored unless they are replays.
        if (!replay && AppState.getInstance().getMillisecondsSinceLastTransitionCall() < 1000) {
            return;
        }
        // Recorded before the type checks, so a tap that returns early below still restarts the
        // 1000 ms window.
        AppState.getInstance().didTransitionCall();

        if (info.getImageType() == ImageType.ImageTypeImage || info.getImageType() == ImageType.ImageTypeGif) {

            // Images and GIFs that are not stored locally ignore the tap; they are not downloaded
            // here.
            if (!info.isAvailableLocally()) {
                return;
            } else if (!info.isFree() && !ColoringBilling.getInstance().isUserSubscribed()) {
                Fragment f = IPController.createPSFragment("Library:ClickOnVipImage");
                StackController.getInstance().push(f);
            } else {
                MainMenuFragmentDirections.ActionMainMenuFragmentToPaintingFragment action = MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragment(info.getImageID(), source.toString(), column, row, "pressedImageCell");

                // For an eligible non-subscriber coming from the library, one showing is counted,
                // the painting is opened, and then the free-image subscription screen is pushed.
                if (source == ColoringAnalytics.EnterDrawingSource.LIBRARY && !ColoringBilling.getInstance().isUserSubscribed() && EventManager.getInstance().isElegibleToShowSubscriptionPopupInFreeImages()) {
                    EventManager.getInstance().incrementTimesShownSubscriptionPopupInFreeImages(1);
                    Navigation.findNavController(v).navigate(action);

                    Fragment freePSFragment = IPController.createPSFragment("Library:ClickOnFreeImage");

                    StackController.getInstance().push(freePSFragment);

                    return;
                }
                Navigation.findNavController(v).navigate(action);
            }

        } else if (info.getImageType() == ImageType.ImageTypeDrawing) {

            if (!info.isAvailableLocally()) {
                return;
            }

            NavDirections action;

            // A completed drawing opens sharing, using the simplified share screen when remote
            // config enables it; an unfinished one opens the canvas.
            if (info.isCompleted()) {
                if (ColoringRemoteConfig.getInstance().shareSimplifiedEnabled()) {
                    action = MainMenuFragmentDirections.actionMainMenuFragmentToShareSimplifiedFragment(info.getImageID());
                } else {
                    action = MainMenuFragmentDirections.actionMainMenuFragmentToShareFragment(info.getImageID());
                }
            } else {
                action = MainMenuFragmentDirections.actionMainMenuFragmentToCanvasFragment(info.getImageID());
            }

            // findNavController throws IllegalStateException when the view has no NavController,
            // and navigate throws IllegalArgumentException when the action is unknown from the
            // current destination; both are swallowed, so the tap does nothing.
            try {
                Navigation.findNavController(v).navigate(action);
            } catch (IllegalStateException | IllegalArgumentException e) {
            }

        } else {

            // Remaining types are downloaded first. On success the tap is replayed without the
            // 1000 ms gate. On failure nothing happens.
            if (!PaintingManager.getInstance().paintingExists(info.getImageID())) {
                // The replay reuses the same view and arguments, so it goes through the type
                // checks again with the painting now present.
                PaintingManager.getInstance().downloadPainting(info.getImageID(), info.getImageType(), new SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        replayAfterDownload = true;
                        clickedOnImageCell(v, info, source, column, row);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                return;
            } else if (!info.isFree() && !ColoringBilling.getInstance().isUserSubscribed()) {
                // The premium check runs only once the painting exists locally, so a locked
                // painting is downloaded before the purchase screen appears.
                Fragment f = IPController.createPSFragment("Library:ClickOnVipImage");
                StackController.getInstance().push(f);
            } else {
                ColoringAnalytics.EnterDrawingType typeValue = ColoringAnalytics.EnterDrawingType.FIRSTTIME;
                if (info.hasLocalProgress()) {
                    typeValue = ColoringAnalytics.EnterDrawingType.CONTINUE;
                }

                MainMenuFragmentDirections.ActionMainMenuFragmentToPaintingFragmentOpen action = MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragmentOpen(column, row, info.getImageID(), source.toString(), "pressedImageCell");

                // Uses the same subscription-popup rule as images and GIFs.
                if (source == ColoringAnalytics.EnterDrawingSource.LIBRARY && !ColoringBilling.getInstance().isUserSubscribed() && EventManager.getInstance().isElegibleToShowSubscriptionPopupInFreeImages()) {
                    EventManager.getInstance().incrementTimesShownSubscriptionPopupInFreeImages(1);
                    Navigation.findNavController(v).navigate(action);

                    Fragment freePSFragment = IPController.createPSFragment("Library:ClickOnFreeImage");

                    StackController.getInstance().push(freePSFragment);
                    return;
                }
                Navigation.findNavController(v).navigate(action);
            }
        }
    }
}
