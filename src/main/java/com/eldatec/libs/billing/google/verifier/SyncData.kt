package com.eldatec.libs.billing.google.verifier

/**
 * Shared by the tasks of one verification round (one per server): how many failed, the round's
 * retry delay, and whether one has already answered (only the first answer counts).
 */
internal class SyncData {
    var failCount = 0
    var secondsToRetry = 0
    var answered = false
}
