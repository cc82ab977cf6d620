/*
 * Builds the only direction from the search screen, the one to an expanded image. The factory
 * writes the image's id, url, placement, column, row and path into the action's Bundle, and the
 * nested class reports the action id from the navigation graph.
 */
package com.oblalio.colorbynumberandroid.Menu.Search;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

/**
 * Navigation actions from this screen (the Safe Args form of the graph in res/navigation).
 */
public class SearchFragmentDirections {

    private SearchFragmentDirections() {
    }

    @NonNull
    public static ActionSearchFragmentToExpandedImageFragment actionSearchFragmentToExpandedImageFragment(String socialImageId, String socialImageUrl, String locationPlacement, long column, long row, String path) {
        ActionSearchFragmentToExpandedImageFragment action = new ActionSearchFragmentToExpandedImageFragment();
        action.arguments.putString("socialImageId", socialImageId);
        action.arguments.putString("socialImageUrl", socialImageUrl);
        action.arguments.putString("location_placement", locationPlacement);
        action.arguments.putLong("column", column);
        action.arguments.putLong("row", row);
        action.arguments.putString("path", path);
        return action;
    }

    public static class ActionSearchFragmentToExpandedImageFragment implements NavDirections {
        private final Bundle arguments = new Bundle();

        private ActionSearchFragmentToExpandedImageFragment() {
        }

        @Override
        public int getActionId() {
            return R.id.action_searchFragment_to_expandedImageFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            // Returns the action's own Bundle, so anything written to it before navigating reaches
            // the destination.
            return arguments;
        }
    }
}
