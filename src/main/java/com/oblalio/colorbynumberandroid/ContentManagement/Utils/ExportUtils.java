/*
 * Saves a bitmap as a PNG in the pictures storage under a timestamped name and returns that name
 * to the caller. When AppInfo.currentApp is CBN, the image is first scaled to 512x512 and a logo
 * is stamped onto it; other apps write the bitmap unchanged.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Utils.ColoringStorage;

import java.io.IOException;
import java.io.OutputStream;

public class ExportUtils {

    /**
     * The prefix is chosen once, when the class loads, from AppInfo.isPBN().
     */
    private static final String filenameImage = AppInfo.isPBN() ? "paintbynumber" : "colorbynumber";

    public static String createAndSaveImageFile(Bitmap bitmap, Context context) throws IOException {
        OutputStream fileOutputStream = null;
        String filename = null;
        try {
            // The millisecond timestamp keeps successive exports from sharing a name, and any
            // existing file with that name is deleted before the stream opens.
            filename = filenameImage + System.currentTimeMillis() + ".png";
            ColoringStorage.deleteFile(context, filename);
            fileOutputStream = ColoringStorage.createFileStreamInPictures(context, filename);

            Bitmap outsideBitmap = bitmap;
            if(AppInfo.currentApp == AppInfo.app.CBN) {
                Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, 512, 512, false);
                outsideBitmap = addLogo(bitmapScaled, context);
            }

            outsideBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return filename;
    }

    private static Bitmap addLogo(Bitmap bitmap, Context context){
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, new Matrix(), null);

        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_cbn);
        // The logo is stretched into a 172x26 strip in the bottom-right corner (x 340 to 512, y
        // 486 to 512), which fits the 512x512 bitmap produced just above.
        Rect destRect = new Rect(340, 486, 512, 512);

        canvas.drawBitmap(logo, null, destRect, null);
        return result;
    }
}
