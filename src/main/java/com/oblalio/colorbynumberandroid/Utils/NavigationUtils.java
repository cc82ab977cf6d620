package com.oblalio.colorbynumberandroid.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.Menu.MainMenuViewModel;
import com.oblalio.colorbynumberandroid.Menu.TabController.BottomNavigationController;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.R;

/**
 * Navigation shared by the screens nested in a tab's own graph: they reach the main graph
 * through the activity's main navigation host.
 */
public class NavigationUtils {

    public static NavController getMainNavController(Activity activity) {
        return Navigation.findNavController(activity, R.id.main_navigation_host);
    }

    public static NavController getMainNavController(View view) {
        Context context = view.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return getMainNavController((Activity) context);
    }

    public static void safeNavigateMainNavController(View view, NavDirections directions) {
        try {
            getMainNavController(view).navigate(directions);
        } catch (IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes up in the nav graph that holds the view, only while destinationId is still shown
     * (a second tap does not pop a further screen).
     */
    public static void safeParentNavigateUp(View view, int destinationId) {
        try {
            NavController controller = Navigation.findNavController(view);
            NavDestination current = controller.getCurrentDestination();
            if (current != null && current.getId() == destinationId) {
                controller.navigateUp();
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void goToImport(View view) {
        MainMenuViewModel viewModel = AppState.getInstance().getMainMenuViewModel();
        if (viewModel != null) {
            viewModel.setCurrentTab(BottomNavigationController.Tab.IMPORT);
        }
    }

    /**
     * Runs onAccepted once the user has accepted the terms of user-created content, asking first
     * when they have not yet; onDeclined runs when the user refuses.
     */
    public static void checkTermsAcceptance(Context context, Runnable onAccepted, Runnable onDeclined) {
        if (EventManager.getInstance().getUserAcceptedTermsOfUserCreatedContent()) {
            onAccepted.run();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.community_terms_title)
                .setMessage(R.string.community_terms_message)
                .setPositiveButton(R.string.community_terms_accept, (dialog, which) -> {
                    EventManager.getInstance().userDidAcceptedTermsOfUserCreatedContent();
                    onAccepted.run();
                })
                .setNegativeButton(R.string.community_terms_decline, (dialog, which) -> {
                    if (onDeclined != null) onDeclined.run();
                })
                .show();
    }

    public static void checkTermsAcceptance(Context context, Runnable onAccepted) {
        checkTermsAcceptance(context, onAccepted, null);
    }
}
