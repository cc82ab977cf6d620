/*
 * Room entity for the tags table, holding a tag name with a generated id and its timestamps.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database.Models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "tags")
public class TagModel {
    /**
     * Left at 0, Room treats the id as unset and lets SQLite assign one on insert.
     */
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "tag_id") public long tagId;
    @ColumnInfo(name = "tag_name")    public String tagName;
    /**
     * Both dates start at the moment the object is built, not when the row is written.
     */
    @ColumnInfo(name = "updated_at")  public Date updatedAt = new Date();
    @ColumnInfo(name = "created_at")  public Date createdAt = new Date();
}
