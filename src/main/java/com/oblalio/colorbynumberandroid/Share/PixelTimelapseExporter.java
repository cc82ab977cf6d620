/*
 * Turns a list of timelapse bitmaps into one animated GIF and writes it to a file stream from
 * ColoringStorage. generateTimelapseVideo sets up the encoder once, then feeds each frame, scaled
 * to 512x512, while reporting progress to the optional listener. After the last frame,
 * finishExport writes the buffered GIF bytes to a new file and reports its name.
 * cancelTimelapseExport sets a flag that is checked between frames; the frame index and encoder
 * survive a cancel, so a later call resumes where it stopped.
 */
package com.oblalio.colorbynumberandroid.Share;

import android.content.Context;
import android.graphics.Bitmap;

import com.oblalio.colorbynumberandroid.AnimatedGifEncoder;
import com.oblalio.colorbynumberandroid.Utils.ColoringStorage;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

public class PixelTimelapseExporter {

    public interface TimelapseExporterListener{
        void progressOnTimelapseExport(float percent);
        void onTimelapseVideoExportEnded(String fileName);
    }

    private List<Bitmap> timelapseImages;

    private Context context;
    private TimelapseExporterListener listener;
    private String imadeID;

    public boolean generatingGIF = false;
    public boolean exportCancelled = false;
    /**
     * Index of the next frame to encode; neither a cancel nor a finished export resets it.
     */
    private int frameStep = 0;

    private AnimatedGifEncoder gifEncoder;
    private ByteArrayOutputStream gifOuputStream;

    /**
     * @param listener = set null if dont want to update export progress
     */
    public PixelTimelapseExporter(Context context, TimelapseExporterListener listener, List<Bitmap> timelapseArray, String imageID){
        this.context = context;
        this.listener = listener;
        this.timelapseImages = timelapseArray;
        this.imadeID = imageID;
    }

    public void generateTimelapseVideo(){
        // Re-entry guard: a second call while an export is running returns without effect.
        if(generatingGIF){ return; }
        generatingGIF = true;

        setupVideoEncoder();
        while(frameStep < timelapseImages.size() ){
            if(listener != null){
                // Fraction of frames reached: with 5 frames it reports 0, 0.25, 0.5, 0.75 and 1,
                // and a single frame reports 1 so there is no division by zero.
                listener.progressOnTimelapseExport(timelapseImages.size() > 1 ? (float) frameStep / (float) (timelapseImages.size()-1) : 1f);
            }
            // Cancel is noticed only here, before the next frame is encoded, so a frame already
            // being encoded completes first.
            if(exportCancelled){
                exportCancelled=false;
                generatingGIF=false;
                return;
            }

            encode(timelapseImages.get(frameStep), timelapseImages.size() -1);
            frameStep++;
        }

        finishExport();
    }


    private void setupVideoEncoder(){
        // Keeps an existing encoder, so a resumed export appends to the same buffer.
        if(gifEncoder != null){
            return;
        }
        gifEncoder = new AnimatedGifEncoder();
        gifOuputStream = new ByteArrayOutputStream();
        gifEncoder.start(gifOuputStream);
        gifEncoder.setFrameRate(100f);
    }

    private void encode(Bitmap image, int limit) {
        Bitmap b = Bitmap.createScaledBitmap(image, 512, 512, false);
        gifEncoder.addFrame(b);
    }

    private void finishExport(){
        gifEncoder.finish();
        try {
            String fileName = imadeID + "_" + "timelapse" + "_" + new Date().getTime() + ".gif";
            OutputStream os = 	ColoringStorage.createFileStreamInDownloads(context, fileName);
            try {
                os.write(gifOuputStream.toByteArray());
                os.flush();
            } finally {
                os.close();
            }
            generatingGIF = false;
            if(listener != null){
                listener.onTimelapseVideoExportEnded(fileName);
            }
        }catch (Exception e){
            generatingGIF = false;
            e.printStackTrace();
        }
    }

    public void cancelTimelapseExport(){
        exportCancelled = true;
    }

}
