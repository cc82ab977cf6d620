/*
 * Builds the NavDirections for each action out of the simplified share screen. Destinations that
 * take no arguments get action-only directions, those that take an image id get ImageIdAction, and
 * the painting screen gets PaintingAction. Callers pass the result to a NavController, which reads
 * getActionId and getArguments.
 */
package com.oblalio.colorbynumberandroid.Share;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

/**
 * Navigation actions leaving the simplified share screen, in the shape of the Safe Args generated
 * classes beside it (ShareFragmentDirections).
 */
public class ShareSimplifiedFragmentDirections {
  /**
   * Private: the class only serves its static factories.
   */
  private ShareSimplifiedFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionShareSimplifiedFragmentToLoginProvidersPopupFragment() {
    return new ActionOnlyNavDirections(R.id.action_shareSimplifiedFragment_to_loginProvidersPopupFragment);
  }

  @NonNull
  public static NavDirections actionShareSimplifiedFragmentToMainMenuFragment() {
    return new ActionOnlyNavDirections(R.id.action_shareSimplifiedFragment_to_mainMenuFragment);
  }

  @NonNull
  public static NavDirections actionShareSimplifiedFragmentToDrawCollectionFragment() {
    return new ActionOnlyNavDirections(R.id.action_shareSimplifiedFragment_to_drawCollectionFragment);
  }

  /**
   * The tag and filter screens both get only the image id, so one class serves both actions, told
   * apart by action id.
   */
  @NonNull
  public static ImageIdAction actionShareSimplifiedFragmentToTagYourImageFragment(@NonNull String imageId) {
    return new ImageIdAction(R.id.action_shareSimplifiedFragment_to_tagYourImageFragment, imageId);
  }

  @NonNull
  public static ImageIdAction actionShareSimplifiedFragmentToFilterFragment(@NonNull String imageId) {
    return new ImageIdAction(R.id.action_shareSimplifiedFragment_to_filterFragment, imageId);
  }

  @NonNull
  public static PaintingAction actionShareSimplifiedFragmentToPaintingFragment(
      @NonNull String imageId, @NonNull String locationPlacement, long column, long row,
      @Nullable String path) {
    return new PaintingAction(R.id.action_shareSimplifiedFragment_to_paintingFragment, imageId, locationPlacement, column, row, path);
  }

  /**
   * Takes the same arguments as the painting action above in another order; only the action id
   * differs, and openPS is false in both.
   */
  @NonNull
  public static PaintingAction actionShareSimplifiedFragmentToPaintingFragmentOpen(
      long column, long row, @NonNull String imageId, @NonNull String locationPlacement,
      @Nullable String path) {
    return new PaintingAction(R.id.action_shareSimplifiedFragment_to_paintingFragmentOpen, imageId, locationPlacement, column, row, path);
  }

  public static class ImageIdAction implements NavDirections {
    private final int actionId;
    private final String imageId;

    private ImageIdAction(@IdRes int actionId, @NonNull String imageId) {
      // The @NonNull annotation is not checked at run time, so a null is caught here before it
      // reaches the Bundle.
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.actionId = actionId;
      this.imageId = imageId;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      result.putString("imageId", imageId);
      return result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return actionId;
    }
  }

  /**
   * Fills its arguments once in the constructor and keeps them for every later getArguments call.
   */
  public static class PaintingAction implements NavDirections {
    private final int actionId;
    private final Bundle arguments = new Bundle();

    private PaintingAction(@IdRes int actionId, @NonNull String imageId, @NonNull String locationPlacement,
        long column, long row, @Nullable String path) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      if (locationPlacement == null) {
        throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
      }
      this.actionId = actionId;
      arguments.putString("imageId", imageId);
      arguments.putBoolean("openPS", false);
      arguments.putString("location_placement", locationPlacement);
      arguments.putLong("column", column);
      arguments.putLong("row", row);
      // A null path is stored under its key as null, so the key is present either way.
      arguments.putString("path", path);
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // Returns a copy, so a caller that edits the Bundle does not change what later calls return.
      return new Bundle(arguments);
    }

    @Override
    @IdRes
    public int getActionId() {
      return actionId;
    }
  }
}
