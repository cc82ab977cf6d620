/*
 * An update goes from onStart to update on the background thread, then to fetch, which types each
 * value through convert or naturalValue, then back to update, which merges the values and reports
 * on the main thread. updating and updateNumber change only under the instance lock; together they
 * allow one update per onStart and let onStop void an update that is already running.
 */
package com.eldatec.libs.remoteconfig

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.eldatec.libs.analytics.AnalyticsManager
import com.eldatec.libs.core.Logger
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Key/value settings: the defaults the app defines, overlaid by the values its server sends.
 * The server URL is the system property "eldatec.remoteconfig.url", else the manifest meta-data
 * "com.eldatec.libs.remoteconfig.URL". onStart fetches GET {url}/remoteconfig?app={package} (a
 * JSON object) off the main thread, unless the last successful update is younger than the update
 * interval. Each value takes the type of its key's default; keys without a default keep their
 * JSON type. Listeners are called on the main thread; each update's end is also sent to the
 * analytics manager as an event.
 */
class RemoteConfig private constructor(
    private val context: Context,
    private val debug: Boolean,
    private val analyticsManager: AnalyticsManager?,
    private val updateIntervalMillis: Long,
    listener: UpdateListener?,
) {
    private val defaults = ConcurrentHashMap<String, Any>()
    /**
     * ConcurrentHashMap accepts no null value, which is why fetch skips JSON nulls before anything
     * is put here.
     */
    private val remoteValues = ConcurrentHashMap<String, Any>()
    private val listeners = CopyOnWriteArrayList<UpdateListener>(listOfNotNull(listener))
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single thread runs updates in start order, so an update begun after onStop waits until the
     * voided one ends.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "RemoteConfig").apply { isDaemon = true } }
    private val gson = Gson()
    /**
     * elapsedRealtime of the last successful update; 0 skips the interval check until an update
     * succeeds.
     */
    private var lastUpdate = 0L
    private var updating = false
    /** Counts the updates started and stopped: an update whose number is no longer current is dropped. */
    private var updateNumber = 0

    fun defineDefaultValue(key: String, value: Any) {
        defaults[key] = value
    }

    /** The server's value for the key, else its default, else null. */
    fun getData(key: String): Any? = remoteValues[key] ?: defaults[key]

    @Synchronized
    fun onStart() {
        if (updating) return
        // With the default interval of 300000 ms, a success at 1000000 ms and onStart at 1200000
        // ms give 200000 < 300000, so listeners hear onUpdateUnnecessary and nothing is fetched.
        if (lastUpdate != 0L && SystemClock.elapsedRealtime() - lastUpdate < updateIntervalMillis) {
            post { it.onUpdateUnnecessary() }
            return
        }
        updating = true
        val number = ++updateNumber
        post { it.onUpdateStarted() }
        executor.execute { update(number) }
    }

    /** Stops the update that onStart started: its values are dropped and no listener hears its end. */
    @Synchronized
    fun onStop() {
        updateNumber++
        updating = false
    }

    internal fun addUpdateListener(listener: UpdateListener) {
        listeners.add(listener)
    }

    private fun update(number: Int) {
        val values = try {
            fetch()
        } catch (e: Exception) {
            Logger.warn(this, e)
            null
        }
        synchronized(this) {
            // A mismatch means onStop came after this update started. Returning here skips the
            // values, the analytics event and every listener call, and leaves updating as onStop
            // set it.
            if (number != updateNumber) return
            updating = false
            if (values != null) {
                // Merged, not replaced: keys absent from this response keep their earlier server
                // values.
                remoteValues.putAll(values)
                lastUpdate = SystemClock.elapsedRealtime()
            }
        }
        val event = if (values != null) "RemoteConfigUpdateFinished" else "RemoteConfigUpdateFailed"
        mainHandler.post { analyticsManager?.sendEvent(event) }
        if (values != null) post { it.onUpdateFinished() } else post { it.onUpdateFailed() }
    }

    private fun fetch(): Map<String, Any> {
        val baseUrl = serverUrl() ?: throw IllegalStateException("No remote config server is set")
        // Trailing slashes are trimmed so the path joins with one slash, and the package name is
        // URL-encoded as the app parameter.
        val url = baseUrl.trimEnd('/') + "/remoteconfig?app=" + URLEncoder.encode(context.packageName, "UTF-8")
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IllegalStateException("Remote config server answered " + connection.responseCode)
            }
            val json = connection.inputStream.bufferedReader().use { JsonParser.parseReader(it) }.asJsonObject
            if (debug) Logger.log(this, "Remote config: %s", json)
            val values = HashMap<String, Any>()
            for ((key, element) in json.entrySet()) {
                if (element.isJsonNull) continue
                try {
                    // A value that cannot take its default's type throws and is skipped, so that
                    // key keeps what it had while the other keys still apply.
                    values[key] = convert(element, defaults[key])
                } catch (e: RuntimeException) {
                    Logger.log(this, "Value of %s does not fit its default, the default stays: %s", key, e)
                }
            }
            return values
        } finally {
            connection.disconnect()
        }
    }

    /**
     * For example, with default 3 (an Int), the JSON string "7" gives 7 through asInt and "abc"
     * throws. A String default keeps an object or array as its JSON text, and any other default
     * type is parsed by Gson into its class.
     */
    private fun convert(element: JsonElement, default: Any?): Any = when (default) {
        is Boolean -> element.asBoolean
        is Int -> element.asInt
        is Long -> element.asLong
        is Float -> element.asFloat
        is Double -> element.asDouble
        is String -> if (element.isJsonPrimitive) element.asString else element.toString()
        null -> naturalValue(element)
        else -> gson.fromJson(element, default.javaClass)
    }

    /**
     * A number becomes an Int when whole and in Int range, a Long when whole beyond that range,
     * and a Double otherwise. So 42 gives Int 42, 3000000000 gives a Long, 1e3 (scale -3) gives
     * Int 1000, and 1.0 (scale 1) gives Double 1.0.
     */
    private fun naturalValue(element: JsonElement): Any {
        if (!element.isJsonPrimitive) return gson.fromJson(element, Any::class.java)
        val primitive = element.asJsonPrimitive
        return when {
            primitive.isBoolean -> primitive.asBoolean
            primitive.isString -> primitive.asString
            else -> primitive.asBigDecimal.let { n ->
                if (n.scale() <= 0) {
                    val l = n.toLong()
                    if (l in Int.MIN_VALUE..Int.MAX_VALUE) l.toInt() else l
                } else n.toDouble()
            }
        }
    }

    /**
     * The system property wins over the manifest; an app that is not found, or absent meta-data,
     * gives null, and fetch then fails.
     */
    private fun serverUrl(): String? = System.getProperty(URL_PROPERTY) ?: try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(URL_META_DATA)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    private fun post(call: (UpdateListener) -> Unit) {
        // Every listener gets the call in list order on the main thread, and the copy-on-write
        // list lets listeners be added meanwhile.
        mainHandler.post { listeners.forEach(call) }
    }

    class Builder internal constructor(private val context: Context) {
        private var debug = false
        private var analyticsManager: AnalyticsManager? = null
        private var updateInterval = DEFAULT_UPDATE_INTERVAL
        private var listener: UpdateListener? = null

        fun withDebug(debug: Boolean) = apply { this.debug = debug }

        fun withAnalyticsManager(analyticsManager: AnalyticsManager?) = apply { this.analyticsManager = analyticsManager }

        fun withUpdateInterval(millis: Long) = apply { updateInterval = millis }

        fun withUpdateListener(listener: UpdateListener?) = apply { this.listener = listener }

        fun build() = RemoteConfig(context.applicationContext, debug, analyticsManager, updateInterval, listener)
    }

    companion object {
        const val URL_PROPERTY = "eldatec.remoteconfig.url"
        const val URL_META_DATA = "com.eldatec.libs.remoteconfig.URL"
        /**
         * Five minutes, 300000 ms.
         */
        private const val DEFAULT_UPDATE_INTERVAL = 5 * 60 * 1000L
        private const val TIMEOUT_MILLIS = 10000

        @JvmStatic
        fun init(context: Context) = Builder(context)
    }
}
