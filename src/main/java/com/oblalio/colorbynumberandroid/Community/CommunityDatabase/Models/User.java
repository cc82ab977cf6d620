/*
 * Room entity for the users table that Gson also fills from server JSON; fields without
 * @ColumnInfo still become columns named after the field, matching the names UserDAO's queries
 * update. The three constructors differ in what they fill: only the no-argument one sets
 * updatedAt, and only the three-argument one takes a given id instead of a random UUID.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

@Entity (tableName = "users")
public class User {

    @NonNull @PrimaryKey @ColumnInfo(name = "_id")
    @SerializedName(value = "_id")
    public String id;

    @Nullable @ColumnInfo(name = "name")
    @SerializedName(value = "fullName", alternate = {"name"})
    public String name;

    @Nullable @ColumnInfo(name = "created_at")
    @SerializedName("createdAt")
    public Date createdAt;

    @Nullable @ColumnInfo(name = "updated_at")
    public Date updatedAt;

    @Nullable @ColumnInfo(name = "deleted")
    @SerializedName("deletedAccount")
    public Boolean deleted;

    @Nullable @ColumnInfo(name = "profilePicture")
    @SerializedName("profilePicture")
    public String profilePicture;

    @Nullable
    @SerializedName(value = "totalImagesPublished", alternate = {"imagesCount"})
    public Integer totalImagesPublished;

    // JSON lovesCount lands in totalLoves and lovedCount in totalLoved, so the two similar keys go
    // to different fields.
    @Nullable
    @SerializedName("lovesCount")
    public Integer totalLoves;

    @Nullable
    @SerializedName("repaintCount")
    public Integer totalRepaints;

    @Nullable
    @SerializedName("lovedCount")
    public Integer totalLoved;

    // No @SerializedName, so Gson expects the key followersCount.
    @Nullable
    public Integer followersCount;

    @Nullable
    public Integer followingCount;

    @Nullable
    @SerializedName("isFollowedBy")
    public Boolean followed;

    @Nullable
    @SerializedName("isFollowing")
    public Boolean following;

    public User(){
        this.id = UUID.randomUUID().toString();
        // updatedAt shares this same Date instance with createdAt, so both start equal.
        this.createdAt = new Date();
        this.updatedAt = this.createdAt;
    }

    public User(String name) {
        this.name = name;
        this.id = UUID.randomUUID().toString();
        // updatedAt stays null with this constructor.
        this.createdAt = new Date(System.currentTimeMillis());
    }

    public User(String id, String name, Date createdAt) {
        this.id = id;
        this.name = name;
        this.createdAt = createdAt;
    }

    public String getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    public Date getCreatedAt(){
        return createdAt;
    }

    public void setId(String id){ this.id = id; }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }

    public void setProfilePicture(String picture) { this.profilePicture = picture;}
}
