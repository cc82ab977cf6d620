/*
 * Builds the navigation requests that leave the draw-collection screen: each static factory
 * returns an object that pairs a resource action id with the arguments its destination needs, and
 * a navigation controller reads both through getActionId and getArguments. Each nested action
 * keeps its arguments in a private map. The constructor and the chainable setters fill that map,
 * and getArguments copies it into a fresh Bundle, writing a default for any boolean flag that was
 * never set. equals, hashCode and toString all read through the getters, so two actions with the
 * same id and the same arguments compare equal. A string argument marked non-null is checked on
 * entry and rejected with IllegalArgumentException.
 */
package com.oblalio.colorbynumberandroid.Canvas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

/**
 * Holder for the static factories; the nested action classes have private constructors, so they
 * can only be obtained through these methods.
 */
public class DrawCollectionFragmentDirections {
  /**
   * Private, so the holder itself is never instantiated.
   */
  private DrawCollectionFragmentDirections() {
  }

  @NonNull
  public static ActionDrawCollectionFragmentToPaintingFragmentOpen actionDrawCollectionFragmentToPaintingFragmentOpen(
      long column, long row, String imageId, String location_placement, String path) {
    return new ActionDrawCollectionFragmentToPaintingFragmentOpen(column, row, imageId, location_placement, path);
  }

  /**
   * Takes the same values as the Open factory but with the two strings first, so the argument
   * order differs between the two factories. Swapping column and row still compiles, because both
   * are long.
   */
  @NonNull
  public static ActionDrawCollectionFragmentToPaintingFragment actionDrawCollectionFragmentToPaintingFragment(
      @NonNull String imageId, @NonNull String location_placement, long column, long row,
      String path) {
    return new ActionDrawCollectionFragmentToPaintingFragment(imageId, location_placement, column, row, path);
  }

  /**
   * drawId is not checked and may be null; it is stored as given.
   */
  @NonNull
  public static ActionDrawCollectionFragmentToCanvasFragment actionDrawCollectionFragmentToCanvasFragment(
      String drawId) {
    return new ActionDrawCollectionFragmentToCanvasFragment(drawId);
  }

  /**
   * Uses the library's ActionOnlyNavDirections because this destination takes no arguments; its
   * getArguments yields an empty Bundle.
   */
  @NonNull
  public static NavDirections actionDrawCollectionFragmentToCanvasSizePopupFragment() {
    return new ActionOnlyNavDirections(R.id.action_drawCollectionFragment_to_canvasSizePopupFragment);
  }

  /**
   * Throws IllegalArgumentException on a null imageId, from the constructor.
   */
  @NonNull
  public static ActionDrawCollectionFragmentToShareFragment actionDrawCollectionFragmentToShareFragment(
      @NonNull String imageId) {
    return new ActionDrawCollectionFragmentToShareFragment(imageId);
  }

  /**
   * fromPainting is not a parameter; unless setFromPainting is called, the action reports and
   * bundles true.
   */
  @NonNull
  public static ActionDrawCollectionFragmentToShareSimplifiedFragment actionDrawCollectionFragmentToShareSimplifiedFragment(
      @NonNull String imageId) {
    return new ActionDrawCollectionFragmentToShareSimplifiedFragment(imageId);
  }

  /**
   * Carries column, row, imageId, location_placement, path and the optional openPS flag to the
   * action with id action_drawCollectionFragment_to_paintingFragmentOpen.
   */
  public static class ActionDrawCollectionFragmentToPaintingFragmentOpen implements NavDirections {
    /**
     * Raw map from argument name to boxed value (Long, Boolean or String). equals looks at whether
     * a key is present, not only at its value, so an absent key and a key set to its default count
     * as different states.
     */
    private final HashMap arguments = new HashMap();

    private ActionDrawCollectionFragmentToPaintingFragmentOpen(long column, long row,
        String imageId, String location_placement, String path) {
      // column and row are always stored here and no code removes a key, so getColumn and getRow
      // never unbox a missing entry.
      this.arguments.put("column", column);
      this.arguments.put("row", row);
      // The check runs after column and row are stored, but the throw means the half-filled object
      // is never returned.
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      if (location_placement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", location_placement);
      // path may be null; the key is still present, so getArguments writes a null string into the
      // Bundle.
      this.arguments.put("path", path);
    }

    /**
     * Overwrites the stored value and returns this, so calls chain, e.g. setColumn(3).setRow(7).
     */
    @NonNull
    public ActionDrawCollectionFragmentToPaintingFragmentOpen setColumn(long column) {
      this.arguments.put("column", column);
      return this;
    }

    @NonNull
    public ActionDrawCollectionFragmentToPaintingFragmentOpen setRow(long row) {
      this.arguments.put("row", row);
      return this;
    }

    /**
     * Same null rule as the constructor; on null the earlier value is kept, because the throw
     * comes before the put.
     */
    @NonNull
    public ActionDrawCollectionFragmentToPaintingFragmentOpen setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    @NonNull
    public ActionDrawCollectionFragmentToPaintingFragmentOpen setLocationPlacement(
        @NonNull String location_placement) {
      if (location_placement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", location_placement);
      return this;
    }

    /**
     * Stores the flag explicitly. Even setOpenPS(false) makes the key present, which equals treats
     * differently from never calling it.
     */
    @NonNull
    public ActionDrawCollectionFragmentToPaintingFragmentOpen setOpenPS(boolean openPS) {
      this.arguments.put("openPS", openPS);
      return this;
    }

    @NonNull
    public ActionDrawCollectionFragmentToPaintingFragmentOpen setPath(String path) {
      this.arguments.put("path", path);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changes to the returned Bundle do not reach this
      // action's map.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("column")) {
        // The cast unboxes the stored Long; the key is always present because the constructor puts
        // it.
        long column = (long) arguments.get("column");
        __outBundle.putLong("column", column);
      }
      if (arguments.containsKey("row")) {
        long row = (long) arguments.get("row");
        __outBundle.putLong("row", row);
      }
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __outBundle.putString("imageId", imageId);
      }
      if (arguments.containsKey("location_placement")) {
        String location_placement = (String) arguments.get("location_placement");
        __outBundle.putString("location_placement", location_placement);
      }
      if (arguments.containsKey("openPS")) {
        boolean openPS = (boolean) arguments.get("openPS");
        __outBundle.putBoolean("openPS", openPS);
      } else {
        __outBundle.putBoolean("openPS", false);
      }
      if (arguments.containsKey("path")) {
        String path = (String) arguments.get("path");
        __outBundle.putString("path", path);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // Resource id of the navigation action; the navigation controller uses it to choose the
      // destination, and equals and hashCode include it.
      return R.id.action_drawCollectionFragment_to_paintingFragmentOpen;
    }

    @SuppressWarnings("unchecked")
    public long getColumn() {
      // Unboxes without a presence check; the constructor always stores this key.
      return (long) arguments.get("column");
    }

    @SuppressWarnings("unchecked")
    public long getRow() {
      return (long) arguments.get("row");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getImageId() {
      // Never null in practice, since both the constructor and setImageId reject null before
      // storing.
      return (String) arguments.get("imageId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLocationPlacement() {
      return (String) arguments.get("location_placement");
    }

    /**
     * Unboxes the stored value, or returns false when setOpenPS was never called, the same
     * fallback as getArguments.
     */
    @SuppressWarnings("unchecked")
    public boolean getOpenPS() {
      return arguments.containsKey("openPS") ? (boolean) arguments.get("openPS") : false;
    }

    @SuppressWarnings("unchecked")
    public String getPath() {
      return (String) arguments.get("path");
    }

    /**
     * Compares presence and then value for each argument in turn, and finally the action id.
     * Because presence is compared, an action built with setOpenPS(false) is not equal to one
     * where openPS was never set, even though both produce the same Bundle and the same hashCode.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // Compares classes with getClass rather than instanceof, so an instance never equals an
      // object of any other class, a subclass included.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDrawCollectionFragmentToPaintingFragmentOpen that = (ActionDrawCollectionFragmentToPaintingFragmentOpen) object;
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
      // Null-tolerant comparison: two null values match, and a null against a non-null does not.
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

    /**
     * Folds each argument into a running value with multiplier 31, in the same order as equals.
     * Presence is not hashed, but objects that are equal also have equal values, so equal objects
     * still get equal hashes.
     */
    @Override
    public int hashCode() {
      int result = 1;
      // Folds the 64-bit value into an int by XOR-ing its high and low halves. For example, column
      // 4294967297 (0x100000001) shifted right by 32 gives 1, the XOR gives 0x100000000, and the
      // int cast gives 0. Column -1 also gives 0.
      result = 31 * result + (int)(getColumn() ^ (getColumn() >>> 32));
      result = 31 * result + (int)(getRow() ^ (getRow() >>> 32));
      result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
      result = 31 * result + (getLocationPlacement() != null ? getLocationPlacement().hashCode() : 0);
      // The boolean contributes 1 or 0; an unset openPS hashes as false.
      result = 31 * result + (getOpenPS() ? 1 : 0);
      result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Reads through the getters, so an unset openPS prints false and a null path prints null.
      return "ActionDrawCollectionFragmentToPaintingFragmentOpen(actionId=" + getActionId() + "){"
          + "column=" + getColumn()
          + ", row=" + getRow()
          + ", imageId=" + getImageId()
          + ", locationPlacement=" + getLocationPlacement()
          + ", openPS=" + getOpenPS()
          + ", path=" + getPath()
          + "}";
    }
  }

  public static class ActionDrawCollectionFragmentToPaintingFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Checks both strings before storing column and row, so a null string throws before any number
     * is written.
     */
    private ActionDrawCollectionFragmentToPaintingFragment(@NonNull String imageId,
        @NonNull String location_placement, long column, long row, String path) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      if (location_placement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", location_placement);
      this.arguments.put("column", column);
      this.arguments.put("row", row);
      this.arguments.put("path", path);
    }

    @NonNull
    public ActionDrawCollectionFragmentToPaintingFragment setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    /**
     * Makes the openPS key present even for false, which equals distinguishes from never setting
     * it.
     */
    @NonNull
    public ActionDrawCollectionFragmentToPaintingFragment setOpenPS(boolean openPS) {
      this.arguments.put("openPS", openPS);
      return this;
    }

    /**
     * On null the throw comes before the put, so the previous value survives.
     */
    @NonNull
    public ActionDrawCollectionFragmentToPaintingFragment setLocationPlacement(
        @NonNull String location_placement) {
      if (location_placement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", location_placement);
      return this;
    }

    @NonNull
    public ActionDrawCollectionFragmentToPaintingFragment setColumn(long column) {
      this.arguments.put("column", column);
      return this;
    }

    @NonNull
    public ActionDrawCollectionFragmentToPaintingFragment setRow(long row) {
      this.arguments.put("row", row);
      return this;
    }

    @NonNull
    public ActionDrawCollectionFragmentToPaintingFragment setPath(String path) {
      this.arguments.put("path", path);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Keys are written in this class's own order; Bundle lookups are by key, so the order
      // differs from the Open action without effect on the reader.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __outBundle.putString("imageId", imageId);
      }
      if (arguments.containsKey("openPS")) {
        boolean openPS = (boolean) arguments.get("openPS");
        __outBundle.putBoolean("openPS", openPS);
      } else {
        __outBundle.putBoolean("openPS", false);
      }
      if (arguments.containsKey("location_placement")) {
        String location_placement = (String) arguments.get("location_placement");
        __outBundle.putString("location_placement", location_placement);
      }
      if (arguments.containsKey("column")) {
        long column = (long) arguments.get("column");
        __outBundle.putLong("column", column);
      }
      if (arguments.containsKey("row")) {
        long row = (long) arguments.get("row");
        __outBundle.putLong("row", row);
      }
      if (arguments.containsKey("path")) {
        String path = (String) arguments.get("path");
        __outBundle.putString("path", path);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // A different action id from the Open variant, so equals never matches an Open action even
      // with identical arguments.
      return R.id.action_drawCollectionFragment_to_paintingFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getImageId() {
      return (String) arguments.get("imageId");
    }

    /**
     * Returns false when setOpenPS was never called, the same fallback as getArguments.
     */
    @SuppressWarnings("unchecked")
    public boolean getOpenPS() {
      return arguments.containsKey("openPS") ? (boolean) arguments.get("openPS") : false;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLocationPlacement() {
      return (String) arguments.get("location_placement");
    }

    @SuppressWarnings("unchecked")
    public long getColumn() {
      // Unboxes without a presence check; the constructor always stores column and row.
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      // Same presence-then-value rule as the Open action, applied in this class's argument order.
      ActionDrawCollectionFragmentToPaintingFragment that = (ActionDrawCollectionFragmentToPaintingFragment) object;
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
      result = 31 * result + (getOpenPS() ? 1 : 0);
      result = 31 * result + (getLocationPlacement() != null ? getLocationPlacement().hashCode() : 0);
      // Same XOR fold of the 64-bit value; for example column 7 has a zero high half and
      // contributes 7.
      result = 31 * result + (int)(getColumn() ^ (getColumn() >>> 32));
      result = 31 * result + (int)(getRow() ^ (getRow() >>> 32));
      result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the fields in this class's order, with an unset openPS shown as false.
      return "ActionDrawCollectionFragmentToPaintingFragment(actionId=" + getActionId() + "){"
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
   * Carries a single optional drawId to the action with id
   * action_drawCollectionFragment_to_canvasFragment.
   */
  public static class ActionDrawCollectionFragmentToCanvasFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionDrawCollectionFragmentToCanvasFragment(String drawId) {
      // The key is stored even for null, so getArguments always writes drawId, possibly as a null
      // string.
      this.arguments.put("drawId", drawId);
    }

    /**
     * Accepts null without a check and returns this for chaining.
     */
    @NonNull
    public ActionDrawCollectionFragmentToCanvasFragment setDrawId(String drawId) {
      this.arguments.put("drawId", drawId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Returns a fresh Bundle on each call, with only drawId in it.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("drawId")) {
        String drawId = (String) arguments.get("drawId");
        __outBundle.putString("drawId", drawId);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_drawCollectionFragment_to_canvasFragment;
    }

    @SuppressWarnings("unchecked")
    public String getDrawId() {
      return (String) arguments.get("drawId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDrawCollectionFragmentToCanvasFragment that = (ActionDrawCollectionFragmentToCanvasFragment) object;
      // Both instances always hold the drawId key, so only the value comparison can differ here.
      if (arguments.containsKey("drawId") != that.arguments.containsKey("drawId")) {
        return false;
      }
      if (getDrawId() != null ? !getDrawId().equals(that.getDrawId()) : that.getDrawId() != null) {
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
      // With a null drawId the result is 31 * (31 * 1 + 0) + actionId, that is 961 + actionId.
      result = 31 * result + (getDrawId() != null ? getDrawId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDrawCollectionFragmentToCanvasFragment(actionId=" + getActionId() + "){"
          + "drawId=" + getDrawId()
          + "}";
    }
  }

  /**
   * Carries a required imageId to the action with id
   * action_drawCollectionFragment_to_shareFragment.
   */
  public static class ActionDrawCollectionFragmentToShareFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Throws before storing, so an instance always holds a non-null imageId.
     */
    private ActionDrawCollectionFragmentToShareFragment(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
    }

    /**
     * Rejects null before the put, so the old imageId is kept on failure.
     */
    @NonNull
    public ActionDrawCollectionFragmentToShareFragment setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The key is always present, so the Bundle always contains imageId.
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __outBundle.putString("imageId", imageId);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // Only this id and imageId decide equality and the hash.
      return R.id.action_drawCollectionFragment_to_shareFragment;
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
      ActionDrawCollectionFragmentToShareFragment that = (ActionDrawCollectionFragmentToShareFragment) object;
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
      int result = 1;
      // For an imageId with hash h the result is 31 * (31 + h) + actionId.
      result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDrawCollectionFragmentToShareFragment(actionId=" + getActionId() + "){"
          + "imageId=" + getImageId()
          + "}";
    }
  }

  /**
   * Carries a required imageId and an optional fromPainting flag to the action with id
   * action_drawCollectionFragment_to_shareSimplifiedFragment.
   */
  public static class ActionDrawCollectionFragmentToShareSimplifiedFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Stores only imageId; fromPainting stays absent until setFromPainting is called.
     */
    private ActionDrawCollectionFragmentToShareSimplifiedFragment(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
    }

    @NonNull
    public ActionDrawCollectionFragmentToShareSimplifiedFragment setImageId(
        @NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    /**
     * Makes the fromPainting key present even for true, which equals distinguishes from never
     * calling this setter.
     */
    @NonNull
    public ActionDrawCollectionFragmentToShareSimplifiedFragment setFromPainting(boolean fromPainting) {
      this.arguments.put("fromPainting", fromPainting);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __outBundle.putString("imageId", imageId);
      }
      // Unlike openPS in the painting actions, the default here is true, so an unset flag reaches
      // the receiving screen as true.
      if (arguments.containsKey("fromPainting")) {
        boolean fromPainting = (boolean) arguments.get("fromPainting");
        __outBundle.putBoolean("fromPainting", fromPainting);
      } else {
        __outBundle.putBoolean("fromPainting", true);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // Resource id that is hashed last and compared last by equals.
      return R.id.action_drawCollectionFragment_to_shareSimplifiedFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getImageId() {
      return (String) arguments.get("imageId");
    }

    @SuppressWarnings("unchecked")
    public boolean getFromPainting() {
      // Returns true when setFromPainting was never called, the same fallback as getArguments.
      return arguments.containsKey("fromPainting") ? (boolean) arguments.get("fromPainting") : true;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDrawCollectionFragmentToShareSimplifiedFragment that = (ActionDrawCollectionFragmentToShareSimplifiedFragment) object;
      if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
        return false;
      }
      if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
        return false;
      }
      // An action where setFromPainting(true) was called is not equal to one where it was never
      // called, although getArguments produces the same Bundle for both and hashCode gives the
      // same value.
      if (arguments.containsKey("fromPainting") != that.arguments.containsKey("fromPainting")) {
        return false;
      }
      if (getFromPainting() != that.getFromPainting()) {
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
      result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
      // Contributes 1 for true, including the unset default, and 0 for false.
      result = 31 * result + (getFromPainting() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints fromPainting through its getter, so an unset flag shows as true.
      return "ActionDrawCollectionFragmentToShareSimplifiedFragment(actionId=" + getActionId() + "){"
          + "imageId=" + getImageId()
          + ", fromPainting=" + getFromPainting()
          + "}";
    }
  }
}
