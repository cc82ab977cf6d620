package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

/**
 * Base of the login and sync dialogs, which are destinations of the main navigation graph. Results
 * of sign-in and sync arrive on any thread, so each move is made on the main thread, and only while
 * the popup is the current destination, so a late result can't navigate twice.
 */
public class AccountSyncPopup extends DialogFragment {

    /**
     * Closes this popup: pops the back stack up to and including its destination.
     */
    protected void navigateUp(int destinationId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NavController navController = navController();
            if (navController != null && isCurrent(navController, destinationId)) {
                navController.popBackStack(destinationId, true);
            }
        });
    }

    /**
     * Follows one of this popup's actions; the graph pops this popup on the way.
     */
    protected void navigateToNextPopup(NavDirections directions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NavController navController = navController();
            NavDestination current = navController == null ? null : navController.getCurrentDestination();
            if (current != null && current.getAction(directions.getActionId()) != null) {
                navController.navigate(directions);
            }
        });
    }

    private NavController navController() {
        return isAdded() ? NavHostFragment.findNavController(this) : null;
    }

    private static boolean isCurrent(NavController navController, int destinationId) {
        NavDestination current = navController.getCurrentDestination();
        return current != null && current.getId() == destinationId;
    }
}
