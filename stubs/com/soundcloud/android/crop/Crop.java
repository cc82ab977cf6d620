/*
 * Stand-in for com.soundcloud.android:android-crop (the served 1.0.1 takes the old support-library Fragment; the
 * callers pass androidx Fragments). Called members only. There is no crop activity: start() crops the source image
 * at its centre to the given aspect, scales it down to the maximum size, writes it to the destination and hands the
 * result to the fragment's onActivityResult(REQUEST_CROP, ...) on the main thread, as the crop activity would.
 */
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Crop {
    public static final int REQUEST_CROP = 6709;
    public static final int REQUEST_PICK = 9162;
    public static final int RESULT_ERROR = 404;
    private static final String EXTRA_ERROR = "error";

    private final Uri source;
    private final Uri destination;
    private int aspectX;
    private int aspectY;
    private int maxX;
    private int maxY;

    private Crop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop withAspect(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public Crop withMaxSize(int width, int height) {
        maxX = width;
        maxY = height;
        return this;
    }

    /**
     * All the decoding, cropping, scaling and writing run on the calling thread before start
     * returns, and only the result is posted. The library instead starts its crop activity through
     * the fragment and lets the user place the crop.
     */
    public void start(Context context, Fragment fragment) {
        Intent result = new Intent();
        int resultCode;
        try {
            crop(context);
            result.putExtra(MediaStore.EXTRA_OUTPUT, destination);
            resultCode = Activity.RESULT_OK;
        } catch (Exception e) {
            result.putExtra(EXTRA_ERROR, e);
            resultCode = RESULT_ERROR;
        }
        int code = resultCode;
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(REQUEST_CROP, code, result));
    }

    private void crop(Context context) throws Exception {
        Bitmap image;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IllegalArgumentException("Cannot decode " + source);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            // The largest centred rectangle of the given aspect
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
        if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
            float scale = Math.min((float) maxX / width, (float) maxY / height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        try (OutputStream out = "file".equals(destination.getScheme())
                ? new FileOutputStream(destination.getPath()) : context.getContentResolver().openOutputStream(destination)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /**
     * The toast text is fixed here, while the library takes it from its own string resource.
     */
    public static void pickImage(Context context, Fragment fragment) {
        try {
            fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No image source available", Toast.LENGTH_SHORT).show();
        }
    }
}
