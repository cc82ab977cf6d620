/*
 * Sends queued notification events and permission changes to the analytics manager, then persists
 * the updated NotificationState. The two state-changing methods are synchronized on the sender, so
 * on one instance a flush and a toggle check never interleave.
 */
package com.eldatec.libs.notifications

import android.content.Context
import com.eldatec.libs.analytics.AnalyticsInfoRetriever
import com.eldatec.libs.analytics.AnalyticsManager
import com.eldatec.libs.core.Logger
import com.topfreegames.eventscatalog.catalog.libs.notifications.NotificationTokenFailed
import com.topfreegames.eventscatalog.catalog.libs.notifications.NotificationTokenSent

internal class NotificationEventSender(
    private val analyticsManager: AnalyticsManager,
    private val context: Context,
    private val debug: Boolean,
) {

    /**
     * Each event gets LastSessionTime when it is flushed, not when it is queued. The queue is
     * cleared and saved only after the loop, so an exception partway through leaves every event
     * queued. An empty queue returns without saving.
     */
    @Synchronized
    fun processPendingEvents(state: NotificationState) {
        if (state.pendingEvents.isEmpty()) {
            return
        }

        if (debug) Logger.log(this, "Flushing pending notification events")
        for (event in state.pendingEvents) {
            event.params["LastSessionTime"] = AnalyticsInfoRetriever.getLastAccessDate(context)

            analyticsManager.sendEvent(event.name, event.params)
            event.catalogedEvent?.let { analyticsManager.sendProtobufEvent(it) }
        }

        state.clearPendingEvents()
        NotificationStatePersistence.save(context, state)
    }

    /**
     * An event fires only when the current permission differs from the stored value, but the value
     * is stored and saved on every call.
     */
    @Synchronized
    fun publishToggleStatus(state: NotificationState) {
        val newStatus = areNotificationsEnabled(context)

        if (state.lastToggleStatus != newStatus) {
            val event = NotificationEvent.forPermissionStatusEvent(newStatus)
            analyticsManager.sendEvent(event.name)
            event.catalogedEvent?.let { analyticsManager.sendProtobufEvent(it) }
        }

        state.lastToggleStatus = newStatus
        NotificationStatePersistence.save(context, state)
    }

    /**
     * This method is not synchronized and reads no state; the token outcome is sent only as an
     * empty protobuf message.
     */
    fun sendTokenEvent(isSuccessful: Boolean) {
        analyticsManager.sendProtobufEvent(
            if (isSuccessful)
                NotificationTokenSent.newBuilder().build()
            else
                NotificationTokenFailed.newBuilder().build()
        )
    }
}
