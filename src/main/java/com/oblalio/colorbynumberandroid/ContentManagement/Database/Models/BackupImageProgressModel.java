/*
 * Room entity storing one copied progress record per row of backup_image_progress: the image id,
 * three file paths, a completion flag and time, and two timestamps.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database.Models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/** A saved copy of an image_progress row, restored by applyBackupProgress. */
@Entity(tableName = "backup_image_progress")
public class BackupImageProgressModel {
    /**
     * With autoGenerate, a value of 0 on insert makes SQLite assign a new id.
     */
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "image_progress_id") public long imageProgressId;
    @ColumnInfo(name = "image_id")        public String imageId;
    @ColumnInfo(name = "thumbnail_path")  public String thumbnailPath;
    @ColumnInfo(name = "progress_path")   public String progressPath;
    @ColumnInfo(name = "timelapse_path")  public String timelapsePath;
    @ColumnInfo(name = "completed")       public boolean completed;
    /**
     * This field has no default, so it stays null until it is set.
     */
    @ColumnInfo(name = "completed_at")    public Date completedAt;
    /**
     * Both timestamps default to when the object is built, not to when the row is written.
     */
    @ColumnInfo(name = "updated_at")      public Date updatedAt = new Date();
    @ColumnInfo(name = "created_at")      public Date createdAt = new Date();
}
