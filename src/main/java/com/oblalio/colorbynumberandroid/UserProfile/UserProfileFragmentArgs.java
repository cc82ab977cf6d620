/*
 * Carries the profile screen's single navigation argument, authorId, in a map filled either from a
 * Bundle or through the Builder and written back by toBundle. fromBundle demands the key, while
 * the Builder accepts any value, null included. Equality and hashing depend only on whether
 * authorId is present and on its value.
 */
package com.oblalio.colorbynumberandroid.UserProfile;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UserProfileFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; values are read back with casts to String.
   */
  private final HashMap arguments = new HashMap();

  private UserProfileFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private UserProfileFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static UserProfileFragmentArgs fromBundle(Bundle bundle) {
    UserProfileFragmentArgs __result = new UserProfileFragmentArgs();
    // The class loader is set before any read so the bundle can unparcel its contents.
    bundle.setClassLoader(UserProfileFragmentArgs.class.getClassLoader());
    // The key has to exist, though its value may be null; a missing key throws.
    if (bundle.containsKey("authorId")) {
      String authorId;
      authorId = bundle.getString("authorId");
      __result.arguments.put("authorId", authorId);
    } else {
      throw new IllegalArgumentException("Required argument \"authorId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getAuthorId() {
    return (String) arguments.get("authorId");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Only a present key is written, so args without it give an empty Bundle.
    if (arguments.containsKey("authorId")) {
      String authorId = (String) arguments.get("authorId");
      __result.putString("authorId", authorId);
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
    UserProfileFragmentArgs that = (UserProfileFragmentArgs) object;
    // Key presence is compared first, then the values, with null equal to null.
    if (arguments.containsKey("authorId") != that.arguments.containsKey("authorId")) {
      return false;
    }
    if (getAuthorId() != null ? !getAuthorId().equals(that.getAuthorId()) : that.getAuthorId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Yields 31 plus the id's hash, so a null id gives 31.
    result = 31 * result + (getAuthorId() != null ? getAuthorId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UserProfileFragmentArgs{"
        + "authorId=" + getAuthorId()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(UserProfileFragmentArgs original) {
      // Copies the entries, so builder edits leave the source args unchanged; build copies them
      // again into the new instance.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(String authorId) {
      this.arguments.put("authorId", authorId);
    }

    public UserProfileFragmentArgs build() {
      UserProfileFragmentArgs result = new UserProfileFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    public Builder setAuthorId(String authorId) {
      this.arguments.put("authorId", authorId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getAuthorId() {
      return (String) arguments.get("authorId");
    }
  }
}
