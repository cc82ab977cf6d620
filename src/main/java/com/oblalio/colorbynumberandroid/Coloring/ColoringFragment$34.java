/*
 * LiveData observer that sends one image event for a community image. A null value or a
 * non-community image returns without removing the observer, so it keeps waiting for later values.
 * Once a community image arrives, it gets the repository if needed, sends eventId with the
 * fragment's remote image id and unregisters itself, so the event goes out once per registration.
 */
package com.oblalio.colorbynumberandroid.Coloring;

import androidx.lifecycle.Observer;

import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;

class ColoringFragment$34 implements Observer<ImageObject> {

    ColoringFragment$34(final ColoringFragment coloringFragment, final String eventId) {
        this.coloringFragment = coloringFragment;
        this.eventId = eventId;
    }

    @Override
    public void onChanged(ImageObject object) {
        if (object != null) {
            if (!object.isFromCommunity()) {
               return;
           }
    
            // The repository is fetched from CommunityManager only when the fragment has none and
            // is stored on the fragment for later calls.
            if (this.coloringFragment.imageRepository == null) {
                this.coloringFragment.imageRepository = CommunityManager.getInstance(this.coloringFragment.getContext()).getImageRepository();
            }
    
            this.coloringFragment.imageRepository.sendImageEvent(this.eventId, this.coloringFragment.remoteImageId());
            this.coloringFragment.imageObjectLiveData.removeObserver(this);
        }
    }

    private final String eventId;
    private final ColoringFragment coloringFragment;
}
