package com.oblalio.colorbynumberandroid.Menu;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.PBN.DownloadImagesTask;
import com.oblalio.colorbynumberandroid.R;

/**
 * Shown over the library while a picture downloads slowly: the picture's thumbnail and a cancel
 * button that stops the download. The download's callback pops it when done.
 */
public class LoadingImageFragment extends Fragment {

    private final DownloadImagesTask downloadTask;
    private final String imageId;
    private final Drawable thumbnail;

    public LoadingImageFragment() {
        this(null, null, null);
    }

    public LoadingImageFragment(DownloadImagesTask downloadTask, String imageId, Drawable thumbnail) {
        this.downloadTask = downloadTask;
        this.imageId = imageId;
        this.thumbnail = thumbnail;
        // Kept across configuration changes (e.g. a rotation), so the popup still follows and can
        // cancel its download.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading_image, container, false);
        if (thumbnail != null) {
            ((ImageView) view.findViewById(R.id.loading_image_thumbnail)).setImageDrawable(thumbnail);
        }
        view.findViewById(R.id.loading_image_cancel).setOnClickListener(v -> {
            if (downloadTask != null) downloadTask.cancel(true);
            StackController.getInstance().popFragment(this);
        });
        return view;
    }
}
