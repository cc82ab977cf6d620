/*
 * Returns the Google Play services advertising id for the given context, or null when the lookup
 * throws for any reason.
 */
package com.brirarix.libs.ads.core.infrastructure.device

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient

class DefaultIdForAdvertisingService(
    private val context: Context
) : IdForAdvertisingService {
    override fun getIdfa(): String? = try {
        AdvertisingIdClient.getAdvertisingIdInfo(context).id
    } catch (t: Throwable) {
        null
    }
}
