/*
 * Lists the two outcomes of running a waterfall: each holds a string value and maps itself to a
 * notification event type, with filled mapping to ready.
 */
package com.brirarix.libs.ads.core.domain.events

enum class WaterfallExecutionResult(val result: String) {
    filled("filled") {
        override
        fun toNotificationEventType() = NotificationEventType.ready
    },
    notFilled("not_filled") {
        override
        fun toNotificationEventType() = NotificationEventType.notReady
    };

    abstract fun toNotificationEventType(): NotificationEventType
}
