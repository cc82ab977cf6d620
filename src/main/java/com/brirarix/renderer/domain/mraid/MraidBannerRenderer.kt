/*
 * Banner variant of the MRAID renderer that places the web view inside a caller-supplied view
 * group instead of opening a separate activity. show rejects a null group, then defers to the base
 * show. The base show checks the loaded state, installs the click and close handlers and calls the
 * overridden attachToView. When that succeeds, show tells the web view that viewing started. Any
 * URL the web view tries to open is handed to PlayStoreLink.
 */
package com.brirarix.renderer.domain.mraid

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.brirarix.renderer.domain.LogLevel
import com.brirarix.renderer.domain.playstore.PlayStoreLink

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MraidBannerRenderer(
    val context: Context,
    payload: String,
    webView: MraidWebView,
    logLevel: LogLevel = LogLevel.INFO
) : MraidRenderer(
    context,
    payload,
    webView,
    logLevel
) {
    override fun attachToView(viewGroup: ViewGroup?) {
        // show already rejects a null group before reaching here, so this guard only matters for
        // direct calls.
        if (viewGroup == null) return

        webView.setWebViewClient(
            object : WebViewClient() {
                // Returning true for every URL stops the web view from navigating itself, so the
                // ad page stays loaded.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {
                    url?.let {
                        PlayStoreLink(context).launch(it)
                    }
                    return true
                }
            }
        )

        // The view is added inside a posted Main coroutine, so attachToView returns before the web
        // view is actually in the group.
        GlobalScope.launch(Dispatchers.Main) {
            webView.addWebViewToViewGroup(
                viewGroup,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    override fun show(viewGroup: ViewGroup?): Boolean {
        // Failing here, before super.show, leaves state at LOADED and installs no click or close
        // handlers.
        if (viewGroup == null) {
            onWebViewError("no viewGroup was passed to attach webview")
            return false
        }
        val status = super.show(viewGroup)
        if (status) {
            onWebViewStarted()
        }
        return status
    }
}
