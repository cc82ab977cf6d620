package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.User;

import java.util.HashMap;

/** One image with its author among the users by id. */
public class SocialImageResponse {
    public SocialImage socialImage;
    public HashMap<String, User> userHashMap;
}
