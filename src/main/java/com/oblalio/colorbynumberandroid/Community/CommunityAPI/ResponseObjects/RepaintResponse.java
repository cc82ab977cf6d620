package com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects;

/** The image's repaints count after a repaint. */
public class RepaintResponse {
    public Integer updatedRepaintsCount;
}
