/*
 * Holds the whole colouring state on the CPU and turns touches into changes of it. onTap and
 * onLongPress map a view point to a pixel with pixelAt, then paint or bucket change it through
 * setPainted. setPainted alone keeps the per-group counters in step and queues the pixel in
 * dirtyPixels, and afterUserPaint or endSwipe then asks for a frame and tells the listener whether
 * a timelapse step is due. On the GL thread, onSurfaceCreated builds the textures and queues every
 * painted pixel again, and onDrawFrame drains that queue into the paint texture under its lock
 * before drawing the blit pass, the paint layer and the other passes, in that order. Pan and scale
 * feed pixelAt, screenBounds and the frame matrix alike, so all three agree on where a pixel is.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.oblalio.colorbynumberandroid.Coloring.OpenGL.Shaders.PaintingShader;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Settings.UserSettings;
import com.oblalio.colorbynumberandroid.Utils.Utils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Pixel colouring renderer. The picture's state (the group of every pixel, what each pixel is
 * painted with, the counts per group, the selection, the view transform) lives here on the CPU;
 * every rule and export works from it. The GL side only mirrors it into textures and draws it.
 *
 * Groups: every distinct opaque colour of the blueprint is a group, numbered 1..n in order of
 * first appearance (rows top to bottom); 0 is a pixel that is not paintable. The selected group
 * 0 is the eraser and -1 the bucket.
 */
public class ColoringRenderer implements GLSurfaceView.Renderer {

    /**
     * A pixel area in two worlds: rect on the view at scale 1, min/max as inclusive pixel indices.
     */
    public static class Rect2Worlds {
        /**
         * View rectangle at scale 1 with the picture centred, as built by screenBounds.
         */
        public final RectF rect;
        /**
         * Inclusive pixel indices, so a single pixel has minX == maxX.
         */
        public final int minX, maxX, minY, maxY;

        Rect2Worlds(RectF rect, int minX, int maxX, int minY, int maxY) {
            this.rect = rect;
            this.minX = minX;
            this.maxX = maxX;
            this.minY = minY;
            this.maxY = maxY;
        }
    }

    /**
     * Frames a finished picture's timelapse has, about; a step is saved each total/40 pixels.
     */
    private static final int TIMELAPSE_FRAMES = 40;
    /**
     * Zoom that showNextPixelToPaint moves to, capped by the remote maximum; it only ever raises
     * the current scale.
     */
    private static final float FINDER_SCALE = 4f;

    private final ColoringView view;
    private final OnColoringEventListener listener;
    private final Bitmap blueprint;

    public final int width, height;
    /**
     * Group of each pixel, indexed y * width + x; 0 is not paintable.
     */
    private final int[] groups;
    /**
     * Group each pixel is painted with, 0 when untouched; it differs from groups when a wrong
     * colour is kept or the pixel is not yet painted.
     */
    private final int[] painted;
    /**
     * Distinct colours in order of first appearance, seeded with 0, so a colour's position in the
     * set is its group number and group 0 has colour 0.
     */
    private final LinkedHashSet<Integer> colors = new LinkedHashSet<>();
    /**
     * The same colours as an array indexed by group, used to turn a group back into its colour;
     * palette.length is the group count plus one and bounds every group check.
     */
    private final int[] palette;
    /**
     * Pixel count per group; index 0 stays 0 because group-0 pixels are skipped.
     */
    private final long[] totalPerGroup;
    /**
     * Pixels per group whose painted value is not their own group; a group is complete when this
     * reaches 0.
     */
    private final long[] notColoredPerGroup;
    /**
     * Sum of notColoredPerGroup over groups 1..n, so checkCompleteAll needs no loop.
     */
    private long notColored;
    /**
     * Correct pixels between timelapse steps, fixed once in the constructor.
     */
    private final long timelapseStep;
    /**
     * Pixels turned correct since the last step; afterUserPaint compares it with timelapseStep.
     */
    private long paintedSinceStep;
    /**
     * Set by every setPainted; cleared when afterUserPaint or setPaused passes the change on to
     * the listener.
     */
    private boolean changedSinceSave;

    /**
     * Volatile because onDrawFrame and drawPaint read it on the GL thread while touch code sets
     * it.
     */
    private volatile int selectedGroup = 1;
    /**
     * True after useBucket: the next tap fills without the allowance check, and swipes are ignored
     * until then.
     */
    private boolean bucketArmed;
    /**
     * Group put back into selectedGroup after an armed fill.
     */
    private int groupAfterBucket;
    private boolean paused;
    private boolean swipePainted;
    /**
     * Last pixel a swipe visited, so a finger resting on one pixel paints it once; -1 between
     * swipes.
     */
    private int lastSwipePixel = -1;
    /**
     * Index of the pixel the guide points at, or -1; any correct paint dismisses it.
     */
    private int guidePixel = -1;

    /**
     * Zoom on top of pixelSize; 1 fits the whole picture in the view.
     */
    private float screenScale = 1;
    /**
     * Picture coordinate, in pixels, shown at the centre of the view; width/2, height/2 centres
     * the picture.
     */
    private float panX, panY;
    /**
     * Set by onSurfaceChanged; 0 until then, and viewWidth/viewHeight fall back to the view.
     */
    private int surfaceWidth, surfaceHeight;

    public final NumberRenderPass numbers = new NumberRenderPass();
    private final GlitterRenderPass glitter = new GlitterRenderPass();
    private final RenderContext rctx = new RenderContext();
    private final List<RenderPass> passes = new ArrayList<>();
    /**
     * Pixel indices changed since the last frame; setPainted adds and onDrawFrame drains, both
     * under this list's own lock.
     */
    private final List<Integer> dirtyPixels = new ArrayList<>();
    private final Context context;
    private PaintingShader paintingShader;

    public ColoringRenderer(Context context, ColoringView view, Bitmap coloringBitmap, String filepath, ImageObject imageObject, OnColoringEventListener listener) {
        this.context = context;
        this.view = view;
        this.listener = listener;
        this.blueprint = coloringBitmap;
        width = coloringBitmap.getWidth();
        height = coloringBitmap.getHeight();
        // Start with the picture centred.
        panX = width / 2f;
        panY = height / 2f;

        int[] pixels = new int[width * height];
        coloringBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        groups = new int[pixels.length];
        painted = new int[pixels.length];
        Map<Integer, Integer> groupOfColor = new HashMap<>();
        colors.add(0);
        for (int i = 0; i < pixels.length; i++) {
            // Pixels under half opacity keep group 0 and are never paintable.
            if (Color.alpha(pixels[i]) < 128) continue;
            // Colours are compared as opaque, so two pixels that differ only in alpha share a
            // group.
            int color = pixels[i] | 0xFF000000;
            Integer group = groupOfColor.get(color);
            if (group == null) {
                // colors already holds 0, so its size is the next free group: a red, blue, red row
                // gives red 1 and blue 2.
                group = colors.size();
                groupOfColor.put(color, group);
                colors.add(color);
            }
            groups[i] = group;
        }
        palette = new int[colors.size()];
        int k = 0;
        for (int color : colors) palette[k++] = color;
        totalPerGroup = new long[palette.length];
        notColoredPerGroup = new long[palette.length];
        // Every paintable pixel starts with painted 0, not its own group, so it counts as not
        // coloured.
        for (int group : groups) {
            if (group == 0) continue;
            totalPerGroup[group]++;
            notColoredPerGroup[group]++;
            notColored++;
        }
        // Ceiling of total / 40, at least 1: 1000 pixels give a step every 25, while 10 pixels or
        // none give 1.
        timelapseStep = Math.max(1, (countTotal() + TIMELAPSE_FRAMES - 1) / TIMELAPSE_FRAMES);

        // Saved progress: each painted pixel holds the colour it was painted with.
        Bitmap progress = imageObject == null ? null : imageObject.loadProgressStateImage();
        // A saved image of another size is ignored. Pixels whose colour is not in the blueprint,
        // or that fall on group 0, are skipped, and a pixel may come back as a wrong colour.
        if (progress != null && progress.getWidth() == width && progress.getHeight() == height) {
            int[] saved = new int[width * height];
            progress.getPixels(saved, 0, width, 0, 0, width, height);
            for (int i = 0; i < saved.length; i++) {
                Integer group = Color.alpha(saved[i]) < 128 ? null : groupOfColor.get(saved[i] | 0xFF000000);
                if (group != null && groups[i] != 0) {
                    setPainted(i, group);
                }
            }
        }
        // Restoring went through setPainted, which counted the restored correct pixels; they must
        // not bring the first timelapse step forward.
        paintedSinceStep = 0;

        // Order matters: onDrawFrame draws the first pass below the paint layer and the rest above
        // it.
        passes.add(new BlitRenderPass());
        passes.add(new GridRenderPass());
        passes.add(numbers);
        passes.add(glitter);

        // Posted to the main looper, so the listener hears of readiness on the main thread after
        // the constructor has returned.
        new Handler(Looper.getMainLooper()).post(listener::onReadyToPaint);
    }

    // ---- state rules

    private long countTotal() {
        // Number of paintable pixels; checkCompletion divides by it.
        long total = 0;
        for (int g = 1; g < totalPerGroup.length; g++) total += totalPerGroup[g];
        return total;
    }

    /**
     * Counts move only when a pixel leaves or reaches its own group. For own group 3, going 0 to 3
     * lowers both counts and adds a timelapse pixel, 3 to 5 raises both counts, and 0 to 5 or 5 to
     * 0 changes no count.
     */
    private void setPainted(int i, int group) {
        int old = painted[i];
        if (old == group) return;
        int own = groups[i];
        if (old == own) {
            notColoredPerGroup[own]++;
            notColored++;
        } else if (group == own) {
            notColoredPerGroup[own]--;
            notColored--;
            paintedSinceStep++;
        }
        painted[i] = group;
        changedSinceSave = true;
        // The lock is shared with onDrawFrame, which walks and empties the list on the GL thread.
        synchronized (dirtyPixels) {
            dirtyPixels.add(i);
        }
    }

    /**
     * Paints one pixel with the selected group. A swipe paints correct pixels and erases only.
     * Returns whether the pixel changed or got feedback.
     */
    private boolean paint(int x, int y, boolean swipe) {
        int i = y * width + x;
        int own = groups[i];
        int selected = selectedGroup;
        // Nothing happens on group 0, in bucket mode (-1), or on an already correct pixel unless
        // erasing; the eraser falls through to its own check.
        if (own == 0 || selected < 0 || painted[i] == own && selected != 0) {
            return false;
        }
        if (selected == 0) {
            // The eraser takes off wrong colours only.
            if (painted[i] == 0 || painted[i] == own) return false;
            setPainted(i, 0);
            listener.onUserPaintedRegion(x, y, 0, own, false);
            return true;
        }
        // A correct paint also dismisses the guide, whichever pixel it pointed at.
        if (selected == own) {
            setPainted(i, own);
            listener.onUserPaintedRegion(x, y, own, own, false);
            if (guidePixel >= 0) {
                guidePixel = -1;
                listener.onPixelGuideDismissed();
            }
            return true;
        }
        // A wrong colour whose group is already complete is refused; only a tap, not a swipe, is
        // reported.
        if (checkComplete(selected)) {
            if (!swipe) listener.onPaintingWithFinishedColor(x, y);
            return false;
        }
        // Swipes never paint wrong colours.
        if (swipe) return false;
        // Without the setting the pixel keeps its value, but the listener still hears of the wrong
        // colour and true is returned, so afterUserPaint still runs.
        if (UserSettings.getInstance().shouldPaintWrongRegion()) {
            setPainted(i, selected);
        }
        listener.onUserPaintedRegion(x, y, selected, own, false);
        return true;
    }

    /**
     * Fills the pixels of the tapped pixel's group connected to it (4 neighbours), layer by layer.
     */
    private void bucket(int x, int y) {
        // The fill uses the tapped pixel's own group, not the selected one.
        int group = groups[y * width + x];
        // An armed bucket is already paid for, so only an unarmed use is checked against the
        // allowance and reported as a use.
        if (!bucketArmed) {
            if (!EventManager.getInstance().shouldAllowBucketUse()) {
                listener.onBucketUseFailed();
                return;
            }
            listener.onUserUsedBucket(group, x, y);
        }
        int total = 0;
        // Breadth-first search: each round handles one ring of 4-connected pixels of that group,
        // and seen stops a pixel from entering twice. In a row of groups [2,2,1] tapped at x 0,
        // the layers are {0} then {1}, and the group-1 pixel is never entered.
        boolean[] seen = new boolean[groups.length];
        List<Integer> layer = new ArrayList<>();
        layer.add(y * width + x);
        seen[y * width + x] = true;
        while (!layer.isEmpty()) {
            List<Integer> next = new ArrayList<>();
            int layerCount = 0;
            for (int i : layer) {
                // Wrong colours in the area are overwritten too; pixels already correct are walked
                // through but not counted.
                if (painted[i] != group) {
                    setPainted(i, group);
                    layerCount++;
                }
                int px = i % width, py = i / width;
                // Left, right, up and down neighbours, or -1 at an edge; the px checks keep i-1
                // and i+1 from wrapping onto the adjacent row.
                int[] around = {px > 0 ? i - 1 : -1, px + 1 < width ? i + 1 : -1, py > 0 ? i - width : -1, py + 1 < height ? i + width : -1};
                for (int n : around) {
                    if (n >= 0 && !seen[n] && groups[n] == group) {
                        seen[n] = true;
                        next.add(n);
                    }
                }
            }
            // A layer that changed nothing sends no layer callback, and total counts only changed
            // pixels.
            if (layerCount > 0) {
                total += layerCount;
                listener.onBucketPaintedLayer(group);
            }
            layer = next;
        }
        // An armed fill is single use: the bucket disarms and the colour chosen in useBucket is
        // selected again.
        if (bucketArmed) {
            bucketArmed = false;
            selectedGroup = groupAfterBucket;
        }
        listener.onBucketPaintDone(group, x, y, total);
        requestRender();
    }

    /**
     * A timelapse step is due after timelapseStep correct pixels or once the picture is complete.
     * changedSinceSave is cleared because the listener now hears of the change, so setPaused only
     * exports changes made after this.
     */
    private void afterUserPaint() {
        requestRender();
        boolean timelapseStepDue = paintedSinceStep >= timelapseStep || checkCompleteAll();
        if (timelapseStepDue) paintedSinceStep = 0;
        changedSinceSave = false;
        listener.onPaintRequestTimeLapseSave(timelapseStepDue, checkCompleteAll());
    }

    /**
     * Inverse of screenBounds: the offset from the view centre, divided by the on-screen pixel
     * size, plus the pan. A 100x100 picture on a 1000x1000 view has pixelSize 10; at scale 2 and
     * pan (50,50), a touch at (600,500) maps to x 55, y 50, index 5055. floor keeps points left of
     * or above the picture negative, so they return -1.
     */
    private int pixelAt(int sx, int sy) {
        float unit = pixelSize() * screenScale;
        int x = (int) Math.floor(panX + (sx - viewWidth() / 2f) / unit);
        int y = (int) Math.floor(panY + (sy - viewHeight() / 2f) / unit);
        if (x < 0 || y < 0 || x >= width || y >= height) return -1;
        return y * width + x;
    }

    public void onTap(int sx, int sy) {
        int i = pixelAt(sx, sy);
        if (paused || i < 0 || groups[i] == 0) return;
        // An armed bucket wins over the selected colour; afterUserPaint runs only when paint
        // reports a change or feedback.
        if (bucketArmed || selectedGroup == -1) {
            bucket(i % width, i / width);
        } else if (paint(i % width, i / width, false)) {
            afterUserPaint();
        }
    }

    /**
     * A held finger paints the pixels it passes over.
     */
    public void onLongPress(int sx, int sy) {
        int i = pixelAt(sx, sy);
        // An armed bucket blocks swipe painting, and repeats on the same pixel are skipped.
        if (paused || i < 0 || i == lastSwipePixel || bucketArmed) return;
        lastSwipePixel = i;
        // Results are OR-ed over the gesture, so endSwipe runs afterUserPaint once for the whole
        // swipe.
        swipePainted |= paint(i % width, i / width, true);
    }

    public void endSwipe() {
        lastSwipePixel = -1;
        if (swipePainted) {
            swipePainted = false;
            afterUserPaint();
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // Pausing with changes not yet passed on asks for the progress and the picture only, never
        // a timelapse step.
        if (paused && changedSinceSave) {
            changedSinceSave = false;
            listener.onShouldExport(false, true, true);
        }
    }

    public void setSelectedGroup(int group) {
        selectedGroup = group;
        // Choosing a colour drops an armed bucket.
        bucketArmed = false;
        requestRender();
    }

    /**
     * Arms the bucket for one fill, already paid for; the group of palette index colorIndex is
     * selected again afterwards.
     */
    public void useBucket(int colorIndex) {
        // selectedGroup is left as is, because onTap checks bucketArmed first. colorIndex 0 means
        // group 1, since palette slot 0 is not a colour.
        bucketArmed = true;
        groupAfterBucket = colorIndex + 1;
    }

    public void paintWholePicture() {
        // Stores index + 1 so that 0 means the group had no changed pixel. Each changed group then
        // gets one callback at its last changed pixel, flagged as an auto finish; wrong colours
        // are overwritten.
        int[] lastOfGroup = new int[palette.length];
        for (int i = 0; i < groups.length; i++) {
            if (groups[i] != 0 && painted[i] != groups[i]) {
                setPainted(i, groups[i]);
                lastOfGroup[groups[i]] = i + 1;
            }
        }
        for (int g = 1; g < palette.length; g++) {
            if (lastOfGroup[g] > 0) {
                int i = lastOfGroup[g] - 1;
                listener.onUserPaintedRegion(i % width, i / width, g, g, true);
            }
        }
        afterUserPaint();
    }

    // ---- counts

    public LinkedHashSet<Integer> colorSet() {
        // The live set, including the leading 0 at position 0.
        return colors;
    }

    /**
     * The bounds check means the eraser (0) and the bucket (-1) are never complete.
     */
    public boolean checkComplete(int group) {
        return group > 0 && group < palette.length && notColoredPerGroup[group] == 0;
    }

    public long countTotalPixelsForGroup(int group) {
        return group > 0 && group < palette.length ? totalPerGroup[group] : 0;
    }

    public long countPixelsNotColoredForGroup(int group) {
        return group > 0 && group < palette.length ? notColoredPerGroup[group] : 0;
    }

    public boolean checkCompleteAll() {
        return notColored == 0;
    }

    public float checkCompletion() {
        long total = countTotal();
        // An empty picture counts as complete; 200 pixels with 50 left give 0.75.
        return total == 0 ? 1f : (total - notColored) / (float) total;
    }

    public boolean checkEmpty() {
        // Wrong colours count as painted.
        for (int p : painted) {
            if (p != 0) return false;
        }
        return true;
    }

    // ---- finder and guide

    private int firstUnpainted(int group) {
        // First in row order; a wrongly painted pixel also counts as unpainted.
        for (int i = 0; i < groups.length; i++) {
            if (groups[i] == group && painted[i] != group) return i;
        }
        return -1;
    }

    /**
     * Centres the next pixel to paint of the selected colour (or of the first unfinished one)
     * and returns its group.
     */
    public int showNextPixelToPaint() {
        int group = selectedGroup;
        // The loop runs only while group is the eraser, the bucket or complete, and it takes the
        // first incomplete group: with group 1 complete and group 2 not, selected 0 ends at 2. If
        // every group is complete it stops on the last one, and firstUnpainted finds nothing.
        for (int g = 1; (group <= 0 || checkComplete(group)) && g < palette.length; g++) {
            group = g;
        }
        int i = firstUnpainted(group);
        // With nothing left, the view is unchanged and the selected group is returned.
        if (i < 0) return selectedGroup;
        // Zooms in to FINDER_SCALE, capped by the remote maximum, but never zooms out.
        screenScale = Math.max(screenScale, Math.min(FINDER_SCALE, ColoringRemoteConfig.getInstance().maxScaleZoom()));
        // The +0.5 centres the pixel, not its corner.
        panX = i % width + 0.5f;
        panY = i / width + 0.5f;
        requestRender();
        return group;
    }

    public void showPixelTutorial() {
        // Only for a real colour with pixels left; transformChanged keeps the single-pixel bounds
        // current afterwards.
        int i = selectedGroup > 0 ? firstUnpainted(selectedGroup) : -1;
        if (i < 0) return;
        guidePixel = i;
        listener.onPixelGuideInitialized();
        listener.updateHelpPixelDirection(screenBounds(i % width, i / width, i % width, i / width, screenScale, panX, panY));
    }

    // ---- view transform

    private int viewWidth() {
        // Surface size once known, else the view's, and never below 1, so pixelSize and the
        // divisions by the view size stay non-zero.
        return surfaceWidth > 0 ? surfaceWidth : Math.max(1, view.getWidth());
    }

    private int viewHeight() {
        return surfaceHeight > 0 ? surfaceHeight : Math.max(1, view.getHeight());
    }

    /**
     * Size of one picture pixel on the view at scale 1, where the picture fits the view.
     */
    private float pixelSize() {
        // A 100x200 picture on a 1080x1920 view gives min(10.8, 9.6) = 9.6, so the height fits.
        return Math.min(viewWidth() / (float) width, viewHeight() / (float) height);
    }

    /**
     * Pixels are inclusive, hence the +1: one pixel at scale 1 with pixelSize 10 is a 10x10 rect.
     * x and y are the pan, placed at the view centre.
     */
    private RectF screenBounds(int minX, int minY, int maxX, int maxY, float scale, float x, float y) {
        float unit = pixelSize() * scale;
        float left = viewWidth() / 2f + (minX - x) * unit;
        float top = viewHeight() / 2f + (minY - y) * unit;
        return new RectF(left, top, left + (maxX - minX + 1) * unit, top + (maxY - minY + 1) * unit);
    }

    public RectF getPaintingRect() {
        // Scale 1 and a centred pan: the whole picture as first shown, whatever the current zoom.
        return screenBounds(0, 0, width - 1, height - 1, 1, width / 2f, height / 2f);
    }

    /**
     * Bounds of the pixels not yet painted right (the whole picture when none is left).
     */
    public Rect2Worlds getUnpaintedRect() {
        // The bounds start inverted so that any pixel found tightens them; maxX < 0 afterwards
        // means every pixel is correct.
        int minX = width, minY = height, maxX = -1, maxY = -1;
        for (int i = 0; i < groups.length; i++) {
            if (groups[i] != 0 && painted[i] != groups[i]) {
                minX = Math.min(minX, i % width);
                maxX = Math.max(maxX, i % width);
                minY = Math.min(minY, i / width);
                maxY = Math.max(maxY, i / width);
            }
        }
        if (maxX < 0) {
            minX = minY = 0;
            maxX = width - 1;
            maxY = height - 1;
        }
        // The argument orders differ: screenBounds takes minX, minY, maxX, maxY, while Rect2Worlds
        // takes minX, maxX, minY, maxY.
        return new Rect2Worlds(screenBounds(minX, minY, maxX, maxY, 1, width / 2f, height / 2f), minX, maxX, minY, maxY);
    }

    public float getScreenScale() {
        return screenScale;
    }

    public float getX() {
        return panX;
    }

    public float getY() {
        return panY;
    }

    public Utils.Vector2D panToPosition(float x, float y) {
        // Clamps to the range that scroll and zoom allow, 0 to the picture size inclusive; it does
        // not move the view.
        return new Utils.Vector2D(Math.max(0, Math.min(width, x)), Math.max(0, Math.min(height, y)));
    }

    public void changeScalePan(float scale, float x, float y) {
        // The values are taken as given, without the clamping of the other pan methods.
        screenScale = scale;
        panX = x;
        panY = y;
        transformChanged();
    }

    public void changeScaleFactorWithoutRequestRender(float scale) {
        // Neither a frame nor a guide update is requested.
        screenScale = scale;
    }

    /**
     * Pinch zoom by factor around the focus, which keeps the picture pixel under it.
     */
    public void changeScaleFactor(float factor, int focusX, int focusY) {
        // Finds the picture point under the focus, clamps the new scale to the remote range, then
        // solves for the pan that puts that point back under the focus. With unit 10 and the focus
        // 100 right of centre, fx = panX + 10; doubling gives unit 20, so the new panX = fx - 5 =
        // panX + 5. Pan clamping can shift the point near an edge.
        ColoringRemoteConfig config = ColoringRemoteConfig.getInstance();
        float unit = pixelSize() * screenScale;
        float fx = panX + (focusX - viewWidth() / 2f) / unit;
        float fy = panY + (focusY - viewHeight() / 2f) / unit;
        screenScale = Math.max(config.minScaleZoom(), Math.min(config.maxScaleZoom(), screenScale * factor));
        unit = pixelSize() * screenScale;
        panX = Math.max(0, Math.min(width, fx - (focusX - viewWidth() / 2f) / unit));
        panY = Math.max(0, Math.min(height, fy - (focusY - viewHeight() / 2f) / unit));
        transformChanged();
    }

    public void onScroll(float dx, float dy) {
        // Screen distances become picture pixels by dividing by the on-screen pixel size, so the
        // same drag moves the pan less when zoomed in.
        float unit = pixelSize() * screenScale;
        panX = Math.max(0, Math.min(width, panX + dx / unit));
        panY = Math.max(0, Math.min(height, panY + dy / unit));
        transformChanged();
    }

    private void transformChanged() {
        // Keeps the guide arrow on its pixel after any pan or zoom.
        if (guidePixel >= 0) {
            listener.updateHelpPixelDirection(screenBounds(guidePixel % width, guidePixel / width, guidePixel % width, guidePixel / width, screenScale, panX, panY));
        }
        requestRender();
    }

    private void requestRender() {
        view.requestRender();
    }

    public GlitterRenderPass getGlitter() {
        return glitter;
    }

    // ---- export

    /**
     * The picture as shown: painted pixels in their colour, the others in a light grey of the
     * blueprint.
     */
    private Bitmap pictureBitmap() {
        int[] pixels = new int[groups.length];
        for (int i = 0; i < pixels.length; i++) {
            // Group 0 stays transparent.
            if (groups[i] == 0) continue;
            // Wrong colours show as painted.
            if (painted[i] != 0) {
                pixels[i] = palette[painted[i]];
            } else {
                int c = palette[groups[i]];
                // Integer luma with weights 30/59/11, squeezed into 200..255. Black gives 200 and
                // white 255; pure red gives 76 * 55 / 255 = 16 above 200, so 216.
                int grey = 200 + (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100 * 55 / 255;
                pixels[i] = Color.rgb(grey, grey, grey);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private Bitmap progressBitmap() {
        int[] pixels = new int[groups.length];
        // Unpainted pixels are transparent, which the constructor's restore skips (alpha under
        // 128). Painted ones carry their colour, which it maps back to a group.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = painted[i] == 0 ? 0 : palette[painted[i]];
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Builds the requested bitmaps from the state and hands them over at once: a timelapse step
     * (when timelapses are on), the progress state and the picture.
     */
    public void requestExport(boolean includeTimelapse, boolean includeProgress, boolean includeFinished, OnExportFinishedListener onExportFinishedListener) {
        // Runs on the caller's thread and calls the listener before returning. A timelapse is
        // built only when the remote config enables it, and the timelapse and the picture are
        // separate bitmaps.
        Bitmap timelapse = includeTimelapse && ColoringRemoteConfig.getInstance().timelapseEnabled() ? pictureBitmap() : null;
        Bitmap progress = includeProgress ? progressBitmap() : null;
        Bitmap picture = includeFinished ? pictureBitmap() : null;
        onExportFinishedListener.onExportFinished(timelapse, progress, picture);
    }

    // ---- GL

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        String version = GLES20.glGetString(GLES20.GL_VERSION);
        // In "OpenGL ES 3.0 ..." the major and minor digits sit at positions 10 and 12. Only
        // single digits are read, and a string of another form leaves glVersion as it was.
        if (version != null && version.matches("OpenGL ES (\\d+)\\.(\\d+).*")) {
            rctx.glVersion = new int[]{version.charAt(10) - '0', version.charAt(12) - '0'};
        }
        rctx.textureBase = Texture.loadTexture(blueprint, false, false);
        rctx.textureBlueprint = GroupTexture.loadColorsFromImage(blueprint);
        // The paint texture starts empty, and a new context holds no earlier contents. So every
        // painted pixel is queued again, and the first frame rebuilds the texture.
        rctx.texturePaint = GroupTexture.loadTexture(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), false, false);
        rctx.textureColors = ColorsTexture.loadColorsTexture(colors);
        synchronized (dirtyPixels) {
            dirtyPixels.clear();
            for (int i = 0; i < painted.length; i++) {
                if (painted[i] != 0) dirtyPixels.add(i);
            }
        }
        // Textures are padded to powers of two, so texture coordinates stop at the used part:
        // width 100 in a 128 texture gives 0.78125.
        rctx.uvScale = new float[]{width / (float) Texture.nextPowerOfTwo(width), height / (float) Texture.nextPowerOfTwo(height)};
        FloatBuffer quad = NativeBuffer.floatWithCount(16);
        // Four vertices of x, y, u, v for a triangle strip: top left, bottom left, top right,
        // bottom right, with v 0 at the picture's top row.
        quad.put(new float[]{-1, 1, 0, 0, -1, -1, 0, rctx.uvScale[1], 1, 1, rctx.uvScale[0], 0, 1, -1, rctx.uvScale[0], rctx.uvScale[1]});
        quad.position(0);
        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        rctx.quadVbo = buffers[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, rctx.quadVbo);
        // 16 floats of 4 bytes each; drawPaint reads them with a 16-byte stride.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 4 * 16, quad, GLES20.GL_STATIC_DRAW);
        paintingShader = new PaintingShader(context);
        // Passes init after the textures exist, since they read them from rctx.
        for (RenderPass pass : passes) {
            pass.init(rctx, context);
        }
        // Alpha blending lets the paint layer and later passes draw over the blit pass.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The parameters shadow the picture's width and height fields; the values stored are the
        // surface size used by viewWidth and viewHeight.
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing is drawn while paused or before onSurfaceCreated.
        if (paused || rctx.texturePaint == null) return;
        // painted[i] is read at flush time, so a pixel queued twice uploads its latest value.
        // Holding the lock stops setPainted from adding while the list is walked.
        synchronized (dirtyPixels) {
            for (int i : dirtyPixels) {
                rctx.texturePaint.paintPixel(i % width, i / width, painted[i]);
            }
            dirtyPixels.clear();
        }
        // Picture quad scaled to its size on the view and moved by the pan.
        float unit = pixelSize() * screenScale;
        // Column-major matrix. A picture 100 wide at unit 20 on a 1000-wide view gives m[0] = 2; a
        // pan of 40 puts the centre 10 pixels off, so m[12] = 10 * 20 * 2 / 1000 = 0.4. y is
        // negated because clip space points up.
        float[] m = rctx.matrix;
        java.util.Arrays.fill(m, 0);
        m[0] = width * unit / viewWidth();
        m[5] = height * unit / viewHeight();
        m[10] = 1;
        m[12] = (width / 2f - panX) * unit * 2 / viewWidth();
        m[13] = -(height / 2f - panY) * unit * 2 / viewHeight();
        m[15] = 1;
        rctx.screenScale = screenScale;
        rctx.selectedGroup = selectedGroup;
        rctx.isExport = false;

        GLES20.glClearColor(1, 1, 1, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Blit first, the paint layer next, then grid, numbers and glitter on top.
        passes.get(0).draw(rctx);
        drawPaint();
        for (int p = 1; p < passes.size(); p++) {
            passes.get(p).draw(rctx);
        }
    }

    private void drawPaint() {
        // Read once, so all the uniforms use one value even if touch code changes it mid-frame.
        int selected = selectedGroup;
        GLES20.glUseProgram(paintingShader.program);
        GLES20.glUniformMatrix4fv(paintingShader.uniformMvpMatrix(), 1, false, rctx.matrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, rctx.textureBlueprint.glId);
        GLES20.glUniform1i(paintingShader.uniformTextureBlueprint(), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, rctx.texturePaint.glId);
        GLES20.glUniform1i(paintingShader.uniformTexturePaint(), 1);
        // The colours texture goes on unit 2. The selected group is then addressed in it as column
        // group % 128 and row group / 128, with the eraser and bucket clamped to 0: group 300 is
        // texel (44, 2).
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, rctx.textureColors.glId);
        GLES20.glUniform1i(paintingShader.uniformTextureColors(), 2);
        // Selected group as palette texel, whether wrong colours show, and the hint switch.
        GLES20.glUniform4f(paintingShader.uniformGroupXgroupYwrongColorHintColor(), Math.max(0, selected) % 128, Math.max(0, selected) / 128,
                UserSettings.getInstance().shouldPaintWrongRegion() ? 1 : 0, selected > 0 ? 1 : 0);
        // The quad layout from onSurfaceCreated: 16-byte stride, position at byte 0, texture
        // coordinates at byte 8.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, rctx.quadVbo);
        GLES20.glEnableVertexAttribArray(paintingShader.attribPosition);
        GLES20.glEnableVertexAttribArray(paintingShader.attribTexCoord);
        GLES20.glVertexAttribPointer(paintingShader.attribPosition, 2, GLES20.GL_FLOAT, false, 16, 0);
        GLES20.glVertexAttribPointer(paintingShader.attribTexCoord, 2, GLES20.GL_FLOAT, false, 16, 8);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
