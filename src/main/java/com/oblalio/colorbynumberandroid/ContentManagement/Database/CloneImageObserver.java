/*
 * One-shot observer for a cloned image. On the first non-null ImageObject, it updates the
 * repository's lists and copies the progress id, blueprint path and timelapse path onto the
 * original object. The new object takes the original hash and is published. The callback then
 * receives the original object, and the observer detaches.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;

class CloneImageObserver implements Observer<ImageObject> {
    final ContentRepository repository;
    final MediatorLiveData imageLiveData;
    final ImageObject imageObject;
    final ContentManager.CloneImageCallback callback;
    final LiveData imageObjectUpdatedLiveData;

    CloneImageObserver(ContentRepository repository, MediatorLiveData imageLiveData, ImageObject imageObject, ContentManager.CloneImageCallback callback, LiveData imageObjectUpdatedLiveData) {
        this.repository = repository;
        this.imageLiveData = imageLiveData;
        this.imageObject = imageObject;
        this.callback = callback;
        this.imageObjectUpdatedLiveData = imageObjectUpdatedLiveData;
    }

    @Override
    public void onChanged(ImageObject imageObjectUpdated) {
        if (imageObjectUpdated == null) return;
        // The list update runs before the field copies below, so the repository still sees the
        // original object's old ids and paths.
        repository.updateListsForUpdatedImage(imageLiveData, imageObject, imageObjectUpdated);
        imageObject.imageProgressId = imageObjectUpdated.imageProgressId;
        imageObject.blueprintPath = imageObjectUpdated.blueprintPath;
        imageObject.timelapsePath = imageObjectUpdated.timelapsePath;
        imageObjectUpdated.setHash(imageObject.getHashCode());
        imageLiveData.setValue(imageObjectUpdated);
        // The callback receives the original object, which now holds the clone's ids and paths,
        // not the emitted object.
        callback.receive(imageObject);
        imageObjectUpdatedLiveData.removeObserver(this);
    }
}
