package com.eldatec.libs.notifications

/**
 * Settings of the notification manager: on/off, the small icon used when a notification names
 * none, and remote (push) notifications, which this build doesn't receive.
 */
class NotificationConfig {
    internal var enabledSetting = true
    internal var defaultIconSetting = 0
    internal var remoteEnabledSetting = false

    fun setEnabled(enabled: Boolean) = apply { enabledSetting = enabled }

    fun setDefaultIcon(icon: Int) = apply { defaultIconSetting = icon }

    fun setRemoteEnabled(remoteEnabled: Boolean) = apply { remoteEnabledSetting = remoteEnabled }
}
