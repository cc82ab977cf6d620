package com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum;

/**
 * Where an images row came from; stored by name in images.origin_type.
 */
public enum OriginType {
    LIBRARY_PNG,
    LIBRARY_GIF,
    COMMUNITY_PNG,
    IMPORT_PNG_FRONTAL,
    IMPORT_PNG_REAR,
    CANVAS_32,
    CANVAS_64,
    CANVAS_96;

    /** The canvas origin of a drawing of the given size (32, 64 or 96); other sizes give null. */
    public static OriginType canvasTypeForSize(int size) {
        switch (size) {
            case 32: return CANVAS_32;
            case 64: return CANVAS_64;
            case 96: return CANVAS_96;
            default: return null;
        }
    }
}
