package com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects;

/** The image's loves count after a love, unlove or report. */
public class LoveResponse {
    public Integer updatedLovesCount;
}
