/*
 * Runs a profile-picture screen where the user takes a square photo with the device camera or,
 * when remote config allows it, picks and crops a gallery image, then confirms it for upload. The
 * live preview and the chosen image are both shown through a ProfileCameraSurface placed in the
 * card holder. Two button groups swap between capture and confirm/retake. onPause releases the
 * camera and surface every time, so onResume uses the State field, the confirmation container's
 * visibility and pickedBitmap to decide whether to reopen the camera or redraw the pending image.
 * Confirming posts the bitmap through the community user repository, and the screen navigates up
 * when the request succeeds or fails.
 */
package com.oblalio.colorbynumberandroid.UserProfile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.SharedViewModel;
import com.oblalio.colorbynumberandroid.Utils.BitmapLoader;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;
import com.google.android.material.snackbar.Snackbar;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.lang.ref.WeakReference;

public class ProfileImageImport extends TabPageFragment implements SharedViewModel.PermissionRequestListener {
    /**
     * Where the screen is in its flow: live preview, a gallery pick or crop in progress or
     * finished, or a captured photo awaiting confirmation.
     */
    enum State {
        CAMERA,
        GALLERY_IMAGE,
        CAMERA_IMAGE
    }
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int     PERMISSIONS_REQUEST_CAMERA = 256;
    /**
     * Upper bound on the side of the square made from a captured photo; gallery images are cropped
     * to 1024 instead.
     */
    public static final int     MAX_PHOTO_DIMENS = 600;

    private View rootView;
    private View cameraContainer, confirmationContainer;

    CardView cameraHolder;
    private ProfileCameraSurface cameraSurface;

    private Camera camera;
    /**
     * Starts at 0, the value of CAMERA_FACING_BACK. It is toggled between the two facing
     * constants, which are passed straight to Camera.open as camera ids.
     */
    private int currentCameraId;

    private State currentState;
    private ProfileViewModel viewModel;
    /**
     * Set by setCameraDisplayOrientation and used both for the preview orientation and to rotate
     * the captured photo in adjustPhoto, so the saved photo matches what was shown.
     */
    private int imageRotationDegree;
    /**
     * True from the moment an upload starts; while it is set, confirm and retake clicks are
     * ignored.
     */
    private boolean waitingRequest;

    private Bitmap pickedBitmap;
    /**
     * True when a capture may start. takePhoto clears it so repeated taps cannot issue overlapping
     * takePicture calls, and clickedRestart sets it again.
     */
    private boolean takingPhoto;

    /**
     * The argument bundle is empty; nothing in this fragment reads from it.
     */
    public static ProfileImageImport newInstance() {
        ProfileImageImport profileImageImport = new ProfileImageImport();

        Bundle args = new Bundle();

        profileImageImport.setArguments(args);
        return profileImageImport;
    }

    public ProfileImageImport() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Only a fresh instance is set to CAMERA. A null state counts as non-gallery in
            // onResume.
            currentState = State.CAMERA;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_image_import, container, false);
        viewModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);
        bindVariables();
        setListeners();
        // The listener removes itself, so it runs once after the first layout pass. Permission is
        // requested then, or a gallery image still held in pickedBitmap is redrawn on the next
        // frame.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && !hasPermissionForCamera()){
                    requestPermissionForCamera();
                }
                else{
                    if(currentState == State.GALLERY_IMAGE && pickedBitmap != null)
                        rootView.post(() -> {
                            pickedImage(pickedBitmap);
                        });
                }

            }
        });
        // Both guards are reset for every new view, so a recreated view accepts taps again.
        waitingRequest = false;
        takingPhoto = true;
        return rootView;
    }

    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            camera.stopPreview();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // The picture bytes are decoded to a full-size bitmap, which adjustPhoto crops square,
            // caps at 600 and rotates by imageRotationDegree.
            pickedBitmap = adjustPhoto(bitmap);
            cameraContainer.setVisibility(View.INVISIBLE);
            confirmationContainer.setVisibility(View.VISIBLE);
            // In CAMERA_IMAGE, onResume shows the captured photo again after a pause.
            currentState = State.CAMERA_IMAGE;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Gallery flow: the pick result starts a square crop of at most 1024x1024, and the crop
        // result is decoded and shown. A cancel or a crop error at either step returns to the live
        // camera, which onPause released while the picker was open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Crop.REQUEST_PICK) {
                Uri uri = result.getData();
                Uri outputUri = Uri.fromFile(new File(requireActivity().getCacheDir(), "cropped"));
                Crop.of(uri, outputUri).withMaxSize(1024, 1024).withAspect(1, 1).start(requireContext(), this);
            } else if (requestCode == Crop.REQUEST_CROP) {
                // The cropped file is decoded with a requested size of 1024 by 1024 and then
                // center-cropped to exactly that square with rotation 0.
                Bitmap scaledBMP = BitmapLoader.decodeSampledBitmapFromFile(Crop.getOutput(result).getPath(), 1024, 1024);
                scaledBMP = BitmapLoader.scaleCenterCrop(scaledBMP, 1024, 1024, 0);
                pickedImage(scaledBMP);
            }
        } else {
            currentState = State.CAMERA;
            startCamera();
        }
    }

    private void bindVariables(){
        cameraContainer         = rootView.findViewById(R.id.profile_camera_buttons);
        confirmationContainer   = rootView.findViewById(R.id.profile_confirmation_buttons);
        // Starts hidden; onResume redraws a pending image only when this container is VISIBLE.
        confirmationContainer.setVisibility(View.GONE);
        cameraHolder            = rootView.findViewById(R.id.profile_cameraholder);
        cameraHolder.setCardElevation(12f);
    }

    private void setListeners(){
        // The gallery click listener reaches the fragment only through this weak reference, so a
        // click after the fragment is collected does nothing.
        WeakReference<Object> weakSelf = new WeakReference<>(this);

        rootView.findViewById(R.id.profile_take_photo).setOnClickListener((v) -> {
            takePhoto();
        });
        rootView.findViewById(R.id.profile_switch_camera).setOnClickListener((v) -> {
            if(camera == null)
                return;
            try {
                // Flips between the two facing constants. The old camera is released before the
                // other is opened, because only one Camera object is kept.
                currentCameraId = currentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                camera.release();
                camera = null;
                camera = Camera.open(currentCameraId);
                cameraSurface.switchCamera(camera);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        });

        // The gallery button is wired only when the remote config flag is on; otherwise it is
        // hidden.
        if (ColoringRemoteConfig.getInstance().getImportFromCameraRollEnabled()) {
            rootView.findViewById(R.id.profile_camera_roll).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Setting GALLERY_IMAGE before the picker opens keeps onResume from restarting
                    // the camera when control comes back, until onActivityResult settles the
                    // outcome.
                    currentState = State.GALLERY_IMAGE;
                    Fragment fragment = (Fragment) weakSelf.get();
                    if (fragment == null) return;
                    Crop.pickImage(requireContext(), fragment);
                }
            });
        } else {
            rootView.findViewById(R.id.profile_camera_roll).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.profile_retake_container).setOnClickListener((v) -> {
            clickedRestart();
        });
        rootView.findViewById(R.id.profile_confirm_container).setOnClickListener((v) -> {
            clickedConfirm(v);
        });
        rootView.findViewById(R.id.profile_close).setOnClickListener((v) -> {
            returnToProfile();
        });
    }

    private boolean hasPermissionForCamera(){
        return ContextCompat.checkSelfPermission(rootView.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissionForCamera(){
        try{
            // If the user has denied before, an explanation dialog comes first. Its OK button asks
            // again, and Cancel leaves the screen.
            if(ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)){
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.import_text)
                        .setMessage(R.string.permission_denied_camera_text)
                        .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                            FragmentActivity activity = getActivity();
                            if (activity != null)
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},PERMISSIONS_REQUEST_CAMERA);
                        })
                        .setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> returnToProfile());
                builder.create().show();
            }
            else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
            }
            // The fragment registers itself as a permission listener on the app-wide
            // SharedViewModel, and onRequestPermissionsResult removes it again. The catch only
            // logs, so a failure here leaves the screen without a camera.
            SharedViewModel sharedViewModel = AppState.getInstance().getViewModelProvider().get(SharedViewModel.class);
            if(sharedViewModel != null) {
                sharedViewModel.addPermissionRequestListener(this);
            }
        }
        catch (Exception e){
            Log.e("PERMISSION ERROR", e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The host must be a MainActivity, because the result is cast to it.
        MainActivity activity = (MainActivity) getActivity();
        SharedViewModel sharedViewModel = null;
        if (activity != null) {
            ViewModelProvider viewModelProvider = ViewModelProviders.of(activity);
            if (viewModelProvider != null)
                sharedViewModel = viewModelProvider.get(SharedViewModel.class);
        }
        if(sharedViewModel != null) {
            sharedViewModel.removePermissionRequestListener(this);
        }

        switch (requestCode){
            case PERMISSIONS_REQUEST_CAMERA:
                // An empty grantResults array counts as a denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                }
                else{
                    // After a 500 ms delay, the rationale flag tells the two denial cases apart.
                    // False after a denial means the system will not ask again, so the message
                    // appends permissions_android_instructions_text. True gets the plain message.
                    // Either button returns to the profile 1000 ms later. If the check throws, for
                    // example with no activity attached, the screen is left at once.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        boolean showRequestRationale = false;
                        try {
                            showRequestRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA);
                        }
                        catch (Exception e){
                            returnToProfile();
                            return;
                        }
                        if(!showRequestRationale) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.import_text)
                                    .setMessage(rootView.getContext().getString(R.string.permission_denied_camera_text) + "\n" + rootView.getContext().getString(R.string.permissions_android_instructions_text))
                                    .setPositiveButton(android.R.string.ok, (dialogInterface, i) ->
                                            new Handler(Looper.getMainLooper()).postDelayed(() -> returnToProfile(), 1000))
                                    .setNegativeButton(android.R.string.cancel, (dialogInterface, which) ->
                                            new Handler(Looper.getMainLooper()).postDelayed(() -> returnToProfile(), 1000));
                            builder.create().show();
                        }
                        else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.import_text)
                                    .setMessage(R.string.permission_denied_camera_text)
                                    .setPositiveButton(android.R.string.ok, (dialogInterface, i) ->
                                            new Handler(Looper.getMainLooper()).postDelayed(() -> returnToProfile(), 1000))
                                    .setNegativeButton(android.R.string.cancel, (dialogInterface, which) ->
                                            new Handler(Looper.getMainLooper()).postDelayed(() -> returnToProfile(), 1000));
                            builder.create().show();
                        }
                    }
                    ,500);
                }
                break;
            default:
                break;
        }
    }

    private void pickedImage(Bitmap bmp){
        // A camera is opened here when none is held, so the surface has one to attach to.
        // Camera.open() without an id opens the first back-facing camera.
        if(this.camera == null && hasPermissionForCamera()){
            this.camera = Camera.open();
        }
        // A surface built for a different Camera object is discarded and rebuilt around the
        // current one.
        if(this.cameraSurface != null && !this.cameraSurface.getCamera().equals(this.camera)){
            destroySurface();
        }
        if(this.cameraSurface == null){
            this.cameraSurface = new ProfileCameraSurface(this.getContext(), this.camera);
            this.cameraHolder.addView(cameraSurface);
        }
        cameraSurface.setImageFromGallery(bmp);
        // Stored so the image outlives onPause and can be redrawn by onResume or the layout
        // callback.
        pickedBitmap = bmp;
        this.cameraContainer.setVisibility(View.INVISIBLE);
        this.confirmationContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Examples: a back camera with sensor orientation 90 on a display at ROTATION_0 gives (90 - 0
     * + 360) % 360 = 90, and at ROTATION_90 it gives 0. A front camera with orientation 270 at
     * ROTATION_0 gives (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90. That second step undoes
     * the front camera's mirroring. With no activity, the display rotation is taken as 0.
     */
    public void setCameraDisplayOrientation(int cameraId, android.hardware.Camera camera) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        FragmentActivity activity = getActivity();
        int rotation = 0;
        if (activity != null) {
            rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        }
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        imageRotationDegree = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            imageRotationDegree = (info.orientation + degrees) % 360;
            imageRotationDegree = (360 - imageRotationDegree) % 360;  // compensate the MIRROR
        } else {  // back-facing
            imageRotationDegree = (info.orientation - degrees + 360) % 360;
        }
    }

    /**
     * Without permission it returns and leaves any current camera alone. The release happens
     * twice: once right away and again inside the posted runnable. If several starts are queued,
     * each runnable frees what the previous one opened before opening its own camera. The try
     * block covers only the immediate release and the post; the runnable runs later on this
     * thread's looper.
     */
    private void startCamera() {
        if(!hasPermissionForCamera())
            return;
        try {
            destroyCamera();
            destroySurface();
            new Handler().post(() -> {
                destroyCamera();
                destroySurface();
                camera = Camera.open(currentCameraId);
                setCameraDisplayOrientation(currentCameraId, camera);
                camera.setDisplayOrientation(imageRotationDegree);
                cameraSurface = new ProfileCameraSurface(getContext(), camera);
                cameraHolder.addView(cameraSurface);
                // Each run ends in CAMERA state, which replaces GALLERY_IMAGE or CAMERA_IMAGE.
                currentState = State.CAMERA;
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Crops the center square and caps its side at MAX_PHOTO_DIMENS. Example: a 1920 by 1080 photo
     * has a shorter side of 1080, which is capped to 600, so the result is 600 by 600, rotated by
     * imageRotationDegree. A 480 by 640 photo keeps a side of 480.
     */
    private Bitmap adjustPhoto(Bitmap photo){
        int height = photo.getHeight(), width = photo.getWidth();

        int photoDim = (height > width) ? photo.getWidth() : photo.getHeight();
        photoDim = photoDim > MAX_PHOTO_DIMENS ? MAX_PHOTO_DIMENS : photoDim;
        return BitmapLoader.scaleCenterCrop(photo, photoDim, photoDim, imageRotationDegree);
    }
    private void takePhoto(){
        if(camera == null || !takingPhoto)
            return;
        takingPhoto = false;
        // Only the JPEG callback is passed; the shutter and raw callbacks are null.
        camera.takePicture(null, null, pictureCallback);
    }

    private void clickedConfirm(View view){
        if(waitingRequest)
            return;
        // Uploads whichever bitmap is pending, whether captured or from the gallery.
        saveProfileImage(pickedBitmap);
    }

    private void clickedRestart(){
        if(waitingRequest)
            return;
        // The gallery image is cleared from the surface before startCamera replaces the surface
        // with a live one.
        cameraSurface.setImageFromGallery(null);
        startCamera();
        cameraContainer.setVisibility(View.VISIBLE);
        confirmationContainer.setVisibility(View.GONE);
        currentState = State.CAMERA;
        takingPhoto = true;
    }

    private void returnToProfile(){
        destroyCamera();
        NavController navController;
        try{
            navController = Navigation.findNavController(rootView);
            // Navigating up only while this screen is the current destination means repeated calls
            // pop at most once, for example from the upload observer and from a dialog. Both
            // exception types are ignored, so without a usable NavController the call only frees
            // the camera.
            if(navController.getCurrentDestination().getId() == R.id.profileImageImport){
                navController.navigateUp();
            }
        }catch(IllegalStateException e){
        }catch(IllegalArgumentException e){
        }
    }

    private void saveProfileImage(Bitmap bitmap){
        // Set before the request and not cleared here, so confirm and retake stay disabled until
        // the screen is left or the view is recreated.
        waitingRequest = true;
        Snackbar snackbar = Snackbar.make(getView(), R.string.sending_picture_text, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        // Posted to the main-thread executor, so the LiveData observer is registered there. It is
        // tied to the view lifecycle and stops with the view.
        AppExecutors.getInstance().mainThread().execute(() -> {
            CommunityManager.getInstance(getContext()).getUserRepository().postProfileImage(bitmap).observe(getViewLifecycleOwner(), resource -> {
                if(resource.status == Resource.Status.SUCCESS){
                    snackbar.dismiss();
                    returnToProfile();
                }
                else if(resource.status == Resource.Status.ERROR){
                    snackbar.dismiss();
                    // A positive retryAfter in the error data selects the PROFILEPIC warning
                    // through the shared ProfileViewModel. Any other error shows the connection
                    // error text. Both cases then leave the screen.
                    if(resource.data != null && resource.data.retryAfter != null
                            && resource.data.retryAfter.intValue() > 0)
                        viewModel.showWarning(ChangeProfilePopup.WarningType.PROFILEPIC);
                    else{
                        Snackbar.make(rootView, getString(R.string.connection_error_text), Snackbar.LENGTH_SHORT).show();
                    }
                    returnToProfile();
                }
            });
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The camera released in onPause is reopened here. A photo awaiting confirmation is shown
        // again; while a gallery image is being picked nothing is started.
        if(currentState != State.CAMERA && confirmationContainer.getVisibility() == View.VISIBLE)
            pickedImage(pickedBitmap);
        else if(currentState != State.GALLERY_IMAGE)
            startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera and surface are released in every state.
        destroyCamera();
        destroySurface();
    }
    private void destroyCamera(){
        if(camera == null)
            return;
        // The preview is stopped before release, and the field is nulled so later null checks see
        // no camera.
        camera.stopPreview();
        camera.release();
        camera = null;
    }
    private void destroySurface(){
        if(cameraSurface == null)
            return;
        // The view is removed from the holder so the next surface can take its place. The field is
        // nulled so startCamera and pickedImage build a fresh one.
        cameraHolder.removeView(cameraSurface);
        cameraSurface = null;
    }
}
