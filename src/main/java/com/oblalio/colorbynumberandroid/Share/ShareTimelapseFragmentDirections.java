/*
 * Describes the single navigation action from the timelapse screen to the simplified share screen,
 * as NavDirections carrying an action ID and its arguments. The factory requires a non-null
 * imageId. fromPainting is optional, and both getArguments and getFromPainting report true when it
 * was never set. goToShare in the timelapse fragment builds this action and passes it to the
 * NavController.
 */
package com.oblalio.colorbynumberandroid.Share;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

public class ShareTimelapseFragmentDirections {
  private ShareTimelapseFragmentDirections() {
  }

  /**
   * This is the only way to create the action from outside the class, because the constructor is
   * private.
   */
  @NonNull
  public static ActionShareTimelapseFragmentToShareSimplifiedFragment actionShareTimelapseFragmentToShareSimplifiedFragment(
      @NonNull String imageId) {
    return new ActionShareTimelapseFragmentToShareSimplifiedFragment(imageId);
  }

  public static class ActionShareTimelapseFragmentToShareSimplifiedFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionShareTimelapseFragmentToShareSimplifiedFragment(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      // Stored under the key "imageId", which getArguments copies into the Bundle as is.
      this.arguments.put("imageId", imageId);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionShareTimelapseFragmentToShareSimplifiedFragment setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionShareTimelapseFragmentToShareSimplifiedFragment setFromPainting(
        boolean fromPainting) {
      // The entry exists only after this call, and equals treats that presence as significant.
      this.arguments.put("fromPainting", fromPainting);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __result.putString("imageId", imageId);
      }
      if (arguments.containsKey("fromPainting")) {
        // Unboxes the stored Boolean value.
        boolean fromPainting = (boolean) arguments.get("fromPainting");
        __result.putBoolean("fromPainting", fromPainting);
      } else {
        // Writes the default, so the receiving screen always finds a fromPainting value.
        __result.putBoolean("fromPainting", true);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getImageId() {
      return (String) arguments.get("imageId");
    }

    /**
     * Returns the default true until setFromPainting has been called, as getArguments does.
     */
    @SuppressWarnings("unchecked")
    public boolean getFromPainting() {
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
      ActionShareTimelapseFragmentToShareSimplifiedFragment that = (ActionShareTimelapseFragmentToShareSimplifiedFragment) object;
      if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
        return false;
      }
      if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
        return false;
      }
      // An action that explicitly set fromPainting to true is not equal to one left at the
      // default, even though getFromPainting returns true for both.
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
      // Adds 1 for true and 0 for false, then mixes in the action ID on the next line.
      result = 31 * result + (getFromPainting() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionShareTimelapseFragmentToShareSimplifiedFragment(actionId=" + getActionId() + "){"
          + "imageId=" + getImageId()
          + ", fromPainting=" + getFromPainting()
          + "}";
    }

    @Override
    public int getActionId() {
      // The resource ID the NavController looks up in the navigation graph to find the
      // destination.
      return R.id.action_shareTimelapseFragment_to_shareSimplifiedFragment;
    }
  }
}
