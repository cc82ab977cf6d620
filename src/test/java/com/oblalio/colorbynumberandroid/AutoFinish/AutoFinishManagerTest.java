/*
 * Opens the downloaded heart pixel picture with remote config autoFinishImportEnabled and paints a
 * single pixel, so the picture is still unfinished. It then shows the auto-finish popup directly
 * and taps yes. Success means the renderer reports every region complete and the picture is
 * recorded as completed. The popup is found by searching nested fragment managers.
 */
package com.oblalio.colorbynumberandroid.AutoFinish;

import static com.oblalio.colorbynumberandroid.Coloring.PixelPictureSupport.pickColour;
import static com.oblalio.colorbynumberandroid.Coloring.PixelPictureSupport.tap;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Coloring.ColoringFragment;
import com.oblalio.colorbynumberandroid.Coloring.OpenGL.ColoringRenderer;
import com.oblalio.colorbynumberandroid.Coloring.PixelPictureSupport;
import com.oblalio.colorbynumberandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The auto-finish popup offered on a pixel picture paints the rest once the ad's reward comes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoFinishManagerTest {

    @Test
    public void acceptingAutoFinishPaintsTheRestAfterTheReward() throws Exception {
        AppTestSupport app = new AppTestSupport().remoteConfig("autoFinishImportEnabled", true);
        app.startToMainMenu();
        ColoringFragment screen = PixelPictureSupport.open(app, PixelPictureSupport.downloadHeart(app));
        String imageId = screen.getArguments().getString("imageId");
        ColoringRenderer renderer = PixelPictureSupport.renderer(screen);
        pickColour(app, screen, 2);
        tap(app, screen, 4, 3);
        // With the picture still unfinished here, any completion later can only come from
        // auto-finish.
        assertFalse(renderer.checkCompleteAll());

        AutoFinishManager.getInstance(app.activity()).showPopup(screen.getView());
        // Both the destination and a popup with a created view are awaited, because the yes button
        // is looked up on that view.
        app.runUntil(() -> app.destination() == R.id.autoFinishPopup && find(app.activity().getSupportFragmentManager()) != null, 20000);
        app.click(find(app.activity().getSupportFragmentManager()).getView().findViewById(R.id.auto_finish_popup_yes_button_holder));

        app.runUntil(renderer::checkCompleteAll, 20000);
        // The rendered completion and the stored completion are awaited separately; the second may
        // come later.
        app.runUntil(() -> PixelPictureSupport.completed(imageId), 20000);
    }

    /**
     * Depth-first: each fragment at this level is checked, then its child manager is searched. It
     * returns the first AutoFinishPopup with a view, or null.
     */
    private static AutoFinishPopup find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof AutoFinishPopup && fragment.getView() != null) {
                return (AutoFinishPopup) fragment;
            }
            AutoFinishPopup inner = find(fragment.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
