/*
 * Holds the one required navigation argument of the share screen, imageId, in a map keyed by its
 * bundle key. fromBundle reads and validates it from a Bundle, and toBundle writes it back.
 * Builder copies or sets the value before build creates a new instance. Equality and hashing
 * depend only on imageId.
 */
package com.oblalio.colorbynumberandroid.Share;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ShareFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ShareFragmentArgs() {
  }

  private ShareFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ShareFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ShareFragmentArgs __result = new ShareFragmentArgs();
    // Sets the app class loader so the Bundle can unparcel its contents.
    bundle.setClassLoader(ShareFragmentArgs.class.getClassLoader());
    // A missing key or a null string both throw IllegalArgumentException, so every instance
    // returned by fromBundle has a non-null imageId.
    if (bundle.containsKey("imageId")) {
      String imageId;
      imageId = bundle.getString("imageId");
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("imageId", imageId);
    } else {
      throw new IllegalArgumentException("Required argument \"imageId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getImageId() {
    return (String) arguments.get("imageId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the key only when it is present; instances from fromBundle or from the String Builder
    // constructor always have it.
    if (arguments.containsKey("imageId")) {
      String imageId = (String) arguments.get("imageId");
      __result.putString("imageId", imageId);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ShareFragmentArgs that = (ShareFragmentArgs) object;
    // Key presence is compared before the value, so an instance without imageId never equals one
    // that holds it.
    if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
      return false;
    }
    if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and folds in the imageId hash as 31 plus that hash, or 31 when imageId is null.
    result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ShareFragmentArgs{"
        + "imageId=" + getImageId()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's map, so later setImageId calls leave the original unchanged.
     */
    public Builder(ShareFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
    }

    @NonNull
    public ShareFragmentArgs build() {
      ShareFragmentArgs result = new ShareFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    @NonNull
    public String getImageId() {
      return (String) arguments.get("imageId");
    }
  }
}
