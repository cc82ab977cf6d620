/*
 * Carries the one required imageId string argument for the tag-your-image screen between a Bundle
 * and a typed object. fromBundle reads and checks the bundle, toBundle writes it back, and Builder
 * assembles or copies an instance. All of them keep the value in a raw HashMap under the key
 * "imageId", which equals, hashCode and toString read through getImageId.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.Pages;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TagYourImageFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name; each instance owns its own map, so the copying constructor
     * and Builder copy entries instead of sharing one map.
     */
    private final HashMap arguments = new HashMap();

    private TagYourImageFragmentArgs() {
    }

    private TagYourImageFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static TagYourImageFragmentArgs fromBundle(@NonNull Bundle bundle) {
        TagYourImageFragmentArgs args = new TagYourImageFragmentArgs();
        bundle.setClassLoader(TagYourImageFragmentArgs.class.getClassLoader());
        // A missing key and a present key holding null are rejected with different messages;
        // either way no instance is returned, so getImageId on an object built from a bundle is
        // never null.
        if (bundle.containsKey("imageId")) {
            String imageId = bundle.getString("imageId");
            if (imageId != null) {
                args.arguments.put("imageId", imageId);
                return args;
            }
            throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"imageId\" is missing and does not have an android:defaultValue");
    }

    @SuppressWarnings("unchecked")
    public String getImageId() {
        return (String) this.arguments.get("imageId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __outBundle = new Bundle();
        if (this.arguments.containsKey("imageId")) {
            String imageId = (String) this.arguments.get("imageId");
            __outBundle.putString("imageId", imageId);
        }
        return __outBundle;
    }

    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        TagYourImageFragmentArgs that = (TagYourImageFragmentArgs) object;
        // Key presence is compared first so that an absent key and a key mapped to null are told
        // apart, even though getImageId returns null for both.
        if (this.arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
            return false;
        }
        return getImageId() == null ? that.getImageId() == null : getImageId().equals(that.getImageId());
    }

    public int hashCode() {
        // Example: a null imageId gives 31 + 0 = 31; otherwise the result is 31 plus the string's
        // hash, which keeps it consistent with equals.
        return 31 + (getImageId() != null ? getImageId().hashCode() : 0);
    }

    public String toString() {
        return "TagYourImageFragmentArgs{imageId=" + getImageId() + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(TagYourImageFragmentArgs original) {
            // Copies entries, so later setImageId calls on the builder leave the original instance
            // unchanged.
            this.arguments.putAll(original.arguments);
        }

        public Builder(@NonNull String imageId) {
            if (imageId != null) {
                this.arguments.put("imageId", imageId);
                return;
            }
            throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public TagYourImageFragmentArgs build() {
            // The constructor copies the builder's map, so the built object does not change when
            // the builder is reused.
            return new TagYourImageFragmentArgs(this.arguments);
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setImageId(@NonNull String imageId) {
            if (imageId != null) {
                this.arguments.put("imageId", imageId);
                return this;
            }
            throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
        }

        @SuppressWarnings("unchecked")
        public String getImageId() {
            return (String) this.arguments.get("imageId");
        }
    }
}
