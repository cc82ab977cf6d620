package com.oblalio.colorbynumberandroid.Menu.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.IntroPopup.IntroPopupFragment;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Subscription.SubscriptionPopup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J2: the Library tab lists the tags in their order with their pictures; a VIP picture opens the paywall. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    private List<String> tagLabels(RecyclerView library) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < library.getChildCount(); i++) {
            TextView label = library.getChildAt(i).findViewById(R.id.tagLabel);
            if (label != null) labels.add(label.getText().toString());
        }
        return labels;
    }

    private RecyclerView pictures(RecyclerView library, String tag) {
        for (int i = 0; i < library.getChildCount(); i++) {
            TextView label = library.getChildAt(i).findViewById(R.id.tagLabel);
            if (label != null && label.getText().toString().equals(tag)) return library.getChildAt(i).findViewById(R.id.tagImageCollection);
        }
        return null;
    }

    @Test
    public void tagsListTheirPicturesAndAVipPictureOpensThePaywall() {
        app.startToMainMenu();
        RecyclerView library = app.activity().findViewById(R.id.libraryRecyclerView);
        // Today's daily picture makes "new" the first row; the rest follow the default tag order.
        app.runUntil(() -> tagLabels(library).size() == 5, 20000);
        assertEquals(Arrays.asList("New", "Florals", "Animals", "Mandalas", "Lifestyle"), tagLabels(library));

        RecyclerView animals = pictures(library, "Animals");
        app.runUntil(() -> animals.getChildCount() == 1, 10000);
        View vipCat = animals.getChildAt(0);
        app.click(vipCat);
        Fragment top = StackController.getInstance().top();
        assertTrue(String.valueOf(top), top instanceof IntroPopupFragment || top instanceof SubscriptionPopup);
    }
}
