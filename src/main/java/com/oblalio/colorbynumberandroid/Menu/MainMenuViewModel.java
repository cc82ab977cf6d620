package com.oblalio.colorbynumberandroid.Menu;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.oblalio.colorbynumberandroid.Menu.TabController.BottomNavigationController;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Stack;

public class MainMenuViewModel extends ViewModel {
    public RelativeLayout loadingView;
    /**
     * Static, so every instance shares one selected tab and the value outlives any single view
     * model. It starts on LIBRARY.
     */
    private static final MutableLiveData<BottomNavigationController.Tab> _currentTab = new MutableLiveData<>(BottomNavigationController.Tab.LIBRARY);
    public static MutableLiveData<Integer> currentDestinationId = new MutableLiveData<>(R.id.mainMenuFragment);

    public boolean shouldInitializeGalleryOnAchievements = false;


    public boolean shouldScrollToBonus = false;



    /**
     * HashSet that will hold tabs that still need to have their stack cleared;
     */
    private HashSet<BottomNavigationController.Tab> pendingStackClear;

    /**
     * The tabs that are currently active on this configuration;
     */
    public ArrayList<String> activeTabs;
    /**
     * Stack that keeps track the navigation order of the bottom of bar menu;
     * Order will be defined by the activeTabs array, for example, if activeTabs = [Library, Gallery, Community]
     * index 0 is library, 1 is gallery and 2 is Community
     *
     * The top of the stack is the most recently selected tab.
     * examples:
     *
     * 1 - user is on library tab (root) tabBackStack = [0]
     * 2 - presses gallery [0, 1]
     * 3 - then community  [0,1,2]
     * 4 - then library [1,2,0]
     *
     */
    public Stack<Integer> tabBackStack;


    public MainMenuViewModel() {
        tabBackStack = new Stack<>();
        pendingStackClear = new HashSet<>();
        // Registers itself in AppState so other screens can switch bottom tabs through it.
        // CommunityFragment uses this to jump to PROFILE.
        AppState.getInstance().setMainMenuViewModel(this);

        tabBackStack.push(0); // Library is the root tab;
    }

    public LiveData<BottomNavigationController.Tab> getCurrentTab() {
        return _currentTab;
    }

    /**
     * activeTabs must be assigned before this runs. A tab missing from activeTabs gives index -1,
     * which is never pushed, so the stack is left unchanged.
     */
    public void setCurrentTab(BottomNavigationController.Tab newTab) {
        _currentTab.setValue(newTab);
        Integer tabIndex = activeTabs.indexOf(newTab.getIdentifier());

        // Dropping the old entry keeps each index in the stack at most once, so reselecting moves
        // it to the top: [0,1,2] becomes [1,2,0]. The removal goes by position, because
        // Stack.remove with an Integer would be ambiguous.
        if (tabBackStack.contains(tabIndex)) {
            tabBackStack.removeElementAt(tabBackStack.indexOf(tabIndex));
        }

        tabIndex = activeTabs.indexOf(newTab.getIdentifier());

        if (tabIndex > -1) {
            tabBackStack.push(tabIndex);
        }

    }

    /**
     * Never pops the root entry. A false return tells the caller that no tab is left to go back
     * to. postValue applies the new tab asynchronously on the main thread.
     */
    public boolean popTab() {
        if (tabBackStack.size() > 1) {
            tabBackStack.pop(); // To be skipped;

            _currentTab.postValue(BottomNavigationController.Tab.getTabByString(activeTabs.get(tabBackStack.peek())));

            return true;
        }

        return false;
    }

    /** Marks this tab as needing its stack cleared;
     */
    public void askClearStackFrom(BottomNavigationController.Tab tab) {
        pendingStackClear.add(tab);
    }

    public boolean isPendingClear(BottomNavigationController.Tab tab) {
        return pendingStackClear.contains(tab);
    }

    public void setStackCleared(BottomNavigationController.Tab tab) {
        pendingStackClear.remove(tab);
    }

    /**
     * Does nothing until loadingView has been assigned.
     */
    public void setLoading(boolean isLoading) {
        if (loadingView == null)
            return;

        int visibility = View.GONE;

        if (isLoading) {
            visibility = View.VISIBLE;
        }

        loadingView.setVisibility(visibility);
    }

    public boolean canShowConnectionFeedbackPopup() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * Posted, so observers of the static value see it on a later main-thread pass, not during this
     * call.
     */
    public void setCurrentDestination(Integer destinationId) {
        currentDestinationId.postValue(destinationId);
    }
}
