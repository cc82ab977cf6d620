/*
 * Lists device form factors, each paired with a fixed string name.
 */
package com.brirarix.libs.ads.core.infrastructure.device

/**
 * deviceType holds that string, which differs from the constant's own name.
 */
enum class DeviceType(val deviceType: String) {
    InvalidDeviceType("INVALID_DEVICE_TYPE"),
    MobileTabletDeviceType("MOBILE_TABLET_DEVICE_TYPE"),
    PhoneDeviceType("PHONE_DEVICE_TYPE"),
    TabletDeviceType("TABLET_DEVICE_TYPE"),
    UnrecognizedDeviceType("UNRECOGNIZED_DEVICE_TYPE")
}
