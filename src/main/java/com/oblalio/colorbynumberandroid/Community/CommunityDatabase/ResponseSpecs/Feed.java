/*
 * Holds a list of LiveData-wrapped images plus paging and tag values, and append joins another
 * feed onto this one.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs;

import androidx.lifecycle.LiveData;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;

import java.util.Collections;
import java.util.List;

public class Feed {
    public List<LiveData<SocialImage>> imageList = Collections.emptyList();
    public String nextPagePath;
    public String tag;
    /**
     * Adds the other feed's images after the current ones, keeps this feed's tag, takes the other
     * feed's nextPagePath so the latest path wins, and returns this for chaining.
     */
    public Feed append(Feed feed){
        imageList.addAll(feed.imageList);
        this.nextPagePath = feed.nextPagePath;
        return this;
    }
}
