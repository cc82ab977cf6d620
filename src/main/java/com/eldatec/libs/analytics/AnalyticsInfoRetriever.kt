package com.eldatec.libs.analytics

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Install facts kept in the library's preferences: the first install id (a random UUID made on
 * the first read), the activation date (the day of the first read) and the last access date
 * (the day the analytics manager last started). Dates are "yyyy-MM-dd".
 */
object AnalyticsInfoRetriever {
    internal const val PREFS = "com.eldatec.libs.analytics"
    private const val KEY_FIRST_INSTALL_ID = "firstInstallId"
    private const val KEY_ACTIVATION_DATE = "activationDate"
    private const val KEY_LAST_ACCESS_DATE = "lastAccessDate"

    @JvmStatic
    fun getFirstInstallId(context: Context): String = getOrPut(context, KEY_FIRST_INSTALL_ID) { UUID.randomUUID().toString() }

    @JvmStatic
    fun getActivationDate(context: Context): String = getOrPut(context, KEY_ACTIVATION_DATE) { today() }

    @JvmStatic
    fun getLastAccessDate(context: Context): String = getOrPut(context, KEY_LAST_ACCESS_DATE) { getActivationDate(context) }

    internal fun registerAccess(context: Context) {
        getActivationDate(context)
        prefs(context).edit().putString(KEY_LAST_ACCESS_DATE, today()).apply()
    }

    @Synchronized
    private fun getOrPut(context: Context, key: String, create: () -> String): String {
        val prefs = prefs(context)
        return prefs.getString(key, null) ?: create().also { prefs.edit().putString(key, it).apply() }
    }

    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
