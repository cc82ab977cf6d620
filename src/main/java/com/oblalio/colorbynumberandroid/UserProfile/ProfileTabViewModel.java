/*
 * Keeps the selected profile tab as observable state. Each tab value carries its position and a
 * factory that builds its page fragment for a user id.
 */
package com.oblalio.colorbynumberandroid.UserProfile;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.PBN.AppState;

import java.util.function.Function;

public class ProfileTabViewModel extends ViewModel {

    public enum ProfileTab {

        /**
         * Each constant's index equals its ordinal, which getTab relies on when it indexes
         * values().
         */
        PUBLISHED(0, userId -> ProfilePublishedFragment.newInstance(userId)),
        LOVED(1, userId -> ProfileLovedFragment.newInstance(userId));

        private int index;
        private Function<String, TabPageFragment> newTabFragment;

        public int getIndex() {
            return index;
        }

        public TabPageFragment createFragment(String userId) {
            return newTabFragment.apply(userId);
        }

        /**
         * Example: getTab(1) returns LOVED, while getTab(-1) or getTab(5) falls back to PUBLISHED.
         */
        public static ProfileTab getTab(int index) {
            return index >= 0 && index <= LOVED.index ? values()[index] : PUBLISHED;
        }

        private ProfileTab(int index, Function<String, TabPageFragment> newTabFragment) {
            this.index = index;
            this.newTabFragment = newTabFragment;
        }
    }

    private MutableLiveData<ProfileTab> currentTab = new MutableLiveData<>();

    /**
     * setValue must be called on the main thread. The new model also registers itself with
     * AppState.
     */
    public ProfileTabViewModel() {
        super();
        currentTab.setValue(ProfileTab.PUBLISHED);
        AppState.getInstance().setProfileViewModel(this);
    }

    public MutableLiveData<ProfileTab> getCurrentTab() {
        return currentTab;
    }

    /**
     * postValue may be called from any thread. Observers see the tab later on the main thread, and
     * only the latest of several quick posts is delivered.
     */
    public void setCurrentTab(ProfileTab tab) {
        currentTab.postValue(tab);
    }

}
