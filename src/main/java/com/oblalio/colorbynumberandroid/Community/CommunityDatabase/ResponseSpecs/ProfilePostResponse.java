package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs;

/** The user's profile picture URL after an update. */
public class ProfilePostResponse {
    public String profilePicture;
}
