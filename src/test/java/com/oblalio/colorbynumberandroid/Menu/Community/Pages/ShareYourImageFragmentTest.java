package com.oblalio.colorbynumberandroid.Menu.Community.Pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.UserProfile.ProfileCameraSurface;
import com.oblalio.colorbynumberandroid.UserProfile.ProfileImageHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import standin.CommunityApi;

/**
 * Publishing a finished picture from the profile's share cell: ShareYourImage lists it,
 * TagYourImage tags and uploads it, ChangeYourName names the new artist, and the picture then
 * shows in the user's published list; a gallery photo then becomes the profile picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareYourImageFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void finishedPictureIsTaggedUploadedAndListed() throws Exception {
        // The profile picture screen opens a camera preview; the permission grant and one
        // registered camera info let ProfileCameraSurface open a shadow camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        app.remoteConfig("ionnCommunityProfileEnabled", true).remoteConfig("importFromCameraRollEnabled", true).startToMainMenu();
        // As StackController and the splash do when the community is on.
        CommunityManager.init(app.activity());
        CommunityManager.getInstance().syncUser();
        // Polls until the server holds a user under this device's social id; uploads and the name
        // change later attach to that id.
        app.runUntil(() -> CommunityApi.users.containsKey(CommunityManager.socialId()), 20000);
        // Without a completed drawing the share list would have no picture at position 2 to tap.
        finishedDrawing();

        // The own profile's empty published list offers the share cell.
        app.click(app.activity().findViewById(R.id.profileTabSelector));
        app.runUntil(() -> app.activity().findViewById(R.id.profile_published_recycleView) != null, 10000);
        RecyclerView published = app.activity().findViewById(R.id.profile_published_recycleView);
        // The list binds after its data loads, so the first holder is awaited before it is
        // clicked.
        app.runUntil(() -> published.findViewHolderForAdapterPosition(0) != null, 20000);
        app.click(published.findViewHolderForAdapterPosition(0).itemView);
        app.runUntil(() -> app.destination() == R.id.shareYourImageFragment, 5000);

        // Import banner, "ready to share" header, then the finished drawing.
        RecyclerView shareable = app.currentFragment().requireView().findViewById(R.id.contentRecyclerView);
        app.runUntil(() -> shareable.findViewHolderForAdapterPosition(2) != null, 10000);
        app.click(shareable.findViewHolderForAdapterPosition(2).itemView);
        app.runUntil(() -> app.destination() == R.id.tagYourImageFragment, 5000);

        EditText tag = app.currentFragment().requireView().findViewById(R.id.tagInputText);
        tag.setText("cats");
        // Sends the keyboard's Done action, as a user finishing the tag would, before the done
        // button is pressed.
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.click(app.currentFragment().requireView().findViewById(R.id.doneButton));
        app.runUntil(() -> app.destination() == R.id.changeYourNameFragment, 20000);
        // onlyImage fails unless exactly one image is on the server, which also shows the upload
        // was not sent twice.
        JsonObject uploaded = onlyImage();
        assertEquals(CommunityManager.socialId(), uploaded.get("_authorId").getAsString());
        assertEquals("cats", uploaded.getAsJsonArray("tags").get(0).getAsString());
        assertTrue(uploaded.get("imageUrl").getAsString().contains("/uploads/"));
        // One stored file means the bitmap was uploaded once, matching the imageUrl path checked
        // above.
        assertEquals(1, CommunityApi.uploads.size());

        EditText name = app.currentFragment().requireView().findViewById(R.id.nameInputField);
        name.setText("Painter");
        app.click(app.currentFragment().requireView().findViewById(R.id.doneButton));
        app.runUntil(() -> app.destination() == R.id.mainMenuFragment, 20000);
        // The name typed in ChangeYourName must reach the server user, not only the local screen.
        assertEquals("Painter", CommunityApi.users.get(CommunityManager.socialId()).get("name").getAsString());

        // The profile's published list now shows it.
        app.click(app.activity().findViewById(R.id.profileTabSelector));
        app.runUntil(() -> app.activity().findViewById(R.id.profile_published_recycleView) != null, 10000);
        RecyclerView list = app.activity().findViewById(R.id.profile_published_recycleView);
        // Waits until position 0 holds a ProfileImageHolder whose social image is bound, since the
        // list fills asynchronously.
        app.runUntil(() -> list.findViewHolderForAdapterPosition(0) instanceof ProfileImageHolder
                && ((ProfileImageHolder) list.findViewHolderForAdapterPosition(0)).getCurrentSocialImage() != null, 20000);
        assertEquals(uploaded.get("_id").getAsString(),
                ((ProfileImageHolder) list.findViewHolderForAdapterPosition(0)).getCurrentSocialImage().imageId);

        // The own profile's picture opens a sheet whose button opens the picture screen.
        app.click(app.activity().findViewById(R.id.profileTabSelector));
        app.runUntil(() -> app.activity().findViewById(R.id.profile_user_image) != null, 10000);
        app.click(app.activity().findViewById(R.id.profile_user_image));
        // The sheet is a dialog outside the activity's views, so its button is reached through
        // ShadowDialog.
        app.click(ShadowDialog.getLatestDialog().findViewById(R.id.profile_bottom_dialog_button));
        app.runUntil(() -> app.destination() == R.id.profileImageImport, 5000);
        app.idle(500);

        // A photo picked from the gallery awaits confirmation.
        app.pickPhoto(R.id.profile_camera_roll, Color.BLUE);
        // The confirmation buttons are visible only once a photo has been picked.
        View confirm = app.activity().findViewById(R.id.profile_confirmation_buttons);
        assertEquals(View.VISIBLE, confirm.getVisibility());

        // Leaving the app frees the camera; coming back shows the picked photo again.
        Camera camera = cameraSurface().getCamera();
        app.controller.pause();
        // The shadow camera records release, so a pause that kept the camera open would fail here.
        assertTrue(shadowOf(camera).isReleased());
        app.controller.resume();
        app.idle(500);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        // Resuming must put a camera surface back in the holder; cameraSurface returns null
        // otherwise.
        assertTrue(cameraSurface() != null);

        app.click(app.activity().findViewById(R.id.profile_confirm_container));
        // Both conditions are needed: the server user gains a profilePicture and the app returns
        // to the main menu.
        app.runUntil(() -> CommunityApi.users.get(CommunityManager.socialId()).has("profilePicture")
                && app.destination() == R.id.mainMenuFragment, 20000);
    }

    /**
     * Scans the camera holder's direct children and returns the first ProfileCameraSurface, or
     * null when none is attached.
     */
    private ProfileCameraSurface cameraSurface() {
        ViewGroup holder = app.activity().findViewById(R.id.profile_cameraholder);
        for (int i = 0; i < holder.getChildCount(); i++) {
            if (holder.getChildAt(i) instanceof ProfileCameraSurface) return (ProfileCameraSurface) holder.getChildAt(i);
        }
        return null;
    }

    /** A finished drawing, as the canvas leaves one. */
    private void finishedDrawing() {
        ContentManager content = Get.get(ContentManager.class);
        AtomicReference<String> drawId = new AtomicReference<>();
        LiveData<ImageObject> drawing = content.generateNewDrawEntry(32, drawId::set);
        // An empty forever-observer keeps the LiveData active so its value is loaded; without one
        // getValue could stay null.
        drawing.observeForever(image -> { });
        app.runUntil(() -> drawing.getValue() != null, 10000);
        Bitmap art = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.RED);
        // Set only by onSuccess; onFailure does nothing, so a failed save shows up as the 10000 ms
        // wait below timing out.
        AtomicBoolean saved = new AtomicBoolean();
        content.saveDraw(drawId.get(), art, new ContentManager.SaveImageCallback() {
            @Override
            public void onSuccess() {
                saved.set(true);
            }

            @Override
            public void onFailure(Exception exception) {
            }
        });
        app.runUntil(saved::get, 10000);
        // Marking the entry completed is what makes it count as shareable; the wait confirms the
        // flag reached the ImageObject.
        content.setCompletedImage(drawing);
        app.runUntil(() -> drawing.getValue().isCompleted(), 10000);
    }

    private static JsonObject onlyImage() {
        synchronized (CommunityApi.images) {
            List<JsonObject> all = new ArrayList<>(CommunityApi.images.values());
            assertEquals(1, all.size());
            return all.get(0);
        }
    }
}
