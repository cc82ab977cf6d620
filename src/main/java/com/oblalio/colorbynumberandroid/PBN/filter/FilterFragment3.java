/*
 * Shows a painting through a GPU filter graph and lets the user pick a preset look, hold a finger
 * down to compare with the unfiltered image, and export the result. onCreateView resolves the
 * ImageObject, either at once or through LiveData. setupView then builds the preset list and the
 * two input textures. The first layout pass sizes the square view and builds the fixed chain:
 * colour adjustments on the painting input are blended with the line layer from the border input,
 * then pass through finishFilter, finishPresetFilter and screenFilter to the screen. changePreset
 * destroys the renderers the previous preset recorded in destroyList and wires a new branch
 * between finishFilter and finishPresetFilter, sometimes also splicing into the fixed chain.
 * pressedNext hangs a BitmapOutput off screenFilter to capture, broadcast and save the frame;
 * exportingImage blocks touches and preset changes meanwhile.
 */
package com.oblalio.colorbynumberandroid.PBN.filter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.PBN.painting.History;
import com.oblalio.colorbynumberandroid.PBN.painting.UserAction;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Utils.BitmapLoader;
import com.oblalio.colorbynumberandroid.Utils.FontUtil;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GenericFilter;
import project.android.imageprocessing.filter.blend.AlphaBlendFilter;
import project.android.imageprocessing.filter.blend.DarkenBlendFilter;
import project.android.imageprocessing.filter.blend.HueBlendFilter;
import project.android.imageprocessing.filter.blend.LightenBlendFilter;
import project.android.imageprocessing.filter.blend.MaskFilter;
import project.android.imageprocessing.filter.blend.MultiplyBlendFilter;
import project.android.imageprocessing.filter.blend.NormalBlendFilter;
import project.android.imageprocessing.filter.blend.OverlayBlendFilter;
import project.android.imageprocessing.filter.blend.ScreenBlendFilter;
import project.android.imageprocessing.filter.blend.SoftLightBlendFilter;
import project.android.imageprocessing.filter.colour.BrightnessFilter;
import project.android.imageprocessing.filter.colour.ColourInvertFilter;
import project.android.imageprocessing.filter.colour.ContrastFilter;
import project.android.imageprocessing.filter.colour.ExposureFilter;
import project.android.imageprocessing.filter.colour.FalseColourFilter;
import project.android.imageprocessing.filter.colour.SaturationFilter;
import project.android.imageprocessing.filter.effect.HalftoneFilter;
import project.android.imageprocessing.filter.effect.VignetteFilter;
import project.android.imageprocessing.filter.processing.CropFilter;
import project.android.imageprocessing.filter.processing.GaussianBlurFilter;
import project.android.imageprocessing.filter.processing.MedianFilter;
import project.android.imageprocessing.filter.processing.TiltShiftFilter;
import project.android.imageprocessing.filter.processing.TransformFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.input.ImageResourceInput;
import project.android.imageprocessing.output.BitmapOutput;
import project.android.imageprocessing.output.ScreenEndpoint;

/**
 * Owns the whole filter graph, so every node it wires survives across preset changes except those
 * recorded in destroyList and the per-preset texture and ripple fields, which changePreset
 * detaches and drops each time.
 */
public class FilterFragment3 extends Fragment {

    /**
     * Pager adapter for the control area under the preview; it has a single page, built by
     * FilterPagerFragment for index 0.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter {
        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            return FilterPagerFragment.newInstance(index);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets the same title from the filters string resource; with getCount fixed
            // at 1, that is a single tab.
            return getContext().getString(R.string.filters_text);
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    /**
     * Called after an export has been written to file, and only on the path that considers
     * alternative flows and still has an activity attached.
     */
    public interface FilterChangeListener {
        public void onFilterChanged();
    }

    private View closeButton;

    //Preset array
    public ArrayList<FilterApplierInfo> presetArray;

    //ImageProcessing//////////////////////
    private FastImageProcessingView imageProcessingView;
    /**
     * Pipeline that renders every root input through its targets; root renderers are re-added in
     * changePreset after being cleared.
     */
    private FastImageProcessingPipeline pipeline;
    /**
     * Final on-screen target. Its render size is forced square, first from the display and then
     * from the measured view, and every filter takes its forced size from it.
     */
    private ScreenEndpoint screen;

    private View rootView;

    //Image Object
    public ImageObject imageObject;

    /**
     * Texture of the coloured painting; it feeds the colour adjustment chain and, while a finger
     * is down, the before/after blend.
     */
    private ImageResourceInput imageIn;
    /**
     * Texture of the line layer; for non-PBN images it wraps the same bitmap as imageIn.
     */
    private ImageResourceInput imageInBorder;

    //Filters//////////////////////////////
    private GenericFilter finishFilter;
    /**
     * Join point where every preset branch ends; changePreset never clears its own targets, so its
     * link to screenFilter made at setup persists.
     */
    private GenericFilter finishPresetFilter;
    /**
     * Last node before output; the screen and, during export, the BitmapOutput are both its
     * targets, so whatever reaches here is what gets saved.
     */
    private GenericFilter screenFilter;

    /**
     * Entry node of the colour chain; normally it feeds vignetteFilter directly, but Brittofy
     * inserts per-colour pattern branches between the two.
     */
    private GenericFilter colorStartFilter;
    private VignetteFilter vignetteFilter;
    private BrightnessFilter brightnessFilter;
    private SaturationFilter saturationFilter;
    private VibranceFilter vibranceFilter;
    private WhiteBalanceFilter temperatureFilter;
    /**
     * Tilt-shift stage; the four setup values are its starting parameters, and the graph never
     * rebuilds this node on a preset change.
     */
    private TiltShiftFilter tiltShiftFilter;
    /**
     * Last adjustable stage; Rippled and Pop Art attach extra branches to it, and changePreset
     * restores its single link to colorEndFilter first.
     */
    private ContrastFilter contrastFilter;
    /**
     * Exit of the colour chain and first input of lineBlendFilter; Rippled re-enters the chain
     * here after its ripple pass.
     */
    private GenericFilter colorEndFilter;

    /**
     * Combines the adjusted colours with the line layer; it is the only node feeding finishFilter.
     */
    private NormalBlendFilter lineBlendFilter;
    /**
     * Carries the line layer into lineBlendFilter; Pop Art also blends it on top of its own
     * result.
     */
    private GenericFilter lineColorFilter;
    /**
     * Created anew on every touch down and handed to the pipeline for destruction on touch up or
     * cancel.
     */
    private NormalBlendFilter beforeAfterBlend;

    //Preset Filters
    private BasicFilter finalBrittofyFilter;
    /**
     * Five shared slots for preset textures: Brittofy and Bokeh fill all five, Watercolor only the
     * first. Each is cleared and nulled at the next preset change.
     */
    private ImageResourceInput imageInPresetTexture1;
    private ImageResourceInput imageInPresetTexture2;
    private ImageResourceInput imageInPresetTexture3;
    private ImageResourceInput imageInPresetTexture4;
    private ImageResourceInput imageInPresetTexture5;

    /**
     * Set only by the Rippled preset; rippleFilter works on the colour chain and rippleFilter2 on
     * the line layer.
     */
    private RippleFilter rippleFilter;
    private RippleFilter rippleFilter2;
    /**
     * Paper texture input used only by the Nanquin preset.
     */
    private ImageResourceInput imageInTexturePreset;

    /**
     * Every renderer a preset creates is appended here, so the next changePreset can detach it and
     * queue it for destruction before building the new branch.
     */
    private ArrayList<GLTextureOutputRenderer> destroyList;
    /**
     * Unique colours in first-use order, filled from the painting history only in PBN builds;
     * Brittofy builds one branch per entry, so an empty set means no branches.
     */
    private LinkedHashSet<Integer> lineColorSet;

    /**
     * BitmapOutput attached by the latest pressedNext, kept so a repeated press detaches the
     * previous one before adding a new one.
     */
    private BitmapOutput exportOutput;

    //Interface
    private FrameLayout filterImageFrame;

    public FilterApplierInfo.FilterApplierMenuType currentSelectedMenu;
    public FilterApplierInfo.FilterPresetType currentSelectedPreset;
    public int presetSelectedIndex;
    public int editSelectedIndex;

    public FilterChangeListener filterChangeListener = null;

    //Image Data
    private Bitmap normalBitmap;

    /**
     * Duotone pairs, each key mapped to its partner colour. The LinkedHashMap keeps insertion
     * order, so the key array and the value array line up by index.
     */
    private Map<Integer, Integer> duotoneColors;
    /**
     * Index of the duotone pair last used; it is advanced before each use and wraps at the map
     * size.
     */
    private int duotoneIndex;

    private LayoutInflater inflater;
    private ViewGroup container;

    /**
     * Set only when no ImageObject was given before the view was created; the observer in
     * onCreateView waits on it for the first non-null value.
     */
    public LiveData<ImageObject> imageObjectLiveData;

    /**
     * True from pressedNext until the saved export finishes; the touch listener and changePreset
     * both ignore input while it is set.
     */
    public boolean exportingImage = false;

    public FilterFragment3() {

    }

    /**
     * Adds the processing view to the frame and defers graph construction to the first layout
     * pass, because every filter's size comes from the screen endpoint, which needs the measured
     * square.
     */
    private void loadUI(){
        filterImageFrame = rootView.findViewById(R.id.filter_image_frame);

        // SafeClickListener with 2000 wraps the close button, and a click runs pressedNext rather
        // than leaving at once, so closing always exports the current look.
        rootView.findViewById(R.id.closeButton).setOnClickListener(new SafeClickListener(2000) {
            @Override
            public void onSafeClick(View v) {
                pressedNext();
            }
        });

        filterImageFrame.addView(imageProcessingView);
        imageProcessingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before anything else, because setLayoutParams below triggers another
                // layout pass that would otherwise build a second filter chain.
                imageProcessingView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // The square side is the smaller measured dimension, e.g. a 1080 by 1500 view
                // gives a 1080 by 1080 preview.
                int size = Math.min(imageProcessingView.getMeasuredHeight(), imageProcessingView.getMeasuredWidth());

                FrameLayout.LayoutParams rltLps =
                        new FrameLayout.LayoutParams(size, size);
                rltLps.gravity = Gravity.CENTER;

                // setupInitialFilters reads the screen's width and height for every filter, so the
                // forced size is set before it runs.
                screen.forceRenderSize(size, size);

                setupInitialFilters();

                pressedFilters();

                imageProcessingView.setLayoutParams(rltLps);
            }
        });


        // Uses the child fragment manager so the pager's page fragment is tied to this fragment's
        // lifecycle.
        TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager());

        ViewPager pager = rootView.findViewById(R.id.pager);
        pager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Initialize
        this.inflater = inflater;
        this.container = container;
        rootView = inflater.inflate(R.layout.fragment_filter3, container, false);

        // A caller can set imageObject before the fragment is shown; otherwise it is looked up by
        // the imageId argument. getValue can still be null if the LiveData has not loaded yet,
        // which the branch below handles.
        if ( imageObject == null ) {
            String id = getArguments().getString("imageId");
            imageObjectLiveData = Get.get(ContentManager.class).getImageObject(id, true);
            imageObject = imageObjectLiveData.getValue();
        }

        //Initialize
        destroyList = new ArrayList<>();
        lineColorSet = new LinkedHashSet<>();

        // Five duotone pairs. Because duotoneIndex starts at 0 and is incremented before use, the
        // first Duotone pick uses the second pair, cycling through indices 1, 2, 3, 4, 0.
        duotoneColors = new LinkedHashMap<>();
        duotoneColors.put(Color.parseColor("#580690"), Color.parseColor("#86f8d2"));
        duotoneColors.put(Color.parseColor("#252173"), Color.parseColor("#73d970"));
        duotoneColors.put(Color.parseColor("#9c0b0b"), Color.parseColor("#eff3a8"));
        duotoneColors.put(Color.parseColor("#120a54"), Color.parseColor("#f0bdaf"));
        duotoneColors.put(Color.parseColor("#9d0712"), Color.parseColor("#78ecb1"));
        duotoneIndex = 0;

        //ImageProcessingView
        imageProcessingView = new FastImageProcessingView(container.getContext());
        // The pipeline is attached to the view before any input is created, since the
        // ImageResourceInput constructors take the view.
        pipeline = new FastImageProcessingPipeline();
        imageProcessingView.setPipeline(pipeline);

        //ScreenEndpoint
        screen = new ScreenEndpoint(pipeline);

        if ( imageObject == null ) {
            // observe must be called on the main thread, hence the post. The observer is bound to
            // the view's lifecycle. setupView runs on the first non-null value, and the observer
            // then removes itself so setup runs only once.
            LifecycleOwner viewOwner = getViewLifecycleOwner();
            AppExecutors.getInstance().mainThread().execute(() -> {
                imageObjectLiveData.observe(viewOwner, new Observer<ImageObject>() {
                    @Override
                    public void onChanged(ImageObject imageObject) {
                        if(imageObject != null){
                            FilterFragment3.this.imageObject = imageObject;

                            setupView();

                            imageObjectLiveData.removeObserver(this);
                        }
                    }
                });
            });
        } else {
            // imageObject is already known, so setup runs synchronously; it only registers the
            // layout listener, so no filter is sized yet.
            setupView();
        }

        //ScreenEndpoint
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // First square render size from the display; the layout listener replaces it with the
        // measured view square before any filter is sized.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int size = Math.min(height, width);
        screen.forceRenderSize(size, size);

        AppState.getInstance().resetFilterValues();

        // Touch down shows the unfiltered painting and up or cancel restores the filtered one.
        // Returning true consumes every event, so the matching up or cancel also arrives here;
        // during export all touches are swallowed without effect.
        imageProcessingView.setOnTouchListener((v, event) -> {
            if (exportingImage) return true;
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    showOriginalPainting();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    showFilteredPainting();
                    break;
            }
            return true;
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Order matters: the preset list reads imageObject, the inputs must exist before being added
     * as roots, and loadUI adds the view whose layout pass builds filters on those inputs.
     */
    final void setupView(){

        setupPresetArray();

        setupImageToBeProcessed();

        currentSelectedMenu = FilterApplierInfo.FilterApplierMenuType.FILTERS_MENU;

        pipeline.addRootRenderer(imageIn);
        pipeline.addRootRenderer(imageInBorder);

        loadUI();

        FontUtil.setDefaultLayoutFont(rootView.getContext(), rootView);

    }

    /**
     * The list always has kNoPreset first, followed by a shuffled set. It holds nine base presets
     * (eight plus Crispy), Neon in PBN builds, and Pop Art and Brittofy only for eligible texture
     * images, so it has between 10 and 13 entries.
     */
    private void setupPresetArray() {
        //Create the preset array, including all the preset filters
        presetArray = new ArrayList<>();
        presetArray.add(new FilterApplierInfo(getActivity(), FilterApplierInfo.FilterPresetType.kPresetBlueEvening));
        presetArray.add(new FilterApplierInfo(getActivity(), FilterApplierInfo.FilterPresetType.kPresetDreamScene));
        presetArray.add(new FilterApplierInfo(getActivity(), FilterApplierInfo.FilterPresetType.kPresetVintage));
        presetArray.add(new FilterApplierInfo(getActivity(), FilterApplierInfo.FilterPresetType.kPresetDuotone));
        presetArray.add(new FilterApplierInfo(getActivity(), FilterApplierInfo.FilterPresetType.kPresetNanquin));
        presetArray.add(new FilterApplierInfo(getActivity(), FilterApplierInfo.FilterPresetType.kPresetRippled));
        presetArray.add(new FilterApplierInfo(getActivity(), FilterApplierInfo.FilterPresetType.kPresetBokeh));
        presetArray.add(new FilterApplierInfo(getActivity(), FilterApplierInfo.FilterPresetType.kPresetWatercolor));

        //Add option for filter pop
        if (AppInfo.isPBN()) {
            //Query the image history to check whether it only uses solid and regular colors
            History history = PaintingManager.getInstance().getHistory(imageObject.getImageID());
            // Walks the painting history to decide whether Brittofy may be offered.
            Iterator<UserAction> it = history.iterateMeaningfullHistory();
            boolean solidsAndRegularColors = true;

            while(it.hasNext()){
                UserAction action = it.next();
                // Any gradient or non-default brush clears the flag. Because the texture-type and
                // SDK checks sit inside the loop, they only act when the history yields at least
                // one action; an empty history keeps the flag true.
                if(imageObject.imageType == ImageType.ImageTypeTexture || action.getGradientTo() != UserAction.GradientType.NONE || action.getGradientFrom() != UserAction.GradientType.NONE || action.getBrushTo() != UserAction.BrushType.DEFAULT || action.getBrushFrom() != UserAction.BrushType.DEFAULT  || Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
                    solidsAndRegularColors = false;
                }
            }
            // Brittofy lays one pattern over each colour the painting uses.
            lineColorSet.addAll(history.getAllUsedColors());

            // Neon is offered for every PBN image, whatever the history holds.
            presetArray.add(new FilterApplierInfo(getActivity(), FilterApplierInfo.FilterPresetType.kPresetNeon));

            // Pop Art and Brittofy are offered only for texture images not created by the user,
            // and Brittofy also needs the flag computed above.
            if (!PaintingManager.getInstance().isUserCreated(imageObject.getImageID())) {
                if (imageObject.imageType == ImageType.ImageTypeTexture) {
                    presetArray.add(new FilterApplierInfo(getActivity(), FilterApplierInfo.FilterPresetType.kPresetPopArt));
                    if (solidsAndRegularColors) {
                        presetArray.add(new FilterApplierInfo(getActivity(), FilterApplierInfo.FilterPresetType.kPresetBrittofy));
                    }

                }
            }
        }

        // Crispy is always offered and joins the shuffle.
        presetArray.add(new FilterApplierInfo(getActivity(), FilterApplierInfo.FilterPresetType.kPresetCrispy));

        // A time-based seed gives a different order on each open; kNoPreset is inserted after
        // shuffling so it always stays at index 0.
        long seed = System.nanoTime();
        Collections.shuffle(presetArray, new Random(seed));

        presetArray.add(0, new FilterApplierInfo(getActivity(), FilterApplierInfo.FilterPresetType.kNoPreset));
    }

    /**
     * PBN images decode the saved version file for the colour input and take PaintingManager's
     * image bitmap as the line layer. Other images scale the white-backed blueprint to 850 by 850
     * without bitmap filtering and use that one bitmap for both inputs.
     */
    void setupImageToBeProcessed() {

        if(imageObject.isPBNImageType()){
            normalBitmap = BitmapFactory.decodeFile(PaintingManager.getInstance().getFileReference(imageObject.getVersionImgFileName(), false).getPath());
            imageIn = new ImageResourceInput(imageProcessingView, normalBitmap);

            //ImageInBorder
            Bitmap borderBitmap = PaintingManager.getInstance().getImageBitmap(imageObject.getImageID());
            imageInBorder = new ImageResourceInput(imageProcessingView, borderBitmap);
        } else {

                    normalBitmap = Bitmap.createScaledBitmap(Utils.whiteBGImage(imageObject.loadBlueprintImage()), 850, 850, false);
                    imageIn = new ImageResourceInput(imageProcessingView, normalBitmap);
                    imageInBorder = new ImageResourceInput(imageProcessingView, normalBitmap);
        }
    }

    /**
     * Builds the fixed graph once, just after the layout pass: painting input through nine colour
     * stages, line input through lineColorFilter, both joined in lineBlendFilter, then finish,
     * finishPreset and screenFilter to the screen. Each addTarget makes the callee's output an
     * input of the argument.
     */
    void setupInitialFilters(){
        int filterWidth = screen.getWidth();
        int filterHeight = screen.getHeight();

        //ImageInBorder goes to the line colour filter
        lineColorFilter = new GenericFilter();
        // The line layer enters the graph through lineColorFilter, which later becomes the second
        // input of lineBlendFilter.
        imageInBorder.addTarget(lineColorFilter);

        //ImageIn goes to Basic Color operations
        colorStartFilter = new GenericFilter();
        // Every node is forced to the screen square so all stages render at the preview size;
        // changePreset reads the same size for the nodes it creates.
        colorStartFilter.forceRenderSize(filterWidth, filterHeight);
        imageIn.addTarget(colorStartFilter);

        // Black vignette colour as RGB floats in the 0 to 1 range, centred at the middle of the
        // image.
        float vignetteColor[] = {0.0f, 0.0f, 0.0f};
        vignetteFilter = new VignetteFilter(new PointF(0.5f, 0.5f), vignetteColor, 1.0f, 1.0f);
        vignetteFilter.forceRenderSize(filterWidth, filterHeight);
        colorStartFilter.addTarget(vignetteFilter);

        brightnessFilter = new BrightnessFilter(0.0f);
        brightnessFilter.forceRenderSize(filterWidth, filterHeight);
        vignetteFilter.addTarget(brightnessFilter);

        saturationFilter = new SaturationFilter(1.0f);
        saturationFilter.forceRenderSize(filterWidth, filterHeight);
        brightnessFilter.addTarget(saturationFilter);

        vibranceFilter = new VibranceFilter(0.0f);
        vibranceFilter.forceRenderSize(filterWidth, filterHeight);
        saturationFilter.addTarget(vibranceFilter);

        temperatureFilter = new WhiteBalanceFilter(0.0f);
        temperatureFilter.forceRenderSize(filterWidth, filterHeight);
        vibranceFilter.addTarget(temperatureFilter);

        tiltShiftFilter = new TiltShiftFilter(0.0f, 0.4f, 0.6f, 0.2f);
        tiltShiftFilter.forceRenderSize(filterWidth, filterHeight);
        temperatureFilter.addTarget(tiltShiftFilter);

        contrastFilter = new ContrastFilter(1.0f);
        contrastFilter.forceRenderSize(filterWidth, filterHeight);
        tiltShiftFilter.addTarget(contrastFilter);

        colorEndFilter = new GenericFilter();
        colorEndFilter.forceRenderSize(filterWidth, filterHeight);
        contrastFilter.addTarget(colorEndFilter);

        lineBlendFilter = new NormalBlendFilter();
        lineBlendFilter.forceRenderSize(filterWidth, filterHeight);
        // lineBlendFilter receives two sources: the adjusted colours first, then the line layer.
        colorEndFilter.addTarget(lineBlendFilter);
        lineColorFilter.addTarget(lineBlendFilter);

        finishFilter = new GenericFilter();
        finishFilter.forceRenderSize(filterWidth, filterHeight);
        // finishFilter is the branch point that changePreset clears and rewires for each preset.
        lineBlendFilter.addTarget(finishFilter);

        finishPresetFilter = new GenericFilter();
        finishPresetFilter.forceRenderSize(filterWidth, filterHeight);
        // Starts with the no-preset wiring, where finish feeds finishPreset directly.
        finishFilter.addTarget(finishPresetFilter);

        screenFilter = new GenericFilter();
        screenFilter.forceRenderSize(filterWidth, filterHeight);
        // screenFilter fans out to the screen and, during export, to the BitmapOutput.
        finishPresetFilter.addTarget(screenFilter);

        screenFilter.addTarget(screen);

        // Rendering starts only after the whole chain is connected.
        pipeline.startRendering();
    }

    ///////

    private void pressedNext() {
        // Sets the export flag, attaches a fresh BitmapOutput to screenFilter and requests a
        // render.
        exportingImage = true;
        BitmapOutput output = new BitmapOutput(new BitmapOutput.BitmapOutputCallback() {
            // The first callback is discarded and only requests another render. Trace: press →
            // render → callback with 1 → processImage, counter 0 → next callback uses the bitmap.
            int maxProcessing = 1;

            @Override
            public void bitmapCreated(Bitmap bitmap) {
                if (maxProcessing > 0) {
                    processImage();
                    maxProcessing--;
                } else {
                    // A null frame ends the callback without broadcasting or navigating.
                    if (bitmap == null) {
                        return;
                    }

                    // BitmapLoader gives an 850-sized copy, which is what is broadcast and saved.
                    Bitmap resizedBitmap = BitmapLoader.resizeAndCropCenter(bitmap, 850);
                    MainActivity activity = (MainActivity) getActivity();

                    // sendBroadcastSync runs the receivers before returning, so they get the
                    // bitmap before it is recycled below.
                    LocalBroadcastManager.getInstance(rootView.getContext()).sendBroadcastSync(new Intent("updateCBNShareImage").putExtra("bitmap", resizedBitmap));

                    // When alternative flows are not considered, the result is only broadcast and
                    // the screen pops; nothing is saved and the listener is not notified.
                    if ( !AppInfo.shouldConsiderAlternativeFlows() ) {
                        navigateBack();
                        return;
                    }

                    PaintingManager pm = PaintingManager.getInstance();
                    // Writes the filtered file and invalidates Picasso's cache for it, so later
                    // loads of the thumbnail show the new image.
                    Picasso.get().invalidate(pm.createFileFromBitmapWithFilter(imageObject.getVersionImgFileName(), resizedBitmap));
                    // Recycled only after the synchronous broadcast and the file write have both
                    // used it.
                    resizedBitmap.recycle();

                    ColoringAnalytics.getInstance().clickedAddFilter(imageObject.getImageID());

                    exportingImage = false;

                    // With no activity, the export is saved but the listener is not called and no
                    // navigation happens.
                    if ( activity == null ) {
                        //Just stop
                        return;
                    }

                    if ( filterChangeListener != null ) {
                        filterChangeListener.onFilterChanged();
                    }

                    navigateBack();
                }
            }
        });

        // Detaches an earlier output so repeated presses leave only one BitmapOutput on
        // screenFilter.
        if (exportOutput != null) {
            screenFilter.removeTarget(exportOutput);
        }
        exportOutput = output;
        screenFilter.addTarget(output);

        processImage();
    }

    /**
     * Pops only while this fragment is still the current destination, so a late export callback
     * does not close another screen. The export callback runs on the render thread, so the pop is
     * posted to the main thread, where the NavController and its fragments change. Exceptions from
     * a missing or detached NavController are ignored.
     */
    private void navigateBack() {
        AppExecutors.getInstance().mainThread().execute(() -> {
            try {
                NavController navController = NavHostFragment.findNavController(this);
                if (navController.getCurrentDestination().getId() == R.id.filterFragment) {
                    navController.navigateUp();
                }
            } catch ( IllegalArgumentException e ) {
            } catch ( IllegalStateException ex ) {
            }
        });
    }

    /**
     * Only records the selected menu; nothing in this class rewires the graph in response.
     */
    public void pressedMenuButton(FilterApplierInfo.FilterApplierMenuType menuType) {
        currentSelectedMenu = menuType;
    }

    private void pressedFilters() {
        pressedMenuButton(FilterApplierInfo.FilterApplierMenuType.FILTERS_MENU);
    }

    /**
     * Rebuilds the preset part of the graph for the chosen preset and stores index in AppState.
     */
    public void changePreset(FilterApplierInfo.FilterPresetType selectedPreset, int index){
        // Ignored during export so the graph is not torn down while a frame is being captured.
        if (exportingImage) return;
        // Reselecting the stored index is a no-op, except for Duotone, Rippled and Brittofy, whose
        // output changes on every build through the next pair, random wavelengths or random
        // patterns, so reselecting gives a new variant.
        if(AppState.getInstance().getFilterPreset() == index && selectedPreset != FilterApplierInfo.FilterPresetType.kPresetDuotone && selectedPreset != FilterApplierInfo.FilterPresetType.kPresetRippled && selectedPreset != FilterApplierInfo.FilterPresetType.kPresetBrittofy) return;

        AppState.getInstance().setFilterPreset(index);

        //Remove all the previous presets stuff
        for (GLTextureOutputRenderer renderer : destroyList) {
            renderer.removeAllTargets();
            pipeline.addFilterToDestroy(renderer);
        }
        destroyList.clear();

        //Remove all the root renderers
        pipeline.removeAllRootRenderers();

        //Clean all Filters
        imageIn.removeAllTargets();
        // Restores the two base roots; presets with textures add theirs again below.
        pipeline.addRootRenderer(imageIn);
        pipeline.addRootRenderer(imageInBorder);

        // Clears the preset branch; every case below reconnects finishFilter to
        // finishPresetFilter, directly or through its own nodes.
        finishFilter.removeAllTargets();

        // Undoes Rippled and Pop Art, which hang extra targets off contrastFilter, and restores
        // its single link to colorEndFilter.
        contrastFilter.removeAllTargets();
        contrastFilter.addTarget(colorEndFilter);

        // Clears the colour-chain entry. Brittofy is the only case that leaves vignetteFilter
        // unlinked here, because it routes through pattern branches first.
        colorStartFilter.removeAllTargets();
        processImage();
        imageIn.addTarget(colorStartFilter);
        if(selectedPreset != FilterApplierInfo.FilterPresetType.kPresetBrittofy) {
            colorStartFilter.addTarget(vignetteFilter);
        }
        // Drops the extra targets Pop Art added and keeps lineColorFilter's link to
        // lineBlendFilter.
        lineColorFilter.removeAllTargets();
        lineColorFilter.addTarget(lineBlendFilter);

        // The ripple filters were already detached and queued through destroyList; nulling them
        // drops the fields.
        if(rippleFilter2 != null){
            rippleFilter2.removeAllTargets();
            rippleFilter2 = null;
            rippleFilter.removeAllTargets();
            rippleFilter = null;
        }

        if(imageInPresetTexture1 != null){
            imageInPresetTexture1.removeAllTargets();
            imageInPresetTexture1 = null;
        }
        if(imageInPresetTexture2 != null){
            imageInPresetTexture2.removeAllTargets();
            imageInPresetTexture2 = null;
        }
        if(imageInPresetTexture3 != null){
            imageInPresetTexture3.removeAllTargets();
            imageInPresetTexture3 = null;
        }
        if(imageInPresetTexture4 != null){
            imageInPresetTexture4.removeAllTargets();
            imageInPresetTexture4 = null;
        }
        if(imageInPresetTexture5 != null){
            imageInPresetTexture5.removeAllTargets();
            imageInPresetTexture5 = null;
        }

        // Resets the line input to a single target, removing the extra targets Rippled, Pop Art
        // and Neon attached.
        imageInBorder.removeAllTargets();
        imageInBorder.addTarget(lineColorFilter);

        if(finalBrittofyFilter != null){
            finalBrittofyFilter.removeAllTargets();
            finalBrittofyFilter = null;
        }
        if(imageInTexturePreset != null){
            imageInTexturePreset.removeAllTargets();
            imageInTexturePreset = null;
        }

        // Size for the nodes created below; several presets do not force it on their nodes.
        int filterWidth = screen.getWidth();
        int filterHeight = screen.getHeight();

        switch(selectedPreset){
            case kPresetBlueEvening:

                // Float: R, G, B, A
                int flattenColor = Color.parseColor("#290a59");
                int darkenColor = Color.parseColor("#fe7f06");
                // Colour channels become 0 to 1 floats in R, G, B, A order, e.g. a channel of 0x29
                // = 41 gives 41 / 255 ≈ 0.161.
                float[] flatten = {Color.red(flattenColor) / 255.0f, Color.green(flattenColor) / 255.0f, Color.blue(flattenColor) / 255.0f, Color.alpha(flattenColor) / 255.0f};
                float[] darken = {Color.red(darkenColor) / 255.0f, Color.green(darkenColor) / 255.0f, Color.blue(darkenColor) / 255.0f, Color.alpha(darkenColor) / 255.0f};

                FalseColourFilter falseColorFilter = new FalseColourFilter(flatten, darken);
                falseColorFilter.forceRenderSize(filterWidth, filterHeight);
                destroyList.add(falseColorFilter);
                // Blue Evening: a false-colour pass on finish, a soft-light blend of finish with
                // it, a 0.4 alpha blend of finish with that, then two tone curves from raw
                // resources into finishPreset.
                finishFilter.addTarget(falseColorFilter);

                //Duplicate filter
                SoftLightBlendFilter softlightFilter = new SoftLightBlendFilter();
                softlightFilter.forceRenderSize(filterWidth, filterHeight);
                destroyList.add(softlightFilter);
                finishFilter.addTarget(softlightFilter);
                falseColorFilter.addTarget(softlightFilter);

                //Lerp
                AlphaBlendFilter alphaColorFilter = new AlphaBlendFilter(0.4f);
                alphaColorFilter.forceRenderSize(filterWidth, filterHeight);
                destroyList.add(alphaColorFilter);
                finishFilter.addTarget(alphaColorFilter);
                softlightFilter.addTarget(alphaColorFilter);

                //Adjust T Curve
                InputStream streamBlue2 = getResources().openRawResource(R.raw.blue2);
                GPUImageToneCurveFilter tCurveFilterBlue2 = new GPUImageToneCurveFilter();
                tCurveFilterBlue2.setFromCurveFileInputStream(streamBlue2);
                tCurveFilterBlue2.forceRenderSize(filterWidth, filterHeight);
                destroyList.add(tCurveFilterBlue2);
                alphaColorFilter.addTarget(tCurveFilterBlue2);

                //Adjust T Curve
                InputStream streamBlue1 = getResources().openRawResource(R.raw.blue1);
                GPUImageToneCurveFilter tCurveFilterBlue1 = new GPUImageToneCurveFilter();
                tCurveFilterBlue1.setFromCurveFileInputStream(streamBlue1);
                tCurveFilterBlue1.forceRenderSize(filterWidth, filterHeight);
                destroyList.add(tCurveFilterBlue1);
                tCurveFilterBlue2.addTarget(tCurveFilterBlue1);

                tCurveFilterBlue1.addTarget(finishPresetFilter);

                break;
            case kPresetDreamScene:
                // Dream Scene: a linear chain from finish through saturation 0.5, a tone curve,
                // contrast 0.9 and exposure 0.3 into finishPreset.
                SaturationFilter saturationFilterDream = new SaturationFilter(0.5f);
                finishFilter.addTarget(saturationFilterDream);
                destroyList.add(saturationFilterDream);

                InputStream stream = getResources().openRawResource(R.raw.dream);
                GPUImageToneCurveFilter tCurveFilter = new GPUImageToneCurveFilter();
                tCurveFilter.setFromCurveFileInputStream(stream);
                saturationFilterDream.addTarget(tCurveFilter);
                destroyList.add(tCurveFilter);

                ContrastFilter contrastFilterDream = new ContrastFilter(0.9f);
                tCurveFilter.addTarget(contrastFilterDream);
                destroyList.add(contrastFilterDream);

                ExposureFilter exposureFilterDream = new ExposureFilter(0.3f);
                contrastFilterDream.addTarget(exposureFilterDream);
                destroyList.add(exposureFilterDream);

                exposureFilterDream.addTarget(finishPresetFilter);
                break;
            case kPresetVintage:
                float vignetteColorVintage[] = {0.54f, 0.07f, 0.07f};
                // Vintage: a coloured vignette with the constructor values 0 and 2, then a tone
                // curve.
                VignetteFilter vignetteFilterVintage = new VignetteFilter(new PointF(0.5f, 0.5f), vignetteColorVintage, 0.0f, 2.0f);
                destroyList.add(vignetteFilterVintage);

                finishFilter.addTarget(vignetteFilterVintage);

                InputStream streamVintage = getResources().openRawResource(R.raw.vintage);
                GPUImageToneCurveFilter tCurveFilterVintage = new GPUImageToneCurveFilter();
                tCurveFilterVintage.setFromCurveFileInputStream(streamVintage);
                destroyList.add(tCurveFilterVintage);

                vignetteFilterVintage.addTarget(tCurveFilterVintage);

                //Overlay the colour
                SolidColorGenerator colorGeneratorVintage = new SolidColorGenerator(0.58f, 0.435f, 0.40f, 0.78f);
                destroyList.add(colorGeneratorVintage);

                // The solid colour generator is linked after the curve so it renders with the
                // graph; the hue blend then combines the curve output with that colour.
                tCurveFilterVintage.addTarget(colorGeneratorVintage);

                HueBlendFilter hueFilterVintage = new HueBlendFilter();
                destroyList.add(hueFilterVintage);
                tCurveFilterVintage.addTarget(hueFilterVintage);
                colorGeneratorVintage.addTarget(hueFilterVintage);

                hueFilterVintage.addTarget(finishPresetFilter);
                break;
            case kPresetDuotone:
                // Advance then wrap: from 4 the index becomes 5, which equals the map size, so it
                // resets to 0 and the first pair is used.
                duotoneIndex++;
                if (duotoneColors.values().size() == duotoneIndex) duotoneIndex = 0;
                // Arrays built from keySet and values share the map's order, so the same index
                // yields a key and its own partner.
                Integer colorOne = (Integer) duotoneColors.keySet().toArray()[duotoneIndex];
                Integer colorTwo = (Integer) duotoneColors.values().toArray()[duotoneIndex];

                //Falsecolor filter, just take integers
                float[] flatten2 = {Color.red(colorOne) / 255.0f, Color.green(colorOne) / 255.0f, Color.blue(colorOne) / 255.0f, Color.alpha(colorOne) / 255.0f};
                float[] darken2 = {Color.red(colorTwo) / 255.0f, Color.green(colorTwo) / 255.0f, Color.blue(colorTwo) / 255.0f, Color.alpha(colorTwo) / 255.0f};

                FalseColourFilter falseColorFilter2 = new FalseColourFilter(flatten2, darken2);
                destroyList.add(falseColorFilter2);

                finishFilter.addTarget(falseColorFilter2);
                falseColorFilter2.addTarget(finishPresetFilter);

                break;
            case kPresetRippled:

                // Rippled keeps the preset branch empty and instead splices ripple passes earlier:
                // contrast → rippleFilter → colorEnd for colours, and line input → rippleFilter2 →
                // lineColorFilter for lines.
                finishFilter.addTarget(finishPresetFilter);

                contrastFilter.removeAllTargets();
                imageInBorder.removeTarget(lineColorFilter);

                // Random ranges: first wavelength 50 to 199, second 5 to 19, both amplitudes 20 to
                // 99, since nextInt(n) returns 0 to n − 1.
                int waveLength = 50 + new Random().nextInt(150);
                int waveLength2 = 5 + new Random().nextInt(15);
                int amplitude = 20 + new Random().nextInt(80);
                int amplitude2 = 20 + new Random().nextInt(80);

                rippleFilter = new RippleFilter(waveLength, 2.0f, amplitude);
                destroyList.add(rippleFilter);
                rippleFilter2 = new RippleFilter(waveLength2, 2.0f, amplitude2);
                destroyList.add(rippleFilter2);

                contrastFilter.addTarget(rippleFilter);
                imageInBorder.addTarget(rippleFilter2);

                rippleFilter.addTarget(colorEndFilter);
                rippleFilter2.addTarget(lineColorFilter);

                break;
            case kPresetBrittofy:
                // Brittofy keeps the preset branch empty and adds five pattern textures as roots,
                // then rebuilds the colour chain's entry.
                finishFilter.addTarget(finishPresetFilter);

                imageInPresetTexture1 = new ImageResourceInput(imageProcessingView, imageProcessingView.getContext(), R.drawable.britpattern1);
                destroyList.add(imageInPresetTexture1);
                imageInPresetTexture2 = new ImageResourceInput(imageProcessingView, imageProcessingView.getContext(), R.drawable.britpattern2);
                destroyList.add(imageInPresetTexture2);
                imageInPresetTexture3 = new ImageResourceInput(imageProcessingView, imageProcessingView.getContext(), R.drawable.britpattern3);
                destroyList.add(imageInPresetTexture3);
                imageInPresetTexture4 = new ImageResourceInput(imageProcessingView, imageProcessingView.getContext(), R.drawable.britpattern4);
                destroyList.add(imageInPresetTexture4);
                imageInPresetTexture5 = new ImageResourceInput(imageProcessingView, imageProcessingView.getContext(), R.drawable.britpattern5);
                destroyList.add(imageInPresetTexture5);

                pipeline.addRootRenderer(imageInPresetTexture1);
                pipeline.addRootRenderer(imageInPresetTexture2);
                pipeline.addRootRenderer(imageInPresetTexture3);
                pipeline.addRootRenderer(imageInPresetTexture4);
                pipeline.addRootRenderer(imageInPresetTexture5);

                // finalBrittofyFilter tracks the tail of the growing chain. While it still equals
                // colorStartFilter, the loop is on its first colour, so no blend is needed yet.
                finalBrittofyFilter = colorStartFilter;
                vignetteFilter.forceRenderSize(filterWidth, filterHeight);
                // For colours A, B and C the tail goes patternA → blend(patternA, patternB) →
                // blend(blend1, patternC). With an empty set the tail stays colorStartFilter, so
                // it links straight to the vignette.
                for(int color : lineColorSet){
                    ColorSubtractFilter colorSubtractFilter = new ColorSubtractFilter(Color.red(color) / 255.0f, Color.green(color) / 255.0f, Color.blue(color) / 255.0f);
                    colorSubtractFilter.forceRenderSize(filterWidth, filterHeight);

                    colorStartFilter.addTarget(colorSubtractFilter);
                    destroyList.add(colorSubtractFilter);

                    // Each colour gets a pattern filter with a random argument from 0 to 2, fed by
                    // the subtract pass and one random pattern texture.
                    PatternMultiplyFilter britPattern = new PatternMultiplyFilter(new Random().nextInt(3));
                    britPattern.forceRenderSize(filterWidth, filterHeight);
                    destroyList.add(britPattern);
                    colorSubtractFilter.addTarget(britPattern);

                    // Patterns are drawn independently, so one texture may feed several colours.
                    getRandomBrittoImage().addTarget(britPattern);

                    if(colorStartFilter != finalBrittofyFilter){
                        NormalBlendFilter normalBlendFilter = new NormalBlendFilter();
                        normalBlendFilter.forceRenderSize(filterWidth, filterHeight);
                        destroyList.add(normalBlendFilter);
                        finalBrittofyFilter.addTarget(normalBlendFilter);
                        britPattern.addTarget(normalBlendFilter);
                        finalBrittofyFilter = normalBlendFilter;
                    } else {
                        finalBrittofyFilter = britPattern;
                    }
                }
                // The chain's tail re-enters the fixed colour chain at the vignette, so all later
                // adjustments still apply; the field is then cleared because it is only needed
                // during the build.
                finalBrittofyFilter.addTarget(vignetteFilter);
                finalBrittofyFilter = null;
                break;
            case kPresetNanquin:
                // Nanquin: saturation 0, brightness 0.12 and contrast 0.8, two median passes, a
                // tone curve, then a multiply blend with the paper texture root.
                SaturationFilter saturationFilterNanquin = new SaturationFilter(0.0f);
                destroyList.add(saturationFilterNanquin);

                finishFilter.addTarget(saturationFilterNanquin);

                //Adjust brightness and contrast
                BrightnessFilter brightnessFilterNanquin = new BrightnessFilter(0.12f);
                destroyList.add(brightnessFilterNanquin);

                saturationFilterNanquin.addTarget(brightnessFilterNanquin);

                ContrastFilter contrastFilterNanquin = new ContrastFilter(0.8f);
                destroyList.add(contrastFilterNanquin);

                brightnessFilterNanquin.addTarget(contrastFilterNanquin);

                // First pass median filter
                MedianFilter medianFilterNanquin = new MedianFilter();
                destroyList.add(medianFilterNanquin);

                contrastFilterNanquin.addTarget(medianFilterNanquin);

                // Second pass median filter
                MedianFilter medianFilterNanquin2 = new MedianFilter();
                destroyList.add(medianFilterNanquin2);

                medianFilterNanquin.addTarget(medianFilterNanquin2);

                InputStream streamN = getResources().openRawResource(R.raw.nanquim);
                GPUImageToneCurveFilter tCurveFilterN = new GPUImageToneCurveFilter();
                tCurveFilterN.setFromCurveFileInputStream(streamN);
                destroyList.add(tCurveFilterN);

                medianFilterNanquin2.addTarget(tCurveFilterN);

                //Texture
                imageInTexturePreset = new ImageResourceInput(imageProcessingView, imageProcessingView.getContext(), R.drawable.watercolorpaper_texture);
                destroyList.add(imageInTexturePreset);
                pipeline.addRootRenderer(imageInTexturePreset);

                MultiplyBlendFilter multiplyBlendFilter = new MultiplyBlendFilter();
                destroyList.add(multiplyBlendFilter);

                tCurveFilterN.addTarget(multiplyBlendFilter);
                imageInTexturePreset.addTarget(multiplyBlendFilter);

                multiplyBlendFilter.addTarget(finishPresetFilter);
                break;
            case kPresetPopArt:
                // Pop Art: a halftone taken from contrastFilter, before the line blend, is
                // multiplied with finish, alpha-blended at 0.2 with finish, then saturated to
                // 1.25.
                HalftoneFilter halftoneFilter = new HalftoneFilter(0.03f, 1.0f);
                destroyList.add(halftoneFilter);
                contrastFilter.addTarget(halftoneFilter);

                MultiplyBlendFilter multiplyFilterBlend = new MultiplyBlendFilter();
                destroyList.add(multiplyFilterBlend);
                finishFilter.addTarget(multiplyFilterBlend);

                halftoneFilter.addTarget(multiplyFilterBlend);

                AlphaBlendFilter alphaFilter = new AlphaBlendFilter(0.2f);
                destroyList.add(alphaFilter);

                finishFilter.addTarget(alphaFilter);

                multiplyFilterBlend.addTarget(alphaFilter);

                SaturationFilter saturationFilterPopArt = new SaturationFilter(1.25f);
                destroyList.add(saturationFilterPopArt);
                alphaFilter.addTarget(saturationFilterPopArt);

                ColorChangeFilter colorChangeFilter = new ColorChangeFilter(1.0f, 1.0f, 1.0f, 1.0f);
                destroyList.add(colorChangeFilter);
                // The line layer goes through a colour change and a crop fixed at 850 pixels. The
                // 0.002 offset shifts it by 0.002 × 850 = 1.7 pixels before it is laid over the
                // saturated result.
                imageInBorder.addTarget(colorChangeFilter);

                CropFilter cropFilter = new CropFilter(0.002f, 0.002f, 1.002f, 1.002f);
                destroyList.add(cropFilter);
                cropFilter.setRenderSize(850, 850);
                colorChangeFilter.addTarget(cropFilter);

                NormalBlendFilter blendFilter = new NormalBlendFilter();
                destroyList.add(blendFilter);
                saturationFilterPopArt.addTarget(blendFilter);
                cropFilter.addTarget(blendFilter);

                NormalBlendFilter blendFilter2 = new NormalBlendFilter();
                destroyList.add(blendFilter2);
                blendFilter.addTarget(blendFilter2);
                // lineColorFilter is blended on top last, so the original lines sit above
                // everything.
                lineColorFilter.addTarget(blendFilter2);

                blendFilter2.addTarget(finishPresetFilter);
                break;
            case kPresetCrispy:
                // Crispy: a noise pass fed by finish is pushed by contrast 4 and multiplied with a
                // 1% inset crop of finish. The product is lightened against finish and overlaid
                // with a second noise pass, and the overlay result is alpha-blended at 0.5 with
                // the lightened image.
                PerlinNoiseFilter perlinFilter = new PerlinNoiseFilter(600.0f);
                destroyList.add(perlinFilter);
                finishFilter.addTarget(perlinFilter);

                ContrastFilter contrastFilterCrispy = new ContrastFilter(4.0f);
                destroyList.add(contrastFilterCrispy);
                perlinFilter.addTarget(contrastFilterCrispy);

                // Keeps 0.01 to 0.99 of each axis, i.e. 98% of the frame scaled back up, e.g. 850
                // source pixels shrink to 833.
                CropFilter cropFilterCrispy = new CropFilter(0.01f, 0.01f, 0.99f, 0.99f);
                destroyList.add(cropFilterCrispy);
                finishFilter.addTarget(cropFilterCrispy);

                MultiplyBlendFilter multiplyFilterCrispy = new MultiplyBlendFilter();
                destroyList.add(multiplyFilterCrispy);
                cropFilterCrispy.addTarget(multiplyFilterCrispy);
                contrastFilterCrispy.addTarget(multiplyFilterCrispy);

                LightenBlendFilter lightenFilterCrispy = new LightenBlendFilter();
                destroyList.add(lightenFilterCrispy);
                finishFilter.addTarget(lightenFilterCrispy);
                multiplyFilterCrispy.addTarget(lightenFilterCrispy);

                PerlinNoiseFilter perlinFilterCrispy = new PerlinNoiseFilter(850.0f);
                destroyList.add(perlinFilterCrispy);
                lightenFilterCrispy.addTarget(perlinFilterCrispy);

                OverlayBlendFilter overlayFilterCrispy = new OverlayBlendFilter();
                destroyList.add(overlayFilterCrispy);
                lightenFilterCrispy.addTarget(overlayFilterCrispy);
                perlinFilterCrispy.addTarget(overlayFilterCrispy);

                AlphaBlendFilter alphaFilterCrispy = new AlphaBlendFilter(0.5f);
                destroyList.add(alphaFilterCrispy);
                lightenFilterCrispy.addTarget(alphaFilterCrispy);
                overlayFilterCrispy.addTarget(alphaFilterCrispy);

                alphaFilterCrispy.addTarget(finishPresetFilter);
                break;
            case kPresetBokeh:

                // Bokeh: five textures as roots. finish is blurred and masked by texture 1, then
                // alpha-blended at 0.8 with finish.
                imageInPresetTexture1 = new ImageResourceInput(imageProcessingView, imageProcessingView.getContext(), R.drawable.bokeh_texture1);
                destroyList.add(imageInPresetTexture1);
                imageInPresetTexture2 = new ImageResourceInput(imageProcessingView, imageProcessingView.getContext(), R.drawable.bokeh_texture2);
                destroyList.add(imageInPresetTexture2);
                imageInPresetTexture3 = new ImageResourceInput(imageProcessingView, imageProcessingView.getContext(), R.drawable.bokeh_texture3);
                destroyList.add(imageInPresetTexture3);
                imageInPresetTexture4 = new ImageResourceInput(imageProcessingView, imageProcessingView.getContext(), R.drawable.bokeh_texture4);
                destroyList.add(imageInPresetTexture4);
                imageInPresetTexture5 = new ImageResourceInput(imageProcessingView, imageProcessingView.getContext(), R.drawable.bokeh_texture5);
                destroyList.add(imageInPresetTexture5);

                pipeline.addRootRenderer(imageInPresetTexture1);
                pipeline.addRootRenderer(imageInPresetTexture2);
                pipeline.addRootRenderer(imageInPresetTexture3);
                pipeline.addRootRenderer(imageInPresetTexture4);
                pipeline.addRootRenderer(imageInPresetTexture5);

                GaussianBlurFilter gaussianFilterBokeh = new GaussianBlurFilter(2.0f);
                destroyList.add(gaussianFilterBokeh);
                finishFilter.addTarget(gaussianFilterBokeh);

                MaskAlphaFilter maskFilterBokeh = new MaskAlphaFilter();
                destroyList.add(maskFilterBokeh);
                gaussianFilterBokeh.addTarget(maskFilterBokeh);
                imageInPresetTexture1.addTarget(maskFilterBokeh);

                AlphaBlendFilter alphaFilterBokeh1 = new AlphaBlendFilter(0.8f);
                destroyList.add(alphaFilterBokeh1);
                finishFilter.addTarget(alphaFilterBokeh1);
                maskFilterBokeh.addTarget(alphaFilterBokeh1);

                // Textures 2 to 5 are each screen-blended on in turn, then saturation 1.3 and
                // brightness 0.1 are applied before finishPreset.
                ScreenBlendFilter screenFilterBokeh1 = new ScreenBlendFilter();
                destroyList.add(screenFilterBokeh1);
                alphaFilterBokeh1.addTarget(screenFilterBokeh1);
                imageInPresetTexture2.addTarget(screenFilterBokeh1);

                ScreenBlendFilter screenFilterBokeh2 = new ScreenBlendFilter();
                destroyList.add(screenFilterBokeh2);
                screenFilterBokeh1.addTarget(screenFilterBokeh2);
                imageInPresetTexture3.addTarget(screenFilterBokeh2);

                ScreenBlendFilter screenFilterBokeh3 = new ScreenBlendFilter();
                destroyList.add(screenFilterBokeh3);
                screenFilterBokeh2.addTarget(screenFilterBokeh3);
                imageInPresetTexture4.addTarget(screenFilterBokeh3);

                ScreenBlendFilter screenFilterBokeh4 = new ScreenBlendFilter();
                destroyList.add(screenFilterBokeh4);
                screenFilterBokeh3.addTarget(screenFilterBokeh4);
                imageInPresetTexture5.addTarget(screenFilterBokeh4);

                SaturationFilter saturationFilterBokeh = new SaturationFilter(1.3f);
                destroyList.add(saturationFilterBokeh);
                screenFilterBokeh4.addTarget(saturationFilterBokeh);

                BrightnessFilter brightnessFilterBokeh = new BrightnessFilter(0.1f);
                destroyList.add(brightnessFilterBokeh);
                saturationFilterBokeh.addTarget(brightnessFilterBokeh);

                brightnessFilterBokeh.addTarget(finishPresetFilter);

                break;
            case kPresetWatercolor:

                // Watercolor: one texture root. A blur of finish is alpha-blended at 0.8 with
                // finish, then screened with finish and blended at 0.76.
                imageInPresetTexture1 = new ImageResourceInput(imageProcessingView, imageProcessingView.getContext(), R.drawable.watercolor_texture);
                destroyList.add(imageInPresetTexture1);
                pipeline.addRootRenderer(imageInPresetTexture1);

                GaussianBlurFilter gaussianFilterWater = new GaussianBlurFilter(2.0f);
                destroyList.add(gaussianFilterWater);
                finishFilter.addTarget(gaussianFilterWater);

                AlphaBlendFilter alphaFilterWater = new AlphaBlendFilter(0.8f);
                destroyList.add(alphaFilterWater);
                finishFilter.addTarget(alphaFilterWater);
                gaussianFilterWater.addTarget(alphaFilterWater);

                ScreenBlendFilter screenFilterWater = new ScreenBlendFilter();
                destroyList.add(screenFilterWater);
                alphaFilterWater.addTarget(screenFilterWater);
                finishFilter.addTarget(screenFilterWater);

                AlphaBlendFilter alphaFilterWater2 = new AlphaBlendFilter(0.76f);
                destroyList.add(alphaFilterWater2);
                alphaFilterWater.addTarget(alphaFilterWater2);
                screenFilterWater.addTarget(alphaFilterWater2);

                // The 0.8 result is masked by the watercolor texture, multiplied with the 0.76
                // result, and blended at 0.5 with it into finishPreset.
                MaskFilter maskFilterWater = new MaskFilter();
                destroyList.add(maskFilterWater);
                alphaFilterWater.addTarget(maskFilterWater);
                imageInPresetTexture1.addTarget(maskFilterWater);

                MultiplyBlendFilter multiplyFilterWater = new MultiplyBlendFilter();
                destroyList.add(multiplyFilterWater);
                alphaFilterWater2.addTarget(multiplyFilterWater);
                maskFilterWater.addTarget(multiplyFilterWater);

                AlphaBlendFilter alphaFilterWater3 = new AlphaBlendFilter(0.5f);
                destroyList.add(alphaFilterWater3);
                alphaFilterWater2.addTarget(alphaFilterWater3);
                multiplyFilterWater.addTarget(alphaFilterWater3);

                alphaFilterWater3.addTarget(finishPresetFilter);
                break;
            case kPresetNeon:
                // Neon glow: finish is blurred at 10, 10 and 5, then multiplied with a solid grey
                // of 70 / 255 ≈ 0.275 per channel.
                GaussianBlurFilter gaussianFilterBrightGlow = new GaussianBlurFilter(10.0f);
                destroyList.add(gaussianFilterBrightGlow);
                finishFilter.addTarget(gaussianFilterBrightGlow);

                GaussianBlurFilter gaussianFilterMedianGlow = new GaussianBlurFilter(10.0f);
                destroyList.add(gaussianFilterMedianGlow);
                gaussianFilterBrightGlow.addTarget(gaussianFilterMedianGlow);

                GaussianBlurFilter gaussianFilterDarkGlow = new GaussianBlurFilter(5.0f);
                destroyList.add(gaussianFilterDarkGlow);
                gaussianFilterMedianGlow.addTarget(gaussianFilterDarkGlow);

                SolidColorGenerator colorGeneratorNeon = new SolidColorGenerator(70 / 255.0f, 70 / 255.0f, 70 / 255.0f, 1.0f);
                destroyList.add(colorGeneratorNeon);
                gaussianFilterDarkGlow.addTarget(colorGeneratorNeon);

                MultiplyBlendFilter multiplyFilterNeon = new MultiplyBlendFilter();
                destroyList.add(multiplyFilterNeon);
                colorGeneratorNeon.addTarget(multiplyFilterNeon);
                gaussianFilterDarkGlow.addTarget(multiplyFilterNeon);

                RGBDilationFilter dilFilterNeon = new RGBDilationFilter();
                destroyList.add(dilFilterNeon);
                // The line layer is dilated eight times in series, laid onto solid white and
                // inverted, giving the mask that cuts the dark glow.
                imageInBorder.addTarget(dilFilterNeon);

                RGBDilationFilter dilFilterNeon2 = new RGBDilationFilter();
                destroyList.add(dilFilterNeon2);
                dilFilterNeon.addTarget(dilFilterNeon2);

                RGBDilationFilter dilFilterNeon3 = new RGBDilationFilter();
                destroyList.add(dilFilterNeon3);
                dilFilterNeon2.addTarget(dilFilterNeon3);

                RGBDilationFilter dilFilterNeon4 = new RGBDilationFilter();
                destroyList.add(dilFilterNeon4);
                dilFilterNeon3.addTarget(dilFilterNeon4);

                RGBDilationFilter dilFilterNeon5 = new RGBDilationFilter();
                destroyList.add(dilFilterNeon5);
                dilFilterNeon4.addTarget(dilFilterNeon5);

                RGBDilationFilter dilFilterNeon6 = new RGBDilationFilter();
                destroyList.add(dilFilterNeon6);
                dilFilterNeon5.addTarget(dilFilterNeon6);

                RGBDilationFilter dilFilterNeon7 = new RGBDilationFilter();
                destroyList.add(dilFilterNeon7);
                dilFilterNeon6.addTarget(dilFilterNeon7);

                RGBDilationFilter dilFilterNeon8 = new RGBDilationFilter();
                destroyList.add(dilFilterNeon8);
                dilFilterNeon7.addTarget(dilFilterNeon8);

                SolidColorGenerator colorGeneratorNeon2 = new SolidColorGenerator(1.0f, 1.0f, 1.0f, 1.0f);
                destroyList.add(colorGeneratorNeon2);
                imageInBorder.addTarget(colorGeneratorNeon2);

                NormalBlendFilter normalFilterNeon = new NormalBlendFilter();
                destroyList.add(normalFilterNeon);
                colorGeneratorNeon2.addTarget(normalFilterNeon);
                dilFilterNeon8.addTarget(normalFilterNeon);

                ColourInvertFilter invertFilterNeon = new ColourInvertFilter();
                destroyList.add(invertFilterNeon);
                normalFilterNeon.addTarget(invertFilterNeon);

                MaskFilter maskFilterNeon = new MaskFilter();
                destroyList.add(maskFilterNeon);
                gaussianFilterDarkGlow.addTarget(maskFilterNeon);
                invertFilterNeon.addTarget(maskFilterNeon);

                // The masked glow is softened by three blurs at 2 and three at 1.
                GaussianBlurFilter gaussianFilterDarkGlow2 = new GaussianBlurFilter(2.0f);
                destroyList.add(gaussianFilterDarkGlow2);
                maskFilterNeon.addTarget(gaussianFilterDarkGlow2);

                GaussianBlurFilter gaussianFilterDarkGlow3 = new GaussianBlurFilter(2.0f);
                destroyList.add(gaussianFilterDarkGlow3);
                gaussianFilterDarkGlow2.addTarget(gaussianFilterDarkGlow3);

                GaussianBlurFilter gaussianFilterDarkGlow4 = new GaussianBlurFilter(2.0f);
                destroyList.add(gaussianFilterDarkGlow4);
                gaussianFilterDarkGlow3.addTarget(gaussianFilterDarkGlow4);

                GaussianBlurFilter gaussianFilterMedianGlow2 = new GaussianBlurFilter(1.0f);
                destroyList.add(gaussianFilterMedianGlow2);
                gaussianFilterDarkGlow4.addTarget(gaussianFilterMedianGlow2);

                GaussianBlurFilter gaussianFilterMedianGlow3 = new GaussianBlurFilter(1.0f);
                destroyList.add(gaussianFilterMedianGlow3);
                gaussianFilterMedianGlow2.addTarget(gaussianFilterMedianGlow3);

                GaussianBlurFilter gaussianFilterMedianGlow4 = new GaussianBlurFilter(1.0f);
                destroyList.add(gaussianFilterMedianGlow4);
                gaussianFilterMedianGlow3.addTarget(gaussianFilterMedianGlow4);

                AlphaBlendFilter alphaFilterNeon = new AlphaBlendFilter(0.15f);
                destroyList.add(alphaFilterNeon);
                multiplyFilterNeon.addTarget(alphaFilterNeon);
                gaussianFilterMedianGlow4.addTarget(alphaFilterNeon);

                // A ninth, single dilation of the lines masks the dark glow by alpha, and the
                // result is blended over the grey-multiplied glow.
                RGBDilationFilter dilFilterNeon9 = new RGBDilationFilter();
                destroyList.add(dilFilterNeon9);
                imageInBorder.addTarget(dilFilterNeon9);

                MaskAlphaFilter maskAlphaFilterNeon = new MaskAlphaFilter();
                destroyList.add(maskAlphaFilterNeon);
                gaussianFilterDarkGlow.addTarget(maskAlphaFilterNeon);
                dilFilterNeon9.addTarget(maskAlphaFilterNeon);

                //Slightly shifted copy of the line art
                TransformFilter transFilterNeon = new TransformFilter(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.006722689f, 0.0f, 0.0f, 1.0f}, false,false);
                destroyList.add(transFilterNeon);
                // The shifted line copy renders at a fixed 850 by 850 instead of the screen size,
                // then is put over white and blurred at 3.
                transFilterNeon.setRenderSize(850, 850);
                imageInBorder.addTarget(transFilterNeon);

                NormalBlendFilter normalFilterNeon2 = new NormalBlendFilter();
                destroyList.add(normalFilterNeon2);
                colorGeneratorNeon2.addTarget(normalFilterNeon2);
                transFilterNeon.addTarget(normalFilterNeon2);

                GaussianBlurFilter gaussianBlurLine = new GaussianBlurFilter(3.0f);
                destroyList.add(gaussianBlurLine);
                normalFilterNeon2.addTarget(gaussianBlurLine);

                NormalBlendFilter normalFilterNeon3 = new NormalBlendFilter();
                destroyList.add(normalFilterNeon3);
                multiplyFilterNeon.addTarget(normalFilterNeon3);

                //Mask the final neon
                maskAlphaFilterNeon.addTarget(normalFilterNeon3);

                // A darken blend of the masked neon and the blurred shifted lines is the Neon
                // result.
                DarkenBlendFilter darkenFilter = new DarkenBlendFilter();
                destroyList.add(darkenFilter);
                normalFilterNeon3.addTarget(darkenFilter);
                gaussianBlurLine.addTarget(darkenFilter);

                darkenFilter.addTarget(finishPresetFilter);
                break;
            // kNoPreset and any preset without a case pass finish straight to finishPreset.
            default:
                //kNoPreset
                //Renderize directo
                finishFilter.addTarget(finishPresetFilter);
                break;
        }

        // One render after rewiring, so the new preset shows without waiting for another trigger.
        processImage();
    }

    /**
     * Picks one of the five texture slots with equal odds; it is valid only after the Brittofy
     * case has filled all five.
     */
    private ImageResourceInput getRandomBrittoImage() {
        switch (new Random().nextInt(5)){
            case 0:
                return imageInPresetTexture1;
            case 1:
                return imageInPresetTexture2;
            case 2:
                return imageInPresetTexture3;
            case 3:
                return imageInPresetTexture4;
            case 4:
            default:
                return imageInPresetTexture5;
        }
    }


    private void processImage() {
        // Asks the view for one render of the current graph; the export callback and every
        // rewiring rely on it.
        imageProcessingView.requestRender();
    }

    //// SHOW_ORIGINAL

    private void showOriginalPainting(){
        // Blends the raw painting input with the line layer and moves the screen onto that blend,
        // bypassing all adjustments and presets. The screen is attached to the blend before being
        // removed from screenFilter.
        beforeAfterBlend = new NormalBlendFilter();
        imageIn.addTarget(beforeAfterBlend);
        imageInBorder.addTarget(beforeAfterBlend);

        beforeAfterBlend.addTarget(screen);
        screenFilter.removeTarget(screen);

        processImage();
    }

   private void showFilteredPainting() {
        // Detaches the comparison blend from both inputs and the screen, then queues it for
        // destruction; the screen goes back onto screenFilter.
        beforeAfterBlend.removeAllTargets();
        imageIn.removeTarget(beforeAfterBlend);
        imageInBorder.removeTarget(beforeAfterBlend);

        pipeline.addFilterToDestroy(beforeAfterBlend);

        screenFilter.addTarget(screen);

        processImage();
    }
}
