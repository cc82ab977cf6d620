/*
 * Loads the first page of a "mixed" community feed into a paged list; later pages go through the
 * inherited path-based loader. loadInitial picks one of three web-service calls, depending on
 * whether both paging numbers were given and whether caching is allowed. It observes the resulting
 * LiveData once through the shared mediator on the main thread, then passes the processed images
 * and the next-page path to the paging callback. Failures are reported through the mediator as an
 * error resource, not through the callback.
 */
package com.oblalio.colorbynumberandroid.Community.ConnectionManagement.FeedDataSources;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.FeedResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.ApiResponse;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class DiscoverFeedDataSource extends FeedDataSource
{

    /**
     * Offset and page size for the first request; if either is null, the request is sent without
     * paging numbers.
     */
    Integer skip;
    Integer limit;
    /**
     * Only consulted when both skip and limit are set.
     */
    Boolean allowCache;
    static final String MIXED = "mixed";
    public DiscoverFeedDataSource(Integer skip, Integer limit, Boolean allowCache, DataSourceProcessor processor)
    {
        super(processor);
        this.skip = skip;
        this.limit = limit;
        this.allowCache = allowCache;
    }

    /**
     * Wraps each image into its own LiveData through the processor, keeping list order.
     */
    @Override
    protected List<LiveData<SocialImage>> processList(List<SocialImage> imageList)
    {
        return imageList.stream()
                .map(processor::processImage)
                .collect(Collectors.toList());
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<String> params, @NonNull LoadInitialCallback<String, LiveData<SocialImage>> callback)
    {
        LiveData<ApiResponse<FeedResponse>> result;
        if(skip != null && limit != null)
        {
            if(allowCache)
            {
                result = webService.getFeed(CommunityManager.socialId(), MIXED, skip, limit);
            }
            else
            {
                result = webService.getFeedWithoutCache(CommunityManager.socialId(), MIXED, skip, limit);
            }
        }
        else
        {
            result = webService.getFeed(CommunityManager.socialId(), MIXED);
        }
        LiveData<ApiResponse<FeedResponse>> finalResult = result;
        // liveData must already be set through setLiveData, since this constructor doesn't set it.
        // Removing the source on its first emission makes this a one-shot observation, so the
        // paging callback runs at most once.
        AppExecutors.getInstance().mainThread().execute(() -> liveData.addSource(finalResult, response -> {
            liveData.removeSource(finalResult);

            if(response.isSuccessful())
            {
                // A successful response without a body or image list still completes the load,
                // with an empty page and a null next key, which ends paging.
                List<SocialImage> images = Collections.emptyList();
                String nextPagePath = null;
                if(response.body != null && response.body.imageList != null)
                {
                    images = response.body.imageList;
                    nextPagePath = response.body.nextPagePath;
                }

                callback.onResult(processList(images), null, nextPagePath);
            }
            else
            {
                // On failure the paging callback is not called; the error reaches observers of
                // liveData with no data.
                liveData.postValue(Resource.error(response.errorMessage, null));
            }
        }));
    }
}
