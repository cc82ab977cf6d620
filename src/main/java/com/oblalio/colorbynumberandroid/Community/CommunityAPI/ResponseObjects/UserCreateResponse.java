package com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects;

import com.google.gson.annotations.SerializedName;

/** A community user's public id and private key, as created or retrieved. */
public class UserCreateResponse {
    @SerializedName(value = "_id", alternate = {"id"})
    public String id;
    public String privateId;
}
