/*
 * Builds the analytics events for notification display, open, dismissal and permission-status
 * changes. Each event pairs a string name and string params with an optional protobuf catalog
 * message. The three notification factories build the protobuf from the NotificationInfo, copy any
 * analytics data into params, then write the fixed Id, Message, When and Remote keys.
 */
package com.eldatec.libs.notifications

import com.google.protobuf.Message
import com.topfreegames.eventscatalog.catalog.libs.notifications.NotificationAccepted
import com.topfreegames.eventscatalog.catalog.libs.notifications.NotificationDismissed
import com.topfreegames.eventscatalog.catalog.libs.notifications.NotificationPermissionStatus
import com.topfreegames.eventscatalog.catalog.libs.notifications.NotificationReceived
import com.topfreegames.eventscatalog.catalog.libs.notifications.NotificationSource
import com.topfreegames.eventscatalog.catalog.libs.notifications.PermissionStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * catalogedEvent is nullable, so a caller may send only name and params, but every factory here
 * supplies one.
 */
internal class NotificationEvent(val name: String, val catalogedEvent: Message?) {
    val params: MutableMap<String, String> = mutableMapOf()

    override fun toString(): String {
        return "NotificationEvent[name='$name, params=$params]"
    }

    companion object {
        /**
         * Analytics data is copied before the fixed params, so a key such as Id or When in that
         * data is overwritten by the value set afterwards.
         */
        fun forDisplayEvent(info: NotificationInfo): NotificationEvent {
            val eventToFire = NotificationEvent("NotificationReceived", getCatalogedDisplayEvent(info))

            addAnalyticsDataToEvent(eventToFire, info)
            addEventParams(eventToFire, info)

            return eventToFire
        }

        /**
         * Null code, title, text or campaign id become empty strings. The time is wall-clock
         * milliseconds divided by 1000 with truncation, e.g. 1700000000999 ms gives 1700000000.
         */
        private fun getCatalogedDisplayEvent(info: NotificationInfo): NotificationReceived {
            return NotificationReceived.newBuilder()
                .setId(info.code ?: "")
                .setTitle(info.title ?: "")
                .setBody(info.text ?: "")
                .setSource(getNotificationSource(info.isRemote))
                .setReceiveTimeSecondsSinceEpoch(Date().time / 1000)
                .setCampaignId(info.campaignId ?: "")
                .build()
        }

        /**
         * Follows the same sequence as forDisplayEvent and differs only in the name and in the
         * protobuf type with its accept timestamp.
         */
        fun forOpenEvent(info: NotificationInfo): NotificationEvent {
            val eventToFire = NotificationEvent("NotificationAccepted", getCatalogedOpenEvent(info))

            addAnalyticsDataToEvent(eventToFire, info)
            addEventParams(eventToFire, info)

            return eventToFire
        }

        private fun getCatalogedOpenEvent(info: NotificationInfo): NotificationAccepted {
            return NotificationAccepted.newBuilder()
                .setId(info.code ?: "")
                .setTitle(info.title ?: "")
                .setBody(info.text ?: "")
                .setSource(getNotificationSource(info.isRemote))
                .setAcceptTimeSecondsSinceEpoch(Date().time / 1000)
                .setCampaignId(info.campaignId ?: "")
                .build()
        }

        fun forDismissEvent(info: NotificationInfo): NotificationEvent {
            val eventToFire = NotificationEvent("NotificationDismissed", getCatalogedDismissEvent(info))

            addAnalyticsDataToEvent(eventToFire, info)
            addEventParams(eventToFire, info)

            return eventToFire
        }

        private fun getCatalogedDismissEvent(info: NotificationInfo): NotificationDismissed {
            return NotificationDismissed.newBuilder()
                .setId(info.code ?: "")
                .setTitle(info.title ?: "")
                .setBody(info.text ?: "")
                .setSource(getNotificationSource(info.isRemote))
                .setDismissedTimeSecondsSinceEpoch(Date().time / 1000)
                .setCampaignId(info.campaignId ?: "")
                .build()
        }

        /**
         * isRemote true maps to the push source and false to the local one; the same flag is also
         * written as the Remote param text.
         */
        private fun getNotificationSource(isRemote: Boolean): NotificationSource {
            return if (isRemote) NotificationSource.PUSH_NOTIFICATION else NotificationSource.LOCAL_NOTIFICATION
        }

        /**
         * No NotificationInfo is involved, so params stays empty; the boolean picks both the event
         * name and the GRANTED or NOT_GRANTED status.
         */
        fun forPermissionStatusEvent(isEnabled: Boolean): NotificationEvent {
            val name = if (isEnabled) {
                "NotificationPermissionYes"
            } else {
                "NotificationPermissionNo"
            }

            return NotificationEvent(name, getCatalogedPermissionStatusEvent(isEnabled))
        }

        private fun getCatalogedPermissionStatusEvent(isEnabled: Boolean): NotificationPermissionStatus {
            val permissionStatus = if (isEnabled) PermissionStatus.GRANTED else PermissionStatus.NOT_GRANTED

            return NotificationPermissionStatus.newBuilder()
                .setStatus(permissionStatus)
                .build()
        }

        /**
         * When is read separately from the protobuf's seconds timestamp, so the two can differ
         * slightly; Remote holds "true" or "false".
         */
        private fun addEventParams(event: NotificationEvent, info: NotificationInfo) {
            event.params["Id"] = info.code ?: ""
            event.params["Message"] = info.title + " - " + info.text
            event.params["When"] = getWhen()
            event.params["Remote"] = info.isRemote.toString()
        }

        /**
         * Does nothing when the info reports no analytics data; otherwise every entry is merged
         * into params.
         */
        private fun addAnalyticsDataToEvent(event: NotificationEvent, info: NotificationInfo) {
            if (info.hasAnalyticsData()) {
                event.params.putAll(info.analyticsData)
            }
        }

        /**
         * A new formatter is built on each call, so no SimpleDateFormat instance is shared between
         * callers; GMT makes the text independent of the device time zone.
         */
        private fun getWhen(): String {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
            return simpleDateFormat.format(Date())
        }
    }
}
