/*
 * Describes the single navigation action from the canvas-size popup to the canvas screen, which
 * carries an optional "drawId" string. The value sits in an untyped map until getArguments copies
 * it into a fresh Bundle, and getActionId supplies the destination action. equals and hashCode
 * compare the drawId and the action id, so two instances with the same drawId are interchangeable.
 * toString prints both values for logging.
 */
package com.oblalio.colorbynumberandroid.Menu.Popups;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

public class CanvasSizePopupFragmentDirections {
  /**
   * Instances come only from the static factory below.
   */
  private CanvasSizePopupFragmentDirections() {
  }

  @NonNull
  public static ActionCanvasSizePopupFragmentToCanvasFragment actionCanvasSizePopupFragmentToCanvasFragment(
      @Nullable String drawId) {
    return new ActionCanvasSizePopupFragmentToCanvasFragment(drawId);
  }

  public static class ActionCanvasSizePopupFragmentToCanvasFragment implements NavDirections {
    /**
     * Keyed by argument name. Key presence is tracked apart from the value, so a stored null
     * differs from an absent key.
     */
    private final HashMap arguments = new HashMap();

    private ActionCanvasSizePopupFragmentToCanvasFragment(@Nullable String drawId) {
      // The key is always stored, even for null, so getArguments always writes "drawId" and
      // containsKey checks in equals are always true for instances built here.
      this.arguments.put("drawId", drawId);
    }

    @NonNull
    public ActionCanvasSizePopupFragmentToCanvasFragment setDrawId(@Nullable String drawId) {
      this.arguments.put("drawId", drawId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("drawId")) {
        // Each call returns a new Bundle, so callers can add extra keys without changing this
        // object.
        __result.putString("drawId", (String) arguments.get("drawId"));
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_canvasSizePopupFragment_to_canvasFragment;
    }

    @Nullable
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
      ActionCanvasSizePopupFragmentToCanvasFragment that = (ActionCanvasSizePopupFragmentToCanvasFragment) object;
      // Key presence is compared before values; then the values are compared null-safely, so two
      // null drawIds count as equal.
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
      // Combines the drawId hash, or 0 for null, with the action id using factor 31; for a null
      // drawId the result is 31 * (31 * 1 + 0) + actionId, that is 961 + actionId.
      result = 31 * result + (getDrawId() != null ? getDrawId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCanvasSizePopupFragmentToCanvasFragment(actionId=" + getActionId() + "){"
          + "drawId=" + getDrawId()
          + "}";
    }
  }
}
