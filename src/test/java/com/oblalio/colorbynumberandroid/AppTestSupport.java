package com.oblalio.colorbynumberandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.PBN.PaintingFragmentOpen;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.PBN.SimpleCallback;
import com.oblalio.colorbynumberandroid.PBN.painting.PaintingView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the app as a user would for a test: the stand-in server, then MainActivity under
 * Robolectric, with the main looper run until the wanted screen shows.
 */
public final class AppTestSupport {

    public final StandInServer server = StandInServer.start();
    public ActivityController<MainActivity> controller;

    public AppTestSupport() {
        // Robolectric's media player plays any file it is told the length of: the raw sounds play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Serves a remote-config value; call before start. */
    public AppTestSupport remoteConfig(String key, Object value) {
        server.setRemoteConfig(key, value);
        return this;
    }

    public MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /** Starts the app and runs it past the splash (closing the first-run paywall) to the main menu. */
    public MainActivity startToMainMenu() {
        // The first-run intro picture (WelcomeScreenFragmentTest) counts as seen, so the app stays on the menu.
        RuntimeEnvironment.getApplication().getSharedPreferences("EventManager", Context.MODE_PRIVATE).edit()
                .putBoolean("shown_introduction_image", true).commit();
        start();
        runUntil(() -> destination() != R.id.splashFragment, 30000);
        if (destination() == R.id.introPopupFragment) {
            click(activity().findViewById(R.id.ip_close));
        }
        runUntil(() -> destination() == R.id.mainMenuFragment, 10000);
        idle(1000);
        return activity();
    }

    /**
     * On the Import tab, picks a photo (a square of the given colour on a light background) and
     * uses it; leaves the painting by its Back and returns the new painting's id, back on the main menu.
     */
    public String importPhoto(int square) throws IOException {
        click(activity().findViewById(R.id.importTabSelector));
        runUntil(() -> activity().findViewById(R.id.open_camera_roll) != null, 10000);
        idle(500);
        pickPhoto(square);
        click(activity().findViewById(R.id.use_button));
        runUntil(() -> destination() == R.id.paintingFragmentOpen && activity().findViewById(R.id.progressLayout) != null
                && activity().findViewById(R.id.progressLayout).getVisibility() == View.GONE, 15000);
        String imageId = navController().getCurrentBackStackEntry().getArguments().getString("imageId");
        // The painting screen's Back saves the picture and returns to the menu.
        click(activity().findViewById(R.id.painting_fragment_back));
        runUntil(() -> destination() == R.id.mainMenuFragment && activity().findViewById(R.id.importTabSelector) != null, 10000);
        return imageId;
    }

    /** On the open Import tab, picks a 200x100 photo: a square of the given colour on a light background. */
    public void pickPhoto(int square) throws IOException {
        pickPhoto(R.id.open_camera_roll, square);
    }

    /** Taps the given gallery button and answers the picker with that photo. */
    public void pickPhoto(int galleryButton, int square) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                boolean inside = x >= 70 && x < 130 && y >= 20 && y < 80;
                bitmap.setPixel(x, y, inside ? square : Color.rgb(240, 230, 200));
            }
        }
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(activity().findViewById(galleryButton));
        ShadowActivity shadow = shadowOf(activity());
        Intent pick;
        do {
            pick = shadow.getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_GET_CONTENT.equals(pick.getAction()));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle(500);
    }

    public MainActivity activity() {
        return controller.get();
    }

    public NavController navController() {
        return Navigation.findNavController(activity(), R.id.main_navigation_host);
    }

    public int destination() {
        NavDestination destination = navController().getCurrentDestination();
        return destination == null ? 0 : destination.getId();
    }

    /** The screen the main graph shows. */
    public Fragment currentFragment() {
        NavHostFragment host = (NavHostFragment) activity().getSupportFragmentManager().findFragmentById(R.id.main_navigation_host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public void click(View view) {
        view.performClick();
        idle(100);
    }

    /** Runs the main looper, its clock advanced by the given time. */
    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper 100 ms of its clock at a time, letting background threads (network,
     * disk) work between steps, until the condition holds; fails after timeoutMillis of real time.
     */
    public void runUntil(BooleanSupplier condition, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in " + timeoutMillis + " ms");
            }
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public void stop() {
        server.stop();
    }

    /**
     * Opens the first picture of the library row titled tag and finishes it with the painting
     * screen's cheat (a long press on back, with remote config cheatsEnabled served).
     */
    public void finishLibraryPictureWithCheat(String tag) {
        runUntil(() -> {
            RecyclerView library = activity().findViewById(R.id.libraryRecyclerView);
            if (library == null || library.getAdapter() == null) return false;
            library.scrollToPosition(library.getAdapter().getItemCount() - 1);
            return firstPictureOfTag(library, tag) != null;
        }, 20000);
        click(firstPictureOfTag(activity().findViewById(R.id.libraryRecyclerView), tag));
        runUntil(() -> destination() == R.id.paintingFragmentOpen, 20000);
        idle(1000);
        activity().findViewById(R.id.painting_fragment_back).performLongClick();
    }

    /** The first picture cell of the library row titled tag, or null while none shows. */
    private static View firstPictureOfTag(RecyclerView library, String tag) {
        for (int i = 0; i < library.getChildCount(); i++) {
            TextView label = library.getChildAt(i).findViewById(R.id.tagLabel);
            if (label != null && label.getText().toString().equals(tag)) {
                RecyclerView pictures = library.getChildAt(i).findViewById(R.id.tagImageCollection);
                return pictures.getChildCount() > 0 ? pictures.getChildAt(0) : null;
            }
        }
        return null;
    }

    /** Downloads a painting's files from the stand-in CDN, as a library cell does before opening it. */
    public void downloadPainting(String imageId) {
        boolean[] downloaded = {false};
        PaintingManager.getInstance().downloadPainting(imageId, ImageType.ImageTypePainting, new SimpleCallback() {
            @Override
            public void onSuccess() {
                downloaded[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        runUntil(() -> downloaded[0], 10000);
    }

    /**
     * Downloads a painting if it isn't here yet and opens it from the main menu as a library cell
     * does; returns its painting view once the screen has loaded it and input is accepted.
     */
    public PaintingView openPainting(String imageId) {
        if (!PaintingManager.getInstance().paintingExists(imageId)) downloadPainting(imageId);
        // The library holds the picture's row before a cell opens it.
        LiveData<ImageObject> live = Get.get(ContentManager.class).getImageObject(imageId, true);
        runUntil(() -> live.getValue() != null, 10000);
        navController().navigate(MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragmentOpen(0, 0, imageId, "Library", "ImageCell:Pressed"));
        runUntil(() -> currentFragment() instanceof PaintingFragmentOpen
                && currentFragment().getView() != null
                && currentFragment().getView().findViewById(R.id.progressLayout).getVisibility() == View.GONE, 10000);
        // Input may be held for an interstitial for up to 2 s.
        idle(2500);
        ViewGroup container = currentFragment().getView().findViewById(R.id.painting_fragment_content_container);
        return (PaintingView) container.getChildAt(0);
    }

    /** A finger tap on a painting view over a pixel of the 32x32 sample picture (whole picture in view). */
    public void tapPicture(PaintingView view, int px, int py) {
        float fit = Math.min(view.getWidth() / 32f, view.getHeight() / 32f);
        float x = view.getWidth() / 2f + (px + 0.5f - 16) * fit, y = view.getHeight() / 2f + (py + 0.5f - 16) * fit;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** Gives the device a browser, so that links (ACTION_VIEW intents of http and https addresses) have an activity to open them. */
    public static void installBrowser() {
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addDataScheme("http");
        links.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, links);
    }
}
