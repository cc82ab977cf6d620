/*
 * Reads a whole file as UTF-8 text and parses it as JSON. readJsonFromFile opens the name inside
 * the app's assets, and readJsonArrayFromFile opens it as a filesystem path. Any exception,
 * whether from I/O or parsing, is reported to ColoringAnalytics and printed, and the method
 * returns null.
 */
package com.oblalio.colorbynumberandroid.PBN;

import android.content.Context;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;

import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONReader {

    public static JSONObject readJsonFromFile(Context context, String filename){
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);

            // available() is taken as the full length, and the single read() below is expected to
            // fill the buffer.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

            return new JSONObject(json);

        } catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
            return null;
        }
    }

    public static JSONArray readJsonArrayFromFile(Context context, String filename){
        String json = null;
        try {
            // Here filename is a filesystem path, not an asset name.
            FileInputStream fis = new FileInputStream (filename);

            int size = fis.available();

            byte[] buffer = new byte[size];

            fis.read(buffer);

            fis.close();

            json = new String(buffer, "UTF-8");

            return new JSONArray(json);

        } catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
            return null;
        }
    }
}
