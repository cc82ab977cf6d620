package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.User;

import java.util.List;
import java.util.HashMap;

/** A user's profile, with their images and those images' authors when asked for. */
public class UserInfoResponse {
    public User user;
    public List<SocialImage> imageList;
    public HashMap<String, User> userHashMap;
}
