package com.oblalio.colorbynumberandroid.Coloring.Utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager of the palette row in the painting screens.
 */
public class ColorLinearLayout extends LinearLayoutManager {

    public ColorLinearLayout(Context context) {
        super(context);
    }
}
