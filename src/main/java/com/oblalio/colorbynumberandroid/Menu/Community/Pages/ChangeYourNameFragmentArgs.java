/*
 * Holds the one required boolean navigation argument "checkUnique" for the change-name screen and
 * converts it between a Bundle and a map-backed object. fromBundle fails when the key is absent,
 * toBundle writes the key only if present, and the Builder makes new instances from a value or a
 * copy of existing args. Equality, hash and text form all go through getCheckUnique.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.Pages;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ChangeYourNameFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; the boolean is stored boxed.
   */
  private final HashMap arguments = new HashMap();

  private ChangeYourNameFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ChangeYourNameFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static ChangeYourNameFragmentArgs fromBundle(Bundle bundle) {
    ChangeYourNameFragmentArgs __result = new ChangeYourNameFragmentArgs();
    // The bundle's class loader is set before any value is read from it.
    bundle.setClassLoader(ChangeYourNameFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("checkUnique")) {
      boolean checkUnique;
      checkUnique = bundle.getBoolean("checkUnique");
      __result.arguments.put("checkUnique", checkUnique);
    } else {
      // The argument has no default value, so a bundle without the key is rejected.
      throw new IllegalArgumentException("Required argument \"checkUnique\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getCheckUnique() {
    // Unboxes the stored value; every public way of building an instance puts the key, so it is
    // present.
    return (boolean) arguments.get("checkUnique");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("checkUnique")) {
      boolean checkUnique = (boolean) arguments.get("checkUnique");
      __result.putBoolean("checkUnique", checkUnique);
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
    ChangeYourNameFragmentArgs that = (ChangeYourNameFragmentArgs) object;
    if (arguments.containsKey("checkUnique") != that.arguments.containsKey("checkUnique")) {
      return false;
    }
    if (getCheckUnique() != that.getCheckUnique()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Hash depends only on the flag: true gives 31 + 1 = 32, false gives 31.
    result = 31 * result + (getCheckUnique() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ChangeYourNameFragmentArgs{"
        + "checkUnique=" + getCheckUnique()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ChangeYourNameFragmentArgs original) {
      // Copies the map, so setCheckUnique on the builder leaves the original args unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(boolean checkUnique) {
      this.arguments.put("checkUnique", checkUnique);
    }

    public ChangeYourNameFragmentArgs build() {
      // The private constructor copies the builder's map, so later builder changes don't reach
      // instances already built.
      ChangeYourNameFragmentArgs result = new ChangeYourNameFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCheckUnique(boolean checkUnique) {
      arguments.put("checkUnique", checkUnique);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getCheckUnique() {
      return (boolean) arguments.get("checkUnique");
    }
  }
}
