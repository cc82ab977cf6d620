package com.oblalio.colorbynumberandroid.Canvas;

/**
 * The tools of the drawing canvas. NONE until the user picks a colour or a tool.
 */
public enum UserTools {
    NONE,
    BRUSH,
    BUCKET,
    PICKER,
    ERASER
}
