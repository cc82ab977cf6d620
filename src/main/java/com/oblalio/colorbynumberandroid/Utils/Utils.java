/*
 * Static helpers with no shared state: unit and screen queries, string and date tweaks, bitmap
 * loading and recolouring, a GL unprojection and view animations. It also holds two plain mutable
 * vector classes.
 */
package com.oblalio.colorbynumberandroid.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLU;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the screens and managers.
 */
public class Utils {

    public static class Vector2D {
        public float x;
        public float y;

        public Vector2D(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class IntegerVector2D {
        public int x;
        public int y;

        public IntegerVector2D(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Rounds dp times density: 24 dp at density 2.75 gives 66 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Returns false when there is no connectivity service or no active network, as well as when
     * the network is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Looks up a string resource by its name and gives 0 when none has it.
     */
    public static int getResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * Upper-cases the first character and lower-cases the rest in the default locale, so "hELLO"
     * gives "Hello"; null and empty come back as they are.
     */
    public static String firstLetterUpperCaseThenLowerCase(String text) {
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    public static int safeGetInt(Integer value, int fallback) {
        return value == null ? fallback : value;
    }

    /**
     * Uses the default time zone; a date in February of a leap year gives 29.
     */
    public static int getNumberOfDaysInMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Gives midnight at the start of the date's day in the default time zone; atEndOfDay below
     * gives the last millisecond of the same day.
     */
    public static Date atStartOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date atEndOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * Reverses the list in place, so the list must support set.
     */
    public static <T> void reverseArray(List<T> list) {
        java.util.Collections.reverse(list);
    }

    /**
     * Gives the smallest power of two not below value: 5 gives 8, 8 gives 8, and 1 or less gives
     * 1.
     */
    public static int nextPowerOfTwo(int value) {
        int power = 1;
        while (power < value) power <<= 1;
        return power;
    }

    /**
     * Window coordinates (origin bottom left) to world coordinates on the z = 0 plane.
     */
    public static float[] unproject(float x, float y, int width, int height, float[] view, float[] projection) {
        float[] result = new float[4];
        // Window depth 0 is the near plane in the default depth range; the viewport starts at 0,0
        // and covers width x height.
        GLU.gluUnProject(x, y, 0f, view, 0, projection, 0, new int[]{0, 0, width, height}, 0, result, 0);
        // The result is homogeneous: dividing by w gives the point, and a w of 0 leaves it
        // undivided.
        if (result[3] != 0) {
            for (int i = 0; i < 3; i++) result[i] /= result[3];
        }
        return result;
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Pixel art keeps its hard edges: no scaling by density, no filtering.
     */
    public static Bitmap decodePixelBitmapFromResource(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * The image drawn over white, so transparent parts come out white.
     */
    public static Bitmap whiteBGImage(Bitmap image) {
        // Null in gives null; otherwise it returns a new bitmap of the same size and leaves the
        // source as it was.
        if (image == null) return null;
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(image, 0, 0, null);
        return result;
    }

    /**
     * Both fades last 300 ms and set no fill-after, so once the animation ends the view shows at
     * its own alpha again. Hiding it after a fade out is left to the listener.
     */
    public static void fadeInAnimation(View view, Animation.AnimationListener listener) {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    public static void fadeOutAnimation(View view, Animation.AnimationListener listener) {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    public static void infiniteRotationAnimation(View view, long duration) {
        // Pivots at the view's centre; the linear interpolator keeps the speed steady, so the
        // repeats join without a pause.
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }
}
