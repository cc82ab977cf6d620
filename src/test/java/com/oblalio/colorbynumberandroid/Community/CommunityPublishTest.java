package com.oblalio.colorbynumberandroid.Community;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.lifecycle.LiveData;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.Feed;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.ImageRepository;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * J26: the community user is created on the server, a picture is published with a tag, a search
 * for the tag lists it, and loving and reporting it reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPublishTest {

    @Test
    public void publishedPictureIsFoundByItsTagLovedAndReported() {
        AppTestSupport app = new AppTestSupport();
        app.startToMainMenu();
        // As StackController.loadRemoteConfiguredServices does once remote config has arrived.
        CommunityManager.init(app.activity());
        CommunityManager manager = CommunityManager.getInstance();
        manager.getUser().observeForever(user -> { });
        manager.syncUser();
        app.runUntil(() -> !standin.CommunityApi.users.isEmpty() && manager.getUserPrivateKey() != null, 20000);

        ImageRepository repository = manager.getImageRepository();
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        AtomicReference<Resource<SocialImage>> posted = new AtomicReference<>();
        repository.postImage(picture, Collections.singletonList("cats")).observeForever(posted::set);
        app.runUntil(() -> posted.get() != null && posted.get().status != Resource.Status.LOADING, 20000);
        assertEquals(posted.get().message, Resource.Status.SUCCESS, posted.get().status);
        String imageId = posted.get().data.imageId;
        assertEquals(manager.getUserId(), standin.CommunityApi.images.get(imageId).get("_authorId").getAsString());

        AtomicReference<Resource<Feed>> found = new AtomicReference<>();
        LiveData<Resource<Feed>> search = repository.search("cats", 0, 10);
        search.observeForever(found::set);
        app.runUntil(() -> found.get() != null && found.get().status == Resource.Status.SUCCESS && !found.get().data.imageList.isEmpty(), 20000);
        assertEquals(1, found.get().data.imageList.size());
        // The feed's cell observes the picture, as the screen's holder does.
        LiveData<SocialImage> shown = found.get().data.imageList.get(0);
        shown.observeForever(image -> { });
        app.runUntil(() -> shown.getValue() != null, 20000);

        repository.likeImage(imageId);
        app.runUntil(() -> standin.CommunityApi.images.get(imageId).get("lovesCount").getAsInt() == 1, 20000);
        repository.reportImage(imageId);
        app.runUntil(() -> standin.CommunityApi.images.get(imageId).has("reportsCount"), 20000);
        app.stop();
    }
}
