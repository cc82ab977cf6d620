/*
 * Builds navigation directions for the two actions that leave the splash destination. The
 * main-menu action carries no arguments. The intro-popup action keeps its arguments in a map keyed
 * by argument name. Setters write into that map and getArguments turns it into a Bundle that
 * always contains useStackController (false by default) and contains source when present. equals
 * and hashCode compare the action id and argument values, so two directions built with the same
 * values match.
 */
package com.oblalio.colorbynumberandroid.Splash;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

public class SplashFragmentDirections {
  /**
   * The private constructor leaves the static factory methods as the only entry points.
   */
  private SplashFragmentDirections() {
  }

  public static NavDirections actionSplashFragmentToMainMenuFragment() {
    return new ActionOnlyNavDirections(R.id.action_splashFragment_to_mainMenuFragment);
  }

  public static ActionSplashFragmentToIntroPopupFragment actionSplashFragmentToIntroPopupFragment(
      @NonNull String source) {
    return new ActionSplashFragmentToIntroPopupFragment(source);
  }

  @SuppressWarnings("unchecked")
  public static class ActionSplashFragmentToIntroPopupFragment implements NavDirections {
    /**
     * This raw map holds a boxed Boolean under "useStackController" and a String under "source".
     * The unchecked casts below depend on the setters storing only these types.
     */
    private final HashMap arguments = new HashMap();

    private ActionSplashFragmentToIntroPopupFragment(@NonNull String source) {
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("source", source);
    }

    @NonNull
    public ActionSplashFragmentToIntroPopupFragment setUseStackController(boolean useStackController) {
      this.arguments.put("useStackController", useStackController);
      return this;
    }

    @NonNull
    public ActionSplashFragmentToIntroPopupFragment setSource(@NonNull String source) {
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("source", source);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // When the key is absent, false is written, so the bundle always carries useStackController.
      if (arguments.containsKey("useStackController")) {
        boolean useStackController = (boolean) arguments.get("useStackController");
        __outBundle.putBoolean("useStackController", useStackController);
      } else {
        __outBundle.putBoolean("useStackController", false);
      }
      // The constructor always stores source, so in practice this branch always writes it.
      if (arguments.containsKey("source")) {
        String source = (String) arguments.get("source");
        __outBundle.putString("source", source);
      }
      return __outBundle;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_splashFragment_to_introPopupFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getUseStackController() {
      // Returns the same false default that getArguments writes when the value was never set.
      return arguments.containsKey("useStackController") ? (boolean) arguments.get("useStackController") : false;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSource() {
      return (String) arguments.get("source");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSplashFragmentToIntroPopupFragment that = (ActionSplashFragmentToIntroPopupFragment) object;
      // Here a value explicitly set to false does not match one left unset, even though both give
      // the same bundle and hash.
      if (arguments.containsKey("useStackController") != that.arguments.containsKey("useStackController")) {
        return false;
      }
      if (getUseStackController() != that.getUseStackController()) {
        return false;
      }
      if (arguments.containsKey("source") != that.arguments.containsKey("source")) {
        return false;
      }
      if (getSource() != null ? !getSource().equals(that.getSource()) : that.getSource() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // This is a 31-multiplier hash. For example, with useStackController true the first step
      // gives 31*1+1 = 32, which is then mixed with the source hash and the action id.
      int result = 1;
      result = 31 * result + (getUseStackController() ? 1 : 0);
      result = 31 * result + (getSource() != null ? getSource().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSplashFragmentToIntroPopupFragment(actionId=" + getActionId() + "){"
          + "useStackController=" + getUseStackController()
          + ", source=" + getSource()
          + "}";
    }
  }
}
