package com.oblalio.colorbynumberandroid.Menu.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.IntroPopup.IntroPopupFragment;
import com.oblalio.colorbynumberandroid.Menu.LoadingImageFragment;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Subscription.SubscriptionPopup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import standin.StandInServer;

/**
 * The Library tab lists the tags in their order with their pictures; a VIP picture opens the paywall, a free one the
 * painting screen. A slow picture's loading popup keeps its picture through a rotation, and its Cancel stops the download.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    /** The row of the library at this adapter position, scrolled into view. */
    private View row(RecyclerView library, int position) {
        library.scrollToPosition(position);
        app.idle(100);
        RecyclerView.ViewHolder holder = library.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private List<String> tagLabels(RecyclerView library) {
        List<String> labels = new ArrayList<>();
        for (int i = 1; i < library.getAdapter().getItemCount(); i++) {
            View row = row(library, i);
            TextView label = row == null ? null : row.findViewById(R.id.tagLabel);
            labels.add(label == null ? null : label.getText().toString());
        }
        return labels;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void tagsListTheirPicturesAndAPictureOpensPaywallOrPainting() {
        // Pictures' flood files come only once released; the rest of the content comes as usual.
        CountDownLatch release = new CountDownLatch(1);
        StandInServer.Handler content = call -> {
            if (call.path.contains("/floods/")) release.await();
            try (InputStream in = new URL(app.server.url() + call.path.replace("/slow/", "/cdn/")).openStream()) {
                byte[] bytes = in.readAllBytes();
                return call.path.endsWith(".json") ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            }
        };
        app.server.route("GET", "/slow/{file}", content);
        app.server.route("GET", "/slow/{folder}/{file}", content);
        // The PBN default lets everyone paint VIP pictures; the switch is served so the paywall applies.
        // The served banner carousel lists no banner: it stays empty and the library still opens.
        app.remoteConfig("superAds_disableSubscription", false).remoteConfig("libraryBannerEnabled", true)
                .remoteConfig("libraryBannerArray", new String[0]).remoteConfig("remoteContentUrl", app.server.url() + "/slow/")
                .remoteConfig("connectionFeedbackDelayToLoadingPopup", 0).startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen
        app.runUntil(() -> app.activity().findViewById(R.id.libraryRecyclerView) != null, 10000);
        RecyclerView library = app.activity().findViewById(R.id.libraryRecyclerView);
        // Today's daily picture makes "new" the first row; the rest follow the default tag order.
        app.runUntil(() -> library.getAdapter().getItemCount() == 6, 20000);
        RecyclerView banners = row(library, 0).findViewById(R.id.carouselBannerRecyclerView);
        assertEquals(0, banners.getAdapter().getItemCount());
        assertEquals(Arrays.asList("New", "Florals", "Animals", "Mandalas", "Lifestyle"), tagLabels(library));

        RecyclerView animals = row(library, 3).findViewById(R.id.tagImageCollection);
        app.runUntil(() -> animals.getChildCount() == 1, 10000);
        sleep(1100); // taps within a second (wall clock) of the last screen change are ignored
        app.click(animals.getChildAt(0));
        Fragment top = StackController.getInstance().currentFragmentOnMainContainerTop();
        assertTrue(String.valueOf(top), top instanceof IntroPopupFragment || top instanceof SubscriptionPopup);
        StackController.getInstance().pop();

        // A free picture whose files are slow shows its loading popup; rotated, the popup still shows
        // the picture, and its Cancel stops the download.
        RecyclerView lifestyle = row(library, 5).findViewById(R.id.tagImageCollection);
        app.runUntil(() -> lifestyle.getChildCount() == 1, 10000);
        sleep(1100);
        app.click(lifestyle.getChildAt(0));
        app.runUntil(() -> StackController.getInstance().top() instanceof LoadingImageFragment, 10000);
        app.controller.recreate();
        View popup = StackController.getInstance().top().requireView();
        assertNotNull(((ImageView) popup.findViewById(R.id.loading_image_thumbnail)).getDrawable());
        app.click(popup.findViewById(R.id.loading_image_cancel));
        release.countDown();

        // Tapped again, the free picture downloads its files and opens the painting screen.
        app.runUntil(() -> app.activity().findViewById(R.id.libraryRecyclerView) != null, 10000);
        RecyclerView shown = app.activity().findViewById(R.id.libraryRecyclerView);
        app.runUntil(() -> shown.getAdapter().getItemCount() == 6, 20000);
        RecyclerView again = row(shown, 5).findViewById(R.id.tagImageCollection);
        app.runUntil(() -> again.getChildCount() == 1, 10000);
        sleep(1100);
        app.click(again.getChildAt(0));
        app.runUntil(() -> app.destination() == R.id.paintingFragmentOpen, 20000);
    }
}
