package com.oblalio.colorbynumberandroid.Menu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: the Gallery tab shows the finished pictures, its "Imported" switch the imported ones, and its second page the achievements. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void finishedPictureShowsInMyWorksAndAchievementsList() {
        app.startToMainMenu();
        ContentManager content = Get.get(ContentManager.class);
        content.getImageObject("lifestyle_vol01_02_prettyprincess", content::setCompletedImage);

        app.click(app.activity().findViewById(R.id.galleryTabSelector));
        app.runUntil(() -> app.activity().findViewById(R.id.gallery_recycler_view) != null, 10000);
        RecyclerView works = app.activity().findViewById(R.id.gallery_recycler_view);
        app.runUntil(() -> works.getChildCount() == 1, 10000);
        assertEquals(View.GONE, app.activity().findViewById(R.id.gallery_empty_container).getVisibility());

        // the third switch is labelled by what it lists: the imported pictures, none yet
        ViewGroup imported = app.activity().findViewById(R.id.imported_switch);
        assertEquals("Imported", ((TextView) imported.getChildAt(0)).getText().toString());
        app.click(imported);
        app.runUntil(() -> works.getAdapter().getItemCount() == 0, 10000);

        app.click(app.activity().findViewById(R.id.achievements_page_view));
        app.runUntil(() -> works.getAdapter() != null && works.getAdapter().getItemCount() == AchievementsManager.getFilteredAchievements().size(), 10000);
        TextView firstTitle = works.getChildAt(0).findViewById(R.id.achievementTitle);
        assertEquals(AchievementsManager.getInstance().getAchievementTitle(AchievementsManager.getFilteredAchievements().get(0)), firstTitle.getText().toString());
    }
}
