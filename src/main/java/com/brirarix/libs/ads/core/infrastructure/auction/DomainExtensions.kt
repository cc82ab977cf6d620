/*
 * Translates domain values into the strings and integer codes the ad exchange expects, then
 * assembles auction and notification request bodies from them. The small per-type mappers are pure
 * when expressions. toExchangeAuctionBody and toExchangeNotificationBody call them field by field
 * and pass the results positionally into the Exchange body constructors. Both bodies share the
 * same user-data, GDPR, COPPA and user-type encodings, so a change to one mapper alters both
 * payloads.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.Constants
import com.brirarix.libs.ads.core.domain.Orientation
import com.brirarix.libs.ads.core.domain.UserType
import com.brirarix.libs.ads.core.domain.auctions.BidRequestAuction
import com.brirarix.libs.ads.core.domain.auctions.NotificationRequest
import com.brirarix.libs.ads.core.domain.auctions.Platform
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.infrastructure.device.DeviceConnectionType
import com.brirarix.libs.ads.core.infrastructure.device.DeviceType

/**
 * With no else branch, a new AdType constant stops compilation until it gets a wire string here.
 */
fun AdType.toExchangeValue(): String {
    return when (this) {
        AdType.BANNER -> "banner"
        AdType.INTERSTITIAL -> "interstitial"
        AdType.REWARDED_VIDEO -> "rewarded_video"
    }
}

fun Platform.toExchangeValue(): String {
    return when (this) {
        Platform.Android -> "android"
        Platform.Ios -> "ios"
        Platform.Invalid -> "PLATFORM_INVALID"
    }
}

fun DeviceConnectionType.toExchangeValue(): String {
    return when (this) {
        DeviceConnectionType.InvalidDeviceConnectionType -> "CONNECTION_TYPE_INVALID"
        // Unrecognized and 5G connections are both reported as unknown generation, so the exchange
        // sees no distinct 5G value.
        DeviceConnectionType.CellularUnknownGenDeviceConnectionType,
        DeviceConnectionType.UnrecognizedDeviceConnectionType,
        DeviceConnectionType.Cellular5gDeviceConnectionType -> "cellular_unknown_generation"
        DeviceConnectionType.EthernetDeviceConnectionType -> "ethernet"
        DeviceConnectionType.WifiDeviceConnectionType -> "wifi"
        DeviceConnectionType.Cellular2gDeviceConnectionType -> "cellular_2g"
        DeviceConnectionType.Cellular3gDeviceConnectionType -> "cellular_3g"
        DeviceConnectionType.Cellular4gDeviceConnectionType -> "cellular_4g"
    }
}

/**
 * Orientation already carries its wire string, which is returned unchanged.
 */
fun Orientation.toExchangeValue(): String {
    return this.orientation
}

/**
 * The else branch sends every other DeviceType as DEVICE_TYPE_INVALID, so unlisted types compile
 * without a mapping.
 */
fun DeviceType.toExchangeValue(): String {
    return when (this) {
        DeviceType.PhoneDeviceType -> "phone"
        DeviceType.TabletDeviceType -> "tablet"
        DeviceType.MobileTabletDeviceType -> "mobile_tablet"
        else -> "DEVICE_TYPE_INVALID"
    }
}

/**
 * User types become integers: invalid is 0, non-paying is 1 and paying is 2.
 */
fun UserType.toExchangeValue(): Int {
    return when (this) {
        UserType.NON_PAYING_USER_USER_TYPE -> 1
        UserType.PAYING_USER_USER_TYPE -> 2
        UserType.INVALID_USER_TYPE -> 0
    }
}

fun BidRequestAuction.toExchangeAuctionBody(): ExchangeAuctionBody {
    val appId = appConfig.applicationId
    val pubId = appConfig.publisherId
    val providerId = appConfig.sdkProvider
    val version = appConfig.sdkVersion
    // Platform is always sent as android here, independent of deviceInfo.os, which is mapped
    // separately into the device body.
    val platform = Platform.Android.toExchangeValue()
    val adType = adType.toExchangeValue()
    val orientation = deviceInfo.orientation.toExchangeValue()
    // Each provider entry is converted with toProviderData, keeping the list order.
    val providerData = providersData.map { it.toProviderData() }
    val device = ExchangeDeviceBody(
        deviceInfo.userAgent,
        ExchangeGeoLocationBody(
            deviceInfo.geoLocationInfo.latitude,
            deviceInfo.geoLocationInfo.longitude,
            deviceInfo.geoLocationInfo.country,
            deviceInfo.geoLocationInfo.region,
            deviceInfo.geoLocationInfo.city
        ),
        deviceInfo.ipv4,
        deviceInfo.deviceType.toExchangeValue(),
        deviceInfo.make,
        deviceInfo.model,
        deviceInfo.os.toExchangeValue(),
        deviceInfo.osVersion,
        deviceInfo.hardwareVersion,
        deviceInfo.screenWidthPixels,
        deviceInfo.screenHeightPixels,
        deviceInfo.language,
        deviceInfo.carrier,
        deviceInfo.deviceConnectionType.toExchangeValue(),
        deviceInfo.idForAdvertiser,
        deviceInfo.isJailBroken,
        deviceInfo.availableProcessors,
        deviceInfo.availableMemoryInMb,
        deviceInfo.totalMemoryInMb,
        deviceInfo.lowMemoryThresholdInMb,
        deviceInfo.webviewPackageVersion
    )
    // This local is not yet in scope inside its own initializer, so userData here still reads the
    // request's user data.
    val userData = ExchangeUserDataBody(
        userData.sessionId,
        userData.fiu,
        userData.customUserId,
        userData.gdprConsentStatus.toGdprExchangeValue(),
        userData.coppaStatus.toCoppaExchangeValue()
    )
    val testModeActive = testModeActive
    // The local userData now shadows the property, hence the explicit this to reach the request's
    // userType.
    val extraInfo = ExchangeExtraInfo(
        this.userData.userType.toExchangeValue()
    )
    val segmentId = segmentId
    val failingProviders = failingProviders
    val customSegmentationTags = customSegmentationTags
    // Arguments are positional, so their order must match ExchangeAuctionBody's constructor;
    // publisher id comes before application id.
    return ExchangeAuctionBody(
        pubId,
        appId,
        providerId,
        version,
        platform,
        providerData,
        adType,
        orientation,
        device,
        userData,
        testModeActive,
        extraInfo,
        segmentId,
        failingProviders,
        customSegmentationTags
    )
}

/**
 * Consent states map one-to-one onto the exchange integer constants kept in Constants.
 */
fun GDPRConsent.toGdprExchangeValue(): Int {
    return when (this) {
        GDPRConsent.UNKNOWN -> Constants.EXCHANGE_GDPR_UNKNOWN_VALUE
        GDPRConsent.NOT_GRANTED -> Constants.EXCHANGE_GDPR_NOT_GRANTED_VALUE
        GDPRConsent.GRANTED -> Constants.EXCHANGE_GDPR_GRANTED_VALUE
        GDPRConsent.NOT_APPLICABLE -> Constants.EXCHANGE_GDPR_NOT_APPLICABLE_VALUE
    }
}

/**
 * COPPA is sent as a string label rather than a number, unlike GDPR consent.
 */
fun CoppaStatus.toCoppaExchangeValue(): String {
    return when (this) {
        CoppaStatus.UNKNOWN -> "COPPA_UNKNOWN"
        CoppaStatus.CHILD_TREATMENT_TRUE -> "COPPA_CHILD_TREATMENT_TRUE"
        CoppaStatus.CHILD_TREATMENT_FALSE -> "COPPA_CHILD_TREATMENT_FALSE"
        CoppaStatus.NOT_APPLICABLE -> "COPPA_NOT_APPLICABLE"
    }
}

/**
 * Unlike the auction body, platform comes from the request itself, and the user data and extra
 * info are rebuilt from its flat fields with the same encoders.
 */
fun NotificationRequest.toExchangeNotificationBody(): ExchangeNotificationBody {
    return ExchangeNotificationBody(
        publisherId,
        applicationId,
        sdkProvider,
        sdkVersion,
        platform.toExchangeValue(),
        providerId,
        mediaType.toExchangeValue(),
        ExchangeUserDataBody(
            sessionId,
            fiu,
            customUserId,
            gdprConsentStatus.toGdprExchangeValue(),
            coppaStatus.toCoppaExchangeValue()
        ),
        impressionId,
        clientTimestamp,
        ExchangeExtraInfo(userType.toExchangeValue()),
        impressionPayload,
        segment,
        customSegmentationTags
    )
}
