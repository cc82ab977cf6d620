/*
 * Builds the NavDirections for the three actions leaving the welcome screen. One goes to the main
 * menu with no arguments; the other two go to the painting screen carrying imageId,
 * location_placement, column, row, path and an optional openPS flag. Each painting action keeps
 * its values in a HashMap keyed by argument name, and getArguments copies them into a Bundle,
 * writing false for openPS when it was never set. Private constructors leave the static factories
 * as the only way in, and chainable setters replace single values afterward.
 */
package com.oblalio.colorbynumberandroid.Introduction;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

public class WelcomeScreenFragmentDirections {
  /**
   * Private, so the class is used only through its static factories.
   */
  private WelcomeScreenFragmentDirections() {
  }

  /**
   * Carries only the action id, so the main menu receives no arguments.
   */
  public static NavDirections actionWelcomeScreenFragmentToMainMenuFragment() {
    return new ActionOnlyNavDirections(R.id.action_welcomeScreenFragment_to_mainMenuFragment);
  }

  /**
   * Parameters run column, row, imageId, location_placement, path; the next factory takes imageId
   * and location_placement first, so moving a call between the two means reordering its arguments.
   */
  public static ActionWelcomeScreenFragmentToPaintingFragmentOpen actionWelcomeScreenFragmentToPaintingFragmentOpen(
      long column, long row, @NonNull String imageId, @NonNull String location_placement,
      @NonNull String path) {
    return new ActionWelcomeScreenFragmentToPaintingFragmentOpen(column, row, imageId, location_placement, path);
  }

  /**
   * Same five values as the factory above, ordered imageId, location_placement, column, row, path,
   * and bound to a different action id.
   */
  public static ActionWelcomeScreenFragmentToPaintingFragment actionWelcomeScreenFragmentToPaintingFragment(
      @NonNull String imageId, @NonNull String location_placement, long column, long row,
      @NonNull String path) {
    return new ActionWelcomeScreenFragmentToPaintingFragment(imageId, location_placement, column, row, path);
  }

  /**
   * Arguments for the paintingFragmentOpen action; the constructor fills every key except openPS.
   */
  public static class ActionWelcomeScreenFragmentToPaintingFragmentOpen implements NavDirections {
    /**
     * Raw map from argument name to boxed value; longs are autoboxed to Long on put and unboxed by
     * the casts in the getters and getArguments.
     */
    private final HashMap arguments = new HashMap();

    private ActionWelcomeScreenFragmentToPaintingFragmentOpen(long column, long row,
        @NonNull String imageId, @NonNull String location_placement, @NonNull String path) {
      this.arguments.put("column", column);
      this.arguments.put("row", row);
      // A null imageId throws IllegalArgumentException from the constructor, so no half-filled
      // action reaches the caller.
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      if (location_placement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", location_placement);
      this.arguments.put("path", path);
    }

    /**
     * Each setter overwrites one entry and returns this, so calls chain, for example
     * factory(...).setColumn(3).setRow(5).
     */
    public ActionWelcomeScreenFragmentToPaintingFragmentOpen setColumn(long column) {
      this.arguments.put("column", column);
      return this;
    }

    public ActionWelcomeScreenFragmentToPaintingFragmentOpen setRow(long row) {
      this.arguments.put("row", row);
      return this;
    }

    /**
     * Same null rule as the constructor, so a stored imageId is never null.
     */
    public ActionWelcomeScreenFragmentToPaintingFragmentOpen setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    public ActionWelcomeScreenFragmentToPaintingFragmentOpen setLocationPlacement(
        @NonNull String locationPlacement) {
      if (locationPlacement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", locationPlacement);
      return this;
    }

    /**
     * openPS has no entry until this is called. Before then, getOpenPS yields false, and so
     * equals, hashCode and toString, which call it, see false as well. getArguments writes false.
     */
    public ActionWelcomeScreenFragmentToPaintingFragmentOpen setOpenPS(boolean openPS) {
      this.arguments.put("openPS", openPS);
      return this;
    }

    public ActionWelcomeScreenFragmentToPaintingFragmentOpen setPath(@NonNull String path) {
      this.arguments.put("path", path);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Each present map entry is copied under the same key, so the receiver reads the Bundle by
      // these names.
      Bundle __outResult = new Bundle();
      if (arguments.containsKey("column")) {
        long column = (long) this.arguments.get("column");
        __outResult.putLong("column", column);
      }
      if (arguments.containsKey("row")) {
        long row = (long) this.arguments.get("row");
        __outResult.putLong("row", row);
      }
      if (arguments.containsKey("imageId")) {
        String imageId = (String) this.arguments.get("imageId");
        __outResult.putString("imageId", imageId);
      }
      if (arguments.containsKey("location_placement")) {
        String locationPlacement = (String) this.arguments.get("location_placement");
        __outResult.putString("location_placement", locationPlacement);
      }
      if (arguments.containsKey("openPS")) {
        boolean openPS = (boolean) this.arguments.get("openPS");
        __outResult.putBoolean("openPS", openPS);
      } else {
        // With no openPS entry the Bundle still gets false, so the key is always present.
        __outResult.putBoolean("openPS", false);
      }
      if (arguments.containsKey("path")) {
        String path = (String) this.arguments.get("path");
        __outResult.putString("path", path);
      }
      return __outResult;
    }

    /**
     * Unboxes the stored Long; the constructor always puts column, so the entry is never missing
     * here.
     */
    public long getColumn() {
      return (long) this.arguments.get("column");
    }

    public long getRow() {
      return (long) this.arguments.get("row");
    }

    @NonNull
    public String getImageId() {
      return (String) this.arguments.get("imageId");
    }

    @NonNull
    public String getLocationPlacement() {
      return (String) this.arguments.get("location_placement");
    }

    /**
     * Boolean.TRUE.equals turns a missing entry into false rather than failing on an unboxed null.
     */
    public boolean getOpenPS() {
      return Boolean.TRUE.equals(this.arguments.get("openPS"));
    }

    @NonNull
    public String getPath() {
      return (String) this.arguments.get("path");
    }

    @Override
    @SuppressWarnings("RedundantIfStatement")
    public boolean equals(Object object) {
      // Equal only when, key by key, both hold or both lack the entry and the values match, and
      // the action ids agree; an unset openPS therefore differs from one set to false.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionWelcomeScreenFragmentToPaintingFragmentOpen that = (ActionWelcomeScreenFragmentToPaintingFragmentOpen) object;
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
      // Null-safe comparison in which two nulls count as equal.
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
      // getActionId returns a constant, so two objects of this class always pass this check.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Uses a 31 multiplier over the same values that equals compares, then the action id;
      // presence is not hashed, which still gives equal objects equal hashes.
      int result = 1;
      // Folds 64 bits into 32: for column -1, 0xFFFFFFFFFFFFFFFF XOR its shifted half
      // 0x00000000FFFFFFFF is 0xFFFFFFFF00000000, whose low 32 bits are 0, so -1 adds nothing.
      result = 31 * result + (int) (getColumn() ^ (getColumn() >>> 32));
      result = 31 * result + (int) (getRow() ^ (getRow() >>> 32));
      result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
      result = 31 * result + (getLocationPlacement() != null ? getLocationPlacement().hashCode() : 0);
      // Unset and explicitly false openPS hash the same, though equals tells them apart.
      result = 31 * result + (getOpenPS() ? 1 : 0);
      result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionWelcomeScreenFragmentToPaintingFragmentOpen(actionId=" + getActionId() + "){"
          + "column=" + getColumn()
          + ", row=" + getRow()
          + ", imageId=" + getImageId()
          + ", locationPlacement=" + getLocationPlacement()
          + ", openPS=" + getOpenPS()
          + ", path=" + getPath()
          + "}";
    }

    @Override
    public int getActionId() {
      // Resource id of the graph action the NavController follows for this object.
      return R.id.action_welcomeScreenFragment_to_paintingFragmentOpen;
    }
  }

  /**
   * Arguments for the paintingFragment action; same keys and rules as the class above, differing
   * in constructor order and action id. WelcomeScreenFragment adds an introductionImage flag to
   * the Bundle this produces.
   */
  public static class ActionWelcomeScreenFragmentToPaintingFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Here the null checks run before column and row are put, with the same outcome: a null throws
     * and no object is returned.
     */
    private ActionWelcomeScreenFragmentToPaintingFragment(@NonNull String imageId,
        @NonNull String location_placement, long column, long row, @NonNull String path) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      if (location_placement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", location_placement);
      // column, row and path are always put, so their getters never unbox a missing entry.
      this.arguments.put("column", column);
      this.arguments.put("row", row);
      this.arguments.put("path", path);
    }

    public ActionWelcomeScreenFragmentToPaintingFragment setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    /**
     * The only optional argument; without this call getArguments writes false for openPS.
     */
    public ActionWelcomeScreenFragmentToPaintingFragment setOpenPS(boolean openPS) {
      this.arguments.put("openPS", openPS);
      return this;
    }

    public ActionWelcomeScreenFragmentToPaintingFragment setLocationPlacement(
        @NonNull String locationPlacement) {
      if (locationPlacement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", locationPlacement);
      return this;
    }

    public ActionWelcomeScreenFragmentToPaintingFragment setColumn(long column) {
      this.arguments.put("column", column);
      return this;
    }

    public ActionWelcomeScreenFragmentToPaintingFragment setRow(long row) {
      this.arguments.put("row", row);
      return this;
    }

    public ActionWelcomeScreenFragmentToPaintingFragment setPath(@NonNull String path) {
      this.arguments.put("path", path);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Keys go in a different order from the sibling class; Bundle lookups are by key, so the
      // order has no effect on the receiver.
      Bundle __outResult = new Bundle();
      if (arguments.containsKey("imageId")) {
        String imageId = (String) this.arguments.get("imageId");
        __outResult.putString("imageId", imageId);
      }
      // Same false default as the sibling, so the receiver always finds openPS.
      if (arguments.containsKey("openPS")) {
        boolean openPS = (boolean) this.arguments.get("openPS");
        __outResult.putBoolean("openPS", openPS);
      } else {
        __outResult.putBoolean("openPS", false);
      }
      if (arguments.containsKey("location_placement")) {
        String locationPlacement = (String) this.arguments.get("location_placement");
        __outResult.putString("location_placement", locationPlacement);
      }
      if (arguments.containsKey("column")) {
        long column = (long) this.arguments.get("column");
        __outResult.putLong("column", column);
      }
      if (arguments.containsKey("row")) {
        long row = (long) this.arguments.get("row");
        __outResult.putLong("row", row);
      }
      if (arguments.containsKey("path")) {
        String path = (String) this.arguments.get("path");
        __outResult.putString("path", path);
      }
      return __outResult;
    }

    /**
     * The stored value passed the null check in the constructor or in setImageId.
     */
    @NonNull
    public String getImageId() {
      return (String) this.arguments.get("imageId");
    }

    /**
     * Yields false unless setOpenPS was called first; equals, hashCode and toString see the same
     * value.
     */
    public boolean getOpenPS() {
      return Boolean.TRUE.equals(this.arguments.get("openPS"));
    }

    @NonNull
    public String getLocationPlacement() {
      return (String) this.arguments.get("location_placement");
    }

    /**
     * Unboxes the Long put by the constructor or by setColumn.
     */
    public long getColumn() {
      return (long) this.arguments.get("column");
    }

    public long getRow() {
      return (long) this.arguments.get("row");
    }

    @NonNull
    public String getPath() {
      return (String) this.arguments.get("path");
    }

    @Override
    @SuppressWarnings("RedundantIfStatement")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionWelcomeScreenFragmentToPaintingFragment that = (ActionWelcomeScreenFragmentToPaintingFragment) object;
      // Checks presence and then value for each key in turn, returning false at the first
      // mismatch.
      if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
        return false;
      }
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
      if (getPath() != null ? !getPath().equals(that.getPath()) : that.getPath() != null) {
        return false;
      }
      // Constant action id, so this check always passes within this class.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Hashes in this class's key order; equals already rejects objects of the other action
      // class.
      int result = 1;
      result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
      result = 31 * result + (getOpenPS() ? 1 : 0);
      result = 31 * result + (getLocationPlacement() != null ? getLocationPlacement().hashCode() : 0);
      // Same long folding as the sibling, so a row of -1 also contributes 0.
      result = 31 * result + (int) (getColumn() ^ (getColumn() >>> 32));
      result = 31 * result + (int) (getRow() ^ (getRow() >>> 32));
      result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists all six arguments after the action id, in this class's key order.
      return "ActionWelcomeScreenFragmentToPaintingFragment(actionId=" + getActionId() + "){"
          + "imageId=" + getImageId()
          + ", openPS=" + getOpenPS()
          + ", locationPlacement=" + getLocationPlacement()
          + ", column=" + getColumn()
          + ", row=" + getRow()
          + ", path=" + getPath()
          + "}";
    }

    @Override
    public int getActionId() {
      // A different resource id from the Open action, so the two classes follow different edges of
      // the navigation graph.
      return R.id.action_welcomeScreenFragment_to_paintingFragment;
    }
  }
}
