/*
 * Finishes a profile-picture upload. Once the image bytes are sent, it asks the repository to
 * record the new picture URL and passes the result, as a Resource, into the caller's
 * MediatorLiveData. An upload failure instead posts an error whose message is the HTTP status
 * code.
 */
package com.oblalio.colorbynumberandroid.Community.ConnectionManagement;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.ProfilePostResponse;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;

class ProfileImageUploadCallback implements ImageUploader.StringResponse {

    final UserRepository repository;
    final MediatorLiveData target;
    final String cleanUrl;


    ProfileImageUploadCallback(final UserRepository repository, final MediatorLiveData target, final String pictureUrl) {
        this.repository = repository;
        this.target = target;
        this.cleanUrl = pictureUrl;
    }

    @Override
    public void onSuccess(String response) {
        // MediatorLiveData.addSource must be called on the main thread, so the follow-up request
        // is attached there and not on the thread that reported the upload result.
        AppExecutors.getInstance().mainThread().execute(() -> {
            target.addSource(repository.updateUserProfile(cleanUrl), (Observer<Resource>) updateResponse -> {
                if (updateResponse.status == Resource.Status.SUCCESS) {
                    target.postValue(Resource.success((ProfilePostResponse) updateResponse.data));
                } else {
                    target.postValue(Resource.error("", (ProfilePostResponse) updateResponse.data));

                }
            });
        });
    }

    @Override
    public void onFailure(int responseCode) {
        // The code becomes the whole message with no data; for example, a 403 posts
        // Resource.error("403", null).
        target.postValue(Resource.error("" + responseCode, null));
    }

}
