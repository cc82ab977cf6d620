/*
 * Builds Renderer instances by passing every argument straight to Renderer.forType.
 */
package com.brirarix.libs.ads.core.generic

import android.content.Context

import com.brirarix.renderer.Renderer

class RendererFactory {

    fun create(payload: String, mediaType: Renderer.MediaType, context: Context): Renderer =
            Renderer.forType(payload, mediaType, context)

}
