package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs;

/** The user's profile picture URL after an update, or the seconds to wait before another change. */
public class ProfilePostResponse {
    public String profilePicture;
    public Integer retryAfter;
}
