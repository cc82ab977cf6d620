package com.oblalio.colorbynumberandroid.ContentManagement.Objects.Parameters;

import android.graphics.Bitmap;

import org.json.JSONArray;

/**
 * An imported PBN picture: its borders (lines) bitmap, its region (flood) bitmap, kept as the
 * base bitmap, and its palette.
 */
public class ImportCreationParametersPBN extends ImportCreationParameters {
    private final Bitmap borders;
    private final JSONArray colorsArray;

    public ImportCreationParametersPBN(Bitmap borders, Bitmap bitmap, JSONArray colorsArray, boolean isFrontal) {
        super(bitmap, isFrontal);
        this.borders = borders;
        this.colorsArray = colorsArray;
    }

    public Bitmap getBorders() {
        return borders;
    }

    public JSONArray getColorsArray() {
        return colorsArray;
    }
}
