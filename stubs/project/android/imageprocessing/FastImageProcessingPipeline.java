/*
 * Stand-in for the project.android.imageprocessing library (not served): runs the graph from its root renderers
 * each time its view asks for a frame, while rendering is started.
 */
package project.android.imageprocessing;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.ScreenEndpoint;

/**
 * In this stub the view calls drawFrame on the main thread. Stages queued for destroy are released
 * on the next drawFrame even while rendering is paused. Only while started does it bump the static
 * frame counter, which every pipeline shares, and draw each root from a copy of the list.
 */
public class FastImageProcessingPipeline {
    private static int frameNumber;
    private final List<GLTextureOutputRenderer> rootRenderers = new ArrayList<>();
    private final List<GLRenderer> toDestroy = new ArrayList<>();
    private boolean rendering;
    private int width;
    private int height;
    private ScreenEndpoint screen;
    private FastImageProcessingView view;

    public void addRootRenderer(GLTextureOutputRenderer renderer) {
        if (!rootRenderers.contains(renderer)) rootRenderers.add(renderer);
    }

    public void removeRootRenderer(GLTextureOutputRenderer renderer) {
        rootRenderers.remove(renderer);
    }

    public void removeAllRootRenderers() {
        rootRenderers.clear();
    }

    public void addFilterToDestroy(GLRenderer renderer) {
        toDestroy.add(renderer);
    }

    public void startRendering() {
        rendering = true;
    }

    public void pauseRendering() {
        rendering = false;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Number of the frame being drawn; stages with several inputs pair frames by it. */
    public static int currentFrame() {
        return frameNumber;
    }

    void setView(FastImageProcessingView view) {
        this.view = view;
    }

    void setSurfaceSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setScreen(ScreenEndpoint screen) {
        this.screen = screen;
    }

    ScreenEndpoint getScreen() {
        return screen;
    }

    public void frameShown() {
        if (view != null) view.invalidate();
    }

    void drawFrame() {
        for (GLRenderer renderer : toDestroy) renderer.destroy();
        toDestroy.clear();
        if (!rendering) return;
        frameNumber++;
        for (GLTextureOutputRenderer root : new ArrayList<>(rootRenderers)) root.drawFrame();
    }
}
