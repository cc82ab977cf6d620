package com.oblalio.colorbynumberandroid.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.oblalio.colorbynumberandroid.R;

/**
 * The app font (res/font/roboto) on text views, and text scaling to the screen height.
 */
public class FontUtil {

    /** Layouts are made for a screen 640 dp high. */
    private static final float DESIGN_HEIGHT_DP = 640f;

    private static Typeface appFont(Context context) {
        try {
            return ResourcesCompat.getFont(context, R.font.roboto);
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public static void setDefaultLayoutFont(Context context, View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            textView.setTypeface(appFont(context), current == null ? Typeface.NORMAL : current.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setDefaultLayoutFont(context, group.getChildAt(i));
            }
        }
    }

    /** The name gives the style: a "bold" font is the app font in bold. */
    public static void setFont(TextView textView, String fontName) {
        int style = fontName.toLowerCase().contains("bold") ? Typeface.BOLD : Typeface.NORMAL;
        textView.setTypeface(appFont(textView.getContext()), style);
    }

    public static float yScale(Activity activity) {
        if (activity == null) return 1f;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return Math.min(1f, (metrics.heightPixels / metrics.density) / DESIGN_HEIGHT_DP);
    }
}
