/*
 * Typed holder for drawId, the single navigation argument the canvas screen receives. fromBundle
 * reads it from the incoming Bundle, toBundle writes it back, and Builder lets callers create or
 * copy an instance. Equality and hashing look only at drawId.
 */
package com.oblalio.colorbynumberandroid.Canvas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CanvasFragmentArgs implements NavArgs {
  /**
   * Map keyed by argument name; a key that is present may still map to null.
   */
  @SuppressWarnings("unused")
  private final HashMap arguments = new HashMap();

  private CanvasFragmentArgs() {
  }

  @SuppressWarnings("unused")
  private CanvasFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static CanvasFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CanvasFragmentArgs __result = new CanvasFragmentArgs();
    // The class loader is set before any read so the bundle unpacks with this app's classes.
    bundle.setClassLoader(CanvasFragmentArgs.class.getClassLoader());
    // drawId has no default, so a bundle without the key is rejected. A key present with a null
    // value is accepted and stored as null.
    if (bundle.containsKey("drawId")) {
      String drawId;
      drawId = bundle.getString("drawId");
      __result.arguments.put("drawId", drawId);
    } else {
      throw new IllegalArgumentException("Required argument \"drawId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unused")
  public String getDrawId() {
    return (String) arguments.get("drawId");
  }

  @SuppressWarnings("unused")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Every path that builds an instance puts drawId, so the key is always written, possibly with
    // a null value.
    if (arguments.containsKey("drawId")) {
      String drawId = (String) arguments.get("drawId");
      __result.putString("drawId", drawId);
    }
    return __result;
  }

  @SuppressWarnings("unused")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CanvasFragmentArgs that = (CanvasFragmentArgs) object;
    // Two instances are equal when both the presence and the value of drawId match; null equals
    // null.
    if (arguments.containsKey("drawId") != that.arguments.containsKey("drawId")) {
      return false;
    }
    if (getDrawId() != null ? !getDrawId().equals(that.getDrawId()) : that.getDrawId() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unused")
  @Override
  public int hashCode() {
    int result = 1;
    // Gives 31 * 1 + the drawId hash, or 31 when drawId is null.
    result = 31 * result + (getDrawId() != null ? getDrawId().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unused")
  @Override
  public String toString() {
    return "CanvasFragmentArgs{"
        + "drawId=" + getDrawId()
        + "}";
  }

  @SuppressWarnings("unused")
  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    public Builder(CanvasFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unused")
    public Builder(String drawId) {
      this.arguments.put("drawId", drawId);
    }

    @NonNull
    @SuppressWarnings("unused")
    public CanvasFragmentArgs build() {
      CanvasFragmentArgs result = new CanvasFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unused")
    public Builder setDrawId(String drawId) {
      this.arguments.put("drawId", drawId);
      return this;
    }

    @SuppressWarnings("unused")
    public String getDrawId() {
      return (String) arguments.get("drawId");
    }
  }
}
