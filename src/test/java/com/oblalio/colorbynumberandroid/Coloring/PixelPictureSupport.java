package com.oblalio.colorbynumberandroid.Coloring;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Coloring.OpenGL.ColoringRenderer;
import com.oblalio.colorbynumberandroid.Coloring.OpenGL.ColoringView;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.Parameters.ImportCreationParameters;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.R;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test support of the pixel colouring jobs: opens the stand-in CDN's pixel picture as an import
 * (as the Pixelfy page does), picks colours and taps pixels through the screen's own views.
 */
public class PixelPictureSupport {

    private static final long TIMEOUT = 20000;

    public static Bitmap downloadHeart(AppTestSupport app) throws Exception {
        try (InputStream in = new URL(app.server.url() + "/cdn/images/pixel_heart.png").openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Creates the import (off the main thread, as the Pixelfy page's bitmap output does) and opens
     * it from the main menu; returns the painting screen once its palette shows.
     */
    public static ColoringFragment open(AppTestSupport app, Bitmap picture) {
        AtomicReference<String> id = new AtomicReference<>();
        new Thread(() -> Get.get(ContentManager.class)
                .createImportImageCBN(new ImportCreationParameters(picture, false), (image, saved) -> id.set(image.getImageID()))).start();
        app.runUntil(() -> id.get() != null, TIMEOUT);
        return reopen(app, id.get());
    }

    public static ColoringFragment reopen(AppTestSupport app, String imageId) {
        app.navController().navigate(MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragment(imageId, "Pixelfy", -1L, -1L, "pressedUse"));
        app.runUntil(() -> {
            ColoringFragment screen = current(app);
            return screen != null && screen.paintingView != null && screen.paintingView.getWidth() > 0
                    && screen.rva.getItemCount() > 0 && palette(screen).getChildCount() > 0;
        }, TIMEOUT);
        return current(app);
    }

    public static ColoringFragment current(AppTestSupport app) {
        Fragment screen = app.currentFragment();
        return screen instanceof ColoringFragment ? (ColoringFragment) screen : null;
    }

    public static ColoringRenderer renderer(ColoringFragment screen) {
        return screen.paintingView.renderer;
    }

    private static RecyclerView palette(ColoringFragment screen) {
        return screen.rootView.findViewById(R.id.colorsRV);
    }

    /**
     * Taps the swatch of a colour group.
     */
    public static void pickColour(AppTestSupport app, ColoringFragment screen, int group) {
        RecyclerView palette = palette(screen);
        palette.scrollToPosition(group - 1);
        app.runUntil(() -> palette.findViewHolderForAdapterPosition(group - 1) != null, TIMEOUT);
        app.click(palette.findViewHolderForAdapterPosition(group - 1).itemView);
    }

    /**
     * A finger down and up on the centre of picture pixel (x, y) as the view shows it now.
     */
    public static void tap(AppTestSupport app, ColoringFragment screen, int x, int y) {
        ColoringView view = screen.paintingView;
        ColoringRenderer renderer = view.renderer;
        RectF rect = renderer.getPaintingRect();
        float unit = rect.width() / renderer.width * renderer.getScreenScale();
        float sx = rect.centerX() + (x + 0.5f - renderer.getX()) * unit;
        float sy = rect.centerY() + (y + 0.5f - renderer.getY()) * unit;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, sx, sy, 0));
        app.idle(100);
    }

    /**
     * Picks each unfinished colour and taps each of its pixels.
     */
    public static void paintTheRest(AppTestSupport app, ColoringFragment screen, Bitmap picture) {
        ColoringRenderer renderer = renderer(screen);
        Object[] colours = renderer.colorSet().toArray();
        for (int group = 1; group < colours.length; group++) {
            if (renderer.checkComplete(group)) continue;
            pickColour(app, screen, group);
            for (int y = 0; y < picture.getHeight(); y++) {
                for (int x = 0; x < picture.getWidth(); x++) {
                    int pixel = picture.getPixel(x, y);
                    if (pixel >>> 24 >= 128 && (pixel | 0xFF000000) == (int) colours[group]) {
                        tap(app, screen, x, y);
                    }
                }
            }
        }
    }

    /**
     * Whether the content database lists the picture as completed (read off the main thread).
     */
    public static boolean completed(String imageId) {
        FutureTask<Boolean> read = new FutureTask<>(() -> Get.get(ContentManager.class).getCompletedImagesSync()
                .stream().anyMatch(image -> image.getImageID().equals(imageId)));
        new Thread(read).start();
        try {
            return read.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
