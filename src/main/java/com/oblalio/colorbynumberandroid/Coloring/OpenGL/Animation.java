package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

/**
 * A render pass that changes over time. The renderer keeps drawing frames while an enabled
 * animation runs, at most maxDeltaMillis apart.
 */
interface Animation {
    void update(long dt);

    int maxDeltaMillis();
}
