/*
 * Room entity for the image_progress table. Each row ties an image id to the file paths of its
 * thumbnail, saved progress and timelapse, together with its completion flag and time stamps.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database.Models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/** The painting state of one image: its files and whether it is completed. */
@Entity(tableName = "image_progress")
public class ImageProgressModel {
    /**
     * Stays 0 until insert, when Room assigns the next key because autoGenerate is set.
     */
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "image_progress_id") public long imageProgressId;
    @ColumnInfo(name = "image_id")        public String imageId;
    @ColumnInfo(name = "thumbnail_path")  public String thumbnailPath;
    @ColumnInfo(name = "progress_path")   public String progressPath;
    @ColumnInfo(name = "timelapse_path")  public String timelapsePath;
    @ColumnInfo(name = "completed")       public boolean completed;
    @ColumnInfo(name = "completed_at")    public Date completedAt;
    /**
     * Both stamps are set when the object is built, and nothing in this class refreshes them
     * later.
     */
    @ColumnInfo(name = "updated_at")      public Date updatedAt = new Date();
    @ColumnInfo(name = "created_at")      public Date createdAt = new Date();
}
