/*
 * One-shot observer that swaps in the first non-null ImageObject from the source LiveData as
 * imageLiveData's value. The repository updates its lists first, and the new object is given the
 * original object's hash. No fields are copied onto the original.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;

class ImageHashRefreshObserver implements Observer<ImageObject> {
    final ContentRepository repository;
    final MediatorLiveData imageLiveData;
    final ImageObject imageObject;
    final LiveData imageObjectUpdatedLiveData;

    ImageHashRefreshObserver(ContentRepository repository, MediatorLiveData imageLiveData, ImageObject imageObject, LiveData imageObjectUpdatedLiveData) {
        this.repository = repository;
        this.imageLiveData = imageLiveData;
        this.imageObject = imageObject;
        this.imageObjectUpdatedLiveData = imageObjectUpdatedLiveData;
    }

    @Override
    public void onChanged(ImageObject imageObjectUpdated) {
        // A null value is ignored and the observer keeps listening.
        if (imageObjectUpdated == null) return;
        repository.updateListsForUpdatedImage(imageLiveData, imageObject, imageObjectUpdated);
        imageObjectUpdated.setHash(imageObject.getHashCode());
        imageLiveData.setValue(imageObjectUpdated);
        // Detaching here limits the refresh to a single value; LiveData calls onChanged on the
        // main thread, so setValue and removeObserver run there.
        imageObjectUpdatedLiveData.removeObserver(this);
    }
}
