/*
 * Holds one notification's content, delay, remote flag, campaign id, analytics data and extras,
 * and copies them to and from an intent as a single Bundle under one extra key. The with methods
 * set a field and return this, so calls chain. writeTo and read are the inverse pair that carry a
 * notification through alarm, dismiss and content intents, and fromIntent wraps read with an open
 * event.
 */
package com.eldatec.libs.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * One notification: what it shows, when (a delay from now) and the extras handed to the app when
 * it is opened from it. It travels in intents as one bundle extra.
 */
class NotificationInfo {
    var code: String? = null
        private set
    var title: String? = null
        private set
    var text: String? = null
        private set
    var smallIcon: Int = 0
        private set
    var delayInMillis: Long = 0
        private set
    var isRemote: Boolean = false
        private set
    var campaignId: String? = null
        private set
    /**
     * Callers fill it directly; writeTo sends it as a nested bundle.
     */
    val analyticsData: MutableMap<String, String> = HashMap()
    /**
     * Keeps insertion order and accepts null values.
     */
    private val extras = LinkedHashMap<String, String?>()

    fun withCode(code: String?) = apply { this.code = code }
    fun withTitle(title: String?) = apply { this.title = title }
    fun withText(text: String?) = apply { this.text = text }
    fun withSmallIcon(smallIcon: Int) = apply { this.smallIcon = smallIcon }
    fun withDelayInMillis(delayInMillis: Long) = apply { this.delayInMillis = delayInMillis }
    fun withExtra(key: String, value: String?) = apply { extras[key] = value }

    fun hasAnalyticsData() = analyticsData.isNotEmpty()

    /**
     * True for a key stored with a null value too.
     */
    fun hasExtra(key: String) = extras.containsKey(key)

    /**
     * A key stored with null gives defaultValue, just as a missing key does.
     */
    fun getExtra(key: String, defaultValue: String?): String? = extras[key] ?: defaultValue

    internal fun writeTo(intent: Intent): Intent {
        val bundle = Bundle()
        bundle.putString("code", code)
        bundle.putString("title", title)
        bundle.putString("text", text)
        bundle.putInt("smallIcon", smallIcon)
        // isRemote and campaignId have no with method; only read sets them, from this bundle.
        bundle.putBoolean("isRemote", isRemote)
        bundle.putString("campaignId", campaignId)
        // Nested bundles keep the maps apart from the fixed keys, so an extra named "code" doesn't
        // overwrite the code field.
        bundle.putBundle("analyticsData", Bundle().apply { analyticsData.forEach { (k, v) -> putString(k, v) } })
        bundle.putBundle("extras", Bundle().apply { extras.forEach { (k, v) -> putString(k, v) } })
        return intent.putExtra(EXTRA_INFO, bundle)
    }

    companion object {
        private const val EXTRA_INFO = "com.eldatec.libs.notifications.INFO"

        /**
         * The notification an activity was opened from, or null when the intent comes from none.
         * The opening is reported as an analytics event.
         */
        @JvmStatic
        fun fromIntent(intent: Intent?, context: Context): NotificationInfo? {
            val info = read(intent) ?: return null
            NotificationManager.recordEvent(context, NotificationEvent.forOpenEvent(info))
            return info
        }

        internal fun read(intent: Intent?): NotificationInfo? {
            // An intent that didn't come from a notification has no such bundle and gives null.
            val bundle = intent?.getBundleExtra(EXTRA_INFO) ?: return null
            val info = NotificationInfo()
                .withCode(bundle.getString("code"))
                .withTitle(bundle.getString("title"))
                .withText(bundle.getString("text"))
                .withSmallIcon(bundle.getInt("smallIcon"))
            info.isRemote = bundle.getBoolean("isRemote")
            info.campaignId = bundle.getString("campaignId")
            // A null analytics value becomes "" because analyticsData holds no nulls, while extras
            // keep their nulls.
            bundle.getBundle("analyticsData")?.let { data -> data.keySet().forEach { info.analyticsData[it] = data.getString(it) ?: "" } }
            bundle.getBundle("extras")?.let { data -> data.keySet().forEach { info.extras[it] = data.getString(it) } }
            return info
        }
    }
}
