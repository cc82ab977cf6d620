/*
 * One-shot LiveData observer that applies a freshly loaded ImageObject. It lets the repository
 * update its lists, then copies the new blueprintPath onto the original object. The new object
 * takes the original's hash and is published through imageLiveData, after which the observer
 * detaches from the source LiveData.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;

class BlueprintPathObserver implements Observer<ImageObject> {
    final ContentRepository repository;
    final MediatorLiveData imageLiveData;
    final ImageObject imageObject;
    final LiveData imageObjectUpdatedLiveData;

    BlueprintPathObserver(ContentRepository repository, MediatorLiveData imageLiveData, ImageObject imageObject, LiveData imageObjectUpdatedLiveData) {
        this.repository = repository;
        this.imageLiveData = imageLiveData;
        this.imageObject = imageObject;
        this.imageObjectUpdatedLiveData = imageObjectUpdatedLiveData;
    }

    @Override
    public void onChanged(ImageObject imageObjectUpdated) {
        // Null values are skipped and the observer stays attached, waiting for a real value.
        if (imageObjectUpdated == null) return;
        repository.updateListsForUpdatedImage(imageLiveData, imageObject, imageObjectUpdated);
        imageObject.blueprintPath = imageObjectUpdated.blueprintPath;
        // The new object is given the original's hash instead of keeping its own.
        imageObjectUpdated.setHash(imageObject.getHashCode());
        imageLiveData.setValue(imageObjectUpdated);
        // Removing itself after the first non-null value makes this update run exactly once.
        imageObjectUpdatedLiveData.removeObserver(this);
    }
}
