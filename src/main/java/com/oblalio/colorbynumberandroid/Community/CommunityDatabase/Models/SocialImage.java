/*
 * Row model for the images table that Gson also fills from server JSON, with @SerializedName
 * alternates accepting differing key spellings. Fields marked @Ignore (tags, lovers, author name
 * and picture) live only in memory and come from the response, not from the database. merge
 * overlays a freshly fetched object onto an existing one field by field, and DiffCallback lets a
 * RecyclerView diff lists of LiveData-wrapped images.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.LoverDescription;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Objects;

@Entity(tableName = "images")
public class SocialImage implements Serializable {

    /**
     * Items match only when they are the same LiveData instance, and contents always report as
     * unchanged, so DiffUtil emits no change event for an item it has already matched.
     */
    public static final DiffUtil.ItemCallback<LiveData<SocialImage>> DiffCallback = new DiffUtil.ItemCallback<LiveData<SocialImage>>() {
        @Override
        public boolean areItemsTheSame(@NonNull LiveData<SocialImage> oldItem, @NonNull LiveData<SocialImage> newItem) {
            return oldItem == newItem;
        }

        @Override
        public boolean areContentsTheSame(@NonNull LiveData<SocialImage> oldItem, @NonNull LiveData<SocialImage> newItem) {
            return true;
        }
    };

    @SerializedName("imageUrl")
    @ColumnInfo(name = "image_url")
    @Nullable
    public String url;

    /**
     * Room's key and not null; equals calls imageId.equals directly, so it relies on this being
     * set.
     */
    @PrimaryKey @NonNull
    @ColumnInfo(name = "imageId")
    @SerializedName("_id")
    public String imageId;

    @ColumnInfo(name = "author_id")
    @SerializedName("_authorId")
    public String authorId;

    @Ignore
    @SerializedName("tags")
    public List<String> tags;

    @ColumnInfo(name = "loved")
    @Nullable
    @SerializedName("loved")
    public Boolean loved;

    @ColumnInfo(name = "lovesCount")
    @Nullable
    @SerializedName("lovesCount")
    public Integer lovesCount;

    /**
     * Gson reads either repaintsCount or repaintCount into this field.
     */
    @ColumnInfo(name = "repaintsCount")
    @Nullable
    @SerializedName(value ="repaintsCount", alternate = {"repaintCount"})
    public Integer repaintsCount;

    @ColumnInfo(name = "created_at")
    @Nullable
    @SerializedName("createdAt")
    public Date createdAt;

    @ColumnInfo(name = "updated_at")
    public Date updatedAt;

    @ColumnInfo(name = "localImageId")
    @Nullable
    public String localImageId;

    @Nullable
    @SerializedName("lovers") @Ignore
    public List<LoverDescription> lovers;

    @Ignore
    @SerializedName(value = "authorName", alternate = {"name"})
    public String authorName;

    @Ignore
    @SerializedName(value = "authorProfilePicture", alternate = {"profilePicture"})
    public String authorProfilePicture;

    // Copies every non-null field of the same name from newObject onto this instance
    public void merge(Object newObject) {
        // getDeclaredFields returns only fields declared on the exact runtime class, not inherited
        // ones, and pairs are matched by name alone, so an object of another class contributes
        // just its same-named fields.
        Field[] thisFields = this.getClass().getDeclaredFields();
        Field[] newFields = newObject.getClass().getDeclaredFields();
        for (Field thisField : thisFields) {
            for (Field newField : newFields) {
                if(thisField.getName().equals(newField.getName())){
                    try {
                        // A null source value writes back the current value, so nothing is
                        // cleared: merging an image with lovesCount 5 and loved null sets
                        // lovesCount to 5 and keeps loved. Fields that cannot be set, such as the
                        // static final DiffCallback, throw IllegalAccessException, which the empty
                        // catch skips.
                        thisField.set(this, newField.get(newObject) == null ? (thisField.get(this)) : (newField.get(newObject)));
                    } catch (IllegalAccessException e) {
                    }
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SocialImage that = (SocialImage) o;
        return imageId.equals(that.imageId) &&
                Objects.equals(url, that.url) &&
                Objects.equals(authorId, that.authorId) &&
                Objects.equals(loved, that.loved) &&
                Objects.equals(lovesCount, that.lovesCount) &&
                Objects.equals(repaintsCount, that.repaintsCount) &&
                Objects.equals(localImageId, that.localImageId) &&
                Objects.equals(lovers, that.lovers) &&
                Objects.equals(tags, that.tags) &&
                Objects.equals(authorName, that.authorName) &&
                Objects.equals(authorProfilePicture, that.authorProfilePicture) &&
                Objects.equals(createdAt, that.createdAt) &&
                Objects.equals(updatedAt, that.updatedAt);
    }

    @Override
    public int hashCode() {
        // Leaves out createdAt and updatedAt, which equals also checks; objects that are equal
        // still share a hash, so the equals/hashCode contract holds.
        return Objects.hash(imageId, url, authorId, loved, lovesCount, repaintsCount, localImageId, lovers, tags, authorName, authorProfilePicture);
    }
}
