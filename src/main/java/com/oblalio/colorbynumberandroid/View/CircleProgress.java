/*
 * Draws a circular progress ring: a faint full circle with an arc on top whose sweep is
 * proportional to progress over max. Stroke width, progress, colour, min and max come from XML
 * attributes in init(), which also builds the two paints. onMeasure makes the view square and
 * computes the oval bounds that onDraw uses. Setters update the paints or values and redraw, and
 * two animated setters drive progress through ValueAnimator updates.
 */
package com.oblalio.colorbynumberandroid.View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.oblalio.colorbynumberandroid.R;

public class CircleProgress extends View {

    private RectF rectF;

    private float strokeWidth = 2;
    private float progress = 0;
    private int min = 0;
    private int max = 100;
    /**
     * In Canvas arcs 0° points to 3 o'clock, so −90 starts the sweep at 12 o'clock.
     */
    private int startAngle = -90;
    private int color = Color.DKGRAY;

    private Paint backgroundPaint;
    private Paint foregroundPaint;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        rectF = new RectF();

        //Load attributes
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CircleProgress,
                0, 0);

        try {
            strokeWidth = attributes.getDimension(R.styleable.CircleProgress_cpStrokeWidth, strokeWidth);
            progress = attributes.getFloat(R.styleable.CircleProgress_cpProgress, progress);
            color = attributes.getInt(R.styleable.CircleProgress_cpProgressColor, color);
            min = attributes.getInt(R.styleable.CircleProgress_cpMin, min);
            max = attributes.getInt(R.styleable.CircleProgress_cpMax, max);
        } finally {
            attributes.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The background ring uses the same colour at 30 % of its alpha, so it reads as a faint
        // track behind the arc.
        backgroundPaint.setColor(adjustAlpha(color, 0.3f));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(color);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Scales only the alpha channel; for example, an opaque colour with alpha 255 × 0.3 = 76.5
     * rounds to 77.
     */
    private int adjustAlpha(int src, float alpha) {
        int scaledAlpha = Math.round(Color.alpha(src) * alpha);
        int red = Color.red(src);
        int green = Color.green(src);
        int blue = Color.blue(src);
        return Color.argb(scaledAlpha, red, green, blue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minw = getSuggestedMinimumWidth();
        int minh = getSuggestedMinimumHeight();

        // Both dimensions take the smaller of the two default sizes, so the view is always square
        // and the oval is a circle.
        int w = Math.min(getDefaultSize(minw, widthMeasureSpec), getDefaultSize(minh, heightMeasureSpec));
        int h = Math.min(getDefaultSize(minw, widthMeasureSpec), getDefaultSize(minh, heightMeasureSpec));
        // The oval bounds are inset by half the stroke from every edge, e.g. a stroke of 5 gives 2.5
        // px.
        setMeasuredDimension(w, h);

        //Set circle bounds
        rectF.set(0 + strokeWidth / 2, 0 + strokeWidth / 2, w - strokeWidth / 2, h - strokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Draw background
        canvas.drawOval(rectF, backgroundPaint);

        //Get angle from progress
        float angle = 360 * progress / max;

        //Draw arc
        canvas.drawArc(rectF, startAngle, angle, false, foregroundPaint);
    }

    /**
     * Multiplies each RGB channel, caps it at 255 and keeps alpha; for example, red 200 × 1.5 =
     * 300 is capped to 255.
     */
    public int multiplyColor(int color, float multiple) {
        float red = Color.red(color) * multiple;
        float green = Color.green(color) * multiple;
        float blue = Color.blue(color) * multiple;
        red = red > 255 ? 255 : red;
        green = green > 255 ? 255 : green;
        blue = blue > 255 ? 255 : blue;
        return Color.argb(Color.alpha(color), (int) red, (int) green, (int) blue);
    }

    public void setColor(int color) {
        this.color = color;
        backgroundPaint.setColor(adjustAlpha(color, 0.3f));
        foregroundPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    /**
     * Only a redraw is requested, because progress does not affect the measured size or the
     * bounds.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }


    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    //Animated progress

    public void setProgressWithAnimation(float targetProgress) {
        // Animates from the current progress to the target over 400 ms, capturing the colour at
        // the start so a later setColor can halt this animation's writes.
        ValueAnimator animator = ValueAnimator.ofFloat(progress, targetProgress);

        final int currentColor = this.color;
        final boolean increasing = progress < targetProgress;

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatorValue = (float) animation.getAnimatedValue();
                // start from smaller value to the larger value
                if (increasing && progress > animatorValue || color != currentColor) {
                    return;
                } else {
                    progress = animatorValue;
                }
                invalidate();
            }
        });

        animator.setDuration(400).start();
    }

    public void setProgressWithAnimation(float targetProgress, int duration, boolean clockwise) {
        int clockwiseBoolInt;
        if (clockwise) {
            clockwiseBoolInt = 1;
        } else {
            clockwiseBoolInt = -1;
        }
        // Starts from the absolute value so a previously negative progress animates by magnitude;
        // the sign is applied afterwards.
        ValueAnimator animator = ValueAnimator.ofFloat(Math.abs(progress), targetProgress);

        final boolean increasing = Math.abs(progress) < targetProgress;
        final int clockwiseConst = clockwiseBoolInt;

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatorValue = (float) animation.getAnimatedValue();
                // start from smaller value to the larger value
                if (increasing && progress > animatorValue) {
                    return;
                } else {
                    // Counterclockwise stores a negative progress, for example target 50 gives
                    // −50, which onDraw turns into a −180° sweep.
                    progress = animatorValue * clockwiseConst;
                }

                invalidate();
            }
        });

        animator.setDuration(duration).start();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        backgroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStrokeWidth(strokeWidth);
        invalidate();
        // A layout pass is requested because onMeasure recomputes the oval inset from the new
        // stroke width.
        requestLayout();
    }
}
