/*
 * Turns a live camera preview, or an image picked and cropped from the gallery, into a
 * color-by-number picture. A GPU filter graph blends a toon-smoothed image with thresholded sketch
 * outlines, and that blend is what the screen shows. startCamera builds the graph once the first
 * layout and the camera permission allow it. Taking a photo freezes the preview, and picking an
 * image swaps the graph's root renderer. clickedUse then captures the toon frame and renders it at
 * rising luminance thresholds, building the list imageFloods step by step. ThresholdFlood turns
 * those layers into fill regions, while the blended frame becomes the line art. goToPainting
 * groups the regions by color and hands everything to ContentManager before navigating to
 * painting. currentState, the capture sizes and the threshold counters are shared across these
 * callbacks, and resetImportVariables returns them to their start values.
 */
package com.oblalio.colorbynumberandroid.Import;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.Parameters.ImportCreationParametersPBN;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.Menu.TabController.BottomNavigationController;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.SharedViewModel;
import com.oblalio.colorbynumberandroid.Subscription.IPController;
import com.oblalio.colorbynumberandroid.Utils.BitmapLoader;
import com.oblalio.colorbynumberandroid.View.DynamicSquareFrameLayout;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.filter.blend.NormalBlendFilter;
import project.android.imageprocessing.filter.colour.LuminanceThresholdFilter;
import project.android.imageprocessing.filter.colour.SaturationFilter;
import project.android.imageprocessing.filter.effect.SmoothToonFilter;
import project.android.imageprocessing.filter.effect.ThresholdSketchFilter;
import project.android.imageprocessing.input.CameraPreviewInput;
import project.android.imageprocessing.input.ImageResourceInput;
import project.android.imageprocessing.output.BitmapOutput;
import project.android.imageprocessing.output.ScreenEndpoint;

public class ImportFragment extends TabPageFragment implements SharedViewModel.PermissionRequestListener {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_REQUEST_CAMERA = 256;
    private ScreenEndpoint screen;
    private View rootView;
    //Camera
    private CameraPreviewInput cameraInput;
    private ImageResourceInput imageFromPickerInput;
    private FrameLayout cameraLayout;
    DynamicSquareFrameLayout cameraHolder;
    private boolean choosePicture = false;
    private FastImageProcessingView view;
    private View cameraButtonsHolder;
    private View useButtonsHolder;
    private FastImageProcessingPipeline pipeline;
    /**
     * Receives the sketch filter's output and feeds normalBlendFilter2, alongside the toon filter,
     * as the outline layer.
     */
    private WhiteToTransparencyFilter bordersFilter;
    /**
     * Temporary capture target attached to endFloodsFilter during an import; kept as a field so
     * its own callback can detach it.
     */
    private BitmapOutput output;
    /**
     * Temporary capture target attached to normalBlendFilter2 to grab the line art; detached by
     * its own callback.
     */
    private BitmapOutput bordersOutput;
    private NormalBlendFilter normalBlendFilter2;
    /**
     * Toon filter that is the source of the fill capture; clickedRestart checks whether the camera
     * still targets it to tell which input is live.
     */
    private SmoothToonFilter endFloodsFilter;
    private ThresholdSketchFilter sketchFilter;
    private int currentCameraId;
    /**
     * Kept so that, when the view is rebuilt in GALLERY_IMAGE state, the layout listener can apply
     * the same picked image again.
     */
    private Bitmap pickedBitmap;
    Bitmap original;
    /**
     * Threshold layers collected across processThreshhold passes, in order of rising threshold;
     * replaced with a fresh list by resetImportVariables.
     */
    ArrayList<Bitmap> imageFloods = new ArrayList<Bitmap>();

    /**
     * -100 is the "not measured yet" marker; processImageFloodsLite fills these three fields on
     * the first capture and resetImportVariables restores the marker.
     */
    int imageWidth = -100;
    float aspectRatio = -100;
    int imageHeight = -100;

    /**
     * currentStep is the luminance threshold of the next pass and grows by stepSize until it
     * reaches 1; stepSize is re-read from remote config before each import.
     */
    float currentStep = 0;
    float stepSize = 0.2f;

    private State currentState;

    /**
     * CAMERA is the live preview, CAMERA_IMAGE a frame frozen by the shutter button, and
     * GALLERY_IMAGE a picked image feeding the graph.
     */
    enum State {
        CAMERA, GALLERY_IMAGE, CAMERA_IMAGE
    }

    /**
     * Builds the fragment with an empty arguments bundle.
     */
    public static ImportFragment newInstance() {
        ImportFragment fragment = new ImportFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh creation starts in CAMERA; when restored from saved state the field keeps
        // whatever it holds.
        if (savedInstanceState == null) {
            currentState = State.CAMERA;

        }
    }

    /**
     * Inflates the layout, wires the buttons, and creates the GL view, pipeline and screen
     * endpoint. Starting the camera waits for the first global layout, because startCamera sizes
     * everything from cameraLayout's measured width, which is not known before layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_import, container, false);

        cameraLayout = rootView.findViewById(R.id.cameraLayout);

        rootView.findViewById(R.id.take_photo).setOnClickListener(view -> {
            clickedPhoto();
        });

        rootView.findViewById(R.id.switch_camera).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (cameraInput != null && cameraInput.camera != null) {
                    try {
                        // Toggles between ids 0 and 1 so that clickedUse can report id 1 as the
                        // front camera.
                        currentCameraId = currentCameraId == 0 ? 1 : 0;
                        cameraInput.switchCamera();
                    } catch (Exception err) {
                        Log.e("CAMERROR", err.getMessage());
                    }
                }
            }
        });

        // The listener resolves the fragment only at click time and does nothing if it is gone.
        WeakReference<Fragment> weakSelf = new WeakReference<>(this);
        // When remote config turns off camera-roll import, the button is hidden and no picker can
        // be started.
        if(ColoringRemoteConfig.getInstance().getImportFromCameraRollEnabled()) {
            rootView.findViewById(R.id.open_camera_roll).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    ColoringAnalytics.getInstance().pressedImportImage();
                    Fragment strongSelf = weakSelf.get();

                    if (strongSelf == null) {
                        return;
                    }
                    // The picker result comes back through onActivityResult with
                    // Crop.REQUEST_PICK.
                    Crop.pickImage(requireContext(), strongSelf);
                }
            });
        } else{
            rootView.findViewById(R.id.open_camera_roll).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.retake_button).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                clickedRestart();
            }
        });

        rootView.findViewById(R.id.use_button).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                clickedUse();
            }
        });

        cameraButtonsHolder = rootView.findViewById(R.id.camera_button_holder);

        useButtonsHolder = rootView.findViewById(R.id.use_button_holder);
        // The use/retake buttons stay hidden until a frame is frozen or an image is picked.
        useButtonsHolder.setVisibility(View.GONE);


        //Shader Stuff
        view = new FastImageProcessingView(rootView.getContext());
        // The screen endpoint is created here but only attached to the filter graph in
        // startCamera.
        pipeline = new FastImageProcessingPipeline();
        view.setPipeline(pipeline);
        screen = new ScreenEndpoint(pipeline);


        cameraLayout.addView(view);

        // The listener removes itself so the camera starts once per view. Below API 23 permissions
        // are granted at install, so no check is made. The state is read before startCamera
        // because startCamera sets it to CAMERA. A previously picked image is then re-applied in a
        // post, after this layout pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Ensure you call it only once
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasPermissionForCamera()) {
                    State state = currentState;
                    startCamera();
                    if (state == State.GALLERY_IMAGE) {
                        if (pickedBitmap != null) {
                            rootView.post(() -> {
                                pickedImage(pickedBitmap);
                            });
                        }
                    }
                } else {
                    requestPermissionForCamera();
                }
            }
        });


        return rootView;

    }

    /**
     * Rebuilds the filter graph from a fresh camera input. The camera feeds both the toon filter
     * and the threshold sketch filter, and the sketch result is turned into an outline layer by
     * WhiteToTransparencyFilter. Both branches meet in normalBlendFilter2. The screen then shows
     * either that blend in color or a zero-saturation grayscale copy, depending on remote config.
     * Any failure sends the user to the library tab.
     */
    private void startCamera() {

        if (cameraInput != null) {
            destroyCamera();
        }

        try {

            boolean colorImportPreview = ColoringRemoteConfig.getInstance().colorImportPreview();

            // init camera, and start preview
            cameraInput = new CameraPreviewInput(view, 0);
            currentCameraId = 0;

            int width = cameraLayout.getMeasuredWidth();
            // Height follows the camera aspect ratio; for example, a width of 1080 and a ratio of
            // 0.75 give a height of 1440.
            int height = (int) (width / cameraInput.getCameraAspectRatio());

            pipeline.addRootRenderer(cameraInput);
            cameraInput.forceRenderSize(width, height);

            endFloodsFilter = new SmoothToonFilter(.5f, .9f, 25.0f);
            cameraInput.addTarget(endFloodsFilter);

            sketchFilter = new ThresholdSketchFilter(.15f);
            sketchFilter.forceRenderSize(width, height);
            cameraInput.addTarget(sketchFilter);

            bordersFilter = new WhiteToTransparencyFilter();
            sketchFilter.addTarget(bordersFilter);

            normalBlendFilter2 = new NormalBlendFilter();
            normalBlendFilter2.forceRenderSize(width, height);
            endFloodsFilter.addTarget(normalBlendFilter2);
            bordersFilter.addTarget(normalBlendFilter2);

            SaturationFilter satFilter = new SaturationFilter(0.0f);
            normalBlendFilter2.addTarget(satFilter);

            if(colorImportPreview) {
                normalBlendFilter2.addTarget(screen);
            }else{
                satFilter.addTarget(screen);
            }

            cameraInput.rotateCounterClockwise90Degrees(1);

            pipeline.startRendering();

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            // Shifts the preview so its middle shows; for example, width 1080 and height 1440 give
            // a top margin of -180.
            int topMargin = -(height - width) / 2;
            params.topMargin = topMargin;
            cameraLayout.setLayoutParams(params);
            screen.forceRenderSize(width, height);

            view.requestRender();
            // Any earlier frozen or picked state is dropped once the live graph is running.
            currentState = State.CAMERA;

        } catch (Exception err) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Activity activity = getActivity();
                    if (activity == null) return;
                    AppState.getInstance().getMainMenuViewModel().setCurrentTab(BottomNavigationController.Tab.LIBRARY);

                }
            }, 200);
        }

    }

    /**
     * Releases the camera input and clears the field, so startCamera can build a new one; errors
     * are only logged.
     */
    public void destroyCamera() {
        try {
            if (cameraInput != null) {
                cameraInput.destroy();
                cameraInput = null;
            }
        } catch (Exception err) {
            Log.e("CAMERROR", err.getMessage());
        }
    }

    /**
     * Forwards the lifecycle to the camera input, if one exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (cameraInput != null) {
                cameraInput.onResume();
            }
        } catch (Exception err) {
            Log.e("CAMERROR", err.getMessage());
        }
    }

    /**
     * If a frozen frame or picked image is awaiting use (the use buttons are visible), the live
     * camera is restored before pausing, so a pending capture does not survive the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (useButtonsHolder.getVisibility() == View.VISIBLE) {
                clickedRestart();
            }
            if (cameraInput != null) {
                cameraInput.onPause();
            }
        } catch (Exception err) {
            Log.e("CAMERROR", err.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * If Android says a rationale should be shown, a dialog explains the need first and asks only
     * after OK; otherwise it asks directly. In both cases the fragment then registers itself with
     * SharedViewModel as a PermissionRequestListener. Exceptions are logged, not rethrown.
     */
    private void requestPermissionForCamera() {
        try {

            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.import_text)
                        .setMessage(R.string.permission_denied_camera_text)
                        .setPositiveButton(android.R.string.ok, (di, i) -> {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.CAMERA},
                                        PERMISSIONS_REQUEST_CAMERA);
                            }
                        });
                builder.create().show();

            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        PERMISSIONS_REQUEST_CAMERA);
            }

            SharedViewModel model = AppState.getInstance().getViewModelProvider().get(SharedViewModel.class);
            if (model != null)
                model.addPermissionRequestListener(this);
        } catch (Exception e) {
            Log.e("PERMISSION ERROR", e.getMessage());
        }
    }

    /**
     * Reads rootView's context, so it is only valid after onCreateView.
     */
    private boolean hasPermissionForCamera() {
        return ContextCompat.checkSelfPermission(rootView.getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A grant starts the camera. An empty result array counts as a denial. After 500 ms, a denial
     * shows one of two dialogs. When no rationale is due, as after a permanent denial, the dialog
     * adds instructions for granting the permission by hand; otherwise it shows a plain denial
     * text. Either OK button moves to the library tab a second later, if the activity is still
     * there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                } else {

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FragmentActivity activity = getActivity();
                            if (activity == null) return;
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle("IMPORT")
                                        .setMessage(rootView.getContext().getString(R.string.pbn_permission_denied_text) + "\n" + rootView.getContext().getString(R.string.pbn_permissions_android_instructions_text))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Handler handler = new Handler(Looper.getMainLooper());
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Activity activity = getActivity();
                                                        if (activity == null) return;
                                                        AppState.getInstance().getMainMenuViewModel().setCurrentTab(BottomNavigationController.Tab.LIBRARY);
                                                    }
                                                }, 1000);

                                            }
                                        });
                                builder.create().show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle("IMPORT")
                                        .setMessage(R.string.permission_denied_text)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Handler handler = new Handler(Looper.getMainLooper());
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Activity activity = getActivity();
                                                        if (activity == null) return;
                                                        AppState.getInstance().getMainMenuViewModel().setCurrentTab(BottomNavigationController.Tab.LIBRARY);
                                                    }
                                                }, 1000);
                                            }
                                        });
                                builder.create().show();
                            }
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Freezes the current frame by stopping the camera preview and shows the use/retake buttons.
     * It does nothing without an open camera.
     */
    private void clickedPhoto() {
        if (cameraInput != null && cameraInput.camera != null) {
            try {
                cameraInput.camera.stopPreview();
                cameraButtonsHolder.setVisibility(View.GONE);
                useButtonsHolder.setVisibility(View.VISIBLE);
                currentState = State.CAMERA_IMAGE;
            } catch (Exception err) {
                Log.e("CAMERROR", err.getMessage());
            }
        }
    }


    /**
     * Spends one free import and starts processing, passing id 1 as the front-camera flag. Without
     * free imports, it pushes the fragment built by IPController, tagged with this button as its
     * source.
     */
    private void clickedUse() {

        if(EventManager.getInstance().hasFreeImports()){
            EventManager.getInstance().incrementImportsUsedCount();
            processImageFloodsLite(currentCameraId == 1);
        }
        else {
            Fragment fragment = IPController.createPSFragment("Import:ButtonUse");
            StackController.getInstance().push(fragment);
        }
    }

    /**
     * Turns on the loading state, then captures one frame of the toon filter through a temporary
     * BitmapOutput. On the first call it measures the capture size. The width is the view's, and
     * the height comes from the camera ratio, or from the picked image when in GALLERY_IMAGE or
     * without a camera. Picked images are cropped to 1024x1024, so a 1080-wide view gives a
     * 1080x1080 capture.
     */
    private void processImageFloodsLite(boolean isFrontalCamera) {

        AppState.getInstance().getMainMenuViewModel().setLoading(true);

        if (imageWidth == -100) {
            stepSize = ColoringRemoteConfig.getInstance().getImportFilterStep();
            imageWidth = view.getMeasuredWidth();
            float ratio;
            if (cameraInput.camera != null && currentState != State.GALLERY_IMAGE) {
                ratio = cameraInput.getCameraAspectRatio();
            } else {
                ratio = ((float) imageFromPickerInput.getImageWidth()) / ((float) imageFromPickerInput.getImageHeight());
            }
            aspectRatio = ratio;
            imageHeight = (int) (imageWidth / ratio);
        }

        BitmapOutput output = new BitmapOutput(new BitmapOutput.BitmapOutputCallback() {
            @Override
            public void bitmapCreated(Bitmap bitmap) {

                original = BitmapLoader.resizeAndCropCenter(bitmap, 850);
                // Detaches itself so later renders do not fire this callback again; the field is
                // reached through ImportFragment.this because the local variable shadows it.
                endFloodsFilter.removeTarget(ImportFragment.this.output);
                processThreshhold(original, isFrontalCamera);
            }
        });

        this.output = output;

        endFloodsFilter.addTarget(output);
        output.forceRenderSize(imageWidth, imageHeight);

        view.requestRender();
    }

    /**
     * Runs one threshold pass per callback, with the next pass started from inside the callback of
     * the one before. Each result is copied to a mutable ARGB_8888 bitmap before the source is
     * recycled. Once currentStep reaches 1, the last layer is stored a second time. ThresholdFlood
     * then builds the fill bitmap and its region-to-color map from the layers and the original. A
     * final capture of the blended graph supplies the line art.
     */
    private void processThreshhold(Bitmap image, boolean isFrontalCamera) {
        processThresholdImage(image, currentStep, new BitmapOutput.BitmapOutputCallback() {
            @Override
            public void bitmapCreated(Bitmap bitmap) {
                imageFloods.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                currentStep += stepSize;
                if (currentStep >= 1) {
                    imageFloods.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                    bitmap.recycle();

                    ThresholdFlood thresholdFlood = new ThresholdFlood();
                    Bitmap floodBitmap = thresholdFlood.floodWithThresholdImageArray(imageFloods, original);

                    // Grabs the current toon-plus-outline blend as line art, cropped to 850 like
                    // the original, then detaches itself.
                    BitmapOutput bordersOutput = new BitmapOutput(new BitmapOutput.BitmapOutputCallback() {
                        @Override
                        public void bitmapCreated(Bitmap blendedBitmap) {

                            Bitmap border = BitmapLoader.resizeAndCropCenter(blendedBitmap, 850);
                            normalBlendFilter2.removeTarget(ImportFragment.this.bordersOutput);
                            goToPainting(border, floodBitmap, thresholdFlood.groupColorDict, isFrontalCamera);
                            // Reset only after goToPainting, so the next import measures its size
                            // again and starts from threshold 0.
                            resetImportVariables();
                        }
                    });

                    ImportFragment.this.bordersOutput = bordersOutput;
                    normalBlendFilter2.addTarget(bordersOutput);
                    bordersOutput.forceRenderSize(imageWidth, imageHeight);

                    view.requestRender();
                } else {
                    processThreshhold(original, isFrontalCamera);
                }
                bitmap.recycle();
            }
        });
    }

    /**
     * Restores the "not measured" markers and the threshold counter, and re-reads the step from
     * remote config.
     */
    private void resetImportVariables() {
        original = null;
        imageFloods = new ArrayList<Bitmap>();
        imageWidth = -100;
        aspectRatio = -100;
        imageHeight = -100;
        currentStep = 0;
        stepSize = stepSize = ColoringRemoteConfig.getInstance().getImportFilterStep();
    }


    /**
     * Builds a one-off chain: image input, then luminance threshold at the given step, then
     * WhiteToTransparencyFilter, then a BitmapOutput. The input's root renderer is removed in the
     * callback, so each chain produces a single frame before the completion runs.
     */
    private void processThresholdImage(Bitmap image, float step, BitmapOutput.BitmapOutputCallback completion) {

        WhiteToTransparencyFilter whiteToTransparency = new WhiteToTransparencyFilter();
        ImageResourceInput imageSource = new ImageResourceInput(view, image);
        pipeline.addRootRenderer(imageSource);

        LuminanceThresholdFilter luminanceFilter = new LuminanceThresholdFilter(step);

        imageSource.addTarget(luminanceFilter);
        luminanceFilter.addTarget(whiteToTransparency);

        BitmapOutput secondOutput = new BitmapOutput(new BitmapOutput.BitmapOutputCallback() {
            @Override
            public void bitmapCreated(Bitmap bitmap) {
                pipeline.removeRootRenderer(imageSource);
                completion.bitmapCreated(bitmap);
            }
        });

        whiteToTransparency.addTarget(secondOutput);

        view.requestRender();
    }

    /**
     * If the camera no longer targets the toon filter, a picked image is the source. The input is
     * swapped back while rendering is paused, both filter targets move to the camera, and the
     * preview restarts. Otherwise only the frozen preview is restarted. A null camera input throws
     * inside the try, so the error is logged and the buttons are left as they are.
     */
    private void clickedRestart() {
        // Back to the camera: a view built later must not put the earlier picked image back.
        currentState = State.CAMERA;
        try {
            if (!cameraInput.getTargets().contains(endFloodsFilter)) {
                pipeline.pauseRendering();
                pipeline.removeRootRenderer(imageFromPickerInput);
                pipeline.addRootRenderer(cameraInput);
                imageFromPickerInput.removeTarget(endFloodsFilter);
                imageFromPickerInput.removeTarget(sketchFilter);
                cameraInput.addTarget(endFloodsFilter);
                cameraInput.addTarget(sketchFilter);

                pipeline.startRendering();
                if (cameraInput.camera != null) {
                    cameraInput.camera.startPreview();
                }
                view.requestRender();
            } else {
                cameraInput.camera.startPreview();

            }

            choosePicture = false;
            cameraButtonsHolder.setVisibility(View.VISIBLE);
            useButtonsHolder.setVisibility(View.GONE);
        } catch (Exception err) {
            Log.e("CAMERROR", err.getMessage());
        }

    }


    /**
     * Groups fill regions by color. Each region joins the first group whose first color is within
     * 12.75, a twentieth of 255, or else starts a new group. Colors become "#RRGGBB" strings
     * without alpha, and the groups go to ContentManager as a JSON array of {areas, color}. When
     * the image is created, loading ends and navigation to painting runs on the UI thread.
     * Navigation exceptions are swallowed.
     */
    private void goToPainting(Bitmap lines, Bitmap fills, Map<Integer, Integer> colorsMap, boolean isFrontalCamera) {

        // Group areas whose colors are within tolerance of each other
        List mappedColors = new ArrayList<Map<Object, Object>>();
        for (Object key : colorsMap.keySet()) {
            Integer value = colorsMap.get(key);
            boolean foundColor = false;
            Iterator it = mappedColors.iterator();
            while (it.hasNext()) {
                Map<Object, Object> map = (Map<Object, Object>) it.next();
                Integer color = (Integer) map.get("color");
                // For example, colors (255,10,10,255) and (240,10,20,255) differ by 15, 0, 10 and
                // 0, a mean of 6.25, so they share a group.
                if (toleranceToColor(color, value) < 12.75f) {
                    ArrayList<Integer> areas = (ArrayList<Integer>) map.get("areas");
                    areas.add((Integer) key);
                    foundColor = true;
                    break;
                }
            }

            if (!foundColor) {
                Map<Object, Object> newMap = new HashMap<>();
                ArrayList<Integer> areas = new ArrayList<Integer>();
                areas.add((Integer) key);
                newMap.put("areas", areas);
                newMap.put("color", value);
                mappedColors.add(newMap);
            }
        }

        Iterator it = mappedColors.iterator();
        while (it.hasNext()) {
            Map<Object, Object> map = (Map<Object, Object>) it.next();
            Integer color = (Integer) map.get("color");
            // Masks off alpha; for example, 0xFF336699 becomes "#336699".
            String hexColorString = String.format("#%06X", (0xFFFFFF & color));
            map.put("color", hexColorString);
        }

        JSONArray mappedJSONColors = new JSONArray(mappedColors);

        Get.get(ContentManager.class).createImportImagePBN(new ImportCreationParametersPBN(lines, fills, mappedJSONColors, isFrontalCamera), (imageObject, error) -> {

            Activity activity = getActivity();
            // Returning here also skips destroyCamera below; when the activity is present, the
            // camera is released in the callback itself, not in the posted runnable.
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AppState.getInstance().getMainMenuViewModel().setLoading(false);

                    MainMenuFragmentDirections.ActionMainMenuFragmentToPaintingFragmentOpen navDirections =
                            MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragmentOpen(-1, -1,
                                    imageObject.getImageID(), "import", "clickedOnUseButton");
                    try {
                        NavHostFragment.findNavController(ImportFragment.this).navigate(navDirections);

                    } catch (IllegalArgumentException | IllegalStateException e) {
                    }
                }

            });

            destroyCamera();
        });
    }

    /**
     * Mean absolute difference over the red, green, blue and alpha channels, from 0 for equal
     * colors to 255 for opposite ones.
     */
    float toleranceToColor(Integer cor, Integer colArea) {

        int ar = Color.red(cor);
        int ag = Color.green(cor);
        int ab = Color.blue(cor);
        int aa = Color.alpha(cor);

        int br = Color.red(colArea);
        int bg = Color.green(colArea);
        int bb = Color.blue(colArea);
        int ba = Color.alpha(colArea);


        float lrtot = Math.abs(ar - br);
        float lgtot = Math.abs(ag - bg);
        float lbtot = Math.abs(ab - bb);
        float latot = Math.abs(aa - ba);


        float total = (lrtot + (lgtot + (lbtot + latot)));
        return total / 4;
    }


    /**
     * Handles two stages in turn. A successful pick starts a 1:1 crop capped at 1024x1024, written
     * to the cache. A successful crop is decoded, center-cropped to 1024x1024 and passed to
     * pickedImage. Cancellations are reported to analytics per stage, and any other result code is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Crop.REQUEST_PICK) {

                Uri sourceUri = data.getData();
                // The same cache file name is used on every import, so each crop overwrites the
                // previous one.
                Uri destinationUri = Uri.fromFile(new File(requireActivity().getCacheDir(), "cropped"));

                ColoringAnalytics.getInstance().openCropFromPickedImage();
                Crop.of(sourceUri, destinationUri).withMaxSize(1024, 1024).withAspect(1,1).start(requireContext(), this);
            } else if (requestCode == Crop.REQUEST_CROP) {

                Uri outputUri = Crop.getOutput(data);
                Bitmap source = BitmapLoader.decodeSampledBitmapFromFile(outputUri.getPath(), 1024, 1024);
                Bitmap cropped = BitmapLoader.scaleCenterCrop(source, 1024, 1024, 0);
                pickedImage(cropped);
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {

            if (requestCode == Crop.REQUEST_PICK) {
                ColoringAnalytics.getInstance().userCancelledImageImportAtPick();
            } else if (requestCode == Crop.REQUEST_CROP) {
                ColoringAnalytics.getInstance().userCancelledImageImportAtCrop();
            }
        }
    }

    /**
     * Stops the camera preview and reroutes the graph so the picked bitmap feeds the toon and
     * sketch filters instead of the camera. If stopping the preview throws, for example with no
     * camera input, the error is reported and the image is dropped. The button swap is posted to
     * the main looper. The state is set to GALLERY_IMAGE and the bitmap kept for a rebuilt view.
     */
    private void pickedImage(Bitmap bitmap) {
        ColoringAnalytics.getInstance().importedImage();
        try {
            if (cameraInput.camera != null) {
                cameraInput.camera.stopPreview();
            }
        } catch (Exception err) {
            String msg;
            if (err.getMessage() == null) {
                msg = "Error at pickedImage activity result";
            } else {
                msg = err.getMessage();
            }
            ColoringAnalytics.getInstance().onException(new IllegalStateException("[CAMERROR] pickedImage: " + msg));
            return;
        }

        new Handler(Looper.getMainLooper()).post(() -> {
            cameraButtonsHolder.setVisibility(View.INVISIBLE);
            useButtonsHolder.setVisibility(View.VISIBLE);
        });

            this.imageFromPickerInput = new ImageResourceInput(view, bitmap);

        // Rendering stays paused while the targets and root renderer are swapped, and only resumes
        // once the picker input is the root.
        pipeline.pauseRendering();

        if (this.cameraInput != null) {
            cameraInput.removeTarget(endFloodsFilter);
            cameraInput.removeTarget(sketchFilter);
        }

        imageFromPickerInput.addTarget(endFloodsFilter);
        imageFromPickerInput.addTarget(sketchFilter);
        if(this.cameraInput != null) {
            pipeline.removeRootRenderer(cameraInput);
        }
        pipeline.addRootRenderer(imageFromPickerInput);
        pipeline.startRendering();

        currentState = State.GALLERY_IMAGE;
        pickedBitmap = bitmap;
    }

}
