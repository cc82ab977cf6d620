package com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects;

import com.google.gson.annotations.SerializedName;

/** The id the server gave a published image. */
public class ImagePostResponse {
    @SerializedName(value = "_id", alternate = {"id"})
    public String id;
}
