package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs;

/** The name the server accepted. */
public class NameUpdateResponse {
    public String uniqueName;
}
