/*
 * Holds available, total and low-memory-threshold figures, each in megabytes.
 */
package com.brirarix.libs.ads.core.infrastructure.device

internal data class DeviceMemory(
    val availableMemoryInMb: Long,
    val totalMemoryInMb: Long,
    val lowMemoryThresholdInMb: Long
)
