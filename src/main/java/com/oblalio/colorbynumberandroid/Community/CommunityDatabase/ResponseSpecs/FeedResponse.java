package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.User;

import java.util.List;
import java.util.HashMap;

/** One page of a feed: its images, their authors by id, and the path of the next page. */
public class FeedResponse {
    public List<SocialImage> imageList;
    public HashMap<String, User> userHashMap;
    public String nextPagePath;
    public boolean hasMore;
}
