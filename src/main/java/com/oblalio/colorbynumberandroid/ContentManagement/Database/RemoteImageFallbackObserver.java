package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteImage;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;

/**
 * One-shot observer that marks the first non-null remote image object as completed, then detaches.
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
        // A null emission returns here without detaching, so the observer waits for a real value.
        if (remoteImageObject == null) return;
        if (remoteImageObject == null) {
            if (image.getImageId() != null)
                repository.createCompletedSocialImageObjectStubSynchronous(image.getImageId(), image.getUrl());
        } else {
            repository.setCompletedImage(remoteImageObject, true);
        }
        remoteImageObjectLiveData.removeObserver(this);
    }
}
