/*
 * Holds the parameter keys used in analytics event payloads. AnalyticsParamsMapper fills the
 * common keys for every event, and event objects add their own keys. AnalyticsLogger then merges
 * both maps under these names. The string value, not the Kotlin name, is what reaches each
 * analytics sender, so renaming a value changes the reported field.
 */
package com.brirarix.libs.ads.core.domain.analytics

object AnalyticsEventsParams {
    const val status = "status"
    const val country = "country"
    const val error = "error"
    const val sdkVersion = "sdkVersion"
    const val idForVendor = "id_for_vendor"
    const val customUserId = "custom_user_id"
    const val auctionId = "auctionId"
    const val auctionRoutineId = "auctionRoutineId"
    const val availableProcessors = "availableProcessors"
    const val availableMemoryInMb = "availableMemoryInMb"
    const val totalMemoryInMb = "totalMemoryInMb"
    const val lowMemoryThresholdInMb = "lowMemoryThresholdInMb"
    const val rotationCount = "rotationCount"
    const val mergePosition = "mergePosition"
    const val cacheId = "cacheId"
    /**
     * The reported key is "type". AnalyticsParamsMapper reads it from event params to pick
     * waterfall tags.
     */
    const val adType = "type"
    const val adsEnabled = "adsEnabled"
    const val segmentId = "segment_id"
    const val segmentTags = "segment_tags"
    const val customSegmentationTags = "customSegmentationTags"
    const val adsTimestamp = "adsTimestamp"
    const val adsConfigSource = "adsConfigSource"
    const val endpoint = "endpoint"
    const val waterfallPosition = "waterfallPosition"
    const val waterfallTags = "waterfallTags"
    const val userType = "userType"
    const val placementId = "provider_placement_id"
    const val duration = "duration"
    const val impressionType = "impressionType"
    const val provider = "provider"
    const val providerType = "providerType"
    const val reason = "reason"
    const val waterfallSize = "waterfallSize"
    const val opportunityId = "opportunityId"
    const val minTimeBetweenOpportunities = "min_time_between_opportunities"
    const val actualTimeBetweenOpportunities = "actual_time_between_opportunities"
    const val failingProviders = "failingProviders"
    const val cachedProviders = "cachedProviders"
    /**
     * The Kotlin name and the reported key differ, so search by the string when matching reports
     * to code.
     */
    const val isFallbackEnabled = "crosspromoFallbackEnabled"
    /**
     * AnalyticsParamsMapper copies any value under this key into the base params under this key
     * and under isFallbackDisplay.
     */
    const val isFallbackWaterfall = "isCrosspromoWaterfall"
    const val lastVisitedPositionInWaterfall = "lastVisitedPositionInWaterfall"
    /**
     * Reported as "placement", not "location".
     */
    const val location = "placement"
    const val extraInfo = "extraInfo"
    const val isRTB = "isRTB"
    const val isFallbackDisplay = "isFallbackDisplay"
    const val trackingId = "trackingId"
    const val connectionType = "connection_type"
    const val providersData = "providersData"
    const val retryAttempt = "retryAttempt"
    const val adapterVersion = "adapterVersion"
    const val cacheRoutineResult = "cacheRoutineResult"
    const val configuredTimeout = "configuredTimeout"
    const val webViewPackageVersion = "webviewPackageVersion"
    const val bannerPreloadRoutineResult = "bannerPreloadRoutineResult"
    /**
     * Reported under the plain key "source".
     */
    const val cacheRoutineSource = "source"
    const val bannerPreloadRoutineStatus = "bannerPreloadRoutineStatus"
    const val privacyRegulations = "privacyRegulations"

    /**
     * Each init-related key is reported exactly as written, so keep it stable.
     */
    const val providerInitMaxParallelization = "providerInitMaxParallelization"
    const val initializationResult = "initializationResult"
    const val inactiveReasons = "inactiveReasons"
}
