package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteImage;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;

/**
 * One-shot observer that marks the first remote image object as completed, or stores a completed
 * stub when the image is missing locally (null), then detaches.
 */
class RemoteImageFallbackObserver implements Observer<ImageObject> {
    final ContentRepository repository;
    final RemoteImage image;
    final LiveData remoteImageObjectLiveData;

    RemoteImageFallbackObserver(ContentRepository repository, RemoteImage image, LiveData remoteImageObjectLiveData) {
        this.repository = repository;
        this.image = image;
        this.remoteImageObjectLiveData = remoteImageObjectLiveData;
    }

    @Override
    public void onChanged(ImageObject remoteImageObject) {
        // No local object: a completed stub is stored on the disk thread, as Room requires.
        if (remoteImageObject == null) {
            if (image.getImageId() != null)
                AppExecutors.getInstance().diskIO().execute(() -> repository.createCompletedSocialImageObjectStubSynchronous(image.getImageId(), image.getUrl()));
        } else {
            repository.setCompletedImage(remoteImageObject, true);
        }
        remoteImageObjectLiveData.removeObserver(this);
    }
}
