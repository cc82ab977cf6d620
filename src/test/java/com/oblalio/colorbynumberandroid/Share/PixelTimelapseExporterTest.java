package com.oblalio.colorbynumberandroid.Share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;


import com.oblalio.colorbynumberandroid.Utils.ColoringStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

@RunWith(RobolectricTestRunner.class)
public class PixelTimelapseExporterTest {

    @Test
    public void exportWritesAnAnimatedGifIntoTheMediaStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Bitmap> frames = new ArrayList<>();
        int[] colors = {Color.WHITE, Color.RED, Color.BLUE};
        for (int color : colors) {
            Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            frame.eraseColor(color);
            frames.add(frame);
        }
        final String[] exported = new String[1];
        final float[] progress = {-1f};
        PixelTimelapseExporter exporter = new PixelTimelapseExporter(context, new PixelTimelapseExporter.TimelapseExporterListener() {
            @Override
            public void progressOnTimelapseExport(float percent) {
                progress[0] = percent;
            }

            @Override
            public void onTimelapseVideoExportEnded(String fileName) {
                exported[0] = fileName;
            }
        }, frames, "img1");

        exporter.generateTimelapseVideo();

        assertNotNull(exported[0]);
        assertTrue(exported[0].startsWith("img1_timelapse_") && exported[0].endsWith(".gif"));
        assertEquals(1f, progress[0], 0f);
        Uri uri = ColoringStorage.getUriForFileInDownloads(exported[0], context);
        assertNotNull(uri);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(ImageIO.createImageInputStream(in));
            assertEquals(3, reader.getNumImages(true));
            assertEquals(Color.RED & 0xFFFFFF, reader.read(1).getRGB(100, 100) & 0xFFFFFF);
        }
    }
}
