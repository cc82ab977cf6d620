/*
 * Loads a paint-by-number picture and keeps its painted state, taking it from the picture's
 * History and then from gestures. Construction starts loading: the outline is read on the caller's
 * thread, and the region map, palette JSON and history replay come later on Flooding's callback
 * thread. Only after that does ready flip on the main thread. Gestures map view points through
 * pan, zoom and rotation to region-map pixels, and paintAt records a UserAction and updates the
 * painted map and per-colour counts. Any change to painted sets textureDirty, and onDrawFrame then
 * uploads a fresh composePicture on the GL thread. The painted map is shared between the main and
 * GL threads through the synchronized setRegionColor, clearPainted and composePicture.
 */
package com.oblalio.colorbynumberandroid.PBN.painting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.PBN.painting.Shaders.BaseShader;
import com.oblalio.colorbynumberandroid.Share.PixelTimelapseExporter;
import com.oblalio.colorbynumberandroid.Utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The painting behind PaintingView. It loads the outline, the region map (Flooding) and the palette
 * (colour JSON with the region numbers of each colour), replays the image's History, paints the
 * tapped region when it belongs to the selected colour, records each paint in the History and
 * reports progress through OnPaintingEventListener on the main thread. Pan, zoom and rotation map
 * screen points to region-map pixels. GL draws the composed picture on one textured quad; the
 * same composition is what requestExport saves. The share screens replay the History from a
 * blank picture (timelapse) and turn the replay into a GIF.
 */
public class PaintingRenderer implements GLSurfaceView.Renderer {
    /**
     * Upper bound of zoom in changeScaleFactor and the region finder; the lower bound is 1, where
     * the whole picture fits the view.
     */
    private static final float MAX_ZOOM = 12f;

    public volatile boolean scrolling;
    public volatile boolean zooming;
    /**
     * Each timelapse step checks this first, so clearing it stops the replay at its next step.
     */
    public volatile boolean timelapsePlaying;
    /**
     * Set from outside during a replay; the next step clears it, resets the step counter and
     * blanks the picture before painting again.
     */
    public volatile boolean timelapseRestart;
    /**
     * Region shown by the region finder, -1 when none.
     */
    public int regionFinderHighlightedNumber = -1;

    private final Context context;
    private final PaintingView view;
    private final ImageObject imageObject;
    private final OnPaintingEventListener listener;
    private final boolean interactive;
    /**
     * Worker-thread results, listener calls, timelapse steps and exports are all posted through
     * this handler to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set on the main thread once loadData has returned; gestures, undo, exports and the palette
     * queries do nothing, or answer empty, until then.
     */
    private boolean ready;
    private boolean finished;
    /**
     * Blocks a second export until the posted save has run.
     */
    private boolean exporting;
    private History history;
    /**
     * The palette entries, each extended with a parsed "colorint"; assigned only at the end of
     * loadData.
     */
    private JSONArray colorAreas;
    private int width;
    private int height;
    /**
     * One region number per region-map pixel, row-major, with 0 where the pixel is not fully
     * opaque.
     */
    private int[] regions;
    private int[] outlinePixels;
    /**
     * Set only for texture pictures with a texture file; otherwise null and composePicture skips
     * shading.
     */
    private int[] texturePixels;
    /**
     * Region number to palette index, taken from each entry's "areas" list.
     */
    private final Map<Integer, Integer> regionColor = new HashMap<>();
    /**
     * First pixel index of each region in row-major order; a key here means the region exists in
     * the map.
     */
    private final Map<Integer, Integer> regionSeed = new HashMap<>();
    private final Map<Integer, Rect> regionBounds = new HashMap<>();
    /**
     * Region number to the ARGB colour it shows now; a missing key means unpainted.
     */
    private final Map<Integer, Integer> painted = new HashMap<>();
    /**
     * Per palette index, the regions that are both listed and present in the map. For example,
     * areas [5, 7, 9] with 9 absent from the map gives 2, so two paints complete that colour.
     */
    private int[] existingAreas = new int[0];
    private int[] paintedAreas = new int[0];

    /**
     * selectedColor is the ARGB value painted; selectedColorNumber is the palette index a tapped
     * region must match.
     */
    private int selectedColor;
    private int selectedColorNumber;
    private UserAction.GradientType selectedGradient = UserAction.GradientType.NONE;
    private UserAction.BrushType selectedBrush = UserAction.BrushType.DEFAULT;

    private float zoom = 1f;
    /**
     * Pan is the offset of the picture's centre from the view's centre in view pixels; rotation is
     * in degrees.
     */
    private float panX;
    private float panY;
    private float rotation;

    private List<UserAction> timelapseActions;
    /**
     * Index of the next action in the timelapseActions snapshot.
     */
    private int timelapseStep;
    private PixelTimelapseExporter timelapseExporter;

    private QuadShader shader;
    private int textureId;
    /**
     * Written on the main thread and read on the GL thread; onDrawFrame re-uploads the texture
     * only while it is set.
     */
    private volatile boolean textureDirty = true;
    /**
     * Stays 0 until onSurfaceChanged, and onDrawFrame draws nothing before then.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    public PaintingRenderer(Context context, PaintingView view, ImageObject imageObject,
                            OnPaintingEventListener listener, boolean interactive) {
        this.context = context;
        this.view = view;
        this.imageObject = imageObject;
        this.listener = listener;
        this.interactive = interactive;
        // Without an image ID nothing loads, so ready stays false and the renderer shows only the
        // clear colour and ignores gestures.
        if (imageObject != null && imageObject.getImageID() != null) {
            load();
        }
    }

    /**
     * The outline is read here; the region map is read (or flooded from the outline) on Flooding's
     * thread, which then reads the palette and the history. onReadyToPaint follows on the main
     * thread, onRenderingError when a file is missing or unreadable.
     */
    private void load() {
        final String imageId = imageObject.getImageID();
        // Taken here, on the caller's thread, so the fragment and the renderer share one History.
        history = PaintingManager.getInstance().getHistory(imageId);
        final Bitmap outline = PaintingManager.getInstance().getImageBitmap(imageId);
        // A missing outline ends loading here, and fail reports it on the main thread.
        if (outline == null) {
            fail(new FileNotFoundException(PaintingManager.getInstance().getImagePath(imageId)));
            return;
        }
        // Flooding gets its own immutable ARGB_8888 copy, while the outline kept for composing is
        // the bitmap read above.
        Flooding.identifyFloodGroups(imageId, outline.copy(Bitmap.Config.ARGB_8888, false), context, result -> {
            try {
                // This runs on Flooding's callback thread, and any exception from here or from
                // loadData, such as a missing palette file or bad JSON, goes to fail.
                if (result == null || result.groupsBitmap == null) {
                    throw new IllegalStateException("No region map for " + imageId);
                }
                loadData(imageId, outline, result.groupsBitmap);
                // Readiness and onReadyToPaint come together on the main thread after every map is
                // filled.
                mainHandler.post(() -> {
                    ready = true;
                    view.requestRender();
                    listener.onReadyToPaint();
                });
            } catch (Exception e) {
                fail(e);
            }
        });
    }

    /**
     * Listener errors always arrive on the main thread, whichever thread failed.
     */
    private void fail(Throwable throwable) {
        Log.e("PaintingRenderer", "load", throwable);
        mainHandler.post(() -> listener.onRenderingError(throwable));
    }

    private void loadData(String imageId, Bitmap outline, Bitmap groups) throws Exception {
        // The region map fixes the picture size; the outline and texture are scaled to it.
        width = groups.getWidth();
        height = groups.getHeight();
        int[] pixels = new int[width * height];
        groups.getPixels(pixels, 0, width, 0, 0, width, height);
        regions = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // The region number is the pixel's RGB with alpha dropped, so 0xFF00002A gives region
            // 42, while any alpha below 255 gives 0, meaning no region.
            int region = Color.alpha(pixels[i]) == 255 ? pixels[i] & 0xFFFFFF : 0;
            regions[i] = region;
            if (region == 0) continue;
            // The first pixel seen seeds the region with a 1x1 rectangle, and later pixels grow it
            // by union. For example, width 100 and i = 250 give x 50, y 2 and Rect(50, 2, 51, 3).
            int x = i % width, y = i / width;
            if (!regionSeed.containsKey(region)) {
                regionSeed.put(region, i);
                regionBounds.put(region, new Rect(x, y, x + 1, y + 1));
            } else {
                regionBounds.get(region).union(x, y, x + 1, y + 1);
            }
        }
        outlinePixels = pixelsAtSize(outline, width, height);
        if (imageObject.getImageType() == ImageType.ImageTypeTexture) {
            Bitmap texture = PaintingManager.getInstance().getTextureBitmap(imageId);
            if (texture != null) texturePixels = pixelsAtSize(texture, width, height);
        }

        ByteArrayOutputStream json = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(PaintingManager.getInstance().getCYBNJsonPath(imageId))) {
            byte[] buffer = new byte[4096];
            // Copies the palette file in 4096-byte chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) json.write(buffer, 0, n);
        }
        JSONArray palette = new JSONArray(json.toString("UTF-8"));
        existingAreas = new int[palette.length()];
        paintedAreas = new int[palette.length()];
        for (int c = 0; c < palette.length(); c++) {
            JSONObject entry = palette.getJSONObject(c);
            // The parsed colour is stored in the entry so automaticPaint can read it; a colour
            // string parseColor rejects throws and ends loading through fail.
            entry.put("colorint", Color.parseColor(entry.getString("color")));
            JSONArray areas = entry.getJSONArray("areas");
            for (int a = 0; a < areas.length(); a++) {
                // A region listed under two entries keeps the later entry's index, and only
                // regions the map holds count towards existingAreas.
                regionColor.put(areas.getInt(a), c);
                if (regionSeed.containsKey(areas.getInt(a))) existingAreas[c]++;
            }
        }

        // Replays the history: each action repaints the region under its target pixel with
        // colorTo, and a colorTo of 0 clears it.
        Iterator<UserAction> actions = history.iterateMeaningfullHistory();
        while (actions.hasNext()) {
            UserAction action = actions.next();
            setRegionColor(regionAt(action.getXTo(), action.getYTo()), action.getColorTo());
        }
        colorAreas = palette;
    }

    private static int[] pixelsAtSize(Bitmap bitmap, int w, int h) {
        // Scales only when the size differs, without filtering, so outline and texture pixels line
        // up one-to-one with region pixels.
        Bitmap sized = bitmap.getWidth() == w && bitmap.getHeight() == h ? bitmap : Bitmap.createScaledBitmap(bitmap, w, h, false);
        int[] out = new int[w * h];
        sized.getPixels(out, 0, w, 0, 0, w, h);
        return out;
    }

    private int regionAt(int x, int y) {
        // Out-of-range points and calls before loading give 0, which every caller treats as no
        // region.
        if (regions == null || x < 0 || y < 0 || x >= width || y >= height) return 0;
        return regions[y * width + x];
    }

    /**
     * Paints (color != 0) or clears a region and keeps the per-colour counts.
     */
    private synchronized void setRegionColor(int region, int color) {
        Integer colorIndex = regionColor.get(region);
        if (region == 0 || colorIndex == null) return;
        boolean wasPainted = painted.containsKey(region);
        if (color == 0) {
            painted.remove(region);
            if (wasPainted) paintedAreas[colorIndex]--;
        } else {
            painted.put(region, color);
            if (!wasPainted) paintedAreas[colorIndex]++;
        }
        textureDirty = true;
    }

    // Screen <-> picture

    private int viewWidth() {
        return view.getWidth();
    }

    private int viewHeight() {
        return view.getHeight();
    }

    private float fitScale() {
        // Scale at zoom 1 that fits the whole picture. For example, a 1080x1920 view and a 540x540
        // picture give min(2, 3.56) = 2.
        return Math.min((float) viewWidth() / width, (float) viewHeight() / height);
    }

    /**
     * The region-map pixel under a point of the view, as {x, y}.
     */
    private int[] toPicture(float x, float y) {
        double dx = x - viewWidth() / 2f - panX;
        double dy = y - viewHeight() / 2f - panY;
        double angle = Math.toRadians(-rotation);
        double rx = dx * Math.cos(angle) - dy * Math.sin(angle);
        double ry = dx * Math.sin(angle) + dy * Math.cos(angle);
        float scale = fitScale() * zoom;
        // Flooring rather than truncating keeps points just left of or above the picture at -1,
        // outside it.
        return new int[]{(int) Math.floor(rx / scale + width / 2f), (int) Math.floor(ry / scale + height / 2f)};
    }

    private Utils.Vector2D panVector() {
        // Both axes are divided by half the zoomed view width, and y is negated so upward pan is
        // positive; panX 270 in a 1080-wide view at zoom 1 gives 0.5.
        float half = viewWidth() / 2f * zoom;
        return new Utils.Vector2D(panX / half, -panY / half);
    }

    private void clampPan() {
        // Pan may move at most half the displayed picture size, so the view centre stays over the
        // unrotated picture.
        float maxX = width * fitScale() * zoom / 2f, maxY = height * fitScale() * zoom / 2f;
        panX = Math.max(-maxX, Math.min(maxX, panX));
        panY = Math.max(-maxY, Math.min(maxY, panY));
    }

    // Gestures

    public void onTap(int x, int y) {
        if (!ready || !interactive || finished) return;
        int[] p = toPicture(x, y);
        paintAt(p[0], p[1], true);
    }

    /**
     * Paints like a tap, but never reports onPaintingWithFinishedColor.
     */
    public void onLongPress(int x, int y) {
        if (!ready || !interactive || finished) return;
        int[] p = toPicture(x, y);
        paintAt(p[0], p[1], false);
    }

    /**
     * Paints the region at a picture pixel when it is unpainted and belongs to the selected colour.
     * A tap with a completed colour selected asks for another colour.
     */
    private void paintAt(int x, int y, boolean tapped) {
        // The checks run in order: no region, selected colour already complete, then already
        // painted or a different colour.
        int region = regionAt(x, y);
        Integer colorIndex = regionColor.get(region);
        if (region == 0 || colorIndex == null) return;
        if (colorIsCompleted(selectedColorNumber)) {
            if (tapped) listener.onPaintingWithFinishedColor();
            return;
        }
        if (painted.containsKey(region) || colorIndex != selectedColorNumber) return;

        // Records the tapped pixel, so replay and undo can find the region again through regionAt.
        history.record(UserAction.paint(selectedColor, 0, x, x, y, y,
                selectedGradient, UserAction.GradientType.NONE, selectedBrush, UserAction.BrushType.DEFAULT));
        setRegionColor(region, selectedColor);
        // The region finder highlight goes away once its region is painted.
        if (region == regionFinderHighlightedNumber) regionFinderHighlightedNumber = -1;
        view.requestRender();
        listener.onUserPaintedRegion(1, colorIndex);
        // Checked after the count has risen, so the paint that fills the last region reports
        // completion.
        if (colorIsCompleted(colorIndex)) listener.onColorCompleted(colorIndex);
    }

    public void onScroll(float distanceX, float distanceY) {
        if (distanceX == 0 && distanceY == 0) return;
        scrolling = true;
        // The picture moves opposite to the scroll distances, then the pan is clamped and
        // reported.
        panX -= distanceX;
        panY -= distanceY;
        clampPan();
        view.requestRender();
        listener.onUserScrolled(panVector());
    }

    public void changeScaleFactor(float factor, int focusX, int focusY) {
        // Clamps the zoom to [1, MAX_ZOOM], and applied is the factor actually used. For example,
        // zoom 10 with factor 2 gives 12 and applied 1.2.
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        float applied = newZoom / zoom;
        // The point under the focus stays under it.
        float fx = focusX - viewWidth() / 2f, fy = focusY - viewHeight() / 2f;
        // Scales the pan about the focus. With focus offset 100, pan 0 and applied 2, the picture
        // point at the focus would move to 200, and pan -100 puts it back at 100; clampPan may
        // still pull it away.
        panX = fx - (fx - panX) * applied;
        panY = fy - (fy - panY) * applied;
        zoom = newZoom;
        clampPan();
        view.requestRender();
        listener.onZoomChanged(zoom, panVector());
    }

    public void rotateContent(float degrees) {
        // Rotation stays within (-360, 360), and a negative angle keeps its sign.
        rotation = (rotation + degrees) % 360f;
        view.requestRender();
    }

    // Tools

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setSelectedColorNumber(int number) {
        // Choosing another colour drops the region finder highlight.
        if (number != selectedColorNumber) regionFinderHighlightedNumber = -1;
        selectedColorNumber = number;
        view.requestRender();
    }

    public void setSelectedGradient(UserAction.GradientType gradientType) {
        selectedGradient = gradientType;
    }

    public void setSelectedBrush(UserAction.BrushType brushType) {
        selectedBrush = brushType;
    }

    /**
     * Takes back the newest paint still in effect, restoring the region's earlier colour.
     */
    public void undo() {
        if (!ready) return;
        // The region is restored to the action's colorFrom, and a colorFrom of 0 clears it. The
        // listener hears onNeedsToUpdateColors rather than a paint event.
        UserAction last = history.getLastValidPaintAction();
        if (last == null) return;
        history.record(UserAction.undo());
        setRegionColor(regionAt(last.getXTo(), last.getYTo()), last.getColorFrom());
        view.requestRender();
        listener.onNeedsToUpdateColors();
    }

    /**
     * Paints every unpainted region with its own colour, as one event.
     */
    public void automaticPaint() {
        if (!ready || finished) return;
        int count = 0;
        for (Map.Entry<Integer, Integer> entry : regionColor.entrySet()) {
            Integer seed = regionSeed.get(entry.getKey());
            if (seed == null || painted.containsKey(entry.getKey())) continue;
            int color = colorAreas.optJSONObject(entry.getValue()).optInt("colorint");
            history.record(UserAction.paint(color, 0, seed % width, seed % width, seed / width, seed / width,
                    UserAction.GradientType.NONE, UserAction.GradientType.NONE, UserAction.BrushType.DEFAULT, UserAction.BrushType.DEFAULT));
            setRegionColor(entry.getKey(), color);
            count++;
        }
        if (count == 0) return;
        view.requestRender();
        // One event carries the total with the selected colour's index, and onColorCompleted is
        // not sent.
        listener.onUserPaintedRegion(count, selectedColorNumber);
    }

    /**
     * Bounds (region-map pixels) of the first unpainted region of the selected colour, or null.
     */
    public RectF rectForNextGroupInSelectedArea() {
        int region = nextRegionOfSelectedColor();
        return region == 0 ? null : new RectF(regionBounds.get(region));
    }

    private int nextRegionOfSelectedColor() {
        // Takes the smallest region number among present, unpainted regions of the selected
        // colour, so HashMap order does not matter; 0 means none or not loaded.
        if (!ready) return 0;
        int next = 0;
        for (Map.Entry<Integer, Integer> entry : regionColor.entrySet()) {
            int region = entry.getKey();
            if (entry.getValue() == selectedColorNumber && regionSeed.containsKey(region)
                    && !painted.containsKey(region) && (next == 0 || region < next)) {
                next = region;
            }
        }
        return next;
    }

    /**
     * Zooms and pans to the next unpainted region of the selected colour and highlights it.
     * Returns false when there is none.
     */
    public boolean getRectForNextGroupInSelectedArea() {
        int region = nextRegionOfSelectedColor();
        if (region == 0) return false;
        Rect bounds = regionBounds.get(region);
        // Zooms so the region spans about half the picture along its tighter axis. In a 540x540
        // picture, 27x10 bounds give min(20, 54) * 0.5 = 10.
        zoom = Math.max(1f, Math.min(MAX_ZOOM, 0.5f * Math.min((float) width / bounds.width(), (float) height / bounds.height())));
        float scale = fitScale() * zoom;
        // Pan moves the region's centre to the view centre. Rotation is reset because this pan
        // ignores it, and clamping can stop regions near an edge from being centred.
        panX = (width / 2f - bounds.exactCenterX()) * scale;
        panY = (height / 2f - bounds.exactCenterY()) * scale;
        rotation = 0;
        clampPan();
        regionFinderHighlightedNumber = region;
        view.requestRender();
        listener.onZoomChanged(zoom, panVector());
        return true;
    }

    public void finishedPainting() {
        // Stops further painting and shows the whole picture again.
        finished = true;
        regionFinderHighlightedNumber = -1;
        zoom = 1f;
        panX = 0;
        panY = 0;
        view.requestRender();
    }

    // Palette and progress

    public JSONArray colorAreaArray() {
        return ready ? colorAreas : null;
    }

    public int colorCount(int colorIndex) {
        JSONObject entry = ready ? colorAreas.optJSONObject(colorIndex) : null;
        // Counts every listed area, including areas the map lacks, unlike existingAreas used for
        // completion.
        return entry == null ? 0 : entry.optJSONArray("areas").length();
    }

    public int countAreaColoredGroup(int colorIndex) {
        return ready && colorIndex >= 0 && colorIndex < paintedAreas.length ? paintedAreas[colorIndex] : 0;
    }

    /**
     * A colour is complete when every one of its regions that the map holds is painted.
     */
    public boolean colorIsCompleted(int colorIndex) {
        // A colour with no regions in the map counts as complete at once, since 0 >= 0; indexes
        // out of range give false.
        return ready && colorIndex >= 0 && colorIndex < paintedAreas.length && paintedAreas[colorIndex] >= existingAreas[colorIndex];
    }

    public boolean colorsAreCompleted() {
        // An empty palette is never complete.
        if (!ready || paintedAreas.length == 0) return false;
        for (int c = 0; c < paintedAreas.length; c++) {
            if (!colorIsCompleted(c)) return false;
        }
        return true;
    }

    /**
     * Palette positions none of whose regions are in the map (imports can have them).
     */
    public Set<Integer> getEmptyAreas() {
        Set<Integer> empty = new HashSet<>();
        for (int c = 0; c < existingAreas.length; c++) {
            if (existingAreas[c] == 0) empty.add(c);
        }
        return empty;
    }

    // Saving

    public void saveData() {
        if (ready) history.save(context);
    }

    /**
     * Saves the composed picture as the image's version file (PaintingManager export directory)
     * on the main thread, then reports to the listener when there is one.
     */
    public void requestExport(final OnExportFinishedListener onExportFinishedListener) {
        // While a save is still waiting on the main thread, another request is turned away.
        if (exporting) {
            if (onExportFinishedListener != null) onExportFinishedListener.onExportAlreadyRunning();
            return;
        }
        if (!ready) {
            if (onExportFinishedListener != null) onExportFinishedListener.onExportFailed();
            return;
        }
        exporting = true;
        // Composition and file writing both run on the main thread, and success means a non-empty
        // file.
        mainHandler.post(() -> {
            File file = PaintingManager.getInstance().createFileFromBitmap(imageObject.getVersionImgFileName(), composePicture());
            exporting = false;
            if (onExportFinishedListener == null) return;
            if (file.exists() && file.length() > 0) {
                onExportFinishedListener.onExportFinished();
            } else {
                onExportFinishedListener.onExportFailed();
            }
        });
    }

    /**
     * Painted regions in their colour (times the texture's light for texture pictures), the rest
     * white, the outline over it.
     */
    private synchronized Bitmap composePicture() {
        int[] out = new int[width * height];
        for (int i = 0; i < out.length; i++) {
            Integer color = painted.get(regions[i]);
            int c = color == null ? Color.WHITE : color;
            if (color != null && texturePixels != null) {
                // Shades the paint by the texture's brightness with the 0.299/0.587/0.114 luma
                // weights, so mid-grey 128 gives a light of about 0.5 and full red becomes about
                // 128.
                float light = (Color.red(texturePixels[i]) * 0.299f + Color.green(texturePixels[i]) * 0.587f + Color.blue(texturePixels[i]) * 0.114f) / 255f;
                c = Color.rgb((int) (Color.red(c) * light), (int) (Color.green(c) * light), (int) (Color.blue(c) * light));
            }
            int line = outlinePixels[i];
            // Blends the outline over the fill by the outline's alpha, so opaque lines win and
            // clear pixels show the fill; black at alpha 128 over white gives about 127. The
            // result is always opaque.
            float a = Color.alpha(line) / 255f;
            out[i] = Color.rgb((int) (Color.red(line) * a + Color.red(c) * (1 - a)),
                    (int) (Color.green(line) * a + Color.green(c) * (1 - a)),
                    (int) (Color.blue(line) * a + Color.blue(c) * (1 - a)));
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    // Timelapse (share screens): the paints still in effect, replayed from a blank picture.

    /**
     * Shows the picture blank; the history is untouched.
     */
    public void timelapseUnpaint() {
        if (!ready) return;
        // A pending replay step is cancelled first so it cannot repaint the blank picture.
        cancelTimelapse();
        clearPainted();
        view.requestRender();
    }

    private synchronized void clearPainted() {
        painted.clear();
        // The per-colour counts are reset together with the map, so completion reads as none until
        // replay repaints.
        java.util.Arrays.fill(paintedAreas, 0);
        textureDirty = true;
    }

    /**
     * Replays the history from blank, one paint per step over about three seconds, then reports
     * onTimelapseEnd. Setting timelapseRestart while it plays starts it over.
     */
    public void timelapsePaint() {
        if (!ready) return;
        // Works on a snapshot of the history, so paints recorded during the replay do not change
        // it.
        timelapseActions = meaningfulActions();
        timelapseStep = 0;
        timelapseRestart = false;
        clearPainted();
        // Removing any pending step before posting keeps a repeated call from running two step
        // chains.
        mainHandler.removeCallbacks(timelapseStepRunnable);
        timelapsePlaying = true;
        mainHandler.post(timelapseStepRunnable);
    }

    private final Runnable timelapseStepRunnable = new Runnable() {
        @Override
        public void run() {
            if (!timelapsePlaying) return;
            if (timelapseRestart) {
                timelapseRestart = false;
                timelapseStep = 0;
                clearPainted();
            }
            // An empty snapshot goes straight to onTimelapseEnd, and once the replay ends the
            // picture shows its final state.
            if (timelapseStep < timelapseActions.size()) {
                UserAction action = timelapseActions.get(timelapseStep++);
                setRegionColor(regionAt(action.getXTo(), action.getYTo()), action.getColorTo());
                view.requestRender();
                // Spreads the steps over 3000 ms with a floor of 16 ms per step. For example, 60
                // actions give 50 ms each, while 500 give 16 ms and take about 8 seconds.
                mainHandler.postDelayed(this, Math.max(16, 3000 / Math.max(1, timelapseActions.size())));
            } else {
                timelapsePlaying = false;
                listener.onTimelapseEnd();
            }
        }
    };

    public void cancelTimelapse() {
        // The picture stays as far as the replay got.
        timelapsePlaying = false;
        mainHandler.removeCallbacks(timelapseStepRunnable);
    }

    private List<UserAction> meaningfulActions() {
        List<UserAction> actions = new ArrayList<>();
        Iterator<UserAction> it = history.iterateMeaningfullHistory();
        while (it.hasNext()) actions.add(it.next());
        return actions;
    }

    /**
     * Makes a GIF of the replay (at most about 30 frames, the final image last) on a worker thread,
     * reporting progress and the saved file name through the listener on the main thread. Returns
     * false when there is nothing to replay yet.
     */
    public synchronized boolean generateTimelapseVideo(Bitmap finalImage) {
        // Holding the lock while painted is swapped out makes setRegionColor and a GL-thread
        // composePicture wait until it is restored.
        if (!ready || (timelapseExporter != null && timelapseExporter.generatingGIF)) return false;
        List<UserAction> actions = meaningfulActions();
        Map<Integer, Integer> shown = new HashMap<>(painted);
        List<Bitmap> frames = new ArrayList<>();
        try {
            painted.clear();
            frames.add(composePicture());
            // Takes a frame after every "every" actions and always after the last. For example, 95
            // actions give every = 3 and frames after 3, 6 … 93 and 95, so 33 frames with the
            // blank one.
            int every = Math.max(1, actions.size() / 30);
            for (int i = 0; i < actions.size(); i++) {
                UserAction action = actions.get(i);
                int region = regionAt(action.getXTo(), action.getYTo());
                if (regionColor.containsKey(region)) painted.put(region, action.getColorTo());
                if ((i + 1) % every == 0 || i == actions.size() - 1) frames.add(composePicture());
            }
        } finally {
            painted.clear();
            painted.putAll(shown);
        }
        if (finalImage != null) frames.add(finalImage);
        timelapseExporter = new PixelTimelapseExporter(context, new PixelTimelapseExporter.TimelapseExporterListener() {
            @Override
            public void progressOnTimelapseExport(float percent) {
                mainHandler.post(() -> listener.progressOnTimelapseExport(percent));
            }

            @Override
            public void onTimelapseVideoExportEnded(String fileName) {
                mainHandler.post(() -> listener.onTimelapseVideoExportEnded(fileName));
            }
        }, frames, imageObject.getImageID());
        final PixelTimelapseExporter exporter = timelapseExporter;
        // GIF encoding runs on its own thread, and a RuntimeException from it reaches the listener
        // on the main thread.
        new Thread(() -> {
            try {
                exporter.generateTimelapseVideo();
            } catch (RuntimeException e) {
                mainHandler.post(() -> listener.onTimelapseVideoExportError(e));
            }
        }).start();
        return true;
    }

    public void cancelTimelapseExport() {
        if (timelapseExporter != null) timelapseExporter.cancelTimelapseExport();
    }

    // GL

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Clears to white, matching unpainted areas.
        GLES20.glClearColor(1f, 1f, 1f, 1f);
        shader = new QuadShader();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Nearest filtering keeps region edges sharp when zoomed.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        // The new texture is empty, so the next frame must upload the picture.
        textureDirty = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Before loading or before the surface size is known, the frame is only cleared.
        if (!ready || surfaceWidth == 0) return;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        if (textureDirty) {
            // The flag is cleared before composing, so a paint made during composition marks the
            // texture for the next frame.
            textureDirty = false;
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, composePicture(), 0);
        }
        // The picture's corners in the view, then in clip space.
        float scale = fitScale() * zoom;
        double angle = Math.toRadians(rotation);
        float[] quad = new float[16];
        // Each corner holds its position relative to the picture's centre and its texture
        // coordinate; v 0 is on the top edge, where texImage2D puts the bitmap's first row.
        float[][] corners = {{-1, -1, 0, 0}, {1, -1, 1, 0}, {-1, 1, 0, 1}, {1, 1, 1, 1}};
        for (int i = 0; i < 4; i++) {
            float cx = corners[i][0] * width / 2f * scale, cy = corners[i][1] * height / 2f * scale;
            // Rotates the corner about the picture's centre and places it at the surface centre
            // plus the pan, the transform toPicture inverts.
            float sx = (float) (cx * Math.cos(angle) - cy * Math.sin(angle)) + surfaceWidth / 2f + panX;
            float sy = (float) (cx * Math.sin(angle) + cy * Math.cos(angle)) + surfaceHeight / 2f + panY;
            // Maps surface pixels to clip space, flipping y because GL's y axis points up.
            quad[i * 4] = sx / surfaceWidth * 2f - 1f;
            quad[i * 4 + 1] = 1f - sy / surfaceHeight * 2f;
            quad[i * 4 + 2] = corners[i][2];
            quad[i * 4 + 3] = corners[i][3];
        }
        shader.draw(quad);
    }

    /**
     * Draws one textured quad given as four (x, y, u, v) vertices in strip order.
     */
    private static class QuadShader extends BaseShader {
        /**
         * Holds 16 floats of 4 bytes each in native byte order, as GL reads client-side arrays
         * directly.
         */
        private final FloatBuffer vertices = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

        QuadShader() {
            int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER,
                    "attribute vec2 a_vertexPos;\nattribute vec2 a_texCoord;\nvarying vec2 v_texCoord;\n"
                            + "void main(){\n  v_texCoord = a_texCoord;\n  gl_Position = vec4(a_vertexPos, 0.0, 1.0);\n}\n");
            int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER,
                    "precision mediump float;\nuniform sampler2D u_texture;\nvarying vec2 v_texCoord;\n"
                            + "void main(){\n  gl_FragColor = texture2D(u_texture, v_texCoord);\n}\n");
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            attribPosition = 0;
            attribTexCoord = 1;
            GLES20.glBindAttribLocation(program, attribPosition, "a_vertexPos");
            GLES20.glBindAttribLocation(program, attribTexCoord, "a_texCoord");
            GLES20.glLinkProgram(program);
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
        }

        void draw(float[] quad) {
            use();
            vertices.clear();
            vertices.put(quad).position(0);
            // Vertices are interleaved with a stride of 16 bytes. Positions start at float 0, and
            // moving the buffer to float 2 starts the texture coordinates.
            GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 16, vertices);
            GLES20.glEnableVertexAttribArray(attribPosition);
            vertices.position(2);
            GLES20.glVertexAttribPointer(attribTexCoord, 2, GLES20.GL_FLOAT, false, 16, vertices);
            GLES20.glEnableVertexAttribArray(attribTexCoord);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }
}
