package com.oblalio.colorbynumberandroid.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.Menu.LibraryBanner.ImageRecyclerAdapter;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.stream.Collectors;

/** The Gallery tab's "All" shows the user's works (a finished picture and an imported photo), its "Imported" switch the imported ones, and its second page the achievements. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void finishedPictureShowsInMyWorksAndAchievementsList() throws Exception {
        app.remoteConfig("importFromCameraRollEnabled", true).startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen
        ContentManager content = Get.get(ContentManager.class);
        content.getImageObject("lifestyle_vol01_02_prettyprincess", content::setCompletedImage);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String imported = app.importPhoto(Color.rgb(30, 30, 120));
        // back from the painting, the rating popup asks once: the user answers "Later"
        app.runUntil(() -> app.activity().findViewById(R.id.rating_popup_no_button_holder) != null, 10000);
        app.click(app.activity().findViewById(R.id.rating_popup_no_button_holder));

        app.click(app.activity().findViewById(R.id.galleryTabSelector));
        app.runUntil(() -> app.activity().findViewById(R.id.gallery_recycler_view) != null, 10000);
        RecyclerView works = app.activity().findViewById(R.id.gallery_recycler_view);
        // "All" lists the user's works: the photo imported, newest first, and the finished picture
        app.runUntil(() -> works.getChildCount() == 2 && listed(works).equals(List.of(imported, "lifestyle_vol01_02_prettyprincess")), 10000);
        assertEquals(View.GONE, app.activity().findViewById(R.id.gallery_empty_container).getVisibility());

        // the third switch is labelled by what it lists: the imported photo alone
        ViewGroup importedSwitch = app.activity().findViewById(R.id.imported_switch);
        assertEquals("Imported", ((TextView) importedSwitch.getChildAt(0)).getText().toString());
        app.click(importedSwitch);
        app.runUntil(() -> listed(works).equals(List.of(imported)), 10000);

        app.click(app.activity().findViewById(R.id.achievements_page_view));
        app.runUntil(() -> works.getAdapter() != null && works.getAdapter().getItemCount() == AchievementsManager.getFilteredAchievements().size() && works.getChildCount() > 0, 10000);
        TextView firstTitle = works.getChildAt(0).findViewById(R.id.achievementTitle);
        assertEquals(AchievementsManager.getInstance().getAchievementTitle(AchievementsManager.getFilteredAchievements().get(0)), firstTitle.getText().toString());
        assertEquals("Finish 1 picture", ((TextView) works.getChildAt(0).findViewById(R.id.achievementDescription)).getText().toString());
        assertNotNull(((ImageView) works.getChildAt(0).findViewById(R.id.achievementIcon)).getDrawable());
        // the page label reads whole on one line, clear of the star counter
        TextView pageLabel = app.activity().findViewById(R.id.achievements_selector_label);
        View star = app.activity().findViewById(R.id.achievements_count_image);
        assertEquals(1, pageLabel.getLineCount());
        assertFalse(Rect.intersects(new Rect(pageLabel.getLeft(), pageLabel.getTop(), pageLabel.getRight(), pageLabel.getBottom()), new Rect(star.getLeft(), star.getTop(), star.getRight(), star.getBottom())));
    }

    /** The ids of the pictures the gallery list holds. */
    private static List<String> listed(RecyclerView works) {
        return ((ImageRecyclerAdapter) works.getAdapter()).imageInfoList.stream().map(image -> image.getValue().getImageID()).collect(Collectors.toList());
    }
}
