/*
 * Builds typed navigation actions that leave the user profile screen: static factories create one
 * of two NavDirections objects, and each object keeps its arguments in a private HashMap. Setters
 * overwrite map entries and return the same object for chaining. getArguments copies the map into
 * a Bundle under the same keys, and getActionId supplies the action resource id. equals and
 * hashCode cover both the argument values and the action id.
 */
package com.oblalio.colorbynumberandroid.UserProfile;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

public class UserProfileFragmentDirections {
  /**
   * The private constructor leaves the static factory methods as the only entry points.
   */
  private UserProfileFragmentDirections() {
  }

  /**
   * Stores all six values at once; a null socialImageId, socialImageUrl or locationPlacement makes
   * the constructor throw IllegalArgumentException, while path may be null.
   */
  @NonNull
  public static ActionUserProfileFragmentToExpandedImageFragment actionUserProfileFragmentToExpandedImageFragment(
      @NonNull String socialImageId, @NonNull String socialImageUrl,
      @NonNull String locationPlacement, long column, long row, String path) {
    return new ActionUserProfileFragmentToExpandedImageFragment(socialImageId, socialImageUrl, locationPlacement, column, row, path);
  }

  @NonNull
  public static ActionUserProfileFragmentToSearchFragment actionUserProfileFragmentToSearchFragment(
      @NonNull String tag) {
    return new ActionUserProfileFragmentToSearchFragment(tag);
  }

  public static class ActionUserProfileFragmentToExpandedImageFragment implements NavDirections {
    /**
     * Keys are "socialImageId", "socialImageUrl", "location_placement", "column", "row" and
     * "path"; the column and row longs are stored boxed as Long.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionUserProfileFragmentToExpandedImageFragment(@NonNull String socialImageId,
        @NonNull String socialImageUrl, @NonNull String locationPlacement, long column, long row,
        String path) {
      // Each null check runs before its put, and a throw means no object is returned at all.
      if (socialImageId == null) {
        throw new IllegalArgumentException("Argument \"socialImageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("socialImageId", socialImageId);
      if (socialImageUrl == null) {
        throw new IllegalArgumentException("Argument \"socialImageUrl\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("socialImageUrl", socialImageUrl);
      if (locationPlacement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      // This key uses the snake_case name "location_placement", not the Java parameter name;
      // getArguments and getLocationPlacement read the same key, so the receiving screen must use
      // it too.
      this.arguments.put("location_placement", locationPlacement);
      // The column is autoboxed to Long here, which is why getColumn can unbox it later without a
      // missing-key failure.
      this.arguments.put("column", column);
      this.arguments.put("row", row);
      // The key is put even when path is null, so containsKey is true and getArguments writes a
      // null string for it.
      this.arguments.put("path", path);
    }

    /**
     * Each setter checks its input and then replaces the map entry; returning this allows chains
     * such as factory(...).setRow(3).setColumn(5).
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionUserProfileFragmentToExpandedImageFragment setSocialImageId(
        @NonNull String socialImageId) {
      if (socialImageId == null) {
        throw new IllegalArgumentException("Argument \"socialImageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("socialImageId", socialImageId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionUserProfileFragmentToExpandedImageFragment setSocialImageUrl(
        @NonNull String socialImageUrl) {
      if (socialImageUrl == null) {
        throw new IllegalArgumentException("Argument \"socialImageUrl\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("socialImageUrl", socialImageUrl);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionUserProfileFragmentToExpandedImageFragment setLocationPlacement(
        @NonNull String locationPlacement) {
      if (locationPlacement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", locationPlacement);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionUserProfileFragmentToExpandedImageFragment setColumn(long column) {
      this.arguments.put("column", column);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionUserProfileFragmentToExpandedImageFragment setRow(long row) {
      this.arguments.put("row", row);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionUserProfileFragmentToExpandedImageFragment setPath(String path) {
      this.arguments.put("path", path);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A key is copied only if present; because the constructor puts all six keys, every one
      // reaches the Bundle, with strings via putString and numbers via putLong.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("socialImageId")) {
        String socialImageId = (String) arguments.get("socialImageId");
        __outArguments.putString("socialImageId", socialImageId);
      }
      if (arguments.containsKey("socialImageUrl")) {
        String socialImageUrl = (String) arguments.get("socialImageUrl");
        __outArguments.putString("socialImageUrl", socialImageUrl);
      }
      if (arguments.containsKey("location_placement")) {
        String locationPlacement = (String) arguments.get("location_placement");
        __outArguments.putString("location_placement", locationPlacement);
      }
      if (arguments.containsKey("column")) {
        // The (long) cast unboxes the stored Long; the setters only ever store Long values here,
        // so the cast holds.
        long column = (long) arguments.get("column");
        __outArguments.putLong("column", column);
      }
      if (arguments.containsKey("row")) {
        long row = (long) arguments.get("row");
        __outArguments.putLong("row", row);
      }
      if (arguments.containsKey("path")) {
        String path = (String) arguments.get("path");
        __outArguments.putString("path", path);
      }
      return __outArguments;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSocialImageId() {
      return (String) arguments.get("socialImageId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSocialImageUrl() {
      return (String) arguments.get("socialImageUrl");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLocationPlacement() {
      return (String) arguments.get("location_placement");
    }

    /**
     * This unboxes the stored Long, which would throw NullPointerException if the key were absent;
     * the constructor always sets it.
     */
    @SuppressWarnings("unchecked")
    public long getColumn() {
      return (long) arguments.get("column");
    }

    @SuppressWarnings("unchecked")
    public long getRow() {
      return (long) arguments.get("row");
    }

    @SuppressWarnings("unchecked")
    public String getPath() {
      return (String) arguments.get("path");
    }

    /**
     * Compares key presence and then the value for each of the six keys, and finally the action
     * id; the getClass test means an instance of a subclass never equals this one.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionUserProfileFragmentToExpandedImageFragment that = (ActionUserProfileFragmentToExpandedImageFragment) object;
      if (arguments.containsKey("socialImageId") != that.arguments.containsKey("socialImageId")) {
        return false;
      }
      if (getSocialImageId() != null ? !getSocialImageId().equals(that.getSocialImageId()) : that.getSocialImageId() != null) {
        return false;
      }
      if (arguments.containsKey("socialImageUrl") != that.arguments.containsKey("socialImageUrl")) {
        return false;
      }
      if (getSocialImageUrl() != null ? !getSocialImageUrl().equals(that.getSocialImageUrl()) : that.getSocialImageUrl() != null) {
        return false;
      }
      if (arguments.containsKey("location_placement") != that.arguments.containsKey("location_placement")) {
        return false;
      }
      if (getLocationPlacement() != null ? !getLocationPlacement().equals(that.getLocationPlacement()) : that.getLocationPlacement() != null) {
        return false;
      }
      if (arguments.containsKey("column") != that.arguments.containsKey("column")) {
        return false;
      }
      // Primitive longs are compared directly with !=, so no null handling is needed.
      if (getColumn() != that.getColumn()) {
        return false;
      }
      if (arguments.containsKey("row") != that.arguments.containsKey("row")) {
        return false;
      }
      if (getRow() != that.getRow()) {
        return false;
      }
      if (arguments.containsKey("path") != that.arguments.containsKey("path")) {
        return false;
      }
      if (getPath() != null ? !getPath().equals(that.getPath()) : that.getPath() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // A 31-based rolling hash over the same fields that equals checks, in the same order; a null
      // string contributes 0.
      result = 31 * result + (getSocialImageId() != null ? getSocialImageId().hashCode() : 0);
      result = 31 * result + (getSocialImageUrl() != null ? getSocialImageUrl().hashCode() : 0);
      result = 31 * result + (getLocationPlacement() != null ? getLocationPlacement().hashCode() : 0);
      // Folds the 64-bit value into an int by XOR of its high and low halves; for column 5 the
      // high half is 0, so it adds 5.
      result = 31 * result + (int) (getColumn() ^ (getColumn() >>> 32));
      result = 31 * result + (int) (getRow() ^ (getRow() >>> 32));
      result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The output looks like
      // ActionUserProfileFragmentToExpandedImageFragment(actionId=<id>){socialImageId=..., ...,
      // path=null} when no path is set.
      return "ActionUserProfileFragmentToExpandedImageFragment(actionId=" + getActionId() + "){"
          + "socialImageId=" + getSocialImageId()
          + ", socialImageUrl=" + getSocialImageUrl()
          + ", locationPlacement=" + getLocationPlacement()
          + ", column=" + getColumn()
          + ", row=" + getRow()
          + ", path=" + getPath()
          + "}";
    }

    @Override
    public int getActionId() {
      // The action resource id is what a NavController uses to pick the navigation action for
      // these directions.
      return R.id.action_userProfileFragment_to_expandedImageFragment;
    }
  }

  /**
   * Same pattern as the expanded-image action, but with a single "tag" argument.
   */
  public static class ActionUserProfileFragmentToSearchFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * The tag is stored as given, including null, and no check is made.
     */
    @SuppressWarnings("unchecked")
    private ActionUserProfileFragmentToSearchFragment(@NonNull String tag) {
      this.arguments.put("tag", tag);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionUserProfileFragmentToSearchFragment setTag(@NonNull String tag) {
      this.arguments.put("tag", tag);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // The tag key is always present after construction, so a tag (possibly null) is always
      // written to the Bundle.
      if (arguments.containsKey("tag")) {
        String tag = (String) arguments.get("tag");
        __outArguments.putString("tag", tag);
      }
      return __outArguments;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTag() {
      return (String) arguments.get("tag");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionUserProfileFragmentToSearchFragment that = (ActionUserProfileFragmentToSearchFragment) object;
      if (arguments.containsKey("tag") != that.arguments.containsKey("tag")) {
        return false;
      }
      // A null tag equals only another null tag.
      if (getTag() != null ? !getTag().equals(that.getTag()) : that.getTag() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The result is 31 × (31 + tag hash) + action id; a null tag counts as 0.
      result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionUserProfileFragmentToSearchFragment(actionId=" + getActionId() + "){"
          + "tag=" + getTag()
          + "}";
    }

    @Override
    public int getActionId() {
      // This id differs from the expanded-image action, so the two direction types never collide
      // even if their arguments look alike.
      return R.id.action_userProfileFragment_to_searchFragment;
    }
  }
}
