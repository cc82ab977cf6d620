/*
 * Holds the navigation arguments for opening a painting: column, row, imageId, location_placement,
 * openPS and path. They are kept in an untyped HashMap under the same keys used in the Bundle.
 * fromBundle checks the incoming Bundle and copies its values in, and toBundle writes them back
 * out. Builder puts together or changes a set in code. The getters cast and unbox the stored Long,
 * String and Boolean values, and openPS is the only argument that falls back to false.
 */
package com.oblalio.colorbynumberandroid.PBN;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PaintingFragmentOpenArgs implements NavArgs {
  /**
   * Values are boxed as Long, String or Boolean under the Bundle key names; the typed getters cast
   * them back.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private PaintingFragmentOpenArgs() {
  }

  @SuppressWarnings("unchecked")
  private PaintingFragmentOpenArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PaintingFragmentOpenArgs fromBundle(@NonNull Bundle bundle) {
    PaintingFragmentOpenArgs __result = new PaintingFragmentOpenArgs();
    // The class loader is set before any reads so parcelled values resolve with this app's
    // classes.
    bundle.setClassLoader(PaintingFragmentOpenArgs.class.getClassLoader());
    // Each required key that is absent causes an IllegalArgumentException; column and row are read
    // as long.
    if (bundle.containsKey("column")) {
      long column;
      column = bundle.getLong("column");
      __result.arguments.put("column", column);
    } else {
      throw new IllegalArgumentException("Required argument \"column\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("row")) {
      long row;
      row = bundle.getLong("row");
      __result.arguments.put("row", row);
    } else {
      throw new IllegalArgumentException("Required argument \"row\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("imageId")) {
      String imageId;
      imageId = bundle.getString("imageId");
      // imageId and location_placement are refused even when the key is present but holds null.
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("imageId", imageId);
    } else {
      throw new IllegalArgumentException("Required argument \"imageId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("location_placement")) {
      String locationPlacement;
      locationPlacement = bundle.getString("location_placement");
      if (locationPlacement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("location_placement", locationPlacement);
    } else {
      throw new IllegalArgumentException("Required argument \"location_placement\" is missing and does not have an android:defaultValue");
    }
    // openPS is the only optional argument; when it is absent, false is stored, so the map still
    // holds all six keys.
    if (bundle.containsKey("openPS")) {
      boolean openPS;
      openPS = bundle.getBoolean("openPS");
      __result.arguments.put("openPS", openPS);
    } else {
      __result.arguments.put("openPS", false);
    }
    // path is required as a key, but unlike imageId its value may be null.
    if (bundle.containsKey("path")) {
      String path;
      path = bundle.getString("path");
      __result.arguments.put("path", path);
    } else {
      throw new IllegalArgumentException("Required argument \"path\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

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

  @SuppressWarnings("unchecked")
  public boolean getOpenPS() {
    return (boolean) arguments.get("openPS");
  }

  @SuppressWarnings("unchecked")
  public String getPath() {
    return (String) arguments.get("path");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Only keys present in the map are written, except openPS, which is written as false when
    // missing.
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
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PaintingFragmentOpenArgs that = (PaintingFragmentOpenArgs) object;
    // For each key, presence is compared first and then the value; strings are compared with
    // equals, with null matching null.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the usual 31-multiplier chain, and each long is folded as high 32 bits XOR low 32 bits.
    // Example: column 1, row 2, null strings and openPS false gives 32, then 994, 30814, 955234,
    // 29612254 and 917979874.
    int result = 1;
    result = 31 * result + (int)(getColumn() ^ (getColumn() >>> 32));
    result = 31 * result + (int)(getRow() ^ (getRow() >>> 32));
    result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
    result = 31 * result + (getLocationPlacement() != null ? getLocationPlacement().hashCode() : 0);
    result = 31 * result + (getOpenPS() ? 1 : 0);
    result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PaintingFragmentOpenArgs{"
        + "column=" + getColumn()
        + ", row=" + getRow()
        + ", imageId=" + getImageId()
        + ", locationPlacement=" + getLocationPlacement()
        + ", openPS=" + getOpenPS()
        + ", path=" + getPath()
        + "}";
  }

  /**
   * Mutable; each setter returns the builder so calls can be chained before build().
   */
  public static class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(long column, long row, @NonNull String imageId, @NonNull String locationPlacement,String path) {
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

    @SuppressWarnings("unchecked")
    public Builder(PaintingFragmentOpenArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PaintingFragmentOpenArgs build() {
      // The constructor copies the map again, so setter calls after build() do not change the
      // built instance.
      PaintingFragmentOpenArgs result = new PaintingFragmentOpenArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setColumn(long column) {
      this.arguments.put("column", column);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setRow(long row) {
      this.arguments.put("row", row);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setImageId(@NonNull String imageId) {
      // The non-null arguments are checked in their setters as well as in the constructor.
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setLocationPlacement(@NonNull String locationPlacement) {
      if (locationPlacement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("location_placement", locationPlacement);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setOpenPS(boolean openPS) {
      this.arguments.put("openPS", openPS);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setPath(String path) {
      this.arguments.put("path", path);
      return this;
    }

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

    @SuppressWarnings("unchecked")
    public boolean getOpenPS() {
      return (boolean) arguments.get("openPS");
    }

    @SuppressWarnings("unchecked")
    public String getPath() {
      return (String) arguments.get("path");
    }
  }
}
