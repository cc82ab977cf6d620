/*
 * Builds a DeviceInfo snapshot of the device, app, locale, network and advertising identifier, and
 * delivers it through an RxJava Single. When the lateinit deviceInfo field is unset, get first
 * resolves the advertising id on the io scheduler, then builds every field in one fromCallable.
 * Otherwise it copies the stored value and re-reads only the fields that can change at runtime.
 * Location, reachability and memory come from the injected services, and the rest from Android
 * platform APIs. Package and network lookups catch their own failures and return a default (-1, an
 * empty string or a sentinel) instead of failing the Single.
 */
package com.brirarix.libs.ads.core.infrastructure.device

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager

import com.brirarix.libs.ads.core.domain.Orientation
import com.brirarix.libs.ads.core.domain.auctions.Platform
import com.brirarix.libs.ads.core.infrastructure.device.memory.DeviceMemoryService
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale
import java.util.concurrent.TimeUnit

class AndroidDeviceInfoService(
    private val context: Context,
    private val locationService: LocationService,
    private val reachabilityService: ReachabilityService,
    private val deviceMemoryService: DeviceMemoryService,
    private val idForAdvertisingService: IdForAdvertisingService
) : DeviceInfoService {

    /**
     * Flags value 0 passed to getPackageInfo, so only the basic package data is requested.
     */
    private val NO_FLAGS = 0

    private val log = Logger(this, LoggingPackage.DEVICE_INFO_SERVICE)

    /**
     * get checks isInitialized on this field to choose between a full build and a refresh of the
     * volatile fields.
     */
    private lateinit var deviceInfo: DeviceInfo

    @Suppress("MagicNumber")
    override fun get(): Single<DeviceInfo> = when {
        // The id lookup is bounded to 3 seconds. A timeout emits an empty string, and any error is
        // logged and then also becomes an empty string, so the DeviceInfo is still built. A null
        // from the id service becomes "----" in getIdForAdvertiser, so "" means a timeout or
        // error.
        !::deviceInfo.isInitialized -> getIdForAdvertiser()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .timeout(3, TimeUnit.SECONDS, Single.fromCallable { "" })
            .doOnError {
                log.error(
                    "error fetching idfa",
                    mapOf("type" to LogType.DEVICE_ERROR),
                    it
                )
            }
            .onErrorResumeNext { Single.fromCallable { "" } }
            .flatMap { idfa ->
                log.debug(
                    "idfa",
                    mapOf("type" to LogType.DEVICE_INFO_SERVICE, "idfa" to idfa)
                )
                // A second fromCallable runs the blocking reads below on the io thread set by
                // observeOn, after the id is known.
                Single.fromCallable {
                    DeviceInfo(
                        userAgent = getUserAgent(),
                        ipv4 = getIpv4(),
                        deviceType = getDeviceType(),
                        manufacturer = getMaker(),
                        model = getModel(),
                        os = getOs(),
                        osVersion = getOsVersion(),
                        hwVersion = getHardwareVersion(),
                        screenWidth = getScreenWidth(),
                        screenHeight = getScreenHeight(),
                        orientation = getOrientation(),
                        language = getLanguage(),
                        carrier = getCarrier(),
                        connectionType = reachabilityService.getConnectionType(),
                        idfa = idfa,
                        geolocation = locationService.getGeolocation(),
                        sdkVersion = getSdkVersion(),
                        bundleId = getBundleId(),
                        bundleVersion = getAppVersion(),
                        bundleVersionCode = getBuildNumber(),
                        timeZone = locationService.getTimeZone(),
                        isRooted = isRooted(),
                        availableProcessors = getAvailableProcessors(),
                        memory = deviceMemoryService.get(),
                        webViewVersion = getWebViewPackageVersion()
                    )
                }
            }
        else -> Single.fromCallable {
            // Only user agent, IP, orientation, screen size, connection type and memory are
            // re-read. The advertising id, geolocation, language, carrier, time zone and app data
            // keep the stored values.
            deviceInfo.copy(
                userAgent = getUserAgent(),
                ipv4 = getIpv4(),
                orientation = getOrientation(),
                screenWidth = getScreenWidth(),
                screenHeight = getScreenHeight(),
                connectionType = reachabilityService.getConnectionType(),
                memory = deviceMemoryService.get()
            )
        }
    }

    private fun isRooted() = RootUtil.isDeviceRooted()

    /**
     * Returns -1 when the package lookup throws, which is never a real version code.
     */
    private fun getBuildNumber(): Int = try {
        context.getPackageInfo(NO_FLAGS).versionCode
    } catch (t: Throwable) {
        log.error(
            "error fetching app's build number",
            mapOf("type" to LogType.DEVICE_INFO_SERVICE),
            t
        )
        -1
    }

    /**
     * Falls back to an empty string if the lookup throws.
     */
    private fun getAppVersion(): String = try {
        context.getPackageInfo(NO_FLAGS).versionName
    } catch (t: Throwable) {
        log.error(
            "error fetching app's version",
            mapOf("type" to LogType.DEVICE_INFO_SERVICE),
            t
        )
        ""
    }

    private fun getBundleId() = try {
        context.packageName
    } catch (t: Throwable) {
        log.error(
            "error fetching app's bundle id",
            mapOf("type" to LogType.DEVICE_INFO_SERVICE),
            t
        )
        ""
    }

    /**
     * Walks every interface and its addresses in enumeration order and returns the first address
     * that is both non-loopback and IPv4, so loopback and IPv6 entries are skipped. Returns an
     * empty string when none matches or the enumeration throws.
     */
    private fun getIpv4(): String {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val addresses = interfaces.nextElement().inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress) {
                        if (address is Inet4Address) {
                            return address.hostAddress
                        }
                    }
                }
            }
        } catch (t: Exception) {
            log.error(
                "error fetching ipv4 from device",
                mapOf("type" to LogType.DEVICE_INFO_SERVICE),
                t
            )
        }

        return ""
    }

    /**
     * Wrapping the lookup in fromCallable defers it until get subscribes, so it runs on the io
     * scheduler.
     */
    private fun getIdForAdvertiser(): Single<String> {
        return Single.fromCallable {
            // Placeholder when no advertising id is available
            idForAdvertisingService.getIdfa() ?: "----"
        }
    }

    private fun getUserAgent(): String {
        // Reads the JVM http.agent system property, or an empty string when it is unset.
        return System.getProperty("http.agent") ?: ""
    }

    /**
     * Two different sentinels separate a device without this WebView package from a lookup that
     * failed for another reason.
     */
    private fun getWebViewPackageVersion(): String {
        val pm = context.packageManager
        return try {
            val packageInfo = pm.getPackageInfo("com.google.android.webview", NO_FLAGS)
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            "NO_WEBVIEW_PACKAGE_INSTALLED"
        } catch (t: Throwable) {
            log.error(
                "error fetching webview package info",
                mapOf("type" to LogType.DEVICE_INFO_SERVICE),
                t
            )
            "CANNOT_OBTAIN_WEBVIEW_PACKAGE"
        }
    }

    private fun getOs(): Platform {
        return Platform.Android
    }

    private fun getOsVersion(): String {
        return Build.VERSION.RELEASE ?: ""
    }

    private fun getMaker(): String {
        return Build.MANUFACTURER ?: ""
    }

    private fun getHardwareVersion(): String {
        return Build.HARDWARE ?: ""
    }

    private fun getModel(): String {
        return Build.MODEL ?: ""
    }

    /**
     * Reads the system-wide display metrics in pixels and widens the value to Long.
     */
    private fun getScreenWidth(): Long {
        return Resources.getSystem().displayMetrics.widthPixels.toLong()
    }

    private fun getScreenHeight(): Long {
        return Resources.getSystem().displayMetrics.heightPixels.toLong()
    }

    private fun getOrientation(): Orientation {
        // Any other value, such as an undefined orientation, maps to Invalid.
        return when (Resources.getSystem().configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> Orientation.Landscape
            Configuration.ORIENTATION_PORTRAIT -> Orientation.Portrait
            else -> Orientation.Invalid
        }
    }

    private fun getDeviceType(): DeviceType {
        @Suppress("MagicNumber")
        val screenSize = Resources.getSystem().configuration.screenLayout and
            Configuration.SCREENLAYOUT_SIZE_MASK
        // Large and bigger screens count as tablets
        return if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            DeviceType.TabletDeviceType
        } else {
            DeviceType.PhoneDeviceType
        }
    }

    /**
     * Keeps the default locale's language only if it is exactly two letters. A three-letter code
     * such as "fil", or an empty one, falls back to "en" with a warning.
     */
    private fun getLanguage(): String {
        val languageCode = Locale.getDefault().language
        return if (isValidLanguage(languageCode).not()) {
            log.warning(
                "error fetching language code from device",
                mapOf("type" to LogType.DEVICE_INFO_SERVICE, "languageCode" to languageCode)
            )
            "en"
        } else {
            // Lowercasing with Locale.US keeps the result independent of the device locale's
            // casing rules.
            languageCode.toLowerCase(Locale.US)
        }
    }

    private fun isValidLanguage(languageCode: String): Boolean {
        return when {
            languageCode.length != 2 -> false
            // isLetter accepts any Unicode letter, not only ASCII ones.
            languageCode[0].isLetter().not() -> false
            languageCode[1].isLetter().not() -> false
            else -> true
        }
    }

    private fun getCarrier(): String {
        val telephonyManager = context
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.networkOperatorName
    }

    /**
     * Counts the processors available to the JVM at call time.
     */
    private fun getAvailableProcessors() =
        Runtime.getRuntime().availableProcessors()

    /**
     * Hard-coded value reported as sdkVersion in every full DeviceInfo built here.
     */
    private fun getSdkVersion(): String = "6.1.0"

    /**
     * Looks up this app's own package; both the version name and the version code are read through
     * it.
     */
    private fun Context.getPackageInfo(flags: Int) =
        packageManager.getPackageInfo(packageName, flags)
}
