package com.eldatec.libs.remoteconfig

/**
 * Hears how a remote config update goes. Called on the main thread.
 */
interface UpdateListener {
    fun onUpdateStarted()

    fun onUpdateFinished()

    fun onUpdateFailed()

    /** onStart came within the update interval of the last successful update. */
    fun onUpdateUnnecessary()
}
