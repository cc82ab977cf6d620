/*
 * Interface to the web view that the renderers drive. load reports whether the document loaded,
 * and the listener setters deliver close events and clicked URLs. The notify methods and release
 * pass lifecycle changes back to the view.
 */
package com.brirarix.renderer.domain.mraid

import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.RelativeLayout

interface MraidWebView {
    suspend fun load(xml: String): Boolean
    fun getScreenSize(): ScreenSize
    fun evaluateJs(scriptContent: String)
    fun addWebViewToViewGroup(viewGroup: ViewGroup)
    fun addWebViewToViewGroup(viewGroup: ViewGroup, layoutParams: RelativeLayout.LayoutParams)
    fun setOnCloseListener(callback: () -> Unit)
    fun setOnClickListener(callback: (url: String) -> Unit)
    fun setWebViewClient(client: WebViewClient)
    fun notifyViewStarted()
    fun notifyError(error: String)
    fun release()
}
