/*
 * Keeps a fallback copy of the ads configuration on disk as JSON in SharedPreferences, with one
 * entry per SDK version. Reading returns a disabled configuration when no entry exists or the
 * stored text cannot be decoded.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import android.content.SharedPreferences
import com.google.gson.Gson
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.configuration.AdsConfigFallbackRepo
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage

class AdsConfigLocalDiskFallback(
    private val preferences: SharedPreferences,
    private val gson: Gson
) : AdsConfigFallbackRepo {

    private val log = Logger(originator = this, loggingPackage = LoggingPackage.CONFIG)

    /**
     * apply writes to disk in the background. A later store for the same SDK version replaces the
     * earlier entry.
     */
    override fun store(sdkVersion: String, adsConfig: AdsConfig) {
        preferences.edit()
            .putString(sdkVersion, gson.toJson(adsConfig))
            .apply()
    }

    override fun get(sdkVersion: String): AdsConfig {
        val adsConfigJson = preferences.getString(sdkVersion, "")
        // The empty-string default makes a missing key take the same path as an empty stored
        // value.
        return if (adsConfigJson.isNullOrEmpty()) {
            AdsConfig.disabledConfig()
        } else {
            try {
                gson.fromJson(adsConfigJson, AdsConfig::class.java)
            } catch (t: Throwable) {
                // A decoding failure is logged with the SDK version and then handled like a
                // missing entry.
                log.error(
                    "error decoding saved adsconfig",
                    mapOf("type" to LogType.EXCHANGE, "sdkVersion" to sdkVersion),
                    t
                )
                AdsConfig.disabledConfig()
            }
        }
    }
}
