/*
 * Lists the built-in provider descriptions that ProviderFactory falls back to when DeliveryContext
 * supplies none. Each entry pairs a name from ProvidersData, used as the map key, with a fully
 * qualified class name that the factory instantiates, plus a short code. The JvmName annotation
 * fixes the name of the Java class holding these file-level declarations.
 */
@file:JvmName("ProviderFactoryKt")

package com.brirarix.libs.ads.core.infrastructure.providers

import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.ADCOLONY
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.ADMOB
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.ADSPOT
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.APPLOVIN
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.APPLOVIN_MEDIATION
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.CHARTBOOST
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.DUMMY
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.FACEBOOK
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.FYBER
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.INMOBI
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.IRONSOURCE
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.MINTEGRAL
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.MOPUB
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.SMAATO
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.TIKTOK
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.UNITYADS
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersData.VUNGLE

/**
 * List order is the order in which ProviderFactory tries to create and log providers. Because the
 * factory keys instances by name, a second entry with the same name would replace the first. An
 * entry whose class cannot be resolved or instantiated with an exception only produces a warning
 * when the factory runs. Adding a network means adding both a constant in ProvidersData and an
 * entry here with its class name. The generic provider is not listed, since the factory adds it
 * separately.
 */
internal val providersResource = ProvidersResource(
        providers = listOf(
                ProviderDescription(ADCOLONY, "com.brirarix.libs.ads.adnets.adcolony.AdColonyProvider", "ac"),
                ProviderDescription(ADMOB, "com.brirarix.libs.ads.adnets.admob.AdmobProvider", "am"),
                ProviderDescription(APPLOVIN, "com.brirarix.libs.ads.adnets.applovin.AppLovinProvider", "al"),
                ProviderDescription(APPLOVIN_MEDIATION, "com.brirarix.libs.ads.adnets.applovinmediation.AppLovinMediationProvider", "al_mediation"),
                ProviderDescription(CHARTBOOST, "com.brirarix.libs.ads.adnets.chartboost.ChartboostProvider", "cb"),
                ProviderDescription(FACEBOOK, "com.brirarix.libs.ads.adnets.facebook.FacebookProvider", "fb"),
                ProviderDescription(FYBER, "com.brirarix.libs.ads.adnets.fyber.FyberProvider", "fy"),
                ProviderDescription(INMOBI, "com.brirarix.libs.ads.adnets.inmobi.InmobiProvider", "im"),
                ProviderDescription(IRONSOURCE, "com.brirarix.libs.ads.adnets.ironsource.IronsourceProvider", "is"),
                ProviderDescription(MINTEGRAL, "com.brirarix.libs.ads.adnets.mintegral.MintegralProvider", "mi"),
                ProviderDescription(MOPUB, "com.brirarix.libs.ads.adnets.mopub.MopubProvider", "mp"),
                ProviderDescription(SMAATO, "com.brirarix.libs.ads.adnets.smaato.SmaatoProvider", "sm"),
                ProviderDescription(TIKTOK, "com.brirarix.libs.ads.adnets.tiktok.TiktokProvider", "tt"),
                ProviderDescription(UNITYADS, "com.brirarix.libs.ads.adnets.unityads.UnityAdsProvider", "un"),
                ProviderDescription(VUNGLE, "com.brirarix.libs.ads.adnets.vungle.VungleProvider", "vu"),
                ProviderDescription(DUMMY, "com.brirarix.libs.ads.utils.DummyProvider", "du"),
                ProviderDescription(ADSPOT,"com.eldatec.libs.wildlifeads.core.providers.AdSpotProvider"           ,"as")
        )
)
