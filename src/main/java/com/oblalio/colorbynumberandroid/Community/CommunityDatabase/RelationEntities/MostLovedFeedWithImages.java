/*
 * Gson-filled response pairing a day with its most-loved info and a list of images.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.RelationEntities;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.MostLovedInfo;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * This class is a POJO, plain old java object
 */

public class MostLovedFeedWithImages {
    @SerializedName(value = "date")
    public Date day;
    public MostLovedInfo mostLoved;
    public List<SocialImage> images;

    /**
     * Prefers the JSON date value and falls back to mostLoved.day when it is absent.
     */
    public Date getDay() {
        return day == null ? mostLoved.day : day;
    }
}
