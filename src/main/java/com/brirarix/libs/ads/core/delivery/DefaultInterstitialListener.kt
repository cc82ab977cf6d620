/*
 * Acts as a default interstitial listener that only writes a debug log line for each lifecycle
 * callback and has no other effect. Each method ignores its tag and logs just the event name with
 * the DISPLAY type.
 */
package com.brirarix.libs.ads.core.delivery

import com.brirarix.ads.InterstitialEventListener
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage

/**
 * Default Listener used by the BriraRix SDK.
 *
 * To implement your own logic [implement the listener interface][InterstitialEventListener] and
 * register your implementation using the method
 * [addInterstitialListener][com.brirarix.libs.ads.core.delivery.BriraRixAdsSdk.addInterstitialListener]
 */
class DefaultInterstitialListener internal constructor(providedLogger: Logger? = null) : InterstitialEventListener {

    /**
     * A supplied logger replaces the default CONTROLLER logger; with null or no argument the
     * default is created.
     */
    private val log = providedLogger ?: Logger(this, LoggingPackage.CONTROLLER)

    override fun onInterstitialClick(tag: String) {
        log.debug("onInterstitialClick", mapOf("type" to LogType.DISPLAY))
    }

    override fun onInterstitialFail(tag: String) {
        log.debug("onInterstitialFail", mapOf("type" to LogType.DISPLAY))
    }

    override fun onInterstitialView(tag: String) {
        log.debug("onInterstitialView", mapOf("type" to LogType.DISPLAY))
    }

    override fun onInterstitialViewStart(tag: String) {
        log.debug("onInterstitialViewStart", mapOf("type" to LogType.DISPLAY))
    }

    /**
     * Unlike the other callbacks, the ready event has no tag, so it cannot say which placement it
     * refers to.
     */
    override fun onInterstitialReady() {
        log.debug("onInterstitialReady", mapOf("type" to LogType.DISPLAY))
    }
}
