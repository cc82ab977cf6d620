package com.oblalio.colorbynumberandroid.ContentManagement.Database.QueryObjects;

import androidx.room.ColumnInfo;

/** A tag with the number of library pictures that carry it. */
public class TagImageCount {
    @ColumnInfo(name = "tag_name") public String tagName;
    @ColumnInfo(name = "count")    public int count;
}
