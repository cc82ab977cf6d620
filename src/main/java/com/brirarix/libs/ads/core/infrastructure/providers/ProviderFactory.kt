/*
 * Builds, on first access to providers, a map from provider name to ProviderService by asking the
 * class resolver for an instance of each described class name. Descriptions come from
 * DeliveryContext when it supplies a resource, otherwise from the built-in list. Any that fail are
 * logged and skipped, and the generic provider is added last.
 */
package com.brirarix.libs.ads.core.infrastructure.providers

import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.generic.GenericProvider
import com.brirarix.libs.ads.core.infrastructure.context.DeliveryContext
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage

internal class ProviderFactory(private val classResolver: ClassResolver) {

    val logger = Logger(this, LoggingPackage.SETUP)

    val providers by lazy {
        val providers: MutableMap<String, ProviderService> = mutableMapOf()
        val providerDescriptions = DeliveryContext.providersResource?.providers ?: providersResource.providers
        providerDescriptions.forEach { providerDescription ->
            try {
                val provider = classResolver.newInstanceForClassName(providerDescription.classname)
                logger.info("Provider created", mapOf(
                    "type" to LogType.SETUP, "provider" to providerDescription.name
                ))
                // The cast sits inside the try, so an instance that is not a ProviderService is
                // logged and skipped. A repeated name keeps the later instance.
                providers[providerDescription.name] = provider as ProviderService
            } catch (exception: Exception) {
                logger.warning("Provider creation error", mapOf(
                    "type" to LogType.SETUP, "provider" to providerDescription.name, "message" to exception.message
                ))
            }
        }
        // This runs after the loop, so it replaces any described provider that uses the same id.
        providers[GenericProvider.providerId] = GenericProvider()
        providers
    }

}
