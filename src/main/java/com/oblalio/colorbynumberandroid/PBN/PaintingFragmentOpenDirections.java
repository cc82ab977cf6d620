/*
 * Builds the navigation actions that lead from the open painting screen to three share screens,
 * each carrying the image id as an argument. A static factory per action calls a private
 * constructor that rejects a null id. Each instance keeps its arguments in a raw map, and
 * getArguments copies them into a Bundle that the Navigation component hands to the destination
 * named by getActionId. equals and hashCode cover the stored arguments and the action id, so two
 * instances built from the same values compare equal.
 */
package com.oblalio.colorbynumberandroid.PBN;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

public class PaintingFragmentOpenDirections {
  /**
   * The private constructor keeps this holder from being instantiated; callers use only the static
   * factories and the nested action classes.
   */
  private PaintingFragmentOpenDirections() {
  }

  /**
   * A null id throws IllegalArgumentException here, from the constructor, rather than later during
   * navigation.
   */
  public static ActionPaintingFragmentOpenToShareFragment actionPaintingFragmentOpenToShareFragment(
      @NonNull String imageId) {
    return new ActionPaintingFragmentOpenToShareFragment(imageId);
  }

  public static ActionPaintingFragmentOpenToShareSimplifiedFragment actionPaintingFragmentOpenToShareSimplifiedFragment(
      @NonNull String imageId) {
    return new ActionPaintingFragmentOpenToShareSimplifiedFragment(imageId);
  }

  /**
   * This action uses the argument key "imageID" with a capital D, unlike the other two actions'
   * "imageId", so its destination must read that exact key.
   */
  public static ActionPaintingFragmentOpenToShareTimelapseFragment actionPaintingFragmentOpenToShareTimelapseFragment(
      @NonNull String imageID) {
    return new ActionPaintingFragmentOpenToShareTimelapseFragment(imageID);
  }

  public static class ActionPaintingFragmentOpenToShareFragment implements NavDirections {
    /**
     * Keys are argument names. Because the map is raw, every getter casts. Whether a key is
     * present decides both what getArguments writes and the first test in equals.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPaintingFragmentOpenToShareFragment(@NonNull String imageId) {
      // The @NonNull annotation is not enforced at run time, so the null check is explicit.
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
    }

    @SuppressWarnings("unchecked")
    public ActionPaintingFragmentOpenToShareFragment setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Only keys present in the map are written. The constructor puts imageId and nothing removes
      // it, so the Bundle carries it in practice.
      Bundle __result = new Bundle();
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __result.putString("imageId", imageId);
      }
      return __result;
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
      ActionPaintingFragmentOpenToShareFragment that = (ActionPaintingFragmentOpenToShareFragment)object;
      // Presence is compared before value so that an absent key and a key mapped to null are told
      // apart.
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
      // With the usual multiplier of 31, an id of "a" (hash 97) gives 31*1+97 = 128, and the final
      // result is 31*128 + actionId = 3968 + actionId.
      result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPaintingFragmentOpenToShareFragment(actionId=" + getActionId() + "){"
          + "imageId=" + getImageId()
          + "}";
    }

    @Override
    public int getActionId() {
      // The resource id of the navigation action, which is also what makes the three action types
      // compare unequal.
      return R.id.action_paintingFragmentOpen_to_shareFragment;
    }
  }

  public static class ActionPaintingFragmentOpenToShareSimplifiedFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPaintingFragmentOpenToShareSimplifiedFragment(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
    }

    @SuppressWarnings("unchecked")
    public ActionPaintingFragmentOpenToShareSimplifiedFragment setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ActionPaintingFragmentOpenToShareSimplifiedFragment setFromPainting(
        boolean fromPainting) {
      // Stored as a boxed Boolean. Until this is called the key is absent and the default applies.
      this.arguments.put("fromPainting", fromPainting);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __result.putString("imageId", imageId);
      }
      // When fromPainting was never set, true is written, so the destination receives the flag
      // either way.
      if (arguments.containsKey("fromPainting")) {
        boolean fromPainting = (boolean) arguments.get("fromPainting");
        __result.putBoolean("fromPainting", fromPainting);
      } else {
        __result.putBoolean("fromPainting", true);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getImageId() {
      return (String) arguments.get("imageId");
    }

    @SuppressWarnings("unchecked")
    public boolean getFromPainting() {
      // Uses the same default of true as getArguments, so the getter and the Bundle agree.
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
      ActionPaintingFragmentOpenToShareSimplifiedFragment that = (ActionPaintingFragmentOpenToShareSimplifiedFragment)object;
      if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
        return false;
      }
      if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
        return false;
      }
      // Because presence is compared first, an instance with fromPainting explicitly set to true
      // is not equal to one left at the default, even though both getters return true.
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
      // The flag contributes 1 for true and 0 for false before the action id is folded in.
      result = 31 * result + (getFromPainting() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPaintingFragmentOpenToShareSimplifiedFragment(actionId=" + getActionId() + "){"
          + "imageId=" + getImageId()
          + ", fromPainting=" + getFromPainting()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_paintingFragmentOpen_to_shareSimplifiedFragment;
    }
  }

  public static class ActionPaintingFragmentOpenToShareTimelapseFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPaintingFragmentOpenToShareTimelapseFragment(@NonNull String imageID) {
      // The same null check as the other actions, applied to the "imageID" key.
      if (imageID == null) {
        throw new IllegalArgumentException("Argument \"imageID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageID", imageID);
    }

    @SuppressWarnings("unchecked")
    public ActionPaintingFragmentOpenToShareTimelapseFragment setImageID(@NonNull String imageID) {
      if (imageID == null) {
        throw new IllegalArgumentException("Argument \"imageID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageID", imageID);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("imageID")) {
        String imageID = (String) arguments.get("imageID");
        // Written under "imageID", matching the key the constructor and setter store.
        __result.putString("imageID", imageID);
      }
      return __result;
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
      ActionPaintingFragmentOpenToShareTimelapseFragment that = (ActionPaintingFragmentOpenToShareTimelapseFragment)object;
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
      return "ActionPaintingFragmentOpenToShareTimelapseFragment(actionId=" + getActionId() + "){"
          + "imageID=" + getImageID()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_paintingFragmentOpen_to_shareTimelapseFragment;
    }
  }
}
