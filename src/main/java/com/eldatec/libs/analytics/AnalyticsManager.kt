/*
 * Logs analytics events with a header that is rebuilt for every event, and keeps one shared
 * instance made by its builder. The app calls init to get a Builder, sets its options, then calls
 * finishInit. finishInit records the access date, builds the manager and stores it for
 * getInstance. sendEventOnce keeps a flag for each name in the same preferences file that holds
 * the install facts.
 */
package com.eldatec.libs.analytics

import android.app.Activity
import android.content.Context
import android.util.Log
import com.eldatec.libs.gdpr.GDPRHelper
import com.google.protobuf.Message
import com.google.protobuf.TextFormat

/**
 * The events' backend is outside: each event is written to the log (tag "AnalyticsManager") with
 * its params and the header (install id, platform, consent, and what the app's modifier adds).
 * sendEventOnce sends a name once per install. Cataloged protobuf events go out only with topaz
 * (the cataloged-events pipeline) on.
 */
class AnalyticsManager private constructor(
    private val context: Context,
    private val gdprHelper: GDPRHelper?,
    private val platform: Enum<*>?,
    private val modifier: HeaderModifier?,
    private val topaz: Boolean,
    private val debug: Boolean,
) {
    /**
     * Shares AnalyticsInfoRetriever's preferences file; once-flags sit under their own prefix so
     * they cannot clash with its keys.
     */
    private val prefs = context.getSharedPreferences(AnalyticsInfoRetriever.PREFS, Context.MODE_PRIVATE)

    fun sendEvent(name: String) = sendEvent(name, emptyMap())

    fun sendEvent(name: String, params: Map<String, String>) {
        Log.i(TAG, "event $name $params header=${header()}")
    }

    fun sendEventOnce(name: String, params: Map<String, String>) {
        // The check and the set run under one lock, so two threads sending the same name at once
        // log it only once. The flag is stored before the event is logged.
        synchronized(this) {
            if (prefs.getBoolean(ONCE_PREFIX + name, false)) return
            prefs.edit().putBoolean(ONCE_PREFIX + name, true).apply()
        }
        sendEvent(name, params)
    }

    fun sendProtobufEvent(event: Message) {
        if (!topaz) return
        Log.i(TAG, "event ${event.descriptorForType.fullName} {${TextFormat.shortDebugString(event)}} header=${header()}")
    }

    /**
     * Built again for each event, so the install id is read (and made on the first read) here. A
     * null platform or consent status gives an empty string.
     */
    private fun header(): Map<String, String> {
        val header = mutableMapOf(
            "fiu" to AnalyticsInfoRetriever.getFirstInstallId(context),
            "platform" to (platform?.name ?: ""),
            "consent" to (gdprHelper?.consentStatus?.name ?: ""),
        )
        // The modifier runs after the three built-in keys are put, so it can add keys and can also
        // replace fiu, platform or consent.
        modifier?.modifyHeader(header)
        if (debug) Log.d(TAG, "header $header")
        return header
    }

    class Builder internal constructor(private val activity: Activity, private val gdprHelper: GDPRHelper?) {
        private var platform: Enum<*>? = null
        private var modifier: HeaderModifier? = null
        private var topaz = false
        private var debug = false

        fun withPlatform(platform: Enum<*>) = apply { this.platform = platform }
        fun withModifier(modifier: HeaderModifier) = apply { this.modifier = modifier }
        fun withTopaz(topaz: Boolean) = apply { this.topaz = topaz }
        fun withDebug(debug: Boolean) = apply { this.debug = debug }

        /**
         * registerAccess runs before the manager exists: the first init fixes the activation date,
         * and every init sets the last access date to today.
         */
        fun finishInit(): AnalyticsManager {
            val context = activity.applicationContext
            AnalyticsInfoRetriever.registerAccess(context)
            // Each finishInit replaces the shared instance; getInstance throws until the first one
            // has run.
            return AnalyticsManager(context, gdprHelper, platform, modifier, topaz, debug).also { instance = it }
        }
    }

    companion object {
        private const val TAG = "AnalyticsManager"
        private const val ONCE_PREFIX = "sentOnce:"

        @Volatile
        private var instance: AnalyticsManager? = null

        @JvmStatic
        fun init(activity: Activity, gdprHelper: GDPRHelper?) = Builder(activity, gdprHelper)

        @JvmStatic
        fun getInstance(): AnalyticsManager = instance ?: throw IllegalStateException("Call init() first!")
    }
}
