/*
 * One-shot observer that copies the new blueprintPath from the first non-null ImageObject onto the
 * original object. It updates the repository lists, gives the new object the original hash, and
 * publishes it. It then starts a thumbnail load from the original object into the given ImageView
 * and detaches.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;

class UpdatedImageThumbnailObserver implements Observer<ImageObject> {
    final ContentRepository repository;
    final MediatorLiveData imageLiveData;
    final ImageObject imageObject;
    final ImageObject.OnLoadThumbnailCBN callback;
    final ImageView view;
    final LiveData imageObjectUpdatedLiveData;

    UpdatedImageThumbnailObserver(ContentRepository repository, MediatorLiveData imageLiveData,
                                  ImageObject imageObject, ImageObject.OnLoadThumbnailCBN callback,
                                  ImageView view, LiveData imageObjectUpdatedLiveData) {
        this.repository = repository;
        this.imageLiveData = imageLiveData;
        this.imageObject = imageObject;
        this.callback = callback;
        this.view = view;
        this.imageObjectUpdatedLiveData = imageObjectUpdatedLiveData;
    }

    @Override
    public void onChanged(ImageObject imageObjectUpdated) {
        // A null value is ignored and the observer stays attached.
        if (imageObjectUpdated == null) return;
        repository.updateListsForUpdatedImage(imageLiveData, imageObject, imageObjectUpdated);
        // The copy happens before loadThumbnailOnViewCBN, so that call runs on an original object
        // that already carries the new blueprintPath.
        imageObject.blueprintPath = imageObjectUpdated.blueprintPath;
        imageObjectUpdated.setHash(imageObject.getHashCode());
        imageLiveData.setValue(imageObjectUpdated);
        // The thumbnail is loaded through the original object, not the emitted one, using the view
        // and callback passed to the constructor.
        imageObject.loadThumbnailOnViewCBN(callback, view);
        imageObjectUpdatedLiveData.removeObserver(this);
    }
}
