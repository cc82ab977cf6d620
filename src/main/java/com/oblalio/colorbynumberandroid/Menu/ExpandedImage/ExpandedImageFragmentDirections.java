/*
 * Builds the directions from the expanded-image screen to tag search, to an author's profile, and
 * to another expanded image opened on top of the current one. Each factory stores its arguments in
 * the returned action's Bundle under the key names the destinations read, and each nested class
 * reports its graph action id and hands back that Bundle.
 */
package com.oblalio.colorbynumberandroid.Menu.ExpandedImage;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

/**
 * Navigation actions from this screen (the Safe Args form of the graph in res/navigation).
 */
public class ExpandedImageFragmentDirections {

    private ExpandedImageFragmentDirections() {
    }

    @NonNull
    public static ActionExpandedImageFragmentToSearchFragment actionExpandedImageFragmentToSearchFragment(String tag) {
        ActionExpandedImageFragmentToSearchFragment action = new ActionExpandedImageFragmentToSearchFragment();
        action.arguments.putString("tag", tag);
        return action;
    }

    @NonNull
    public static ActionExpandedImageFragmentToUserProfileFragment actionExpandedImageFragmentToUserProfileFragment(String authorId) {
        ActionExpandedImageFragmentToUserProfileFragment action = new ActionExpandedImageFragmentToUserProfileFragment();
        action.arguments.putString("authorId", authorId);
        return action;
    }

    @NonNull
    public static ActionExpandedImageFragmentSelf actionExpandedImageFragmentSelf(String socialImageId, String socialImageUrl, String locationPlacement, long column, long row, String path) {
        ActionExpandedImageFragmentSelf action = new ActionExpandedImageFragmentSelf();
        action.arguments.putString("socialImageId", socialImageId);
        action.arguments.putString("socialImageUrl", socialImageUrl);
        // The key is "location_placement" with an underscore, unlike the parameter name, and the
        // destination must read this exact key.
        action.arguments.putString("location_placement", locationPlacement);
        action.arguments.putLong("column", column);
        action.arguments.putLong("row", row);
        action.arguments.putString("path", path);
        return action;
    }

    public static class ActionExpandedImageFragmentToSearchFragment implements NavDirections {
        private final Bundle arguments = new Bundle();

        private ActionExpandedImageFragmentToSearchFragment() {
        }

        @Override
        public int getActionId() {
            return R.id.action_expandedImageFragment_to_searchFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            return arguments;
        }
    }

    public static class ActionExpandedImageFragmentToUserProfileFragment implements NavDirections {
        private final Bundle arguments = new Bundle();

        private ActionExpandedImageFragmentToUserProfileFragment() {
        }

        @Override
        public int getActionId() {
            return R.id.action_expandedImageFragment_to_userProfileFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            return arguments;
        }
    }

    /**
     * It has no setters: all six arguments are required and are written only by the factory.
     */
    public static class ActionExpandedImageFragmentSelf implements NavDirections {
        private final Bundle arguments = new Bundle();

        private ActionExpandedImageFragmentSelf() {
        }

        @Override
        public int getActionId() {
            return R.id.action_expandedImageFragment_self;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            // Returns the action's own Bundle rather than a new one, so later writes to it reach
            // the destination.
            return arguments;
        }
    }
}
