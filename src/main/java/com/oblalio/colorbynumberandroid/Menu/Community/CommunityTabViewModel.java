/*
 * Keeps the selected community tab as LiveData and maps each tab position to the fragment that
 * fills it. Construction starts on DISCOVER and registers the instance with the AppState
 * singleton, which lets code outside the screen switch tabs through setCurrentTab.
 */
package com.oblalio.colorbynumberandroid.Menu.Community;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabPages.DiscoverFragment;
import com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabPages.LovedFragment;
import com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabPages.MostLovedFragment;
import com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabPages.PublishedFragment;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.Utils.Supplier;

public class CommunityTabViewModel extends ViewModel {

  private MutableLiveData<CommunityTab> _currentTab;

  /**
   * Declaration order matches each index, which getTab relies on. COUNT is a sentinel whose index
   * 4 is the number of real tabs.
   */
  public enum CommunityTab {
    DISCOVER(0, DiscoverFragment::newInstance),
    MOST_LOVED(1, MostLovedFragment::newInstance),
    LOVED(2, LovedFragment::newInstance),
    PUBLISHED(3, PublishedFragment::newInstance),
    COUNT(4, TabPageFragment::new);

    private int index;
    private Supplier<TabPageFragment> newTabFragment;

    public int getIndex() {
      return index;
    }

    public TabPageFragment createFragment() {
      return newTabFragment.get();
    }

    public static CommunityTab getTab(int index) {
      // Out-of-range positions fall back to DISCOVER. For example, getTab(4) or getTab(-1) gives
      // DISCOVER, while getTab(2) gives LOVED.
      if (index < 0 || index >= COUNT.index) {
        return DISCOVER;
      }
      return values()[index];
    }

    private CommunityTab(int i, Supplier<TabPageFragment> tabCreator) {
      index = i;
      newTabFragment = tabCreator;
    }
  }

  public CommunityTabViewModel() {
    _currentTab = new MutableLiveData<>();
    // setValue makes the first tab readable at once, but it must run on the main thread.
    _currentTab.setValue(CommunityTab.DISCOVER);
    AppState.getInstance().setCommunityViewModel(this);
  }

  LiveData<CommunityTab> getCurrentTab() {
    return _currentTab;
  }

  public void setCurrentTab(CommunityTab tab) {
    // postValue delivers later on the main thread, so it may be called from any thread. A read
    // right after this call may still return the old tab.
    _currentTab.postValue(tab);
  }
}
