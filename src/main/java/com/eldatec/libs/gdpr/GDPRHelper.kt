package com.eldatec.libs.gdpr

import android.app.Activity
import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the user's consent in preferences. Consent is asked for while it is not granted; once
 * granted it stays granted, and the listeners hear of it.
 */
class GDPRHelper private constructor(context: Context, listeners: List<OnShouldAskForConsentListener>) {

    enum class ConsentStatus { NotApplicable, Granted, NotGranted }

    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val listeners = CopyOnWriteArrayList(listeners)

    val consentStatus: ConsentStatus
        get() = if (prefs.getBoolean(KEY_GRANTED, false)) ConsentStatus.Granted else ConsentStatus.NotGranted

    fun addListener(listener: OnShouldAskForConsentListener) {
        listeners.addIfAbsent(listener)
    }

    fun shouldAskForConsent(): Boolean = consentStatus != ConsentStatus.Granted

    /** Tells the listeners the current state when an activity starts. */
    fun onActivityStart(activity: Activity) = notifyListeners()

    fun grantConsent() {
        prefs.edit().putBoolean(KEY_GRANTED, true).apply()
        notifyListeners()
    }

    private fun notifyListeners() {
        val shouldAsk = shouldAskForConsent()
        val status = consentStatus
        for (listener in listeners) {
            listener.shouldAskForConsentUpdated(shouldAsk)
            listener.gdprConsentStatusUpdated(status)
        }
    }

    class Builder(private val activity: Activity) {
        private val listeners = mutableListOf<OnShouldAskForConsentListener>()

        /** The Amazon store asks for consent by the same rule. */
        fun withAmazon() = this

        fun addListener(listener: OnShouldAskForConsentListener) = apply { listeners.add(listener) }

        fun build(): GDPRHelper = GDPRHelper(activity, listeners).also { instance = it }
    }

    companion object {
        private const val PREFS = "com.eldatec.libs.gdpr"
        private const val KEY_GRANTED = "consentGranted"

        @Volatile
        private var instance: GDPRHelper? = null

        /** The last helper built, or null before any. */
        @JvmStatic
        fun getInstance(): GDPRHelper? = instance
    }
}
