/*
 * Models one JSON configuration response as a flat object that Gson fills: an id, a test-mode
 * string, one optional settings block per ad network keyed by that network's JSON name, and a
 * status string with its list of reasons. Every property is nullable, so any key missing from the
 * payload stays null.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

/**
 * A null network property means its key was missing or null in the JSON, so callers must
 * null-check each block before reading its settings.
 */
internal data class ConfigurationResponseProviders(
    @field:SerializedName("id") val id: String?,
    @field:SerializedName("provider_test_mode") val providerTestMode: String?,
    @SerializedName("adcolony") val adcolony: Adcolony? = null,
    @SerializedName("adspot") val adspot: Adspot? = null,
    @SerializedName("amazon") val amazon: Amazon? = null,
    @SerializedName("applovin") val applovin: Applovin? = null,
    @SerializedName("applovin_mediation") val applovinMediation: ApplovinMediation? = null,
    @SerializedName("chartboost") val chartboost: Chartboost? = null,
    @SerializedName("inmobi") val inmobi: Inmobi? = null,
    @SerializedName("ironsource") val ironsource: Ironsource? = null,
    @SerializedName("mintegral") val mintegral: Mintegral? = null,
    @SerializedName("mopub") val mopub: Mopub? = null,
    @SerializedName("mopub_mediation") val mopubMediation: MopubMediation? = null,
    @SerializedName("smaato") val smaato: Smaato? = null,
    @SerializedName("tapjoy") val tapjoy: Tapjoy? = null,
    @SerializedName("tiktok") val tiktok: Tiktok? = null,
    @SerializedName("unityads") val unityads: UnityAds? = null,
    @SerializedName("vungle") val vungle: Vungle? = null,
    @SerializedName("fyber") val fyber: Fyber? = null,
    @field:SerializedName("status") val status: String?,
    @field:SerializedName("reasons") val reasons: List<String>?
)
