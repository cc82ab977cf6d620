/*
 * Declares the ad renderer contract: load the payload, check that it has loaded, show it either
 * full screen or inside a given view group, and report lifecycle events through callbacks. The
 * companion factory picks and wires an MRAID banner, MRAID or VAST implementation from a
 * MediaType. MediaType.from derives that type from the media and ad type strings.
 */
package com.brirarix.renderer

import android.content.Context
import android.view.ViewGroup

import com.brirarix.renderer.domain.LogLevel
import com.brirarix.renderer.domain.Logger
import com.brirarix.renderer.domain.mraid.MraidBannerRenderer
import com.brirarix.renderer.domain.mraid.MraidRenderer
import com.brirarix.renderer.domain.vast.VastRenderer
import com.brirarix.renderer.domain.vast.parser.VastParser
import com.brirarix.renderer.domain.vast.parser.VastXmlParser
import com.brirarix.renderer.domain.vast.tracker.VastTracker
import com.brirarix.renderer.infrastructure.mraid.NativeMraidBannerWebView
import com.brirarix.renderer.infrastructure.mraid.NativeMraidWebView
import com.brirarix.renderer.infrastructure.vast.ImageDownloader
import com.brirarix.renderer.infrastructure.vast.VastSource
import com.brirarix.renderer.infrastructure.vast.parser.HttpResourceResolver
import com.brirarix.renderer.infrastructure.vast.tracker.OkHttpTracker

import kotlinx.coroutines.Job

interface Renderer {

    val logger: Logger

    fun hasLoaded(): Boolean
    fun show()
    fun show(viewGroup: ViewGroup?): Boolean
    fun load(): Job


    fun setOnAdClosedListener(callback: () -> Unit)
    fun setOnAdCompletedListener(callback: () -> Unit)
    fun setOnAdClickedListener(callback: () -> Unit)
    fun setOnAdShowStartedListener(callback: () -> Unit)
    fun setOnAdLoadedListener(callback: () -> Unit)
    fun setOnAdLoadFailedListener(callback: (Error) -> Unit)
    fun setOnAdShowFailedListener(callback: (Error) -> Unit)

    companion object {
        // Each call creates fresh collaborators, including a new native MRAID view for MRAID
        // types, so one Renderer is built around one payload. The when covers every MediaType, so
        // adding an enum value requires a new branch here.
        fun forType(payload: String, mediaType: MediaType, context: Context, logLevel: LogLevel = LogLevel.INFO): Renderer {
            return when (mediaType) {
                MediaType.MRAID_BANNER -> MraidBannerRenderer(context, payload, NativeMraidBannerWebView(context), logLevel)
                MediaType.MRAID -> MraidRenderer(context, payload, NativeMraidWebView(context), logLevel)
                MediaType.VAST -> {
                    val vastParser = VastParser(VastXmlParser(), HttpResourceResolver())
                    val vastTracker = VastTracker(OkHttpTracker(), logLevel)
                    val vastSource = VastSource(context, ImageDownloader())
                    VastRenderer(vastParser, payload, vastSource, vastTracker, logLevel = logLevel)
                }
            }
        }
    }

    enum class MediaType {
        MRAID_BANNER, MRAID, VAST;

        companion object {
            /**
             * Comparison ignores case and the banner test comes first, so ("MRAID", "Banner")
             * gives MRAID_BANNER and ("mraid", "interstitial") gives MRAID. ("vast", "banner")
             * gives VAST, since the ad type only matters for MRAID. Any other media type string
             * throws a RuntimeException.
             */
            fun from(mediaTypeStr: String, adTypeStr: String): MediaType {
                return when {
                    mediaTypeStr.toLowerCase() == MRAID.name.toLowerCase() && adTypeStr.toLowerCase() == "banner" -> MRAID_BANNER
                    mediaTypeStr.toLowerCase() == MRAID.name.toLowerCase() -> MRAID
                    mediaTypeStr.toLowerCase() == VAST.name.toLowerCase() -> VAST
                    else -> throw RuntimeException("Invalid media type.")
                }
            }
        }
    }

}
