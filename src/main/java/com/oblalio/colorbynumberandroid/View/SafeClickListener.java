package com.oblalio.colorbynumberandroid.View;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores clicks coming sooner than the interval after the last one
 * (double taps).
 */
public abstract class SafeClickListener implements View.OnClickListener {

    private final long interval;
    private long lastClickTime = 0;

    public SafeClickListener() {
        this(1000L);
    }

    public SafeClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) return;
        lastClickTime = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
