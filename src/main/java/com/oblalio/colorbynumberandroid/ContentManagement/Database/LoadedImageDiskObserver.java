/*
 * Applies a loaded ImageObject to the original one away from the main thread. onChanged hands the
 * work to the disk executor, where the repository updates its lists and five id and path fields
 * are copied onto the original. The loaded object then takes the original hash and is posted to
 * imageLiveData. The observer removes itself from the source LiveData through the main-thread
 * executor.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;

class LoadedImageDiskObserver implements Observer<ImageObject> {
    final ContentRepository repository;
    final MediatorLiveData imageLiveData;
    final ImageObject imageObject;
    final LiveData imageObjectUpdated;

    LoadedImageDiskObserver(ContentRepository repository, MediatorLiveData imageLiveData, ImageObject imageObject, LiveData imageObjectUpdated) {
        this.repository = repository;
        this.imageLiveData = imageLiveData;
        this.imageObject = imageObject;
        this.imageObjectUpdated = imageObjectUpdated;
    }

    @Override
    public void onChanged(ImageObject imageObjectLoaded) {
        // The loaded value must be non-null, since it is used without a check. Removal happens
        // later on the main thread, so values that arrive before then can each submit another
        // task.
        AppExecutors.getInstance().diskIO().submit(() -> {
            // The list update runs before the field copies, so it sees the original object's old
            // values.
            repository.updateListsForUpdatedImage(imageLiveData, imageObject, imageObjectLoaded);
            imageObject.imageProgressId = imageObjectLoaded.imageProgressId;
            imageObject.blueprintPath = imageObjectLoaded.blueprintPath;
            imageObject.timelapsePath = imageObjectLoaded.timelapsePath;
            imageObject.progressPath = imageObjectLoaded.progressPath;
            imageObject.thumbnailPath = imageObjectLoaded.thumbnailPath;
            imageObjectLoaded.setHash(imageObject.getHashCode());
            // postValue is used because this code runs on a disk executor thread, not the main
            // thread; removeObserver must run on the main thread, so it is posted there.
            imageLiveData.postValue(imageObjectLoaded);
            AppExecutors.getInstance().mainThread().execute(() -> imageObjectUpdated.removeObserver(this));
        });
    }
}
