/*
 * Wraps this fragment's single required navigation argument, imageID, in a map keyed by the
 * argument name; this is the same key newInstance writes. fromBundle validates a Bundle, toBundle
 * writes the value back under the same key, and Builder copies or creates the map. equals and
 * hashCode look only at whether imageID is present and what its value is.
 */
package com.oblalio.colorbynumberandroid.Share;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ShareTimelapseFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ShareTimelapseFragmentArgs() {
  }

  /**
   * putAll copies the entries, so later changes to the Builder's map don't reach an instance that
   * is already built.
   */
  private ShareTimelapseFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ShareTimelapseFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ShareTimelapseFragmentArgs __result = new ShareTimelapseFragmentArgs();
    bundle.setClassLoader(ShareTimelapseFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("imageID")) {
      String imageID;
      imageID = bundle.getString("imageID");
      // A key that is present but holds null is rejected just as a missing key is, with
      // IllegalArgumentException.
      if (imageID == null) {
        throw new IllegalArgumentException("Argument \"imageID\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("imageID", imageID);
    } else {
      throw new IllegalArgumentException("Required argument \"imageID\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getImageID() {
    return (String) arguments.get("imageID");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is left out of the Bundle only when the map has no imageID entry.
    if (arguments.containsKey("imageID")) {
      String imageID = (String) arguments.get("imageID");
      __result.putString("imageID", imageID);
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
    ShareTimelapseFragmentArgs that = (ShareTimelapseFragmentArgs) object;
    if (arguments.containsKey("imageID") != that.arguments.containsKey("imageID")) {
      return false;
    }
    // Compares values in a null-safe way: two null IDs count as equal.
    if (getImageID() != null ? !getImageID().equals(that.getImageID()) : that.getImageID() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a non-null ID the result is 31 + imageID.hashCode(); with a null ID it is 31.
    result = 31 * result + (getImageID() != null ? getImageID().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ShareTimelapseFragmentArgs{"
        + "imageID=" + getImageID()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ShareTimelapseFragmentArgs original) {
      // Copies the original's entries, so setImageID on this Builder leaves the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String imageID) {
      if (imageID == null) {
        throw new IllegalArgumentException("Argument \"imageID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageID", imageID);
    }

    @NonNull
    public ShareTimelapseFragmentArgs build() {
      ShareTimelapseFragmentArgs result = new ShareTimelapseFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setImageID(@NonNull String imageID) {
      if (imageID == null) {
        throw new IllegalArgumentException("Argument \"imageID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageID", imageID);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getImageID() {
      return (String) arguments.get("imageID");
    }
  }
}
