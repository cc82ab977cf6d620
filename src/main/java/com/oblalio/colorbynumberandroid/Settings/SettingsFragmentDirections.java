/*
 * Builds Navigation-component directions for the two actions that leave the settings screen. One
 * carries a checkUnique flag to the change-name screen; the other has no arguments and leads to
 * the login-providers popup. The argument-carrying class keeps its value in a map, copies it into
 * a Bundle in getArguments(), and bases equality and hashing on that flag plus the fixed action
 * id.
 */
package com.oblalio.colorbynumberandroid.Settings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

public class SettingsFragmentDirections {
  private SettingsFragmentDirections() {
  }

  @NonNull
  public static ActionSettingsFragmentToChangeYourNameFragment actionSettingsFragmentToChangeYourNameFragment(
      boolean checkUnique) {
    return new ActionSettingsFragmentToChangeYourNameFragment(checkUnique);
  }

  @NonNull
  public static NavDirections actionSettingsFragmentToLoginProvidersPopupFragment() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_loginProvidersPopupFragment);
  }

  public static class ActionSettingsFragmentToChangeYourNameFragment implements NavDirections {
    /**
     * Raw map keyed by argument name. The constructor always stores checkUnique, so later unboxing
     * casts find a value.
     */
    private final HashMap arguments = new HashMap();

    private ActionSettingsFragmentToChangeYourNameFragment(boolean checkUnique) {
      this.arguments.put("checkUnique", checkUnique);
    }

    @NonNull
    public ActionSettingsFragmentToChangeYourNameFragment setCheckUnique(boolean checkUnique) {
      this.arguments.put("checkUnique", checkUnique);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The Bundle key matches the argument name the destination reads.
      if (arguments.containsKey("checkUnique")) {
        boolean checkUnique = (boolean) arguments.get("checkUnique");
        __result.putBoolean("checkUnique", checkUnique);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getCheckUnique() {
      return (boolean) arguments.get("checkUnique");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSettingsFragmentToChangeYourNameFragment that = (ActionSettingsFragmentToChangeYourNameFragment) object;
      if (arguments.containsKey("checkUnique") != that.arguments.containsKey("checkUnique")) {
        return false;
      }
      // Compares the unboxed flags; two directions are equal only when both the flag and the
      // action id match.
      if (getCheckUnique() != that.getCheckUnique()) {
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
      // For example, checkUnique true gives 31*1+1 = 32, and the next line gives 31*32 + actionId
      // = 992 + actionId.
      result = 31 * result + (getCheckUnique() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingsFragmentToChangeYourNameFragment(actionId=" + getActionId() + "){"
          + "checkUnique=" + getCheckUnique()
          + "}";
    }

    @Override
    public int getActionId() {
      // Constant action id that equals() and hashCode() also rely on.
      return R.id.action_settingsFragment_to_changeYourNameFragment;
    }
  }
}
