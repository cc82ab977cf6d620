/*
 * Stand-in for the project.android.imageprocessing library (not served): a stage that hands its frames to targets.
 */
package project.android.imageprocessing.input;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

public abstract class GLTextureOutputRenderer extends GLRenderer {
    private final List<GLTextureInputRenderer> targets = new ArrayList<>();

    public void addTarget(GLTextureInputRenderer target) {
        if (!targets.contains(target)) {
            targets.add(target);
            target.registerSource(this);
        }
    }

    public void removeTarget(GLTextureInputRenderer target) {
        if (targets.remove(target)) target.unregisterSource(this);
    }

    public void removeAllTargets() {
        for (GLTextureInputRenderer target : new ArrayList<>(targets)) removeTarget(target);
    }

    public List<GLTextureInputRenderer> getTargets() {
        return targets;
    }

    /** Called by the pipeline on each frame for root renderers. */
    public void drawFrame() {
    }

    protected void deliver(Bitmap frame) {
        if (frame == null) return;
        frame = sized(frame);
        for (GLTextureInputRenderer target : new ArrayList<>(targets)) target.newTextureReady(frame, this, true);
    }
}
