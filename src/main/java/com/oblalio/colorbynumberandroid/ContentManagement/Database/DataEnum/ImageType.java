package com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum;

/**
 * Kind of picture an images row holds; stored by name in images.image_type.
 */
public enum ImageType {
    ImageTypeImage,
    ImageTypeGif,
    ImageTypePainting,
    ImageTypeTexture,
    ImageTypeDrawing,
    ImageTypeImport;

    /** Extension of the base image file of this kind. */
    public String fileExtension() {
        return this == ImageTypeGif ? "gif" : "png";
    }
}
