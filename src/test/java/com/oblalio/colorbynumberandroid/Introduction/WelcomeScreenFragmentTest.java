package com.oblalio.colorbynumberandroid.Introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.PBN.PaintingFragmentOpen;
import com.oblalio.colorbynumberandroid.PBN.painting.PaintingView;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * On a first run with the introduction picture on (the defaults), the welcome screen shows
 * and then opens the introduction picture with the partial progress shipped in the assets; it is
 * finished by taps, and Home on its share screen goes to the main menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeScreenFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void welcomeScreenOpensTheIntroductionPicture() {
        // The screens are recorded as they show: the first run goes from the splash to the welcome
        // screen within the activity's start.
        List<Integer> shown = new ArrayList<>();
        String[] welcomeText = {null};
        app.controller = Robolectric.buildActivity(MainActivity.class).create().start();
        app.navController().addOnDestinationChangedListener((controller, destination, arguments) -> shown.add(destination.getId()));
        app.activity().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof WelcomeScreenFragment) {
                    welcomeText[0] = ((TextView) v.findViewById(R.id.welcomeLabel)).getText().toString();
                }
            }
        }, true);
        app.controller.postCreate(null).resume().visible();
        if (app.destination() == R.id.introPopupFragment) {
            app.click(app.activity().findViewById(R.id.ip_close));
        }
        app.runUntil(() -> app.destination() == R.id.paintingFragmentOpen && app.currentFragment().getView() != null
                && app.currentFragment().getView().findViewById(R.id.progressLayout).getVisibility() == View.GONE, 20000);
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen
        assertTrue(shown.contains(R.id.welcomeScreenFragment));
        assertTrue(welcomeText[0].startsWith("Welcome to "));
        PaintingFragmentOpen painting = (PaintingFragmentOpen) app.currentFragment();
        assertEquals("lifestyle_vol01_02_prettyprincess", painting.getArguments().getString("imageId"));
        ViewGroup container = painting.getView().findViewById(R.id.painting_fragment_content_container);
        PaintingView view = (PaintingView) container.getChildAt(0);
        assertEquals(1, view.colorNumberAreaCompleted(0));

        // No banner on the introduction picture: the canvas still fills the screen above the palette,
        // and taps through it paint the other regions (the next colour is selected as each one ends).
        assertEquals(View.GONE, painting.getView().findViewById(R.id.painting_banner_container).getVisibility());
        app.idle(2500);                             // input may be held for up to 2 s
        app.tapPicture(view, 15, 12);
        app.tapPicture(view, 15, 20);
        app.tapPicture(view, 15, 28);
        assertTrue(view.colorsAreCompleted());
        app.runUntil(() -> app.destination() == R.id.shareSimplifiedFragment && app.activity().findViewById(R.id.no_image_back_to_library) != null, 10000);
        assertTrue(app.activity().findViewById(R.id.no_image_back_to_library).isShown());
        app.click(app.activity().findViewById(R.id.no_image_back_to_library));
        app.runUntil(() -> app.destination() == R.id.mainMenuFragment, 15000);
    }
}
