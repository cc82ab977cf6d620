/*
 * Loads the first page of image search results for a tag string and fills in author details before
 * paging. loadInitial sends one search request with the stored tags, skip and limit, and observes
 * it once through the shared mediator on the main thread. It copies name and profile picture from
 * the response's user map onto matching images, then hands the processed list and the next-page
 * path to the paging callback. Later pages use the inherited path-based loadAfter, and a failed
 * first request is published as an error resource.
 */
package com.oblalio.colorbynumberandroid.Community.ConnectionManagement.FeedDataSources;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.User;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.FeedResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.ApiResponse;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;

import java.util.Collections;
import java.util.List;

public class SearchDataSource extends FeedDataSource
{
    Integer skip;
    Integer limit;
    String tags;

    public SearchDataSource(String tags, Integer skip, Integer limit, DataSourceProcessor processor)
    {
        super(processor);
        this.skip = skip;
        this.limit = limit;
        this.tags = tags;
    }

    @Override
    public void loadInitial(@NonNull final LoadInitialParams<String> params, @NonNull final LoadInitialCallback<String, LiveData<SocialImage>> callback)
    {
        // Unlike the discover feed, this always sends the private key and passes skip and limit as
        // given.
        LiveData<ApiResponse<FeedResponse>> result = webService.search(CommunityManager.socialId(), CommunityManager.privateKey(), tags, skip, limit);
        AppExecutors.getInstance().mainThread().execute(() -> liveData.addSource(result, response -> {
            liveData.removeSource(result);
            FeedResponse body = response.body;
            if(body != null)
            {
                // hasMore is set from whether this page returned any images, and it happens before
                // the success check; nothing here reads it afterwards.
                body.hasMore = body.imageList != null && body.imageList.size() > 0;
            }

            if (response.isSuccessful()) {
                List<SocialImage> images = Collections.emptyList();
                String nextPagePath = null;
                if(response.body != null)
                {
                    if(response.body.imageList != null)
                    {
                        images = response.body.imageList;
                    }
                    nextPagePath = response.body.nextPagePath;

                    // Authors are joined in place: each image whose authorId is a key in the map
                    // gets that user's name and picture, while images with unknown authors keep
                    // their current values.
                    if(response.body.userHashMap != null)
                    {
                        for (SocialImage image : images)
                        {
                            User user = response.body.userHashMap.get(image.authorId);
                            if(user != null)
                            {
                                image.authorName = user.name;
                                image.authorProfilePicture = user.profilePicture;
                            }
                        }
                        // Cleared after the join; only the enriched images are passed on.
                        response.body.userHashMap = null;
                    }
                }

                // The previous key is null, and a null nextPagePath ends paging after this page.
                callback.onResult(processList(images), null, nextPagePath);
            } else {
                // On failure the paging callback is not called; observers of liveData get an error
                // with no data.
                liveData.postValue(Resource.error(response.errorMessage, null));
            }
        }));
    }

}
