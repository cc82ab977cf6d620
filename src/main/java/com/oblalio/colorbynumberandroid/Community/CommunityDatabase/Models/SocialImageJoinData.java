package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * An image row joined with its author's row. The serialized names are SocialImage's, so a Gson
 * round trip turns it into a SocialImage.
 */
public class SocialImageJoinData {
    @SerializedName("_id")
    public String imageId;
    @SerializedName("imageUrl")
    public String image_url;
    @SerializedName("_authorId")
    public String _id;
    public Boolean loved;
    public Integer lovesCount;
    public Integer repaintsCount;
    public String localImageId;
    @SerializedName("authorName")
    public String name;
    @SerializedName("authorProfilePicture")
    public String profilePicture;
    @SerializedName("createdAt")
    public Date created_at;
    @SerializedName("updatedAt")
    public Date updated_at;
}
