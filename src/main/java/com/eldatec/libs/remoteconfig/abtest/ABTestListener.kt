package com.eldatec.libs.remoteconfig.abtest

/**
 * Told on the main thread each time the A/B tests have been handled after a remote config update.
 */
interface ABTestListener {
    fun onTestsHandled(isNewUser: Boolean)
}
