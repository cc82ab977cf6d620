package com.oblalio.colorbynumberandroid.ContentManagement.Database.Models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.ImageType;
import com.oblalio.colorbynumberandroid.ContentManagement.Database.DataEnum.OriginType;

import java.util.Date;

/** A picture known to the app: library, import, drawing or community copy. */
@Entity(tableName = "images")
public class ImageModel {
    @PrimaryKey @NonNull @ColumnInfo(name = "image_id")  public String imageId = "";
    @ColumnInfo(name = "origin_type")                    public OriginType originType;
    @ColumnInfo(name = "image_type")                     public ImageType imageType;
    @ColumnInfo(name = "blueprint_path")                 public String blueprintPath;
    @ColumnInfo(name = "pixel_count")                    public Integer pixelCount;
    // The insert writes every column, so the table defaults (now) are set here instead.
    @ColumnInfo(name = "updated_at")                     public Date updatedAt = new Date();
    @ColumnInfo(name = "created_at")                     public Date createdAt = new Date();
}
