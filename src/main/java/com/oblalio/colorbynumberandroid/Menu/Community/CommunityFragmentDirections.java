/*
 * Builds the navigation requests that leave the community screen: one opens an expanded image and
 * one opens search. Each static factory creates an action object whose private HashMap holds its
 * arguments by Bundle key. Chained setters replace entries in that map. getArguments copies the
 * map into a Bundle, which the navigation library passes to the destination along with
 * getActionId. Non-null string arguments of the expanded-image action are checked in its
 * constructor and setters, so a null throws IllegalArgumentException at once. equals and hashCode
 * cover every argument plus the action id.
 */
package com.oblalio.colorbynumberandroid.Menu.Community;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

public class CommunityFragmentDirections {
  /**
   * The class holds only static factories, and the private constructor keeps it from being
   * instantiated.
   */
  private CommunityFragmentDirections() {
  }

  /**
   * column and row are stored as long and written with putLong, so the destination must read them
   * as longs. path may be null and travels as a null string.
   */
  public static ActionCommunityFragmentToExpandedImageFragment actionCommunityFragmentToExpandedImageFragment(
      @NonNull String socialImageId, @NonNull String socialImageUrl,
      @NonNull String locationPlacement, long column, long row, @Nullable String path) {
    return new ActionCommunityFragmentToExpandedImageFragment(socialImageId, socialImageUrl, locationPlacement, column, row, path);
  }

  public static ActionCommunityFragmentToSearchFragment actionCommunityFragmentToSearchFragment(
      @NonNull String tag) {
    return new ActionCommunityFragmentToSearchFragment(tag);
  }

  public static class ActionCommunityFragmentToExpandedImageFragment implements NavDirections {
    /**
     * Raw map keyed by the Bundle key names. Values are String or boxed Long, and the casts in the
     * getters and getArguments depend on exactly those types.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionCommunityFragmentToExpandedImageFragment(@NonNull String socialImageId,
        @NonNull String socialImageUrl, @NonNull String locationPlacement, long column, long row,
        @Nullable String path) {
      if (socialImageId == null) {
        throw new IllegalArgumentException("Argument \"socialImageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("socialImageId", socialImageId);
      if (socialImageUrl == null) {
        throw new IllegalArgumentException("Argument \"socialImageUrl\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("socialImageUrl", socialImageUrl);
      // The map key is "location_placement", not the camelCase parameter name. The constructor,
      // setter, getter and getArguments must all keep using this same key.
      if (locationPlacement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", locationPlacement);
      // The long is autoboxed to Long here. getColumn unboxes it with a (long) cast, so storing
      // any other type under this key would throw ClassCastException there.
      this.arguments.put("column", column);
      this.arguments.put("row", row);
      // path is put even when null, so the key exists and getArguments writes an explicit null
      // string for it.
      this.arguments.put("path", path);
    }

    /**
     * Each setter overwrites the value the factory stored and returns this for chaining. For
     * example, factory(...).setRow(3).setColumn(7) ends with row 3 and column 7.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCommunityFragmentToExpandedImageFragment setSocialImageId(
        @NonNull String socialImageId) {
      if (socialImageId == null) {
        throw new IllegalArgumentException("Argument \"socialImageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("socialImageId", socialImageId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCommunityFragmentToExpandedImageFragment setSocialImageUrl(
        @NonNull String socialImageUrl) {
      if (socialImageUrl == null) {
        throw new IllegalArgumentException("Argument \"socialImageUrl\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("socialImageUrl", socialImageUrl);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCommunityFragmentToExpandedImageFragment setLocationPlacement(
        @NonNull String locationPlacement) {
      if (locationPlacement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", locationPlacement);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCommunityFragmentToExpandedImageFragment setColumn(long column) {
      this.arguments.put("column", column);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCommunityFragmentToExpandedImageFragment setRow(long row) {
      this.arguments.put("row", row);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCommunityFragmentToExpandedImageFragment setPath(@Nullable String path) {
      this.arguments.put("path", path);
      return this;
    }

    /**
     * The constructor puts all six keys, so every containsKey check passes. The Bundle therefore
     * always has all six entries, including a null path.
     */
    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("socialImageId")) {
        String socialImageId = (String) arguments.get("socialImageId");
        __result.putString("socialImageId", socialImageId);
      }
      if (arguments.containsKey("socialImageUrl")) {
        String socialImageUrl = (String) arguments.get("socialImageUrl");
        __result.putString("socialImageUrl", socialImageUrl);
      }
      if (arguments.containsKey("location_placement")) {
        String locationPlacement = (String) arguments.get("location_placement");
        __result.putString("location_placement", locationPlacement);
      }
      if (arguments.containsKey("column")) {
        long column = (long) arguments.get("column");
        __result.putLong("column", column);
      }
      if (arguments.containsKey("row")) {
        long row = (long) arguments.get("row");
        __result.putLong("row", row);
      }
      if (arguments.containsKey("path")) {
        String path = (String) arguments.get("path");
        __result.putString("path", path);
      }
      return __result;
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

    @SuppressWarnings("unchecked")
    public long getColumn() {
      // Unboxing a null map value would throw NullPointerException. The constructor always stores
      // a column, so the value is present here.
      return (long) arguments.get("column");
    }

    @SuppressWarnings("unchecked")
    public long getRow() {
      return (long) arguments.get("row");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPath() {
      return (String) arguments.get("path");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCommunityFragmentToExpandedImageFragment that = (ActionCommunityFragmentToExpandedImageFragment) object;
      // Key presence is compared before values, which tells a missing key apart from a key mapped
      // to null. Because the constructor sets every key, these checks agree for any two instances.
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
      // Two requests with equal arguments but different action ids are not equal.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Fields are combined in the same order as equals, using multiplier 31, and a null string
      // adds 0. Each long is folded to int by XOR of its high and low halves: column 5 gives 5,
      // and column 4294967296 (2^32) gives 1.
      int result = 1;
      result = 31 * result + (getSocialImageId() != null ? getSocialImageId().hashCode() : 0);
      result = 31 * result + (getSocialImageUrl() != null ? getSocialImageUrl().hashCode() : 0);
      result = 31 * result + (getLocationPlacement() != null ? getLocationPlacement().hashCode() : 0);
      result = 31 * result + (int) (getColumn() ^ (getColumn() >>> 32));
      result = 31 * result + (int) (getRow() ^ (getRow() >>> 32));
      result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCommunityFragmentToExpandedImageFragment(actionId=" + getActionId() + "){"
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
      // This resource id names the navigation-graph action to follow, and it is also part of
      // equality and hashing.
      return R.id.action_communityFragment_to_expandedImageFragment;
    }
  }

  public static class ActionCommunityFragmentToSearchFragment implements NavDirections {
    /**
     * Holds the single "tag" argument under the same key that getArguments writes into the Bundle.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionCommunityFragmentToSearchFragment(@NonNull String tag) {
      // Unlike the image action, this constructor does not null-check tag, so the value is stored
      // as given.
      this.arguments.put("tag", tag);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCommunityFragmentToSearchFragment setTag(@NonNull String tag) {
      this.arguments.put("tag", tag);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores "tag", so the Bundle always has this one entry.
      if (arguments.containsKey("tag")) {
        String tag = (String) arguments.get("tag");
        __result.putString("tag", tag);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTag() {
      return (String) arguments.get("tag");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCommunityFragmentToSearchFragment that = (ActionCommunityFragmentToSearchFragment) object;
      if (arguments.containsKey("tag") != that.arguments.containsKey("tag")) {
        return false;
      }
      // Tags are compared with null-safe equals, so two requests that both hold a null tag compare
      // equal.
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
      result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
      // The action id is mixed in after the tag, so requests with the same tag but different
      // actions usually hash differently.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCommunityFragmentToSearchFragment(actionId=" + getActionId() + "){"
          + "tag=" + getTag()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_communityFragment_to_searchFragment;
    }
  }
}
