/*
 * Room entity linking one mostLovedId to one image id. The pair is the key, so an image is listed
 * at most once per feed, and the constructor sets both.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/** Ties one image to one day's most loved feed. */
@Entity(tableName = "MostLovedFeed", primaryKeys = {"mostLovedId", "imageId"})
public class MostLovedFeed {
    public long mostLovedId;
    @NonNull
    public String imageId;

    public MostLovedFeed(long mostLovedId, @NonNull String imageId) {
        this.mostLovedId = mostLovedId;
        this.imageId = imageId;
    }
}
