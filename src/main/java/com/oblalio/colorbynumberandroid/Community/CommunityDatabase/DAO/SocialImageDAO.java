/*
 * Declares the reads and writes over images and the related tag, tagUrl, loveRelation,
 * MostLovedFeed and mostLovedInfo tables. CommunityDatabase_Impl's imageDao returns a
 * SocialImageDAO_Impl for it, and the LiveData-returning reads are refreshed through that
 * database's invalidation tracker when those tables change.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.DAO;

import androidx.lifecycle.LiveData;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.ImageTag;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.LoveRelation;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.MostLovedFeed;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.MostLovedInfo;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImageJoinData;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.Tag;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.RelationEntities.MostLovedFeedWithImages;

import java.util.Date;
import java.util.List;

/** The community images, their tags, loves and the most loved feed (SocialImageDAO_Impl). */
public interface SocialImageDAO {
    void insert(MostLovedFeed mostLovedFeed);

    void insert(LoveRelation loveRelation);

    void insert(SocialImage image);

    void insert(List<SocialImage> image);

    void createTagsIfNotExists(List<ImageTag> tags);

    void createIfNotExists(MostLovedInfo mostLovedInfo);

    void createIfNotExists(SocialImage... image);

    void createIfNotExists(List<SocialImage> image);

    void insertIgnoreConflict(Tag tag);

    void delete(SocialImage... image);

    void update(SocialImage... image);

    void update(List<SocialImage> image);

    void update(Tag tag);

    void clearLocalId(String id);

    /**
     * Deleting an images row cascades to its tag rows. With foreign keys on, the delete fails
     * while loveRelation rows still reference the image.
     */
    void deleteImageById(String id);

    /**
     * The parameters follow the images columns created in CommunityDatabase_Impl, with id standing
     * for the imageId key.
     */
    void updateImageNonNullFields(String id, String image_url, String author_id, Boolean loved, Integer lovesCount,
                                  Integer repaintsCount, String localImageId, Date createdAt, Date updatedAt);

    /**
     * Two overloads: one keyed by a date, matching the day column of mostLovedInfo, and one taking
     * skip and limit counts.
     */
    LiveData<MostLovedFeedWithImages> getMostLovedFeed(Date day);

    LiveData<List<MostLovedFeedWithImages>> getMostLovedFeed(long skip, long limit);

    List<ImageTag> getImageTags(String imageId);

    MostLovedInfo getMostLovedInfo(long id);

    LiveData<List<SocialImage>> getUserImages(String userId);

    LiveData<SocialImage> getSocialImageAsLiveData(String id);

    LiveData<SocialImageJoinData> getSocialImageWithAuthorAsLiveData(String id);

    SocialImage getSocialImage(String id);

    SocialImage getImageByLocalImageId(String id);

    List<SocialImage> getImagesByLocalImageId(String id);

    List<SocialImage> getRepaintedImages();

    List<SocialImage> getImageList(List<String> imageIds);

    LiveData<String> getTagUrl(String tag);
}
