/*
 * Defines the provider names that serve as keys in ProviderFactory's map and as the first field of
 * each built-in description. Keys are compared exactly, so a lookup must use the same lower-case
 * spelling.
 */
package com.brirarix.libs.ads.core.infrastructure.providers

internal object ProvidersData {
    const val ADCOLONY = "adcolony"
    const val ADMOB = "admob"
    const val APPLOVIN = "applovin"
    const val APPLOVIN_MEDIATION = "applovinmediation"
    const val CHARTBOOST = "chartboost"
    const val FACEBOOK = "facebook"
    const val FYBER = "fyber"
    const val INMOBI = "inmobi"
    const val IRONSOURCE = "ironsource"
    const val MINTEGRAL = "mintegral"
    const val MOPUB = "mopub"
    const val SMAATO = "smaato"
    const val TIKTOK = "tiktok"
    const val UNITYADS = "unityads"
    const val VUNGLE = "vungle"
    const val DUMMY = "dummy"

    const val ADSPOT = "adspot"
}
