package com.oblalio.colorbynumberandroid.ContentManagement.Database.QueryObjects;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

/** Partial images entity carrying only the key, for deletes by id. */
public class ImageIdHolder {
    @NonNull @ColumnInfo(name = "image_id") public String imageId;

    public ImageIdHolder(@NonNull String imageId) {
        this.imageId = imageId;
    }

    /** Library pictures are stored under their remote (content JSON) id. */
    public static ImageIdHolder fromRemoteImageId(String remoteImageId) {
        return new ImageIdHolder(remoteImageId);
    }
}
