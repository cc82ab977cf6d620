/*
 * Builds the navigation requests that leave the main menu screen. Each static factory returns
 * either an ActionOnlyNavDirections that carries only an action id, or an instance of one of the
 * nested action classes when the destination takes arguments. Each nested class keeps its
 * arguments in its own HashMap, keyed by the Bundle key names. It rejects null for the strings it
 * checks in its constructor and setters, and its setters return the same object so calls can be
 * chained. When the object is passed to the navigation library, getActionId selects the action
 * resource and getArguments copies the map into a fresh Bundle, filling in defaults for optional
 * booleans that were never set. equals and hashCode look at which keys were set as well as their
 * values.
 */
package com.oblalio.colorbynumberandroid.Menu;

import android.os.Bundle;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

/**
 * Holds only static factories and nested action types, one per outgoing action of the main menu.
 * Callers pick a factory, optionally chain setters on the returned object, then navigate with it.
 */
public class MainMenuFragmentDirections {

    /**
     * Private, so the class cannot be instantiated and serves only as a namespace for the
     * factories.
     */
    private MainMenuFragmentDirections() {
    }

    @NonNull
    @CheckResult
    public static NavDirections actionMainMenuFragmentToSettingsMenuFragment() {
        // ActionOnlyNavDirections carries the action id with an empty argument Bundle, because
        // this destination takes no arguments.
        return new ActionOnlyNavDirections(R.id.action_mainMenuFragment_to_settingsMenuFragment);
    }

    /**
     * imageId is required; passing null makes the constructor throw IllegalArgumentException
     * before any object is returned.
     */
    @NonNull
    @CheckResult
    public static ActionMainMenuFragmentToShareFragment actionMainMenuFragmentToShareFragment(
            @NonNull String imageId) {
        return new ActionMainMenuFragmentToShareFragment(imageId);
    }

    /**
     * Parameters go in the order imageId, locationPlacement, column, row, path. openPS is not a
     * parameter: it stays unset unless setOpenPS is chained, and it is sent as false in that case.
     */
    @NonNull
    @CheckResult
    public static ActionMainMenuFragmentToPaintingFragment actionMainMenuFragmentToPaintingFragment(
            @NonNull String imageId, @NonNull String locationPlacement, long column, long row,
            @Nullable String path) {
        return new ActionMainMenuFragmentToPaintingFragment(imageId, locationPlacement, column, row, path);
    }

    @NonNull
    @CheckResult
    public static NavDirections actionMainMenuFragmentToDailyRewardFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainMenuFragment_to_dailyRewardFragment);
    }

    @NonNull
    @CheckResult
    public static NavDirections actionMainMenuFragmentToSettingsFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainMenuFragment_to_settingsFragment);
    }

    /**
     * Same arguments as the painting action but in a different order, with column and row first.
     * Because column and row are both long and sit next to each other, swapping them still
     * compiles.
     */
    @NonNull
    @CheckResult
    public static ActionMainMenuFragmentToPaintingFragmentOpen actionMainMenuFragmentToPaintingFragmentOpen(
            long column, long row, @NonNull String imageId, @NonNull String locationPlacement,
            @Nullable String path) {
        return new ActionMainMenuFragmentToPaintingFragmentOpen(column, row, imageId, locationPlacement, path);
    }

    @NonNull
    @CheckResult
    public static NavDirections actionMainMenuFragmentToWelcomeScreenFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainMenuFragment_to_welcomeScreenFragment);
    }

    /**
     * drawId is the only argument of the canvas action and is stored exactly as passed.
     */
    @NonNull
    @CheckResult
    public static ActionMainMenuFragmentToCanvasFragment actionMainMenuFragmentToCanvasFragment(
            @NonNull String drawId) {
        return new ActionMainMenuFragmentToCanvasFragment(drawId);
    }

    @NonNull
    @CheckResult
    public static NavDirections actionMainMenuFragmentToDrawCollectionFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainMenuFragment_to_drawCollectionFragment);
    }

    @NonNull
    @CheckResult
    public static NavDirections actionMainMenuFragmentToCanvasSizePopupFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainMenuFragment_to_canvasSizePopupFragment);
    }

    /**
     * Takes no arguments. fullScreen starts unset and is sent as true unless setFullScreen is
     * chained.
     */
    @NonNull
    @CheckResult
    public static ActionMainMenuFragmentToPixelfyFragment actionMainMenuFragmentToPixelfyFragment() {
        return new ActionMainMenuFragmentToPixelfyFragment();
    }

    /**
     * imageId is required here as well. fromPainting starts unset and is sent as true unless
     * setFromPainting changes it.
     */
    @NonNull
    @CheckResult
    public static ActionMainMenuFragmentToShareSimplifiedFragment actionMainMenuFragmentToShareSimplifiedFragment(
            @NonNull String imageId) {
        return new ActionMainMenuFragmentToShareSimplifiedFragment(imageId);
    }

    @NonNull
    @CheckResult
    public static NavDirections actionMainMenuFragmentToProfileImageImport() {
        return new ActionOnlyNavDirections(R.id.action_mainMenuFragment_to_profileImageImport);
    }

    /**
     * checkUnique has no default, so every caller must supply it here, and the constructor always
     * stores it.
     */
    @NonNull
    @CheckResult
    public static ActionMainMenuFragmentToChangeYourNameFragment actionMainMenuFragmentToChangeYourNameFragment(
            boolean checkUnique) {
        return new ActionMainMenuFragmentToChangeYourNameFragment(checkUnique);
    }

    @NonNull
    @CheckResult
    public static NavDirections actionMainMenuFragmentToShareYourImageFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainMenuFragment_to_shareYourImageFragment);
    }

    /**
     * Uses the action id R.id.openSyncOfflinePopup directly, with no arguments.
     */
    @NonNull
    @CheckResult
    public static NavDirections openSyncOfflinePopup() {
        return new ActionOnlyNavDirections(R.id.openSyncOfflinePopup);
    }

    @NonNull
    @CheckResult
    public static NavDirections actionMainMenuFragmentToLoginProvidersPopupFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainMenuFragment_to_loginProvidersPopupFragment);
    }

    /**
     * Action toward the share screen that carries a single non-null imageId string under the
     * Bundle key "imageId".
     */
    public static class ActionMainMenuFragmentToShareFragment implements NavDirections {
        /**
         * Raw map from Bundle key to boxed value; readers cast each value back to its type. Each
         * action object owns its own map, so setters on one object never affect another.
         */
        private final HashMap arguments = new HashMap();

        private ActionMainMenuFragmentToShareFragment(@NonNull String imageId) {
            if (imageId == null) {
                throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageId", imageId);
        }

        /**
         * Overwrites the stored imageId with the same null rule as the constructor and returns
         * this so further setters can be chained.
         */
        @NonNull
        public ActionMainMenuFragmentToShareFragment setImageId(@NonNull String imageId) {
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
            Bundle __result = new Bundle();
                // The key is always present, since the constructor stores it and nothing removes
                // it, so this branch always runs.
                if (arguments.containsKey("imageId")) {
                    String imageId = (String) arguments.get("imageId");
                    __result.putString("imageId", imageId);
                }
                return __result;
            }

            /**
             * The action resource the navigation graph resolves to reach the share destination.
             */
            @Override
            public int getActionId() {
                return R.id.action_mainMenuFragment_to_shareFragment;
            }

        /**
         * Never returns null, because both the constructor and setImageId reject null.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public String getImageId() {
            return (String) arguments.get("imageId");
        }

        /**
         * Checks run in order: identity, exact class, key presence, value, then action id. The
         * first mismatch returns false.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionMainMenuFragmentToShareFragment that = (ActionMainMenuFragmentToShareFragment) object;
            if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
                return false;
            }
            // Null-aware comparison: two nulls count as equal and one null against a value does
            // not. imageId cannot be null here, but the check keeps the comparison uniform.
            if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * Folds the fields as 31 times the running result plus the field hash, starting from 1,
         * which gives 961 + 31 * imageIdHash + actionId with int overflow wrapping. Equal objects
         * share both values, so they always hash alike.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Text form for logs, for example
         * ActionMainMenuFragmentToShareFragment(actionId=<id>){imageId=abc}.
         */
        @Override
        public String toString() {
            return "ActionMainMenuFragmentToShareFragment(actionId=" + getActionId() + "){"
                    + "imageId=" + getImageId()
                    + "}";
        }
    }

    /**
     * Action toward the painting screen with six arguments: imageId, openPS, location_placement,
     * column, row and path.
     */
    public static class ActionMainMenuFragmentToPaintingFragment implements NavDirections {
        /**
         * Holds up to six entries. Every key except openPS is put by the constructor, so only
         * openPS can be absent.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Checks imageId first, so when both strings are null the message names imageId. The Java
         * parameter locationPlacement is stored under the Bundle key "location_placement", and
         * that key must match in every getter, setter and equals check.
         */
        private ActionMainMenuFragmentToPaintingFragment(@NonNull String imageId, @NonNull String locationPlacement, long column, long row, @Nullable String path) {
            if (imageId == null) {
                throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageId", imageId);
            if (locationPlacement == null) {
                throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("location_placement", locationPlacement);
            this.arguments.put("column", column);
            this.arguments.put("row", row);
            // path may be null and is still put into the map, so the key exists with a null value.
            this.arguments.put("path", path);
        }

        @NonNull
        public ActionMainMenuFragmentToPaintingFragment setImageId(@NonNull String imageId) {
            if (imageId == null) {
                throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageId", imageId);
            return this;
        }

        /**
         * The only way to make the openPS key present. Setting false explicitly still changes
         * equals compared with leaving it unset.
         */
        @NonNull
        public ActionMainMenuFragmentToPaintingFragment setOpenPS(boolean openPS) {
            this.arguments.put("openPS", openPS);
            return this;
        }

        /**
         * Writes under "location_placement", the same key the constructor, getter and getArguments
         * use, so renaming one place alone would split the argument in two.
         */
        @NonNull
        public ActionMainMenuFragmentToPaintingFragment setLocationPlacement(
                @NonNull String locationPlacement) {
            if (locationPlacement == null) {
                throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("location_placement", locationPlacement);
            return this;
        }

        /**
         * Stores the long boxed as a Long, which getColumn unboxes again.
         */
        @NonNull
        public ActionMainMenuFragmentToPaintingFragment setColumn(long column) {
            this.arguments.put("column", column);
            return this;
        }

        @NonNull
        public ActionMainMenuFragmentToPaintingFragment setRow(long row) {
            this.arguments.put("row", row);
            return this;
        }

        /**
         * Accepts null, which keeps the key present with a null value rather than removing it.
         */
        @NonNull
        public ActionMainMenuFragmentToPaintingFragment setPath(@Nullable String path) {
            this.arguments.put("path", path);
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
                // openPS is the only key with a fallback. When it was never set, false is written
                // so the receiving side always finds the key.
                if (arguments.containsKey("openPS")) {
                    boolean openPS = (boolean) arguments.get("openPS");
                    __result.putBoolean("openPS", openPS);
                } else {
                    __result.putBoolean("openPS", false);
                }
                if (arguments.containsKey("location_placement")) {
                    String locationPlacement = (String) arguments.get("location_placement");
                    __result.putString("location_placement", locationPlacement);
                }
                if (arguments.containsKey("column")) {
                    long column = (long) arguments.get("column");
                    __result.putLong("column", column);
                }
                if (arguments.containsKey("row")) {
                    long row = (long) arguments.get("row");
                    __result.putLong("row", row);
                }
                // Because the constructor always puts path, this branch runs even when path is
                // null, and putString then stores a null value under "path".
                if (arguments.containsKey("path")) {
                    String path = (String) arguments.get("path");
                    __result.putString("path", path);
                }
                return __result;
            }

            @Override
            public int getActionId() {
                return R.id.action_mainMenuFragment_to_paintingFragment;
            }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getImageId() {
            return (String) arguments.get("imageId");
        }

        /**
         * Returns false when openPS was never set, matching the default getArguments writes. For
         * example, a fresh object gives false, and after setOpenPS(true) it gives true.
         */
        @SuppressWarnings("unchecked")
        public boolean getOpenPS() {
            return arguments.containsKey("openPS") && (boolean) arguments.get("openPS");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getLocationPlacement() {
            return (String) arguments.get("location_placement");
        }

        /**
         * Unboxes the stored Long. The key is put by the constructor and never removed, so the
         * cast does not meet a missing value.
         */
        @SuppressWarnings("unchecked")
        public long getColumn() {
            return (long) arguments.get("column");
        }

        @SuppressWarnings("unchecked")
        public long getRow() {
            return (long) arguments.get("row");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getPath() {
            return (String) arguments.get("path");
        }

        /**
         * Compares key presence before each value. For example, an object with openPS never set
         * and one with setOpenPS(false) both report false and produce identical Bundles, yet
         * equals returns false because only one of them has the key.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionMainMenuFragmentToPaintingFragment that = (ActionMainMenuFragmentToPaintingFragment) object;
            if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
                return false;
            }
            if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
                return false;
            }
            if (arguments.containsKey("openPS") != that.arguments.containsKey("openPS")) {
                return false;
            }
            if (getOpenPS() != that.getOpenPS()) {
                return false;
            }
            if (arguments.containsKey("location_placement") != that.arguments.containsKey("location_placement")) {
                return false;
            }
            if (getLocationPlacement() != null ? !getLocationPlacement().equals(that.getLocationPlacement()) : that.getLocationPlacement() != null) {
                return false;
            }
            if (arguments.containsKey("column") != that.arguments.containsKey("column")) {
                return false;
            }
            if (getColumn() != that.getColumn()) {
                return false;
            }
            if (arguments.containsKey("row") != that.arguments.containsKey("row")) {
                return false;
            }
            if (getRow() != that.getRow()) {
                return false;
            }
            if (arguments.containsKey("path") != that.arguments.containsKey("path")) {
                return false;
            }
            if (getPath() != null ? !getPath().equals(that.getPath()) : that.getPath() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * Uses the getter values only, not key presence. The openPS example from equals therefore
         * gives equal hashes for unequal objects, which the hashCode contract allows.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
            // A boolean adds 1 for true and 0 for false to the running result.
            result = 31 * result + (getOpenPS() ? 1 : 0);
            result = 31 * result + (getLocationPlacement() != null ? getLocationPlacement().hashCode() : 0);
            // Folds the 64-bit long into an int by XOR-ing its high half into its low half. For
            // example, 5 gives 5, 1L << 32 gives 1, and -1 gives 0, because its two all-ones
            // halves cancel.
            result = 31 * result + (int) (getColumn() ^ (getColumn() >>> 32));
            result = 31 * result + (int) (getRow() ^ (getRow() >>> 32));
            result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Lists every argument through the getters, so an unset openPS is printed as false.
         */
        @Override
        public String toString() {
            return "ActionMainMenuFragmentToPaintingFragment(actionId=" + getActionId() + "){"
                    + "imageId=" + getImageId()
                    + ", openPS=" + getOpenPS()
                    + ", locationPlacement=" + getLocationPlacement()
                    + ", column=" + getColumn()
                    + ", row=" + getRow()
                    + ", path=" + getPath()
                    + "}";
        }
    }

    /**
     * Action toward the painting screen through a second action id. It has the same six argument
     * keys as ActionMainMenuFragmentToPaintingFragment, but its constructor takes column and row
     * first.
     */
    public static class ActionMainMenuFragmentToPaintingFragmentOpen implements NavDirections {
        /**
         * Same map layout as the other painting action. Column, row, imageId, location_placement
         * and path are put by the constructor, and openPS only by its setter.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Stores column and row before checking the strings. If a string is null the constructor
         * throws, so no partly filled object escapes to the caller.
         */
        private ActionMainMenuFragmentToPaintingFragmentOpen(long column, long row, @NonNull String imageId, @NonNull String locationPlacement, @Nullable String path) {
            this.arguments.put("column", column);
            this.arguments.put("row", row);
            if (imageId == null) {
                throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageId", imageId);
            if (locationPlacement == null) {
                throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("location_placement", locationPlacement);
            this.arguments.put("path", path);
        }

        /**
         * Replaces the column value and returns this for chaining, like every setter here.
         */
        @NonNull
        public ActionMainMenuFragmentToPaintingFragmentOpen setColumn(long column) {
            this.arguments.put("column", column);
            return this;
        }

        @NonNull
        public ActionMainMenuFragmentToPaintingFragmentOpen setRow(long row) {
            this.arguments.put("row", row);
            return this;
        }

        /**
         * Rejects null with the same message as the constructor, so the map never holds a null
         * imageId.
         */
        @NonNull
        public ActionMainMenuFragmentToPaintingFragmentOpen setImageId(@NonNull String imageId) {
            if (imageId == null) {
                throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageId", imageId);
            return this;
        }

        /**
         * Writes under "location_placement", the Bundle key shared with the getter and
         * getArguments.
         */
        @NonNull
        public ActionMainMenuFragmentToPaintingFragmentOpen setLocationPlacement(
                @NonNull String locationPlacement) {
            if (locationPlacement == null) {
                throw new IllegalArgumentException("Argument \"location_placement\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("location_placement", locationPlacement);
            return this;
        }

        /**
         * Marks openPS as present. Until it is called, getArguments sends false.
         */
        @NonNull
        public ActionMainMenuFragmentToPaintingFragmentOpen setOpenPS(boolean openPS) {
            this.arguments.put("openPS", openPS);
            return this;
        }

        /**
         * A null path stays stored under its key, so the Bundle carries "path" with a null value.
         */
        @NonNull
        public ActionMainMenuFragmentToPaintingFragmentOpen setPath(@Nullable String path) {
            this.arguments.put("path", path);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
                if (arguments.containsKey("column")) {
                    long column = (long) arguments.get("column");
                    __result.putLong("column", column);
                }
                if (arguments.containsKey("row")) {
                    long row = (long) arguments.get("row");
                    __result.putLong("row", row);
                }
                if (arguments.containsKey("imageId")) {
                    String imageId = (String) arguments.get("imageId");
                    __result.putString("imageId", imageId);
                }
                if (arguments.containsKey("location_placement")) {
                    String locationPlacement = (String) arguments.get("location_placement");
                    __result.putString("location_placement", locationPlacement);
                }
                if (arguments.containsKey("openPS")) {
                    boolean openPS = (boolean) arguments.get("openPS");
                    __result.putBoolean("openPS", openPS);
                } else {
                    __result.putBoolean("openPS", false);
                }
                if (arguments.containsKey("path")) {
                    String path = (String) arguments.get("path");
                    __result.putString("path", path);
                }
                return __result;
            }

            /**
             * The only behavioural difference from ActionMainMenuFragmentToPaintingFragment. The
             * graph can route this id differently even though the Bundle keys are the same.
             */
            @Override
            public int getActionId() {
                return R.id.action_mainMenuFragment_to_paintingFragmentOpen;
            }

        /**
         * Unboxes the Long the constructor always stored.
         */
        @SuppressWarnings("unchecked")
        public long getColumn() {
            return (long) arguments.get("column");
        }

        @SuppressWarnings("unchecked")
        public long getRow() {
            return (long) arguments.get("row");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getImageId() {
            return (String) arguments.get("imageId");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getLocationPlacement() {
            return (String) arguments.get("location_placement");
        }

        /**
         * Reports false when openPS was never set, matching the default getArguments writes.
         */
        @SuppressWarnings("unchecked")
        public boolean getOpenPS() {
            return arguments.containsKey("openPS") && (boolean) arguments.get("openPS");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getPath() {
            return (String) arguments.get("path");
        }

        /**
         * Same presence-then-value rule as the other action classes. An instance of this class
         * never equals a ActionMainMenuFragmentToPaintingFragment, because getClass must match.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionMainMenuFragmentToPaintingFragmentOpen that = (ActionMainMenuFragmentToPaintingFragmentOpen) object;
            if (arguments.containsKey("column") != that.arguments.containsKey("column")) {
                return false;
            }
            if (getColumn() != that.getColumn()) {
                return false;
            }
            if (arguments.containsKey("row") != that.arguments.containsKey("row")) {
                return false;
            }
            if (getRow() != that.getRow()) {
                return false;
            }
            if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
                return false;
            }
            if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
                return false;
            }
            if (arguments.containsKey("location_placement") != that.arguments.containsKey("location_placement")) {
                return false;
            }
            if (getLocationPlacement() != null ? !getLocationPlacement().equals(that.getLocationPlacement()) : that.getLocationPlacement() != null) {
                return false;
            }
            if (arguments.containsKey("openPS") != that.arguments.containsKey("openPS")) {
                return false;
            }
            if (getOpenPS() != that.getOpenPS()) {
                return false;
            }
            if (arguments.containsKey("path") != that.arguments.containsKey("path")) {
                return false;
            }
            if (getPath() != null ? !getPath().equals(that.getPath()) : that.getPath() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * Folds the fields in constructor order, column first, using the same long folding as the
         * other painting action, where -1 contributes 0.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (int) (getColumn() ^ (getColumn() >>> 32));
            result = 31 * result + (int) (getRow() ^ (getRow() >>> 32));
            result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
            result = 31 * result + (getLocationPlacement() != null ? getLocationPlacement().hashCode() : 0);
            result = 31 * result + (getOpenPS() ? 1 : 0);
            result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Prints the arguments in constructor order, with openPS shown as false when unset.
         */
        @Override
        public String toString() {
            return "ActionMainMenuFragmentToPaintingFragmentOpen(actionId=" + getActionId() + "){"
                    + "column=" + getColumn()
                    + ", row=" + getRow()
                    + ", imageId=" + getImageId()
                    + ", locationPlacement=" + getLocationPlacement()
                    + ", openPS=" + getOpenPS()
                    + ", path=" + getPath()
                    + "}";
        }
    }

    /**
     * Action toward the canvas screen carrying a single drawId string under the key "drawId".
     */
    public static class ActionMainMenuFragmentToCanvasFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Stores drawId directly, with no runtime null check in the constructor.
         */
        private ActionMainMenuFragmentToCanvasFragment(@NonNull String drawId) {
            this.arguments.put("drawId", drawId);
        }

        /**
         * Overwrites drawId and returns this for chaining.
         */
        @NonNull
        public ActionMainMenuFragmentToCanvasFragment setDrawId(@NonNull String drawId) {
            this.arguments.put("drawId", drawId);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
                if (arguments.containsKey("drawId")) {
                    String drawId = (String) arguments.get("drawId");
                    __result.putString("drawId", drawId);
                }
                return __result;
            }

            @Override
            public int getActionId() {
                return R.id.action_mainMenuFragment_to_canvasFragment;
            }

        /**
         * Returns whatever value is stored under "drawId".
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public String getDrawId() {
            return (String) arguments.get("drawId");
        }

        /**
         * Null-aware comparison of drawId, followed by the action id.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionMainMenuFragmentToCanvasFragment that = (ActionMainMenuFragmentToCanvasFragment) object;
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

        /**
         * Gives 961 + 31 * drawIdHash + actionId with int overflow. A null drawId counts as hash
         * 0.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getDrawId() != null ? getDrawId().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Prints drawId exactly as stored, including the text null if no value is held.
         */
        @Override
        public String toString() {
            return "ActionMainMenuFragmentToCanvasFragment(actionId=" + getActionId() + "){"
                    + "drawId=" + getDrawId()
                    + "}";
        }
    }

    /**
     * Action toward the pixelfy screen whose one optional argument, fullScreen, is true by
     * default.
     */
    public static class ActionMainMenuFragmentToPixelfyFragment implements NavDirections {
        /**
         * Starts empty: the constructor puts nothing, so fullScreen is absent until setFullScreen
         * runs.
         */
        private final HashMap arguments = new HashMap();

        private ActionMainMenuFragmentToPixelfyFragment() {
        }

        /**
         * Stores fullScreen and returns this. Calling it with true still makes the object unequal
         * to one left at the default.
         */
        @NonNull
        public ActionMainMenuFragmentToPixelfyFragment setFullScreen(boolean fullScreen) {
            this.arguments.put("fullScreen", fullScreen);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
                if (arguments.containsKey("fullScreen")) {
                    boolean fullScreen = (boolean) arguments.get("fullScreen");
                    __result.putBoolean("fullScreen", fullScreen);
                } else {
                    __result.putBoolean("fullScreen", true);
                }
                return __result;
            }

            /**
             * The action resource that reaches the pixelfy destination.
             */
            @Override
            public int getActionId() {
                return R.id.action_mainMenuFragment_to_pixelfyFragment;
            }

        /**
         * The result is true when the key is absent, and otherwise the stored value. For example,
         * a fresh object gives true, and after setFullScreen(false) it gives false.
         */
        @SuppressWarnings("unchecked")
        public boolean getFullScreen() {
            return !arguments.containsKey("fullScreen") || (boolean) arguments.get("fullScreen");
        }

        /**
         * Key presence counts. A fresh object and one after setFullScreen(true) report the same
         * value but are not equal.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionMainMenuFragmentToPixelfyFragment that = (ActionMainMenuFragmentToPixelfyFragment) object;
            if (arguments.containsKey("fullScreen") != that.arguments.containsKey("fullScreen")) {
                return false;
            }
            if (getFullScreen() != that.getFullScreen()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * For example, fullScreen true gives 31 * (31 + 1) + actionId = 992 + actionId, and false
         * gives 961 + actionId, with int overflow.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getFullScreen() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Prints the effective fullScreen value, which is true when unset.
         */
        @Override
        public String toString() {
            return "ActionMainMenuFragmentToPixelfyFragment(actionId=" + getActionId() + "){"
                    + "fullScreen=" + getFullScreen()
                    + "}";
        }
    }

    /**
     * Action toward the simplified share screen carrying a required imageId and an optional
     * fromPainting that defaults to true.
     */
    public static class ActionMainMenuFragmentToShareSimplifiedFragment implements NavDirections {
        /**
         * Holds imageId from construction. fromPainting is added only by its setter.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Rejects a null imageId at runtime before storing it.
         */
        private ActionMainMenuFragmentToShareSimplifiedFragment(@NonNull String imageId) {
            if (imageId == null) {
                throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageId", imageId);
        }

        /**
         * Same null rule as the constructor. Returns this for chaining.
         */
        @NonNull
        public ActionMainMenuFragmentToShareSimplifiedFragment setImageId(@NonNull String imageId) {
            if (imageId == null) {
                throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageId", imageId);
            return this;
        }

        /**
         * Marks fromPainting as present with the given value. Only false changes what the
         * destination receives.
         */
        @NonNull
        public ActionMainMenuFragmentToShareSimplifiedFragment setFromPainting(boolean fromPainting) {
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
                    boolean fromPainting = (boolean) arguments.get("fromPainting");
                    __result.putBoolean("fromPainting", fromPainting);
                } else {
                    __result.putBoolean("fromPainting", true);
                }
                return __result;
            }

            /**
             * The action resource that reaches the simplified share destination.
             */
            @Override
            public int getActionId() {
                return R.id.action_mainMenuFragment_to_shareSimplifiedFragment;
            }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getImageId() {
            return (String) arguments.get("imageId");
        }

        /**
         * Returns true unless fromPainting was explicitly set to false.
         */
        @SuppressWarnings("unchecked")
        public boolean getFromPainting() {
            return !arguments.containsKey("fromPainting") || (boolean) arguments.get("fromPainting");
        }

        /**
         * Compares imageId, then fromPainting presence and value, then the action id. An unset
         * fromPainting and an explicit true count as different.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionMainMenuFragmentToShareSimplifiedFragment that = (ActionMainMenuFragmentToShareSimplifiedFragment) object;
            if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
                return false;
            }
            if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
                return false;
            }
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

        /**
         * Combines imageId, fromPainting as 1 or 0, and the action id. Because presence is ignored
         * here, the unset and explicit-true cases hash alike.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
            result = 31 * result + (getFromPainting() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Prints the effective fromPainting value, which is true when unset.
         */
        @Override
        public String toString() {
            return "ActionMainMenuFragmentToShareSimplifiedFragment(actionId=" + getActionId() + "){"
                    + "imageId=" + getImageId()
                    + ", fromPainting=" + getFromPainting()
                    + "}";
        }
    }

    /**
     * Action toward the change-name screen carrying one required boolean, checkUnique, with no
     * default.
     */
    public static class ActionMainMenuFragmentToChangeYourNameFragment implements NavDirections {
        /**
         * Holds exactly one entry, "checkUnique", from construction onward.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Always puts checkUnique, which guarantees that the getter's unboxing and the Bundle copy
         * find a value.
         */
        private ActionMainMenuFragmentToChangeYourNameFragment(boolean checkUnique) {
            this.arguments.put("checkUnique", checkUnique);
        }

        /**
         * Replaces checkUnique and returns this for chaining.
         */
        @NonNull
        public ActionMainMenuFragmentToChangeYourNameFragment setCheckUnique(boolean checkUnique) {
            this.arguments.put("checkUnique", checkUnique);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
                if (arguments.containsKey("checkUnique")) {
                    boolean checkUnique = (boolean) arguments.get("checkUnique");
                    __result.putBoolean("checkUnique", checkUnique);
                }
                return __result;
            }

            /**
             * The action resource that reaches the change-name destination.
             */
            @Override
            public int getActionId() {
                return R.id.action_mainMenuFragment_to_changeYourNameFragment;
            }

        /**
         * Unboxes the stored Boolean. The key is never absent, because the constructor always puts
         * it and nothing removes it.
         */
        @SuppressWarnings("unchecked")
        public boolean getCheckUnique() {
            return (boolean) arguments.get("checkUnique");
        }

        /**
         * Both objects always hold the key, so in practice equality depends on the value and the
         * action id.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionMainMenuFragmentToChangeYourNameFragment that = (ActionMainMenuFragmentToChangeYourNameFragment) object;
            if (arguments.containsKey("checkUnique") != that.arguments.containsKey("checkUnique")) {
                return false;
            }
            if (getCheckUnique() != that.getCheckUnique()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * Works out to 961 + 31 * (1 when checkUnique is true, else 0) + actionId, wrapping on int
         * overflow.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getCheckUnique() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Prints the action id and checkUnique, for example ...(actionId=<id>){checkUnique=true}.
         */
        @Override
        public String toString() {
            return "ActionMainMenuFragmentToChangeYourNameFragment(actionId=" + getActionId() + "){"
                    + "checkUnique=" + getCheckUnique()
                    + "}";
        }
    }
}
