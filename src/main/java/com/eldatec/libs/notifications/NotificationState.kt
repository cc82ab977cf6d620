package com.eldatec.libs.notifications

/**
 * What the library keeps between runs: events waiting to be sent, the last permission status
 * reported, and the alarms scheduled (so clear() can cancel them).
 */
internal class NotificationState(var lastToggleStatus: Boolean?) {
    val pendingEvents: MutableList<NotificationEvent> = ArrayList()
    val scheduledAlarms: MutableSet<String> = LinkedHashSet()

    fun clearPendingEvents() = pendingEvents.clear()
}
