package com.brirarix.libs.ads.core.delivery

import com.brirarix.ads.BannerEventListener
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage

/**
 * Default Listener used by the BriraRix SDK.
 *
 * To implement your own logic [implement the listener interface][BannerEventListener] and register
 * your implementation using the method
 * [addBannerListener][com.brirarix.libs.ads.core.delivery.BriraRixAdsSdk.addBannerListener]
 */
class DefaultBannerListener internal constructor(providedLogger: Logger? = null) : BannerEventListener {

    /**
     * Uses the given logger when one is passed, otherwise creates one tagged CONTROLLER. The
     * constructor is internal, so only this module can pass one.
     */
    private val log = providedLogger ?: Logger(this, LoggingPackage.CONTROLLER)

    /**
     * Only the event name is logged; the tag is dropped.
     */
    override fun onBannerFail(tag: String) {
        log.debug("onBannerFail", mapOf("type" to LogType.DISPLAY))
    }

    override fun onBannerCompleted(tag: String) {
        log.debug("onBannerCompleted", mapOf("type" to LogType.DISPLAY))
    }
}
