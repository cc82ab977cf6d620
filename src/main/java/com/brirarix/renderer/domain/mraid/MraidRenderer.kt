/*
 * Drives an MRAID ad through load and show using an MraidWebView, reporting progress through
 * replaceable callbacks. load runs on an IO coroutine, moves state from INITIAL to LOADING,
 * prepends the JsFacade script to the payload and loads the result. Success sets LOADED and fires
 * adLoaded, while failure fires the page-error and load-failed callbacks. show requires LOADED,
 * installs handlers and calls attachToView, which registers this renderer in RendererLocator keyed
 * by html and starts MraidWebViewActivity. Closing unregisters, releases the web view and sets
 * SHOWN.
 */
package com.brirarix.renderer.domain.mraid

import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import com.brirarix.renderer.Renderer
import com.brirarix.renderer.domain.LogLevel
import com.brirarix.renderer.domain.LogLevel.ERROR
import com.brirarix.renderer.domain.LogLevel.INFO
import com.brirarix.renderer.domain.LogLevel.WARNING
import com.brirarix.renderer.domain.Logger
import com.brirarix.renderer.domain.RendererLocator
import com.brirarix.renderer.domain.RendererState.INITIAL
import com.brirarix.renderer.domain.RendererState.LOADED
import com.brirarix.renderer.domain.RendererState.LOADING
import com.brirarix.renderer.domain.RendererState.SHOWING
import com.brirarix.renderer.domain.RendererState.SHOWN
import com.brirarix.renderer.domain.StdOutLogger
import com.brirarix.renderer.domain.mraid.views.MraidWebViewActivity
import com.brirarix.renderer.infrastructure.mraid.JsFacade

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

open class MraidRenderer(
    private val context: Context,
    private val payload: String,
    val webView: MraidWebView,
    logLevel: LogLevel = LogLevel.INFO
) : Renderer {
    /**
     * Set by load, and also used as the RendererLocator key and the activity's "id" extra; reading
     * it before load throws, but show only proceeds after a successful load.
     */
    lateinit var html: String
    private var pageErrorListener: (() -> Unit)? = null
    private var userClickedAdCallback: ((String) -> Unit)? = null
    private var userClosedAdCallback: (() -> Unit)? = null
    override val logger: Logger = StdOutLogger(logLevel)
    /**
     * Scope that runs load; nothing in this class cancels it.
     */
    private val crContext = CoroutineScope(EmptyCoroutineContext)
    /**
     * No-op defaults let events fire with no listener; each setter replaces the default with a
     * lambda that logs and then calls the caller's callback, so listeners must be set before the
     * event occurs.
     */
    private var adShowStarted:() -> Unit = {}
    private var adCompleted:() -> Unit = {}
    private var adClosed:() -> Unit = {}
    private var adClicked:() -> Unit = {}
    private var adLoaded:() -> Unit = {}
    private var adShowFailed: (Error) -> Unit = {}
    private var adLoadFailed: (Error) -> Unit = {}

    private var state = INITIAL

    override fun load() = crContext.launch(Dispatchers.IO) {

        // The state check and the move to LOADING happen under one lock, so only the first of
        // concurrent load calls proceeds and later ones get adLoadFailed.
        synchronized(this@MraidRenderer) {
            if(state != INITIAL) {
                adLoadFailed(Error("Load ad called at invalid state"))
                logger.log(ERROR,"Load ad called at invalid state $state")
                return@launch
            }

            state = LOADING
        }

        // Html document with the javascript mraid implementation injected
        html = JsFacade.facade + payload

        // Load html document on web view
        loadWebView(webView, html)
    }

    /**
     * An exception from webView.load is treated like a false result, and its message is used in
     * the error when present.
     */
    private suspend fun loadWebView(webView: MraidWebView, xml: String) {
        var exception: Exception? = null

        val result = try {
            webView.load(xml)
        } catch (e: Exception) {
            exception = e
            false
        }

        if (result) {
            state = LOADED
            adLoaded()
        }else {
            pageErrorListener?.invoke()
            RendererLocator.remove(html)
            adLoadFailed(Error("Failed to load a resource: ${exception?.localizedMessage ?: "Internal webView MraidWebView returned false when trying to load."}"))
        }
    }

    override fun hasLoaded(): Boolean {
        return state == LOADED
    }

    /**
     * Passing null uses the base attachToView, which ignores the view group.
     */
    override fun show() {
        show(null)
    }

    override fun show(viewGroup: ViewGroup?): Boolean {
        if(!hasLoaded()) {
            logger.log(WARNING, "Mraid not loaded or failed to load")
            adShowFailed(Error("Mraid not loaded or failed to load"))
            return false
        }

        state = SHOWING

        logger.log(INFO, "Showing Ad...")

        // The clicked URL goes to the user callback first, then adClicked runs.
        webView.setOnClickListener {
            userClickedAdCallback?.invoke(it)
            adClicked()
        }

        // Unregistering and releasing the web view happen before SHOWN and the callbacks; adClosed
        // is not fired here, only through onWebViewClosed.
        webView.setOnCloseListener {
            RendererLocator.remove(html)
            webView.release()
            state = SHOWN
            adCompleted()
            userClosedAdCallback?.invoke()
        }

        attachToView(viewGroup)

        return true
    }

    /**
     * The renderer is registered under html before startActivity, so the entry exists whenever the
     * activity starts with that id.
     */
    open fun attachToView(viewGroup: ViewGroup?) {
        val mraidWebViewActivityIntent = Intent(
            context,
            MraidWebViewActivity::class.java
        )
            .putExtra("id", html)
        RendererLocator.put(html, this)
        context.startActivity(mraidWebViewActivityIntent)
    }

    fun onWebViewStarted() {
        webView.notifyViewStarted()
        adShowStarted()
    }

    fun setOnUserClosedAdListener(callback: () -> Unit) {
        userClosedAdCallback = callback
    }

    fun setOnUserClickedAdListener(callback: (url: String) -> Unit) {
        this.userClickedAdCallback = callback
    }

    override fun setOnAdShowStartedListener(callback: () -> Unit) {
        adShowStarted = {
            logger.log(INFO, "Ad started to been shown")
            callback()
        }
    }

    override fun setOnAdClickedListener(callback: () -> Unit) {
        adClicked = {
            logger.log(INFO, "Ad was clicked")
            callback()
        }
    }

    fun setOnPageErrorListener(callback: () -> Unit) {
        pageErrorListener = callback
    }

    /**
     * Reports a display error to the web view and the show-failed listener without changing state.
     */
    fun onWebViewError(error: String) {
        webView.notifyError(error)
        adShowFailed(Error(error))
    }

    override fun setOnAdCompletedListener(callback: () -> Unit) {
        adCompleted = {
            logger.log(INFO, "Ad completed")
            callback()
        }
    }

    override fun setOnAdClosedListener(callback: () -> Unit) {
        adClosed = {
            logger.log(INFO, "Ad was closed")
            callback()
        }
    }

    override fun setOnAdShowFailedListener(callback: (error: Error) -> Unit) {
        adShowFailed = { error ->
            logger.log(ERROR, "Error while showing Ad (${error.message}): ${error.cause}")
            callback(error)
        }
    }

    override fun setOnAdLoadFailedListener(callback: (error: Error) -> Unit) {
        adLoadFailed = { error ->
            logger.log(ERROR, "Error while loading Ad (${error.message}): ${error.cause}")
            callback(error)
        }
    }

    fun onWebViewClosed() {
        adClosed()
    }

    override fun setOnAdLoadedListener(callback: () -> Unit) {
        adLoaded = {
            logger.log(INFO, "Ad was loaded")
            callback()
        }
    }
}
