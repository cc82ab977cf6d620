package com.oblalio.colorbynumberandroid.View;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view that shows a painting's SVG outline over the painting.
 */
public class SVGWebView extends WebView {

    public SVGWebView(Context context) {
        super(context);
    }

    public SVGWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
