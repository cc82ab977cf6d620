/*
 * Checks the swipe tool tutorial. With the intro image off and the swipe tutorial limited to one
 * display by remote config, the manager first asks for the tutorial and the popup appears under
 * the tag "ToolTutorial" naming the tool. The popup shows the same name after the activity is
 * recreated. After confirm it is gone and the manager no longer asks for it.
 */
package com.oblalio.colorbynumberandroid.PaintingTutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.ToolsTutorial.ToolTutorial;
import com.oblalio.colorbynumberandroid.TutorialManager.TutorialManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tutorials: the tool tutorial shows while its display limit allows, keeps its tool when the activity
 * is recreated, and closes on confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void tearDown() {
        // JUnit runs this after each test even when an assertion fails, so the app is stopped
        // every time.
        app.stop();
    }

    @Test
    public void tutorialsShowWhenTheirConditionsAreMet() {
        app.remoteConfig("introductionImageEnabled", false)
                .remoteConfig("swipeTutorialMaxDisplayTimes", 1)
                .startToMainMenu();

        TutorialManager tutorials = TutorialManager.getInstance();
        assertTrue(tutorials.shouldShowTutorial(TutorialManager.Tool.SWIPE));
        tutorials.showTutorialPopup(TutorialManager.Tool.SWIPE, true);
        app.runUntil(() -> app.activity().getSupportFragmentManager().findFragmentByTag("ToolTutorial") != null, 10000);
        ToolTutorial popup = (ToolTutorial) app.activity().getSupportFragmentManager().findFragmentByTag("ToolTutorial");
        assertEquals("Swipe to paint", ((TextView) popup.getView().findViewById(R.id.tool_name)).getText().toString());
        // Recreated by the system (a rotation), the tutorial shows the same tool.
        app.controller.recreate();
        app.idle(500);
        // Looked up again because recreation restores a new fragment instance; the old reference
        // belongs to the destroyed activity.
        popup = (ToolTutorial) app.activity().getSupportFragmentManager().findFragmentByTag("ToolTutorial");
        assertEquals("Swipe to paint", ((TextView) popup.getView().findViewById(R.id.tool_name)).getText().toString());
        app.click(popup.getView().findViewById(R.id.confirm_button));
        assertNull(app.activity().getSupportFragmentManager().findFragmentByTag("ToolTutorial"));
        // The single display allowed by swipeTutorialMaxDisplayTimes is used up, so the manager
        // now declines.
        assertFalse(tutorials.shouldShowTutorial(TutorialManager.Tool.SWIPE));
    }
}
