/*
 * Splits an image into connected regions of paintable pixels (alpha below 127.5) and caches the
 * result as a bitmap whose RGB channels carry each region's number. A lookup tries the bundled
 * assets first and then the app-private "fr" directory. Only when neither has the file does the
 * code scan every pixel in row order: each new paintable pixel's 4-connected area is flooded with
 * the next id, starting at 1, and every other unreached pixel is marked transparent. The computed
 * bitmap is written back as PNG, with a 32-byte header in front for ".amr" names. The asynchronous
 * entry point runs all of this on a background thread and hands the result to the listener on that
 * thread.
 */
package com.oblalio.colorbynumberandroid.PBN.painting;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.DataManagement.ImageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Stack;

public class Flooding {
    public static final String DIRECTORY = "fr";
    public static final String FILE_SUFFIX = ".amr";
    private static final String FILE_SUFFIX_PNG = ".png";

    /**
     * Import images get a plain ".png" cache file and all other names get ".amr"; that choice also
     * decides whether the 32-byte header is written and skipped around the PNG data.
     */
    public static String suffixForFiletype(String imageID) {
        if (ImageManager.isImportImage(imageID)) {
            return FILE_SUFFIX_PNG;
        } else {
            return FILE_SUFFIX;
        }
    }

    /**
     * Invoked on the background thread that computed the result, not on the thread that started
     * the work.
     */
    public interface OnFloodingFinishedListener {

        void onFloodingFinished(FloodResult result);
    }

    /**
     * Starts a new thread one step below normal priority that runs identifyFloodGroupsSync. A null
     * listener is allowed and the result is then dropped. The bitmap is recycled on that thread,
     * so the caller must stop using it once it has been handed over.
     */
    static void identifyFloodGroups(final String name, final Bitmap imgBitmap, final Context context,
                                    final OnFloodingFinishedListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                FloodResult result = identifyFloodGroupsSync(name, imgBitmap, context);
                if(listener != null){
                    listener.onFloodingFinished(result);
                }
            }
        });
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        thread.start();
    }

    /**
     * Loads or computes the result, then recycles the source bitmap unless it is null or already
     * recycled. It does this even when a cached result made the pixels unnecessary, and then
     * requests a garbage collection to free the pixel memory.
     */
    static FloodResult identifyFloodGroupsSync(String name, Bitmap imgBitmap, Context context) {
        FloodResult result = identifyFloodGroups(name, imgBitmap, context);
        if (!(imgBitmap == null || imgBitmap.isRecycled())) {
            imgBitmap.recycle();
            System.gc();
        }
        return result;
    }

    static FloodResult identifyFloodGroups(final String name, final String imgBitmapPath) {
        return null;
    }

    /**
     * A cached result wins: retrieveResult is tried first. Only when it returns null is the bitmap
     * scanned, and the fresh result is saved so the next call can load it.
     */
    private static FloodResult identifyFloodGroups(final String name, final Bitmap imgBitmap,
                                                   final Context context) {
        FloodResult result = retrieveResult(name, context);
        if (result == null) {
            int width = imgBitmap.getWidth();
            int height = imgBitmap.getHeight();

            int[] groupsBuf = new int[width * height];
            // 0x7FFFFFFF marks a pixel as not yet assigned, and isPixelInAnyGroup tests against
            // it. Group pixels get alpha 0xFF and skipped pixels get 0, so neither collides with
            // the marker. Since scan gives every pixel one or the other, the marker never reaches
            // the output bitmap.
            Arrays.fill(groupsBuf, 0x7FFFFFFF);
            // Used as a LIFO stack through push and pop, so the fill runs depth first. One list is
            // shared by all floods of the scan, and it is empty again each time a flood returns.
            LinkedList<FloodItem> queue = new LinkedList<FloodItem>();
            scan(imgBitmap, groupsBuf, width, height, queue);

            // Each int is read as an ARGB colour, so the bitmap carries region ids in its RGB
            // channels and transparency for pixels outside every region.
            Bitmap groupsBitmap = Bitmap.createBitmap(groupsBuf, width, height, Bitmap.Config.ARGB_8888);
            result = new FloodResult(groupsBitmap);
            saveResult(name, result, context);
        }
        return result;
    }

    /**
     * Visits pixels row by row. An unassigned paintable pixel seeds a new flood with the current
     * id, and an unassigned non-paintable one becomes transparent. Ids start at 1, so no region
     * maps to RGB 0; with two regions found, ids 1 and 2 are used and 3 is returned.
     */
    private static int scan(Bitmap imgBitmap, int[] groupsBuf, int width, int height,
                            LinkedList<FloodItem> queue) {

        // One pool per scan, so FloodItem objects are reused across all of its floods instead of
        // being allocated for every pushed pixel.
        FloodItemPool floodItemPool = new FloodItemPool();

        int groups = 1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (!isPixelInAnyGroup(groupsBuf, x, y, height)) {
                    if (isPaintablePixel(imgBitmap, x, y)) {
                        // Start flooding:
                        flood(x, y, imgBitmap, groupsBuf, width, height, queue, groups, floodItemPool);
                        groups++;
                    }
                    else {
                        setTransparent(groupsBuf, x, y, height);
                    }
                }
            }
        }

        return groups;
    }

    /**
     * Depth-first fill over the 4-connected neighbours (left, right, above, below; no diagonals)
     * from a paintable seed. A pixel can be pushed more than once before it is popped, so each pop
     * first skips pixels that already carry a group. Each of the three exits of the loop body
     * returns the popped item to the pool.
     */
    @SuppressWarnings("all")
    private static void flood(int x, int y, Bitmap imgBitmap, int[] groupsBuf, int width, int height,
                              LinkedList<FloodItem> queue, int group, FloodItemPool floodItemPool) {
        queue.push(floodItemPool.acquire().set(x, y));
        while (queue.size() > 0) {
            FloodItem cur = queue.pop();

            if (isPixelInAnyGroup(groupsBuf, cur.x, cur.y, imgBitmap.getHeight())) {
                // already assigned to a group!
                floodItemPool.release(cur);
                continue;
            }
            // The group is written before the paintable test. A non-paintable pixel reached from
            // the region therefore takes this region's id, but it does not spread the fill
            // further.
            setPixelGroup(groupsBuf, cur.x, cur.y, height, group);

            if (!isPaintablePixel(imgBitmap, cur.x, cur.y)) {
                floodItemPool.release(cur);
                continue;
            }

            // add left:
            int addX;
            int addY;
            addX = cur.x - 1;
            addY = cur.y;
            // Without this bound, x = -1 on row y would index the last pixel of row y-1, because
            // the buffer is one flat array.
            if (addX >= 0) {
                if (!isPixelInAnyGroup(groupsBuf, addX, addY, imgBitmap.getHeight())) {
                    if (isPaintablePixel(imgBitmap, cur.x, cur.y)) {
                        queue.push(floodItemPool.acquire().set(addX, addY));
                    }
                    else {
                        setPixelGroup(groupsBuf, addX, addY, height, group);
                    }
                }
            }

            // add right:
            addX = cur.x + 1;
            addY = cur.y;
            // At x = width the flat index would land on the first pixel of the next row, so the
            // right neighbour stops at width-1.
            if (addX <= width - 1) {
                if (!isPixelInAnyGroup(groupsBuf, addX, addY, imgBitmap.getHeight())) {
                    if (isPaintablePixel(imgBitmap, cur.x, cur.y)) {
                        queue.push(floodItemPool.acquire().set(addX, addY));
                    }
                    else {
                        setPixelGroup(groupsBuf, addX, addY, height, group);
                    }
                }
            }

            // add above:
            addX = cur.x;
            addY = cur.y - 1;
            // Vertical bounds keep y inside 0..height-1; outside that range the index would fall
            // outside the array.
            if (addY >= 0) {
                if (!isPixelInAnyGroup(groupsBuf, addX, addY, imgBitmap.getHeight())) {
                    if (isPaintablePixel(imgBitmap, cur.x, cur.y)) {
                        queue.push(floodItemPool.acquire().set(addX, addY));
                    }
                    else {
                        setPixelGroup(groupsBuf, addX, addY, height, group);
                    }
                }
            }

            // add below:
            addX = cur.x;
            addY = cur.y + 1;
            if (addY <= height - 1) {
                if (!isPixelInAnyGroup(groupsBuf, addX, addY, imgBitmap.getHeight())) {
                    if (isPaintablePixel(imgBitmap, cur.x, cur.y)) {
                        queue.push(floodItemPool.acquire().set(addX, addY));
                    }
                    else {
                        setPixelGroup(groupsBuf, addX, addY, height, group);
                    }
                }
            }
            // Released only after all four neighbours have been read from cur, since the pool may
            // hand the same object out again on the next acquire.
            floodItemPool.release(cur);
        }
    }

    private static boolean isFloodPossible(int x, int y, Bitmap imgBitmap, int[] groupsBuf) {
        return !isPixelInAnyGroup(groupsBuf, x, y, imgBitmap.getHeight()) && isPaintablePixel(imgBitmap, x, y);
    }

    private static boolean isPixelInAnyGroup(int[] groupsBuf, int x, int y, int height) {
        return getPixelGroup(groupsBuf, x, y, height) != 0x7FFFFFFF;
    }

    private static boolean isPaintablePixel(Bitmap imgBitmap, int x, int y) {
        // Alpha ranges from 0 to 255, so alpha 0 to 127 counts as paintable and 128 to 255 does
        // not. Each test reads the pixel again from the bitmap.
        return Color.alpha(imgBitmap.getPixel(x, y)) < 127.5f;
    }

    private static void setPixelGroup(int[] groupsBuf, int x, int y, int height, int group) {
        // Keeps only the low 24 bits of the id as RGB and forces alpha to 0xFF. Id 1 becomes
        // 0xFF000001, and id 0x1000000 would produce the same colour as id 0.
        final int groupColor = Color.rgb(Color.red(group), Color.green(group), Color.blue(group));
        setPixelValue(groupsBuf, x, y, height, groupColor);
    }

    private static void setPixelValue(int[] groupsBuf, int x, int y, int height, int value) {
        // Width is recovered as length / height. For a 10x4 buffer, pixel (3,2) maps to index 3 +
        // 2*10 = 23.
        groupsBuf[x + (y * (groupsBuf.length / height))] = value;
    }

    private static void setTransparent(int[] groupsBuf, int x, int y, int height) {
        setPixelValue(groupsBuf, x, y, height, Color.argb(0, 0, 0, 0));
    }

    private static int getPixelGroup(int[] groupsBuf, int x, int y, int height) {
        return groupsBuf[x + (y * (groupsBuf.length / height))];
    }

    /**
     * Writes to the app-private "fr" directory under the same name the lookup uses. Any exception
     * is reported to analytics and swallowed, so the caller keeps its in-memory result even when
     * the cache write fails. The finally block closes the stream again; a second close on a
     * FileOutputStream has no effect.
     */
    private static void saveResult(String name, FloodResult result, Context context) {
        FileOutputStream os = null;
        try {
            File fDir = context.getDir(DIRECTORY, Context.MODE_PRIVATE);
            File cpyFile = new File(fDir, name + suffixForFiletype(name));
            os = new FileOutputStream(cpyFile);

            // Header of 32 bytes with only a leading int 0 written; the rest stays zero.
            // It is written and skipped by retrieveResult only for ".amr" files.
            byte[] header = new byte[4 * 8];

            ByteBuffer headerBuffer = ByteBuffer.wrap(header);
            headerBuffer.putInt(0);

            if (suffixForFiletype(name).equals(FILE_SUFFIX)) {
                os.write(header);
            }

            // PNG is lossless, so the stored ids come back unchanged and the quality argument has
            // no effect.
            result.groupsBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);

            os.close();

        }
        catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
        finally {
            if (os != null) {
                try { os.close(); } catch (Exception ignored) { }
            }
        }
    }

    /**
     * Removes only the copy in the private directory. An asset with the same name is untouched,
     * and retrieveResult will still find it.
     */
    public static void deleteResult(String name, Context context) {
        File fDir = context.getDir(DIRECTORY, Context.MODE_PRIVATE);
        File cpyFile = new File(fDir, name + suffixForFiletype(name));
        if (cpyFile.exists()) {
            cpyFile.delete();
        }
    }

    /**
     * format is appended as given, so it must include the dot; ".png" yields imgName followed by
     * ".png".
     */
    public static File getFile(String imgName, Context context, String format) {
        File fDir = context.getDir(DIRECTORY, Context.MODE_PRIVATE);
        return new File(fDir, imgName + format);
    }

    /**
     * Tries the bundled assets first and falls back to the private directory. A missing file in
     * either place is silent, and a null return means nothing was found, so the caller recomputes.
     * Other asset errors are reported but still fall through to the private-directory attempt.
     */
    static FloodResult retrieveResult(String name, Context context) {
        FloodResult result = null;

        FileInputStream inputStream = null;
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            assetFileDescriptor = context.getAssets().openFd(name + suffixForFiletype(name));
            inputStream = assetFileDescriptor.createInputStream();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
        }

        try {
            if (inputStream == null) {
                File fDir = context.getDir(DIRECTORY, Context.MODE_PRIVATE);

                File cpyFile = new File(fDir, name + suffixForFiletype(name));

                inputStream = new FileInputStream(cpyFile);
            }

            byte[] header = new byte[4 * 8];

            // Only the flooding files carry the 32-byte header in front of the PNG data
            if (suffixForFiletype(name).equals(FILE_SUFFIX)) {
                // Consumes the header so that BitmapFactory starts reading at the PNG data.
                inputStream.read(header, 0, 4 * 8);
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps 8 bits per channel, so the RGB-encoded ids decode exactly as they
            // were stored.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap groupsBitmap = BitmapFactory.decodeStream(inputStream,null,options);
            FloodResult loadedResult = new FloodResult(groupsBitmap);

            inputStream.close();
            result = loadedResult;
        } catch (FileNotFoundException e) { // Nothing to do when file not found
        } catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
        } finally {
            if (inputStream != null) {
                try { inputStream.close(); } catch (Exception ignored) { }
            }
        }

        return result;
    }

    /**
     * Mutable coordinate pair; set returns this, so a pooled item can be filled and pushed in one
     * expression.
     */
    private static class FloodItem {

        public int x = 0;
        public int y = 0;

        public FloodItem() {
        }

        public FloodItem set(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }
    }

    /**
     * acquire pops a free item or allocates a new one when the pool is empty, and release pushes
     * items back. The pool therefore starts at 100 items and grows to the peak number outstanding.
     */
    private static class FloodItemPool {

        private final Stack<FloodItem> freeObjects = new Stack<FloodItem>();

        public FloodItemPool() {
            // pre-allocate 100 items:
            for (int i = 0; i < 100; i++) {
                freeObjects.push(new FloodItem());
            }
        }

        public FloodItem acquire() {
            if (freeObjects.size() > 0) {
                return freeObjects.pop();
            } else {
                return new FloodItem();
            }
        }

        public void release(FloodItem floodItem) {
            freeObjects.push(floodItem);
        }
    }


    /**
     * Holds the region bitmap: each pixel's RGB is its region id, and transparent pixels belong to
     * no region.
     */
    static class FloodResult {

        public Bitmap groupsBitmap;

        public FloodResult(Bitmap groupsBitmap){
            this.groupsBitmap = groupsBitmap;
        }
    }
}
