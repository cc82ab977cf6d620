/*
 * Wraps an Android WebView that shows ad markup and links it to the ad's JavaScript through
 * JsAdInterface. Construction starts initJob on the main thread, which creates and configures the
 * view and registers the bridge. The listener setters and load wait for that job. The other view
 * calls are queued on the main thread and do nothing while the view is null. load suspends until
 * the page finishes and returns false if a resource error arrived first.
 */
package com.brirarix.renderer.infrastructure.mraid

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import com.brirarix.renderer.domain.mraid.MraidWebView
import com.brirarix.renderer.domain.mraid.ScreenSize
import com.brirarix.renderer.infrastructure.NoScrollWebView
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("SetJavaScriptEnabled")
open class NativeMraidWebView(context: Context) : MraidWebView {

    protected var webView: WebView? = null
    private lateinit var jsInterface: JsAdInterface
    internal var webViewError: Boolean = false
    /**
     * Each load replaces this with a fresh deferred, and its client completes only the one
     * captured by that load.
     */
    internal var response = CompletableDeferred<Boolean>()

    private var initJob: Job? = GlobalScope.launch(Dispatchers.Main) {
        webView = try {
            NoScrollWebView(context.applicationContext)
        } catch (e: RuntimeException) {
            // If creating the WebView throws a RuntimeException, webView stays null, so load
            // throws and the queued view calls do nothing.
            null
        }?.apply {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            settings.setSupportZoom(false)
            settings.javaScriptEnabled = true
            setBackgroundColor(Color.BLACK)
        }

        // jsInterface is assigned even when webView is null, so the listener setters still work
        // after joining.
        jsInterface = JsAdInterface(this@NativeMraidWebView)
        webView?.addJavascriptInterface(jsInterface, "JsAdInterface")
    }

    override fun addWebViewToViewGroup(viewGroup: ViewGroup) {
        GlobalScope.launch(Dispatchers.Main) {
            webView?.let { viewGroup.safeAddWebView(it) }
        }
    }

    override fun addWebViewToViewGroup(viewGroup: ViewGroup, layoutParams: RelativeLayout.LayoutParams) {
        GlobalScope.launch(Dispatchers.Main) {
            webView?.let { viewGroup.safeAddWebView(it, layoutParams) }
        }
    }

    override fun setOnCloseListener(callback: () -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            // Joining initJob ensures the lateinit jsInterface is assigned before it is used.
            initJob?.join()
            jsInterface.setOnCloseListener { callback() }
        }
    }

    override fun setOnClickListener(callback: (clickUrl: String) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            initJob?.join()
            jsInterface.setOnClickListener { clickUrl -> callback(clickUrl) }
        }
    }

    override fun setWebViewClient(client: WebViewClient) {
        GlobalScope.launch(Dispatchers.Main) {
            // A later load replaces whatever client is set here with its own.
            webView?.webViewClient = client
        }
    }

    override fun evaluateJs(script: String) {
        GlobalScope.launch(Dispatchers.Main) {
            webView?.evaluateJavascript(script, null)
        }
    }

    /**
     * These calls reach jsInterface without joining initJob, so initialization must already be
     * complete, as it is once load has returned.
     */
    override fun notifyViewStarted() = jsInterface.notifyViewStarted()

    override fun notifyError(error: String) = jsInterface.notifyError(error)

    /**
     * Example: 1080x2340 pixels at density 3.0 gives 360x780, because toInt truncates rather than
     * rounds.
     */
    override fun getScreenSize(): ScreenSize {
        val displayMetrics = Resources.getSystem().displayMetrics
        return ScreenSize(
            (displayMetrics.widthPixels / displayMetrics.density).toInt(),
            (displayMetrics.heightPixels / displayMetrics.density).toInt()
        )
    }

    override suspend fun load(xml: String): Boolean {
        initJob?.join()
        // Clearing the job lets later loads and setters skip the join.
        initJob = null

        if (webView == null) {
            throw RuntimeException("WebView could not be initiated.")
        }

        // WebView setup and loading run on the main thread. Only the deferred comes back, so the
        // wait happens outside that context.
        val currentResponse = withContext(Dispatchers.Main) {
            webViewError = false
            val loadResponse = CompletableDeferred<Boolean>()
            response = loadResponse
            webView?.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Succeeds only if no error was reported while loading
                    loadResponse.complete(!webViewError)
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    webViewError = true
                }
            }

            // The markup is passed as HTML data with no base URL, so nothing is fetched for the
            // page itself.
            webView?.loadDataWithBaseURL(null, xml, MIME_TYPE, null, null)
            loadResponse
        }

        // This suspends until onPageFinished. An error by itself never completes the deferred.
        return currentResponse.await()
    }

    override fun release() {
        GlobalScope.launch(Dispatchers.Main) {
            webView?.clearCache(true)
            webView?.context?.deleteDatabase("webview.db")
            webView?.context?.deleteDatabase("webviewCache.db")
            webView?.clearHistory()
            webView?.clearFormData()

            // destroy comes last because the clearing calls above act on the live view.
            webView?.destroy()
        }
    }

    companion object {

        private const val MIME_TYPE = "text/html; charset=UTF-8"
    }

}
