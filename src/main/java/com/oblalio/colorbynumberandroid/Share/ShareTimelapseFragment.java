/*
 * Plays a short replay of how the user's picture was coloured, then moves on to the simplified
 * share screen. onCreate resolves the image ID from the arguments through the content manager.
 * When the shared-element enter transition ends, or earlier on pre-Lollipop devices,
 * setupTimelapse picks one of three players: a PaintingView in paint-by-number builds, a
 * CanvasView replay for drawn images, or an AnimationDrawable whose frames are loaded on a disk
 * thread. Each player ends by calling goToShare, and so does the skip button; the wentToShare flag
 * makes repeated calls return early. The static picture in paintingImage is the shared element
 * carried into the next screen.
 */
package com.oblalio.colorbynumberandroid.Share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;

import com.airbnb.lottie.LottieAnimationView;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.Action;
import com.oblalio.colorbynumberandroid.Canvas.OpenGL.CanvasEventListener;
import com.oblalio.colorbynumberandroid.Canvas.OpenGL.CanvasView;
import com.oblalio.colorbynumberandroid.Canvas.UserTools;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.PBN.painting.OnPaintingEventListener;
import com.oblalio.colorbynumberandroid.PBN.painting.PaintingView;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;

import java.io.File;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class ShareTimelapseFragment extends Fragment {

    /**
     * Set by goToShare when navigation is attempted. onResume clears it and calls goToShare again,
     * so coming back to this fragment repeats the navigation.
     */
    boolean wentToShare = false;
    private static final String ARG_IMAGE_ID = "imageID";
    private String imageID;
    private LiveData<ImageObject> currentImageInfoLD;
    /**
     * Holds the LiveData value as it was in onCreate. It stays null if the object was not loaded
     * yet, and then setupStaticImage and setupTimelapse both return without doing anything.
     */
    ImageObject currentImageInfo;
    /**
     * Frame-by-frame player, used only for non-drawn images in the colour-by-number path.
     */
    private AnimationDrawable animation;
    private RelativeLayout pbnTimelapseContainer;
    private PaintingView pbnTimelapseView;
    private ImageView cbnTimelapseView;
    private ImageView paintingImage;
    private LottieAnimationView overlayAnimation;
    FrameLayout skipButton;
    View rootView;
    CanvasView canvasView;

    /**
     * Stores the ID under ARG_IMAGE_ID, the same key onCreate reads back.
     */
    public static ShareTimelapseFragment newInstance(String imageID){
        ShareTimelapseFragment fragment = new ShareTimelapseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_ID, imageID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageID = getArguments().getString(ARG_IMAGE_ID);
            currentImageInfoLD = Get.get(ContentManager.class).getImageObject(imageID, true);
            // Only the current value is read and no observer is attached, so later updates to this
            // LiveData are not seen by the fragment.
            currentImageInfo = currentImageInfoLD.getValue();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition enterTransition = TransitionInflater.from(getContext())
                    .inflateTransition(android.R.transition.move);
            setSharedElementEnterTransition(enterTransition);
        }

        // Only the Lollipop branch above sets this transition. On older versions the null check
        // skips the listener, and the replay is started from onCreateView or onViewCreated
        // instead.
        Transition transition = (Transition) getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(@NonNull Transition transition) {}

                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                    // The replay waits until the shared element has settled. Posting puts
                    // setupTimelapse on the UI thread queue.
                    rootView.post(() -> setupTimelapse());
                }

                @Override
                public void onTransitionCancel(@NonNull Transition transition) {}

                @Override
                public void onTransitionPause(@NonNull Transition transition) {}

                @Override
                public void onTransitionResume(@NonNull Transition transition) {}
            });
        }

        // This enabled callback is tied to the fragment's lifecycle and consumes the back press.
        // The user can leave only by skipping or by letting the replay finish.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Do nothing
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share_timelapse, container, false);

        // There is no enter transition to wait for here. Colour-by-number starts through post,
        // which runs after the views below are bound; paint-by-number starts in onViewCreated
        // instead.
        if (!AppInfo.isPBN() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            rootView.post(() -> setupTimelapse());
        }
        // bindVariables must run first, because each of the setup calls after it uses the views it
        // looks up.
        bindVariables();
        setupListeners();
        setupStaticImage();
        setupLottie();
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        animateSkipButtonAlpha();
        if (AppInfo.isPBN() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setupTimelapse();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wentToShare) {
            wentToShare = false;
            goToShare();
        }
    }

    /**
     * Makes paintingImage visible first, because it is the shared element mapped to
     * "timelapseImage" in the extras below.
     */
    final void goToShare() {
        if (wentToShare) {
            return;
        }
        wentToShare = true;
        paintingImage.setVisibility(View.VISIBLE);
        try {
            ShareTimelapseFragmentDirections.ActionShareTimelapseFragmentToShareSimplifiedFragment action =
                    ShareTimelapseFragmentDirections.actionShareTimelapseFragmentToShareSimplifiedFragment(imageID);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                FragmentNavigator.Extras extras = new FragmentNavigator.Extras.Builder()
                        .addSharedElement(paintingImage, "timelapseImage")
                        .build();
                NavHostFragment.findNavController(this).navigate(action, extras);
            } else {
                NavHostFragment.findNavController(this).navigate(action);
            }
        } catch (IllegalArgumentException | IllegalStateException e ) {
            // Ignore
        }
    }

    private void bindVariables() {
        skipButton = rootView.findViewById(R.id.skip_button);
        cbnTimelapseView = rootView.findViewById(R.id.cbn_timelapse_view);
        pbnTimelapseContainer = rootView.findViewById(R.id.pbn_timelapse_container);
        paintingImage = rootView.findViewById(R.id.painting_image);
        overlayAnimation = rootView.findViewById(R.id.overlay_animation);
        String titleString = rootView.getResources().getString(R.string.skip_text);
        // Upper-cases only the first character and lower-cases the rest, so a value such as "SKIP"
        // becomes "Skip". An empty string would throw here, because substring(0,1) needs at least
        // one character.
        titleString = titleString.substring(0,1).toUpperCase() + titleString.substring(1).toLowerCase();
        ((TextView)rootView.findViewById(R.id.skip_button_title)).setText(titleString);
    }

    public void setupLottie() {
        // Images referenced by overlay.json are loaded from the overlay_animation/ assets folder.
        // Playback starts later, in setupTimelapse.
        overlayAnimation.setImageAssetsFolder("overlay_animation/");
        overlayAnimation.setAnimation("overlay.json");
    }

    public void animateSkipButtonAlpha() {
        skipButton.setAlpha(0);
        // Fades the button in from fully transparent to opaque over 1500 ms.
        skipButton.animate().alpha(1).setDuration(1500);
    }

    private void setupListeners() {
        skipButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A skip that cuts the replay short navigates right away. When the replay's own
                // end handler calls goToShare later, it returns early because wentToShare is set.
                goToShare();
            }
        });
    }

    private void setupStaticImage() {
        if(currentImageInfo==null) return;
        // Paint-by-number shows the newest saved file for this image's version name; if there is
        // none, the view stays empty. The other branch loads a thumbnail asynchronously and leaves
        // the view unchanged when loading fails.
        if ( currentImageInfo.isPBNImageType()) {
            File newestFile = PaintingManager.getInstance().getNewestFile(currentImageInfo.getVersionImgFileName());
            if(newestFile!=null) {
                Bitmap tempBitmap = BitmapFactory.decodeFile(newestFile.getPath());
                paintingImage.setImageBitmap(tempBitmap);
            }
        } else {
            currentImageInfo.loadThumbnailCBN((success, drawable, hasPreviousProgress, imageObject) -> {
                if(!success) return;
                paintingImage.setImageDrawable(drawable);
            }, paintingImage);
        }
    }

    private void setupTimelapse() {
        if (currentImageInfo == null) return;
        overlayAnimation.playAnimation();
        // Branches on the app build, not on the image type that setupStaticImage checks.
        // Paint-by-number keeps paintingImage on screen until the painting view starts its replay.
        if (AppInfo.isPBN()) {
            cbnTimelapseView.setVisibility(View.GONE);
            setupPBNTimelapse();
        } else {
            paintingImage.setVisibility(View.GONE);
            pbnTimelapseContainer.setVisibility(View.GONE);
            // Frames are fetched away from the main thread. setupCBNTimelapse and setupCanvasView
            // switch to the main thread before they touch any views.
            AppExecutors.getInstance().diskIO().execute(() -> setupCBNTimelapse());
        }
    }

    private void setupCBNTimelapse() {
        // Drawn images replay through CanvasView instead of a frame list.
        if (currentImageInfo.isFromDraw()) {
            setupCanvasView();
            return;
        }

        animation = new AnimationDrawable();
        List<Bitmap> timelapseList = currentImageInfo.getTimelapseArray();

        AppExecutors.getInstance().mainThread().execute(() -> {
            // Spreads about 6000 ms over the frames. With 40 frames each gets 150 ms for a total
            // of 6000; with 7 frames truncation gives 857 ms each and 5999 in total. With an empty
            // list, 6000/0.0 is Infinity, the cast yields Integer.MAX_VALUE, and multiplying by 0
            // gives a total of 0.
            int duration = (int) (6000F / (float) timelapseList.size());
            int totalDuration = duration * timelapseList.size();

            for ( Bitmap frame : timelapseList) {
                BitmapDrawable frameDrawable = new BitmapDrawable(frame);
                // Turns off bitmap filtering so scaled frames keep hard pixel edges.
                frameDrawable.getPaint().setFilterBitmap(false);
                animation.addFrame(frameDrawable, duration);
            }

            // After the colouring frames, an animated image shows its first frame, then four loops
            // of every frame, then its first frame again, each for 75 ms.
            if (currentImageInfo.isAnimated()) {
                GifDrawable gifDrawable = currentImageInfo.loadGifDrawable();
                Bitmap[] frames = new Bitmap[gifDrawable.getNumberOfFrames()];
                for (int i = 0; i < gifDrawable.getNumberOfFrames(); i++) {
                    frames[i] = gifDrawable.seekToFrameAndGet(i);
                }

                BitmapDrawable frameDrawable = new BitmapDrawable(frames[0]);
                frameDrawable.getPaint().setFilterBitmap(false);
                animation.addFrame(frameDrawable, 75);

                for (int i = 0; i < 4 * gifDrawable.getNumberOfFrames(); i++) {
                    frameDrawable = new BitmapDrawable(frames[i % gifDrawable.getNumberOfFrames()]);
                    frameDrawable.getPaint().setFilterBitmap(false);
                    animation.addFrame(frameDrawable, 75);
                }

                frameDrawable = new BitmapDrawable(frames[0]);
                frameDrawable.getPaint().setFilterBitmap(false);
                animation.addFrame(frameDrawable, 75);

                // Counts the two single frames and the four loops. A 10-frame GIF adds 2*75 +
                // 4*10*75 = 3150 ms.
                totalDuration += 2 * 75 + 4 * gifDrawable.getNumberOfFrames() * 75;
            }

            // Reached only with an empty frame list and no GIF. The 6000 ms fallback still
            // schedules goToShare.
            if (totalDuration == 0) totalDuration = 6000;

            cbnTimelapseView.setImageDrawable(animation);
            // As a one-shot animation it stops on the last frame, which stays visible until
            // navigation.
            animation.setOneShot(true);
            animation.start();

            // Navigation is timed from the computed total, not from an animation-end callback. The
            // no-argument Handler posts to the looper of the thread running this block.
            new Handler().postDelayed(new Runnable() {
                //when the animation finishes we move on
                @Override
                public void run() {
                    goToShare();
                }
            }, totalDuration);
        });
    }

    private void setupCanvasView() {
        // When the image is not stored locally, nothing is shown or scheduled, so only the skip
        // button leaves the screen.
        if (!currentImageInfo.isAvailableLocally()) return;

        // The base bitmap is loaded on the disk thread before the switch to the main thread.
        final Bitmap BACKGROUND_BITMAP = currentImageInfo.loadTimelapseBaseImage();

        AppExecutors.getInstance().mainThread().execute(()-> {
            int canvasSize = currentImageInfo.getCanvasSize();

            canvasView = new CanvasView(rootView.getContext().getApplicationContext(), BACKGROUND_BITMAP, canvasSize, new CanvasEventListener() {
                @Override
                public void onUserPaintedPixel(int x, int y, @Nullable Integer previousColor) {}

                @Override
                public void onUserErasedPixel(int x, int y) {}

                @Override
                public boolean canConsume(UserTools tool) {
                    return true;
                }

                @Override
                public void onUserDidAction(Action action) {}

                @Override
                public void onTapWithNoneTool() {}

                @Override
                public void onSurfaceReady() {
                    // The replay can start only once the surface is ready. Its completion callback
                    // posts goToShare to rootView so that it runs on the UI thread.
                    canvasView.setupTimelapse(currentImageInfo.getImageID(), () -> {
                        rootView.post(() -> goToShare());
                    });
                }

                @Override
                public void onSwipePainting(RectF viewPort) {}

                @Override
                public void onSwipePaintingDisabled() {}

                @Override
                public void onSwipePaintingEnabled(RectF viewPort) {}

                @Override
                public void onUserPickedColor(int color) {}
            }, false);

            // Consumes every touch, so the user can't paint on or move the canvas during the
            // replay.
            canvasView.setOnTouchListener((v, event) -> true);
            pbnTimelapseContainer.addView(canvasView);
            pbnTimelapseContainer.setVisibility(View.VISIBLE);

        });
    }

    private void setupPBNTimelapse() {
        // Of this listener's callbacks, only onTimelapseEnd and onReadyToPaint do any work;
        // onTimelapseEnd ends the screen through goToShare.
        pbnTimelapseView = new PaintingView(getActivity(), currentImageInfo, new OnPaintingEventListener() {

            @Override
            public void onTimelapseEnd() {
                goToShare();
            }

            @Override
            public void onRenderingError(Throwable e) {
            }

            @Override
            public void onUserScrolledEnded() {
            }

            @Override
            public void onLongPressDisable() {
            }

            @Override
            public void onLongPressEnable(RectF viewPort) {
            }

            @Override
            public void onUserPaintedRegion(int regionHashCode, int regionColor) {
            }

            @Override
            public void onNeedsToUpdateColors() {
            }

            @Override
            public void onColorCompleted(int completedColor) {
            }


            @Override
            public void onZoomChanged(float scale, Utils.Vector2D center) {
            }

            @Override
            public void onPaintingWithFinishedColor() {
            }

            @Override
            public void onReadyToPaint() {


                // Clears the painting to blank, then starts repainting it 250 ms later. The static
                // image is hidden only at that point, so it covers the view until the replay
                // begins.
                pbnTimelapseView.renderer.timelapseUnpaint();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pbnTimelapseView.renderer.timelapsePaint();
                        paintingImage.setVisibility(View.GONE);
                    }
                }, 250);
            }

            @Override
            public void progressOnTimelapseExport(float v) {

            }

            @Override
            public void onTimelapseVideoExportEnded(String gifViewPath) {

            }

            @Override
            public void onTimelapseVideoExportError(Throwable e) {

            }

            @Override
            public void onScaleBegin(ScaleGestureDetector scaleGestureDetector) {

            }

            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

            }

            @Override
            public void onUserScrolled(Utils.Vector2D pan) {

            }

            @Override
            public void onUserScrolled(Utils.Vector2D pan, Runnable onAnimationEnd) {

            }
        });
        if(pbnTimelapseView!=null) {
            pbnTimelapseContainer.addView(pbnTimelapseView);
            // Returning false lets PaintingView's own touch handling still receive events, unlike
            // the CanvasView path, which consumes them.
            pbnTimelapseView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }
}
