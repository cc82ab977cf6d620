package com.oblalio.colorbynumberandroid.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.DailyImage.DailyImagesFragment;
import com.oblalio.colorbynumberandroid.Import.ImportFragment;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Menu.Library.LibraryFragment;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A fresh install reaches the main menu through the splash, and each PBN tab opens its page; a menu view and an
 * activity made again leave only the new ones listening to the app's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuFragmentTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void freshStartShowsTheMainMenuAndEachTabOpensItsPage() throws Exception {
        app.startToMainMenu();
        MainMenuFragment menu = (MainMenuFragment) app.currentFragment();
        View root = menu.requireView();
        assertEquals(View.GONE, root.findViewById(R.id.communityTabSelector).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.profileTabSelector).getVisibility());

        assertTabOpens(menu, R.id.dailyTabSelector, DailyImagesFragment.class);
        assertTabOpens(menu, R.id.importTabSelector, ImportFragment.class);
        assertTabOpens(menu, R.id.galleryTabSelector, GalleryFragment.class);
        assertTabOpens(menu, R.id.libraryTabSelector, LibraryFragment.class);

        // Settings and back make the menu's view again, then the activity is made again (as on a
        // rotation): only the new activity and its menu still listen to the app's broadcasts.
        app.navController().navigate(R.id.action_mainMenuFragment_to_settingsFragment);
        app.idle(1000);
        app.navController().navigateUp();
        app.idle(1000);
        app.controller.recreate();
        app.runUntil(() -> app.destination() == R.id.mainMenuFragment, 20000);
        assertEquals(List.of(1), filtersOf(MainActivity.class));
        assertEquals(List.of(4), filtersOf(MainMenuFragment.class));
    }

    /** The number of actions each receiver declared in the given class listens to. */
    private static List<Integer> filtersOf(Class<?> owner) throws Exception {
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        Map<BroadcastReceiver, List<?>> registered = (Map<BroadcastReceiver, List<?>>)
                receivers.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()));
        return registered.entrySet().stream().filter(entry -> entry.getKey().getClass().getEnclosingClass() == owner)
                .map(entry -> entry.getValue().size()).collect(Collectors.toList());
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
