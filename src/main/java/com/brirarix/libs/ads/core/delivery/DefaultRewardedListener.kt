/*
 * Acts as a default rewarded listener that only writes a debug log line for each rewarded callback
 * and has no other effect. Tags are received but never logged, and the two finish outcomes are
 * logged as separate events. Every event uses the DISPLAY type except the load failure.
 */
package com.brirarix.libs.ads.core.delivery

import com.brirarix.ads.RewardedEventListener
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage

/**
 *
 * Default Listener used by the BriraRix SDK.
 *
 * To implement your own logic [implement the listener interface][RewardedEventListener] and
 * register your implementation using the method
 * [addRewardedListener][com.brirarix.libs.ads.core.delivery.BriraRixAdsSdk.addRewardedListener]
 */
class DefaultRewardedListener internal constructor(providedLogger: Logger? = null) : RewardedEventListener {

    /**
     * A supplied logger replaces the default CONTROLLER logger; with null or no argument the
     * default is created.
     */
    private val log = providedLogger ?: Logger(this, LoggingPackage.CONTROLLER)

    override fun onRewardedClick(tag: String) {
        log.debug("onRewardedClick", mapOf("type" to LogType.DISPLAY))
    }

    override fun onRewardedViewStart(tag: String) {
        log.debug("onRewardedViewStart", mapOf("type" to LogType.DISPLAY))
    }

    /**
     * This and onRewardedFinishWithReward are separate callbacks, so a rewarded view ends through
     * one or the other.
     */
    override fun onRewardedFinishWithNoReward(tag: String) {
        log.debug("onRewardedFinishWithNoReward", mapOf("type" to LogType.DISPLAY))
    }

    override fun onRewardedFinishWithReward(tag: String) {
        log.debug("onRewardedFinishWithReward", mapOf("type" to LogType.DISPLAY))
    }

    override fun onRewardedFail(tag: String) {
        log.debug("onRewardedFail", mapOf("type" to LogType.DISPLAY))
    }

    override fun onRewardedReady() {
        log.debug("onRewardedReady", mapOf("type" to LogType.DISPLAY))
    }

    /**
     * Logged with the INITIALIZE_ERROR type instead of DISPLAY, and, like onRewardedReady, it has
     * no tag.
     */
    override fun onRewardedFailedToLoad() {
        log.debug("onRewardedFailedToLoad", mapOf("type" to LogType.INITIALIZE_ERROR))
    }
}
