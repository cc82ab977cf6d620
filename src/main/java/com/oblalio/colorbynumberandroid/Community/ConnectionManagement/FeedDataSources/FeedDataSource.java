/*
 * Base for page-keyed community feeds in which each page is named by a server-provided path string
 * and each item is a LiveData of a SocialImage. Subclasses supply loadInitial, and the shared
 * loadAfter fetches each following page from the path returned with the previous one. Both rely on
 * a MediatorLiveData, given to the constructor or to setLiveData, to observe web responses on the
 * main thread. Items are turned into LiveData by the injected processor, and paging only moves
 * forward.
 */
package com.oblalio.colorbynumberandroid.Community.ConnectionManagement.FeedDataSources;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.CommunityWebService;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.FeedResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.ApiResponse;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public abstract class FeedDataSource extends PageKeyedDataSource<String, LiveData<SocialImage>>
{
    /**
     * Supplies the LiveData that stands for each fetched image in the paged list.
     */
    public interface DataSourceProcessor
    {
        LiveData<SocialImage> processImage(SocialImage image);
    }
    /**
     * Shared mediator that attaches one-shot observers to web responses and carries error
     * resources; it must be set before any load runs.
     */
    protected MediatorLiveData<Resource<PagedList<LiveData<SocialImage>>>> liveData;
    protected DataSourceProcessor processor;

    /**
     * Resolved from the CommunityManager singleton once per instance, when the instance is
     * constructed.
     */
    protected final CommunityWebService webService = CommunityManager.getInstance().getCommunityWebService();

    public FeedDataSource(MediatorLiveData<Resource<PagedList<LiveData<SocialImage>>>> liveData, DataSourceProcessor processor)
    {
        this.liveData = liveData;
        this.processor = processor;
    }

    /**
     * Leaves liveData null; setLiveData has to be called before the paging library starts loading.
     */
    public FeedDataSource(DataSourceProcessor processor)
    {
        this.processor = processor;
    }

    public void setLiveData(MediatorLiveData<Resource<PagedList<LiveData<SocialImage>>>> liveData)
    {
        this.liveData = liveData;
    }

    /**
     * Does nothing. The subclasses' initial loads pass null as the previous key, so no earlier
     * page is ever requested.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<String> params, @NonNull LoadCallback<String, LiveData<SocialImage>> callback)
    {

    }

    @Override
    public void loadAfter(@NonNull LoadParams<String> params, @NonNull LoadCallback<String, LiveData<SocialImage>> callback)
    {
        // The key is the nextPagePath returned with the previous page, not a numeric offset.
        String pageToken = params.key;
        LiveData<ApiResponse<FeedResponse>> webResult = webService.getFeedAtPath(CommunityManager.socialId(), CommunityManager.privateKey(), pageToken);
        // Posted to the main thread because MediatorLiveData.addSource must run there; the source
        // is removed on its first emission, so each page is delivered once.
        AppExecutors.getInstance().mainThread().execute(() -> liveData.addSource(webResult, response -> {
            liveData.removeSource(webResult);
            if(response.isSuccessful() && response.body != null)
            {
                if(response.body.imageList == null)
                {
                    // A body with no image list becomes an empty page, but its nextPagePath is
                    // still passed on, so paging can continue.
                    response.body.imageList = Collections.emptyList();
                }

                callback.onResult(processList(response.body.imageList), response.body.nextPagePath);
            }
            else
            {
                // A failure or a missing body ends the list quietly: an empty page with a null
                // next key tells the paging library nothing follows, and no error is published.
                callback.onResult(Collections.emptyList(), null);
            }
        }));
    }

    /**
     * One processor call per image, in order; an empty list yields an empty list.
     */
    protected List<LiveData<SocialImage>> processList(List<SocialImage> imageList)
    {
        return imageList.stream()
                .map(processor::processImage)
                .collect(Collectors.toList());
    }
}
