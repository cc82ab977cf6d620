/*
 * The single test starts the app on the main menu, accepts the consent screen, then walks every
 * IntroPopupFragment.LayoutType value in turn. Each variant is pushed through the shared
 * StackController, checked to be on top, closed with its own button and checked to be detached, so
 * each pass starts from the same main-menu stack.
 */
package com.oblalio.colorbynumberandroid.IntroPopup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every paywall layout that remote config (ipLayout / psLayout) can name opens, and its close button closes it. */
@RunWith(RobolectricTestRunner.class)
public class IntroPopupFragmentTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void everyLayoutVariantOpensAndCloses() {
        app.startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen
        app.idle(500);
        // Each variant's name is passed as the assertion message, so a failure names the layout
        // that broke.
        for (IntroPopupFragment.LayoutType type : IntroPopupFragment.LayoutType.values()) {
            Fragment popup = IntroPopupFragment.newInstance(true, type.name(), "test");
            StackController.getInstance().goTo(popup);
            // The close button only exists once the view is created; this polls for it for up to
            // 10000 ms.
            app.runUntil(() -> popup.getView() != null, 10000);
            assertSame(type.name(), popup, StackController.getInstance().top());
            app.click(popup.requireView().findViewById(R.id.ip_close));
            // Gives the close's fragment transaction time to run; without it isAdded could still
            // be true.
            app.idle(500);
            assertFalse(type.name(), popup.isAdded());
        }
    }
}
