/*
 * Describes a painted image as the server stores it: either a library image keyed by libraryId or
 * a community image keyed by imageId, with its url, status and completion and deletion times. Gson
 * maps imageId and libraryId from the keys "_id" and "lId". The public no-arg constructor and
 * setters fill fields one by one, while the Builder offers presets for the two image kinds.
 * Instances are Serializable.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RemoteImage implements Serializable {

    @SerializedName("_id")
    private String imageId;
    @SerializedName("lId")
    private String libraryId;
    private String url;
    private String status;
    private Long completedAt;
    private Long deletedAt;

    public RemoteImage() {
    }

    private RemoteImage(Builder builder) {
        this.imageId = builder.imageId;
        this.libraryId = builder.libraryId;
        this.url = builder.url;
        this.status = builder.status;
        this.completedAt = builder.completedAt;
        this.deletedAt = builder.deletedAt;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * True only for the library form, with a null imageId and a non-null libraryId; it returns
     * false when both ids are set.
     */
    public boolean isLibraryImage() {
        return imageId == null && libraryId != null;
    }

    /**
     * Compares against the literal, so a null status, as left by the no-arg constructor, reads as
     * not completed.
     */
    public boolean isCompleted() {
        return "completed".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getCompletedAt() {
        return completedAt;
    }

    public void setCompletedAt(Long completedAt) {
        this.completedAt = completedAt;
    }

    public Long getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public static class Builder {
        String imageId;
        String libraryId;
        String url;
        /**
         * Defaults to "completed", so a built image counts as completed unless setStatus changes
         * it.
         */
        String status = "completed";
        Long completedAt;
        Long deletedAt;

        /**
         * Also clears url, so a url set earlier on this builder is dropped.
         */
        public Builder setLibraryImage(String libImageId) {
            this.imageId = null;
            this.libraryId = libImageId;
            this.url = null;
            return this;
        }
        /**
         * Keeps any url already set on the builder.
         */
        public Builder setCommunityImage(String id) {
            this.imageId = id;
            this.libraryId = null;
            return this;
        }
        public Builder setCommunityImage(String id, String url) {
            this.imageId = id;
            this.libraryId = null;
            this.url = url;
            return this;
        }
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setStatus(String status) {
            this.status = status;
            return this;
        }

        /**
         * Returns nothing, so it ends a chain of builder calls.
         */
        public void setCompletedAt(Long completedAt) {
            this.completedAt = completedAt;
        }

        public void setDeletedAt(Long deletedAt) {
            this.deletedAt = deletedAt;
        }

        public RemoteImage build() {
            return new RemoteImage(this);
        }
    }
}
