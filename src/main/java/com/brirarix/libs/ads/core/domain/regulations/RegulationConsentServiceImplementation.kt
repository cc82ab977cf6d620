/*
 * Holds the GDPR consent and COPPA status in memory, keeps the user-cannot-give-GDPR-consent flag
 * in a repository, and pushes each value to the providers the locator returns as configured. start
 * pushes the constructor values once. After that, each property setter or
 * setUserCantGiveGDPRConsent call stores the new value first and then forwards it. Every
 * forwarding loop catches errors for each provider on its own, so a failing provider is logged and
 * the others are still updated.
 */
package com.brirarix.libs.ads.core.domain.regulations

import com.brirarix.libs.ads.core.domain.providers.ProviderServiceLocator
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage

/**
 * Entity that must be initialized to use the parameters configured by the app.
 * It sets the regulation status on the corresponding providers.
 */
class RegulationConsentServiceImplementation(initialGDPRConsent: GDPRConsent,
                                             initialCoppaStatus: CoppaStatus,
                                             private val providerServiceLocator: ProviderServiceLocator,
                                             private val regulationsConsentStatusRepository: RegulationsConsentStatusRepository)
    : RegulationConsentService {

    private val logger = Logger(this, LoggingPackage.DOMAIN)
    /**
     * These backing fields start from the constructor values and are only kept in memory; the
     * setters update them before forwarding.
     */
    private var _gdprConsent: GDPRConsent = initialGDPRConsent
    private var _coppaStatus: CoppaStatus = initialCoppaStatus

    /**
     * Until this or a setter runs, this class gives providers none of the constructor values.
     */
    override fun start() {
        setGdprStatusOnProviders(gdprConsent)
        setCoppaStatusOnProviders(coppaStatus)
    }

    override var gdprConsent: GDPRConsent
        get() = _gdprConsent
        set(consentStatus) {
            // The value is stored before forwarding, so the getter already returns it even if some
            // providers throw.
            _gdprConsent = consentStatus
            setGdprStatusOnProviders(consentStatus)
        }

    override var coppaStatus: CoppaStatus
        get() = _coppaStatus
        set(status) {
            // The same store-then-forward order applies as for gdprConsent.
            _coppaStatus = status
            setCoppaStatusOnProviders(status)
        }

    /**
     * This reads the persisted flag; when nothing is stored, it logs a warning and answers false.
     */
    override fun getUserCantGiveGDPRConsent(): Boolean =
            getStatusForRegulation(Regulation.isUserCantGiveGDPRConsent, false)

    /**
     * Only the "COPPA" key is recognized, and it is true only for CHILD_TREATMENT_TRUE; for
     * example, "GDPR" or any other status gives false.
     */
    override fun hasUserRegulation(regulation: String): Boolean = when (regulation) {
        "COPPA" -> coppaStatus == CoppaStatus.CHILD_TREATMENT_TRUE
        else -> false
    }

    /**
     * @return a map containing all the analytics data that corresponds to the regulations
     */
    override fun getAnalyticsData(): Map<String, Any> =
        mapOf(
            "gdprConsent" to gdprConsent.name,
            "coppaStatus" to coppaStatus.name,
            Regulation.isUserCantGiveGDPRConsent.name to getUserCantGiveGDPRConsent().toInt())

    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        // The flag is persisted before providers are notified, so the stored value survives even
        // if every provider throws.
        regulationsConsentStatusRepository.put(Regulation.isUserCantGiveGDPRConsent, status)
        setUserCantGiveGDPRConsentOnProviders(Regulation.isUserCantGiveGDPRConsent, status)
    }

    /**
     * Any Throwable from a provider's gdprConsent setter, which may throw JSONException, is caught
     * and logged with that provider's ID, so the loop continues.
     */
    private fun setGdprStatusOnProviders(gdprConsent: GDPRConsent) {
        providerServiceLocator.getConfiguredProviders().forEach { service ->
            try {
                service.gdprConsent = gdprConsent
            } catch (e: Throwable) {
                logger.error("Error setting GDPR consent on provider: ${service.providerId}",
                        mapOf("type" to LogType.UNHANDLED_ERROR,
                                "provider_id" to service.providerId,
                                "exception" to e::class.simpleName,
                                "error" to e.localizedMessage),
                        e)
            }
        }
    }

    /**
     * This follows the same pattern for COPPA; providers that keep the interface's default
     * coppaStatus setter ignore the value.
     */
    private fun setCoppaStatusOnProviders(coppaStatus: CoppaStatus) {
        providerServiceLocator.getConfiguredProviders().forEach { service ->
            try {
                service.coppaStatus = coppaStatus
            } catch (e: Throwable) {
                logger.error("Error setting COPPA status on provider: ${service.providerId}",
                        mapOf("type" to LogType.UNHANDLED_ERROR,
                                "provider_id" to service.providerId,
                                "exception" to e::class.simpleName,
                                "error" to e.localizedMessage),
                        e)
            }
        }
    }

    /**
     * This goes through setRegulationStatus, whose interface default passes only this regulation
     * on to setUserCantGiveGDPRConsent and does nothing for others.
     */
    private fun setUserCantGiveGDPRConsentOnProviders(regulation: Regulation, newStatus: Boolean) {
        providerServiceLocator.getConfiguredProviders()
                .forEach { providerService ->
                    try {
                        providerService.setRegulationStatus(regulation, newStatus)
                    } catch (e: Throwable) {
                        logger.error("Error notifying regulations to provider ${providerService.providerId}",
                            mapOf("type" to LogType.UNHANDLED_ERROR,
                                "provider_id" to providerService.providerId,
                                "exception" to e::class.simpleName,
                                "error" to e.localizedMessage),
                            e)
                    }
                }
    }

    private fun getStatusForRegulation(regulation: Regulation, fallback: Boolean): Boolean {
        // A stored value is returned at once; a null lookup falls through to the warning and the
        // fallback.
        regulationsConsentStatusRepository.get(regulation)?.let {
            return it
        }
        logger.warning("Could not get a consent status for $regulation. We are returning $fallback as a fallback value",
                mapOf("type" to LogType.UNHANDLED_ERROR))
        return fallback
    }
}
