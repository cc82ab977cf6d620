/*
 * Sends one receipt to one verifier address as a JSON POST and parses the JSON reply into a
 * ReceiptVerifierResult, with one Gson instance writing the body and reading the answer.
 */
package com.eldatec.libs.billing.google.verifier

import com.google.gson.Gson
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Posts a receipt as JSON to one verifier server and reads its answer. */
internal class ReceiptVerifierServer {
    private val gson = Gson()

    @Throws(IOException::class)
    fun verify(address: String, body: ReceiptVerifierBody): ReceiptVerifierResult? {
        val connection = URL(address).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.bufferedWriter().use { it.write(gson.toJson(body)) }
            // Any status outside 200 to 299 becomes an IOException; for example, 503 gives 503 /
            // 100 = 5 and throws.
            if (connection.responseCode / 100 != 2) throw IOException("Verifier answered " + connection.responseCode)
            // Gson gives null for an empty body.
            return connection.inputStream.bufferedReader().use { gson.fromJson(it, ReceiptVerifierResult::class.java) }
        } finally {
            // Runs whether the request returned or threw, so the connection is released on every
            // path.
            connection.disconnect()
        }
    }

    private companion object {
        /**
         * Applies to connecting and to reading separately, so one request can wait about 15 s for
         * each.
         */
        const val TIMEOUT_MILLIS = 15000
    }
}
