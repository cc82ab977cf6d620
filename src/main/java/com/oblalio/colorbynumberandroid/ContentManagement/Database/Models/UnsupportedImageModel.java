/*
 * Room entity for unsupported_images, keyed by the picture's own id string, with a flag for
 * community origin and its update and completion dates.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database.Models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/** A completed picture from sync that this app version cannot show (library or community). */
@Entity(tableName = "unsupported_images")
public class UnsupportedImageModel {
    /**
     * The key is the picture's id rather than a generated number, so a second row with the same id
     * clashes with the first. The empty default keeps the non-null column from starting as null.
     */
    @PrimaryKey @NonNull @ColumnInfo(name = "unsupported_image_id") public String unsupportedImageId = "";
    /**
     * defaultValue "0" lets the database store false in this column for rows inserted without it.
     */
    @ColumnInfo(name = "from_community", defaultValue = "0")        public boolean isFromCommunity;
    @ColumnInfo(name = "updated_at")                                 public Date updatedAt;
    @ColumnInfo(name = "completed_at")                               public Date completedAt;
}
