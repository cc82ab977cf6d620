package com.oblalio.colorbynumberandroid.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.DailyImage.DailyImagesFragment;
import com.oblalio.colorbynumberandroid.Import.ImportFragment;
import com.oblalio.colorbynumberandroid.Menu.Library.LibraryFragment;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fresh install reaches the main menu through the splash, and each PBN tab opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuFragmentTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void freshStartShowsTheMainMenuAndEachTabOpensItsPage() {
        app.startToMainMenu();
        MainMenuFragment menu = (MainMenuFragment) app.currentFragment();
        View root = menu.requireView();
        assertEquals(View.GONE, root.findViewById(R.id.communityTabSelector).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.profileTabSelector).getVisibility());

        assertTabOpens(menu, R.id.dailyTabSelector, DailyImagesFragment.class);
        assertTabOpens(menu, R.id.importTabSelector, ImportFragment.class);
        assertTabOpens(menu, R.id.galleryTabSelector, GalleryFragment.class);
        assertTabOpens(menu, R.id.libraryTabSelector, LibraryFragment.class);
    }

    private void assertTabOpens(MainMenuFragment menu, int tabId, Class<? extends Fragment> page) {
        View tab = menu.requireView().findViewById(tabId);
        assertEquals(View.VISIBLE, tab.getVisibility());
        app.click(tab);
        ViewPager2 pager = menu.requireView().findViewById(R.id.mainViewPager);
        app.runUntil(() -> menu.getChildFragmentManager().findFragmentByTag("f" + pager.getCurrentItem()) != null, 10000);
        Fragment shown = menu.getChildFragmentManager().findFragmentByTag("f" + pager.getCurrentItem());
        assertTrue(page.getSimpleName() + " expected, got " + shown, page.isInstance(shown));
    }
}
