package com.eldatec.libs.remoteconfig.abtest

import android.content.Context
import com.eldatec.libs.analytics.AnalyticsManager
import com.eldatec.libs.remoteconfig.RemoteConfig
import com.eldatec.libs.remoteconfig.UpdateListener

/**
 * The A/B test groups are remote config values, so the tests are handled once a remote config
 * update has ended, whether it finished, failed (the defaults hold) or was not needed. The user
 * is new until the tests have been handled once on this install. Each handling is also sent to the
 * analytics manager as an event.
 */
class ABTestManager private constructor(
    context: Context,
    remoteConfig: RemoteConfig,
    private val analyticsManager: AnalyticsManager?,
    private val listener: ABTestListener?,
) : UpdateListener {

    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val isNewUser = !prefs.getBoolean(KEY_HANDLED, false)

    init {
        remoteConfig.addUpdateListener(this)
    }

    override fun onUpdateStarted() {}

    override fun onUpdateFinished() = testsHandled()

    override fun onUpdateFailed() = testsHandled()

    override fun onUpdateUnnecessary() = testsHandled()

    private fun testsHandled() {
        prefs.edit().putBoolean(KEY_HANDLED, true).apply()
        analyticsManager?.sendEvent("ABTestsHandled", mapOf("NewUser" to isNewUser.toString()))
        listener?.onTestsHandled(isNewUser)
    }

    class Builder internal constructor(private val context: Context) {
        private var analyticsManager: AnalyticsManager? = null
        private var remoteConfig: RemoteConfig? = null
        private var listener: ABTestListener? = null

        fun withAnalyticsManager(analyticsManager: AnalyticsManager?) = apply { this.analyticsManager = analyticsManager }

        fun withRemoteConfig(remoteConfig: RemoteConfig) = apply { this.remoteConfig = remoteConfig }

        fun withListener(listener: ABTestListener?) = apply { this.listener = listener }

        fun build() = ABTestManager(
            context.applicationContext,
            remoteConfig ?: throw IllegalStateException("withRemoteConfig() is required"),
            analyticsManager,
            listener,
        )
    }

    companion object {
        private const val PREFS = "com.eldatec.libs.remoteconfig.abtest"
        private const val KEY_HANDLED = "testsHandled"

        @JvmStatic
        fun init(context: Context) = Builder(context)
    }
}
