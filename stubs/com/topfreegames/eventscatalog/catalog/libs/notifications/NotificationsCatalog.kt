// Stand-in for the generated protobuf classes of the notifications event catalog
// (com.topfreegames.eventscatalog), which no registry serves: the messages the notifications
// library sends, as real protobuf messages (DynamicMessage over a descriptor declared here) with
// the builder setters it calls.
package com.topfreegames.eventscatalog.catalog.libs.notifications

import com.google.protobuf.DescriptorProtos
import com.google.protobuf.Descriptors
import com.google.protobuf.DynamicMessage
import com.google.protobuf.Message
import com.google.protobuf.TextFormat

private fun field(name: String, number: Int, type: String, typeName: String = "") =
    "field { name: \"$name\" number: $number label: LABEL_OPTIONAL type: $type" +
        (if (typeName.isEmpty()) "" else " type_name: \".catalog.libs.notifications.$typeName\"") + " }"

private fun notificationMessage(name: String, timeField: String) = "message_type { name: \"$name\" " +
    field("id", 1, "TYPE_STRING") + field("title", 2, "TYPE_STRING") + field("body", 3, "TYPE_STRING") +
    field("source", 4, "TYPE_ENUM", "NotificationSource") + field(timeField, 5, "TYPE_INT64") +
    field("campaign_id", 6, "TYPE_STRING") + " }"

private val FILE: Descriptors.FileDescriptor = Descriptors.FileDescriptor.buildFrom(
    TextFormat.parse(
        "name: \"catalog/libs/notifications.proto\" package: \"catalog.libs.notifications\" syntax: \"proto3\" " +
            "enum_type { name: \"NotificationSource\" value { name: \"LOCAL_NOTIFICATION\" number: 0 } value { name: \"PUSH_NOTIFICATION\" number: 1 } } " +
            "enum_type { name: \"PermissionStatus\" value { name: \"NOT_GRANTED\" number: 0 } value { name: \"GRANTED\" number: 1 } } " +
            notificationMessage("NotificationReceived", "receive_time_seconds_since_epoch") +
            notificationMessage("NotificationAccepted", "accept_time_seconds_since_epoch") +
            notificationMessage("NotificationDismissed", "dismissed_time_seconds_since_epoch") +
            "message_type { name: \"NotificationPermissionStatus\" " + field("status", 1, "TYPE_ENUM", "PermissionStatus") + " } " +
            "message_type { name: \"NotificationTokenSent\" } message_type { name: \"NotificationTokenFailed\" }",
        DescriptorProtos.FileDescriptorProto::class.java,
    ),
    arrayOf(),
)

/**
 * These are plain Kotlin enums, so unlike generated proto3 enums they have no UNRECOGNIZED value
 * and no getNumber(). put() maps them to the descriptor's enum values by name.
 */
enum class NotificationSource { LOCAL_NOTIFICATION, PUSH_NOTIFICATION }

enum class PermissionStatus { NOT_GRANTED, GRANTED }

/**
 * Kotlin delegation does not forward equals or hashCode, so two messages with the same fields are
 * unequal here, unlike generated messages. toString prints one line, where generated messages
 * print multi-line text format.
 */
open class CatalogMessage internal constructor(message: Message) : Message by message {
    override fun toString(): String = TextFormat.shortDebugString(this)
}

open class CatalogMessageBuilder internal constructor(type: String) {
    private val builder = DynamicMessage.newBuilder(FILE.findMessageTypeByName(type))

    internal fun put(name: String, value: Any) {
        val field = builder.descriptorForType.findFieldByName(name)
        builder.setField(field, if (value is Enum<*>) field.enumType.findValueByName(value.name) else value)
    }

    internal fun message(): Message = builder.build()
}

/**
 * Unlike generated classes, these messages have no typed getters or parseFrom. Their fields can be
 * read only through the Message descriptor API.
 */
class NotificationReceived private constructor(message: Message) : CatalogMessage(message) {
    class Builder internal constructor() : CatalogMessageBuilder("NotificationReceived") {
        fun setId(value: String) = apply { put("id", value) }
        fun setTitle(value: String) = apply { put("title", value) }
        fun setBody(value: String) = apply { put("body", value) }
        fun setSource(value: NotificationSource) = apply { put("source", value) }
        fun setReceiveTimeSecondsSinceEpoch(value: Long) = apply { put("receive_time_seconds_since_epoch", value) }
        fun setCampaignId(value: String) = apply { put("campaign_id", value) }
        fun build() = NotificationReceived(message())
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class NotificationAccepted private constructor(message: Message) : CatalogMessage(message) {
    class Builder internal constructor() : CatalogMessageBuilder("NotificationAccepted") {
        fun setId(value: String) = apply { put("id", value) }
        fun setTitle(value: String) = apply { put("title", value) }
        fun setBody(value: String) = apply { put("body", value) }
        fun setSource(value: NotificationSource) = apply { put("source", value) }
        fun setAcceptTimeSecondsSinceEpoch(value: Long) = apply { put("accept_time_seconds_since_epoch", value) }
        fun setCampaignId(value: String) = apply { put("campaign_id", value) }
        fun build() = NotificationAccepted(message())
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class NotificationDismissed private constructor(message: Message) : CatalogMessage(message) {
    class Builder internal constructor() : CatalogMessageBuilder("NotificationDismissed") {
        fun setId(value: String) = apply { put("id", value) }
        fun setTitle(value: String) = apply { put("title", value) }
        fun setBody(value: String) = apply { put("body", value) }
        fun setSource(value: NotificationSource) = apply { put("source", value) }
        fun setDismissedTimeSecondsSinceEpoch(value: Long) = apply { put("dismissed_time_seconds_since_epoch", value) }
        fun setCampaignId(value: String) = apply { put("campaign_id", value) }
        fun build() = NotificationDismissed(message())
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class NotificationPermissionStatus private constructor(message: Message) : CatalogMessage(message) {
    class Builder internal constructor() : CatalogMessageBuilder("NotificationPermissionStatus") {
        fun setStatus(value: PermissionStatus) = apply { put("status", value) }
        fun build() = NotificationPermissionStatus(message())
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class NotificationTokenSent private constructor(message: Message) : CatalogMessage(message) {
    class Builder internal constructor() : CatalogMessageBuilder("NotificationTokenSent") {
        fun build() = NotificationTokenSent(message())
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class NotificationTokenFailed private constructor(message: Message) : CatalogMessage(message) {
    class Builder internal constructor() : CatalogMessageBuilder("NotificationTokenFailed") {
        fun build() = NotificationTokenFailed(message())
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
