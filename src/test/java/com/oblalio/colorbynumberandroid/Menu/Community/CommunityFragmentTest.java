package com.oblalio.colorbynumberandroid.Menu.Community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Menu.Community.Image.SocialImageHolder;
import com.oblalio.colorbynumberandroid.Menu.CommunityBaseFragment;
import com.oblalio.colorbynumberandroid.Menu.Search.Items.SearchTagResultHolder;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.stream.IntStream;

import standin.CommunityApi;

/**
 * The community screen lists the server's discover feed; a picture's page loves it (the
 * server counts it), opens its author's profile with the author's published pictures and counts,
 * and reports it (with the served trust-and-safety reports); the most-loved tab lists the loved
 * picture (each day once); a trending tag opens the search with that tag's pictures, typing part of it
 * suggests the tag with its picture, and repainting one from its page counts a repaint and opens
 * the painting screen; the page's back goes up its own graph and pop-to-root returns to its first
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityFragmentTest {
    private final AppTestSupport app = new AppTestSupport();
    private final CommunityBaseFragment base = new CommunityBaseFragment();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void discoverPictureLoveProfileReportSearchRepaint() {
        app.remoteConfig("ionnCommunityFirstScreenEnabled", true).remoteConfig("ionnCommunitySearchEnabled", true)
                .remoteConfig("trendingTags", new String[]{"cats"}).remoteConfig("DSAEnabled", true).startToMainMenu();
        // As StackController and the splash do when the community is on.
        CommunityManager.init(app.activity());
        CommunityManager.getInstance().syncUser();
        String imageId = publishOnServer("Ann", "cats");

        // The main menu's Community tab page (this flavour lists no such tab).
        app.activity().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, base, "CommunityBaseFragment").commitNow();
        NavController community = Navigation.findNavController(app.activity(), R.id.community_navigation_host);
        app.runUntil(() -> view(R.id.discoverRecyclerView) != null, 10000);
        RecyclerView feed = view(R.id.discoverRecyclerView);
        // Position 0 is the share cell, then the feed.
        app.runUntil(() -> cell(feed, 1) != null && cell(feed, 1).getCurrentSocialImage() != null, 20000);
        assertEquals(imageId, cell(feed, 1).getCurrentSocialImage().imageId);

        // The cell shows its options; repaint opens the picture's page.
        openPicture(feed, 1, imageId, community);
        app.runUntil(() -> view(R.id.author_name) != null && "Ann".contentEquals(((TextView) view(R.id.author_name)).getText()), 20000);
        app.click(view(R.id.love_btn));
        app.runUntil(() -> CommunityApi.images.get(imageId).get("lovesCount").getAsInt() == 1, 20000);

        // The most-loved tab (its page) lists the loved picture (before the user reports it,
        // which hides it from them).
        app.click(view(R.id.expanded_fragment_back));
        app.runUntil(() -> community.getCurrentDestination().getId() == R.id.communityFragment, 5000);
        app.click(view(R.id.most_loved_switch));
        RecyclerView pages = (RecyclerView) ((ViewPager2) view(R.id.communityViewPager)).getChildAt(0);
        app.runUntil(() -> pages.findViewHolderForAdapterPosition(1) != null, 5000);
        RecyclerView mostLoved = pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.discoverRecyclerView);
        app.runUntil(() -> IntStream.range(0, mostLoved.getChildCount()).mapToObj(i -> mostLoved.getChildViewHolder(mostLoved.getChildAt(i)))
                .anyMatch(holder -> holder instanceof SocialImageHolder && ((SocialImageHolder) holder).getCurrentSocialImage() != null
                        && imageId.equals(((SocialImageHolder) holder).getCurrentSocialImage().imageId)), 20000);
        // Loading the next days (skip counts days) lists no day twice: one day header, one picture.
        long settled = System.currentTimeMillis() + 2000;
        app.runUntil(() -> System.currentTimeMillis() > settled, 5000);
        assertEquals(2, mostLoved.getAdapter().getItemCount());
        app.click(view(R.id.discover_switch));
        openPicture(view(R.id.discoverRecyclerView), 1, imageId, community);
        app.runUntil(() -> view(R.id.author_name) != null && "Ann".contentEquals(((TextView) view(R.id.author_name)).getText()), 20000);

        // The author's profile lists the author's published picture and shows the server's counts:
        // one picture published, one love and two repaints received.
        app.click(view(R.id.author_name));
        app.runUntil(() -> community.getCurrentDestination().getId() == R.id.userProfileFragment, 5000);
        RecyclerView published = view(R.id.profile_published_recycleView);
        app.runUntil(() -> published.getAdapter().getItemCount() == 1, 20000);
        // The profile picture shows whole.
        ImageView picture = view(R.id.profile_user_image);
        assertTrue(picture.getHeight() >= picture.getDrawable().getIntrinsicHeight());
        app.runUntil(() -> "1".contentEquals(((TextView) view(R.id.profile_loves_label)).getText())
                && "2".contentEquals(((TextView) view(R.id.profile_repainted_label)).getText()), 20000);
        assertEquals("1", ((TabLayout) view(R.id.tab_layout)).getTabAt(0).getText().toString().trim());
        // The loved tab lists what the author loves: once they love the picture no more, coming
        // back to the app lists it no more. The published tab, now unselected, keeps its icon's size.
        JsonArray lovers = CommunityApi.images.get(imageId).getAsJsonArray("lovers");
        JsonObject author = new JsonObject();
        author.addProperty("_loverId", "author-1");
        synchronized (CommunityApi.images) {
            lovers.add(author);
        }
        ((TabLayout) view(R.id.tab_layout)).getTabAt(1).select();
        app.runUntil(() -> view(R.id.profile_loved_recyclerView) != null
                && ((RecyclerView) view(R.id.profile_loved_recyclerView)).getAdapter().getItemCount() == 1, 20000);
        Spanned publishedTab = (Spanned) ((TabLayout) view(R.id.tab_layout)).getTabAt(0).getText();
        assertEquals(new Rect(0, 0, 24, 21), publishedTab.getSpans(0, 2, ImageSpan.class)[0].getDrawable().getBounds());
        synchronized (CommunityApi.images) {
            lovers.remove(author);
        }
        app.controller.pause().resume();
        app.runUntil(() -> ((RecyclerView) view(R.id.profile_loved_recyclerView)).getAdapter().getItemCount() == 0, 20000);
        app.click(view(R.id.profile_back_button));
        app.runUntil(() -> community.getCurrentDestination().getId() == R.id.expandedImageFragment, 5000);

        // Reporting asks a reason and an explanation, sends both reports and leaves the page;
        // the trust-and-safety report records a notice for the author.
        app.click(view(R.id.more_button));
        app.click(ShadowDialog.getLatestDialog().findViewById(R.id.report_container));
        app.runUntil(() -> app.activity().getSupportFragmentManager().findFragmentByTag("ReportPopupFragment") != null, 10000);
        View popup = app.activity().getSupportFragmentManager().findFragmentByTag("ReportPopupFragment").requireView();
        ((Spinner) popup.findViewById(R.id.reportPopupSpinner)).setSelection(1);
        ((EditText) popup.findViewById(R.id.reportPopupExplainEditText)).setText("Not a picture for everyone");
        ((CheckBox) popup.findViewById(R.id.reportPopupCheckBox)).setChecked(true);
        app.click(popup.findViewById(R.id.reportPopupButtonReport));
        app.runUntil(() -> CommunityApi.images.get(imageId).has("reportsCount"), 20000);
        app.runUntil(() -> bansOf("author-1").contains(imageId), 20000);
        app.runUntil(() -> community.getCurrentDestination().getId() == R.id.communityFragment, 5000);

        // A trending tag opens the search with its pictures.
        RecyclerView tags = view(R.id.tags_recyclerview);
        app.runUntil(() -> tags.findViewHolderForAdapterPosition(0) != null, 5000);
        app.click(tags.findViewHolderForAdapterPosition(0).itemView);
        app.runUntil(() -> community.getCurrentDestination().getId() == R.id.searchFragment, 5000);
        RecyclerView results = view(R.id.searchResultRV);
        app.runUntil(() -> cell(results, 0) != null && cell(results, 0).getCurrentSocialImage() != null, 20000);
        assertEquals(imageId, cell(results, 0).getCurrentSocialImage().imageId);

        // Typing part of the tag suggests it with its newest picture; picking it searches again.
        ((EditText) view(R.id.searchField)).setText("ca");
        RecyclerView suggested = view(R.id.tagResultsRV);
        app.runUntil(() -> suggested.findViewHolderForAdapterPosition(1) instanceof SearchTagResultHolder
                && ((ImageView) suggested.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.searchTagIcon)).getDrawable() instanceof BitmapDrawable, 20000);
        Bitmap icon = ((BitmapDrawable) ((ImageView) suggested.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.searchTagIcon)).getDrawable()).getBitmap();
        assertEquals(Color.BLUE, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        app.click(suggested.findViewHolderForAdapterPosition(1).itemView);
        // Its "searching" message shows until the new results come.
        app.runUntil(() -> results.getVisibility() == View.VISIBLE && view(R.id.messageView).getVisibility() == View.GONE, 20000);

        // Repaint from the picture's page counts a repaint and opens the painting screen.
        openPicture(results, 0, imageId, community);
        app.runUntil(() -> view(R.id.paint_btn) != null, 20000);
        app.click(view(R.id.paint_btn));
        app.runUntil(() -> CommunityApi.images.get(imageId).get("repaintsCount").getAsInt() == 3, 20000);
        app.runUntil(() -> app.destination() == R.id.paintingFragment, 10000);

        // The tab page's back goes up its own graph; pop-to-root returns to its first screen.
        assertTrue(base.onBackPressed());
        assertEquals(R.id.searchFragment, community.getCurrentDestination().getId());
        base.popToRoot();
        assertEquals(R.id.communityFragment, community.getCurrentDestination().getId());
    }

    /** Once the cell at the position shows the picture, one tap shows its options and repaint opens its page. */
    private void openPicture(RecyclerView list, int position, String imageId, NavController community) {
        app.runUntil(() -> cell(list, position) != null && cell(list, position).getCurrentSocialImage() != null
                && imageId.equals(cell(list, position).getCurrentSocialImage().imageId), 20000);
        SocialImageHolder holder = cell(list, position);
        app.click(holder.itemView);
        app.click(holder.itemView.findViewById(R.id.repaintOptionHolder));
        app.runUntil(() -> community.getCurrentDestination().getId() == R.id.expandedImageFragment, 5000);
    }

    private String bansOf(String userId) {
        try (InputStream in = new URL(app.server.url() + "/dsa/bans/" + userId).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private <T extends View> T view(int id) {
        return base.requireView().findViewById(id);
    }

    private static SocialImageHolder cell(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder instanceof SocialImageHolder ? (SocialImageHolder) holder : null;
    }

    /** Another user and one picture of theirs, as the server holds them once published. */
    private String publishOnServer(String author, String tag) {
        JsonObject user = new JsonObject();
        user.addProperty("_id", "author-1");
        user.addProperty("privateId", "author-1-private");
        user.addProperty("name", author);
        CommunityApi.users.put("author-1", user);

        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        CommunityApi.uploads.put("seed.png", png.toByteArray());

        JsonObject image = new JsonObject();
        image.addProperty("_id", "picture-1");
        image.addProperty("imageUrl", app.server.url() + "/uploads/seed.png");
        image.addProperty("_authorId", "author-1");
        image.addProperty("authorName", author);
        JsonArray tags = new JsonArray();
        tags.add(tag);
        image.add("tags", tags);
        image.addProperty("lovesCount", 0);
        image.addProperty("repaintsCount", 2);
        image.add("lovers", new JsonArray());
        image.addProperty("createdAt", java.time.Instant.now().toString());
        synchronized (CommunityApi.images) {
            CommunityApi.images.put("picture-1", image);
        }
        return "picture-1";
    }
}
