/*
 * Forwards domain events to the game's registered ad listeners. invoke subscribes to the domain
 * event stream and registers that subscription with RxUtils. Each Notificable event is converted
 * to a notification event and routed by its ad type to a listener selector keyed by event type.
 * The selected listener is called with the event's tag.
 */
package com.brirarix.libs.ads.core.actions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.events.DomainEvent
import com.brirarix.libs.ads.core.domain.events.Notificable
import com.brirarix.libs.ads.core.domain.listeners.AdListenersRepository
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils

import io.reactivex.Observable

class NotifyToClientListeners(
        private val domainEventObservable: Observable<DomainEvent>,
        private val adListenersRepository: AdListenersRepository
) {
    private val log = Logger(this, LoggingPackage.NOTIFIER)

    fun invoke() {
        // Events that are not Notificable are ignored. Each call to invoke adds another
        // subscription, so calling it twice delivers every event twice.
        RxUtils.addToSubscriptions(domainEventObservable.subscribe {
            when (it) {
                is Notificable -> sendEvent(it)
            }
        })
    }

    private fun sendEvent(notificable: Notificable) {
        val notificationEvent = notificable.toNotificationEvent()

        val eventType = notificationEvent.type
        val adType = notificationEvent.params.adType
        val tag = notificationEvent.params.tag

        // An event type with no registered listener is skipped through the safe call, and ad types
        // other than the three listed do nothing. An exception thrown by a listener is logged and
        // caught here, so it does not propagate into the subscriber.
        try {
            when (adType) {
                AdType.BANNER -> adListenersRepository.bannerListenerSelector[eventType]?.call(tag)
                AdType.INTERSTITIAL -> adListenersRepository.interstitialListenerSelector[eventType]?.call(tag)
                AdType.REWARDED_VIDEO -> adListenersRepository.rewardedListenerSelector[eventType]?.call(tag)
                else -> {}
            }
        } catch (ex: Exception) {
            log.error("Error notifying a callback to the game",
                    mapOf("eventType" to eventType,
                            "adType" to adType,
                            "tag" to tag),
                    ex)
        }
    }
}
