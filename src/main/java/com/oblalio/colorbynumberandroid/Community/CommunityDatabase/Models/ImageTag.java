/*
 * Room entity for table tag, one row per image and tag. The two-column key makes a repeated pair a
 * conflict, and deleting a SocialImage row deletes its tags by cascade.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

/** One tag of one image. */
@Entity(tableName = "tag", primaryKeys = {"imageId", "tag"},
        foreignKeys = @ForeignKey(entity = SocialImage.class, parentColumns = "imageId", childColumns = "imageId", onDelete = ForeignKey.CASCADE),
        indices = @Index({"imageId", "tag"}))
public class ImageTag {
    @NonNull
    public String imageId;
    @NonNull
    public String tag;
}
