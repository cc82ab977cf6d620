package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

/**
 * Frame-time overlay of the coloring view. The view keeps no instance of it
 * (togglePerformanceOverlay does nothing), so it holds no state.
 */
class PerformanceOverlay {
}
