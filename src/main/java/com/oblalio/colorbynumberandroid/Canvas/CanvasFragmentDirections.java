/*
 * Builds the three navigation actions that lead from the canvas screen to the share,
 * timelapse-share and simplified-share destinations. Each static factory returns an action object
 * that holds its arguments in a map. The object turns them into a Bundle for the NavController in
 * getArguments and names the target through getActionId. Image ids are required and rejected when
 * null; the simplified action also carries an optional fromPainting flag that defaults to true.
 * Equality and hashing cover both the arguments and the action id.
 */
package com.oblalio.colorbynumberandroid.Canvas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

public class CanvasFragmentDirections {
  /**
   * Private, so actions are created only through the static factories.
   */
  private CanvasFragmentDirections() {
  }

  /**
   * The action constructors check for null, so a null id throws IllegalArgumentException at this
   * call rather than during navigation.
   */
  @NonNull
  @SuppressWarnings("unused")
  public static ActionCanvasFragmentToShareFragment actionCanvasFragmentToShareFragment(
      @NonNull String imageId) {
    return new ActionCanvasFragmentToShareFragment(imageId);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static ActionCanvasFragmentToShareTimelapseFragment actionCanvasFragmentToShareTimelapseFragment(
      @NonNull String imageID) {
    return new ActionCanvasFragmentToShareTimelapseFragment(imageID);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static ActionCanvasFragmentToShareSimplifiedFragment actionCanvasFragmentToShareSimplifiedFragment(
      @NonNull String imageId) {
    return new ActionCanvasFragmentToShareSimplifiedFragment(imageId);
  }

  /**
   * Action to the share screen, carrying the image id under the key "imageId".
   */
  @SuppressWarnings("unused")
  public static class ActionCanvasFragmentToShareFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    private ActionCanvasFragmentToShareFragment(@NonNull String imageId) {
      // @NonNull is not enforced at run time, so this explicit check throws instead.
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
    }

    @SuppressWarnings("unused")
    @NonNull
    public ActionCanvasFragmentToShareFragment setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    @Override
    @SuppressWarnings("unused")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always puts imageId, so the key is always copied into the Bundle.
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __result.putString("imageId", imageId);
      }
      return __result;
    }

    @Override
    @SuppressWarnings("unused")
    public int getActionId() {
      // Resource id of the navigation action that the NavController follows.
      return R.id.action_canvasFragment_to_shareFragment;
    }

    @SuppressWarnings("unused")
    @NonNull
    public String getImageId() {
      return (String) arguments.get("imageId");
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
      ActionCanvasFragmentToShareFragment that = (ActionCanvasFragmentToShareFragment) object;
      // Actions are equal only when the presence and value of imageId and the action id all match.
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

    @SuppressWarnings("unused")
    @Override
    public int hashCode() {
      // Computes (31 * 1 + imageId hash) * 31 + action id; imageId cannot be null here because the
      // constructor and setter reject it.
      int result = 1;
      result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unused")
    @Override
    public String toString() {
      return "ActionCanvasFragmentToShareFragment(actionId=" + getActionId() + "){"
          + "imageId=" + getImageId()
          + "}";
    }
  }

  /**
   * Action to the timelapse share screen; its argument key is spelled "imageID" with a capital D,
   * so the receiving screen must read that exact key.
   */
  @SuppressWarnings("unused")
  public static class ActionCanvasFragmentToShareTimelapseFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    private ActionCanvasFragmentToShareTimelapseFragment(@NonNull String imageID) {
      if (imageID == null) {
        throw new IllegalArgumentException("Argument \"imageID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageID", imageID);
    }

    @SuppressWarnings("unused")
    @NonNull
    public ActionCanvasFragmentToShareTimelapseFragment setImageID(@NonNull String imageID) {
      if (imageID == null) {
        throw new IllegalArgumentException("Argument \"imageID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageID", imageID);
      return this;
    }

    @Override
    @SuppressWarnings("unused")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The key is always present because the constructor puts it.
      if (arguments.containsKey("imageID")) {
        String imageID = (String) arguments.get("imageID");
        __result.putString("imageID", imageID);
      }
      return __result;
    }

    @Override
    @SuppressWarnings("unused")
    public int getActionId() {
      return R.id.action_canvasFragment_to_shareTimelapseFragment;
    }

    @SuppressWarnings("unused")
    @NonNull
    public String getImageID() {
      return (String) arguments.get("imageID");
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
      ActionCanvasFragmentToShareTimelapseFragment that = (ActionCanvasFragmentToShareTimelapseFragment) object;
      if (arguments.containsKey("imageID") != that.arguments.containsKey("imageID")) {
        return false;
      }
      if (getImageID() != null ? !getImageID().equals(that.getImageID()) : that.getImageID() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("unused")
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getImageID() != null ? getImageID().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unused")
    @Override
    public String toString() {
      return "ActionCanvasFragmentToShareTimelapseFragment(actionId=" + getActionId() + "){"
          + "imageID=" + getImageID()
          + "}";
    }
  }

  /**
   * Action to the simplified share screen, carrying imageId and an optional fromPainting flag.
   */
  @SuppressWarnings("unused")
  public static class ActionCanvasFragmentToShareSimplifiedFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    private ActionCanvasFragmentToShareSimplifiedFragment(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
    }

    @SuppressWarnings("unused")
    @NonNull
    public ActionCanvasFragmentToShareSimplifiedFragment setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    /**
     * Storing the flag, even as true, marks it as explicitly set, which equals below tells apart
     * from the default.
     */
    @SuppressWarnings("unused")
    @NonNull
    public ActionCanvasFragmentToShareSimplifiedFragment setFromPainting(boolean fromPainting) {
      this.arguments.put("fromPainting", fromPainting);
      return this;
    }

    @Override
    @SuppressWarnings("unused")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __result.putString("imageId", imageId);
      }
      // An unset flag is written to the Bundle as true, so the receiving screen always finds the
      // key.
      if (arguments.containsKey("fromPainting")) {
        boolean fromPainting = (boolean) arguments.get("fromPainting");
        __result.putBoolean("fromPainting", fromPainting);
      } else {
        __result.putBoolean("fromPainting", true);
      }
      return __result;
    }

    @Override
    @SuppressWarnings("unused")
    public int getActionId() {
      return R.id.action_canvasFragment_to_shareSimplifiedFragment;
    }

    @SuppressWarnings("unused")
    @NonNull
    public String getImageId() {
      return (String) arguments.get("imageId");
    }

    @SuppressWarnings("unused")
    public boolean getFromPainting() {
      // Matches the Bundle default: true unless setFromPainting stored a value.
      return arguments.containsKey("fromPainting") ? (boolean) arguments.get("fromPainting") : true;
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
      ActionCanvasFragmentToShareSimplifiedFragment that = (ActionCanvasFragmentToShareSimplifiedFragment) object;
      if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
        return false;
      }
      if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
        return false;
      }
      // An action given setFromPainting(true) is not equal to one left at the default, although
      // both produce a true flag in the Bundle. Their hashCodes still match because hashing uses
      // only the resolved value.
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

    @SuppressWarnings("unused")
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
      // true adds 1 and false adds 0 before the action id is mixed in. For an imageId with hash h
      // and the flag true, the result is ((31 + h) * 31 + 1) * 31 + action id.
      result = 31 * result + (getFromPainting() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unused")
    @Override
    public String toString() {
      // Reads the flag through getFromPainting, so an unset flag prints as true.
      return "ActionCanvasFragmentToShareSimplifiedFragment(actionId=" + getActionId() + "){"
          + "imageId=" + getImageId()
          + ", fromPainting=" + getFromPainting()
          + "}";
    }
  }
}
