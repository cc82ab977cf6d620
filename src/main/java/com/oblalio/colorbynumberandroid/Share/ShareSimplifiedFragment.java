/*
 * Shows a finished painting and offers follow-up actions on it: save or share the still image or a
 * timelapse, replay the timelapse, open a recommended next painting, share on the community, or
 * return to the library. onCreate and onCreateView each fetch the ImageObject LiveData on the disk
 * executor and then, on the main thread, wait for a non-null value before running setupView.
 * setupView wires the layout, registers a local broadcast receiver that swaps in a filtered image,
 * and builds either a painting-view, canvas or frame-animation timelapse depending on app mode and
 * image type. Saving and sharing go through a balloon overlay whose state lives in inSave,
 * exportingTimelapse and the two cached export file names.
 */
package com.oblalio.colorbynumberandroid.Share;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;

import com.airbnb.lottie.LottieAnimationView;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.Action;
import com.oblalio.colorbynumberandroid.Canvas.OpenGL.CanvasEventListener;
import com.oblalio.colorbynumberandroid.Canvas.OpenGL.CanvasRenderer;
import com.oblalio.colorbynumberandroid.Canvas.OpenGL.CanvasView;
import com.oblalio.colorbynumberandroid.Canvas.UserTools;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.ImageTag;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.Feed;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.ImageRepository;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.ContentManagement.Utils.ExportUtils;
import com.oblalio.colorbynumberandroid.Event.EventManager;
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
import com.oblalio.colorbynumberandroid.View.SafeClickListener;
import com.google.android.material.snackbar.Snackbar;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Implements the exporter listener so PixelTimelapseExporter can report progress and the finished
 * file. The same two callbacks are also reached from the painting view's listener and from the
 * drawing canvas export listener, so every timelapse export path ends in progressOnTimelapseExport
 * and onTimelapseVideoExportEnded.
 */
public class ShareSimplifiedFragment extends Fragment implements PixelTimelapseExporter.TimelapseExporterListener {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_IMAGE_ID = "imageId";
    /**
     * Milliseconds that must pass between two accepted clicks in shouldDisableNewClickAction.
     */
    private static final long MIN_CLICK_INTERVAL = 2000;
    private static final String TAG = "ShareSimplifiedFragment";
    /**
     * Bundle key for fromPainting; newInstance does not write it, so it is true only when the
     * caller's arguments carry it.
     */
    private static final String ARG_FROM_PAINTING = "fromPainting";
    private int cbnTimelapseDuration = 0;
    /**
     * Mirrors whether a timelapse is playing; kept in sync by setTimelapsePlaying and read by
     * exportPBNTimelapse to cancel playback before exporting.
     */
    private boolean timelapsePlaying = false;
    /**
     * True when the balloon was opened from the save button and false when opened from share;
     * pressedOnImageOption and pressedOnTimelapseOption use it to choose between exporting and
     * sharing.
     */
    boolean inSave = false;
    /**
     * Set while a timelapse export runs; it blocks a second export in requestExport and stops a
     * tap on the overlay from closing it.
     */
    private boolean exportingTimelapse = false;
    /**
     * Handshake with the drawing canvas: isSurfaceReady turns true in onSurfaceReady, and a play
     * request made before that only sets markedToPlayWhenReady, which the surface callback
     * consumes.
     */
    boolean isSurfaceReady = false;
    boolean markedToPlayWhenReady = false;
    /**
     * Name of the exported timelapse GIF; non-null means the export already happened, so save
     * shows a toast and share reuses the file. Cleared when a filtered image arrives.
     */
    private String timelapseGifNameInDownloads;
    /**
     * Name of the exported still image used by shareMedia; cleared with the GIF name when a new
     * filter image is broadcast.
     */
    private String fileNameInPictures;
    private boolean fromPainting;
    /**
     * True while the fragment's enter or exit animation runs; most click handlers return early
     * while it is set.
     */
    private boolean isAnimating = false;
    /**
     * Frame-by-frame timelapse built in setupCBNTimelapse and restarted by playTimelapse for
     * non-drawing images.
     */
    private AnimationDrawable animation;
    /**
     * Uptime in milliseconds of the last accepted click; navigation failures reset it to 0 so the
     * next tap is accepted at once.
     */
    private long lastClickTime = 0;
    /* -- Community -- */
    private LiveData<Resource<Feed>> searchLiveData = null;
    private ImageRepository imageRepository = null;
    /**
     * Community image chosen as the next painting; when set, the next-painting click records a
     * repaint and creates the local copy from it.
     */
    private SocialImage currentSocialImage;
    /**
     * Bitmap delivered by loadTarget for the chosen community image; while it is null after a
     * match, the next-painting click shows a loading toast.
     */
    private Bitmap loadedImage;
    /**
     * Id opened by the next-painting button, set by either recommendation path; null means nothing
     * is ready yet.
     */
    private String nextImageId;
    /**
     * Turns true once a community search result is accepted as the next image.
     */
    private Boolean foundImage = false;
    private Picasso picasso;
    /* -- Community End -- */
    ImageObject currentImageObject;
    /**
     * Looked up once when the fragment object is built, so it is available before onCreate starts
     * the background fetch.
     */
    private ContentManager contentManager = Get.get(ContentManager.class);
    /**
     * Picasso target for the next community image; it only stores the bitmap. Keeping it in a
     * field keeps it reachable, since Picasso holds targets weakly.
     */
    private Target loadTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            loadedImage = bitmap;
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    /**
     * Assigned from a disk-executor thread in onCreate or onCreateView and then observed on the
     * main thread; relatedImages also assigns it if still null.
     */
    LiveData<ImageObject> imageObjectLiveData;

    private TextView stimulusText;

    private ImageView cancelTimelapseImage;
    private RelativeLayout cancelTimelapseView;
    private ImageView balloonOption;
    private ProgressBar exportTimelapseProgress;
    private FrameLayout filterHolder;
    private RelativeLayout savingView;
    private TextView savingText;
    private FrameLayout saveHolder;
    private ImageView optionSaveImage;
    private FrameLayout shareHolder;
    private ImageView optionShareimage;
    private ImageView paintingImage;
    CanvasView canvasView;
    ImageView playTimelapseButton;
    private ImageView cbnTimelapseImageView;
    private ImageView homeButtonImage;
    private ImageView patternImage;
    private RelativeLayout navigationWithoutImage;
    private FrameLayout noImageNextPaintingButton;
    private RelativeLayout navigationWithImage;
    private RelativeLayout imageBackToLibraryButton;
    private TextView noImageNextPaintingLabel;
    private RelativeLayout imageNextPaintingButton;
    private TextView imageNextPaintingLabel;
    private FrameLayout noImageBackToLibrary;

    private LottieAnimationView confettiAnimation;
    RelativeLayout pbnTimelapseContainer;
    private PaintingView pbnTimelapseView;

    private View rootView;
    /**
     * Bitmap exported by requestExport and exportPBNTimelapse when no filter image exists; filled
     * by setupStaticImageAsync.
     */
    Bitmap paintingImageBitmap;
    String imageID;
    /**
     * Private copy of the bitmap from the filter broadcast; when non-null it replaces the painting
     * in the static image, the image export and the timelapse's final frame.
     */
    private Bitmap filterImage;
    /**
     * Timelapse frames loaded from the image object; also handed to PixelTimelapseExporter for the
     * non-drawing export.
     */
    private List<Bitmap> imageArray;
    PixelTimelapseExporter timelapseExporter;
    protected ImageView imageView;
    private View loadingCoverView;
    RelativeLayout rankingView;
    TextView rankingPaintedImages;
    TextView rankingBeatUsers;

    /**
     * Logs the call, then starts the activity only for a non-null intent, so a null intent is
     * ignored instead of reaching startActivity.
     */
    public static void startActivityIfNotNull(ShareSimplifiedFragment shareSimplifiedFragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/oblalio/colorbynumberandroid/Share/ShareSimplifiedFragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        shareSimplifiedFragment.startActivity(intent);
    }

    /**
     * Builds the fragment with only the image id in its arguments; fromPainting therefore reads
     * back as false.
     */
    public static ShareSimplifiedFragment newInstance(String imageID) {
        ShareSimplifiedFragment fragment = new ShareSimplifiedFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_IMAGE_ID, imageID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments and starts loading the image object on the disk executor. The LiveData
     * lookup runs there, but observeForever must be called on the main thread, so the observer is
     * attached from a main-thread task. The observer removes itself after the first non-null value
     * and sets canShareOnCommunity from the remote flag and the image's shareable state. It also
     * routes the back button to goBackToMenu for this fragment's lifetime and grabs the community
     * image repository and Picasso instance used by the recommendation code.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageID = getArguments().getString(ARG_IMAGE_ID);
            fromPainting = getArguments().getBoolean(ARG_FROM_PAINTING);

            AppExecutors.getInstance().diskIO().submit(() -> {
                imageObjectLiveData = contentManager.getImageObject(imageID);
                AppExecutors.getInstance().mainThread().execute(() -> {
                    imageObjectLiveData.observeForever(new Observer<ImageObject>() {
                        @Override
                        public void onChanged(ImageObject newImageObject) {
                            if (newImageObject != null) {
                                currentImageObject = imageObjectLiveData.getValue();

                                // Both conditions must hold: the community feature is switched on
                                // remotely and this image is shareable. If this observer has not
                                // run before setupViews, the field is still false and the button
                                // keeps its next-painting label.
                                canShareOnCommunity = ColoringRemoteConfig.getInstance().communityEnabled() && currentImageObject.isShareable();
                                imageObjectLiveData.removeObserver(this);
                            }
                        }
                    });
                });
            });
        }

        // Add back button callback
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                goBackToMenu();
            }
        });

        // Repository used by the tag-based recommendations and by the repaint bookkeeping in the
        // next-painting click.
        imageRepository = CommunityManager.getInstance(getContext()).getImageRepository();
        picasso = Picasso.get();
    }

    /**
     * Wraps the transition animation so isAnimating tracks it. When the superclass gives no
     * animation but a resource id is set, the animation is loaded here so the listener can still
     * be attached; with neither, null is returned and isAnimating stays false.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

        // Load the animation ourselves when none was provided
        if (anim == null && nextAnim != 0)
            anim = AnimationUtils.loadAnimation(
                    getActivity(), nextAnim);

        // The listener flips isAnimating on start and end; click handlers read the flag to ignore
        // taps mid-transition.
        if (anim != null) {
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                }

                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });

        }

        return anim;
    }

    /**
     * Logs the screen opening, inflates the layout and returns it right away; the views are only
     * filled once the image object is known. If onCreate's background task has not yet set
     * imageObjectLiveData, a second lookup runs on the disk executor before the shared setup step,
     * so setupView never runs against a null LiveData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ColoringAnalytics.getInstance().onShareScreenOpen(imageID);
        rootView = inflater.inflate(R.layout.fragment_share_simplified, container, false);

        if (imageObjectLiveData == null) {
            AppExecutors.getInstance().diskIO().execute(() -> {
                imageObjectLiveData = contentManager.getImageObject(imageID);
                onCreateViewSyncSetup();
            });
        } else {
            onCreateViewSyncSetup();
        }

        return rootView;
    }

    /**
     * Marks this fragment as the current destination in the main menu view model when that model
     * exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (AppState.getInstance().getMainMenuViewModel() != null) {
            AppState.getInstance().getMainMenuViewModel().setCurrentDestination(R.id.shareSimplifiedFragment);
        }
    }

    /**
     * Hops to the main thread, where LiveData observation and view work must happen. If a value is
     * already cached, setupView runs at once; otherwise a one-shot observer waits for the first
     * non-null value and removes itself after calling setupView.
     */
    private void onCreateViewSyncSetup() {
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (imageObjectLiveData.getValue() == null) {
                imageObjectLiveData.observeForever(new Observer<ImageObject>() {
                    @Override
                    public void onChanged(ImageObject newImageObject) {
                        if (newImageObject != null) {
                            currentImageObject = newImageObject;

                            setupView();
                            imageObjectLiveData.removeObserver(this);
                        }
                    }
                });
            } else {
                currentImageObject = imageObjectLiveData.getValue();
                setupView();
            }
        });
    }

    /**
     * Chooses what the next-painting button does: share on the community when true, open the next
     * painting otherwise. shareOnCommunity sets it false after starting an upload and back to true
     * on an error or an empty success.
     */
    boolean canShareOnCommunity;

    /**
     * Builds the whole screen once the image object is known. linkViews must come first because
     * every later step uses the fields it fills. Confetti plays only after painting with the
     * remote flag on. Ranking replaces the encouragement text when the remote flag is on, the user
     * came from painting and at least one painting was done today; setupViews applies the same
     * three-part test to the visibility.
     */
    final void setupView() {
        linkViews();
        setupViews();
        setupRecommendations();
        setupCallbacks();
        setupBroadcasts();
        if (ColoringRemoteConfig.getInstance().shareSimplifiedConfettiEnabled() && fromPainting) {
            setupLottie();
        }
        setupStaticImage();

        if (AppInfo.isTimelapseActive()) {
            setupTimelapse();
        } else {
            // Without timelapse support both timelapse surfaces are hidden, so only the static
            // painting is shown.
            pbnTimelapseContainer.setVisibility(View.GONE);
            cbnTimelapseImageView.setVisibility(View.GONE);
        }

        if (ColoringRemoteConfig.getInstance().rankingOnShareEnabled() && fromPainting && EventManager.getInstance().getPaintedImagesInDay() > 0) {
            setupRanking();
        }

        setupAccountSync();
        setupTransitionAnimation();
    }

    /**
     * Sets the shared-element enter transition from the timelapse screen. Only when it ends is a
     * foreground drawable put on the painting image, and only on API 23 or newer, where
     * ImageView.setForeground is available; the null checks cover a fragment already detached when
     * the transition finishes.
     */
    private void setupTransitionAnimation() {
        Transition transition = TransitionInflater.from(getContext())
                .inflateTransition(R.transition.timelapse_to_share_image_transition);
        setSharedElementEnterTransition(transition);
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Context context = getContext();
                    if (context != null && paintingImage != null) {
                        paintingImage.setForeground(context.getDrawable(R.drawable.foreground_item_image));
                    }
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
    }

    /**
     * Opens the login providers popup after a painting when the sync manager asks for it,
     * recording this screen as the popup's origin. Nothing happens when the user did not come from
     * painting, the manager is missing, or it declines.
     */
    private void setupAccountSync() {
        AccountSyncManager accountSyncManager = AccountSyncManager.getInstance(getContext());
        if (!fromPainting || accountSyncManager == null || !accountSyncManager.shouldShowAccountSyncPopupAfterPainting()) {
            return;
        }
        accountSyncManager.setLoginPopupOriginFragmentId(R.id.shareSimplifiedFragment);
        NavDirections action = ShareSimplifiedFragmentDirections.actionShareSimplifiedFragmentToLoginProvidersPopupFragment();
        NavHostFragment.findNavController(ShareSimplifiedFragment.this)
                .navigate(action);
    }

    /**
     * Looks up every view once from rootView; all other setup methods depend on these fields being
     * non-null.
     */
    private void linkViews() {
        confettiAnimation = rootView.findViewById(R.id.confetti_animation);
        loadingCoverView = rootView.findViewById(R.id.coverView);
        patternImage = rootView.findViewById(R.id.pattern_image);

        cbnTimelapseImageView = rootView.findViewById(R.id.cbn_timelapse_image_view);
        pbnTimelapseContainer = rootView.findViewById(R.id.pbn_timelapse_container);
        stimulusText = rootView.findViewById(R.id.stimulus_text);
        playTimelapseButton = rootView.findViewById(R.id.play_timelapse_button);

        paintingImage = rootView.findViewById(R.id.painting_image);

        filterHolder = rootView.findViewById(R.id.filter_option_holder);
        saveHolder = rootView.findViewById(R.id.save_option_holder);
        shareHolder = rootView.findViewById(R.id.share_option_holder);
        optionShareimage = rootView.findViewById(R.id.share_image);
        optionSaveImage = rootView.findViewById(R.id.save_image);
        navigationWithoutImage = rootView.findViewById(R.id.navigation_without_image);
        noImageNextPaintingButton = rootView.findViewById(R.id.no_image_next_painting_button);
        noImageNextPaintingLabel = rootView.findViewById(R.id.no_image_next_painting_label);
        noImageBackToLibrary = rootView.findViewById(R.id.no_image_back_to_library);
        navigationWithImage = rootView.findViewById(R.id.navigation_with_image);
        imageBackToLibraryButton = rootView.findViewById(R.id.image_back_to_library_button);
        imageNextPaintingButton = rootView.findViewById(R.id.image_next_painting_button);
        imageNextPaintingLabel = rootView.findViewById(R.id.image_next_painting_label);
        homeButtonImage = rootView.findViewById(R.id.home_button_image);
        savingView = rootView.findViewById(R.id.saving_view);
        savingText = rootView.findViewById(R.id.saving_text);

        balloonOption = rootView.findViewById(R.id.balloon_option);
        cancelTimelapseView = rootView.findViewById(R.id.cancel_timelapse_view);
        exportTimelapseProgress = rootView.findViewById(R.id.timelapse_export_progress_bar);
        cancelTimelapseImage = rootView.findViewById(R.id.cancel_timelapse_image);
        rankingView = rootView.findViewById(R.id.ranking_view);
        rankingPaintedImages = rootView.findViewById(R.id.ranking_painted_images);
        rankingBeatUsers = rootView.findViewById(R.id.ranking_beat_users);
    }

    /**
     * Sets the initial state of views that depend on remote config, app capabilities and the
     * image. The remote navigation flag picks one of two button layouts; the unused layout is
     * INVISIBLE in one case and GONE in the other. The next-painting label reads share on
     * community when sharing is allowed, next drawing for drawn images, and keeps the layout
     * default otherwise.
     */
    private void setupViews() {
        loadingCoverView.setVisibility(View.INVISIBLE);
        if (!AppInfo.isFilterActive()) {
            filterHolder.setVisibility(View.GONE);
        }

        if (ColoringRemoteConfig.getInstance().shareSimplifiedNavigateWithImage()) {
            navigationWithImage.setVisibility(View.VISIBLE);
            navigationWithoutImage.setVisibility(View.INVISIBLE);
        } else {
            navigationWithImage.setVisibility(View.GONE);
            navigationWithoutImage.setVisibility(View.VISIBLE);
        }

        if (canShareOnCommunity) {
            noImageNextPaintingLabel.setText(R.string.share_on_community_text);
            imageNextPaintingLabel.setText(R.string.share_on_community_text);
        } else {
            if (currentImageObject != null && currentImageObject.isFromDraw()) {
                noImageNextPaintingLabel.setText(R.string.next_draw_button_title);
                imageNextPaintingLabel.setText(R.string.next_draw_button_title);
            }

        }

        if (!AppInfo.isTimelapseActive()) {
            playTimelapseButton.setVisibility(View.GONE);
        }

        if (ColoringRemoteConfig.getInstance().rankingOnShareEnabled() && fromPainting && EventManager.getInstance().getPaintedImagesInDay() > 0) {
            stimulusText.setVisibility(View.INVISIBLE);
            rankingView.setVisibility(View.VISIBLE);
        }

        // Pattern and button artwork come from AppInfo, so the same layout serves each app
        // flavour; the balloon starts with its non-timelapse image.
        patternImage.setImageResource(AppInfo.getSimplifiedSharePattern());
        playTimelapseButton.setImageResource(AppInfo.getSimplifiedSharePlayTimelapseButton());
        homeButtonImage.setImageResource(AppInfo.getSimplifiedShareHomeButton());
        cancelTimelapseImage.setImageResource(AppInfo.getSimplifiedShareCancelExportButton());
        setBalloonImage(false);

        // Math.random() * 100 truncated gives 0 to 99, and modulo 3 maps it to one of the three
        // messages; for example 0.57 gives 57 and index 0.
        int stimulusTextIndex = ((int) (Math.random() * 100)) % 3;
        int[] stimulusTextOptions = new int[]{
                R.string.awesome_congrat_text,
                R.string.fantastic_congrat_text,
                R.string.incredible_congrat_text
        };
        stimulusText.setText(stimulusTextOptions[stimulusTextIndex]);
    }

    /**
     * Two paths depending on a remote flag. With community search on, it opens the tag screen and
     * lets that screen publish; a navigation failure resets lastClickTime so the next tap is not
     * throttled. Otherwise it uploads the blueprint image directly, shows an indefinite snackbar,
     * and reacts to the upload's LiveData.
     */
    private void shareOnCommunity() {
        if (ColoringRemoteConfig.getInstance().ionnCommunitySearchEnabled()) {
            ColoringAnalytics.getInstance().openedTagScreen(imageID, "ShareScreen");
            try {
                NavDirections action = ShareSimplifiedFragmentDirections.actionShareSimplifiedFragmentToTagYourImageFragment(imageID);
                NavHostFragment.findNavController(ShareSimplifiedFragment.this)
                        .navigate(action);
            } catch (IllegalArgumentException | IllegalStateException e) {
                lastClickTime = 0;
            }
        } else {
            // The upload uses the blueprint image, not the painted version files or the filtered
            // bitmap.
            Bitmap image = currentImageObject.loadBlueprintImage();
            LiveData<Resource<SocialImage>> response = CommunityManager.getInstance(rootView.getContext()).getImageRepository().postImage(image);
            Snackbar snackbar = Snackbar.make(getView(), R.string.sending_picture_text, Snackbar.LENGTH_INDEFINITE);
            snackbar.show();

            // Observed with the view lifecycle owner, so results arriving after the view is
            // destroyed are dropped.
            response.observe(getViewLifecycleOwner(), (Resource<SocialImage> socialImageResource) -> {
                if (socialImageResource.status == Resource.Status.SUCCESS) {
                    snackbar.dismiss();
                    imageNextPaintingButton.setClickable(true);
                    noImageNextPaintingButton.setClickable(true);
                    if (socialImageResource.data != null && socialImageResource.data.imageId != null) {
                        ColoringAnalytics.getInstance().communityPublishedImage(socialImageResource.data.imageId);
                    }
                    // A success without data is treated like an error.
                    if (socialImageResource.data == null) {
                        Snackbar.make(rootView, R.string.connection_error_text, Snackbar.LENGTH_SHORT).show();
                        canShareOnCommunity = true;
                        return;
                    }
                    // Links the published social image to the local image id before storing it as
                    // a published painting and marking the local image as shared.
                    socialImageResource.data.localImageId = imageID;
                    CommunityManager.getInstance().getImageRepository().addPublishedPainting(socialImageResource.data);

                    contentManager.setSharedImage(imageObjectLiveData, socialImageResource.data);

                    MainMenuViewModel mainMenuViewModel = AppState.getInstance().getMainMenuViewModel();

                    // Local broadcast telling other screens which local image was published.
                    Intent intent = new Intent("imageSharedWithCommunity");
                    intent.putExtra("imageId", imageID);
                    LocalBroadcastManager.getInstance(rootView.getContext()).sendBroadcast(intent);

                    // Clears the community tab's back stack and switches to its discover tab.
                    // Popping to the main menu happens only while this fragment is still the
                    // current destination; if navigation moved on or the controller throws, a done
                    // snackbar is shown instead.
                    if (mainMenuViewModel != null) {
                        mainMenuViewModel.askClearStackFrom(BottomNavigationController.Tab.COMMUNITY);
                        mainMenuViewModel.setCurrentTab(BottomNavigationController.Tab.COMMUNITY);
                        CommunityTabViewModel communityTabViewModel = AppState.getInstance().getCommunityViewModel();
                        if (communityTabViewModel != null) {
                            communityTabViewModel.setCurrentTab(CommunityTabViewModel.CommunityTab.DISCOVER);
                        }
                        try {
                            NavController navController = NavHostFragment.findNavController(ShareSimplifiedFragment.this);

                            if (navController.getCurrentDestination().getId() == R.id.shareSimplifiedFragment) {
                                navController.popBackStack(R.id.mainMenuFragment, false);
                            } else {
                                Snackbar.make(rootView, R.string.done_text, Snackbar.LENGTH_SHORT).show();
                            }
                        } catch (IllegalStateException e) {
                            Snackbar.make(rootView, R.string.done_text, Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }
                // On failure the snackbar is replaced by an error message and canShareOnCommunity
                // is restored, so the next tap tries the upload again.
                if (socialImageResource.status == Resource.Status.ERROR) {
                    snackbar.dismiss();
                    Snackbar.make(rootView, R.string.connection_error_text, Snackbar.LENGTH_SHORT).show();
                    canShareOnCommunity = true;
                    imageNextPaintingButton.setClickable(true);
                    noImageNextPaintingButton.setClickable(true);
                }
            });

            // Runs as soon as the upload is started, before any result: the buttons stay clickable
            // and the flag turns false, so a later tap takes the next-painting branch unless an
            // error or empty success has reset it.
            imageNextPaintingButton.setClickable(true);
            noImageNextPaintingButton.setClickable(true);
            canShareOnCommunity = false;
        }
    }

    /**
     * Attaches every click and touch handler. Navigation buttons use SafeClickListener plus the
     * 2-second throttle and the isAnimating check; save, share and play only check isAnimating.
     */
    private void setupCallbacks() {
        // Shared by both next-painting buttons. It acts only when this fragment is still the
        // navigation destination, then either shares on the community after terms acceptance or
        // moves on to another painting.
        SafeClickListener nextPaintingClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (isAnimating || shouldDisableNewClickAction()) {
                    return;
                }

                // A controller on another destination, or no controller at all, means navigation
                // already left this screen, so the click is dropped.
                try {
                    NavController navController = Navigation.findNavController(view);
                    if (navController.getCurrentDestination().getId() != R.id.shareSimplifiedFragment) {
                        return;
                    }
                } catch (IllegalStateException ex) {
                    return;
                }

                // The terms check is asynchronous; the accepted branch re-checks getView because
                // the fragment may have lost its view while the dialog was open.
                if (canShareOnCommunity) {
                    NavigationUtils.checkTermsAcceptance(ShareSimplifiedFragment.this.rootView.getContext(),
                            () -> {
                                // when terms of use is accepted share painting in community
                                if (ShareSimplifiedFragment.this.getView() == null) {
                                    return;
                                }
                                shareOnCommunity();
                            },
                            () -> {
                                // when terms of use is not accepted, do nothing (don't open image)
                            });
                } else {
                    // Imported and drawn images leave to their own screens instead of opening a
                    // recommended image. Both branches return, so only other image types reach the
                    // recommendation code.
                    MainActivity activity = (MainActivity) getActivity();

                    if (activity != null) {
                        StackController.getInstance().verifyConnection(false);
                        // Imports go back to the main menu and select the import tab, unless the
                        // remote first-screen community flag is on, in which case this branch is
                        // skipped.
                        if (currentImageObject.isFromImport() && !ColoringRemoteConfig.getInstance().ionnCommunityFirstScreenEnabled()) {
                            try {
                                NavController navController = Navigation.findNavController(view);
                                if (navController.getCurrentDestination().getId() == R.id.shareSimplifiedFragment) {
                                    NavDirections action = ShareSimplifiedFragmentDirections.actionShareSimplifiedFragmentToMainMenuFragment();
                                    navController.navigate(action);
                                    AppState.getInstance().getMainMenuViewModel().setCurrentTab(BottomNavigationController.Tab.IMPORT);
                                }
                            } catch (IllegalArgumentException e) {
                                lastClickTime = 0;
                            }
                            return; // don't go to next community image
                        } else if (currentImageObject.isFromDraw()) {
                            try {
                                NavController navController = Navigation.findNavController(view);

                                try {
                                    navController.getBackStackEntry(R.id.drawCollectionFragment);
                                    navController.popBackStack(R.id.drawCollectionFragment, false);
                                } catch (IllegalArgumentException e) {
                                    NavDirections action = ShareSimplifiedFragmentDirections.actionShareSimplifiedFragmentToDrawCollectionFragment();
                                    navController.navigate(action);
                                }
                            } catch (IllegalArgumentException | IllegalStateException e) {
                                // The back stack is in an inconsistent state.
                                lastClickTime = 0;
                            }

                            return; // don't go to next community image
                        }
                    }

                    // Blocks the click until a recommendation exists; for a community match it
                    // also waits for loadTarget's bitmap. For example, nextImageId set and
                    // foundImage true but loadedImage still null shows the loading toast.
                    if (nextImageId == null || (foundImage && loadedImage == null)) {
                        Toast.makeText(getContext(), R.string.loading_image_text, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // For a community pick, the source image is marked as repainted under
                    // nextImageId, the repaint is counted under the social id with the import
                    // prefix stripped, and the local copy is created from the downloaded bitmap
                    // before it is opened.
                    if (currentSocialImage != null) {
                        imageRepository.saveImageAsRepainted(currentSocialImage, nextImageId);
                        imageRepository.addRepaint(nextImageId.replace("import_repaint_", ""));
                        contentManager.createRepaintFromCommunityImageSynchronous(currentSocialImage, loadedImage);
                    }

                    openImage(nextImageId, "nextImage", "share screen");
                }
            }

        };

        imageNextPaintingButton.setOnClickListener(nextPaintingClickListener);
        noImageNextPaintingButton.setOnClickListener(nextPaintingClickListener);

        // Both back-to-library buttons share this listener and the same throttle and animation
        // checks.
        SafeClickListener menuClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!isAnimating && !shouldDisableNewClickAction()) {
                    goBackToMenu();
                }
            }
        };

        imageBackToLibraryButton.setOnClickListener(menuClickListener);
        noImageBackToLibrary.setOnClickListener(menuClickListener);

        filterHolder.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!isAnimating && !shouldDisableNewClickAction()) {
                    ColoringAnalytics.getInstance().shareSimplifiedEvent("PressedToGoToFilter");
                    goToFilter();
                }
            }
        });

        // Save and share open the same balloon; the argument tells it which button was pressed and
        // therefore whether the choice exports or shares.
        saveHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAnimating) {
                    return;
                }
                openBalloonOption(true);
            }
        });

        shareHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAnimating) {
                    return;
                }
                openBalloonOption(false);
            }
        });

        playTimelapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAnimating) {
                    return;
                }
                ColoringAnalytics.getInstance().shareSimplifiedEvent("PressedToPlayTimelapse");
                playTimelapse();
            }
        });

        // The overlay consumes every touch so nothing underneath reacts; a finger lift closes it,
        // except during a timelapse export, when only the cancel button ends it.
        savingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (!exportingTimelapse) {
                        pressedOnSaveScreen();
                    }
                }

                return true;
            }
        });

        // The balloon is one image with two halves, so the touch position decides the option.
        // Pressed state follows down and up. For a 300 px wide balloon, a lift at x = 150 picks
        // the image and x = 151 picks the timelapse. The overlay is forced visible before the
        // action so export progress shows on it.
        balloonOption.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setPressed(true);
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.setPressed(false);

                    float x = motionEvent.getX();

                    savingView.setVisibility(View.VISIBLE);

                    if (x <= (view.getWidth() / (double) 2)) {
                        pressedOnImageOption();
                    } else {
                        pressedOnTimelapseOption();
                    }
                    return false;
                }

                return true;
            }
        });
        // Stops whichever exporter is running and closes the overlay.
        cancelTimelapseView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                cancelTimelapseExport();
            }
        });
    }

    /**
     * Accepts at most one click per MIN_CLICK_INTERVAL and records the time only when accepting.
     * With lastClickTime at 10000 ms, a click at 11500 is rejected and one at 12000 passes and
     * becomes the new reference.
     */
    private boolean shouldDisableNewClickAction() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }

        lastClickTime = now;
        return false;
    }

    /**
     * Re-registers the local receiver for filtered images, removing an earlier one first so a
     * second setup cannot leave two receivers. onDestroy unregisters it.
     */
    public void setupBroadcasts() {
        if (updateImageReceiver != null) {
            LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(updateImageReceiver);
        }
        updateImageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter screen sends a bitmap extra; it is copied as an immutable bitmap with
                // the same config. The receiver assumes the extra is present.
                Bitmap filterImage = intent.getParcelableExtra("bitmap");
                ShareSimplifiedFragment.this.filterImage = filterImage.copy(filterImage.getConfig(), false);
                // Clearing both cached names makes the next save or share export again, now with
                // the filter applied. Then the static image and, if supported, the timelapse are
                // rebuilt.
                timelapseGifNameInDownloads = null;
                fileNameInPictures = null;
                setupStaticImage();
                if (AppInfo.isTimelapseActive()) {
                    setupTimelapse();
                }
            }
        };
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(updateImageReceiver, new IntentFilter("updateCBNShareImage"));
    }

    /**
     * Registered in setupBroadcasts and unregistered in onDestroy.
     */
    private BroadcastReceiver updateImageReceiver;

    /**
     * Unregisters before super.onDestroy, using rootView's context, so the receiver stops getting
     * filter broadcasts once the fragment is gone.
     */
    @Override
    public void onDestroy() {
        if (updateImageReceiver != null) {
            LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(updateImageReceiver);
            updateImageReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Loads the confetti animation and its image folder from assets, then starts it; called only
     * when the user arrives from painting with the remote flag on.
     */
    public void setupLottie() {
        confettiAnimation.setImageAssetsFolder("confetti_animation/");
        confettiAnimation.setAnimation("confetti_animation.json");
        confettiAnimation.playAnimation();
    }

    /**
     * Posts to the painting view so the work runs on the main thread, where the LiveData observer
     * must be attached. With no image object yet, a one-shot observer waits for the first non-null
     * value.
     */
    private void setupStaticImage() {
        paintingImage.post(() -> {
            if (currentImageObject == null) {
                imageObjectLiveData.observeForever(new Observer<ImageObject>() {
                    @Override
                    public void onChanged(ImageObject updatedImageObject) {
                        if (updatedImageObject != null) {
                            currentImageObject = updatedImageObject;
                            setupStaticImageAsync();
                            imageObjectLiveData.removeObserver(this);
                        }
                    }
                });
            } else {
                setupStaticImageAsync();
            }
        });
    }


    /**
     * Fills the static image and paintingImageBitmap, the bitmap that save and PBN export use. PBN
     * paintings come from the newest version file: Picasso scales it for display, and a full
     * decode is kept for export. With no version file both stay unset and image export is skipped.
     * Other images use the blueprint unless a filter image exists.
     */
    final void setupStaticImageAsync() {
        if (currentImageObject.isPBNImageType()) {
            File paintingImageFile = PaintingManager.getInstance().getNewestFile(currentImageObject.getVersionImgFileName());

            if (paintingImageFile != null) {
                paintingImageBitmap = BitmapFactory.decodeFile(paintingImageFile.getPath());
                Picasso.get().load(paintingImageFile).fit().centerInside().into(paintingImage);
            }
        } else {
            Bitmap tmpImage = currentImageObject.loadBlueprintImage();
            if (filterImage != null) {
                tmpImage = filterImage;
            }
            paintingImageBitmap = tmpImage;
            BitmapDrawable drawable = new BitmapDrawable(rootView.getResources(), tmpImage);
            // Turning off bitmap filtering makes scaling nearest-neighbour, so small pixel art
            // stays sharp on screen.
            drawable.getPaint().setFilterBitmap(false);
            paintingImage.setImageDrawable(drawable);
        }
    }

    /**
     * Does nothing until an image file has been written. Then it registers the file with the
     * gallery, shows the saved toast and closes the overlay.
     */
    private void saveImageToGallery() {
        if (fileNameInPictures != null && rootView != null) {
            ColoringStorage.addImageToGallery(fileNameInPictures, rootView.getContext());
            Toast.makeText(rootView.getContext(), getContext().getString(R.string.image_saved_text), Toast.LENGTH_SHORT).show();
            pressedOnSaveScreen();
        }
    }

    /**
     * Null-guarded pass-through to storage; onTimelapseVideoExportEnded can run when the fragment
     * has no context.
     */
    public static void addTimelapseToGallery(String fileName, Context context) {
        if (fileName == null || context == null) {
            return;
        }
        ColoringStorage.addTimelapseToGallery(fileName, context);
    }

    /**
     * Community images get recommendations from their tags, falling back to plain related images;
     * all others use related images directly.
     */
    private void setupRecommendations() {
        if (ContentManager.StaticVerifier.isCommunityImage(imageID)) {
            relatedTagAvailableImages();
        } else {
            relatedImages();
        }
    }

    /**
     * Held in a field so the anonymous observer can remove itself from the same instance.
     */
    private LiveData<ImageObject> relatedImageLiveData;

    /**
     * Makes sure the current image object is known before asking for a related image, creating the
     * LiveData lookup if the setup paths have not done so.
     */
    private void relatedImages() {
        if (currentImageObject == null) {
            if (imageObjectLiveData == null) {
                imageObjectLiveData = contentManager.getImageObject(imageID);
            }
            imageObjectLiveData.observeForever(new Observer<ImageObject>() {
                @Override
                public void onChanged(ImageObject newImageObject) {
                    if (newImageObject != null) {
                        currentImageObject = newImageObject;
                        relatedImagesAsync();
                        imageObjectLiveData.removeObserver(this);
                    }
                }
            });
        } else {
            relatedImagesAsync();
        }
    }

    /**
     * Waits on the content manager's first related image and leaves its observer attached while
     * the value is null, logging each empty answer. A non-null answer sets nextImageId; non-PBN
     * images also get their thumbnail loaded.
     */
    private void relatedImagesAsync() {
        relatedImageLiveData = contentManager.getFirstRelatedImage(currentImageObject);
        if (relatedImageLiveData != null) {
            relatedImageLiveData.observeForever(new Observer<ImageObject>() {
                @Override
                public void onChanged(ImageObject newImageObject) {
                    if (newImageObject == null) {
                        ColoringAnalytics.getInstance().didNotReturnRelatedImage();
                        return;
                    }
                    nextImageId = newImageObject.getImageID();
                    if (!newImageObject.isPBNImageType()) {
                        loadImage(newImageObject);
                    }
                    relatedImageLiveData.removeObserver(this);
                }
            });
        }
    }

    /**
     * Reads the community image's tags on the disk executor, then searches each tag on the main
     * thread. A search result becomes the next image when it has no local object, or when the user
     * has no progress on it and it is not the image just painted. Each accepted result overwrites
     * the previous one.
     */
    private void relatedTagAvailableImages() {
        AppExecutors.getInstance().diskIO().execute(() -> {
            List<String> tags = new ArrayList<>();
            if (imageRepository != null) {
                // Local ids of community repaints carry the import repaint prefix; stripping it
                // gives the social id the tag table is keyed by.
                String socialImageId = imageID.replace("import_repaint_", "");
                List<ImageTag> imageTags = imageRepository.getSocialImageTags(socialImageId);
                for (ImageTag imageTag : imageTags) {
                    tags.add(imageTag.tag);
                }

                AppExecutors.getInstance().mainThread().execute(() -> {
                    for (String tag : tags) {
                        // Each tag reuses the field, so after the loop searchLiveData points at
                        // the last tag's search.
                        searchLiveData = imageRepository.search(tag, 0, 20);
                        searchLiveData.observe(getViewLifecycleOwner(), (Resource<Feed> feedResource) -> {
                            if (feedResource.status == Resource.Status.SUCCESS && feedResource.data != null) {
                                List<LiveData<SocialImage>> returnedImagesList;
                                if (feedResource.data.imageList != null) {
                                    returnedImagesList = feedResource.data.imageList;
                                } else {
                                    returnedImagesList = Collections.emptyList();
                                }

                                // Fall back to plain related images when the search returned nothing and has no further pages
                                if (!shouldRequestMoreSearchItems() && returnedImagesList.isEmpty()) {
                                    relatedImages();
                                }

                                // Entries without a loaded value are skipped; each remaining one
                                // is looked up as a local image object with a one-shot observer.
                                for (LiveData<SocialImage> socialImageLiveData : returnedImagesList) {
                                    if (socialImageLiveData.getValue() == null) {
                                        continue;
                                    }
                                    LiveData<ImageObject> liveData = contentManager.getLiveImageObjectForSocialImage(socialImageLiveData.getValue());
                                    liveData.observeForever(new Observer<ImageObject>() {
                                        @Override
                                        public void onChanged(ImageObject imageObject) {
                                            if (imageObject == null || (!imageObject.hasLocalProgress() && !imageObject.getImageID().equals(imageID))) {
                                                currentSocialImage = socialImageLiveData.getValue();
                                                foundImage = true;
                                                nextImageId = ContentManager.ConventionRules.imageIdForCommunityImage(socialImageLiveData.getValue().imageId);
                                                picasso.load(socialImageLiveData.getValue().url).into(loadTarget);
                                            }
                                            liveData.removeObserver(this);
                                        }
                                    });
                                }
                            } else {
                                relatedImages();
                            }
                        });

                    }
                    // Checked right after the observers are attached. foundImage only becomes true
                    // inside their callbacks, so related images also run here unless a callback
                    // has already delivered a match.
                    if (!foundImage) {
                        relatedImages();
                    }
                });
            }
        });
    }

    /**
     * True only when the search LiveData holds a successful result whose data names a next page;
     * any missing link along that chain gives false.
     */
    private boolean shouldRequestMoreSearchItems() {
        return searchLiveData != null
                && searchLiveData.getValue() != null
                && searchLiveData.getValue().status == Resource.Status.SUCCESS
                && searchLiveData.getValue().data != null
                && searchLiveData.getValue().data.nextPagePath != null;
    }

    /**
     * An image counts as in progress when a PNG named after its id exists in the Progress folder
     * under internal files; that folder is created if needed.
     */
    public boolean isInProgress(String imageID) {
        String imageFilePath = getExistingPathToFolder("Progress") + File.separator + imageID + ".png";
        File imageFile = new File(imageFilePath);
        if (imageFile.exists())
            return true;
        return false;
    }

    /**
     * Builds a path under the app's internal files directory and creates missing folders; returns
     * null only when mkdirs fails.
     */
    public String getExistingPathToFolder(String pathTofolder) {
        String path = getContext().getFilesDir() + File.separator + pathTofolder;

        File thumbnailFolder = new File(path);
        if (!thumbnailFolder.exists()) {
            if (!thumbnailFolder.mkdirs()) {
                return null;
            }
        }

        return path;
    }

    /**
     * Starts a thumbnail load of the next image with an empty callback. It returns early when the
     * fragment is not attached, since getResources needs an attached fragment.
     */
    private void loadImage(ImageObject imageObject) {
        if (!isAdded()) {
            return;
        }
        if (getResources() == null) {
            return;
        }
        imageObject.loadThumbnailCBN((success, drawable, hasPreviousProgress, loadedImageObject) -> {

        }, null);
    }

    /**
     * Opens the chosen next image once its object arrives, with a one-shot observer. PBN paintings
     * must exist locally or are downloaded first behind the loading cover. Other images must
     * already be available locally, otherwise a download-failed toast is shown. Toasts are skipped
     * when the fragment has lost its context.
     */
    private void openImage(final String imagePath, final String analytictTxt, final String context) {
        LiveData<ImageObject> imageLiveData = contentManager.getImageObject(imagePath, true);
        imageLiveData.observeForever(new Observer<ImageObject>() {
            @Override
            public void onChanged(ImageObject imageObject) {
                if (imageObject != null) {
                    if (imageObject.isPBNImageType()) {
                        if (PaintingManager.getInstance().paintingExists(imageObject.getImageID())) {
                            openImageFromActivity(imagePath, analytictTxt, context, imageObject.getReleaseDate());
                        } else {
                            loadingCoverView.setVisibility(View.VISIBLE);
                            PaintingManager.getInstance().downloadPainting(imageObject.getImageID(), imageObject.getImageType(), new SimpleCallback() {
                                @Override
                                public void onSuccess() {
                                    loadingCoverView.setVisibility(View.INVISIBLE);
                                    openImageFromActivity(imagePath, analytictTxt, context, imageObject.getReleaseDate());
                                }

                                @Override
                                public void onFailure() {
                                    loadingCoverView.setVisibility(View.INVISIBLE);
                                    Context context = getContext();
                                    if (context != null) {
                                        Toast.makeText(context, R.string.download_image_failed_warning, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    } else {
                        if (!imageObject.isAvailableLocally()) {
                            Context context = getContext();
                            if (context != null) {
                                Toast.makeText(context, R.string.download_image_failed_warning, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            openImageFromActivity(imagePath, analytictTxt, context, imageObject.getReleaseDate());
                        }
                    }
                    imageLiveData.removeObserver(this);
                }
            }
        });
    }

    /**
     * Fetches the image object again and reads its current value; this relies on that value
     * already being present after openImage's observer fired. PBN images use the open action,
     * others the default action, and the two take the same values in different argument orders.
     */
    private void openImageFromActivity(String imagePath, String analytictTxt, String context, Date releaseDate) {
        final LiveData<ImageObject> imageLiveData = contentManager.getImageObject(imagePath, true);
        ImageObject imageObject = imageLiveData.getValue();
        ColoringAnalytics.getInstance().openImage(analytictTxt, imagePath, context, null, releaseDate);

        NavDirections action = ShareSimplifiedFragmentDirections.actionShareSimplifiedFragmentToPaintingFragment(imagePath, "ShareFragment", -1L, -1L, "Share:NextPainting");
        if (imageObject.isPBNImageType()) {
            action = ShareSimplifiedFragmentDirections.actionShareSimplifiedFragmentToPaintingFragmentOpen(-1L, -1L, imagePath, "ShareFragment", "Share:NextPainting");
        }

        try {
            Navigation.findNavController(rootView).navigate(action);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // The back stack is in an inconsistent state.
        }
    }

    /**
     * With timelapse off remotely there is no choice to make, so save exports and share shares the
     * still image at once. Otherwise it records the mode, places the balloon above the pressed
     * icon and the cancel button over it, and shows the overlay.
     */
    public void openBalloonOption(boolean toShowOptions) {
        if (!ColoringRemoteConfig.getInstance().timelapseEnabled()) {
            if (toShowOptions) {
                requestExport(ExportType.Image);
            } else {
                shareMedia(ExportType.Image);
            }
            return;
        }
        inSave = toShowOptions;

        int[] location = new int[2];

        if (toShowOptions) {
            optionSaveImage.getLocationInWindow(location);
            adjustSavingText(location);
            // Moves the x from the icon's left edge to its centre; an icon at x 100 with width 80
            // gives 140.
            location[0] += (int) (optionSaveImage.getWidth() / (double) 2);
        } else {
            optionShareimage.getLocationInWindow(location);
            adjustSavingText(location);
            location[0] += (int) (optionShareimage.getWidth() / (double) 2);
        }

        // The cancel button is centred on the same point using the share icon's width and sits at
        // the icon's top.
        cancelTimelapseView.setX(location[0] - (int) (optionShareimage.getWidth() / (double) 2));
        cancelTimelapseView.setY(location[1]);

        // Centres the balloon and lifts it by its own height; with centre 140, balloon width 200,
        // icon top 900 and height 150 it lands at 40, 750.
        location[0] -= (int) (balloonOption.getWidth() / (double) 2);
        location[1] -= (balloonOption.getHeight());

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                balloonOption.setX(location[0]);
                balloonOption.setY(location[1]);

                savingView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Centres the saving text under the icon with a 4 dp gap, sized by the share icon for both
     * buttons. It must run before location is shifted to the centre, because it adds half the
     * width itself.
     */
    public void adjustSavingText(int[] location) {
        float textX = (float) (location[0] + (optionShareimage.getWidth() / (double) 2));
        float textY = (float) (location[1] + optionShareimage.getHeight() + Utils.dpToPx(getContext(), 4));

        savingText.setX((float) (textX - (savingText.getWidth() / (double) 2)));
        savingText.setY(textY);
    }

    public void pressedOnImageOption() {
        if (inSave) {
            requestExport(ExportType.Image);
        } else {
            shareMedia(ExportType.Image);
        }
    }

    public void pressedOnTimelapseOption() {
        if (inSave) {
            requestExport(ExportType.Timelapse);
        } else {
            shareMedia(ExportType.Timelapse);
        }
    }

    /**
     * Hides the overlay; the balloon and cancel button disappear with it.
     */
    public void pressedOnSaveScreen() {
        savingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only acts while this fragment is the current destination. It broadcasts a menu reload
     * request, navigates to the main menu and selects the library tab; a navigation argument error
     * is swallowed.
     */
    public void goBackToMenu() {
        try {
            NavController navController = NavHostFragment.findNavController(ShareSimplifiedFragment.this);
            if (navController.getCurrentDestination().getId() == R.id.shareSimplifiedFragment) {
                ColoringAnalytics.getInstance().shareSimplifiedEvent("GoingToLibrary");
                Intent intent = new Intent("requestMenuReload");
                LocalBroadcastManager.getInstance(rootView.getContext()).sendBroadcast(intent);

                NavDirections action = ShareSimplifiedFragmentDirections.actionShareSimplifiedFragmentToMainMenuFragment();
                navController.navigate(action);
                
                AppState.getInstance().getMainMenuViewModel().setCurrentTab(BottomNavigationController.Tab.LIBRARY);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Turns off the app state's open-image flag, then opens the filter screen for this image;
     * navigation errors are swallowed.
     */
    public void goToFilter() {
        AppState.getInstance().setShouldOpenImage(false);
        try {
            NavDirections action = ShareSimplifiedFragmentDirections.actionShareSimplifiedFragmentToFilterFragment(imageID);
            NavHostFragment.findNavController(ShareSimplifiedFragment.this)
                    .navigate(action);
        } catch (IllegalStateException | IllegalArgumentException exception) {
            // Avoid crashing when the back stack is an inconsistent state
        }
    }

    /**
     * PBN builds its painting view on the main thread. Other apps build on the disk executor
     * because loading frames reads files; that path posts its own view updates back to the main
     * thread.
     */
    private void setupTimelapse() {
        if (AppInfo.isPBN()) {
            AppExecutors.getInstance().mainThread().execute(() -> setupPBNTimelapse());
        } else {
            AppExecutors.getInstance().diskIO().execute(() -> setupCBNTimelapse());
        }
    }

    /**
     * Runs on the disk executor. The animation object is created before any early return, so
     * playTimelapse always finds a non-null drawable. Drawn images replay through a canvas view
     * instead of frames.
     */
    private void setupCBNTimelapse() {
        animation = new AnimationDrawable();
        if (currentImageObject == null) {
            return;
        }
        if (currentImageObject.isFromDraw()) {
            setupCanvasView(imageID);
            return;
        }

        imageArray = currentImageObject.getTimelapseArray();

        AppExecutors.getInstance().mainThread().execute(() -> {
            // With no frames the play button is hidden and no animation is built.
            if (imageArray.size() == 0) {
                playTimelapseButton.setVisibility(View.INVISIBLE);
                return;
            } else {
                // The filtered bitmap is appended as the last frame, so the timelapse ends on the
                // filtered look.
                if (filterImage != null) {
                    imageArray.add(filterImage);
                }

                // The whole sequence takes about 6 seconds: 4 frames give 1500 ms each, and 7
                // frames give 857 ms each for 5999 ms after integer division.
                int duration = 6000 / imageArray.size();
                int staticDuration = imageArray.size() * duration;

                for (Bitmap image : imageArray) {
                    BitmapDrawable drawable = new BitmapDrawable(image);
                    drawable.getPaint().setFilterBitmap(false);
                    animation.addFrame(drawable, duration);
                }
                // Animated images add their GIF frames at 75 ms each: the first frame, the whole
                // loop four times, then the first frame again. Ten frames add 42 entries, or 3150
                // ms.
                if (currentImageObject.isAnimated()) {
                    GifDrawable drawable = currentImageObject.loadGifDrawable();
                    Bitmap[] frames = new Bitmap[drawable.getNumberOfFrames()];
                    for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
                        frames[i] = drawable.seekToFrameAndGet(i);
                    }
                    BitmapDrawable dr = new BitmapDrawable(frames[0]);
                    dr.getPaint().setFilterBitmap(false);
                    animation.addFrame(dr, 75);
                    staticDuration += 75;
                    for (int i = 0; i < frames.length * 4; i++) {
                        BitmapDrawable anotherDr = new BitmapDrawable(frames[i % frames.length]);
                        anotherDr.getPaint().setFilterBitmap(false);
                        animation.addFrame(anotherDr, 75);
                        staticDuration += 75;
                    }
                    BitmapDrawable secondDrawable = new BitmapDrawable(frames[0]);
                    secondDrawable.getPaint().setFilterBitmap(false);
                    animation.addFrame(secondDrawable, 75);
                    staticDuration += 75;
                }

                ImageView cbnTimelapseImageView = rootView.findViewById(R.id.cbn_timelapse_image_view);
                cbnTimelapseImageView.setImageDrawable(animation);

                // One-shot makes it stop on the final frame; stop before start restarts from the
                // first frame when already running.
                animation.setOneShot(true);
                animation.stop();
                animation.start();
            }
        });
    }


    /**
     * Builds a non-interactive canvas for replaying a drawing's timelapse. The base bitmap loads
     * on the calling disk thread. Any earlier canvas is removed first, which matters when a filter
     * broadcast rebuilds the timelapse. Nothing happens when the image is not available locally.
     */
    private void setupCanvasView(String imageId) {
        if (!currentImageObject.isAvailableLocally()) {
            return;
        }

        // The base bitmap is loaded on the calling thread; only view changes move to the main
        // thread.
        Bitmap timelapseBaseBitmap = currentImageObject.loadTimelapseBaseImage();
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (this.canvasView != null) {
                pbnTimelapseContainer.removeView(this.canvasView);
            }
            int canvasSize = currentImageObject.getCanvasSize();
            canvasView = new CanvasView(rootView.getContext().getApplicationContext(), timelapseBaseBitmap, canvasSize, new CanvasEventListener() {
                @Override
                public void onUserPaintedPixel(int row, int column, Integer currentPixelColor) {

                }

                @Override
                public void onUserErasedPixel(int row, int column) {

                }

                @Override
                public void onUserPickedColor(int pixelColor) {

                }

                @Override
                public void onTapWithNoneTool() {

                }

                @Override
                public void onSwipePainting(RectF rectF) {

                }

                @Override
                public void onSwipePaintingEnabled(RectF swipePaintingRect) {

                }

                @Override
                public void onSwipePaintingDisabled() {

                }

                @Override
                public void onUserDidAction(Action action) {

                }

                @Override
                public boolean canConsume(UserTools currentTool) {
                    return true;
                }

                // May run off the main thread, so view changes are posted to it. If play was
                // tapped early, the flag is cleared and the replay starts here; when it ends, the
                // static image returns on the UI thread, provided the fragment still has an
                // activity.
                @Override
                public void onSurfaceReady() {
                    isSurfaceReady = true;
                    if (markedToPlayWhenReady) {
                        markedToPlayWhenReady = false;
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            setTimelapsePlaying(true);
                            pbnTimelapseContainer.setVisibility(View.VISIBLE);
                        });
                        canvasView.replayTimelapse(imageID, new CanvasRenderer.TimelapseListener() {
                            @Override
                            public void timelapseDidEnd() {
                                Activity activity = ShareSimplifiedFragment.this.getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        setTimelapsePlaying(false);
                                        pbnTimelapseContainer.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                        });
                    }
                }
            }, false);

            // Consumes every touch so the replay canvas cannot be painted on.
            canvasView.setOnTouchListener((view, motionEvent) -> true);
            pbnTimelapseContainer.addView(canvasView);
            pbnTimelapseContainer.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Builds the PBN painting view used for both playback and video export; only a few of its
     * callbacks are used. It needs an activity, since the view is built with it as context.
     */
    private void setupPBNTimelapse() {
        if (getActivity() == null) {
            return;
        }
        ShareSimplifiedFragment shareFragment = this;
        pbnTimelapseView = new PaintingView(getActivity(), currentImageObject, new OnPaintingEventListener() {
            @Override
            public void onUserScrolled(Utils.Vector2D newPan) { }

            @Override
            public void onUserScrolled(Utils.Vector2D newPan, Runnable afterLoad) { }

            @Override
            public void onUserScrolledEnded() { }

            @Override
            public void onZoomChanged(float newZoom, Utils.Vector2D currentPan) { }

            @Override
            public void onScaleBegin(ScaleGestureDetector detector) { }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) { }

            @Override
            public void onLongPressEnable(RectF swipePaintingRect) { }

            @Override
            public void onLongPressDisable() { }

            @Override
            public void onPaintingWithFinishedColor() { }

            @Override
            public void onUserPaintedRegion(int paintedRegionCount, int group) { }

            @Override
            public void onNeedsToUpdateColors() { }

            // 250 ms after the painting is ready, the renderer clears the painted regions so the
            // replay starts from a blank state.
            @Override
            public void onReadyToPaint() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pbnTimelapseView.renderer.timelapseUnpaint();
                    }
                }, 250);
            }

            @Override
            public void onTimelapseEnd() {
                setTimelapsePlaying(false);
            }

            // Forwards export completion and progress to this fragment's listener methods, shared
            // with the other export paths.
            @Override
            public void onTimelapseVideoExportEnded(String fileName) {
                ShareSimplifiedFragment.this.onTimelapseVideoExportEnded(fileName);
            }

            @Override
            public void onTimelapseVideoExportError(Throwable t) { }

            @Override
            public void onColorCompleted(int colorIndex) { }

            @Override
            public void progressOnTimelapseExport(float progress) {
                shareFragment.progressOnTimelapseExport(progress);
            }

            @Override
            public void onRenderingError(Throwable msg) { }
        }, false);
        if (pbnTimelapseView != null) {
            pbnTimelapseContainer.addView(pbnTimelapseView);
            // Returning false leaves touches unhandled, so the view does not react to them.
            pbnTimelapseView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }
    }

    /**
     * Hides the static image and starts playback. PBN restarts a running replay through the
     * renderer's flag or starts painting otherwise. Drawings replay on the canvas once its surface
     * is ready, or are marked to play when it becomes ready. Other images restart the frame
     * animation.
     */
    public void playTimelapse() {
        setTimelapsePlaying(true);
        if (AppInfo.isPBN()) {
            if (pbnTimelapseView.renderer.timelapsePlaying) {
                pbnTimelapseView.renderer.timelapseRestart = true;
            } else {
                pbnTimelapseView.renderer.timelapsePaint();
            }
        } else {
            if (currentImageObject.getImageType() == ImageType.ImageTypeDrawing) {
                if (isSurfaceReady) {
                    setTimelapsePlaying(true);
                    pbnTimelapseContainer.setVisibility(View.VISIBLE);
                    canvasView.replayTimelapse(imageID, new CanvasRenderer.TimelapseListener() {
                        @Override
                        public void timelapseDidEnd() {
                            Activity activity = ShareSimplifiedFragment.this.getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    setTimelapsePlaying(false);
                                    pbnTimelapseContainer.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    });
                } else {
                    markedToPlayWhenReady = true;
                }
                return ;
            }
            // Re-attaches the drawable before restarting, so the image view shows the current
            // animation even after a rebuild.
            ImageView cbnTimelapseImageView = rootView.findViewById(R.id.cbn_timelapse_image_view);
            cbnTimelapseImageView.setImageDrawable(animation);

            animation.stop();
            animation.start();
        }
    }

    /**
     * A playing timelapse is drawn by its own surface, so the static painting is hidden for the
     * duration.
     */
    public void setTimelapsePlaying(boolean newValue) {
        timelapsePlaying = newValue;
        if (newValue) {
            paintingImage.setVisibility(View.GONE);
        } else {
            paintingImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the export look: the saving text changes on the calling thread, while the balloon
     * image, the progress reset, the dimmed background and the cancel button are set on the UI
     * thread. Alpha 122 of 255 is roughly half-transparent black.
     */
    public void setExportingTimelapse(boolean newValue) {
        exportingTimelapse = newValue;
        if (newValue) {
            savingText.setVisibility(View.VISIBLE);
        } else {
            savingText.setVisibility(View.INVISIBLE);
        }

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (newValue) {
                    setBalloonImage(true);
                    exportTimelapseProgress.setProgress(0);
                    savingView.setBackgroundColor(Color.argb(122, 0, 0, 0));
                    cancelTimelapseView.setVisibility(View.VISIBLE);
                } else {
                    setBalloonImage(false);
                    savingView.setBackgroundColor(Color.TRANSPARENT);
                    cancelTimelapseView.setVisibility(View.GONE);
                    exportTimelapseProgress.setProgress(0);
                }
            }
        });

    }

    /**
     * Android 10 and newer need no write permission here, 6 to 9 check WRITE_EXTERNAL_STORAGE at
     * runtime, and older versions grant it at install.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return true;
            } else if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Explains the need before asking; pressing OK requests the write permission with request code
     * 1.
     */
    private void showPermissionRequestDialog() {
        new AlertDialog.Builder(rootView.getContext())
                .setTitle(R.string.save_as_image_text)
                .setMessage(R.string.permission_denied_photos_text)
                .setNeutralButton(R.string.ok_text, (dialog, which) -> requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1)).show();
    }

    /**
     * On permission request result
     *
     * @param requestCode  the request code
     * @param permissions  the permissions
     * @param grantResults the grant results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        boolean permissionDenied = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED;
        if (permissionDenied) {
            String message;

            try {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
            message = rootView.getContext().getString(R.string.permission_denied_photos_text);
            String androidSystemReference = "";
            if (AppInfo.isPBN()) {
                androidSystemReference = rootView.getContext().getString(R.string.pbn_permissions_android_instructions_text);
            } else {
                androidSystemReference = rootView.getContext().getString(R.string.cbn_permissions_android_instructions_text);
            }

            message += "\n" + androidSystemReference;

            alertBuilder.setTitle(R.string.save_as_image_text)
                    .setMessage(message);
            final AlertDialog alert = alertBuilder.create();
            alert.show();
        }
    }

    /**
     * Exports after the permission check. A timelapse already exported only shows the saved toast,
     * and one being exported is ignored; otherwise the export starts asynchronously for the app
     * mode. A still image is written synchronously on a white background, using the filter image
     * if present, and registered with the gallery.
     */
    private void requestExport(ExportType type) {
        if (!isStoragePermissionGranted()) {
            showPermissionRequestDialog();
            return;
        }

        if (type == ExportType.Timelapse) {
            if (timelapseGifNameInDownloads != null) {
                Toast.makeText(rootView.getContext(), getContext().getString(R.string.video_saved_text), Toast.LENGTH_SHORT).show();
                return;
            }

            if (exportingTimelapse) {
                return;
            }

            ColoringAnalytics.getInstance().shareSimplifiedEvent("ExportingTimelapse");
            setExportingTimelapse(true);
            if (AppInfo.isPBN()) {
                exportPBNTimelapse();
            } else {
                exportCBNTimelapse();
            }
        } else {
            if (paintingImageBitmap == null) {
                return;
            }

            try {
                ColoringAnalytics.getInstance().shareSimplifiedEvent("ExportingImage");
                Bitmap finalImage = Utils.whiteBGImage(filterImage != null ? filterImage : paintingImageBitmap);

                fileNameInPictures = ExportUtils.createAndSaveImageFile(finalImage, rootView.getContext());
                saveImageToGallery();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drawings export through the canvas, hidden with zero alpha during the export and shown again
     * on finish or failure. A failure closes the overlay and shows an error toast when an activity
     * exists. Frame-based images use PixelTimelapseExporter on a new thread.
     */
    public void exportCBNTimelapse() {
        if (currentImageObject.getImageType() == ImageType.ImageTypeDrawing) {
            pbnTimelapseContainer.setAlpha(0f);
            canvasView.exportTimelapse(imageID, new CanvasRenderer.TimelapseExportListener() {
                @Override
                public void progressUpdate(float progress) {
                    progressOnTimelapseExport(progress);
                }

                @Override
                public void exportFinished(String exportLocation) {
                    pbnTimelapseContainer.setAlpha(1f);
                    onTimelapseVideoExportEnded(exportLocation);
                }

                @Override
                public void exportFailed(Exception e) {
                    pbnTimelapseContainer.setAlpha(1f);
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        setExportingTimelapse(false);
                        pressedOnSaveScreen();
                        Toast.makeText(activity, R.string.unknown_error_warn, Toast.LENGTH_SHORT).show();
                    });
                }
            });
            return;
        }
        // A new exporter is made for each export, unless one is still generating, so it gets the
        // current frame list.
        if (timelapseExporter == null || !timelapseExporter.generatingGIF) {
            timelapseExporter = new PixelTimelapseExporter(rootView.getContext(), this, imageArray, imageID);
        }

        // A generating exporter is kept as is and this request is dropped.
        if (timelapseExporter.generatingGIF) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                timelapseExporter.generateTimelapseVideo();
            }
        }).start();
    }

    /**
     * Stops any playback first, then asks the renderer to build the video ending on the filtered
     * image or the painting.
     */
    public void exportPBNTimelapse() {
        if (timelapsePlaying) {
            pbnTimelapseView.renderer.cancelTimelapse();
        }

        setTimelapsePlaying(false);
        pbnTimelapseView.renderer.generateTimelapseVideo(filterImage != null ? filterImage : paintingImageBitmap);
    }

    /**
     * The timelapse-selected balloon is shown only during an export.
     */
    public void setBalloonImage(boolean isTimelapse) {
        if (isTimelapse) {
            balloonOption.setImageResource(AppInfo.getSimplifiedShareBalloonWithTimelapseSelected());
        } else {
            balloonOption.setImageResource(AppInfo.getSimplifiedShareBalloon());
        }
    }

    /**
     * Shares a previously exported file through the system chooser. A missing still image is
     * exported first and sharing continues. A missing timelapse only starts its asynchronous
     * export and returns, so the user shares it with a later tap.
     */
    private void shareMedia(ExportType type) {

        if (!isStoragePermissionGranted()) {
            showPermissionRequestDialog();
            return;
        }

        if ((type == ExportType.Image && fileNameInPictures == null) || (type == ExportType.Timelapse && timelapseGifNameInDownloads == null)) {
            requestExport(type);
            if (type == ExportType.Timelapse) {
                return;
            }
        }

        // A permission dialog or export can pause the fragment; sharing is skipped unless it is
        // resumed.
        if (!(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))) {
            return;
        }


        // Still null when the export did not produce a file, such as a null bitmap or an
        // IOException.
        String fileName = type == ExportType.Image ? fileNameInPictures : timelapseGifNameInDownloads;
        if (fileName == null) {
            return;
        }

        String analyticsText = type == ExportType.Image ? "SharingImage" : "SharingTimelapse";
        ColoringAnalytics.getInstance().shareSimplifiedEvent(analyticsText);

        Uri outputImageUri;
        String shareMimeType;
        // Images are shared from Pictures as PNG; timelapses from Downloads as GIF.
        if (type == ExportType.Image) {
            outputImageUri = ColoringStorage.getUriForFileInPictures(fileName, rootView.getContext());
            shareMimeType = "image/png";
        } else {
            outputImageUri = ColoringStorage.getUriForFileInDownloads(fileName, rootView.getContext());
            shareMimeType = "image/gif";
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, outputImageUri);
        shareIntent.setType(shareMimeType);
        startActivityIfNotNull(this, Intent.createChooser(shareIntent, "Share to"));

        AchievementsManager.getInstance().didShareImageToExternal();
        pressedOnSaveScreen();
    }


    /**
     * May be called from an export thread. It caches the file name so later saves and shares reuse
     * it, adds it to the gallery, and posts the saved toast to the UI thread.
     */
    @Override
    public void onTimelapseVideoExportEnded(String timelapseAsGifVideo) {
        timelapseGifNameInDownloads = timelapseAsGifVideo;
        ShareSimplifiedFragment.addTimelapseToGallery(timelapseAsGifVideo, getContext());

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(rootView.getContext(), getContext().getString(R.string.video_saved_text), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes progress from 0 to 1 and shows it as 0 to 100, so 0.42 becomes 42. Reaching 1 ends the
     * export state and closes the overlay. Skipped when the fragment has no activity.
     */
    @Override
    public void progressOnTimelapseExport(float progress) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            exportTimelapseProgress.setProgress((int) (progress * 100));
            if (progress >= 1) {
                setExportingTimelapse(false);
                pressedOnSaveScreen();
            }
        });
    }

    /**
     * PBN exports are cancelled in the renderer; others in the frame exporter when one exists.
     * Drawing canvas exports are not stopped here, but the overlay is reset either way.
     */
    public void cancelTimelapseExport() {
        if (AppInfo.isPBN()) {
            pbnTimelapseView.renderer.cancelTimelapseExport();
        } else {
            if (timelapseExporter != null) {
                timelapseExporter.cancelTimelapseExport();
            }
        }
        setExportingTimelapse(false);
        pressedOnSaveScreen();
    }

    /**
     * Chooses between the still image and the timelapse GIF in export and share.
     */
    private enum ExportType {
        Image,
        Timelapse
    }
    /**
     * Adds a random whole number of points below the gap to the next level and caps the sum at
     * 100. With the simple curve and 3 paintings, the base is 50, 4 paintings give about 60.6, the
     * gap truncates to 10, and the result is 50 to 59.
     */
    public double getRankingPercentage(int dailyPaintings) {
        Random random = new Random();
        double basePercentage = getPercentageForPaintedImages(dailyPaintings);
        int nextLevelPercentage = (int) (getPercentageForPaintedImages(dailyPaintings + 1) - basePercentage);
        basePercentage += random.nextInt(nextLevelPercentage > 0 ? nextLevelPercentage : 1);

        // if random generation of the percentage returns percentage above 100%, return that percentage is
        // always 100% to avoid displaying more than 100%.
        return (basePercentage > 100) ? 100 : basePercentage;
    }

    /**
     * Both curves are 100 × (1 − 1 / ((n / k)^p + 1)); simple uses k 3 and p 1.5, complex uses k 6
     * and p 1.7. At n 6, simple gives about 73.9 and complex exactly 50.
     */
    private double getPercentageForPaintedImages(float paintedImageCount) {
        double percentage;
        if (ColoringRemoteConfig.getInstance().rankingAlgorithm().equals("simple") ) {
            // Simple ranking percentage algorithm
            // Returns 0 with no paintings, 50 with three paintings and approaches 100 as painting count goes up.
            // 1.5 and 3.0 values in that function are the ones that "moves" left and right the point said above.
            percentage = 100 * (1 - (1 / (Math.pow((paintedImageCount / 3.0), 1.5) + 1)));
        } else {
            // Complex Ranking Percentage
            percentage = 100 * (1 - (1 / (Math.pow((paintedImageCount / 6.0), 1.7) + 1)));
        }
        return percentage;
    }

    /**
     * Fills the two ranking lines from today's painting count. A count above one switches to the
     * plural pattern formatted with the count; the singular pattern is used unformatted.
     */
    public void setupRanking() {
        int paintedImages = EventManager.getInstance().getPaintedImagesInDay();
        double percentage = getRankingPercentage(paintedImages);
        // Two decimals with a percent sign in US format, for example 55.00%, so the dot decimal
        // matches the text searched for below.
        String rankingPercentage = String.format(Locale.US, "%.2f%%", percentage);
        String paintedImagesText =  String.valueOf(paintedImages);

        Activity activity = getActivity();
        String paintingCountPattern = activity.getResources().getString(R.string.ranking_painted_images_today_singular);
        String paintingBeatenPattern = activity.getString(R.string.ranking_beat_users_text);

        if (paintedImages > 1) {
            paintingCountPattern = activity.getResources().getString(R.string.ranking_painted_images_today_plural);
            paintingCountPattern = String.format(Locale.US, paintingCountPattern, paintedImages);
        }
        paintingBeatenPattern = String.format(paintingBeatenPattern, rankingPercentage);


        Spannable paintingCountSpannable = new SpannableString(paintingCountPattern);
        Spannable paintingBeatenSpannable = new SpannableString(paintingBeatenPattern);

        // Highlights the count in yellow. If the number is not in the pattern text, indexOf
        // returns -1, setSpan throws IndexOutOfBoundsException, and plain text is shown instead.
        try {
            paintingCountSpannable.setSpan(new ForegroundColorSpan(Color.rgb(250, 218, 95)),
                    paintingCountPattern.indexOf(paintedImagesText),
                    paintingCountPattern.indexOf(paintedImagesText) + paintedImagesText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rankingPaintedImages.setText(paintingCountSpannable);
        } catch (IndexOutOfBoundsException e) {
            rankingPaintedImages.setText(paintingCountPattern);
        }

        // The percentage gets yellow and bold, with the same plain-text fallback when it cannot be
        // found in the formatted sentence.
        try {
            paintingBeatenSpannable.setSpan(new ForegroundColorSpan(Color.rgb(250, 218, 95)),
                    paintingBeatenPattern.indexOf(rankingPercentage),
                    paintingBeatenPattern.indexOf(rankingPercentage) + rankingPercentage.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            paintingBeatenSpannable.setSpan(new StyleSpan(Typeface.BOLD),
                    paintingBeatenPattern.indexOf(rankingPercentage),
                    paintingBeatenPattern.indexOf(rankingPercentage) + rankingPercentage.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rankingBeatUsers.setText(paintingBeatenSpannable);
        } catch (IndexOutOfBoundsException e) {
            rankingBeatUsers.setText(paintingBeatenPattern);
        }
    }
}
