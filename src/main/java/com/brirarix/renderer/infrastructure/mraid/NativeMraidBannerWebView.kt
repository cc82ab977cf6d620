/*
 * Sizes the banner by the web view's measured pixels in density-independent units, not by the
 * whole display as the base class does.
 */
package com.brirarix.renderer.infrastructure.mraid

import android.content.Context
import android.content.res.Resources
import com.brirarix.renderer.domain.mraid.ScreenSize
import kotlin.math.roundToInt

class NativeMraidBannerWebView(context: Context) : NativeMraidWebView(context) {

    override fun getScreenSize(): ScreenSize {
        val displayMetrics = Resources.getSystem().displayMetrics
        // Example: 1080 measured pixels at density 2.75 gives 392.7, which rounds to 393.
        val width = (webView!!.measuredWidth / displayMetrics.density).roundToInt()
        val height = (webView!!.measuredHeight / displayMetrics.density).roundToInt()
        return ScreenSize(width, height)
    }
}
