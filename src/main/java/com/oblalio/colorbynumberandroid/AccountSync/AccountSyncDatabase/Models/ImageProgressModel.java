/*
 * Holds one stashed change with the time it was made; ProgressStashRepository keys entries by
 * imageId and compares updatedAt to decide which entries a flush removes.
 */
package com.oblalio.colorbynumberandroid.AccountSync.AccountSyncDatabase.Models;

import com.oblalio.colorbynumberandroid.AccountSync.AccountSyncDatabase.Enums.ImageProgressStatus;

import java.util.Date;

/**
 * One stashed progress change: a library image by its id, or a community image by its remote id
 * and url.
 */
public class ImageProgressModel {
    /**
     * Gson stores and reads these fields by name, so renaming one changes the stored JSON keys,
     * and entries already stashed read back without that field.
     */
    private String imageId;
    private String remoteId;
    private String url;
    private boolean communityProgress;
    private ImageProgressStatus progressStatus;
    /**
     * Set when the change is stashed; flushStash removes an entry only if it is not newer than the
     * one sent.
     */
    private Date updatedAt;

    public ImageProgressModel(String imageId, String remoteId, ImageProgressStatus progressStatus, boolean communityProgress, String url, Date updatedAt) {
        this.imageId = imageId;
        this.remoteId = remoteId;
        this.progressStatus = progressStatus;
        this.communityProgress = communityProgress;
        this.url = url;
        this.updatedAt = updatedAt;
    }

    public String getImageId() {
        return imageId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCommunityProgress() {
        return communityProgress;
    }

    public ImageProgressStatus getProgressStatus() {
        return progressStatus;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }
}
