/*
 * Builds the navigation actions that lead from the painting screen to three sharing screens, each
 * tied to its own action id in R.id. Each static factory passes the image id to a private
 * constructor, which rejects null and stores it in an untyped map. getArguments then turns that
 * map into the Bundle given to the destination. The action objects can be changed through chained
 * setters, and their equality and hashing cover both the stored arguments and the action id. The
 * timelapse action stores its argument under the key "imageID", while the other two use "imageId",
 * so each Bundle carries the key spelled that way.
 */
package com.oblalio.colorbynumberandroid.Painting;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

public class PaintingFragmentDirections {
    /**
     * The private constructor keeps the class from being instantiated, since it holds only static
     * factories and nested types.
     */
    private PaintingFragmentDirections() {
    }

    /**
     * A null imageId makes the action's constructor throw IllegalArgumentException.
     */
    public static ActionPaintingFragmentToShareFragment actionPaintingFragmentToShareFragment(
            String imageId) {
        return new ActionPaintingFragmentToShareFragment(imageId);
    }

    public static ActionPaintingFragmentToShareSimplifiedFragment actionPaintingFragmentToShareSimplifiedFragment(
            String imageId) {
        return new ActionPaintingFragmentToShareSimplifiedFragment(imageId);
    }

    public static ActionPaintingFragmentToShareTimelapseFragment actionPaintingFragmentToShareTimelapseFragment(
            String imageID) {
        return new ActionPaintingFragmentToShareTimelapseFragment(imageID);
    }

    /**
     * The constructor is private, so instances come only from
     * actionPaintingFragmentToShareFragment.
     */
    public static class ActionPaintingFragmentToShareFragment implements NavDirections {
        /**
         * Maps Bundle keys to boxed values and is only turned into a Bundle by getArguments.
         */
        private final HashMap arguments = new HashMap();

        private ActionPaintingFragmentToShareFragment(String imageId) {
            if (imageId == null) {
                throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageId", imageId);
        }

        @SuppressWarnings("unchecked")
        public ActionPaintingFragmentToShareFragment setImageId(String imageId) {
            if (imageId == null) {
                throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageId", imageId);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_paintingFragment_to_shareFragment;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            // Creates a new Bundle on each call. The constructor always stores imageId and nothing
            // removes it, so the key is always written.
            Bundle __result = new Bundle();
            if (arguments.containsKey("imageId")) {
                String imageId = (String) arguments.get("imageId");
                __result.putString("imageId", imageId);
            }
            return __result;
        }

        public String getImageId() {
            return (String) arguments.get("imageId");
        }
        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionPaintingFragmentToShareFragment that = (ActionPaintingFragmentToShareFragment) object;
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
            // With result starting at 1, an imageId of "a", whose hash is 97, gives 31 + 97 = 128
            // here.
            result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
            // Continuing the example, this gives 31 * 128 = 3968 plus the action id.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // The action id appears in the text, so two actions' strings differ even when their
            // image ids match.
            return "ActionPaintingFragmentToShareFragment(actionId=" + getActionId() + "){"
                + "imageId=" + getImageId()
                + "}";
        }
    }

    /**
     * Like the share action, except that it also carries an optional fromPainting flag.
     */
    public static class ActionPaintingFragmentToShareSimplifiedFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionPaintingFragmentToShareSimplifiedFragment(String imageId) {
            if (imageId == null) {
                throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageId", imageId);
        }

        @SuppressWarnings("unchecked")
        public ActionPaintingFragmentToShareSimplifiedFragment setImageId(String imageId) {
            if (imageId == null) {
                throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageId", imageId);
            return this;
        }

        @SuppressWarnings("unchecked")
        public ActionPaintingFragmentToShareSimplifiedFragment setFromPainting(boolean fromPainting) {
            this.arguments.put("fromPainting", fromPainting);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_paintingFragment_to_shareSimplifiedFragment;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("imageId")) {
                String imageId = (String) arguments.get("imageId");
                __result.putString("imageId", imageId);
            }
            // When the flag was never set, true is written, so the destination always receives a
            // fromPainting value.
            if (arguments.containsKey("fromPainting")) {
                boolean fromPainting = (boolean) arguments.get("fromPainting");
                __result.putBoolean("fromPainting", fromPainting);
            } else {
                __result.putBoolean("fromPainting", true);
            }
            return __result;
        }

        public String getImageId() {
            return (String) arguments.get("imageId");
        }
        public boolean getFromPainting() {
            // The default of true matches the value getArguments writes when the key is absent.
            return arguments.containsKey("fromPainting") ? (boolean) arguments.get("fromPainting") : true;
        }
        @SuppressWarnings("unchecked")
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
            // Presence is compared before the value, so an action whose fromPainting was
            // explicitly set to true is not equal to one left at the default, even though both
            // produce the same Bundle.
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
            // Both an explicit true and the default contribute 1, so the two cases in the equals
            // note share a hash while comparing unequal.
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

    /**
     * Carries a single argument, stored and written under "imageID" rather than "imageId".
     */
    public static class ActionPaintingFragmentToShareTimelapseFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * The key and the error message both use the "imageID" spelling, which is also the key
         * getArguments writes.
         */
        private ActionPaintingFragmentToShareTimelapseFragment(String imageID) {
            if (imageID == null) {
                throw new IllegalArgumentException("Argument \"imageID\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageID", imageID);
        }

        @SuppressWarnings("unchecked")
        public ActionPaintingFragmentToShareTimelapseFragment setImageID(String imageID) {
            if (imageID == null) {
                throw new IllegalArgumentException("Argument \"imageID\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageID", imageID);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_paintingFragment_to_shareTimelapseFragment;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The Bundle key is "imageID", so a reader expecting "imageId" would not find it.
            if (arguments.containsKey("imageID")) {
                String imageID = (String) arguments.get("imageID");
                __result.putString("imageID", imageID);
            }
            return __result;
        }

        public String getImageID() {
            return (String) arguments.get("imageID");
        }
        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionPaintingFragmentToShareTimelapseFragment that = (ActionPaintingFragmentToShareTimelapseFragment) object;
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
            // Same scheme as the share action: 31 times (31 plus the imageID hash), plus the
            // action id.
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
