/*
 * Renders a square painting texture as one screen quad over a line grid and lets the user pan,
 * zoom and paint it pixel by pixel. Touch entry points mostly capture the tool and colour, then
 * queue their work onto the GL thread through canvasView.queueEvent. There, screen points are
 * turned into world coordinates and then painting pixels, the brush, eraser, bucket or picker is
 * applied to texturePaint, and the result is reported to the CanvasEventListener. The same texture
 * is replayed step by step from a loaded forward history for a timelapse, and a separate renderer
 * copy renders that history into GIF frames on a disk executor. onSurfaceCreated must run before
 * any drawing or painting, because it creates the texture, buffers and shaders that everything
 * else uses.
 */
package com.oblalio.colorbynumberandroid.Canvas.OpenGL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AnimatedGifEncoder;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.Action.Pixel;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.Action.PixelAction;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.Action.PixelPosition;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.Action.PixelState;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.BucketAction;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.CanvasForwardHistory;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.CanvasForwardHistory.ForwardAction;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.DrawActionRunner;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.SwipeAction;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.TapAction;
import com.oblalio.colorbynumberandroid.Canvas.UserTools;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.ColoringStorage;
import com.oblalio.colorbynumberandroid.Utils.Consumer;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.oblalio.colorbynumberandroid.Utils.Utils.Vector2D;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Stack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

/**
 * Acts as the GLSurfaceView renderer and also as the DrawActionRunner, so recorded pixel actions
 * can be painted back through the same texture.
 */
public class CanvasRenderer implements GLSurfaceView.Renderer, DrawActionRunner {
    // MARK: Attributes
    // Basic attributes
    private Context context;
    /**
     * Zoom factor: the visible world spans 1/screenScale on each side of the centre horizontally,
     * so 1 shows the whole quad width from -1 to 1 and 2 shows half of it. It is always clamped to
     * the range from MIN_SCALE to MAX_SCALE.
     */
    private float screenScale = 1;
    private int screenWidth, screenHeight;
    /**
     * Width divided by height; updateMatrices uses it to derive the vertical half-extent from the
     * horizontal one.
     */
    private float screenRatio;
    private final float[] matrixProjection = new float[16];
    private final float[] matrixView = new float[16];
    /**
     * Projection times view, recomputed by updateMatrices and sent to both shaders on the next
     * frame while positionDirty is set.
     */
    private final float[] matrixViewProjection = new float[16];
    /**
     * Filled only by initRenderToTexture from a fixed orthographic projection and a camera at z =
     * 1.
     */
    private final float[] matrixR2T = new float[16];
    /**
     * World-space offset of the view. The camera sits at (-pan.x, -pan.y), so raising pan.x moves
     * the painting to the right on screen. updatePanLimits clamps it after every change.
     */
    private com.oblalio.colorbynumberandroid.Utils.Utils.Vector2D pan = new com.oblalio.colorbynumberandroid.Utils.Utils.Vector2D(0,0);
    /**
     * Pixels painted while the renderer is inactive, kept so setActive(true) can write them again.
     * paintPendingPixels removes index 0 first, so they are replayed in the order they were added
     * even though the type is a Stack.
     */
    private Stack<Pair<Point, Integer>> pendingSteps = new Stack<>();

    private CanvasEventListener listener;
    // Quad data
    private int quadVBO = -1;
    // Shaders
    private Shader shader;
    private GridShader gridShader;
    // Grid
    private GpuBuffer gridBuffer;


    // Canvas Engine
    private int currentColor = 0;
    private UserTools currentTool = UserTools.NONE;
    private CanvasView canvasView;
    private Bitmap initialImage;
    private Texture texturePaint;
    /**
     * Side length of the square painting in pixels. It bounds every tap and swipe pixel, scales
     * worldToPaintingPixel, and sizes the blank bitmap used when no image is given.
     */
    private final int CANVAS_SIZE;

    // Swipe action
    private SwipeAction currentSwipeAction;
    /**
     * Last painting pixel reached by the current swipe; null at swipe start, so the first move
     * plots only its own pixel.
     */
    private PixelPosition lastSwipePosition;


    // Activity state
    private boolean active;

    /**
     * Set by updateMatrices and cleared by onDrawFrame after the upload, so any number of pan or
     * zoom changes between frames cost one uniform upload.
     */
    private boolean positionDirty;

    /**
     * True draws the grid on a light grey clear colour; false uses a white clear colour and never
     * builds or draws the grid.
     */
    private boolean paintingMode = true;

    // MARK: Constructor

    CanvasRenderer(Context context, CanvasView canvasView, Bitmap image, int canvasSize, CanvasEventListener listener) {
        // Zoom limits come from remote config once, at construction; later config changes do not
        // move them.
        this.context = context;
        this.canvasView = canvasView;
        this.listener = listener;
        initialImage = image;
        CANVAS_SIZE = canvasSize;
        MAX_SCALE = ColoringRemoteConfig.getInstance().maxScaleZoom();
        MIN_SCALE = ColoringRemoteConfig.getInstance().minScaleZoom();
    }

    /**
     * Same as the constructor above, but with the painting mode given explicitly.
     * generateTimelapseVideo uses it to build a renderer copy with the same mode.
     */
    CanvasRenderer(Context context, CanvasView canvasView, Bitmap image, int canvasSize, CanvasEventListener listener, boolean paintingMode) {
        this.context = context;
        this.canvasView = canvasView;
        this.listener = listener;
        initialImage = image;
        CANVAS_SIZE = canvasSize;
        MAX_SCALE = ColoringRemoteConfig.getInstance().maxScaleZoom();
        MIN_SCALE = ColoringRemoteConfig.getInstance().minScaleZoom();
        this.paintingMode = paintingMode;

    }

    // region Lifecycle
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Discard some states not used
        glDisable(GL_DITHER);
        // The grid and the painting quad both lie at z = 0, so with depth testing off, draw order
        // alone decides that the painting covers the grid.
        glDisable(GL_DEPTH_TEST);

        // Enable transparency
        glEnable(GL_BLEND);
        // Standard alpha blending, so partly or fully transparent texels let the grid and clear
        // colour behind them show through.
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

        if (paintingMode) {
            glClearColor(0.95f, 0.95f, 0.95f, 1.0f);
        } else {
            glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        }

        // With no starting image, painting begins on a transparent ARGB square of CANVAS_SIZE
        // pixels.
        if (initialImage == null) {
            initialImage = Bitmap.createBitmap(CANVAS_SIZE, CANVAS_SIZE, Bitmap.Config.ARGB_8888);
        }

        texturePaint = Texture.loadTexture(initialImage, false, false);

        // One quad covering world coordinates -1 to 1 on both axes, with texture coordinates from
        // 0 to 1.
        quadVBO = createQuadGPUBuffer(1f, 1f);

        // This leaves its framebuffer bound, which is why onDrawFrame rebinds framebuffer 0 before
        // every draw.
        initRenderToTexture(texturePaint.width, texturePaint.height);

        shader = new Shader(context);
        gridShader = new GridShader(context);

        // gridBuffer stays null outside painting mode; drawPainting only calls drawGrid in
        // painting mode, so the two checks must stay in step.
        if (paintingMode) {
            initGrid();
        }

        // The initial zoom is queued, not applied here, so it runs as a later GL-thread event and
        // requests no render of its own.
        changeScaleFactorWithoutRequestRender(ColoringRemoteConfig.getInstance().initialZoom());

        listener.onSurfaceReady();
    }

    // endregion

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // Stores the surface size for the screen-to-world conversions. For example, 1080 x 1920
        // gives a ratio of 0.5625, so at scale 1 the visible half-height is about 1.78 world
        // units.
        screenWidth = width;
        screenHeight = height;
        screenRatio = (float) width / height;
        updateMatrices();
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Draws go to the screen's default framebuffer, not to the render-to-texture framebuffer
        // that initRenderToTexture left bound.
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        glViewport(0, 0, screenWidth, screenHeight);

        // Uploads the matrix only when it changed since the last frame; both shaders need the same
        // MVP so the grid and the painting stay aligned.
        if (positionDirty) {
            shader.setUniformMvp(matrixViewProjection);
            gridShader.setUniformMvp(matrixViewProjection);
            positionDirty = false;
        }

        drawPainting();
    }

    // region Logic canvas
    private final float MAX_SCALE, MIN_SCALE;
    /**
     * Half-extents of the visible world area, written by updateMatrices and read by
     * updatePanLimits, so the limits always use the extents from the most recent matrix update.
     */
    private float viewWindowHalfWidth;
    private float viewWindowHalfHeight;

    /**
     * Turns a drag in screen pixels into world units by the ratio of the visible world size to the
     * screen size. For example, a 1000 px wide screen showing 2 world units moves pan.x by 0.2 for
     * dx = 100. The y sign is opposite because screen y grows downward while world y grows upward.
     */
    void scrollBy(final float dx, final float dy) {
        canvasView.queueEvent(() -> {
            com.oblalio.colorbynumberandroid.Utils.Utils.Vector2D topLeft = screenToWorld((int) getScreenTopLeft().x, (int) getScreenTopLeft().y);
            com.oblalio.colorbynumberandroid.Utils.Utils.Vector2D bottomRight = screenToWorld((int) getScreenBottomRight().x, (int) getScreenBottomRight().y);
            float w = bottomRight.x - topLeft.x;
            float h = topLeft.y - bottomRight.y;

            pan.x -= (dx / screenWidth) * w;
            pan.y += (dy / screenHeight) * h;
            updatePanLimits();
            updateMatrices();
            canvasView.requestRender();
        });
    }

    /**
     * Sets an absolute zoom while keeping the world point at the screen centre fixed. The caller
     * must request a render itself.
     */
    private void changeScaleFactorWithoutRequestRender(final float scaleFactor) {
        canvasView.queueEvent(() -> {
            int pivotX = screenWidth / 2;
            int pivotY = screenHeight / 2;
            com.oblalio.colorbynumberandroid.Utils.Utils.Vector2D pivot = screenToWorld(pivotX, pivotY);

            screenScale = Math.min(MAX_SCALE, Math.max(scaleFactor, MIN_SCALE));

            updatePanLimits();
            updateMatrices();

            com.oblalio.colorbynumberandroid.Utils.Utils.Vector2D matchingPivot = screenToWorld(pivotX, pivotY);

            // After the zoom, the world point under the pivot has shifted; adding the difference
            // to pan puts the original point back under the pivot before the second clamp.
            pan.x += matchingPivot.x - pivot.x;
            pan.y += matchingPivot.y - pivot.y;

            updatePanLimits();
            updateMatrices();
        });
    }

    /**
     * Multiplies the current zoom around a screen focus, for example pinch centre. With
     * screenScale 2 and factor 1.5 the new scale is 3, unless MAX_SCALE is lower. The pivot logic
     * keeps the pixel under the fingers in place.
     */
    void changeScaleFactor(final float scaleFactor, final int focusX, final int focusY) {
        canvasView.queueEvent(() -> {
            com.oblalio.colorbynumberandroid.Utils.Utils.Vector2D pivot = screenToWorld(focusX, focusY);

            screenScale = Math.min(MAX_SCALE, Math.max(screenScale * scaleFactor, MIN_SCALE));

            updatePanLimits();
            updateMatrices();

            com.oblalio.colorbynumberandroid.Utils.Utils.Vector2D matchingPivot = screenToWorld(focusX, focusY);

            pan.x += matchingPivot.x - pivot.x;
            pan.y += matchingPivot.y - pivot.y;
            updatePanLimits();
            updateMatrices();
            canvasView.requestRender();
        });
    }

    private void updatePanLimits() {
        float maxX;
        float maxY;
        // limit pan amount so that you can't pan image off screen
        // this calculates where the canvas edge is in screen space
        if (ColoringRemoteConfig.getInstance().isExtendedScrollEnabled()) {
            maxX = 1f;
            maxY = 1f;
        } else {
            // Lets the visible edge go just past the quad edge at 1. With a half-width of 0.5
            // (scale 2) pan.x may reach ±0.51. Once the half-width is 1 or more, maxX is 0 and
            // horizontal pan is locked at the centre. The vertical limit uses 1.5 in the same way,
            // so a half-height of 1.0 allows ±0.51.
            maxX = viewWindowHalfWidth < 1.0 ? 1.01f - viewWindowHalfWidth : 0f;
            maxY = viewWindowHalfHeight < 1.5 ? 1.51f - viewWindowHalfHeight : 0f;
        }

        // clamp pan to the range [-max, max]
        pan.x = Math.min(maxX, Math.max(pan.x, -maxX));
        // With extended scroll on, both axes may move ±1 whatever the zoom.
        pan.y = Math.min(maxY, Math.max(pan.y, -maxY));
    }

    /**
     * Builds an orthographic box of ±halfWidth by ±halfHeight from the zoom and screen ratio, for
     * example scale 2 at ratio 0.5 gives ±0.5 by ±1.0. The camera sits at z = 1 looking toward z =
     * 0 with +y up, so the quad plane lies inside the 0 to 1 depth range.
     */
    private void updateMatrices() {
        viewWindowHalfWidth = 1f / screenScale;
        viewWindowHalfHeight = (1f / screenRatio) / screenScale;

        Matrix.orthoM(
                matrixProjection, 0, -viewWindowHalfWidth, viewWindowHalfWidth,
                -viewWindowHalfHeight, viewWindowHalfHeight, 0f, 1f);

        Matrix.setLookAtM(matrixView, 0, -pan.x, -pan.y, 1f, -pan.x, -pan.y, 0f, 0f, 1f, 0f);
        for (int i = 0; i < matrixViewProjection.length; i++) {
            matrixViewProjection[i] = 0.0f;
        }
        Matrix.multiplyMM(matrixViewProjection, 0, matrixProjection, 0, matrixView, 0);

        positionDirty = true;
    }
    // endregion

    // region Draw logic
    private void drawPainting() {
        // With depth testing off, draw order sets the layers: clear first, then the grid, then the
        // painting quad blended over it.
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        if (paintingMode) {
            drawGrid();
        }
        shader.setPaintingTexture(texturePaint);
        drawBuffer(quadVBO);
    }

    /**
     * Vertices are interleaved as x, y, u, v floats, so the stride is 16 bytes and texture
     * coordinates start at byte 8. Four strip vertices form the two triangles of the quad.
     */
    private void drawBuffer(int buffer) {
        int vertexPosAttrib = shader.getVertexPosAttrib();
        int texCoordAttrib = shader.getTexCoordAttrib();

        glBindBuffer(GL_ARRAY_BUFFER, buffer);
        glEnableVertexAttribArray(vertexPosAttrib);
        glEnableVertexAttribArray(texCoordAttrib);

        int stride = 2 * 4 * 2;
        glVertexAttribPointer(vertexPosAttrib, 2, GL_FLOAT, false, stride, 0);
        glVertexAttribPointer(texCoordAttrib, 2, GL_FLOAT, true, stride, 8);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

        glDisableVertexAttribArray(vertexPosAttrib);
        glDisableVertexAttribArray(texCoordAttrib);
        glBindBuffer(GL_ARRAY_BUFFER, 0);
    }

    /**
     * Holds a vertex buffer id with the vertex count that glDrawArrays needs, since the grid's
     * count depends on the texture size.
     */
    private class GpuBuffer {
        int vbo;
        int vertexCount;
    }

    /**
     * Each line is two vertices of three floats (x, y, shade): vertical lines first, then
     * horizontal. The buffer is sized from width alone, so it holds both sets when height equals
     * width. For example, width 32 needs 3*2*2*33*4 = 1584 bytes for 132 vertices.
     */
    private void initGrid() {
        gridBuffer = new GpuBuffer();

        int bufferSize = 3 * 2 * 2 * (1 + texturePaint.width) * 32 / 8;
        ByteBuffer bb = ByteBuffer.allocateDirect(bufferSize);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer = bb.asFloatBuffer();

        // Line spacing of 2/width world units puts one line on every texel border of the quad that
        // spans -1 to 1.
        float dist = 2f / texturePaint.width;
        for (int i = 0; i <= texturePaint.width; ++i) {
            float col = i == texturePaint.width / 2 ? 0.5f : i % 4 == 0 ? 0.7f : 0.8f;
            float x = -1f + dist * i;
            vertexBuffer.put(new float[]{
                    x, -1f, col,
                    x, +1f, col
            });
            gridBuffer.vertexCount += 2;
        }

        for (int i = 0; i <= texturePaint.height; ++i) {
            float col = i == texturePaint.height / 2 ? 0.5f : i % 4 == 0 ? 0.7f : 0.8f;
            float y = -1f + dist * i;
            vertexBuffer.put(new float[]{
                    -1f, y, col,
                    +1f, y, col
            });
            gridBuffer.vertexCount += 2;
        }

        // The read position is rewound to the start, since the puts above left it at the end and
        // glBufferData reads from the current position.
        vertexBuffer.position(0);

        int[] buffers = new int[1];
        glGenBuffers(1, buffers, 0);
        glBindBuffer(GL_ARRAY_BUFFER, buffers[0]);
        // Byte size is vertices times three floats times four bytes.
        glBufferData(GL_ARRAY_BUFFER, gridBuffer.vertexCount * 3 * 32 / 8,
                vertexBuffer, GL_STATIC_DRAW);
        glBindBuffer(GL_ARRAY_BUFFER, 0);

        vertexBuffer.clear();


        gridBuffer.vbo = buffers[0];
    }

    /**
     * Uses a 12-byte stride: two position floats at offset 0 and one shade float at offset 8.
     * GL_LINES joins each consecutive vertex pair into one line.
     */
    private void drawGrid() {
        glBindBuffer(GL_ARRAY_BUFFER, gridBuffer.vbo);

        gridShader.setGrid();

        glEnableVertexAttribArray(gridShader.getVertexPosAttrib());
        glVertexAttribPointer(gridShader.getVertexPosAttrib(), 2, GL_FLOAT, false, 4 * 3, 0);
        glEnableVertexAttribArray(gridShader.getInfoPosAttrib());
        glVertexAttribPointer(gridShader.getInfoPosAttrib(), 1, GL_FLOAT, false, 4 * 3, 8);

        glDrawArrays(GL_LINES, 0, gridBuffer.vertexCount);

        glDisableVertexAttribArray(gridShader.getInfoPosAttrib());
        glDisableVertexAttribArray(gridShader.getVertexPosAttrib());
        glBindBuffer(GL_ARRAY_BUFFER, 0);
    }
    // endregion

    // region Input
    boolean isSwipeAllowed() {
        // Only the brush and the eraser paint by dragging; the bucket and the picker act on taps
        // alone.
        return currentTool == UserTools.BRUSH || currentTool == UserTools.ERASER;
    }

    /**
     * Swipe actions are run in their own class where undo/redo is done once
     * the swipe ends while each pixel painted is added to this Swipe action
     *
     * @param tapX tap's x axis
     * @param tapY tap's y axis
     * @return true if swipe is allowed
     */
    boolean initializeSwipeAt(final int tapX, final int tapY) {
        // The NONE tool still notifies the listener here; isSwipeAllowed then rejects it, so no
        // swipe starts.
        if (currentTool == UserTools.NONE) {
            listener.onTapWithNoneTool();
        }

        if (!isSwipeAllowed()) {
            return false;
        }

        // The tool and colour are copied on the calling thread, so a change made before the queued
        // event runs does not affect this swipe.
        final UserTools currentTool = this.currentTool;
        final int currentColor = this.currentColor;

        canvasView.queueEvent(() -> {
            lastSwipePosition = null;
            // An eraser swipe is recorded with colour 0, the same value the eraser paints.
            currentSwipeAction = new SwipeAction(currentTool == UserTools.ERASER ? 0 : currentColor);
        });

        return true;
    }

    /**
     * Reads currentSwipeAction on the calling thread. The report itself is queued behind any
     * earlier onSwipe events on the GL queue, so every pixel from the swipe is added before the
     * action goes to the listener.
     */
    void endSwipe() {
        if (currentSwipeAction != null) {
            canvasView.queueEvent(() -> {
                listener.onUserDidAction(currentSwipeAction);
                currentSwipeAction = null;
                lastSwipePosition = null;

            });
        }
    }

    boolean onSwipe(final int tapX, final int tapY) {

        if (!isSwipeAllowed()) {
            return false;
        }

        // Snapshot of tool and colour, for the same reason as in initializeSwipeAt.
        final UserTools currentTool = this.currentTool;
        final int currentColor = this.currentColor;

        canvasView.queueEvent(() -> {
            Vector2D pixelPos = worldToPaintingPixel(screenToWorld(tapX, tapY));
            int pX = (int) pixelPos.x;
            int pY = (int) pixelPos.y;

            // first check if event is the same as last event
            // if yes then the click happened on the same spot, so invalidate
            if (lastSwipePosition == null || pX != lastSwipePosition.x || pY != lastSwipePosition.y) {
                if (lastSwipePosition == null) {
                    lastSwipePosition = new PixelPosition(pX, pY);
                }

                // draw from lastSwipePosition to tap
                plotBresenham(lastSwipePosition.x, lastSwipePosition.y, pX, pY, (x, y) -> {
                    // Each plotted point is bounds-checked on its own, because a line may run
                    // partly outside the canvas.
                    if (x >= 0 && x < CANVAS_SIZE && y >= 0 && y < CANVAS_SIZE) {
                        TapAction action = swipeHelper(x, y, currentTool, currentColor);
                        // A null action means nothing changed, either because the brush met its
                        // own colour or because the eraser met an empty pixel, so the swipe
                        // records only real changes.
                        if (action != null) {
                            currentSwipeAction.addPixelAction(action);
                        }
                    }
                });

                lastSwipePosition.x = pX;
                lastSwipePosition.y = pY;
            }
        });

        return true;
    }

    /**
     * Reads the old colour before painting so it can be stored in the TapAction for undo. The
     * eraser always writes 0 but records and reports only when the pixel was not already 0. Any
     * tool other than the brush or the eraser returns null.
     */
    private TapAction swipeHelper(int pX, int pY, UserTools currentTool, int currentColor) {
        int oldColor = texturePaint.getColor(pX, pY);
        switch (currentTool) {
            case BRUSH:
                if (oldColor == currentColor) { // if the touched pixel is of the same color as the current paint we skip it
                    return null;
                } else {
                    paintPixel(pX, pY, currentColor);
                    listener.onUserPaintedPixel(pX, pY, currentColor);
                    return new TapAction(new PixelPosition(pX, pY), new PixelState(oldColor), new PixelState(currentColor), currentColor);
                }

            case ERASER:
                paintPixel(pX, pY, 0); // erase
                if (oldColor == 0) {
                    return null;
                }
                listener.onUserErasedPixel(pX, pY);
                return new TapAction(new PixelPosition(pX, pY), new PixelState(oldColor), new PixelState(0), 0);
        }
        return null;
    }

    /**
     * Callback that receives each integer point produced by plotBresenham or floodFill.
     */
    interface PlotSource {
        void plot(final int x, final int y);
    }

    // Returns its first argument
    private int swapTrick(int... n) {
        return n[0];
    }

    /**
     * Integer line rasterizer plotting both endpoints. For example, (0,0) to (4,2) gives dx 4, dy
     * 2 and f 0 at the start, and plots (0,0), (1,0), (2,1), (3,1), (4,2). Identical endpoints
     * plot one point and return, which also keeps dx from being 0 in the loop.
     */
    private void plotBresenham(int x0, int y0, int xF, int yF, PlotSource pSource) {
        if (x0 == xF && y0 == yF) {
            pSource.plot(x0, y0);
            return;
        }
        int dx = (xF - x0);
        int dy = (yF - y0);
        // For steep lines x and y are swapped so the loop always steps along the longer axis, and
        // the wrapping PlotSource swaps each point back before plotting.
        if (StrictMath.abs(dy) > StrictMath.abs(dx)) {
            PlotSource source = pSource;
            pSource = ((x, y) -> {
                source.plot(y, x);
            });
            int tmp = x0;
            x0 = y0;
            y0 = tmp;
            tmp = xF;
            xF = yF;
            yF = tmp;
            tmp = dx;
            dx = dy;
            dy = tmp;
        }

        // Swapping the endpoints makes the walk always run toward increasing x; dy is negated with
        // them so the slope keeps its sign.
        if (dx < 0) {
            int tmp = x0;
            x0 = xF;
            xF = tmp;
            tmp = y0;
            y0 = yF;
            yF = tmp;

            dx = -dx;
            dy = -dy;
        }

        int sign = 1;
        // Negative slopes step y downward; dy is made positive so the decision arithmetic below
        // works in one direction only.
        if (dy < 0) {
            sign = -1;
            dy = -dy;
        }


        // The decision value starts at 2dy - dx. When it is positive, y steps and it gains 2(dy -
        // dx); otherwise it gains 2dy. All of this stays in integers.
        int ddy = 2 * dy;
        int ddydx = 2 * (dy - dx);
        int f = ddy - dx;

        pSource.plot(x0, y0);
        int x = x0 + 1;
        while (x != xF) {
            if (f > 0) {
                y0 += sign;
                f += ddydx;
            } else {
                f += ddy;
            }
            pSource.plot(x, y0);

            ++x;
        }
        pSource.plot(xF, yF);
    }

    /**
     * With the NONE tool the listener is told and nothing is queued. For other tools, the tool and
     * colour are read when the queued event runs, inside performToolAt, not when the tap arrives.
     */
    void onTap(final int tapX, final int tapY) {
        if (currentTool == UserTools.NONE) {
            listener.onTapWithNoneTool();
            return;
        }
        canvasView.queueEvent(() -> {
            Vector2D pixelPos = worldToPaintingPixel(screenToWorld(tapX, tapY));
            int pX = (int) pixelPos.x;
            int pY = (int) pixelPos.y;

            // The int cast truncates toward zero, so pixel coordinates between -1 and 0 land in
            // column or row 0. Points from CANVAS_SIZE upward are rejected. For example, with
            // CANVAS_SIZE 64, world x = 1.0 maps to 64 and is refused.
            if (pX >= 0 && pX < CANVAS_SIZE && pY >= 0 && pY < CANVAS_SIZE) {
                if (listener == null || listener.canConsume(currentTool)) {
                    performToolAt(pX, pY);
                }
            }
        });
    }

    /**
     * Tap path: the change is written to the GL texture immediately.
     */
    private void performToolAt(final int pX, final int pY) {
        performToolAt(pX, pY, true);
    }

    /**
     * Applies the current tool at one pixel and reports the change. The brush and the eraser send
     * a TapAction holding the old and new colours, and the eraser writes 0 even over an empty
     * pixel. The bucket runs only when the colour differs, because floodFill keeps no visited set
     * and stops only as plotted pixels stop matching the start colour. The picker reports the
     * colour under the pixel and paints nothing.
     */
    private void performToolAt(final int pX, final int pY, boolean applyToTexture) {
        int initialColor = texturePaint.getColor(pX, pY);
        switch (currentTool) {
            case BRUSH:
                if (initialColor != currentColor) { // if the touched pixel is of the same color as the current paint we skip it
                    paintPixel(pX, pY, currentColor, applyToTexture);
                    if (initialColor != currentColor) {
                        listener.onUserPaintedPixel(pX, pY, currentColor);
                        listener.onUserDidAction(new TapAction(pX, pY, initialColor, currentColor, currentColor));
                    }
                }
                break;
            case ERASER:
                paintPixel(pX, pY, 0, applyToTexture); // erase
                if (initialColor != 0) {
                    listener.onUserErasedPixel(pX, pY);
                    listener.onUserDidAction(new TapAction(pX, pY, initialColor, 0, 0));
                }

                break;
            case BUCKET:
                if (initialColor != currentColor) {
                    bucketPaint(pX, pY, currentColor, applyToTexture);
                }
                break;
            case PICKER:
                listener.onUserPickedColor(initialColor);
                break;
            default:
        }
    }
    // endregion

    // region Getters / Setters
    void setCurrentColor(int color) {
        this.currentColor = color;
    }

    void setCurrentTool(UserTools currentTool) {
        this.currentTool = currentTool;
    }

    public int getCurrentColor() {
        return currentColor;
    }

    public UserTools getCurrentTool() {
        return currentTool;
    }

    /**
     * Becoming active replays the pixels collected while inactive.
     */
    void setActive(boolean active) {
        this.active = active;
        if (active) {
            paintPendingPixels();
        }
    }
    // endregion

    // region Paint
    @Override
    public void performAction(PixelAction action) {
        canvasView.queueEvent(() -> {
            paintPixel(action.position.x, action.position.y, action.targetState.color);
        });
    }

    /**
     * Replays one recorded action by adopting its tool and colour and running performToolAt at
     * each point. A PixelAction with a target state overrides the colour per point, and a
     * PixelPosition reuses the current colour, as for a bucket seed. The replayed tool and colour
     * stay set afterwards, and performToolAt reports to the listener as for live input.
     */
    private void performAction(ForwardAction action, boolean applyToTexture) {
        currentTool = action.tool;
        currentColor = action.color;
        for (Object aAction : action.actionPoints) {
            if (aAction instanceof PixelAction) {
                PixelAction tapAction = (PixelAction) aAction;
                if (tapAction.targetState != null) {
                    currentColor = tapAction.targetState.color;
                }
                performToolAt(tapAction.position.x, tapAction.position.y, applyToTexture);

            } else if (aAction instanceof PixelPosition) {
                PixelPosition bucketAction = (PixelPosition) aAction;
                performToolAt(bucketAction.x, bucketAction.y, applyToTexture);
            }
        }
    }

    /**
     * Each action is queued as a separate GL event, in iteration order.
     */
    @Override
    public void performActions(Iterable<PixelAction> pixelActions) {
        for (PixelAction action : pixelActions) {
            performAction(action);
        }
    }

    public void paintPixel(PixelPosition position, int color) {
        paintPixel(position.x, position.y, color);
    }

    @Override
    public void paintPixel(final int pX, final int pY, final int color) {
        paintPixel(pX, pY, color, true);
    }

    /**
     * Always writes the texture; while inactive the pixel is also recorded in pendingSteps so it
     * can be written again on activation.
     */
    @Override
    public void paintPixel(final int pX, final int pY, final int color, boolean applyToTexture) {
        texturePaint.paintPixel(pX, pY, color, applyToTexture);
        if (!active) {
            pendingSteps.add(Pair.create(new Point(pX, pY), color));
        }
    }

    /**
     * After 50 ms on the main thread, a GL event drains the pending pixels in order. It calls the
     * texture's own paintPixel, so the replayed pixels are not queued into pendingSteps again.
     */
    private void paintPendingPixels() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            canvasView.queueEvent(() -> {
                while (!pendingSteps.empty()) {
                    Pair<Point, Integer> pending = pendingSteps.remove(0);
                    texturePaint.paintPixel(pending.first.x, pending.first.y, pending.second);
                }
            });
        }, 50L);
    }

    /**
     * Queued variant that uploads the texture from the GL thread.
     */
    @Override
    public void updateTexture() {
        canvasView.queueEvent(() -> {
            texturePaint.updateTexture();
        });
    }

    /**
     * Runs on the calling thread. Within this class it is reached only from events already queued
     * on the GL thread, via bucketPaint and runTimelapse.
     */
    public void updateTextureUnsafe() {
        texturePaint.updateTexture();
    }

    /**
     * Fills the region without per-pixel uploads, then uploads once at the end if asked. A
     * BucketAction carrying every filled pixel with its previous colour goes to the listener, with
     * or without the upload.
     */
    private void bucketPaint(final int x, final int y, final int color, boolean applyToTexture) {
        PixelPosition initalPosition = new PixelPosition(x, y);
        if (!initalPosition.isValidToCanvasSize(texturePaint.width)) {
            return;
        }
        floodFill(new PixelPosition(x, y), (fX, fY) -> paintPixel(fX, fY, color, false), pixels -> {
            if (applyToTexture) {
                updateTextureUnsafe();
            }
            listener.onUserDidAction(new BucketAction(pixels, initalPosition, color));
        });
    }

    /**
     * Depth-first 4-neighbour fill with an explicit stack, so large regions cannot overflow the
     * call stack. A neighbour is plotted and pushed only if its colour still equals the start
     * colour, so stopping depends on each plotted pixel no longer matching. Every plotted pixel is
     * listed with the start colour as its old state and handed to the callback at the end.
     */
    private void floodFill(final PixelPosition initialPosition, PlotSource plotSource, Consumer<Collection<Pixel>> pixelsPaintedCallback) {
        // Directions Neighbord 4
        int dX[] = {-1, 0, 1, 0};
        int dY[] = {0, -1, 0, 1};

        Stack<PixelPosition> stack = new Stack<>();
        ArrayList<Pixel> pixels = new ArrayList<>();

        int initialColor = texturePaint.getColor(initialPosition);

        stack.add(initialPosition);
        pixels.add(new Pixel(initialPosition, new PixelState(initialColor)));
        plotSource.plot(initialPosition.x, initialPosition.y);

        while (!stack.empty()) {
            PixelPosition current = stack.pop();
            for (int i = 0; i < 4; i++) { // check the four neighbors
                PixelPosition next = new PixelPosition(current.x + dX[i], current.y + dY[i]);
                if (next.isValidToCanvasSize(texturePaint.width)) {
                    int nextColor = texturePaint.getColor(next);
                    if (nextColor == initialColor) {
                        plotSource.plot(next.x, next.y);
                        pixels.add(new Pixel(next, new PixelState(nextColor)));
                        stack.add(next);
                    }
                }
            }
        }

        if (pixelsPaintedCallback != null) {
            pixelsPaintedCallback.consume(pixels);
        }
    }

    /**
     * Fills in waves: each GL event paints the current frontier and its matching neighbours and
     * collects them as the next frontier. The following wave is scheduled on the main thread after
     * msDelay, so the fill spreads visibly. The recursion stops when a wave finds no new pixels.
     */
    private void floodFillPaintPixelAsyncHandler(final int color, final Deque<Point> bucketStack, final Point initalPoint, final int initialColor,
                                                 final int depth, final int nPixels, final int msDelay) {
        final int dX[] = {-1, 0, 1, 0};
        final int dY[] = {0, -1, 0, 1};

        if (bucketStack.isEmpty()) {
            return; // if the stack is empty stop
        }

        canvasView.queueEvent(() -> {
            Deque<Point> nextBucketStack = new ArrayDeque<>();
            while (!bucketStack.isEmpty()) {
                Point current = bucketStack.pop();
                paintPixel(current.x, current.y, color);

                for (int d = 0; d < 4; d++) { // check the four neighbors
                    int currentX = current.x + dX[d], currentY = current.y + dY[d]; // get next pixel
                    if (currentX >= 0 && currentY >= 0 && currentX < texturePaint.height && currentY < texturePaint.width && texturePaint.getColor(currentX, currentY) == initialColor) {
                        paintPixel(currentX, currentY, color);
                        nextBucketStack.add(new Point(currentX, currentY));
                    }
                }
            }
            if (nextBucketStack.isEmpty()) {
                return;
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    floodFillPaintPixelAsyncHandler(color, nextBucketStack, initalPoint, initialColor, depth + 1, nPixels + nextBucketStack.size(), msDelay);
                }, msDelay);
            }
        });
    }

    /**
     * Four vertices of x, y, u, v floats take 64 bytes. They are ordered top-left, bottom-left,
     * top-right, bottom-right for a triangle strip. v is 0 at the top edge (y = 1), matching
     * worldToPaintingPixel, where row 0 also lies at world y = 1.
     */
    private static int createQuadGPUBuffer(float textureScaleX, float textureScaleY) {
        int bufferSize = 4 * 2 * 2 * 32 / 8;

        ByteBuffer bb = ByteBuffer.allocateDirect(bufferSize);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer quadVertices = bb.asFloatBuffer();

        quadVertices.put(new float[]{
                -1f, 1f, 0f, 0f,
                -1f, -1f, 0f, textureScaleY,
                1f, 1f, textureScaleX, 0f,
                1f, -1f, textureScaleX, textureScaleY});
        quadVertices.position(0);

        int[] buffers = new int[1];
        glGenBuffers(1, buffers, 0);
        glBindBuffer(GL_ARRAY_BUFFER, buffers[0]);
        glBufferData(GL_ARRAY_BUFFER, quadVertices.capacity() * 32 / 8, quadVertices, GL_STATIC_DRAW);
        glBindBuffer(GL_ARRAY_BUFFER, 0);

        quadVertices.clear();
        return buffers[0];
    }

    // endregion

    // region Util
    private void initRenderToTexture(int width, int height) {
        int[] frameBuffers = new int[1];
        int[] textures = new int[1];
        int[] depthRenderBuffers = new int[1];

        glGenFramebuffers(1, frameBuffers, 0);
        glGenRenderbuffers(1, depthRenderBuffers, 0);
        glGenTextures(1, textures, 0);

        int frameBuffer = frameBuffers[0];
        int depthRenderBuffer = depthRenderBuffers[0];
        Texture renderTexture = new Texture(textures[0], width, height);
        int w = Utils.nextPowerOfTwo(width);
        int h = Utils.nextPowerOfTwo(height);

        glBindTexture(GL_TEXTURE_2D, renderTexture.glId);
        glTexImage2D(
                GL_TEXTURE_2D, 0, GL_RGBA, w, h, 0,
                GL_RGBA, GL_UNSIGNED_BYTE, null);

        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);

        glBindRenderbuffer(GL_RENDERBUFFER, depthRenderBuffer);
        glRenderbufferStorage(
                GL_RENDERBUFFER, GL_DEPTH_COMPONENT16, w, h);


        glBindFramebuffer(GL_FRAMEBUFFER, frameBuffer);
        glFramebufferTexture2D(
                GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D,
                renderTexture.glId, 0);
        glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT,
                GL_RENDERBUFFER, depthRenderBuffer);

        if (glCheckFramebufferStatus(GL_FRAMEBUFFER)
                != GL_FRAMEBUFFER_COMPLETE) {
            throw new RuntimeException("FBO not ready");
        }

        float[] orthoProjection = new float[16];
        float[] orthoView = new float[16];
        // Fixed projection for the render-to-texture pass, independent of the screen's pan and
        // zoom.
        Matrix.orthoM(orthoProjection, 0, -1, 1, 1, -1, .1f, 10f);
        Matrix.setLookAtM(orthoView, 0, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f);
        Matrix.multiplyMM(matrixR2T, 0, orthoProjection, 0, orthoView, 0);
    }

    private Vector2D getScreenTopLeft() {
        return new Vector2D(0, 0);
    }

    private Vector2D getScreenBottomRight() {
        return new Vector2D(screenWidth, screenHeight);
    }

    /**
     * Maps world x and y from -1 to 1 onto 0 to CANVAS_SIZE, flipping y so row 0 is at the top.
     * For example, with CANVAS_SIZE 64, world (0,0) gives (32,32), (-1,1) gives (0,0) and
     * (0.5,-0.5) gives (48,48).
     */
    private Vector2D worldToPaintingPixel(Vector2D world) {
        return new Vector2D(
                CANVAS_SIZE * (world.x + 1f) / 2f,
                CANVAS_SIZE * (1f - world.y) / 2f);
    }

    /**
     * Screen y grows downward while GL window y grows upward, so y is flipped before unprojecting
     * through the current view and projection.
     */
    private Vector2D screenToWorld(int x, int y) {
        float[] v = Utils.unproject(x, screenHeight - y, screenWidth, screenHeight,
                matrixView, matrixProjection);
        return new Vector2D(v[0], v[1]);
    }

    public Bitmap getPaintingImage() {
        return texturePaint.getBitmap();
    }

    /**
     * Draws the painting over an opaque white background, so transparent pixels come out white in
     * the exported frames.
     */
    private Bitmap getTimelapsePaintingImage() {
        Bitmap bm = texturePaint.getBitmap();
        final Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());

        Bitmap mutableBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);

        Paint white = new Paint();
        white.setARGB(255, 255, 255, 255);
        Canvas canvas = new Canvas(mutableBitmap);

        canvas.drawRect(rect, white);
        white.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(bm, rect, rect, white);

        return mutableBitmap;
    }

    // endregion

    //region Timelapse replay
    private Handler timelapseHandler;
    /**
     * Re-posted after every step so the replay keeps advancing on the main thread until
     * runTimelapse reaches the end.
     */
    private Runnable timelapseRunnable;
    /**
     * Milliseconds between replay steps, derived from the action count when the history loads.
     */
    private int canvasStepDuration = 0;
    /**
     * Index of the next action to replay in canvasActions.
     */
    private int currentStep = 0;
    private List<ForwardAction> canvasActions;

    /**
     * Cancels any running replay, then loads the history and starts stepping. The step delay is
     * 6000 ms divided by the action count, clamped to 25 to 100 ms: 30 actions give 100 ms, 1000
     * give 25 ms. An empty list divides to infinity, which casts to Integer.MAX_VALUE and clamps
     * to 100.
     */
    void setupTimelapse(String drawID, TimelapseListener listener) {
        if (timelapseHandler != null) {
            timelapseHandler.removeCallbacks(timelapseRunnable);
            timelapseHandler = null;
            timelapseRunnable = null;
        }
        timelapseHandler = new Handler(Looper.getMainLooper());
        timelapseRunnable = () -> runTimelapse(listener);

        CanvasForwardHistory.load(drawID, forwardHistory -> {
            canvasActions = forwardHistory.getActions();
            canvasStepDuration = Math.max(Math.min((int) (6000f / canvasActions.size()), 100), 25);

            runTimelapse(listener);
        });
    }

    /**
     * Like setupTimelapse, but first queues a reset of the texture to the starting image and of
     * the step to 0. That reset is queued before runTimelapse queues its first step, so the replay
     * starts from a clean canvas. A loaded history is reused.
     */
    void replayTimelapse(String drawID, TimelapseListener listener) {
        if (timelapseHandler != null) {
            timelapseHandler.removeCallbacks(timelapseRunnable);
            timelapseHandler = null;
            timelapseRunnable = null;
        }
        timelapseHandler = new Handler(Looper.getMainLooper());
        timelapseRunnable = () -> runTimelapse(listener);

        if (canvasActions == null) {
            CanvasForwardHistory.load(drawID, forwardHistory -> {
                canvasActions = forwardHistory.getActions();
                canvasStepDuration = Math.max(Math.min((int) (6000f / canvasActions.size()), 100), 25);
                canvasView.queueEvent(() -> {
                    timelapseUnpaint(true);
                    currentStep = 0;
                });
                runTimelapse(listener);
            });
        } else {
            canvasView.queueEvent(() -> {
                timelapseUnpaint(true);
                currentStep = 0;
            });
            runTimelapse(listener);
        }
    }

    /**
     * Returns early only when both the texture and the handler are null. Each queued step applies
     * one action without per-pixel uploads, uploads the texture once, and re-posts itself. Past
     * the last action it tells the listener and stops re-posting.
     */
    private void runTimelapse(TimelapseListener timelapseListeners) {
        if (texturePaint == null && timelapseHandler == null) {
            return;
        }

        canvasView.queueEvent(() -> {
            if (currentStep > canvasActions.size() - 1) {
                if (timelapseListeners != null) {
                    timelapseListeners.timelapseDidEnd();
                }
                return;
            }

            ForwardAction action = canvasActions.get(currentStep);
            performAction(action, false);
            currentStep += 1;

            // Update texture
            updateTextureUnsafe();

            if (timelapseHandler != null) {
                timelapseHandler.postDelayed(timelapseRunnable, canvasStepDuration);
            }
        });
    }

    /**
     * With shouldUpdateTexture false the texture is built without GL, for use off the GL thread.
     */
    private void timelapseUnpaint(boolean shouldUpdateTexture) {
        if (shouldUpdateTexture) {
            texturePaint = Texture.loadTexture(initialImage, false, false);
        } else {
            texturePaint = Texture.createTextureWithoutGL(initialImage);
        }
        // Update the texture
        if (shouldUpdateTexture && texturePaint != null) {
            texturePaint.updateTexture();
        }
    }

    /**
     * On the disk executor, replays each action on a separate renderer copy, encodes one GIF frame
     * per action, and reports progress as i over n: four actions give 0.25, 0.5, 0.75 and 1, then
     * 1 again. The finished GIF is written to Downloads under the drawing id and the current
     * millisecond time. An IOException goes to analytics and to exportFailed.
     */
    public void generateTimelapseVideo(String drawID, TimelapseExportListener timelapseExportListeners) {
        Runnable exportVideo = () -> {
            setupVideoEncoder();
            // The frames are painted on a renderer of their own, so the texture, tool and colour
            // that the GL thread draws and replays with are left as they are.
            CanvasRenderer frames = new CanvasRenderer(context, canvasView, initialImage, CANVAS_SIZE, listener, paintingMode);
            // The copy builds its texture without GL, because this runs off the GL thread.
            // Replaying with applyToTexture false keeps texture uploads out of the loop as well.
            frames.timelapseUnpaint(false);
            Bitmap bm;
            int i = 0;
            for (ForwardAction action: canvasActions) {
                frames.performAction(action, false);
                bm = frames.getTimelapsePaintingImage();
                encode(bm);
                i += 1;
                timelapseExportListeners.progressUpdate(((float) i) / canvasActions.size());
            }
            timelapseExportListeners.progressUpdate(1f);

            gifEncoder.finish();

            try {
                String fileName = drawID + "_timelapse_" + (new Date()).getTime() + ".gif";
                OutputStream stream = ColoringStorage.createFileStreamInDownloads(context, fileName);
                stream.write(gifOuputStream.toByteArray());
                stream.flush();
                stream.close();
                if (timelapseExportListeners != null) {
                    timelapseExportListeners.exportFinished(fileName);
                }
            } catch (IOException e) {
                ColoringAnalytics.getInstance().onException(e);
                timelapseExportListeners.exportFailed(e);
            }
        };

        // The history is loaded first only if no replay has loaded it yet; the export then runs on
        // the disk executor either way.
        if (canvasActions == null) {
            CanvasForwardHistory.load(drawID, forwardHistory -> {
                canvasActions = forwardHistory.getActions();
                AppExecutors.getInstance().diskIO().submit(exportVideo);
            });
        } else {
            AppExecutors.getInstance().diskIO().submit(exportVideo);
        }
    }

    private AnimatedGifEncoder gifEncoder;
    private ByteArrayOutputStream gifOuputStream;

    /**
     * Every frame is scaled to 512 x 512 without filtering, so pixel edges stay sharp whatever
     * CANVAS_SIZE is.
     */
    private void encode(Bitmap bm) {
        Bitmap resized = Bitmap.createScaledBitmap(bm, 512, 512, false);
        gifEncoder.addFrame(resized);
    }

    /**
     * Each export starts a new encoder writing into a new in-memory stream, which
     * generateTimelapseVideo copies to the file after finish.
     */
    private void setupVideoEncoder() {
        gifEncoder = new AnimatedGifEncoder();
        gifOuputStream = new ByteArrayOutputStream();
        gifEncoder.start(gifOuputStream);
    }

    /**
     * Told once, when a replay step finds no actions left.
     */
    public interface TimelapseListener {
        void timelapseDidEnd();
    }

    /**
     * Receives export progress from 0 to 1, then either the saved file name or the exception.
     */
    public interface TimelapseExportListener {
        void progressUpdate(float progress);
        void exportFinished(String fileName);
        void exportFailed(Exception e);
    }
    // endregion
}
