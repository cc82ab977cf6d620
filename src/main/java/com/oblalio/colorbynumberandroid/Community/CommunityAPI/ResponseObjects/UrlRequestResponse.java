package com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects;

/** A pre-signed upload URL; the part before its query string is the file's public URL. */
public class UrlRequestResponse {
    public String url;
}
