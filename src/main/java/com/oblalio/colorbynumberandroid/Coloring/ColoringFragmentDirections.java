/*
 * Builds the navigation directions that lead from the painting screen to three share screens and
 * to an auto-finish popup. Each static factory returns an object whose action id and Bundle
 * arguments the Navigation component reads when it navigates. Each direction class keeps its
 * arguments in its own raw HashMap, keyed by the Bundle key. The constructor and chained setters
 * fill that map, and getArguments copies it into a new Bundle on each call. equals and hashCode
 * use the argument values and the action id, so two directions for the same image and action
 * compare equal.
 */
package com.oblalio.colorbynumberandroid.Coloring;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

/**
 * The private constructor blocks instances; callers only use the static factory methods.
 */
public class ColoringFragmentDirections {
  private ColoringFragmentDirections() {
  }

  public static ActionPaintingFragmentToShareFragment actionPaintingFragmentToShareFragment(
      @NonNull String imageId) {
    return new ActionPaintingFragmentToShareFragment(imageId);
  }

  public static ActionPaintingFragmentToShareSimplifiedFragment actionPaintingFragmentToShareSimplifiedFragment(
      @NonNull String imageId) {
    return new ActionPaintingFragmentToShareSimplifiedFragment(imageId);
  }

  public static ActionPaintingFragmentToShareTimelapseFragment actionPaintingFragmentToShareTimelapseFragment(
      @NonNull String imageID) {
    return new ActionPaintingFragmentToShareTimelapseFragment(imageID);
  }

  /**
   * This action takes no arguments, so it needs only the action id and yields an empty argument
   * Bundle.
   */
  public static NavDirections actionPaintingFragmentToAutoFinishPopup() {
    return new ActionOnlyNavDirections(R.id.action_paintingFragment_to_autoFinishPopup);
  }

  public static class ActionPaintingFragmentToShareFragment implements NavDirections {
    /**
     * The map keys are the Bundle keys, and the raw map forces a cast on every read.
     */
    private final HashMap arguments = new HashMap();

    private ActionPaintingFragmentToShareFragment(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
    }

    @NonNull
    public ActionPaintingFragmentToShareFragment setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle each time, so changing the returned Bundle does not change this
      // object. The constructor always stores imageId, so the containsKey guard passes for every
      // instance.
      Bundle __result = new Bundle();
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __result.putString("imageId", imageId);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_paintingFragment_to_shareFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getImageId() {
      return (String) arguments.get("imageId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPaintingFragmentToShareFragment that = (ActionPaintingFragmentToShareFragment) object;
      // Presence is compared before value so that a missing key and a key holding null stay
      // distinct; after construction, both sides always hold the key.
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

    @Override
    public int hashCode() {
      int result = 1;
      // Uses the usual 31-multiplier fold: with an id hash h and action id a, the result is 31 *
      // (31 + h) + a.
      result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPaintingFragmentToShareFragment(actionId=" + getActionId() + "){"
          + "imageId=" + getImageId()
          + "}";
    }
  }

  public static class ActionPaintingFragmentToShareSimplifiedFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * The required image id is set here, and the optional fromPainting flag is added only through
     * its setter.
     */
    private ActionPaintingFragmentToShareSimplifiedFragment(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
    }

    @NonNull
    public ActionPaintingFragmentToShareSimplifiedFragment setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    /**
     * The primitive boolean is autoboxed into the map, so it needs no null check.
     */
    @NonNull
    public ActionPaintingFragmentToShareSimplifiedFragment setFromPainting(boolean fromPainting) {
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
      // When fromPainting was never set, the Bundle still gets it with the default value true, so
      // the receiver always finds the key.
      if (arguments.containsKey("fromPainting")) {
        boolean fromPainting = (boolean) arguments.get("fromPainting");
        __result.putBoolean("fromPainting", fromPainting);
      } else {
        __result.putBoolean("fromPainting", true);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_paintingFragment_to_shareSimplifiedFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getImageId() {
      return (String) arguments.get("imageId");
    }

    /**
     * Returns the same default of true as getArguments, so the getter and the Bundle agree for an
     * unset flag.
     */
    @SuppressWarnings("unchecked")
    public boolean getFromPainting() {
      if (!arguments.containsKey("fromPainting")) {
        return true;
      }
      return (boolean) arguments.get("fromPainting");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPaintingFragmentToShareSimplifiedFragment that = (ActionPaintingFragmentToShareSimplifiedFragment) object;
      if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
        return false;
      }
      if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
        return false;
      }
      // Presence counts toward equality. One instance with setFromPainting(true) and one never set
      // both read true, yet they are unequal.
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
      // True adds 1 and false adds 0. The hash ignores presence, so the two unequal instances
      // above get the same hash, which the equals/hashCode contract allows.
      result = 31 * result + (getFromPainting() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPaintingFragmentToShareSimplifiedFragment(actionId=" + getActionId() + "){"
          + "imageId=" + getImageId()
          + ", fromPainting=" + getFromPainting()
          + "}";
    }
  }

  public static class ActionPaintingFragmentToShareTimelapseFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * This action's argument key is "imageID", spelled differently from the "imageId" key of the
     * other two share actions. The receiving screen must read this exact key.
     */
    private ActionPaintingFragmentToShareTimelapseFragment(@NonNull String imageID) {
      if (imageID == null) {
        throw new IllegalArgumentException("Argument \"imageID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageID", imageID);
    }

    @NonNull
    public ActionPaintingFragmentToShareTimelapseFragment setImageID(@NonNull String imageID) {
      if (imageID == null) {
        throw new IllegalArgumentException("Argument \"imageID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageID", imageID);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // As in the other classes, the key is always present after construction, so the Bundle
      // always carries the image id.
      if (arguments.containsKey("imageID")) {
        String imageID = (String) arguments.get("imageID");
        __result.putString("imageID", imageID);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_paintingFragment_to_shareTimelapseFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getImageID() {
      return (String) arguments.get("imageID");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPaintingFragmentToShareTimelapseFragment that = (ActionPaintingFragmentToShareTimelapseFragment) object;
      // Compares key presence, then the id value, then the action id, in the same order as the
      // other direction classes.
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

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getImageID() != null ? getImageID().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPaintingFragmentToShareTimelapseFragment(actionId=" + getActionId() + "){"
          + "imageID=" + getImageID()
          + "}";
    }
  }
}
