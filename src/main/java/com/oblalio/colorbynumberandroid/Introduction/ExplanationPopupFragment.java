/*
 * Shows a popup with the introduction image's thumbnail and an OK button; pressing OK calls
 * StackController's pop and then, if a listener is set, tells it the user chose to paint.
 * newInstance puts the image id into the arguments Bundle, onCreate reads it back, and
 * onCreateView uses it to load the thumbnail from bundled assets. When the asset cannot be opened,
 * it falls back to the blueprint image of the ContentManager's image object.
 */
package com.oblalio.colorbynumberandroid.Introduction;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;

import java.io.IOException;
import java.io.InputStream;

public class ExplanationPopupFragment extends Fragment {
    /**
     * Fired after the popup has been popped off the stack, so the receiver can go on to painting.
     */
    static public interface ExplanationPopupListener {
        void onUserPressedLetsPaint();
    }

    private static final String ARG_IMAGE_ID = "imageId";
    private String imageId;
    /**
     * Set only by newInstance and not kept in the arguments Bundle, so an instance built through
     * the empty constructor has no listener, and dismiss then only pops.
     */
    private ExplanationPopupListener listener = null;
    public ExplanationPopupFragment() {
        // Required empty public constructor
    }

    public static ExplanationPopupFragment newInstance(String imageId, ExplanationPopupListener listener) {
        ExplanationPopupFragment fragment = new ExplanationPopupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_ID, imageId);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments imageId stays null, and the asset paths below are built from it as
        // given.
        if (getArguments() != null) {
            imageId = getArguments().getString(ARG_IMAGE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explanation_popup, container, false);

        view.findViewById(R.id.okButton).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });

        ImageView loadingImage = view.findViewById(R.id.loading_image);
        try {
            // The PBN build reads "<id>_0.png" from introduction_partial_progress_pbn; other
            // builds read "<id>_thumbnail.png" from introduction_partial_progress. An IOException
            // from open, such as a missing asset, jumps to the fallback below before any bitmap is
            // set.
            InputStream thumbnailInputStream = AppInfo.isPBN()
                    ? view.getContext().getAssets().open("introduction_partial_progress_pbn/" + imageId + "_0.png")
                    : view.getContext().getAssets().open("introduction_partial_progress/" + imageId + "_thumbnail.png");
            Bitmap thumbnail = (BitmapFactory.decodeStream(thumbnailInputStream));
            thumbnailInputStream.close();
            if (AppInfo.isPBN()) {
                loadingImage.setImageBitmap(thumbnail);
            } else {
                BitmapDrawable thumbnaildrawable = new BitmapDrawable(view.getContext().getResources(),
                        thumbnail);
                // With bitmap filtering off, a small thumbnail scaled up keeps hard pixel edges
                // instead of being smoothed.
                thumbnaildrawable.getPaint().setFilterBitmap(false);
                loadingImage.setImageDrawable(thumbnaildrawable);
            }
        } catch (IOException e) {
            // Uses whatever value the LiveData holds at this moment; if it is still null, the
            // ImageView keeps what the layout gave it.
            ImageObject thumbnailObject = Get.get(ContentManager.class).getImageObject(imageId, true).getValue();
            if (thumbnailObject != null) {
                BitmapDrawable thumbnaildrawable = new BitmapDrawable(view.getContext().getResources(), thumbnailObject.loadBlueprintImage());
                thumbnaildrawable.getPaint().setFilterBitmap(false);
                loadingImage.setImageDrawable(thumbnaildrawable);
            }
        }

        return view;
    }

    private void dismiss() {
        // The popup leaves the stack before the listener runs, so anything the listener pushes
        // lands above the screen underneath.
        StackController.getInstance().pop();
        if (listener != null)
            listener.onUserPressedLetsPaint();
    }
}
