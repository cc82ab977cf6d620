/*
 * Stand-in for the project.android.imageprocessing library (not served): a root stage fed by the camera's preview
 * frames (NV21, turned into pictures on the CPU); it gives the last frame received, turned by quarter turns.
 */
package project.android.imageprocessing.input;

import android.graphics.Bitmap;
import android.hardware.Camera;

import project.android.imageprocessing.FastImageProcessingView;

public class CameraPreviewInput extends GLTextureOutputRenderer {
    public Camera camera;
    private final FastImageProcessingView view;
    private int cameraId;
    private int quarterTurns;
    private Bitmap lastFrame;

    public CameraPreviewInput(FastImageProcessingView view, int cameraId) {
        this.view = view;
        this.cameraId = cameraId;
        openCamera();
    }

    private void openCamera() {
        camera = Camera.open(cameraId);
        camera.setPreviewCallback((data, cam) -> {
            Camera.Size size = cam.getParameters().getPreviewSize();
            lastFrame = fromNv21(data, size.width, size.height);
            view.requestRender();
        });
        camera.startPreview();
    }

    public float getCameraAspectRatio() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        return (float) size.width / size.height;
    }

    public void rotateCounterClockwise90Degrees(int times) {
        quarterTurns = (quarterTurns + times) % 4;
    }

    public void switchCamera() {
        destroy();
        cameraId = cameraId == 0 ? 1 : 0;
        openCamera();
    }

    public void onPause() {
        if (camera != null) camera.stopPreview();
    }

    public void onResume() {
        if (camera != null) camera.startPreview();
    }

    public void reInitialize() {
        destroy();
        openCamera();
    }

    @Override
    public void destroy() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void drawFrame() {
        if (lastFrame == null) return;
        Bitmap frame = lastFrame;
        for (int i = 0; i < quarterTurns; i++) frame = turnCounterClockwise(frame);
        deliver(frame);
    }

    private static Bitmap turnCounterClockwise(Bitmap in) {
        int w = in.getWidth(), h = in.getHeight();
        int[] src = new int[w * h], out = new int[w * h];
        in.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) out[(w - 1 - x) * h + y] = src[y * w + x];
        return Bitmap.createBitmap(out, h, w, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap fromNv21(byte[] data, int w, int h) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int luma = (data[y * w + x] & 0xff) - 16;
                int uv = w * h + (y / 2) * w + (x & ~1);
                int v = uv < data.length ? (data[uv] & 0xff) - 128 : 0;
                int u = uv + 1 < data.length ? (data[uv + 1] & 0xff) - 128 : 0;
                float l = 1.164f * Math.max(0, luma);
                int r = clamp(l + 1.596f * v), g = clamp(l - 0.813f * v - 0.391f * u), b = clamp(l + 2.018f * u);
                out[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, (int) v));
    }
}
