/*
 * Room entity for library_images, one row per library picture: its image id, whether it is free
 * and its release date, with both date stamps set when the object is built.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database.Models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/** Library data of an image from the content JSON. */
@Entity(tableName = "library_images")
public class LibraryImageModel {
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "library_image_id") public long libraryImageId;
    @ColumnInfo(name = "image_id")      public String imageId;
    @ColumnInfo(name = "free")          public boolean free;
    @ColumnInfo(name = "release_date")  public Date releaseDate;
    @ColumnInfo(name = "updated_at")    public Date updatedAt = new Date();
    @ColumnInfo(name = "created_at")    public Date createdAt = new Date();
}
