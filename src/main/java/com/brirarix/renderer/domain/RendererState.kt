/*
 * Lifecycle stages a renderer passes through, from creation to finished display.
 */
package com.brirarix.renderer.domain

enum class RendererState {
    INITIAL,
    LOADING,
    LOADED,
    SHOWING,
    SHOWN
}
