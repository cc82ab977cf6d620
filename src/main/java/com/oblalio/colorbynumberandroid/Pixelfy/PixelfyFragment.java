/*
 * Turns the camera feed, or a picked and cropped gallery image, into a pixelated, posterized
 * preview and creates a paint-by-number image from it. onCreateView builds the GPU pipeline and,
 * once the layout is done, checks camera permission and calls startCamera. startCamera wires the
 * camera input through a pixellate filter to the screen, with a posterize branch on the side.
 * pickedImage swaps the root input for a gallery bitmap, and clickedRestart swaps the camera back.
 * clickedUse taps the posterize branch for one frame and turns it into an import. currentState
 * records which input is showing and drives resume, restore and the analytics flag.
 */
package com.oblalio.colorbynumberandroid.Pixelfy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.Parameters.ImportCreationParameters;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.Menu.MainMenuViewModel;
import com.oblalio.colorbynumberandroid.Menu.TabController.BottomNavigationController;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.SharedViewModel;
import com.oblalio.colorbynumberandroid.Subscription.IPController;
import com.oblalio.colorbynumberandroid.Utils.BitmapLoader;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;
import com.google.common.base.Strings;
import com.safedk.android.utils.Logger;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.lang.ref.WeakReference;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.filter.colour.SaturationFilter;
import project.android.imageprocessing.filter.effect.PixellateFilter;
import project.android.imageprocessing.filter.effect.PosterizeFilter;
import project.android.imageprocessing.input.CameraPreviewInput;
import project.android.imageprocessing.input.ImageResourceInput;
import project.android.imageprocessing.output.BitmapOutput;
import project.android.imageprocessing.output.ScreenEndpoint;

/**
 * Tab page that listens for permission results through SharedViewModel; requestPermissionForCamera
 * registers it and onRequestPermissionsResult unregisters it.
 */
public class PixelfyFragment extends TabPageFragment implements SharedViewModel.PermissionRequestListener {

    /**
     * Request code passed to ActivityCompat.requestPermissions and checked again in
     * onRequestPermissionsResult to recognise the camera request.
     */
    public static final int PERMISSIONS_REQUEST_CAMERA = 256;

    private CameraPreviewInput cameraInput;
    private ImageResourceInput imageFromPickerInput;
    private ScreenEndpoint screen;
    private FastImageProcessingPipeline pipeline;
    private PosterizeFilter posterizeFilter;
    private PixellateFilter pixellateFilter;
    private SaturationFilter saturationFilter;
    private BitmapOutput output;
    /**
     * Guards the BitmapOutput callback so only the first delivered frame builds an import; set
     * when a frame is taken and reset once the import exists or on restart.
     */
    private boolean choosePicture = false;
    /**
     * Kept so the gallery image can be re-applied when the view is rebuilt, or applied later if it
     * arrived while the fragment was not visible.
     */
    private Bitmap pickedBitmap;
    /**
     * CAMERA while the live preview runs, CAMERA_IMAGE after a photo freezes it, GALLERY_IMAGE
     * after a picked image replaces the camera input.
     */
    private State currentState;
    private View rootView;
    /**
     * Read from the "fullScreen" argument; chooses the layout, the navigation action after Use,
     * and how goToLibrary leaves.
     */
    private boolean fullScreen = false;

    private View cameraButtonsHolder;
    private View useButtonsHolder;

    private FastImageProcessingView view;
    /**
     * Toggled between 0 and 1 by the switch button, starting at 0; clickedUse treats 1 as the
     * front camera.
     */
    private int currentCameraId;

    enum State {
        CAMERA, GALLERY_IMAGE, CAMERA_IMAGE,
    }

    public static PixelfyFragment newInstance() {
        return new PixelfyFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // REQUEST_PICK is the code openImagePicker starts the picker with. REQUEST_CROP is the
            // code Crop.start reports back with, since that branch reads Crop.getOutput.
            if (requestCode == Crop.REQUEST_PICK) {
                Uri uri = data.getData();
                Uri outputUri = Uri.fromFile(new File(requireActivity().getCacheDir(), "cropped"));
                ColoringAnalytics.getInstance().openCropFromPickedImage();
                Crop.of(uri, outputUri).withMaxSize(1024, 1024).withAspect(1, 1).start(requireContext(), this);
            } else if (requestCode == Crop.REQUEST_CROP) {
                Uri outputUri = Crop.getOutput(data);
                // Decodes at a reduced sample size near 1024x1024, then center-crops to exactly
                // 1024x1024 before handing the bitmap to the pipeline.
                Bitmap bitmap = BitmapLoader.decodeSampledBitmapFromFile(outputUri.getPath(), 1024, 1024);
                bitmap = BitmapLoader.scaleCenterCrop(bitmap, 1024, 1024, 0);
                pickedImage(bitmap);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == Crop.REQUEST_PICK) {
                ColoringAnalytics.getInstance().userCancelledImageImportAtPick();
            } else if (requestCode == Crop.REQUEST_CROP) {
                ColoringAnalytics.getInstance().userCancelledImageImportAtCrop();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the argument fullScreen stays false and the tab layout is used.
        if (getArguments() != null && getArguments().containsKey("fullScreen")) {
            fullScreen = getArguments().getBoolean("fullScreen");
        }
        // Only a fresh creation starts in CAMERA. A restored fragment keeps whatever the field
        // holds, which the layout listener reads before starting the camera.
        if (savedInstanceState == null) {
            currentState = State.CAMERA;
        }

        // The back callback is tied to this fragment's lifecycle, so it stops intercepting back
        // once the fragment is destroyed; it only exists when the canvas feature is available.
        if (ColoringRemoteConfig.getInstance().isCanvasAvailable()) {
            requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    goToLibrary();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fullScreen uses fragment_pixelfy; the tab version uses fragment_pixelfy_new_ui. Both
        // must contain every view id looked up below except closeButton, which is null-checked.
        int layout = fullScreen ? R.layout.fragment_pixelfy : R.layout.fragment_pixelfy_new_ui;
        rootView = inflater.inflate(layout, container, false);

        rootView.findViewById(R.id.take_photo).setOnClickListener(v -> clickedPhoto());

        // The gallery button checks this weak reference before opening the picker, so a listener
        // that outlives the fragment does nothing.
        WeakReference<Fragment> weakSelf = new WeakReference<>(this);

        rootView.findViewById(R.id.switch_camera).setOnClickListener(v -> {
            if (cameraInput != null && cameraInput.camera != null) {
                try {
                    // The id is flipped before the switch so clickedUse can later report which
                    // camera took the frame.
                    currentCameraId = currentCameraId == 0 ? 1 : 0;
                    cameraInput.switchCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (ColoringRemoteConfig.getInstance().getImportFromCameraRollEnabled()) {
            rootView.findViewById(R.id.open_camera_roll).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    ColoringAnalytics.getInstance().pressedImportImage();
                    if (weakSelf.get() == null) return;
                    openImagePicker();
                }
            });
        } else {
            rootView.findViewById(R.id.open_camera_roll).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.retake_button).setOnClickListener(v -> clickedRestart());
        rootView.findViewById(R.id.use_button).setOnClickListener(v -> clickedUse(v));
        View backButton = rootView.findViewById(R.id.closeButton);
        if (backButton != null) backButton.setOnClickListener(view -> goToLibrary());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (getActivity() != null) getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Label sizes scale with screen width: 1080 pixels wide gives 1080 × 0.042 ≈ 45.4 px text.
        int devWidth = displayMetrics.widthPixels;

        cameraButtonsHolder = rootView.findViewById(R.id.camera_button_holder);
        useButtonsHolder = rootView.findViewById(R.id.use_button_holder);
        useButtonsHolder.setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.easyTextView)).setTextSize(TypedValue.COMPLEX_UNIT_PX, devWidth * 0.042f);
        ((TextView) rootView.findViewById(R.id.hardTextView)).setTextSize(TypedValue.COMPLEX_UNIT_PX, devWidth * 0.042f);

        SeekBar seekBar = rootView.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (pixellateFilter == null) {
                    return;
                }
                // Maps progress to the pixel cell fraction: progress 0 gives 1/20 = 0.05 and
                // progress 50 gives 1/(30 + 20) = 0.02, matching the filter's initial 0.02. A
                // larger slider value gives smaller cells, and clickedUse later turns this
                // fraction into the grid size.
                pixellateFilter.setFractionalWidth(1f / (progress * 3f / 5f + 20f));
                view.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Posted so the listener fires after layout; until startCamera creates the filter, the
        // null check above skips the change.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(50);
            }
        });

        // The GL view is first sized to the full screen and then scaled down to fit its card,
        // instead of being laid out at the card's size.
        view = new FastImageProcessingView(rootView.getContext());
        Point screenSize = Utils.getScreenSize(rootView.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(screenSize.x, screenSize.y));
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View parentView = (View) view.getParent();
                // Scales the full-screen view to the parent's width and centers it. With a parent
                // 900 wide and a view 1080 wide, scale ≈ 0.833 and x = (900 − 1080) / 2 = −90. The
                // listener removes itself so this runs once.
                float scale = (float) parentView.getWidth() / view.getWidth();
                if (view.getWidth() == 0) {
                    scale = (float) parentView.getWidth() / screenSize.x;
                }
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setX((parentView.getWidth() - view.getWidth()) / 2f);
                view.setY((parentView.getHeight() - view.getHeight()) / 2f);
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        pipeline = new FastImageProcessingPipeline();
        view.setPipeline(pipeline);
        screen = new ScreenEndpoint(pipeline);

        // wait for finish loading the view completely before trying to get permissions and start camera
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the permission check and camera start run only on the first
                // layout pass.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // We can only use the camera if we ask permission
                    if (!hasPermissionForCamera()) {
                        requestPermissionForCamera();
                        return;
                    }
                }
                // Captured before startCamera because startCamera resets currentState to CAMERA. A
                // gallery image held across a view rebuild is then re-applied on the next frame.
                State lastState = currentState;
                startCamera();
                if (lastState == State.GALLERY_IMAGE && pickedBitmap != null) {
                    view.post(() -> pickedImage(pickedBitmap));
                }
            }
        });

        return rootView;
    }

    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        String[] mimeTypes = {"image/png", "image/jpg", "image/jpeg"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResultIfNotNull(this, intent, Crop.REQUEST_PICK);
    }

    /**
     * Builds the chain camera → pixellate → screen, with a saturation-0 filter before the screen
     * unless the preview config is on. Posterize (10 levels) hangs off pixellate as a separate
     * branch that is not drawn; clickedUse reads from it. Any failure is only printed, leaving
     * fields that were not reached null.
     */
    private void startCamera() {
        if (cameraInput != null) {
            // An earlier camera is released first so a rebuilt view never holds two camera inputs.
            destroyCamera();
        }

        try {
            boolean showPreview = ColoringRemoteConfig.getInstance().colorImportPreview();
            CardView holder = rootView.findViewById(R.id.camera_holder);
            holder.setCardElevation(12);

            cameraInput = new CameraPreviewInput(view, 0);
            cameraInput.camera.setDisplayOrientation(0);
            pipeline.addRootRenderer(cameraInput);
            // The GL view is added to the card only here, so it appears once the camera has been
            // created.
            holder.addView(view);

            // The second argument sets the cell height fraction from the camera aspect ratio, so
            // cells stay proportional.
            pixellateFilter = new PixellateFilter(.02f, 1f / cameraInput.getCameraAspectRatio());
            cameraInput.addTarget(pixellateFilter);
            cameraInput.rotateCounterClockwise90Degrees(1);

            // saturationFilter is only created in this case; the screen branch below uses it on
            // the same condition.
            if (!showPreview){
                saturationFilter = new SaturationFilter(0f);
                pixellateFilter.addTarget(saturationFilter);
            }

            posterizeFilter = new PosterizeFilter(10f);
            pixellateFilter.addTarget(posterizeFilter);

            if (showPreview) {
                pixellateFilter.addTarget(screen);
            } else {
                saturationFilter.addTarget(screen);
            }

            pipeline.startRendering();
            currentState = State.CAMERA;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the camera and clears the field so startCamera and later null checks treat the
     * camera as gone; errors are only logged.
     */
    public void destroyCamera() {
        try {
            if (cameraInput != null) {
                cameraInput.destroy();
                cameraInput = null;
            }
        } catch (Exception e) {
            Log.e("CAMERROR", e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only the live preview is resumed. A frozen photo or a gallery image stays as it is,
            // while onPause pauses the camera in every state.
            if (cameraInput != null && currentState == State.CAMERA) {
                cameraInput.onResume();
            }
        } catch (Exception e) {
            Log.e("CAMERROR", e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (cameraInput != null) {
                cameraInput.onPause();
            }
        } catch (Exception e) {
            Log.e("CAMERROR", e.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * If the rationale should be shown, a dialog explains first and asks again on OK, or goes to
     * the library on cancel; otherwise the system prompt appears at once. In both cases the
     * fragment registers as a listener so the outcome reaches onRequestPermissionsResult.
     */
    private void requestPermissionForCamera() {
        try {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                    Manifest.permission.CAMERA)) {
                // Provide an additional rationale to the user. This would happen if the user denied the
                // request previously, but didn't check the "Don't ask again" checkbox.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.import_text)
                        .setMessage(R.string.permission_denied_camera_text)
                        .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> goToLibrary());

                builder.create().show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
            }
            SharedViewModel sharedViewModel = AppState.getInstance().getViewModelProvider().get(SharedViewModel.class);
            if (sharedViewModel != null) {
                sharedViewModel.addPermissionRequestListener(this);
            }
        } catch (Exception e) {
            Log.e("PERMISSION ERROR", e.getMessage());
        }
    }

    private boolean hasPermissionForCamera() {
        // Uses rootView's context, so it must only be called after onCreateView has inflated the
        // layout.
        return (ContextCompat.checkSelfPermission(rootView.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is removed whatever the request code, so one result ends the registration
        // made in requestPermissionForCamera.
        MainActivity activity = (MainActivity) getActivity();
        ViewModelProvider viewModelProvider = activity != null ? ViewModelProviders.of(activity) : null;
        SharedViewModel sharedViewModel = viewModelProvider != null ? viewModelProvider.get(SharedViewModel.class) : null;
        if (sharedViewModel != null) {
            sharedViewModel.removePermissionRequestListener(this);
        }
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // Request for camera permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                // Permission request was denied.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    boolean shouldShowRequestPermissionRationale;
                    try {
                        // Will throw an exception if the current fragment has been destroyed
                        shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA);
                    } catch (Exception e) {
                        goToLibrary();
                        return;
                    }
                    if (!shouldShowRequestPermissionRationale) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.import_text)
                                .setMessage(rootView.getContext().getString(R.string.permission_denied_camera_text) + "\n" + rootView.getContext().getString(R.string.cbn_permissions_android_instructions_text))
                                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                                    new Handler(Looper.getMainLooper()).postDelayed(this::goToLibrary, 1000);
                                }).setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
                                    new Handler(Looper.getMainLooper()).postDelayed(this::goToLibrary, 1000);
                                });
                        builder.create().show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.import_text)
                                .setMessage(R.string.permission_denied_camera_text)
                                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                                    new Handler(Looper.getMainLooper()).postDelayed(this::goToLibrary, 1000);
                                }).setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
                                    new Handler(Looper.getMainLooper()).postDelayed(this::goToLibrary, 1000);
                                });
                        builder.create().show();
                    }
                }, 500);
            }
        }
    }

    /**
     * Stopping the preview freezes the last rendered frame in the pipeline; Use then captures that
     * frozen image and Retake restarts the preview.
     */
    private void clickedPhoto() {
        if (cameraInput != null && cameraInput.camera != null) {
            try {
                cameraInput.camera.stopPreview();
                cameraButtonsHolder.setVisibility(View.INVISIBLE);
                useButtonsHolder.setVisibility(View.VISIBLE);
                currentState = State.CAMERA_IMAGE;
            } catch (Exception e) {
                String errorMessage = e.getMessage() == null ? "unknown error at clickedPhoto activity result" : e.getMessage();
                Log.e("CAMERROR", errorMessage);
            }
        }
    }

    /**
     * When the fragment is hidden, only the bitmap and state are recorded; the layout listener
     * applies the image when the view is next built. When visible, rendering is paused while the
     * gallery input replaces the camera as root, and both feed the same pixellate filter.
     */
    private void pickedImage(Bitmap bitmap) {
        ColoringAnalytics.getInstance().importedImage();

        if (isVisible() && getUserVisibleHint()) {
            try {
                cameraInput.camera.stopPreview();
            } catch (Exception e) {
                String errorMessage = e.getMessage() == null ? "Error at pickedImage activity result" : e.getMessage();
                ColoringAnalytics.getInstance().onException(new IllegalStateException("[CAMERROR] pickedImage: " + errorMessage));
            }

            // Posted to the main looper because this can run from a view.post or a result
            // callback, and the visibility change must happen on the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                cameraButtonsHolder.setVisibility(View.INVISIBLE);
                useButtonsHolder.setVisibility(View.VISIBLE);
            });

            imageFromPickerInput = new ImageResourceInput(view, bitmap);

            pipeline.pauseRendering();

            if (cameraInput != null) {
                cameraInput.removeTarget(pixellateFilter);
                pipeline.removeRootRenderer(cameraInput);
            }
            pipeline.addRootRenderer(imageFromPickerInput);
            imageFromPickerInput.addTarget(pixellateFilter);
            // Shrinks the view vertically so the square image is shown square: 1080 × 1920 gives
            // 1080 / 1920 = 0.5625. A zero height makes a 0/0 NaN, which skips the scale.
            float a = Math.min(view.getWidth(), view.getHeight());
            if (!Float.isNaN(a / view.getHeight()))
                view.setScaleY(a / view.getHeight());

            pipeline.startRendering();
        }
        currentState = State.GALLERY_IMAGE;
        pickedBitmap = bitmap;
    }


    /**
     * Without free imports a fragment from IPController.createPSFragment is pushed and nothing is
     * counted. Otherwise one import is counted and a BitmapOutput is attached to the posterize
     * branch. requestRender then delivers the current frame to it.
     */
    private void clickedUse(View view) {
        if (!EventManager.getInstance().hasFreeImports()) {
            Fragment fragment = IPController.createPSFragment("Import:ButtonUse");
            StackController.getInstance().push(fragment);
            return;
        }
        if (posterizeFilter == null) return;
        EventManager.getInstance().incrementImportsUsedCount();
        // CAMERA and CAMERA_IMAGE both count as camera imports for analytics; only GALLERY_IMAGE
        // does not.
        boolean isCamera = currentState != State.GALLERY_IMAGE;
        ColoringAnalytics.getInstance().initializePaintingByImportedImage(isCamera);

        output = new BitmapOutput(bm -> {

            if (choosePicture) {
                return;
            }
            choosePicture = true;
            // The frame is center-cropped to 512 × 512, then downscaled without filtering to one
            // pixel per cell. At fraction 0.02 that gives (int)(1 / 0.02), about a 50 × 50 grid,
            // before the colors are simplified.
            bm = BitmapLoader.scaleCenterCrop(bm, 512, 512, 0);
            Bitmap cellBitmap = Bitmap.createScaledBitmap(bm, (int) (1f / pixellateFilter.getFractionalWidth()), (int) (1f / pixellateFilter.getFractionalWidth()), false);
            Bitmap simplifiedBitmap = ColoringRemoteConfig.getInstance().shouldUseNewImport() ? BitmapLoader.simplifyColorsRefined(cellBitmap) : BitmapLoader.simplifyColors(cellBitmap);
            boolean isFrontCamera = currentCameraId == 1;
            Get.get(ContentManager.class).createImportImageCBN(new ImportCreationParameters(simplifiedBitmap, isFrontCamera), (imageObject, isNewImport) -> {
                NavDirections direction;
                if (fullScreen) {
                    direction = PixelfyFragmentDirections.actionPixelfyFragmentToPaintingFragment(imageObject.getImageID(), "Pixelfy", -1L, -1L, "pressedUse");
                } else {
                    direction = MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragment(imageObject.getImageID(), "Pixelfy", -1L, -1L, "pressedUse");
                }
                // Navigation is posted to the main looper because this callback is not assumed to
                // run on it; navigation errors are printed and the fragment stays.
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        Navigation.findNavController(view).navigate(direction);
                    } catch (IllegalStateException | IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                });

                // Resetting the guard and detaching the output prevent further frames from
                // creating more imports; the camera is then released.
                choosePicture = false;
                posterizeFilter.removeTarget(output);
                destroyCamera();
            });
        });
        posterizeFilter.addTarget(output);
        this.view.requestRender();

    }

    /**
     * If the pixellate filter is not attached to the camera, a gallery image is showing. The
     * gallery input is swapped out, the render size restored and pickedImage's vertical squeeze
     * undone. reInitialize then restarts the preview in either case. A missing camera input throws
     * here and is logged and reported.
     */
    private void clickedRestart() {
        try {
            if (!cameraInput.getTargets().contains(pixellateFilter)) {
                pipeline.pauseRendering();
                pipeline.removeRootRenderer(imageFromPickerInput);
                pipeline.addRootRenderer(cameraInput);
                imageFromPickerInput.removeTarget(pixellateFilter);
                cameraInput.addTarget(pixellateFilter);
                screen.setRenderSize(pipeline.getWidth(), pipeline.getHeight());
                view.setScaleY(view.getScaleX());
                pipeline.startRendering();
            }
            cameraInput.reInitialize();
            choosePicture = false;
            cameraButtonsHolder.setVisibility(View.VISIBLE);
            useButtonsHolder.setVisibility(View.GONE);
            view.requestRender();
            currentState = State.CAMERA;
        } catch (Exception e) {
            if (!Strings.isNullOrEmpty(e.getMessage())) {
                Log.e("CAMERROR", e.getMessage());
            }
            ColoringAnalytics.getInstance().onException(e);
        }
    }

    /**
     * In full-screen mode this pops back through navigation; in the tab UI it switches the bottom
     * tab to LIBRARY. Navigation errors are ignored.
     */
    private void goToLibrary() {
        if (fullScreen) {
            try {
                NavHostFragment.findNavController(this).navigateUp();
            } catch (IllegalArgumentException | IllegalStateException ignored) {}
        } else {
            MainMenuViewModel mainMenuViewModel = AppState.getInstance().getMainMenuViewModel();
            if (mainMenuViewModel != null) {
                mainMenuViewModel.setCurrentTab(BottomNavigationController.Tab.LIBRARY);
            }
        }
    }

    public static void startActivityForResultIfNotNull(PixelfyFragment fragment,
            Intent intent, int requestCode) {
        // Logs the forwarded call, then starts the activity; a null intent is ignored.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/oblalio/colorbynumberandroid/Pixelfy/PixelfyFragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
