/*
 * Supplies a fixed SDK version string for the sdkVersion parameter.
 */
package com.brirarix.libs.ads.core.domain.analytics

internal class AndroidSDKVersionService : SDKVersionService {
    override fun get(): String {
        return "6.1.0"
    }
}
