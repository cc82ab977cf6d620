package com.oblalio.colorbynumberandroid.Import;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the threshold layers of an imported photo into paint-by-number areas. A pixel's level is
 * the number of layers in which it is dark (opaque); connected pixels of one level form an area.
 * Areas smaller than MIN_AREA_FRACTION of the image join a neighbouring larger area. The result
 * holds each pixel's area number as an opaque RGB colour (area 1 is 0xFF000001), and
 * groupColorDict maps each area number to the mean colour of the original photo over that area.
 */
public class ThresholdFlood {
    private static final float MIN_AREA_FRACTION = 0.0005f;

    public Map<Integer, Integer> groupColorDict = new HashMap<>();

    public Bitmap floodWithThresholdImageArray(List<Bitmap> thresholdImages, Bitmap original) {
        int width = original.getWidth();
        int height = original.getHeight();
        int size = width * height;

        int[] levels = new int[size];
        for (Bitmap layer : thresholdImages) {
            int lw = layer.getWidth();
            int lh = layer.getHeight();
            int[] layerPixels = new int[lw * lh];
            layer.getPixels(layerPixels, 0, lw, 0, 0, lw, lh);
            for (int y = 0; y < height; y++) {
                int ly = y * lh / height;
                for (int x = 0; x < width; x++) {
                    if (Color.alpha(layerPixels[ly * lw + x * lw / width]) >= 128) {
                        levels[y * width + x]++;
                    }
                }
            }
        }

        // Connected areas of equal level, numbered from 1
        int[] areas = new int[size];
        int areaCount = 0;
        int[] areaSizes = new int[size + 1];
        ArrayDeque<Integer> stack = new ArrayDeque<>();
        for (int start = 0; start < size; start++) {
            if (areas[start] != 0) continue;
            int area = ++areaCount;
            areas[start] = area;
            stack.push(start);
            while (!stack.isEmpty()) {
                int p = stack.pop();
                areaSizes[area]++;
                int px = p % width;
                int[] neighbours = {px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1, p - width, p + width};
                for (int n : neighbours) {
                    if (n >= 0 && n < size && areas[n] == 0 && levels[n] == levels[p]) {
                        areas[n] = area;
                        stack.push(n);
                    }
                }
            }
        }

        // Small areas join the first large neighbour found, pass after pass
        int minArea = Math.max(1, (int) (size * MIN_AREA_FRACTION));
        boolean changed = true;
        while (changed) {
            changed = false;
            for (int p = 0; p < size; p++) {
                if (areaSizes[areas[p]] >= minArea) continue;
                int px = p % width;
                int[] neighbours = {px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1, p - width, p + width};
                for (int n : neighbours) {
                    if (n >= 0 && n < size && areaSizes[areas[n]] >= minArea) {
                        areaSizes[areas[p]]--;
                        areas[p] = areas[n];
                        areaSizes[areas[p]]++;
                        changed = true;
                        break;
                    }
                }
            }
        }

        // Renumber the remaining areas from 1 and average the original's colour over each
        int[] numbers = new int[areaCount + 1];
        int[] originalPixels = new int[size];
        original.getPixels(originalPixels, 0, width, 0, 0, width, height);
        Map<Integer, long[]> sums = new HashMap<>();
        int[] result = new int[size];
        int next = 0;
        for (int p = 0; p < size; p++) {
            if (numbers[areas[p]] == 0) {
                numbers[areas[p]] = ++next;
            }
            int number = numbers[areas[p]];
            result[p] = Color.rgb(Color.red(number), Color.green(number), Color.blue(number));
            long[] sum = sums.get(number);
            if (sum == null) {
                sum = new long[4];
                sums.put(number, sum);
            }
            sum[0] += Color.red(originalPixels[p]);
            sum[1] += Color.green(originalPixels[p]);
            sum[2] += Color.blue(originalPixels[p]);
            sum[3]++;
        }
        groupColorDict = new HashMap<>();
        for (Map.Entry<Integer, long[]> entry : sums.entrySet()) {
            long[] sum = entry.getValue();
            groupColorDict.put(entry.getKey(), Color.rgb((int) (sum[0] / sum[3]), (int) (sum[1] / sum[3]), (int) (sum[2] / sum[3])));
        }
        return Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888);
    }
}
