package com.oblalio.colorbynumberandroid.DSA.BannedContentApi.ResponseObjects;

/** One ban notice: what was banned (its id and content URL), whose, its type and date. */
public class BanData {
    public String id;
    public String userID;
    public String type;
    public String content;
    public String dateText;
}
