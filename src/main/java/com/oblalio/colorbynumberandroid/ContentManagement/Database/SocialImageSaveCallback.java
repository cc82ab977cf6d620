/*
 * Continues the flow after a SocialImage has been saved to a file. On success it registers the
 * image with the saved path and, once registration completes, loads the ImageObject for imageId
 * into the given LiveData. On failure it posts null to that LiveData instead.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import androidx.lifecycle.MediatorLiveData;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.ContentManagement.FileManagement.ContentFileRepository;

class SocialImageSaveCallback implements ContentFileRepository.SaveImageToFileCallback {
    final ContentRepository repository;
    final SocialImage socialImage;
    final MediatorLiveData imageObject;
    final String imageId;

    SocialImageSaveCallback(ContentRepository repository, SocialImage socialImage, MediatorLiveData imageObject, String imageId) {
        this.repository = repository;
        this.socialImage = socialImage;
        this.imageObject = imageObject;
        this.imageId = imageId;
    }

    @Override
    public void onSuccess(String imagePath) {
        // The load runs only from the registration callback, so it starts after the image is
        // registered.
        repository.registerSocialImage(socialImage, imagePath, () -> repository.loadImageObjectToLiveData(imageObject, imageId));
    }

    @Override
    public void onFailure(Exception exception) {
        // postValue is used, so this works when called from a background thread.
        imageObject.postValue(null);
    }
}
