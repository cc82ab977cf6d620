/*
 * Describes the one navigation from the Pixelfy screen to the painting screen. The factory method
 * builds an action object holding the destination's arguments, and the navigation library reads
 * them through getActionId and getArguments. Arguments live in a private map keyed by Bundle
 * names: the constructor and chained setters fill it, and getArguments copies each present entry
 * into a fresh Bundle. imageId and location_placement reject null, path may be null, and column
 * and row are always set by the constructor. openPS is present only after setOpenPS and otherwise
 * reads as false.
 */
package com.oblalio.colorbynumberandroid.Pixelfy;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

public class PixelfyFragmentDirections {
  private PixelfyFragmentDirections() {
  }

  @NonNull
  public static ActionPixelfyFragmentToPaintingFragment actionPixelfyFragmentToPaintingFragment(
      @NonNull String imageId, @NonNull String locationPlacement, long column, long row,
      @Nullable String path) {
    // The caller supplies every argument except openPS, which stays absent until setOpenPS is
    // called.
    return new ActionPixelfyFragmentToPaintingFragment(imageId, locationPlacement, column, row, path);
  }

  public static class ActionPixelfyFragmentToPaintingFragment implements NavDirections {
    @SuppressWarnings("MismatchedReadAndWriteOfArray")
    private final HashMap arguments = new HashMap();

    private ActionPixelfyFragmentToPaintingFragment(@NonNull String imageId,
        @NonNull String locationPlacement, long column, long row, @Nullable String path) {
      // A null imageId throws IllegalArgumentException here, so an action is never built without
      // it, rather than failing later when the Bundle is read.
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      if (locationPlacement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", locationPlacement);
      this.arguments.put("column", column);
      this.arguments.put("row", row);
      // path is stored even when it is null, so containsKey stays true and getArguments writes a
      // null string under path.
      this.arguments.put("path", path);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPixelfyFragmentToPaintingFragment setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPixelfyFragmentToPaintingFragment setOpenPS(boolean openPS) {
      // Adds openPS to the map. Before this call the key is absent, which equals() treats as
      // different from an explicit false.
      this.arguments.put("openPS", openPS);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPixelfyFragmentToPaintingFragment setLocationPlacement(
        @NonNull String locationPlacement) {
      if (locationPlacement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", locationPlacement);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPixelfyFragmentToPaintingFragment setColumn(long column) {
      this.arguments.put("column", column);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPixelfyFragmentToPaintingFragment setRow(long row) {
      this.arguments.put("row", row);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPixelfyFragmentToPaintingFragment setPath(@Nullable String path) {
      this.arguments.put("path", path);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Only keys present in the map are written, and imageId, location_placement, column and row
      // are always present after construction.
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __result.putString("imageId", imageId);
      }
      if (arguments.containsKey("openPS")) {
        boolean openPS = (boolean) arguments.get("openPS");
        __result.putBoolean("openPS", openPS);
      } else {
        // openPS is always written, as false when it was never set, so the receiving screen sees a
        // value either way.
        __result.putBoolean("openPS", false);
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
    public String getImageId() {
      return (String) arguments.get("imageId");
    }

    @SuppressWarnings("unchecked")
    public boolean getOpenPS() {
      // Returns false when setOpenPS was never called, the same fallback as getArguments.
      return arguments.containsKey("openPS") ? (boolean) arguments.get("openPS") : false;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLocationPlacement() {
      return (String) arguments.get("location_placement");
    }

    @SuppressWarnings("unchecked")
    public long getColumn() {
      // Unboxes the Long that the constructor always stores, so the key is never missing here.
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
      ActionPixelfyFragmentToPaintingFragment that = (ActionPixelfyFragmentToPaintingFragment) object;
      // Each argument is compared in two steps: first whether both sides hold the key, then the
      // values.
      if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
        return false;
      }
      // Strings use equals when this side is non-null, and otherwise both sides must be null.
      if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
        return false;
      }
      // An action with openPS set to false and one never given openPS compare unequal here, even
      // though getOpenPS returns false for both.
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
      // The action id is compared last, and it is the same constant for every instance of this
      // class.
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
      // Folds the 64-bit column into 32 bits by XOR of its high and low halves, as Long.hashCode
      // does. For column 5 the high half is 0, so the step adds 5.
      result = 31 * result + (int) (getColumn() ^ (getColumn() >>> 32));
      result = 31 * result + (int) (getRow() ^ (getRow() >>> 32));
      result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPixelfyFragmentToPaintingFragment(actionId=" + getActionId() + "){"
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
      // Identifies this action to the navigation controller, which uses it to find the destination
      // in the navigation graph.
      return R.id.action_pixelfyFragment_to_paintingFragment;
    }
  }
}
