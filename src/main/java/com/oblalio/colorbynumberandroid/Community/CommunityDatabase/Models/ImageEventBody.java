package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models;

/** An event on a community image (view, love, repaint, ...) sent to the server. */
public class ImageEventBody {
    public String event;
    public String imageId;
    public long timestamp;
    public String algorithm;

    public ImageEventBody(String event, String imageId, long timestamp, String algorithm) {
        this.event = event;
        this.imageId = imageId;
        this.timestamp = timestamp;
        this.algorithm = algorithm;
    }
}
