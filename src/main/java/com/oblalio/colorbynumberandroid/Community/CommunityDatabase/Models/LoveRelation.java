/*
 * Room entity for table loveRelation: one row per user and loved image, keyed on both ids so each
 * pair occurs once. Both ids must match existing User and SocialImage rows, and the index leads
 * with imageId for lookups by image.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

/** A user loves an image. */
@Entity(tableName = "loveRelation", primaryKeys = {"userId", "imageId"},
        foreignKeys = {@ForeignKey(entity = User.class, parentColumns = "_id", childColumns = "userId"),
                @ForeignKey(entity = SocialImage.class, parentColumns = "imageId", childColumns = "imageId")},
        indices = @Index({"imageId", "userId"}))
public class LoveRelation {
    @NonNull
    public String userId;
    @NonNull
    public String imageId;
}
