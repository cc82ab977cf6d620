/*
 * Gson target that takes tag from the JSON key id and url from imageUrl.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models;

import com.google.gson.annotations.SerializedName;

public class Tag {
    @SerializedName(value = "id")
    public String tag;
    @SerializedName(value = "imageUrl")
    public String url;
}
