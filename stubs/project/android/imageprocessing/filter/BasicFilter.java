/*
 * Stand-in for the project.android.imageprocessing library (not served): a stage with one input or more (in the
 * order their sources were connected). It runs once every input has delivered the current frame; subclasses do
 * their work in apply() on the CPU. The shader members are kept for subclasses written for the GL library; they
 * are not called here, so a subclass that only gives a shader passes its first input through.
 */
package project.android.imageprocessing.filter;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntBinaryOperator;
import java.util.function.IntUnaryOperator;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

/**
 * Where the GL library samples textures in a shader, this stub collects Bitmaps. newTextureReady
 * drops frames from sources that were never registered. It starts a fresh slot array when the
 * pipeline's frame number or the source count changes, and calls apply only once every slot is
 * filled, then empties the slots. For example, with two sources the first delivery of frame 5
 * fills slot 0 and returns, and the second fills slot 1 and runs apply. The helpers read ARGB ints
 * as channels in 0..1, and argb rounds each channel and clamps it to 0..255. gaussian uses a
 * kernel of radius ceil(2·sigma) and repeats edge pixels past the border, and edges caps the Sobel
 * magnitude at 1.
 */
public class BasicFilter extends GLTextureOutputRenderer implements GLTextureInputRenderer {
    protected int programHandle;
    private final List<GLTextureOutputRenderer> sources = new ArrayList<>();
    private Bitmap[] frames = new Bitmap[0];
    private int frameNumber = -1;

    protected void initShaderHandles() {
    }

    protected void passShaderValues() {
    }

    protected String getFragmentShader() {
        return "precision mediump float;\nuniform sampler2D u_Texture0;\nvarying vec2 v_TexCoord;\n"
                + "void main(){\n   gl_FragColor = texture2D(u_Texture0,v_TexCoord);\n}\n";
    }

    @Override
    public void registerSource(GLTextureOutputRenderer source) {
        if (!sources.contains(source)) sources.add(source);
    }

    @Override
    public void unregisterSource(GLTextureOutputRenderer source) {
        sources.remove(source);
    }

    @Override
    public void newTextureReady(Bitmap frame, GLTextureOutputRenderer source, boolean newData) {
        int index = sources.indexOf(source);
        if (index < 0) return;
        if (frameNumber != FastImageProcessingPipeline.currentFrame() || frames.length != sources.size()) {
            frameNumber = FastImageProcessingPipeline.currentFrame();
            frames = new Bitmap[sources.size()];
        }
        frames[index] = frame;
        for (Bitmap f : frames) if (f == null) return;
        Bitmap[] inputs = frames;
        frames = new Bitmap[sources.size()];
        deliver(apply(inputs));
    }

    /** The filter's work; inputs[0] is the first connected source. */
    protected Bitmap apply(Bitmap[] inputs) {
        return inputs[0];
    }

    protected static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    protected static Bitmap bitmap(int[] px, int w, int h) {
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Applies op to every ARGB pixel. */
    protected static Bitmap map(Bitmap in, IntUnaryOperator op) {
        int[] px = pixels(in);
        for (int i = 0; i < px.length; i++) px[i] = op.applyAsInt(px[i]);
        return bitmap(px, in.getWidth(), in.getHeight());
    }

    /** Applies op(base, overlay) per pixel; the overlay is scaled to the base. One input passes through. */
    protected static Bitmap map2(Bitmap[] in, IntBinaryOperator op) {
        if (in.length < 2) return in[0];
        int w = in[0].getWidth(), h = in[0].getHeight();
        int[] a = pixels(in[0]);
        int[] b = pixels(scale(in[1], w, h));
        for (int i = 0; i < a.length; i++) a[i] = op.applyAsInt(a[i], b[i]);
        return bitmap(a, w, h);
    }

    protected static float a(int c) {
        return (c >>> 24) / 255f;
    }

    protected static float r(int c) {
        return ((c >> 16) & 0xff) / 255f;
    }

    protected static float g(int c) {
        return ((c >> 8) & 0xff) / 255f;
    }

    protected static float b(int c) {
        return (c & 0xff) / 255f;
    }

    protected static float luminance(int c) {
        return 0.2125f * r(c) + 0.7154f * g(c) + 0.0721f * b(c);
    }

    protected static int argb(float a, float r, float g, float b) {
        return (ch(a) << 24) | (ch(r) << 16) | (ch(g) << 8) | ch(b);
    }

    private static int ch(float v) {
        return Math.max(0, Math.min(255, Math.round(v * 255f)));
    }

    protected static float mix(float x, float y, float t) {
        return x + (y - x) * t;
    }

    protected static float smoothstep(float e0, float e1, float x) {
        if (e1 <= e0) return x < e0 ? 0f : 1f;
        float t = Math.max(0f, Math.min(1f, (x - e0) / (e1 - e0)));
        return t * t * (3f - 2f * t);
    }

    /** Blends op(base, overlay) per channel over the base by the overlay's alpha; the base keeps its alpha. */
    protected static Bitmap blend(Bitmap[] in, ChannelBlend op) {
        return map2(in, (base, over) -> {
            float t = a(over);
            return argb(a(base), mix(r(base), op.apply(r(base), r(over)), t),
                    mix(g(base), op.apply(g(base), g(over)), t), mix(b(base), op.apply(b(base), b(over)), t));
        });
    }

    protected interface ChannelBlend {
        float apply(float base, float overlay);
    }

    /** Separable gaussian blur of the given sigma in pixels (alpha included). */
    protected static Bitmap gaussian(Bitmap in, float sigma) {
        if (sigma <= 0f) return in;
        int w = in.getWidth(), h = in.getHeight(), radius = (int) Math.ceil(2 * sigma);
        float[] k = new float[2 * radius + 1];
        float sum = 0;
        for (int i = -radius; i <= radius; i++) sum += k[i + radius] = (float) Math.exp(-i * i / (2 * sigma * sigma));
        for (int i = 0; i < k.length; i++) k[i] /= sum;
        int[] px = pixels(in);
        px = blurPass(px, w, h, k, radius, true);
        px = blurPass(px, w, h, k, radius, false);
        return bitmap(px, w, h);
    }

    private static int[] blurPass(int[] src, int w, int h, float[] k, int radius, boolean horizontal) {
        int[] out = new int[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float sa = 0, sr = 0, sg = 0, sb = 0;
                for (int i = -radius; i <= radius; i++) {
                    int xx = horizontal ? Math.max(0, Math.min(w - 1, x + i)) : x;
                    int yy = horizontal ? y : Math.max(0, Math.min(h - 1, y + i));
                    int c = src[yy * w + xx];
                    float f = k[i + radius];
                    sa += f * a(c);
                    sr += f * r(c);
                    sg += f * g(c);
                    sb += f * b(c);
                }
                out[y * w + x] = argb(sa, sr, sg, sb);
            }
        }
        return out;
    }

    /** Sobel edge strength (0..1) of the luminance at every pixel. */
    protected static float[] edges(Bitmap in) {
        int w = in.getWidth(), h = in.getHeight();
        int[] px = pixels(in);
        float[] lum = new float[px.length];
        for (int i = 0; i < px.length; i++) lum[i] = luminance(px[i]);
        float[] out = new float[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - 1), x1 = Math.min(w - 1, x + 1), y0 = Math.max(0, y - 1), y1 = Math.min(h - 1, y + 1);
                float gx = -lum[y0 * w + x0] - 2 * lum[y * w + x0] - lum[y1 * w + x0] + lum[y0 * w + x1] + 2 * lum[y * w + x1] + lum[y1 * w + x1];
                float gy = -lum[y0 * w + x0] - 2 * lum[y0 * w + x] - lum[y0 * w + x1] + lum[y1 * w + x0] + 2 * lum[y1 * w + x] + lum[y1 * w + x1];
                out[y * w + x] = (float) Math.min(1.0, Math.sqrt(gx * gx + gy * gy));
            }
        }
        return out;
    }
}
