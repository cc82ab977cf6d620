/*
 * Builds the NavDirections for each destination reachable from the share screen: each static
 * factory creates an action object, writes its required arguments into that object's Bundle under
 * fixed keys, and returns it to be passed to navigation. Actions with no arguments use the
 * library's ActionOnlyNavDirections. The others are nested classes whose Bundle the factory fills,
 * with optional values changed afterwards through chained setters. Each key string must match the
 * argument name the destination reads.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.Pages;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

/**
 * Navigation actions from this screen (the Safe Args form of the graph in res/navigation).
 */
public class ShareYourImageFragmentDirections {

    /**
     * Only the static factories are used, so there are no instances.
     */
    private ShareYourImageFragmentDirections() {
    }

    @NonNull
    public static ActionShareYourImageFragmentToPixelfyFragment actionShareYourImageFragmentToPixelfyFragment() {
        ActionShareYourImageFragmentToPixelfyFragment action = new ActionShareYourImageFragmentToPixelfyFragment();
        // "fullScreen" starts as true; calling setFullScreen on the returned action overwrites it
        // before navigating.
        action.arguments.putBoolean("fullScreen", true);
        return action;
    }

    @NonNull
    public static NavDirections actionShareYourImageFragmentToCanvasSizePopupFragment() {
        return new ActionOnlyNavDirections(R.id.action_shareYourImageFragment_to_canvasSizePopupFragment);
    }

    @NonNull
    public static ActionShareYourImageFragmentToCanvasFragment actionShareYourImageFragmentToCanvasFragment(String drawId) {
        ActionShareYourImageFragmentToCanvasFragment action = new ActionShareYourImageFragmentToCanvasFragment();
        action.arguments.putString("drawId", drawId);
        return action;
    }

    @NonNull
    public static NavDirections actionShareYourImageFragmentToDrawCollectionFragment() {
        return new ActionOnlyNavDirections(R.id.action_shareYourImageFragment_to_drawCollectionFragment);
    }

    @NonNull
    public static ActionShareYourImageFragmentToPaintingFragment actionShareYourImageFragmentToPaintingFragment(String imageId, String locationPlacement, long column, long row, String path) {
        ActionShareYourImageFragmentToPaintingFragment action = new ActionShareYourImageFragmentToPaintingFragment();
        action.arguments.putString("imageId", imageId);
        action.arguments.putString("location_placement", locationPlacement);
        action.arguments.putLong("column", column);
        action.arguments.putLong("row", row);
        action.arguments.putString("path", path);
        // "openPS" is always written as false here, and setOpenPS on the returned action is the
        // only way to change it.
        action.arguments.putBoolean("openPS", false);
        return action;
    }

    @NonNull
    public static ActionShareYourImageFragmentToTagYourImageFragment actionShareYourImageFragmentToTagYourImageFragment(String imageId) {
        ActionShareYourImageFragmentToTagYourImageFragment action = new ActionShareYourImageFragmentToTagYourImageFragment();
        action.arguments.putString("imageId", imageId);
        return action;
    }

    public static class ActionShareYourImageFragmentToPixelfyFragment implements NavDirections {
        /**
         * Each action owns its Bundle, and getArguments returns that same object, so anything
         * written to it later changes what the destination receives.
         */
        private final Bundle arguments = new Bundle();

        private ActionShareYourImageFragmentToPixelfyFragment() {
        }

        @NonNull
        public ActionShareYourImageFragmentToPixelfyFragment setFullScreen(boolean fullScreen) {
            arguments.putBoolean("fullScreen", fullScreen);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_shareYourImageFragment_to_pixelfyFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            return arguments;
        }
    }

    /**
     * It has no setters: its single argument is required and is set only by the factory.
     */
    public static class ActionShareYourImageFragmentToCanvasFragment implements NavDirections {
        private final Bundle arguments = new Bundle();

        private ActionShareYourImageFragmentToCanvasFragment() {
        }

        @Override
        public int getActionId() {
            return R.id.action_shareYourImageFragment_to_canvasFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            return arguments;
        }
    }

    public static class ActionShareYourImageFragmentToPaintingFragment implements NavDirections {
        private final Bundle arguments = new Bundle();

        private ActionShareYourImageFragmentToPaintingFragment() {
        }

        /**
         * Returns this for chaining after the factory, which has already put false under the same
         * key.
         */
        @NonNull
        public ActionShareYourImageFragmentToPaintingFragment setOpenPS(boolean openPS) {
            arguments.putBoolean("openPS", openPS);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_shareYourImageFragment_to_paintingFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            return arguments;
        }
    }

    /**
     * Only the factory writes the "imageId" argument; nothing here changes it afterwards.
     */
    public static class ActionShareYourImageFragmentToTagYourImageFragment implements NavDirections {
        private final Bundle arguments = new Bundle();

        private ActionShareYourImageFragmentToTagYourImageFragment() {
        }

        @Override
        public int getActionId() {
            return R.id.action_shareYourImageFragment_to_tagYourImageFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            return arguments;
        }
    }
}
