/*
 * Builds the navigation actions that leave the share screen, each pairing an action id from R.id
 * with its arguments. The static factory methods create the action objects. Each action class
 * keeps its arguments in a map keyed by the bundle key, offers chained setters that return the
 * same object, and converts the map to a Bundle in getArguments. Non-null string arguments are
 * checked in constructors and setters, and equals and hashCode cover every argument plus the
 * action id.
 */
package com.oblalio.colorbynumberandroid.Share;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

public class ShareFragmentDirections {
  private ShareFragmentDirections() {
  }

  /**
   * Creates the painting action with imageId, location_placement, column, row and path set; openPS
   * stays unset and so reads as false.
   */
  @NonNull
  public static ActionShareFragmentToPaintingFragment actionShareFragmentToPaintingFragment(
      @NonNull String imageId, @NonNull String locationPlacement, long column, long row,
      @Nullable String path) {
    return new ActionShareFragmentToPaintingFragment(imageId, locationPlacement, column, row, path);
  }

  /**
   * Carries the same destination data as the painting action but under the paintingFragmentOpen
   * action id, with column and row first in the parameter list.
   */
  @NonNull
  public static ActionShareFragmentToPaintingFragmentOpen actionShareFragmentToPaintingFragmentOpen(
      long column, long row, @NonNull String imageId, @NonNull String locationPlacement,
      @Nullable String path) {
    return new ActionShareFragmentToPaintingFragmentOpen(column, row, imageId, locationPlacement, path);
  }

  /**
   * The draw collection destination takes no arguments, so a plain action-only direction is
   * enough.
   */
  @NonNull
  public static NavDirections actionShareFragmentToDrawCollectionFragment() {
    return new ActionOnlyNavDirections(R.id.action_shareFragment_to_drawCollectionFragment);
  }

  /**
   * Wraps imageId for the filter screen; a null imageId throws IllegalArgumentException.
   */
  @NonNull
  public static ActionShareFragmentToFilterFragment actionShareFragmentToFilterFragment(
      @NonNull String imageId) {
    return new ActionShareFragmentToFilterFragment(imageId);
  }

  /**
   * Wraps imageId for the tag screen, with the same null check as the filter action.
   */
  @NonNull
  public static ActionShareFragmentToTagYourImageFragment actionShareFragmentToTagYourImageFragment(
      @NonNull String imageId) {
    return new ActionShareFragmentToTagYourImageFragment(imageId);
  }

  /**
   * Direction to the painting screen; its map holds imageId, location_placement, column, row and
   * path from construction, plus openPS once setOpenPS is called.
   */
  public static class ActionShareFragmentToPaintingFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionShareFragmentToPaintingFragment(@NonNull String imageId,
        @NonNull String locationPlacement, long column, long row, @Nullable String path) {
      // Null checks run in parameter order, so a null imageId is reported even if
      // location_placement is also null.
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      if (locationPlacement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", locationPlacement);
      // column and row are stored boxed as Long; the getters and getArguments unbox them with a
      // cast.
      this.arguments.put("column", column);
      this.arguments.put("row", row);
      // path may be null, but its key is still stored, so getArguments always writes a path entry.
      this.arguments.put("path", path);
    }

    /**
     * Setters replace the value in place and return this, so several can be chained before the
     * action is passed to navigation.
     */
    @NonNull
    public ActionShareFragmentToPaintingFragment setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    /**
     * openPS is optional: without this call the key is absent and readers see false.
     */
    @NonNull
    public ActionShareFragmentToPaintingFragment setOpenPS(boolean openPS) {
      this.arguments.put("openPS", openPS);
      return this;
    }

    @NonNull
    public ActionShareFragmentToPaintingFragment setLocationPlacement(
        @NonNull String locationPlacement) {
      if (locationPlacement == null) {
        // Rejects null before storing, which keeps location_placement non-null for
        // getLocationPlacement and the bundle.
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", locationPlacement);
      return this;
    }

    @NonNull
    public ActionShareFragmentToPaintingFragment setColumn(long column) {
      this.arguments.put("column", column);
      return this;
    }

    @NonNull
    public ActionShareFragmentToPaintingFragment setRow(long row) {
      this.arguments.put("row", row);
      return this;
    }

    @NonNull
    public ActionShareFragmentToPaintingFragment setPath(@Nullable String path) {
      this.arguments.put("path", path);
      return this;
    }

    /**
     * Copies each present key into a new Bundle under the same name; openPS is always written,
     * defaulting to false, so the destination can read it without a missing-key case.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __result.putString("imageId", imageId);
      }
      if (arguments.containsKey("openPS")) {
        boolean openPS = (boolean) arguments.get("openPS");
        __result.putBoolean("openPS", openPS);
      } else {
        __result.putBoolean("openPS", false);
      }
      if (arguments.containsKey("location_placement")) {
        String locationPlacement = (String) arguments.get("location_placement");
        __result.putString("location_placement", locationPlacement);
      }
      if (arguments.containsKey("column")) {
        // The cast unboxes the stored Long; the containsKey guard runs first and the constructor
        // always stores column.
        long column = (long) arguments.get("column");
        __result.putLong("column", column);
      }
      if (arguments.containsKey("row")) {
        long row = (long) arguments.get("row");
        __result.putLong("row", row);
      }
      if (arguments.containsKey("path")) {
        // A null path is written as a null string entry rather than left out, because its key was
        // stored at construction.
        String path = (String) arguments.get("path");
        __result.putString("path", path);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // Identifies the navigation graph action that this direction triggers.
      return R.id.action_shareFragment_to_paintingFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getImageId() {
      return (String) arguments.get("imageId");
    }

    @SuppressWarnings("unchecked")
    public boolean getOpenPS() {
      // Falls back to false when setOpenPS was never called.
      return arguments.containsKey("openPS") ? (boolean) arguments.get("openPS") : false;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLocationPlacement() {
      return (String) arguments.get("location_placement");
    }

    /**
     * Unboxes without a presence check, relying on the constructor having stored column.
     */
    @SuppressWarnings("unchecked")
    public long getColumn() {
      return (long) arguments.get("column");
    }

    @SuppressWarnings("unchecked")
    public long getRow() {
      // Uses the same unguarded unboxing as getColumn.
      return (long) arguments.get("row");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPath() {
      return (String) arguments.get("path");
    }

    /**
     * Compares key presence and then the value for each argument, so an action with
     * setOpenPS(false) does not equal one where openPS was never set, even though both produce the
     * same Bundle.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionShareFragmentToPaintingFragment that = (ActionShareFragmentToPaintingFragment) object;
      if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
        return false;
      }
      // Null-safe value comparison: two null imageIds count as equal, though the constructor and
      // setter never store null.
      if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
        return false;
      }
      if (arguments.containsKey("openPS") != that.arguments.containsKey("openPS")) {
        return false;
      }
      if (getOpenPS() != that.getOpenPS()) {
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
      // path is the one argument here that can be null, so the null-safe comparison matters.
      if (getPath() != null ? !getPath().equals(that.getPath()) : that.getPath() != null) {
        return false;
      }
      // The action id is a constant of this class, so after the getClass check this comparison
      // always matches.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Combines each argument in turn as result = 31 * result + part, then adds the action id,
     * covering the same fields that equals compares.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
      result = 31 * result + (getOpenPS() ? 1 : 0);
      result = 31 * result + (getLocationPlacement() != null ? getLocationPlacement().hashCode() : 0);
      // A long is folded into an int by XORing its high and low halves: column 5 gives 5, and
      // column 4294967297 (high half 1, low half 1) gives 0.
      result = 31 * result + (int) (getColumn() ^ (getColumn() >>> 32));
      result = 31 * result + (int) (getRow() ^ (getRow() >>> 32));
      result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints every argument through its getter, so an unset openPS shows as false.
      return "ActionShareFragmentToPaintingFragment(actionId=" + getActionId() + "){"
          + "imageId=" + getImageId()
          + ", openPS=" + getOpenPS()
          + ", locationPlacement=" + getLocationPlacement()
          + ", column=" + getColumn()
          + ", row=" + getRow()
          + ", path=" + getPath()
          + "}";
    }
  }

  /**
   * Direction to the painting screen through the open action; it holds the same six arguments as
   * the painting action, stores them in a different order and uses its own action id, so the two
   * never compare equal.
   */
  public static class ActionShareFragmentToPaintingFragmentOpen implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionShareFragmentToPaintingFragmentOpen(long column, long row, @NonNull String imageId,
        @NonNull String locationPlacement, @Nullable String path) {
      // column and row are stored before the null checks, but a failing check discards the whole
      // object, so this order has no visible effect.
      this.arguments.put("column", column);
      this.arguments.put("row", row);
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      if (locationPlacement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", locationPlacement);
      this.arguments.put("path", path);
    }

    @NonNull
    public ActionShareFragmentToPaintingFragmentOpen setColumn(long column) {
      this.arguments.put("column", column);
      return this;
    }

    @NonNull
    public ActionShareFragmentToPaintingFragmentOpen setRow(long row) {
      this.arguments.put("row", row);
      return this;
    }

    @NonNull
    public ActionShareFragmentToPaintingFragmentOpen setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    @NonNull
    public ActionShareFragmentToPaintingFragmentOpen setLocationPlacement(
        @NonNull String locationPlacement) {
      if (locationPlacement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", locationPlacement);
      return this;
    }

    @NonNull
    public ActionShareFragmentToPaintingFragmentOpen setOpenPS(boolean openPS) {
      this.arguments.put("openPS", openPS);
      return this;
    }

    /**
     * Accepts null; getPath then returns null and the bundle stores a null string.
     */
    @NonNull
    public ActionShareFragmentToPaintingFragmentOpen setPath(@Nullable String path) {
      this.arguments.put("path", path);
      return this;
    }

    /**
     * Writes the same bundle keys as the painting action, in constructor order, with openPS
     * defaulted to false when it is unset.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("column")) {
        long column = (long) arguments.get("column");
        __result.putLong("column", column);
      }
      if (arguments.containsKey("row")) {
        long row = (long) arguments.get("row");
        __result.putLong("row", row);
      }
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __result.putString("imageId", imageId);
      }
      if (arguments.containsKey("location_placement")) {
        String locationPlacement = (String) arguments.get("location_placement");
        __result.putString("location_placement", locationPlacement);
      }
      if (arguments.containsKey("openPS")) {
        boolean openPS = (boolean) arguments.get("openPS");
        __result.putBoolean("openPS", openPS);
      } else {
        __result.putBoolean("openPS", false);
      }
      if (arguments.containsKey("path")) {
        String path = (String) arguments.get("path");
        __result.putString("path", path);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // Differs from the painting action's id; this id is what sends navigation through the open
      // action.
      return R.id.action_shareFragment_to_paintingFragmentOpen;
    }

    /**
     * Unboxes column with no presence check; the constructor always stores it, so the cast has a
     * Long to read.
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
    @NonNull
    public String getImageId() {
      return (String) arguments.get("imageId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLocationPlacement() {
      return (String) arguments.get("location_placement");
    }

    /**
     * Returns false unless setOpenPS stored a value.
     */
    @SuppressWarnings("unchecked")
    public boolean getOpenPS() {
      return arguments.containsKey("openPS") ? (boolean) arguments.get("openPS") : false;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPath() {
      return (String) arguments.get("path");
    }

    /**
     * Checks the same per-argument presence and value pairs as the painting action, in this
     * class's argument order.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionShareFragmentToPaintingFragmentOpen that = (ActionShareFragmentToPaintingFragmentOpen) object;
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
      if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
        return false;
      }
      if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
        return false;
      }
      if (arguments.containsKey("location_placement") != that.arguments.containsKey("location_placement")) {
        return false;
      }
      if (getLocationPlacement() != null ? !getLocationPlacement().equals(that.getLocationPlacement()) : that.getLocationPlacement() != null) {
        return false;
      }
      if (arguments.containsKey("openPS") != that.arguments.containsKey("openPS")) {
        return false;
      }
      if (getOpenPS() != that.getOpenPS()) {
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
      // Hash order follows this class's argument order, so the same values hash differently than
      // in the painting action; equals never matches the two anyway because of getClass.
      result = 31 * result + (int) (getColumn() ^ (getColumn() >>> 32));
      result = 31 * result + (int) (getRow() ^ (getRow() >>> 32));
      result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
      result = 31 * result + (getLocationPlacement() != null ? getLocationPlacement().hashCode() : 0);
      result = 31 * result + (getOpenPS() ? 1 : 0);
      result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionShareFragmentToPaintingFragmentOpen(actionId=" + getActionId() + "){"
          + "column=" + getColumn()
          + ", row=" + getRow()
          + ", imageId=" + getImageId()
          + ", locationPlacement=" + getLocationPlacement()
          + ", openPS=" + getOpenPS()
          + ", path=" + getPath()
          + "}";
    }
  }

  /**
   * Direction to the filter screen carrying only imageId, which is required and non-null.
   */
  public static class ActionShareFragmentToFilterFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionShareFragmentToFilterFragment(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
    }

    @NonNull
    public ActionShareFragmentToFilterFragment setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // imageId is set by the constructor, so the bundle always contains it.
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __result.putString("imageId", imageId);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_shareFragment_to_filterFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getImageId() {
      return (String) arguments.get("imageId");
    }

    /**
     * Equal when both hold the same imageId; the action id check always matches within this class.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionShareFragmentToFilterFragment that = (ActionShareFragmentToFilterFragment) object;
      if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
        // Key presence is compared first; after the constructor check, both sides always hold
        // imageId.
        return false;
      }
      if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // With imageId "a" (hash 97) the result is 31 * (31 + 97) + action id, that is 3968 plus the
      // action id.
      int result = 1;
      result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionShareFragmentToFilterFragment(actionId=" + getActionId() + "){"
          + "imageId=" + getImageId()
          + "}";
    }
  }

  /**
   * Direction to the tag screen with the same single imageId argument and checks as the filter
   * action, under its own action id.
   */
  public static class ActionShareFragmentToTagYourImageFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionShareFragmentToTagYourImageFragment(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
    }

    @NonNull
    public ActionShareFragmentToTagYourImageFragment setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      // Writes only imageId, which the constructor and setter keep non-null.
      Bundle __result = new Bundle();
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __result.putString("imageId", imageId);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_shareFragment_to_tagYourImageFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getImageId() {
      return (String) arguments.get("imageId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionShareFragmentToTagYourImageFragment that = (ActionShareFragmentToTagYourImageFragment) object;
      if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
        return false;
      }
      if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Uses the same formula as the filter action, so two actions with equal imageIds differ in
      // hash only through the action id.
      int result = 1;
      result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionShareFragmentToTagYourImageFragment(actionId=" + getActionId() + "){"
          + "imageId=" + getImageId()
          + "}";
    }
  }
}
