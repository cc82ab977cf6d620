package com.eldatec.libs.secnet

import android.content.Context
import java.net.URL
import java.net.URLConnection

/**
 * Opens connections for the app's own services. No pinning is configured, so it is the platform's
 * connection as it is.
 */
object TFGSecureUrlConnection {
    @JvmStatic
    fun getSecureURLConnection(context: Context, url: String): URLConnection = URL(url).openConnection()
}
