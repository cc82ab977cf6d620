/*
 * Carries one navigation argument, a fullScreen flag, between a Bundle and a typed object for the
 * Pixelfy screen. fromBundle reads the flag from a Bundle into the private map, and toBundle
 * writes it back out. Builder assembles an instance from scratch or from a copy of an existing
 * instance's map. When the key is absent, fromBundle and toBundle both fall back to true, so a
 * missing flag survives a round trip as true.
 */
package com.oblalio.colorbynumberandroid.Pixelfy;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PixelfyFragmentArgs implements NavArgs {
  @SuppressWarnings("MismatchedReadAndWriteOfArray")
  private final HashMap arguments = new HashMap();

  private PixelfyFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private PixelfyFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PixelfyFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PixelfyFragmentArgs __result = new PixelfyFragmentArgs();
    // Set before reading so the Bundle resolves classes with this app's class loader if it has to
    // unparcel anything.
    bundle.setClassLoader(PixelfyFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("fullScreen")) {
      boolean fullScreen;
      fullScreen = bundle.getBoolean("fullScreen");
      __result.arguments.put("fullScreen", fullScreen);
    } else {
      // A missing key defaults to true, so an empty Bundle yields fullScreen == true.
      __result.arguments.put("fullScreen", true);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getFullScreen() {
    return (boolean) arguments.get("fullScreen");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("fullScreen")) {
      boolean fullScreen = (boolean) arguments.get("fullScreen");
      __result.putBoolean("fullScreen", fullScreen);
    } else {
      __result.putBoolean("fullScreen", true);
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
    PixelfyFragmentArgs that = (PixelfyFragmentArgs) object;
    // Two instances match only if both have the key or both lack it, and then only if the flag
    // values agree.
    if (arguments.containsKey("fullScreen") != that.arguments.containsKey("fullScreen")) {
      return false;
    }
    if (getFullScreen() != that.getFullScreen()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Gives 31 + 1 = 32 when fullScreen is true and 31 when it is false.
    result = 31 * result + (getFullScreen() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PixelfyFragmentArgs{"
        + "fullScreen=" + getFullScreen()
        + "}";
  }

  public static class Builder {
    @SuppressWarnings("MismatchedReadAndWriteOfArray")
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(PixelfyFragmentArgs original) {
      // Copies the entries, so later setFullScreen calls on this builder leave the original
      // instance unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PixelfyFragmentArgs build() {
      // The constructor copies the builder's map with putAll, so changing the builder after
      // build() does not affect the returned instance.
      PixelfyFragmentArgs result = new PixelfyFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setFullScreen(boolean fullScreen) {
      this.arguments.put("fullScreen", fullScreen);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getFullScreen() {
      return (boolean) arguments.get("fullScreen");
    }
  }
}
