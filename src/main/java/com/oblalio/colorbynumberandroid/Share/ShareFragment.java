/*
 * Runs the screen shown after a painting is finished: it displays the result, replays how it was
 * painted, offers save, Instagram and share-sheet exports, and leads on to a next painting.
 * onCreate resolves the image object from the "imageId" argument. onCreateView then wires the
 * buttons, loads the still image, fills the recommendations and listens for filtered images. The
 * timelapse starts only when the enter animation ends, through one of three paths: a CanvasView
 * for drawn images, a PaintingView in PBN mode, or a frame animation otherwise. Export taps store
 * the chosen action in optionExpected, may wait for the storage permission, and then write a file
 * whose path in exportFileName feeds save or share. A one-shot countdown opens the next image
 * unless skipCountdown, timesCancelled or timesShown blocks it.
 */
package com.oblalio.colorbynumberandroid.Share;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.Action;
import com.oblalio.colorbynumberandroid.Canvas.OpenGL.CanvasEventListener;
import com.oblalio.colorbynumberandroid.Canvas.OpenGL.CanvasRenderer;
import com.oblalio.colorbynumberandroid.Canvas.OpenGL.CanvasView;
import com.oblalio.colorbynumberandroid.Canvas.UserTools;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.DataManagement.ImageManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabViewModel;
import com.oblalio.colorbynumberandroid.Menu.MainMenuViewModel;
import com.oblalio.colorbynumberandroid.Menu.TabController.BottomNavigationController;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.PBN.SimpleCallback;
import com.oblalio.colorbynumberandroid.PBN.painting.OnPaintingEventListener;
import com.oblalio.colorbynumberandroid.PBN.painting.PaintingView;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.ColoringStorage;
import com.oblalio.colorbynumberandroid.Utils.NavigationUtils;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Fragment for the share screen; build it with newInstance so the "imageId" argument exists, and
 * call setOpeningFromPaintingFinish before the view is created, since onCreateView reads
 * skipCountdown to choose which next-painting panel to show.
 */
@Deprecated
public class ShareFragment extends Fragment {

    /**
     * Bundle key that newInstance writes the image id under and onCreate reads it back from.
     */
    private static final String ARG_IMAGE_ID = "imageId";

    /**
     * The minimum time interval between two consecutive clicks on any button.
     * */
    private static final int
            minClickInterval = 1000;

    /**
     * Frame animation built by setupTimelapseCBN; it stays null until then, and the animate button
     * returns early while it is null.
     */
    AnimationDrawable animation;
    /**
     * Set by the first accepted backToMenu call so repeated back presses send one reload broadcast
     * and one navigateUp; the shown code never clears it.
     */
    private boolean navigating = false;
    /**
     * Chooses where the exported file is looked up and how it is labelled: Image uses the Pictures
     * folder with "image/png", Timelapse uses Downloads with "image/gif".
     */
    private enum ExportType {
        Image,
        Timelapse
    }
    /**
     * Kept across the permission dialog so onRequestPermissionsResult can resume the same action
     * through requestImageExport; any value other than 1 or 2 falls to saving.
     */
    private int optionExpected = 0; // 0: save, 1:instagram, 2:other
    /**
     * Decoded from the newest painting file in the PBN branch of setupStaticImage; in PBN static
     * export requestImageExport returns without writing anything while it is null.
     */
    private Bitmap paintingImageBitmap;
    /**
     * Path from createAndSaveImageFile or from the timelapse video export; while it is null, save
     * and both share actions do nothing, and in timelapse export mode a non-null value skips
     * generating the video again.
     */
    private String exportFileName;
    /**
     * Copy of the bitmap received from the filter broadcast; when set, it replaces the color image
     * in the CBN preview, is appended as the last CBN frame and is handed to
     * generateTimelapseVideo.
     */
    private Bitmap filterImage;
    private ShareFragment.ExportType exportType;
    private TextView countDownLabel;
    private CountDownTimer countDownTimer;
    /**
     * True when the screen was not opened from finishing a painting; it blocks startCountdown and,
     * outside community sharing, hides the next-painting panel.
     */
    private boolean skipCountdown;
    /**
     * Incremented by cancelCountdown; any non-zero value stops later countdowns for this instance.
     */
    private int timesCancelled;
    /**
     * Incremented when a countdown starts, which limits the countdown to one start per fragment
     * instance even though setupStaticImage can run several times.
     */
    private int timesShown;
    private FrameLayout countDownHolder;
    /**
     * First id returned by setupRecommendations; the next button and the countdown's onFinish open
     * it, and it stays null when there are no related images.
     */
    private String nextImageId;
    private TextView nextPaintingLabel;
    private RelativeLayout timelapseContainer;
    private Button nextImageButton;
    private PaintingView timelapseView;
    private ProgressBar timelapseProgressBar;
    private View timelapseLoadingCover;
    private View loadingCoverView;
    /**
     * True while the PBN timelapse video is being exported; backToMenu refuses to leave during
     * that time, and both export callbacks clear it.
     */
    private boolean generatingTimelapse;
    /**
     * Frames from getTimelapseArray, plus filterImage when one exists; requestImageExport exports
     * its last element as the CBN still image.
     */
    private List<Bitmap> imageArray;
    String imageID;
    View rootView;
    /**
     * Set when the drawing CanvasView reports its surface; until then the animate button falls
     * back to the frame animation and canvas touches do not reveal the container.
     */
    boolean isSurfaceReady = false;
    RelativeLayout canvasContainer;
    CanvasView canvasView;
    ImageObject imageObject;
    private LiveData<ImageObject> imageObjectLiveData;
    /**
     * Computed once in onCreate, so it stays false when the image object was not yet loaded there,
     * even if the live data delivers it later.
     */
    private boolean canShareOnCommunity;
    private ImageView paintingImageView;
    private BroadcastReceiver shareImageReceiver;
    /**
     * Millisecond timestamp used to debounce resetTimelapse; setupTimeLapse puts it 3000 ms in the
     * future, so after setup at time t a tap at t+3500 gives 500 < 1000 and is ignored, and the
     * first accepted tap is at t+4000.
     */
    long lastResetTime = 0;

    /**
     * Creates the fragment with the image id stored in its arguments, which onCreate needs to
     * resolve the image object.
     */
    public static ShareFragment newInstance(String imageId) {
        ShareFragment fragment = new  ShareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_ID, imageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageID = getArguments().getString(ARG_IMAGE_ID);
            imageObjectLiveData = Get.get(ContentManager.class).getImageObject(imageID, true);
            imageObject = imageObjectLiveData.getValue();
            // Community sharing needs all three: a loaded image object, the feature on in remote
            // config, and the image marked shareable.
            canShareOnCommunity = imageObject != null && ColoringRemoteConfig.getInstance().communityEnabled() && imageObject.isShareable();
        }
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backToMenu();
            }
        });
    }

    /**
     * Leaves the share screen unless a video export is running or a previous call already started
     * leaving; it asks the menu to reload through a local "requestMenuReload" broadcast before
     * navigating.
     */
    private void backToMenu() {
        if (generatingTimelapse) {
            return;
        }
        if (navigating) {
            return;
        }
        navigating = true;
        Intent intent = new Intent("requestMenuReload");
        LocalBroadcastManager.getInstance(rootView.getContext()).sendBroadcast(intent);
        NavController nav = NavHostFragment.findNavController(this);
        // Navigating up only while the share destination is current avoids popping an unrelated
        // screen if navigation has already moved on.
        if (nav.getCurrentDestination().getId() == R.id.shareFragment) {
            nav.navigateUp();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        if (anim == null && nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        if (anim != null && enter && timelapseView == null) {
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (AppInfo.isTimelapseActive()) {
                        setupTimeLapse(rootView);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        return anim;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Logs the screen opening for this image before anything is inflated.
        ColoringAnalytics.getInstance().onShareScreenOpen(imageID);
        rootView = inflater.inflate(R.layout.fragment_share, container, false);

        loadingCoverView = rootView.findViewById(R.id.coverView);
        loadingCoverView.setVisibility(View.INVISIBLE);
        timelapseProgressBar = rootView.findViewById(R.id.videoExportProgress);
        timelapseLoadingCover = rootView.findViewById(R.id.timelapseCover);
        Button continueButton = rootView.findViewById(R.id.continueButton);
        // Goes straight up without the reload broadcast or the export check of backToMenu;
        // IllegalStateException from a missing nav controller is swallowed.
        continueButton.setOnClickListener(v -> {
            try {
                NavController nav = NavHostFragment.findNavController(this);
                if (nav.getCurrentDestination().getId() == R.id.shareFragment) {
                    nav.navigateUp();
                }
            } catch (IllegalStateException ignored) {
            }
        });

        nextImageButton = rootView.findViewById(R.id.nextImageButton);
        // Three layouts: the community share button; the next-painting button when recommendations
        // are off or the screen was not opened from finishing; otherwise the button is hidden. In
        // community mode the posting listener is attached only when recommendations are off.
        if (canShareOnCommunity) {
            if (!ColoringRemoteConfig.getInstance().shouldShowImagesInRecommendation()) {
                rootView.findViewById(R.id.nextPaintingPanel).setVisibility(View.GONE);
                nextImageButton.setOnClickListener(v -> {
                    // The first callback runs once terms are accepted and posts the blueprint
                    // image; the empty second callback leaves the screen unchanged when they are
                    // not.
                    NavigationUtils.checkTermsAcceptance(rootView.getContext(), () -> {
                        Bitmap image = imageObject.loadBlueprintImage();
                        // The upload result is observed with the view lifecycle owner, so updates
                        // stop once the view is destroyed.
                        CommunityManager.getInstance(getContext()).getImageRepository().postImage(image).observe(getViewLifecycleOwner(), resource -> {
                            if (resource.status == Resource.Status.SUCCESS) {
                                if (resource.data != null && resource.data.imageId != null) {
                                    ColoringAnalytics.getInstance().communityPublishedImage(resource.data.imageId);
                                }
                                if (resource.data == null) {
                                    Snackbar.make(rootView, R.string.connection_error_text, Snackbar.LENGTH_SHORT).show();
                                    nextImageButton.setEnabled(true);
                                    nextImageButton.setClickable(true);
                                    return;
                                }
                                // The community record is linked to the local image id before it
                                // is stored as published and attached to the image's live data.
                                resource.data.localImageId = imageID;
                                CommunityManager.getInstance().getImageRepository().addPublishedPainting(resource.data);
                                Get.get(ContentManager.class).setSharedImage(imageObjectLiveData, resource.data);
                                // On success the menu switches to the Community tab's Discover
                                // page and the stack pops back to the main menu while keeping it;
                                // without a menu view model the screen stays put.
                                MainMenuViewModel menuViewModel = AppState.getInstance().getMainMenuViewModel();
                                if (menuViewModel != null) {
                                    menuViewModel.setCurrentTab(BottomNavigationController.Tab.COMMUNITY);
                                    CommunityTabViewModel viewModel = AppState.getInstance().getCommunityViewModel();
                                    if (viewModel != null) {
                                        viewModel.setCurrentTab(CommunityTabViewModel.CommunityTab.DISCOVER);
                                    }
                                    try {
                                        NavController nav = NavHostFragment.findNavController(this);
                                        if (nav.getCurrentDestination().getId() == R.id.shareFragment) {
                                            nav.popBackStack(R.id.mainMenuFragment, false);
                                        }
                                    } catch (IllegalStateException ignored) {
                                    }
                                }
                            } else if (resource.status == Resource.Status.ERROR) {
                                Snackbar.make(rootView, R.string.connection_error_text, Snackbar.LENGTH_SHORT).show();
                                nextImageButton.setEnabled(true);
                                nextImageButton.setClickable(true);
                            }
                        });
                        // The button is disabled after the upload starts so repeated taps cannot
                        // post twice. It is re-enabled only on ERROR or on a SUCCESS without data.
                        nextImageButton.setEnabled(false);
                        nextImageButton.setClickable(false);
                    }, () -> {
                    });
                });
            }
            nextImageButton.setText(R.string.share_on_community_text);
        } else if (!ColoringRemoteConfig.getInstance().shouldShowImagesInRecommendation() || skipCountdown) {
            rootView.findViewById(R.id.nextPaintingPanel).setVisibility(View.GONE);

            continueButton.setBackgroundDrawable(null);
            continueButton.setPadding(0,0,0,0);
            ViewGroup.LayoutParams layoutParams = continueButton.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            continueButton.setLayoutParams(layoutParams);
            continueButton.setPaintFlags(continueButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The empty state set matches every state, and the first matching row wins, so the
            // pressed color must come first: pressed is (125,167,255) and all other states are
            // (102,152,255).
            ColorStateList colorStateList = new ColorStateList(
                    new int[][] {
                            new int[] { android.R.attr.state_pressed },
                            new int[] {}
                    },
                    new int[] {
                            Color.argb(255,125,167,255),
                            Color.argb(255,102,152,255)
                    }
            );
            continueButton.setTextColor(colorStateList);

            // Routes by where the image came from: imported images return to the Import tab, drawn
            // images go to the draw collection, and all others open the recommended next image.
            nextImageButton.setOnClickListener(v -> {
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) {
                    return;
                }
                StackController.getInstance().verifyConnection(false);
                if (imageObject.isFromImport()) {
                    try {
                        NavController nav = Navigation.findNavController(v);
                        if (nav.getCurrentDestination().getId() == R.id.shareFragment) {
                            nav.navigateUp();
                            AppState.getInstance().getMainMenuViewModel().setCurrentTab(BottomNavigationController.Tab.IMPORT);
                        }
                        return;
                    } catch (IllegalArgumentException | IllegalStateException ignored) {
                    }
                } else if (imageObject.isFromDraw()) {
                    try {
                        NavController nav = Navigation.findNavController(v);
                        if (nav.getCurrentDestination().getId() == R.id.shareFragment) {
                            try {
                                // getBackStackEntry throws IllegalArgumentException when the
                                // destination is not on the back stack, so it serves as a probe:
                                // pop back to an existing collection, otherwise navigate to a new
                                // one.
                                nav.getBackStackEntry(R.id.drawCollectionFragment);
                                nav.popBackStack(R.id.drawCollectionFragment, false);
                            } catch (IllegalArgumentException e) {
                                nav.navigate(ShareFragmentDirections.actionShareFragmentToDrawCollectionFragment());
                            }
                        }
                    } catch (IllegalArgumentException | IllegalStateException ignored) {
                    }
                    return;
                }
                openImage(nextImageId, "nextImage", "share screen");
            });
        } else {
            nextImageButton.setVisibility(View.GONE);
        }
        countDownLabel = rootView.findViewById(R.id.clockLabel);
        nextPaintingLabel = rootView.findViewById(R.id.nextPaintingLabel);
        countDownHolder = rootView.findViewById(R.id.countDownHolder);
        timelapseContainer = rootView.findViewById(R.id.timelapseContainer);
        paintingImageView = rootView.findViewById(R.id.imageViewPainting);
        canvasContainer = rootView.findViewById(R.id.canvas_timelapse);
        // A PaintingView kept from an earlier view still belongs to the old hierarchy; it is
        // detached and dropped so onCreateAnimation builds a fresh timelapse for this view.
        if (timelapseView != null && timelapseView.getParent() != null) {
            ((ViewGroup)timelapseView.getParent()).removeView(timelapseView);
        }
        timelapseView = null;
        setupStaticImage(rootView);
        // An image object not loaded in onCreate is taken from the live data once it arrives.
        if (imageObject == null && imageObjectLiveData != null) {
            imageObjectLiveData.observe(getViewLifecycleOwner(), image -> {
                if (imageObject == null && image != null) {
                    imageObject = image;
                    setupStaticImage(rootView);
                }
            });
        }
        // Export state is reset for each new view, so a file exported earlier is not shared again
        // and the default type is a still image.
        exportFileName = null;
        exportType = ExportType.Image;
        setupRecommendations();
        setupButtons();

        // Refreshes the preview after a filter is applied elsewhere. It listens for
        // "updateCBNShareImage" and needs a "bitmap" extra.
        // The receiver outlives the view, as the filter screen broadcasts while this view is
        // destroyed; one made for an earlier view is replaced.
        if (shareImageReceiver != null) {
            LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(shareImageReceiver);
        }
        shareImageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "bitmap" extra is copied as an immutable bitmap with the same config; the UI
                // refresh is then sent to the main thread, because the preview and timelapse
                // rebuild touch views.
                Bitmap image = intent.getParcelableExtra("bitmap");
                filterImage = image.copy(image.getConfig(), false);
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        setupStaticImage(rootView);
                        if (AppInfo.isTimelapseActive()) {
                            setupTimeLapse(rootView);
                        }
                    }
                });
            }
        };
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(shareImageReceiver, new IntentFilter("updateCBNShareImage"));

        // In PBN mode the animate control is hidden. Otherwise, a tap replays the frame animation
        // from its start (stop then start) when the image is not drawn or the canvas is not ready,
        // and for drawn images it shows the canvas, replays, and hides it again on the UI thread
        // when the replay ends.
        if (AppInfo.isPBN()) {
            rootView.findViewById(R.id.imageViewAnimateHolder).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.imageViewAnimate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!imageObject.isFromDraw() || canvasView == null || !isSurfaceReady) {
                        if(animation == null) return;
                        ImageView view = rootView.findViewById(R.id.imageViewPainting);
                        view.setImageDrawable(animation);
                        animation.stop();
                        animation.start();
                        return;
                    }
                    canvasContainer.setVisibility(View.VISIBLE);
                    canvasView.replayTimelapse(imageID, new CanvasRenderer.TimelapseListener() {
                        @Override
                        public void timelapseDidEnd() {
                            canvasContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    canvasContainer.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                }
            });
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareImageReceiver != null) {
            LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(shareImageReceiver);
            shareImageReceiver = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (AppState.getInstance().getMainMenuViewModel() != null) {
            AppState.getInstance().getMainMenuViewModel().setCurrentDestination(R.id.shareFragment);
        }
    }

    /**
     * Inverted flag: passing true (opened from finishing a painting) allows the countdown, passing
     * false sets skipCountdown.
     */
    public void setOpeningFromPaintingFinish(boolean state) {
        skipCountdown = !state;
    }

    /**
     * Sets the tap handler, shows the best available picture and then tries the countdown. It runs
     * again when the live data delivers the image and after each filter broadcast; timesShown
     * keeps those calls from starting a second countdown.
     */
    private void setupStaticImage(View rootView) {
        ImageView paintingImageView = rootView.findViewById(R.id.imageViewPainting);
        paintingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the still image replays only drawn images, and only once a canvas view
                // exists.
                if (!imageObject.isFromDraw()) return;
                if (canvasView != null) {
                    canvasContainer.setVisibility(View.VISIBLE);
                    canvasView.replayTimelapse(imageID, new CanvasRenderer.TimelapseListener() {
                        @Override
                        public void timelapseDidEnd() {
                            canvasContainer.post(() -> canvasContainer.setVisibility(View.GONE));
                        }
                    });

                }
            }
        });
        Context context = getContext();
        // Returns before startCountdown when there is no context, image object or image id, so no
        // countdown is started in that case.
        if (context == null || imageObject == null || imageObject.getImageID() == null) {
            return;
        }
        // Without local progress the picture is the bundled drawable named after the image id, or
        // the remote thumbnail when getIdentifier returns 0 for a missing resource.
        if (!imageObject.hasLocalProgress()) {
            int resID = getResources().getIdentifier(imageObject.getImageID(), "drawable", context.getPackageName());
            if (resID != 0) {
                Picasso.get()
                        .load(resID)
                        .fit()
                        .centerInside()
                        .into(paintingImageView);
            } else {
                Picasso.get()
                        .load(PaintingManager.getInstance().thumbnailURL(imageObject.getImageID()))
                        .fit()
                        .centerInside()
                        .into(paintingImageView);
            }
        } else {
            // PBN with progress: the newest file is decoded for export, while the display prefers
            // the filtered file and then the unfiltered one; when neither exists the view is left
            // as it was.
            if (imageObject.isPBNImageType()) {
                File blueprintFile = PaintingManager.getInstance().getFileReferenceWithFilter(imageObject.getVersionImgFileName());
                File mockupPBNFile = PaintingManager.getInstance().getFileReference(imageObject.getVersionImgFileName(), false);

                paintingImageBitmap = BitmapFactory.decodeFile(PaintingManager.getInstance().getNewestFile(imageObject.getVersionImgFileName()).getPath());
                if (blueprintFile.exists()) {
                    File imageFile = PaintingManager.getInstance().getFileReferenceWithFilter(imageObject.getVersionImgFileName(), false);
                    Picasso.get()
                            .load(imageFile)
                            .fit()
                            .centerInside()
                            .into(paintingImageView);
                } else if (mockupPBNFile.exists()) {
                    File imageFile = PaintingManager.getInstance().getFileReference(imageObject.getVersionImgFileName(), false);
                    Picasso.get()
                            .load(imageFile)
                            .fit()
                            .centerInside()
                            .into(paintingImageView);
                }
            } else {
                // CBN: a filtered image wins over the stored color image; bitmap filtering is off
                // so the pixels stay sharp when scaled instead of being blurred.
                if (filterImage != null) {
                    paintingImageView.setImageBitmap(filterImage);
                } else {
                    BitmapDrawable bitmap = new BitmapDrawable(ImageManager.getInstance().getColorImage(imageID));
                    bitmap.getPaint().setFilterBitmap(false);
                    paintingImageView.setImageDrawable(bitmap);
                }
            }
        }
        startCountdown();
    }

    /**
     * Picks the replay path: drawn images get a CanvasView, PBN gets a PaintingView when remote
     * config allows it, and CBN frames are loaded on the disk thread. In PBN mode both the still
     * image and the container restart the replay on tap.
     */
    private void setupTimeLapse(View rootView) {
        if (paintingImageView == null) {
            paintingImageView = rootView.findViewById(R.id.imageViewPainting);
        }
        if (imageObject.isFromDraw()) {
            setupCanvasView(imageID);
        } else if (AppInfo.isPBN()) {
            if (ColoringRemoteConfig.getInstance().timelapseEnabled()) {
                setupTimelapsePBN();
            }
            if (timelapseView != null) {
                if (timelapseView.getParent() != null) {
                    ((ViewGroup)timelapseView.getParent()).removeView(timelapseView);
                }
                timelapseContainer.addView(timelapseView);
                // Returning false consumes nothing, so the view's own touch handling still runs.
                timelapseView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }
            lastResetTime = new Date().getTime() + 3000;
            paintingImageView.setOnClickListener(view -> resetTimelapse());
            timelapseContainer.setOnClickListener(view -> resetTimelapse());

        } else {
            AppExecutors.getInstance().diskIO().execute(() -> setupTimelapseCBN());
        }
    }

    /**
     * Debounced to one reset per second; it clears the painting, swaps the container back in and
     * repaints, which replays the timelapse from blank. It relies on timelapseView having been
     * built.
     */
    private void resetTimelapse() {
        long now = new Date().getTime();
        if (now - lastResetTime < 1000) {
            return;
        }
        lastResetTime = now;
        timelapseView.renderer.timelapseUnpaint();
        showTimelapse();
        timelapseView.renderer.timelapsePaint();
    }

    /**
     * Builds the PaintingView used only for playback and video export; drawing and gesture events
     * are ignored, and only readiness, playback end and export progress, end and error are
     * handled.
     */
    private void setupTimelapsePBN() {
        FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }
        timelapseView = new PaintingView(context, imageObject, new OnPaintingEventListener() {
            @Override
            public void onNeedsToUpdateColors() {
            }

            @Override
            public void onPaintingWithFinishedColor() {
            }

            @Override
            public void onUserPaintedRegion(int regionNum, int totalRegions) {
            }

            @Override
            public void onLongPressEnable(RectF rectF) {
            }

            @Override
            public void onLongPressDisable() {
            }

            @Override
            public void onColorCompleted(int color) {
            }

            @Override
            public void onScaleBegin(ScaleGestureDetector detector) {
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }

            @Override
            public void onUserScrolled(Utils.Vector2D pan) {
            }

            @Override
            public void onUserScrolled(Utils.Vector2D posInView, Runnable afterBufferReady) {
            }

            @Override
            public void onUserScrolledEnded() {
            }

            @Override
            public void onZoomChanged(float absoluteScale, Utils.Vector2D anchor) {
            }

            @Override
            public void onReadyToPaint() {
                // Waits 250 ms after the view is ready, then clears the painting, swaps the still
                // image for the container and starts painting, so the replay begins from blank.
                new Handler().postDelayed(() -> {
                    timelapseView.renderer.timelapseUnpaint();
                    paintingImageView.setVisibility(View.INVISIBLE);
                    timelapseContainer.setVisibility(View.VISIBLE);
                    timelapseView.renderer.timelapsePaint();
                }, 250);
            }

            @Override
            public void onTimelapseEnd() {
                hideTimelapse();
            }

            @Override
            public void onTimelapseVideoExportEnded(String exportFileName) {
                // The file is recorded, marked as a timelapse and added to the gallery only if it
                // exists in Downloads. Either way the export flag is cleared and the covers are
                // removed on the UI thread, and a later export tap uses the stored file instead of
                // generating again.
                if (ColoringStorage.fileExistsInDownloads(getActivity(), exportFileName)) {
                    ShareFragment.this.exportFileName = exportFileName;
                    exportType = ExportType.Timelapse;
                    ShareSimplifiedFragment.addTimelapseToGallery(exportFileName, timelapseView.getContext());
                }
                generatingTimelapse = false;
                rootView.post(() -> {
                    loadingCoverView.setVisibility(View.INVISIBLE);
                    timelapseLoadingCover.setVisibility(View.INVISIBLE);
                    rootView.findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
                    Toast.makeText(rootView.getContext(), getContext().getString(R.string.video_saved_text), Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onTimelapseVideoExportError(Throwable t) {
                // The flag is cleared before backToMenu, which would otherwise refuse to leave
                // while an export is marked running.
                generatingTimelapse = false;
                rootView.post(() -> {
                    loadingCoverView.setVisibility(View.INVISIBLE);
                    timelapseLoadingCover.setVisibility(View.INVISIBLE);
                    rootView.findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
                });
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> Toast.makeText(rootView.getContext(), "Error on timelapse video export", Toast.LENGTH_LONG).show());
                    backToMenu();
                }
            }

            @Override
            public void progressOnTimelapseExport(float progressScore) {
                // The score is multiplied by 100 and truncated, so 0.427 becomes 42.
                timelapseProgressBar.setProgress((int)(progressScore * 100));
            }

            @Override
            public void onRenderingError(Throwable t) {
            }
        }, false);
    }

    /**
     * Called on the disk IO thread, where the frames are fetched; building the animation and
     * touching views happen on the main thread.
     */
    private void setupTimelapseCBN() {
        animation = new AnimationDrawable();
        imageArray = imageObject.getTimelapseArray();


        AppExecutors.getInstance().mainThread().execute(() -> {

            if (filterImage != null) {
                imageArray.add(filterImage);
            }

            // The base frames share 6000 ms evenly, truncated: 7 frames give 857 ms each and 5999
            // ms in total. With no frames, 6000/0f is infinity, the int cast gives
            // Integer.MAX_VALUE, and 0 times that leaves totalTime at 0.
            int duration = 6000;
            int interval = (int) (duration / (float)imageArray.size());
            int totalTime = imageArray.size() * interval;

            for (Bitmap frame : imageArray) {
                BitmapDrawable bitmap = new BitmapDrawable(frame);
                bitmap.getPaint().setFilterBitmap(false);
                animation.addFrame(bitmap, interval);
            }

            // A local GIF is appended after the timelapse: its first frame, four loops of all
            // frames and its first frame again, each 75 ms, so a 10-frame GIF adds 42 frames and
            // 3150 ms.
            GifDrawable gifDrawable = ImageManager.getInstance().getGifLocal(imageID);
            if (gifDrawable != null) {
                Bitmap[] frameArray = new Bitmap[gifDrawable.getNumberOfFrames()];
                for (int i = 0; i < gifDrawable.getNumberOfFrames(); i++) {
                    frameArray[i] = gifDrawable.seekToFrameAndGet(i);
                }

                final int loopInterval = 75;
                final int repeatCycle = 4;

                BitmapDrawable bitmap = new BitmapDrawable(frameArray[0]);
                bitmap.getPaint().setFilterBitmap(false);
                animation.addFrame(bitmap, loopInterval);
                totalTime += loopInterval;

                for (int i = 0; i < repeatCycle * frameArray.length; i++) {
                    bitmap = new BitmapDrawable(frameArray[i % frameArray.length]);
                    bitmap.getPaint().setFilterBitmap(false);
                    animation.addFrame(bitmap, loopInterval);

                    totalTime += loopInterval;
                }

                bitmap = new BitmapDrawable(frameArray[0]);
                bitmap.getPaint().setFilterBitmap(false);
                animation.addFrame(bitmap, loopInterval);
                totalTime += loopInterval;
            }

            // Only reached when neither timelapse frames nor a GIF were added; the countdown then
            // waits the default 6000 ms.
            if (totalTime == 0) {
                totalTime = 6000;
            }

            paintingImageView.setImageDrawable(animation);
            // The countdown starts 30 ms before the one-shot animation reaches its last frame,
            // which it then keeps showing.
            paintingImageView.postDelayed(new Runnable() {
                public void run() {
                    startCountdown();
                }
            }, totalTime - 30);
            animation.setOneShot(true);

            animation.start();
        });


        // Tapping during playback jumps to the last frame, stops and starts the countdown; tapping
        // after it ends, or when it is not running, restarts the animation from its first frame.
        // The frame check compares drawable references.
        paintingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(animation.isRunning() && animation.getCurrent() != animation.getFrame(animation.getNumberOfFrames() - 1)){
                    paintingImageView.setImageDrawable(animation.getFrame(animation.getNumberOfFrames() - 1));
                    animation.stop();
                    startCountdown();
                }else {
                    paintingImageView.setImageDrawable(animation);
                    animation.stop();
                    animation.start();
                }
            }
        });

    }

    private void setupRecommendations() {
        // Asks for up to two related ids and fills the two recommendation views in the set's
        // iteration order; the first id becomes nextImageId, and i is the 1-based position used
        // only in the log.
        Set<String> imagesIds = ImageManager.getInstance().relatedAvailableImages(imageID, 2);
        ImageView[] imageViews = new ImageView[2];
        imageViews[0] = rootView.findViewById(R.id.imageRecommendationFirstView);
        imageViews[1] = rootView.findViewById(R.id.imageRecommendationSecondView);

        int index = 0;
        for (String imageId: imagesIds) {
            if (index == 0) {
                nextImageId = imageId;
            }

            final int i = index + 1;
            ImageView imageView = imageViews[index++];
            // PBN images load through their own thumbnail loader; other images load through
            // ImageManager.
            if (ImageManager.getInstance().getImage(imageId).isPBNImageType()) {
                loadPaintingImage(imageId, imageView);
            } else {
                loadImage(imageId, imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("[recommend]", "click on image;" + i + "; img: " + imageId);
                    openImage(imageId, "user", "share screen");
                }
            });
        }
    }

    /**
     * Reads the image object from the content manager's current value and looks up a bundled
     * drawable by its id, where 0 means none; the loader receives the target view and that
     * resource id.
     */
    private void loadPaintingImage(final String imageId, final ImageView imageView) {
        ImageObject image = Get.get(ContentManager.class).getImageObject(imageId, true).getValue();
        PaintingManager.getInstance().getFileReferenceWithFilter(image.getVersionImgFileName());
        PaintingManager.getInstance().getFileReference(image.getVersionImgFileName(), false);
        Context context = getContext();
        if (context == null) {
            return;
        }
        final int resId = context.getResources().getIdentifier(image.getImageID(), "drawable", context.getPackageName());

        image.loadThumbnailPBN((success, drawable, loadedImage) -> {
            // Ignores callbacks aimed at a different view, and ignores any call whose success is
            // false.
            if (!imageView.equals(loadedImage)) {
                return;
            }

            if (!success) {
                return;
            }
            imageView.setImageDrawable(drawable);
        }, imageView, resId);
    }

    /**
     * Loads a recommendation thumbnail and shows it greyed out. A Bitmap is wrapped without
     * filtering and a GIF is stopped so it stays still; other object types leave the drawable
     * null.
     */
    private void loadImage(final String imageId, final ImageView imageView) {
        final Resources resources = getResources();
        if (resources == null || imageView == null) {
            Log.d("[recommended]", "loadImage: resources is null.");
            return;
        }
        ImageManager.getInstance().getImage(imageId, new ImageManager.OnImageLoadedUI() {
            @Override
            public void onSuccess(Object image, final boolean downloaded) {
                if (image == null) {
                    return;
                }
                Drawable imageDrawable = null;
                if (image instanceof Bitmap) {
                    BitmapDrawable bitmap = new BitmapDrawable(resources ,(Bitmap)image);
                    bitmap.getPaint().setFilterBitmap(false);
                    imageDrawable = bitmap;
                } else if (image instanceof GifDrawable) {
                    GifDrawable gif = (GifDrawable)image;
                    gif.getPaint().setFilterBitmap(false);
                    gif.stop();
                    imageDrawable = gif;
                }

                final Drawable shownDrawable = imageDrawable;
                // The view is updated on the main looper because the callback thread is not fixed;
                // downloaded images fade in from transparent over 500 ms, while cached ones appear
                // at once.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(downloaded) {
                            Drawable colorImage = new ColorDrawable(Color.TRANSPARENT);
                            Drawable[] layers = new Drawable[]{colorImage, shownDrawable};
                            TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
                            imageView.setImageDrawable(transitionDrawable);
                            transitionDrawable.startTransition(500);
                        } else {
                            imageView.setImageDrawable(shownDrawable);
                        }
                        // disabling saturation
                        ColorMatrix colorMatrix = new ColorMatrix();
                        // Saturation 0 turns the thumbnail grayscale.
                        colorMatrix.setSaturation(0);
                        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    }
                });

            }

            @Override
            public void onFail() {
                Log.d("Recommendation:", "Failed to load image: id: " + imageId);
            }
        });
    }

    /**
     * Wires the filter, save, Instagram and share buttons. All four share lastButtonClickTime, so
     * a tap on any of them blocks every one of them for a second. Each export button records its
     * action in optionExpected before checking the permission.
     */
    private void setupButtons() {
        boolean isFilterActive = AppInfo.isFilterActive();
        View imageViewFilters = rootView.findViewById(R.id.imageViewFiltersHolder);
        imageViewFilters.setVisibility(View.GONE);
        if (isFilterActive) {
            imageViewFilters.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.imageViewFilters).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((new Date().getTime()) - lastButtonClickTime) <= minClickInterval) {
                        return;
                    }
                    lastButtonClickTime = new Date().getTime();
                    goToFilter();
                }
            });
        }

        rootView.findViewById(R.id.imageViewSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((new Date().getTime()) - lastButtonClickTime) <= minClickInterval) {
                    return;
                }
                lastButtonClickTime = new Date().getTime();
                optionExpected = 0;
                if (!isStoragePermissionGranted()) {
                    showPermissionRequestDialog();
                    return;
                }
                requestImageExport();

            }
        });

        rootView.findViewById(R.id.imageViewInstagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((new Date().getTime()) - lastButtonClickTime) <= minClickInterval) {
                    return;
                }
                lastButtonClickTime = new Date().getTime();
                optionExpected = 1;
                if (!isStoragePermissionGranted()) {
                    showPermissionRequestDialog();
                    return;
                }
                requestImageExport();

            }
        });



        rootView.findViewById(R.id.imageViewOther).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((new Date().getTime()) - lastButtonClickTime) <= minClickInterval) {
                    return;
                }
                lastButtonClickTime = new Date().getTime();
                optionExpected = 2;
                if (!isStoragePermissionGranted()) {
                    showPermissionRequestDialog();
                    return;
                }
                requestImageExport();

            }
        });

    }

    /**
     * Explains the need first and then requests WRITE_EXTERNAL_STORAGE with request code 1 when OK
     * is pressed.
     */
    private void showPermissionRequestDialog() {
        new AlertDialog.Builder(rootView.getContext()).
                setTitle(R.string.save_as_image_text).
                setMessage(R.string.permission_denied_photos_text).
                setNeutralButton(R.string.ok_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            }
                        }).
                show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // We've been denied once before. Explain why we need the permission.


            AlertDialog alert = (new AlertDialog.Builder(rootView.getContext())).
                    setTitle(R.string.save_as_image_text)
                    .setMessage(getString(R.string.share_permission_denied_text)).
                            setNeutralButton(R.string.ok_text, null)
                    .show();

        } else if (ActivityCompat.checkSelfPermission(rootView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // We've been denied permanently; show instructions so the user
            // can grant the permission manually

            String messageText = rootView.getContext().getString(R.string.permission_denied_photos_text);
            String messageInstructions;

            if (AppInfo.isPBN()) {
                messageInstructions = rootView.getContext().getString(R.string.pbn_permissions_android_instructions_text);
            } else {
                messageInstructions = rootView.getContext().getString(R.string.cbn_permissions_android_instructions_text);
            }

            messageText = messageText + "\n" + messageInstructions;

            AlertDialog alert = (new AlertDialog.Builder(rootView.getContext())).
                    setTitle(R.string.save_as_image_text)
                    .setMessage(messageText)
                    .setNeutralButton(R.string.ok_text, null)
                    .show();

        } else if (ActivityCompat.checkSelfPermission(rootView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            // Permission was granted
            requestImageExport();
        }
    }

    public void goToFilter() {
        // The shouldOpenImage flag is cleared before navigating to the filter screen with this
        // image id; navigation errors are swallowed.
        AppState.getInstance().setShouldOpenImage(false);
        try {
            ShareFragmentDirections.ActionShareFragmentToFilterFragment action =
                    ShareFragmentDirections.actionShareFragmentToFilterFragment(imageID);
            NavHostFragment.findNavController(this).navigate(action);
        } catch (IllegalStateException | IllegalArgumentException ignored) {
        }
    }

    /**
     * Shows a one-time countdown that opens nextImageId when it runs out. With 5 seconds
     * configured the timer lasts 5000 ms with 1000 ms ticks, and each tick rounds up: 4987 ms left
     * gives (4987+999)/1000 = 5, and 3990 ms gives 4.
     */
    final void startCountdown() {
        if (skipCountdown) {
            return;
        }

        if (timesCancelled != 0) {
            return;
        }

        if (ColoringRemoteConfig.getInstance().getNextPaintingCountdownSeconds() <= 0) {
            return;
        }

        if (timesShown > 0) {
            return;
        }

        // Returns when called before the view has found the holder.
        if (countDownHolder == null) {
            return;
        }

        countDownHolder.setVisibility(View.VISIBLE);
        timesShown++;
        countDownTimer = new CountDownTimer(ColoringRemoteConfig.getInstance().getNextPaintingCountdownSeconds() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = (millisUntilFinished + 999) / 1000;
                countDownLabel.setText(getResources().getString(R.string.seconds_text, seconds));
                nextImageButton.setText(getResources().getString(R.string.next_in_seconds_text, seconds));
            }
            @Override
            public void onFinish() {
                countDownLabel.setText(getResources().getString(R.string.seconds_text, 0));
                nextImageButton.setText(getResources().getString(R.string.next_in_seconds_text, 0));
                openImage(nextImageId, "countdown", "share screen");
            }
        };
        countDownTimer.start();
    }

    /**
     * Any cancel increments timesCancelled, which keeps startCountdown from running again for this
     * instance.
     */
    private void cancelCountdown() {
        timesCancelled++;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Hides the countdown and restores the plain next-painting text before cancelling it.
     */
    private void hideAndCancelCountdown() {
        countDownHolder.setVisibility(View.INVISIBLE);
        nextImageButton.setText(getResources().getString(R.string.next_painting_text));
        cancelCountdown();
    }

    /**
     * Opens a painting only once its files are local. PBN paintings that are missing are
     * downloaded behind the loading cover first. Other images must exist locally as a static image
     * or a GIF. Every failure shows the download warning toast.
     */
    private void openImage(final String imageId, final String reason, final String context) {
        ImageObject imageInfo = Get.get(ContentManager.class).getImageObject(imageId, true).getValue();
        if (imageInfo == null) {
            Log.d("[recommended]", "ERROR: imageInfo is null for imageId: " + imageId);
            Context c = getContext();
            if( c != null) {
                Toast.makeText(c, R.string.download_image_failed_warning, Toast.LENGTH_LONG).show();
            }} else if (imageInfo.isPBNImageType()) {
            if (PaintingManager.getInstance().paintingExists(imageInfo.getImageID())) {
                openImageFromActivity(imageId, reason, context, imageInfo.getReleaseDate());
            } else {
                loadingCoverView.setVisibility(View.VISIBLE);
                PaintingManager.getInstance().downloadPainting(imageInfo.getImageID(), imageInfo.getImageType(), new SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        loadingCoverView.setVisibility(View.INVISIBLE);
                        openImageFromActivity(imageId, reason, context, imageInfo.getReleaseDate());
                    }

                    @Override
                    public void onFailure() {
                        loadingCoverView.setVisibility(View.INVISIBLE);
                        Log.d("[recommended]", "Could not download painting image");
                        Context c = getContext();
                        if( c != null) {
                            Toast.makeText(c, R.string.download_image_failed_warning, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        } else if (ImageManager.getInstance().getImageLocalExists(imageInfo.getImageID()) ||
                ImageManager.getInstance().getImageLocalExists(imageInfo.getImageID(), "gif", "Gif")) {
            openImageFromActivity(imageId, reason, context, imageInfo.getReleaseDate());
        } else {
            Context c = getContext();
            if( c != null) {
                Toast.makeText(c, R.string.download_image_failed_warning, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Logs the open for analytics, then navigates with the action that matches the app mode; the
     * PBN action takes the same values in a different argument order. Navigation errors, such as
     * the share screen no longer being current, are swallowed.
     */
    private void openImageFromActivity (final String imageId, final String reason, final String context, Date releaseDate) {
        ColoringAnalytics.getInstance().openImage(reason, imageId, context, null, releaseDate);
        ShareFragmentDirections.ActionShareFragmentToPaintingFragment openImageAction =
                ShareFragmentDirections.actionShareFragmentToPaintingFragment(imageId, "ShareFragment", -1, -1,"Share:NextPainting" );
        NavDirections action = openImageAction;
        if (AppInfo.isPBN()) {
            action = ShareFragmentDirections.actionShareFragmentToPaintingFragmentOpen(-1,-1,imageId, "ShareFragment", "Share:NextPainting");
        } else {
            action = openImageAction;
        }
        try {
            Navigation.findNavController(rootView).navigate(action);
        } catch (IllegalStateException | IllegalArgumentException ignored) {
        }
    }

    public boolean isStoragePermissionGranted() {
        // Below API 23 permissions are granted at install time, and from API 29 on ColoringStorage
        // writes through MediaStore, which needs no permission (the manifest asks it up to 28).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private long lastButtonClickTime;

    /**
     * Two modes chosen by remote config. Static mode picks a GIF's current frame, else the PBN
     * bitmap, else the CBN image or its last timelapse frame, saves it and records the file.
     * Timelapse mode starts the video export on the first call and returns, so a later tap finds
     * exportFileName set and goes straight to the chosen action.
     */
    private void requestImageExport() {
        try {
            if (!ColoringRemoteConfig.getInstance().timelapseExportEnabled()) {
                Bitmap img = null;
                GifDrawable gifDrawable = ImageManager.getInstance().getGifLocal(imageID);
                if (gifDrawable != null) {
                    img = gifDrawable.getCurrentFrame();
                } else if (AppInfo.isPBN()) {
                    if (paintingImageBitmap == null) {
                        return;
                    }
                    img = paintingImageBitmap;
                } else {
                    img = ImageManager.getInstance().getImageLocal(imageID);
                    if(imageArray != null && !imageArray.isEmpty()) {
                        img = imageArray.get(imageArray.size() - 1);
                    }
                }
                // The chosen image goes through Utils.whiteBGImage before it is written, and the
                // returned path becomes the file that save and share use.
                exportFileName = ImageManager.getInstance().createAndSaveImageFile(Utils.whiteBGImage(img), rootView.getContext());
                exportType = ExportType.Image;
            } else {
                if (exportFileName == null && timelapseView != null) {
                    hideTimelapse();
                    if (!timelapseView.renderer.generateTimelapseVideo(filterImage)) {
                        Toast.makeText(rootView.getContext(), "Error generating timelapse", Toast.LENGTH_SHORT).show();
                        backToMenu();
                        return;
                    }
                    generatingTimelapse = true;
                    loadingCoverView.setVisibility(View.VISIBLE);
                    timelapseLoadingCover.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.progressLayout).setVisibility(View.INVISIBLE);
                    return;
                } else if (timelapseView == null && AppInfo.isTimelapseActive() && AppInfo.isPBN()) {
                    setupTimeLapse(rootView);
                }
            }
            // Dispatches the action recorded by the button tap: 1 is Instagram, 2 is the share
            // sheet, and anything else saves.
            switch (optionExpected) {
                case 1:
                    shareImageInstagram();
                    break;
                case 2:
                    shareImage();
                    break;
                default:
                    saveImageToGallery();
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the share sheet only while the fragment is resumed, so no activity is launched from a
     * paused screen, and records the achievement afterwards.
     */
    private void shareImage() {
        if(exportFileName != null) {
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return;
            }
            createShareIntent(exportFileName);
            AchievementsManager.getInstance().didShareImageToExternal();
        }
    }

    private void shareImageInstagram() {
        if(exportFileName != null) {
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return;
            }
            createShareIntentInstagram(exportFileName);
            AchievementsManager.getInstance().didShareImageToExternal();
        }
    }

    /**
     * Adds the exported file to the gallery through ColoringStorage and confirms with a toast.
     */
    private void saveImageToGallery(){
        if(exportFileName != null && rootView != null) {
            addImageToGallery(exportFileName, rootView.getContext());
            Toast.makeText(rootView.getContext(), "Image saved!", Toast.LENGTH_SHORT).show();
        }
    }


    private static void addImageToGallery(final String filePath, final Context context) {
        ColoringStorage.addImageToGallery(filePath, context);
    }

    /**
     * The content URI and MIME type follow exportType, so a timelapse is shared from Downloads as
     * a GIF and a still image from Pictures as PNG.
     */
    private void createShareIntent(String filePath) {
        Uri uri;
        String type;
        if (exportType == ExportType.Image) {
            uri = ColoringStorage.getUriForFileInPictures(filePath, rootView.getContext());
            type = "image/png";
        } else {
            uri = ColoringStorage.getUriForFileInDownloads(filePath, rootView.getContext());
            type = "image/gif";
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(type);

        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    /**
     * Sends the file straight to Instagram: the intent is limited to its package, and the first
     * resolved activity whose package name matches becomes the explicit target. MATCH_DEFAULT_ONLY
     * considers only activities that accept the default category; with no match, a toast says the
     * app is missing.
     */
    private void createShareIntentInstagram(String filePath) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        Uri uri;
        if (exportType == ExportType.Image) {
            uri = ColoringStorage.getUriForFileInPictures(filePath, rootView.getContext());
        } else {
            uri = ColoringStorage.getUriForFileInDownloads(filePath, rootView.getContext());
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setPackage("com.instagram.android");

        List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean resolved = false;

        for(ResolveInfo resolveInfo: resInfoList){
            if(resolveInfo.activityInfo.packageName.startsWith("com.instagram.android")){
                intent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name );
                resolved = true;
                break;

            }
        }
        if(resolved){
            startActivity(intent);
        }else{
            Toast.makeText(rootView.getContext(), "Instagram App is not installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the CanvasView that replays a drawing, but only when the drawing is available
     * locally. The base image is loaded on the calling thread, and an older canvas is removed
     * before a new one is added on the main thread with the application context. The listener
     * ignores drawing events; once the surface is ready it sets up the timelapse for drawId, which
     * hides the container when it finishes.
     */
    private void setupCanvasView(String drawId) {
        if (!imageObject.isAvailableLocally()) {
            return;
        }
        Bitmap bitmap = imageObject.loadTimelapseBaseImage();
        if (canvasView != null) {
            canvasView.setVisibility(View.GONE);
            canvasContainer.removeView(canvasView);
        }
        final int canvasSize = imageObject.getCanvasSize();
            AppExecutors.getInstance().mainThread().execute(() -> {
                canvasView = new CanvasView(rootView.getContext().getApplicationContext(), bitmap, canvasSize, new CanvasEventListener() {
                    @Override
                    public void onTapWithNoneTool() {
                    }

                    @Override
                    public void onUserPickedColor(int color) {
                    }

                    @Override
                    public void onUserDidAction(Action action) {
                    }

                    @Override
                    public void onUserPaintedPixel(int x, int y, Integer color) {
                    }

                    @Override
                    public void onUserErasedPixel(int x, int y) {
                    }

                    @Override
                    public void onSurfaceReady() {
                        canvasView.setupTimelapse(drawId, () -> canvasContainer.post(() -> canvasContainer.setVisibility(View.GONE)));
                        isSurfaceReady = true;
                    }

                    @Override
                    public boolean canConsume(@Nullable UserTools tool) {
                        // Returning true lets the canvas accept input for any tool.
                        return true;
                    }

                    @Override
                    public void onSwipePainting(RectF rectF) {
                    }

                    @Override
                    public void onSwipePaintingEnabled(RectF rectF) {
                    }

                    @Override
                    public void onSwipePaintingDisabled() {
                    }
                }, false);
                // Runs for every touch event, not only taps, and consumes each one; the container
                // is revealed only once the surface is ready.
                canvasView.setOnTouchListener((v, event) -> {
                    if (isSurfaceReady) {
                        canvasContainer.setVisibility(View.VISIBLE);
                    }
                    canvasView.replayTimelapse(imageID, () -> canvasContainer.post(() -> canvasContainer.setVisibility(View.GONE)));
                    return true;
                });
                canvasContainer.addView(canvasView);
                canvasContainer.setVisibility(View.VISIBLE);
            });
    }

    /**
     * INVISIBLE rather than GONE keeps the container's layout space, so swapping between the still
     * image and the timelapse does not move the layout.
     */
    public void hideTimelapse() {
        paintingImageView.setVisibility(View.VISIBLE);
        timelapseContainer.setVisibility(View.INVISIBLE);
    }

    public void showTimelapse() {
        paintingImageView.setVisibility(View.INVISIBLE);
        timelapseContainer.setVisibility(View.VISIBLE);
    }
}
