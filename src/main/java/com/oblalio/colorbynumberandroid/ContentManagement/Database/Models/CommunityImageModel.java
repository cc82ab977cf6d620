/*
 * Room entity storing, per row of community_images, a local image id, the remote id it was
 * published as, and its url.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database.Models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/** Links a local image to its published community image. */
@Entity(tableName = "community_images")
public class CommunityImageModel {
    /**
     * If the key is left at 0, SQLite assigns it on insert.
     */
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "image_community_id") public long imageCommunityId;
    @ColumnInfo(name = "remote_image_id")  public String remoteImageId;
    @ColumnInfo(name = "local_image_id")   public String localImageId;
    @ColumnInfo(name = "url")              public String url;
    /**
     * Both timestamps start at the moment this object is constructed.
     */
    @ColumnInfo(name = "updated_at")       public Date updatedAt = new Date();
    @ColumnInfo(name = "created_at")       public Date createdAt = new Date();
}
