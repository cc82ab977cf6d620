/*
 * View helpers: setElevationCompat converts dp to pixels and applies it as elevation on Lollipop
 * and later, doing nothing on earlier versions.
 */
package com.oblalio.colorbynumberandroid.Utils;

import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

public class CompatUtils {
    public static void setElevationCompat(View view, int dip) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation((float) dpToPixel(dip));
        }
    }

    public static int dpToPixel(final int dp) {
        // Uses the system display metrics, not a Context's, and truncates toward zero: 3 dp at
        // density 1.5 gives 4.5, so 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, Resources.getSystem().getDisplayMetrics());
    }
}
