package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.RelationEntities.MostLovedFeedWithImages;

import java.util.List;

/** The most loved images, one entry per day. */
public class MostLovedResponse {
    public List<MostLovedFeedWithImages> mostLovedFeeds;
}
