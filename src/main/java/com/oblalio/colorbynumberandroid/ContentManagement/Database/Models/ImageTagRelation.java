/*
 * Room join table linking an image id to a tag id; the pair is the composite primary key, so one
 * image holds one tag at most once.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database.Models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "image_tag_relation", primaryKeys = {"image_id", "tag_id"})
public class ImageTagRelation {
    @NonNull @ColumnInfo(name = "image_id") public String imageId = "";
    @ColumnInfo(name = "tag_id")            public long tagId;
}
