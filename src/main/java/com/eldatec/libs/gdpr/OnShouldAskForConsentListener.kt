package com.eldatec.libs.gdpr

/**
 * Told when consent must be asked for (or no longer) and when the consent status changes.
 */
abstract class OnShouldAskForConsentListener {
    abstract fun shouldAskForConsentUpdated(shouldAskForConsent: Boolean)

    abstract fun gdprConsentStatusUpdated(consentStatus: GDPRHelper.ConsentStatus)
}
