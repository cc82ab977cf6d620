/*
 * One-shot observer that stamps the first non-null ImageObject with a hash captured beforehand. It
 * passes the object to the repository's updateListsForRemovedProgressImage, publishes it through
 * imageLiveData, and detaches.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;

class RemovedProgressImageObserver implements Observer<ImageObject> {
    final ContentRepository repository;
    /**
     * Kept as a plain int, because this observer holds no original ImageObject to read a hash
     * from.
     */
    final int hashCode;
    final MediatorLiveData imageLiveData;
    final LiveData imageObjectUpdatedLiveData;

    RemovedProgressImageObserver(ContentRepository repository, int hashCode, MediatorLiveData imageLiveData, LiveData imageObjectUpdatedLiveData) {
        this.repository = repository;
        this.hashCode = hashCode;
        this.imageLiveData = imageLiveData;
        this.imageObjectUpdatedLiveData = imageObjectUpdatedLiveData;
    }

    @Override
    public void onChanged(ImageObject imageObjectUpdated) {
        if (imageObjectUpdated == null) return;
        // Unlike the other observers, the hash is set before the repository call, so the
        // repository already sees the final hash.
        imageObjectUpdated.setHash(hashCode);
        repository.updateListsForRemovedProgressImage(imageLiveData, imageObjectUpdated);
        imageLiveData.setValue(imageObjectUpdated);
        imageObjectUpdatedLiveData.removeObserver(this);
    }
}
