/*
 * Draws either the camera preview or a still bitmap onto this surface, switching between them as
 * the image is set or cleared. The surface callbacks set created, and a preview start or image
 * draw happens only while created is true, since both need a live surface. An image set earlier is
 * drawn from surfaceCreated.
 */
package com.oblalio.colorbynumberandroid.UserProfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's live preview for the profile picture, or, once one is picked, a still image
 * (a gallery picture or the photo taken) in place of the preview.
 */
public class ProfileCameraSurface extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private Bitmap image;
    private boolean created;

    public ProfileCameraSurface(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * The new camera only gets the preview when the surface exists and no still image is shown;
     * otherwise surfaceCreated or clearing the image starts it later.
     */
    public void switchCamera(Camera newCamera) {
        camera = newCamera;
        if (created && image == null) {
            startPreview();
        }
    }

    /** Shows the given image instead of the preview; null goes back to the preview. */
    public void setImageFromGallery(Bitmap bitmap) {
        image = bitmap;
        if (!created) {
            return;
        }
        if (image == null) {
            startPreview();
        } else {
            if (camera != null) {
                camera.stopPreview();
            }
            drawImage();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        created = true;
        if (image == null) {
            startPreview();
        } else {
            drawImage();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Redraws the still image so it fills the new size; the preview needs no redraw here.
        if (image != null) {
            drawImage();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        created = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void drawImage() {
        // lockCanvas gives null when the surface is not valid, and the image is then simply not
        // drawn. The image is stretched over the whole surface, without keeping its aspect ratio.
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(image, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        getHolder().unlockCanvasAndPost(canvas);
    }
}
