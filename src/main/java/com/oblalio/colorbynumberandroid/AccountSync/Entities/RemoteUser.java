/*
 * Models a user profile as the server sends it: public and private ids, user name, profile picture
 * url, painted-image and follower counts, and the last sync time. Gson maps four fields from the
 * JSON keys "_id", "userName", "profilePicture" and "nArts", and the rest use their own names.
 * Every field except lastSync is final and set once through the Builder. Only lastSync can change
 * afterwards, through its setter.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RemoteUser implements Serializable  {
    @SerializedName("_id")
    private final String userId;
    private final String privateId;
    @SerializedName("userName")
    private final String username;
    @SerializedName("profilePicture")
    private final String profilePictureUrl;
    @SerializedName("nArts")
    private final int paintedImagesCount;
    private final int followersCount;
    /**
     * Boxed so it can be null when no sync time is known; this is the only non-final field.
     */
    private Long lastSync;

    /**
     * Counts that were not set stay 0, and unset strings and lastSync stay null.
     */
    private RemoteUser(Builder builder) {
        this.userId = builder.userId;
        this.privateId = builder.privateId;
        this.username = builder.username;
        this.profilePictureUrl = builder.profilePictureUrl;
        this.paintedImagesCount = builder.paintedImagesCount;
        this.followersCount = builder.followersCount;
        this.lastSync = builder.lastSync;
    }

    public String getUserId() {
        return userId;
    }

    public String getPrivateId() {
        return privateId;
    }

    public String getUsername() {
        return username;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public int getPaintedImagesCount() {
        return paintedImagesCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public Long getLastSync() {
        return lastSync;
    }

    /**
     * Lets a built or deserialized user record a new sync time without being rebuilt.
     */
    public void setLastSync(Long lastSync) {
        this.lastSync = lastSync;
    }

    /**
     * Each setter returns the builder for chaining; build() can be called more than once, giving
     * separate users with the same values.
     */
    public static class Builder {
        private String userId;
        private String privateId;
        private String username;
        private String profilePictureUrl;
        private int paintedImagesCount;
        private int followersCount;
        private Long lastSync;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setPrivateId(String privateId) {
            this.privateId = privateId;
            return this;
        }

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setProfilePictureUrl(String profilePictureUrl) {
            this.profilePictureUrl = profilePictureUrl;
            return this;
        }

        public Builder setPaintedImagesCount(int paintedImagesCount) {
            this.paintedImagesCount = paintedImagesCount;
            return this;
        }

        public Builder setFollowersCount(int followersCount) {
            this.followersCount = followersCount;
            return this;
        }

        public Builder setLastSync(Long lastSync) {
            this.lastSync = lastSync;
            return this;
        }

        public RemoteUser build() {
            return new RemoteUser(this);
        }
    }
}
