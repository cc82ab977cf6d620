/*
 * Gathers optional per-network ad configurations in one mutable holder and flattens the ones that
 * are set into a single list. Every property defaults to null, so a caller fills in only the
 * networks it uses, and toAdsProviderConfigList drops the rest.
 */
package com.brirarix.libs.ads.core.domain.configuration

/**
 * All twenty properties are var, so values can change after construction, and the generated equals
 * and copy cover every field.
 */
data class AdsProvidersConfigs(
        var adColonyConfig: AdColonyConfig? = null,
        var adMobConfig: AdMobConfig? = null,
        var adSpotConfig: AdSpotConfig? = null,
        var amazonConfig: AmazonConfig? = null,
        var appLovinConfig: AppLovinConfig? = null,
        var appLovinMediationConfig: AppLovinMediationConfig? = null,
        var chartboostConfig: ChartboostConfig? = null,
        var facebookConfig: FacebookConfig? = null,
        var fyberConfig: FyberConfig? = null,
        var inmobiConfig: InMobiConfig? = null,
        var ironSourceConfig: IronSourceConfig? = null,
        var mintegralConfig: MintegralConfig? = null,
        var mopubConfig: MoPubConfig? = null,
        var myTargetConfig: MyTargetConfig? = null,
        var smaatoConfig: SmaatoConfig? = null,
        var tapjoyConfig: TapjoyConfig? = null,
        var tikTokConfig : TikTokConfig? = null,
        var unityAds: UnityAdsConfig? = null,
        var vungleConfig: VungleConfig? = null,
        var dummyConfig : DummyConfig? = null
) {

    /**
     * Builds a new list on each call, keeping declaration order and skipping nulls. With only
     * adMobConfig and vungleConfig set, the result is [adMobConfig, vungleConfig]. With nothing
     * set, the result is an empty list.
     */
    fun toAdsProviderConfigList(): List<AdsProviderConfig> {
        return listOfNotNull(
                adColonyConfig,
                adMobConfig,
                adSpotConfig,
                amazonConfig,
                appLovinConfig,
                appLovinMediationConfig,
                chartboostConfig,
                facebookConfig,
                fyberConfig,
                inmobiConfig,
                ironSourceConfig,
                mintegralConfig,
                mopubConfig,
                myTargetConfig,
                smaatoConfig,
                tapjoyConfig,
                tikTokConfig,
                unityAds,
                vungleConfig,
                dummyConfig
        )
    }

}
