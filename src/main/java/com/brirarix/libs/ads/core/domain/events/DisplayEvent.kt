/*
 * Carries one ad display event and turns it into two outbound forms: an analytics event and a
 * notification event. toAnalytics builds a map of fixed keys from the required fields, adds the
 * nullable fields only when they are set, and tags the map with a tracking type derived from type.
 * toNotificationEvent maps type onto a notification type and keeps only adType and location. The
 * two conversions read the same immutable properties, share no other state and can be called in
 * any order.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.ImpressionType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.banner.RefreshBannerStatus
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.providers.AdShowEventName

data class DisplayEvent(
    val type: AdShowEventName,
    val adType: AdType,
    val waterfallType: WaterfallType,
    val opportunityId: String,
    val trackingId: String?,
    val provider: String,
    val placementId: String,
    val waterfallPosition: Int,
    val waterfallSize: Int,
    val providerType: ProviderType,
    val location: String,
    val cacheId: String,
    val impressionType: ImpressionType,
    val duration: Long?,
    val auctionId: String?,
    val failureReason: String?,
    val refreshBannerStatus: RefreshBannerStatus?,
    val auctionRoutineId: String?,
    val segment: Segment
) : Trackeable,
    Notificable {

    override fun toAnalytics(): AnalyticsEvent {

        // These keys are present in every event; a null trackingId is sent as an empty string
        // rather than being left out.
        val dataMap: MutableMap<String, Any> = mutableMapOf(
            "type" to adType.toString(),
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
            "trackingId" to (trackingId ?: ""),
            "provider" to provider,
            "provider_placement_id" to placementId,
            "waterfallPosition" to waterfallPosition,
            "waterfallSize" to waterfallSize,
            "isRTB" to providerType.toTrackingValue(),
            "opportunityId" to opportunityId,
            "placement" to location,
            "cacheId" to cacheId,
            "impressionType" to impressionType.toTrackingValue(),
            "segment_id" to segment.id,
            "segment_tags" to segment.tagAsJson
        )

        // Each nullable field below is added only when non-null, so a missing value means an
        // absent key, never a null entry.
        if (duration != null) {
            dataMap["duration"] = duration
        }

        if (auctionId != null) {
            dataMap["auctionId"] = auctionId
        }

        if (failureReason != null) {
            dataMap["reason"] = failureReason
        }

        if (refreshBannerStatus != null) {
            // The status is sent as its toString text under a key named differently from the
            // property.
            dataMap["bannerPreloadRoutineStatus"] = refreshBannerStatus.toString()
        }

        if (auctionRoutineId != null) {
            dataMap["auctionRoutineId"] = auctionRoutineId
        }

        return AnalyticsEvent(type.toTrackingEventType(), dataMap)
    }

    override fun toNotificationEvent(): NotificationEvent {
        // Both ViewError and ViewRequest collapse to notValidType. This when has no else branch,
        // so a new AdShowEventName value needs its own branch here.
        val type = when (type) {
            AdShowEventName.ViewStarted -> NotificationEventType.viewStart
            AdShowEventName.ViewError -> NotificationEventType.notValidType
            AdShowEventName.ViewClicked -> NotificationEventType.viewClick
            AdShowEventName.VideoRewarded -> NotificationEventType.videoRewarded
            AdShowEventName.VideoNotRewarded -> NotificationEventType.videoNotRewarded
            AdShowEventName.ViewClosed -> NotificationEventType.viewClose
            AdShowEventName.ViewRequest -> NotificationEventType.notValidType
            AdShowEventName.ViewCompleted -> NotificationEventType.viewCompleted
        }

        // The notification keeps only adType and location; tracking and waterfall details go only
        // to analytics.
        return NotificationEvent(
            type,
            NotificationEventParams(
                adType,
                location
            )
        )
    }
}
