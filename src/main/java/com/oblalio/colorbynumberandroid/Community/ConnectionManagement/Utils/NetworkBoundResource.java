/*
 * Exposes a resource as LiveData of Resource values that start as loading, come from a local store
 * and are refreshed from the network when the subclass asks. The constructor observes loadFromDb
 * once, and shouldFetch on that first value chooses between serving the store directly and
 * fetchFromNetwork. The network path shows stored data as loading while createCall runs, saves a
 * successful body on the disk executor, then reloads from the store on the main thread. Every
 * update goes through setValue, which drops repeats. With liveDataReusingEnabled, the first
 * emission of a reattached store source is skipped, and a change in the data's hash code also
 * counts as new.
 */
package com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;

import java.util.Objects;

public abstract class NetworkBoundResource<ResultType, RequestType>
{
    private final AppExecutors appExecutors;
    /**
     * Single output, starting as loading(null); asLiveData returns this same object.
     */
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkBoundResource(AppExecutors appExecutors) {
        this.appExecutors = appExecutors;
        this.result.setValue(Resource.loading(null));
        // Called from the constructor, so subclass fields that loadFromDb reads are not yet
        // initialized when it runs.
        final LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            // The store is read once to decide, then reattached below with an observer suited to
            // the chosen path.
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                result.addSource(dbSource, new Observer<ResultType>()
                {
                    // Skips the first emission when reuse is enabled. Null values are never
                    // published on this path; they only clear the flag.
                    boolean awaitingUpdate = liveDataReusingEnabled();
                    public void onChanged(@Nullable ResultType newData) {
                        if(!awaitingUpdate && newData != null)
                        {
                            setValue(Resource.success(newData));
                        }
                        else
                        {
                            awaitingUpdate = false;
                        }
                    }
                });
            }
        });
    }

    int lastHashCode = 0;
    private void setValue(Resource<ResultType> newValue)
    {
        // Publishes a value that differs from the current one. With reuse enabled it also
        // publishes an equal one whose data hash differs from lastHashCode. Example: the current
        // value wraps a list whose hash was 7, and the same list changed in place now hashes to 9,
        // so it is published again and 9 is recorded.
        if(liveDataReusingEnabled() && (!Objects.equals(result.getValue(), newValue) || (newValue.data != null && lastHashCode != newValue.data.hashCode())))
        {
            this.result.setValue(newValue);
            lastHashCode = newValue.data == null ? 0 : newValue.data.hashCode();
        }
        else if(result.getValue() != null ? !result.getValue().equals(newValue) : newValue != null)
        {
            this.result.setValue(newValue);
        }
    }

    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        final LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        // we re-attach dbSource as a new source,
        // it will dispatch its latest value quickly
        result.addSource(dbSource, newData -> setValue(Resource.loading(newData)));
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            result.removeSource(dbSource);
            //noinspection ConstantConditions
            if (response.isSuccessful()) {
                // Saving runs off the main thread; processResponse may reshape the body before it
                // is stored.
                appExecutors.diskIO().execute(() -> {
                    saveCallResult(processResponse(response));
                    appExecutors.mainThread().execute(() ->
                            // we specially request a new live data,
                            // otherwise we will get immediately last cached value,
                            // which may not be updated with latest results received from network.
                            result.addSource(loadFromDb(), new Observer<ResultType>()
                            {
                                // With reuse enabled, the reloaded source's first emission is
                                // skipped and only later changes become success values; without
                                // it, every emission, including null, is published.
                                boolean awaitingUpdate = liveDataReusingEnabled();
                                @Override
                                public void onChanged(@Nullable ResultType newData) {
                                    if(awaitingUpdate)
                                    {
                                        awaitingUpdate = false;
                                    }
                                    else
                                    {
                                        setValue(Resource.success(newData));
                                    }
                                }
                            }));
                });
            } else {
                // On failure the stored data stays visible, now wrapped as an error carrying the
                // response's message.
                onFetchFailed();
                result.addSource(dbSource,
                        newData -> setValue(Resource.error(response.errorMessage, newData)));
            }
        });
    }

    /**
     * Subclass hook, called on failure before the stored data is republished as an error; it does
     * nothing by default.
     */
    protected void onFetchFailed() {
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }

    @WorkerThread
    protected RequestType processResponse(ApiResponse<RequestType> response)
    {
        return response.body;
    }

    /**
     * Runs on the disk executor and receives whatever processResponse returned.
     */
    @WorkerThread
    protected abstract void saveCallResult(@NonNull RequestType item);

    /**
     * Consulted once, with the store's first emitted value, which may be null.
     */
    @MainThread
    protected abstract boolean shouldFetch(@Nullable ResultType data);

    @NonNull @MainThread
    protected abstract LiveData<ResultType> loadFromDb();

    @NonNull @MainThread
    protected abstract LiveData<ApiResponse<RequestType>> createCall();

    /**
     * Off by default. Turning it on skips the first emission after each attach of the store source
     * and republishes equal results whose data hash changed.
     */
    protected boolean liveDataReusingEnabled()
    {
        return false;
    }

}
