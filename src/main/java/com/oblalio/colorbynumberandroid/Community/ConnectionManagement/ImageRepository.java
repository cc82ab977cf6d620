/*
 * Keeps community images consistent across the web service, the local image and user DAOs, and the
 * LiveData that screens observe. Each image id maps to one MediatorLiveData in a weak-valued map,
 * so every screen showing that image observes the same object, and like, repaint, report and
 * unpublish calls change it in place. Most network results are attached as one-shot sources to a
 * MediatorLiveData and turned into a loading, success or error Resource. Feed items pass through
 * processSocialImage, which saves them on the disk executor and merges them into the shared
 * LiveData. Single-image, most-loved and tag-icon loads use NetworkBoundResource.
 */
package com.oblalio.colorbynumberandroid.Community.ConnectionManagement;

import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.CommunityWebService;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.CooldownResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.ImagePostResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.LoveResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.LoverDescription;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.RepaintResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.UrlRequestResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.DAO.SocialImageDAO;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.DAO.UserDAO;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.ImageEventBody;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.ImageTag;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.MostLovedFeed;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.MostLovedInfo;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImageJoinData;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.Tag;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.User;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.RelationEntities.MostLovedFeedWithImages;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.Feed;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.FeedResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.MostLovedResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.SocialImageResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.TagRecommendationResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.FeedDataSources.DiscoverFeedDataSource;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.FeedDataSources.SearchDataSource;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.ApiResponse;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.NetworkBoundResource;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.google.common.collect.MapMaker;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The field initialisers read every dependency from the CommunityManager singleton, so
 * CommunityManager must be set up before an instance is constructed. The class takes no arguments,
 * and the image map is its only mutable state.
 */
public class ImageRepository {
    private static final String TAG = "ImageRepository";
    /**
     * Values are held weakly. Once no observer, feed list or caller still references an image's
     * MediatorLiveData, the entry can be cleared, and the next getSocialImageLiveData for that id
     * creates a new, empty one. Keys are compared with equals, so equal id strings share an entry.
     */
    Map<String, MediatorLiveData<SocialImage>> imageWeakMap = new MapMaker().weakValues().makeMap();
    /**
     * sendImageEvent uses it for request bodies. getLocalImage uses it for a JSON round trip that
     * turns a joined database row into a SocialImage.
     */
    private final Gson gson = new Gson();
    private final SocialImageDAO imageDAO = CommunityManager.getInstance().getCommunityDb().imageDao();
    private final UserDAO userDAO = CommunityManager.getInstance().getCommunityDb().userDao();
    final CommunityWebService webService = CommunityManager.getInstance().getCommunityWebService();

    /**
     * Pairs getLocalImage as the database side with the single-image endpoint. processResponse
     * adds author data to the response before saveCallResult stores the image with its tags.
     */
    public LiveData<Resource<SocialImage>> getImage(final String imageId) {
        return new NetworkBoundResource<SocialImage, SocialImageResponse>(AppExecutors.getInstance()) {
            @Override
            protected void saveCallResult(SocialImageResponse item) {
                // Each tag string in the response becomes one ImageTag row. The row is keyed by
                // the requested imageId rather than by the id inside the response body.
                List<ImageTag> imageTags = new ArrayList<>();
                for (String tag : item.socialImage.tags) {
                    ImageTag imageTag = new ImageTag();
                    imageTag.imageId = imageId;
                    imageTag.tag = tag;
                    imageTags.add(imageTag);
                }
                // The image and its author are written first, and the tag rows for the same id
                // after them.
                saveImage(item.socialImage);
                imageDAO.createTagsIfNotExists(imageTags);
            }

            @Override
            protected boolean shouldFetch(SocialImage data) {
                // A missing local copy always triggers a network fetch. When a copy is cached,
                // isFresh makes the decision.
                return data == null || !isFresh(data);
            }

            @Override
            protected LiveData<SocialImage> loadFromDb() {
                // Goes through the shared per-id LiveData, so the LiveData handed to
                // NetworkBoundResource is the same object other screens observe for this image.
                return getLocalImage(imageId);
            }

            @Override
            protected LiveData<ApiResponse<SocialImageResponse>> createCall() {
                return webService.getImage(CommunityManager.socialId(), CommunityManager.privateKey(), imageId);
            }

            @Override
            protected SocialImageResponse processResponse(ApiResponse<SocialImageResponse> response) {
                // Before the base class handles the response, the author's name and picture are
                // copied from the response's user map onto the image. The stored row and the
                // author upsert in saveImage then carry them. If the author is missing from the
                // map, both fields stay as delivered.
                if (response.isSuccessful() && response.body != null) {
                    SocialImage socialImage = response.body.socialImage;
                    User user = response.body.userHashMap.get(socialImage.authorId);
                    if (user != null) {
                        socialImage.authorName = user.name;
                        socialImage.authorProfilePicture = user.profilePicture;
                    }
                }
                return super.processResponse(response);
            }

            @Override
            protected boolean liveDataReusingEnabled() {
                return true;
            }
        }.asLiveData();
    }

    private boolean isFresh(SocialImage data) {
        // TODO: not implement for now
        return false;
    }

    /**
     * Upserts in two steps. The author row is written first, then a plain insert stamped with the
     * current updatedAt. A SQLiteConstraintException on that insert is taken to mean the row
     * exists and falls back to updateImage. The insert runs on the caller's thread, while the
     * fallback is queued on the disk executor and upserts the author a second time.
     */
    private void saveImage(SocialImage socialImage) {
            insertOrUpdateImageAuthor(socialImage);
            try {
                socialImage.updatedAt = new Date();
                imageDAO.insert(socialImage);
            } catch (SQLiteConstraintException exception) {
                updateImage(socialImage);
            }
    }

    /**
     * Stamps updatedAt and hands the full set of user columns to the DAO's partial update.
     * createdAt goes through a separate call only when it is known, so a null creation date never
     * reaches that column.
     */
    private void updateUser(User user) {
        user.updatedAt = new Date();
        userDAO.updateUserNonNullFields(user.id, user.name,
                user.profilePicture, user.followingCount, user.followersCount,
                user.totalImagesPublished, user.totalLoved, user.totalLoves,
                user.totalRepaints, user.updatedAt, user.following,
                user.followed);

        if (user.createdAt != null)
            userDAO.updateUserCreatedAt(user.id, user.createdAt);
    }

    /**
     * Returns the existing entry for the id, or creates an empty MediatorLiveData whose value
     * stays null until something posts an image. Calling it always leaves an entry in the map,
     * even when the caller only wants to read.
     */
    public MediatorLiveData<SocialImage> getSocialImageLiveData(String imageId) {
        return imageWeakMap.computeIfAbsent(imageId, key -> new MediatorLiveData<>());
    }

    /**
     * Attaches a one-shot database query to the shared LiveData: the first row emitted is
     * converted and posted, then the source is detached. Later database changes do not reach the
     * LiveData this way. Updates arrive through processSocialImage, deleteLocalImageId and the
     * like, repaint and report methods, which post to the same object. Each call adds a fresh
     * query source.
     */
    public LiveData<SocialImage> getLocalImage(final String imageId) {
        MediatorLiveData<SocialImage> socialImageMediatorLiveData = getSocialImageLiveData(imageId);

        final LiveData<SocialImageJoinData> socialImageWithAuthorAsLiveData = imageDAO.getSocialImageWithAuthorAsLiveData(imageId);
        socialImageMediatorLiveData.addSource(socialImageWithAuthorAsLiveData, socialImageJoinData -> {
            socialImageMediatorLiveData.removeSource(socialImageWithAuthorAsLiveData);

            // When an image is already held in memory and the database has no row, the in-memory
            // value is kept rather than replaced with null. When both are null, null is posted,
            // since Gson turns null into "null" and back into null.
            if (socialImageMediatorLiveData.getValue() != null && socialImageJoinData == null) {
                return;
            }

            // Gson serialises the joined row and parses it as a SocialImage, so fields are copied
            // by matching JSON names. Join-row fields with no matching SocialImage field are
            // dropped.
            String jsonString = gson.toJson(socialImageJoinData);
            socialImageMediatorLiveData.postValue(gson.fromJson(jsonString, SocialImage.class));
        });

        return socialImageMediatorLiveData;
    }

    /**
     * Runs entirely on the disk executor, so callers return before the write happens. It mutates
     * the passed object: createdAt defaults to now when absent and updatedAt is always reset.
     * Anyone holding the same instance, such as the shared LiveData, sees these changes.
     */
    private void updateImage(SocialImage socialImage) {

        AppExecutors.getInstance().diskIO().submit(() -> {
            insertOrUpdateImageAuthor(socialImage);

            if (socialImage.createdAt == null)
                socialImage.createdAt = new Date();
            socialImage.updatedAt = new Date();

            imageDAO.updateImageNonNullFields(socialImage.imageId, socialImage.url,
                    socialImage.authorId, socialImage.loved, socialImage.lovesCount,
                    socialImage.repaintsCount, socialImage.localImageId, socialImage.createdAt,
                    socialImage.updatedAt);
        });
    }

    /**
     * A direct DAO read that returns the list on the calling thread, unlike the LiveData-based
     * reads elsewhere in the class.
     */
    public List<ImageTag> getSocialImageTags(String imageId) {
        return imageDAO.getImageTags(imageId);
    }

    /**
     * Links the community image to the local painting id and persists it asynchronously. The
     * shared LiveData is not re-posted here, so observers see the link only if they hold this same
     * instance or reload.
     */
    public void saveImageAsRepainted(SocialImage socialImage, String localImageId) {
        socialImage.localImageId = localImageId;
        updateImage(socialImage);
    }

    public void deleteLocalImageId(String localImageId) {
        // The affected images are read before the id is cleared, because after clearLocalId the
        // lookup by localImageId would no longer find them.
        List<SocialImage> socialImages = imageDAO.getImagesByLocalImageId(localImageId);
        imageDAO.clearLocalId(localImageId);

        if (socialImages == null)
            return;

        // Each affected image's in-memory copy loses its local id too and is re-posted. Ids with
        // no value in memory are skipped, though the lookup still creates an empty map entry for
        // them.
        for (SocialImage socialImage : socialImages) {
            MediatorLiveData<SocialImage> socialImageMediatorLiveData = getSocialImageLiveData(socialImage.imageId);

            if (socialImageMediatorLiveData.getValue() == null)
                continue;

            SocialImage currentImage = socialImageMediatorLiveData.getValue();
            currentImage.localImageId = null;
            socialImageMediatorLiveData.postValue(currentImage);
        }
    }

    /**
     * Central step for every feed, search and profile item: it persists the incoming image on the
     * disk executor and updates the shared LiveData. If a value is already held, the incoming
     * fields are merged into the existing object and that object is re-posted. Otherwise the
     * incoming object itself becomes the value. postValue lets this run on background executors,
     * as getFeed does.
     */
    public LiveData<SocialImage> processSocialImage(SocialImage socialImage) {
        MediatorLiveData<SocialImage> socialImageLiveData = getSocialImageLiveData(socialImage.imageId);
        // The database receives the incoming object, while the LiveData may receive the merged
        // one. The two can therefore differ in any field that merge takes from the existing value.
        updateImage(socialImage);

        if (socialImageLiveData.getValue() != null) {
            SocialImage currentImage = socialImageLiveData.getValue();
            currentImage.merge(socialImage);
            socialImageLiveData.postValue(currentImage);
        } else {
            socialImageLiveData.postValue(socialImage);
        }

        return socialImageLiveData;
    }

    /**
     * Builds a PagedList whose items are the shared per-image LiveData, because the data source
     * maps each loaded image through processSocialImage. The data source is also given the outer
     * LiveData it is wrapped in. Loads run on the network executor.
     */
    public LiveData<Resource<PagedList<LiveData<SocialImage>>>> getDiscoverFeed(Integer skip, Integer limit, boolean allowCache) {
        MediatorLiveData<Resource<PagedList<LiveData<SocialImage>>>> pagedListLiveData = new MediatorLiveData<>();
        DiscoverFeedDataSource discoverFeedDataSource = new DiscoverFeedDataSource(skip, limit, allowCache, this::processSocialImage);
        discoverFeedDataSource.setLiveData(pagedListLiveData);
        // Placeholders are enabled and the first load asks for about 10 items. Later pages hold
        // 20, and a new page is requested when the user is within 4 items of the end of what is
        // loaded.
        PagedList.Config config = (new PagedList.Config.Builder()).setEnablePlaceholders(true).setInitialLoadSizeHint(10).setPageSize(20).setPrefetchDistance(4).build();
        // The factory returns the one data source created above on every create call, so that same
        // instance serves every PagedList built from this LiveData.
        LiveData<PagedList<LiveData<SocialImage>>> livePagedList = (new LivePagedListBuilder<>(new DataSource.Factory<String, LiveData<SocialImage>>() {
            @NonNull
            @Override
            public DataSource<String, LiveData<SocialImage>> create() {
                return discoverFeedDataSource;
            }
        }, config)).setFetchExecutor(AppExecutors.getInstance().networkIO()).build();

        // setValue requires the main thread, so this method must be called from it. Each PagedList
        // emitted afterwards is wrapped in a success Resource.
        pagedListLiveData.setValue(Resource.loading(null));
        pagedListLiveData.addSource(livePagedList, socialImageLiveDataPagedList -> pagedListLiveData.postValue(Resource.success(socialImageLiveDataPagedList)));

        return pagedListLiveData;
    }

    public LiveData<Resource<Feed>> getFeed(String feedSortAlgorithm, Integer skip, Integer limit) {
        return getFeed(feedSortAlgorithm, skip, limit, true);
    }

    /**
     * Chooses between three endpoints. With both skip and limit set, allowCache picks the cached
     * or the uncached paged endpoint. If either is null, the endpoint without paging parameters is
     * used and allowCache is ignored.
     */
    public LiveData<Resource<Feed>> getFeed(String feedSortAlgorithm, Integer skip, Integer limit, boolean allowCache) {
        MediatorLiveData<Resource<Feed>> feedLiveData = new MediatorLiveData<>();
        feedLiveData.setValue(Resource.loading(null));

        LiveData<ApiResponse<FeedResponse>> feedResponseLiveData;

        if (skip != null && limit != null) {
            if (allowCache) {
                feedResponseLiveData = webService.getFeed(CommunityManager.socialId(), feedSortAlgorithm, skip, limit);
            } else {
                feedResponseLiveData = webService.getFeedWithoutCache(CommunityManager.socialId(), feedSortAlgorithm, skip, limit);
            }
        } else {
            feedResponseLiveData = webService.getFeed(CommunityManager.socialId(), feedSortAlgorithm);
        }

        // The source is removed on its first emission, so one request produces one result.
        // Processing moves to the network executor because it reads the database and posts through
        // processSocialImage.
        feedLiveData.addSource(feedResponseLiveData, socialImageResponseApiResponse -> {
            feedLiveData.removeSource(feedResponseLiveData);
            AppExecutors.getInstance().networkIO().submit(() -> {
                if (socialImageResponseApiResponse.isSuccessful() && socialImageResponseApiResponse.body != null) {
                    // A missing list becomes an immutable empty list. The influencer insertion
                    // below runs only for non-empty lists, so it never tries to add to it.
                    if (socialImageResponseApiResponse.body != null && socialImageResponseApiResponse.body.imageList == null) {
                        socialImageResponseApiResponse.body.imageList = Collections.emptyList();
                    }
                    String socialId = CommunityManager.socialId();

                    if (socialImageResponseApiResponse.body != null && socialImageResponseApiResponse.body.imageList != null) {
                        // Repaint links are loaded once per response and matched by id in a nested
                        // loop. For 20 feed images and 5 repainted ones, that is 100 id
                        // comparisons.
                        List<SocialImage> repaintedImages = imageDAO.getRepaintedImages();

                        for (SocialImage socialImage : socialImageResponseApiResponse.body.imageList) {
                            // loved is only ever set to true here, when the current social id
                            // appears among the lovers. A value already true from the response is
                            // left as it is.
                            if (socialImage.lovers != null) {
                                for (LoverDescription lover : socialImage.lovers) {
                                    if (lover._loverId.equals(socialId)) {
                                        socialImage.loved = true;
                                        break;
                                    }
                                }
                            }

                            // The loop has no break, so when several repainted rows share an image
                            // id, the last match decides localImageId.
                            for (SocialImage repainted : repaintedImages) {
                                if (repainted.imageId.equals(socialImage.imageId)) {
                                    socialImage.localImageId = repainted.localImageId;
                                }
                            }
                        }
                    }

                    FeedResponse feedResponse = socialImageResponseApiResponse.body;
                    Feed feed = new Feed();

                    // nextPagePath is copied only for a non-empty page. An empty page leaves it
                    // null, and getNextPage then returns false, which ends pagination.
                    if (feedResponse.imageList != null && feedResponse.imageList.size() > 0) {
                        feed.nextPagePath = feedResponse.nextPagePath;
                        ArrayList<SocialImage> influencerImages = CommunityManager.getInstance().getInfluencerImages();
                        boolean influencerFlag = true;

                        // Influencer images are mixed in only when skip is null or 0.
                        if (skip != null && skip != 0) {
                            influencerFlag = false;
                        }

                        // Influencer images are only mixed into the first page, at random positions
                        if (influencerImages != null && influencerImages.size() > 0 && influencerFlag) {
                            Random random = new Random();
                            for (SocialImage socialImage : influencerImages) {
                                // nextInt(size) picks 0 to size−1, and size is re-read after each
                                // insertion. With 10 images the first influencer goes at 0–9 and
                                // the second at 0–10. Each influencer is inserted before the
                                // page's last image, so that image stays last.
                                int i = random.nextInt(feedResponse.imageList.size());
                                feedResponse.imageList.add(i, socialImage);
                            }
                        }
                    }

                    if (feedResponse.imageList != null) {
                        // Every item, inserted influencer images included, becomes its shared
                        // per-id LiveData, so processSocialImage also writes it to the database.
                        feed.imageList = feedResponse.imageList.stream().map(this::processSocialImage).collect(Collectors.toList());
                    }

                    feedLiveData.postValue(Resource.success(feed));
                } else {
                    // A failure carries only the error message; no partial feed is kept.
                    feedLiveData.postValue(Resource.error(socialImageResponseApiResponse.errorMessage, null));
                }
            });
        });

        return feedLiveData;
    }

    public LiveData<Resource<Feed>> getFeed(String feedSortAlgorithm) {
        return getFeed(feedSortAlgorithm, null, null);
    }

    /**
     * Expects the LiveData returned by getFeed; any other LiveData type fails the cast. A missing
     * value, missing data or missing nextPagePath surfaces as a NullPointerException, which
     * signals a return of false without a request. Returning true means a request was started and
     * its result will be appended.
     */
    public boolean getNextPage(LiveData<Resource<Feed>> feedLiveData) {
        MediatorLiveData<Resource<Feed>> liveData = (MediatorLiveData<Resource<Feed>>) feedLiveData;
        final Feed previousFeed;
        final String nextPagePath;
        try {
            previousFeed = liveData.getValue().data;
            nextPagePath = Objects.requireNonNull(previousFeed.nextPagePath);
        } catch (NullPointerException e) {
            return false;
        }

        LiveData<ApiResponse<FeedResponse>> nextSocialImagesResponseLiveData = webService.getFeedAtPath(CommunityManager.socialId(), CommunityManager.privateKey(), nextPagePath);
        // The previous feed stays as data during loading, so the list remains visible. setValue
        // requires the main thread.
        liveData.setValue(Resource.loading(previousFeed));
        liveData.addSource(nextSocialImagesResponseLiveData, socialImageResponseApiResponse -> {
            liveData.removeSource(nextSocialImagesResponseLiveData);
            if (socialImageResponseApiResponse.isSuccessful() && socialImageResponseApiResponse.body != null) {
                if (socialImageResponseApiResponse.body.imageList == null) {
                    socialImageResponseApiResponse.body.imageList = Collections.emptyList();
                }
                Feed feed = new Feed();
                // Unlike getFeed, this path derives no loved flags, repaint links or influencer
                // images; items go straight through processSocialImage.
                if (socialImageResponseApiResponse.body.imageList != null && socialImageResponseApiResponse.body.imageList.size() > 0) {
                    feed.nextPagePath = socialImageResponseApiResponse.body.nextPagePath;
                }

                if (socialImageResponseApiResponse.body.imageList != null) {
                    feed.imageList = socialImageResponseApiResponse.body.imageList.stream().map(this::processSocialImage).collect(Collectors.toList());
                }

                // The new page is appended to the previous feed. On error the previous feed is
                // kept as data.
                liveData.postValue(Resource.success(previousFeed.append(feed)));
            } else {
                liveData.postValue(Resource.error(socialImageResponseApiResponse.errorMessage, previousFeed));
            }
        });
        return true;
    }

    /**
     * Same paging setup as getDiscoverFeed, with the tag string passed to SearchDataSource. Each
     * item is again the shared per-image LiveData.
     */
    public LiveData<Resource<PagedList<LiveData<SocialImage>>>> searchPaged(String tags, Integer skip, Integer limit) {
        MediatorLiveData<Resource<PagedList<LiveData<SocialImage>>>> pagedListLiveData = new MediatorLiveData<>();
        SearchDataSource searchDataSource = new SearchDataSource(tags, skip, limit, this::processSocialImage);
        searchDataSource.setLiveData(pagedListLiveData);
        PagedList.Config config = (new PagedList.Config.Builder()).setEnablePlaceholders(true).setInitialLoadSizeHint(10).setPageSize(20).setPrefetchDistance(4).build();
        LiveData<PagedList<LiveData<SocialImage>>> socialImagePagedList = (new LivePagedListBuilder<>(new DataSource.Factory<String, LiveData<SocialImage>>() {
            @NonNull
            @Override
            public DataSource<String, LiveData<SocialImage>> create() {
                return searchDataSource;
            }
        }, config)).setFetchExecutor(AppExecutors.getInstance().networkIO()).build();

        pagedListLiveData.setValue(Resource.loading(null));
        pagedListLiveData.addSource(socialImagePagedList, listLiveDataPagedList -> {
            pagedListLiveData.postValue(Resource.success(listLiveDataPagedList));
        });
        return pagedListLiveData;
    }

    /**
     * Fetches the first page of a search by query. Further pages go through searchNextPage on the
     * same LiveData.
     */
    public LiveData<Resource<Feed>> search(String query, Integer skip, Integer limit) {
        MediatorLiveData<Resource<Feed>> liveData = new MediatorLiveData<>();
        liveData.setValue(Resource.loading(null));
        LiveData<ApiResponse<FeedResponse>> socialImageResponseLiveData = webService.search(CommunityManager.socialId(), CommunityManager.privateKey(), query, skip, limit);

        liveData.addSource(socialImageResponseLiveData, apiResponse -> {
            liveData.removeSource(socialImageResponseLiveData);

            // hasMore is set for any response that has a body, successful or not. It is true only
            // when the list holds at least one image.
            if (apiResponse.body != null) {
                apiResponse.body.hasMore = apiResponse.body.imageList != null && apiResponse.body.imageList.size() > 0;
            }

            if (apiResponse.isSuccessful() && apiResponse.body != null) {
                HashMap<String, User> userHashMap = apiResponse.body.userHashMap;
                if (userHashMap != null) {
                    // The author sync runs on the disk executor because it reads and writes the
                    // user table. The feed below is built on the current thread without waiting
                    // for it, and the block clears userHashMap when it finishes.
                    AppExecutors.getInstance().diskIO().submit(() -> {
                        for (SocialImage socialImage : apiResponse.body.imageList) {
                            User userFeedResponse = userHashMap.get(socialImage.authorId);
                            User userLocal = userDAO.getUser(socialImage.authorId);

                            if (userFeedResponse != null && userLocal != null) {
                                // A response name that is blank after trimming is replaced by the
                                // locally stored name; any other response name, null included,
                                // wins. For example, a name of three spaces keeps the stored name.
                                // The chosen name is written to both objects before the local user
                                // is saved.
                                String name = userFeedResponse.getName() != null && userFeedResponse.getName().trim().isEmpty() ? userLocal.getName() : userFeedResponse.getName();
                                userLocal.setName(name);
                                userFeedResponse.setName(name);
                                updateUser(userLocal);
                            }

                            if (userFeedResponse != null) {
                                socialImage.authorName = userFeedResponse.name;
                                socialImage.authorProfilePicture = userFeedResponse.profilePicture;
                            }
                        }

                        apiResponse.body.userHashMap = null;
                    });
                }
                Feed feed = new Feed();
                // The query is kept as the feed's tag, recording which search produced the feed.
                feed.tag = query;
                // Same pagination rule as getFeed: a next path is set only for a non-empty page.
                if (apiResponse.body.imageList != null && apiResponse.body.imageList.size() > 0) {
                    feed.nextPagePath = apiResponse.body.nextPagePath;
                }
                if (apiResponse.body.imageList != null) {
                    feed.imageList = apiResponse.body.imageList.stream().map(this::processSocialImage).collect(Collectors.toList());
                }
                liveData.postValue(Resource.success(feed));
            } else {
                liveData.postValue(Resource.error(apiResponse.errorMessage, null));
            }
        });
        return liveData;
    }

    /**
     * Same contract as getNextPage, for feeds produced by search. Returns false when there is no
     * current value, data or next path, and true once a request to searchAtPath has started.
     */
    public boolean searchNextPage(LiveData<Resource<Feed>> feedLiveData) {
        MediatorLiveData<Resource<Feed>> liveData = (MediatorLiveData<Resource<Feed>>) feedLiveData;
        Feed previousFeed;
        final String nextPagePath;
        try {
            previousFeed = Objects.requireNonNull(liveData.getValue()).data;
            nextPagePath = Objects.requireNonNull(previousFeed.nextPagePath);
        } catch (NullPointerException e) {
            return false;
        }
        LiveData<ApiResponse<FeedResponse>> nextSocialImagesLiveData = webService.searchAtPath(CommunityManager.socialId(), CommunityManager.privateKey(), nextPagePath);
        liveData.setValue(Resource.loading(previousFeed));
        liveData.addSource(nextSocialImagesLiveData, socialImageApiResponse -> {
            liveData.removeSource(nextSocialImagesLiveData);
            if (socialImageApiResponse.isSuccessful() && socialImageApiResponse.body != null) {
                if (socialImageApiResponse.body.imageList == null) {
                    socialImageApiResponse.body.imageList = Collections.emptyList();
                }
                // Same author sync as in search, including the rule that a blank response name
                // falls back to the local one.
                if (socialImageApiResponse.body.userHashMap != null) {
                    AppExecutors.getInstance().diskIO().submit(() -> {
                        for (SocialImage socialImage : socialImageApiResponse.body.imageList) {
                            User userFeedResponse = socialImageApiResponse.body.userHashMap.get(socialImage.authorId);
                            User userLocal = userDAO.getUser(socialImage.authorId);

                            if (userFeedResponse != null && userLocal != null) {
                                String name = userFeedResponse.getName() != null && userFeedResponse.getName().trim().isEmpty() ? userLocal.getName() : userFeedResponse.getName();
                                userLocal.setName(name);
                                userFeedResponse.setName(name);
                                updateUser(userLocal);
                            }

                            if (userFeedResponse != null) {
                                socialImage.authorName = userFeedResponse.name;
                                socialImage.authorProfilePicture = userFeedResponse.profilePicture;
                            }
                        }

                        socialImageApiResponse.body.userHashMap = null;
                    });
                }
                Feed feed = new Feed();
                if (socialImageApiResponse.body.imageList != null && socialImageApiResponse.body.imageList.size() > 0) {
                    feed.nextPagePath = socialImageApiResponse.body.nextPagePath;
                }
                if (socialImageApiResponse.body.imageList != null) {
                    feed.imageList = socialImageApiResponse.body.imageList.stream().map(this::processSocialImage).collect(Collectors.toList());
                }
                // The new page is appended to the previous feed. Errors keep the previous feed as
                // data.
                liveData.postValue(Resource.success(previousFeed.append(feed)));
            } else {
                liveData.postValue(Resource.error(socialImageApiResponse.errorMessage, previousFeed));
            }
        });
        return true;
    }

    /**
     * Optimistic like: the shared image is marked loved and pushed at once, then confirmed or
     * reverted when the server answers. If no image is in memory for the id, the method returns
     * before any state changes and before a response source is attached.
     */
    public void likeImage(String imageId) {
        MediatorLiveData<SocialImage> socialImageLiveData = getSocialImageLiveData(imageId);
        LiveData<ApiResponse<LoveResponse>> loveLiveData = webService.likeImage(CommunityManager.socialId(), CommunityManager.privateKey(), imageId);

        SocialImage socialImage = socialImageLiveData.getValue();

        if (socialImage == null) {
            return;
        }

        socialImage.loved = true;

        // setValue needs the main thread. It pushes the optimistic flag to every observer of the
        // image before the request completes.
        socialImageLiveData.setValue(socialImage);
        socialImageLiveData.addSource(loveLiveData, loveResponseApiResponse -> {
            SocialImage currentImage = socialImageLiveData.getValue();
            socialImageLiveData.removeSource(loveLiveData);
            if (loveResponseApiResponse.isSuccessful()) {
                currentImage.loved = true;
                // The server's count replaces the local one only when present. Otherwise
                // lovesCount keeps its previous value.
                if (loveResponseApiResponse.body != null && loveResponseApiResponse.body.updatedLovesCount != null) {
                    currentImage.lovesCount = loveResponseApiResponse.body.updatedLovesCount;
                }
                // Persists the instance read before the request. It is the same object as
                // currentImage unless another post replaced the value in between.
                AppExecutors.getInstance().diskIO().execute(() -> saveImage(socialImage));
                socialImageLiveData.postValue(currentImage);
                // The love event is reported only after the server has confirmed the like.
                sendImageEvent("love", imageId);
            } else {
                // A failed request reverts the optimistic flag.
                currentImage.loved = false;
                socialImageLiveData.postValue(currentImage);
            }
        });
    }

    /**
     * Mirror of likeImage: it optimistically clears loved, then confirms or restores it from the
     * response. No image event is sent.
     */
    public void unlikeImage(String imageId) {
        MediatorLiveData<SocialImage> socialImageLiveData = getSocialImageLiveData(imageId);
        LiveData<ApiResponse<LoveResponse>> unloveLiveData = webService.unlikeImage(CommunityManager.socialId(), CommunityManager.privateKey(), imageId);

        SocialImage socialImage = socialImageLiveData.getValue();

        if (socialImage == null) {
            return;
        }

        socialImage.loved = false;

        socialImageLiveData.setValue(socialImage);
        socialImageLiveData.addSource(unloveLiveData, loveResponseApiResponse -> {
            SocialImage currentImage = socialImageLiveData.getValue();
            socialImageLiveData.removeSource(unloveLiveData);
            if (loveResponseApiResponse.isSuccessful()) {
                currentImage.loved = false;
                if (loveResponseApiResponse.body != null && loveResponseApiResponse.body.updatedLovesCount != null) {
                    currentImage.lovesCount = loveResponseApiResponse.body.updatedLovesCount;
                }
                AppExecutors.getInstance().diskIO().execute(() -> saveImage(socialImage));
                socialImageLiveData.postValue(currentImage);
            } else {
                currentImage.loved = true;
                socialImageLiveData.postValue(currentImage);
            }
        });
    }

    /**
     * Stamps the creation time as now and saves on the disk executor. Nothing is posted to the
     * shared LiveData.
     */
    public void addPublishedPainting(SocialImage socialImage) {
        socialImage.createdAt = new Date();
        AppExecutors.getInstance().diskIO().execute(() -> saveImage(socialImage));
    }

    /**
     * Makes no optimistic change: the current value is re-emitted once, and repaintsCount changes
     * only when the server returns an updated count. A failed request leaves the value untouched,
     * and with no image in memory nothing happens.
     */
    public void addRepaint(String imageId) {
        MediatorLiveData<SocialImage> socialImageLiveData = getSocialImageLiveData(imageId);
        LiveData<ApiResponse<RepaintResponse>> repaintResponseLiveData = webService.addRepaint(CommunityManager.socialId(), CommunityManager.privateKey(), imageId);
        SocialImage socialImage = socialImageLiveData.getValue();

        if (socialImage == null)
            return;

        socialImageLiveData.setValue(socialImage);
        socialImageLiveData.addSource(repaintResponseLiveData, repaintResponseApiResponse -> {
            SocialImage currentImage = socialImageLiveData.getValue();
            socialImageLiveData.removeSource(repaintResponseLiveData);
            if (repaintResponseApiResponse.isSuccessful()) {
                if (repaintResponseApiResponse.body != null && repaintResponseApiResponse.body.updatedRepaintsCount != null) {
                    currentImage.repaintsCount = repaintResponseApiResponse.body.updatedRepaintsCount;
                }
                AppExecutors.getInstance().diskIO().execute(() -> saveImage(socialImage));
                socialImageLiveData.postValue(currentImage);
            }
        });
    }

    static class LikeRequestBody {
        String lovedName;
        String _lovedId;
        String loverName;
        String imageUrl;

        public LikeRequestBody(String lovedName, String _lovedId, String loverName, String imageUrl) {
            this.lovedName = lovedName;
            this._lovedId = _lovedId;
            this.loverName = loverName;
            this.imageUrl = imageUrl;
        }
    }

    /**
     * Sends an event report without waiting for the outcome, and is skipped entirely when the
     * remote config switch is off. The body carries the event name, the image id, the current time
     * in epoch milliseconds and the feed sort algorithm from remote config. A non-2xx reply is
     * reported to analytics with its status code; a transport failure is only logged.
     */
    public void sendImageEvent(String event, String imageId) {
        if (!ColoringRemoteConfig.getInstance().sendImageEventEnabled())
            return;

        long timestamp = System.currentTimeMillis();
        String algorithm = ColoringRemoteConfig.getInstance().feedSortAlgorithm();
        ImageEventBody eventBody = new ImageEventBody(event, imageId, timestamp, algorithm);
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(eventBody));
        webService.sendImageEvent(CommunityManager.socialId(), CommunityManager.privateKey(), requestBody).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    ColoringAnalytics.getInstance().imageEventFailed(event, imageId, response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.i(TAG, "onFailure: " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Images listed as influencer images in remote config are never reported to the server; they
     * are only updated locally and succeed immediately. Other images go through the server, and
     * the local update happens only after a successful reply.
     */
    public LiveData<Resource<LiveData<SocialImage>>> reportImage(SocialImage socialImage) {
        MediatorLiveData<Resource<LiveData<SocialImage>>> reportImageLiveData = new MediatorLiveData<>();
        MediatorLiveData<SocialImage> liveData = getSocialImageLiveData(socialImage.imageId);

        boolean isInfluencerImage = isInfluencerImage(socialImage.imageId);

        if (isInfluencerImage) {
            updateImage(socialImage);
            // postValue delivers later on the main thread, so an observer attached after this
            // method returns still receives the success.
            reportImageLiveData.postValue(Resource.success(liveData));
            return reportImageLiveData;
        }

        // Identified by getUserId, not by the social id the feed calls use.
        LiveData<ApiResponse<Void>> reportLiveData = webService.reportImage(CommunityManager.getInstance().getUserId(), socialImage.imageId);

        reportImageLiveData.setValue(Resource.loading(liveData));
        reportImageLiveData.addSource(reportLiveData, apiResponse -> {
            reportImageLiveData.removeSource(reportLiveData);

            if (apiResponse.isSuccessful()) {
                updateImage(socialImage);
                reportImageLiveData.postValue(Resource.success(liveData));
            } else {
                reportImageLiveData.postValue(Resource.error(apiResponse.errorMessage, liveData));
            }
        });

        return reportImageLiveData;
    }

    /**
     * Both steps run on the disk executor: CommunityManager is told to drop the id from its shared
     * images, then the row is deleted.
     */
    public void removeImage(String imageId) {
        AppExecutors.getInstance().diskIO().execute(() -> {
            CommunityManager.getInstance().removeShared(imageId);
            imageDAO.deleteImageById(imageId);
        });
    }

    /**
     * Scans the influencer id array from remote config in order, using exact string equality. An
     * empty array gives false.
     */
    private boolean isInfluencerImage(String imageId) {
        String[] influencerImagesIdArray = ColoringRemoteConfig.getInstance().getInfluencerImagesArray();
        boolean isInfluencerImage = false;
        for (String influencerImageId : influencerImagesIdArray) {
            if (influencerImageId.equals(imageId)) {
                isInfluencerImage = true;
                break;
            }
        }
        return isInfluencerImage;
    }

    /**
     * Influencer images are removed locally without a server call. For other images, a successful
     * reply or a 409 status removes the image and posts null, so observers of the shared LiveData
     * can drop it. Any other failure changes nothing.
     */
    public void reportImage(String imageId) {
        MediatorLiveData<SocialImage> socialImageLiveData = getSocialImageLiveData(imageId);

        boolean isInfluencerImage = isInfluencerImage(imageId);

        if (isInfluencerImage) {
            removeImage(imageId);
            socialImageLiveData.postValue(null);
            return;
        }

        LiveData<ApiResponse<Void>> reportLiveData = webService.reportImage(CommunityManager.getInstance().getUserId(), imageId);
        socialImageLiveData.addSource(reportLiveData, apiResponse -> {
            socialImageLiveData.removeSource(reportLiveData);
            if (apiResponse.isSuccessful() || apiResponse.code == 409) {
                removeImage(imageId);
                socialImageLiveData.postValue(null);
            }
        });
    }

    /**
     * Only a successful reply removes the image locally and posts null to its shared LiveData.
     * Failures leave everything as it was and post no error.
     */
    public void unpublishImage(String imageId) {
        MediatorLiveData<SocialImage> socialImageLiveData = getSocialImageLiveData(imageId);
        LiveData<ApiResponse<Void>> unpublishedLiveData = webService.unpublishImage(CommunityManager.getInstance().getUserId(), imageId);
        socialImageLiveData.addSource(unpublishedLiveData, apiResponse -> {
            socialImageLiveData.removeSource(unpublishedLiveData);
            if (apiResponse.isSuccessful()) {
                removeImage(imageId);
                socialImageLiveData.postValue(null);
            }
        });
    }

    /**
     * The LiveData must hold an image when this is called, because its id is read immediately. On
     * success the row is deleted directly in the main-thread callback rather than through
     * removeImage. CommunityManager is then informed with the value held at that moment.
     */
    public LiveData<Resource<LiveData<SocialImage>>> unpublishImage(LiveData<SocialImage> socialImage) {
        MediatorLiveData<Resource<LiveData<SocialImage>>> socialImageMediatorLiveData = new MediatorLiveData<>();
        LiveData<ApiResponse<Void>> unpublishImageLiveData = webService.unpublishImage(CommunityManager.getInstance().getUserId(), socialImage.getValue().imageId);
        socialImageMediatorLiveData.setValue(Resource.loading(socialImage));
        socialImageMediatorLiveData.addSource(unpublishImageLiveData, apiResponse -> {
            socialImageMediatorLiveData.removeSource(unpublishImageLiveData);

            if (apiResponse.isSuccessful()) {
                imageDAO.delete(socialImage.getValue());
                socialImageMediatorLiveData.postValue(Resource.success(socialImage));
                CommunityManager.getInstance().deletedSocialImage(socialImage.getValue());
            } else {
                socialImageMediatorLiveData.postValue(Resource.error(apiResponse.errorMessage, socialImage));
            }
        });
        return socialImageMediatorLiveData;
    }

    public LiveData<Resource<CooldownResponse>> getUserProfileCooldown() {
        MediatorLiveData<Resource<CooldownResponse>> cooldownResponseMediatorLiveData = new MediatorLiveData<>();
        LiveData<ApiResponse<CooldownResponse>> userProfileCooldownResponse = webService.getUserProfileCooldown(CommunityManager.getInstance().getUserId(), CommunityManager.privateKey());
        // The source is never removed, so every emission updates the result. No loading state is
        // set first, and a failure without an error message posts nothing.
        cooldownResponseMediatorLiveData.addSource(userProfileCooldownResponse, apiResponse -> {
            if (apiResponse.isSuccessful()) {
                cooldownResponseMediatorLiveData.setValue(Resource.success(apiResponse.body));
            } else {
                if (apiResponse.errorMessage != null) {
                    cooldownResponseMediatorLiveData.setValue(Resource.error(apiResponse.errorMessage, null));
                }
            }
        });
        return cooldownResponseMediatorLiveData;
    }

    public LiveData<Resource<SocialImage>> postImage(Bitmap bitmap) {
        return postImage(bitmap, null);
    }

    /**
     * Works in three steps. It asks the server for an upload URL, uploads the bitmap as PNG on the
     * network executor, then posts the image metadata from the main thread and builds a local
     * SocialImage from the reply. A failure at each step ends in an error Resource. The exception
     * is a URL-request failure with no error message, which leaves the source attached and posts
     * nothing.
     */
    public LiveData<Resource<SocialImage>> postImage(Bitmap bitmap, List<String> tags) {
        MediatorLiveData<Resource<SocialImage>> createdImageLiveData = new MediatorLiveData<>();
        LiveData<ApiResponse<UrlRequestResponse>> imageUrlResponse = webService.requestUrlToUploadImage(CommunityManager.getInstance().getUserId());
        createdImageLiveData.setValue(Resource.loading(null));
        createdImageLiveData.addSource(imageUrlResponse, response -> {
            if (response.isSuccessful()) {
                createdImageLiveData.removeSource(imageUrlResponse);
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality value of 95.
                bitmap.compress(compressFormat, 95, stream);
                byte[] byteArray = stream.toByteArray();
                // The upload URL without its query string is the public image URL
                String cleanUrl = response.body.url.substring(0, response.body.url.indexOf("?"));

                AppExecutors.getInstance().networkIO().submit(() -> {
                    new ImageUploader().postImage(compressFormat, byteArray, response.body.url, new ImageUploader.StringResponse() {
                        @Override
                        public void onSuccess(String s) {
                            // Switches back to the main thread because addSource on a
                            // MediatorLiveData must run there.
                            AppExecutors.getInstance().mainThread().execute(() -> {
                                // Subscription status is read at posting time and sent with the
                                // metadata.
                                boolean isSubscriber = ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber);
                                Gson gson = new Gson();
                                RequestBody requestBody = RequestBody
                                        .create(MediaType.parse("application/json; charset=utf-8"), gson

                                                .toJson(new ImagePostBody(CommunityManager
                                                        .getInstance().getUserName().getValue(), cleanUrl, isSubscriber,
                                                        CommunityManager.getInstance().getUserId(), tags)));

                                LiveData<ApiResponse<ImagePostResponse>> imagePostResponseLiveData = webService.postImage(CommunityManager.getInstance().getUserId(),
                                        requestBody);

                                createdImageLiveData.addSource(imagePostResponseLiveData, postResponseApiResponse -> {
                                    if (postResponseApiResponse.isSuccessful()) {
                                        createdImageLiveData.removeSource(imagePostResponseLiveData);
                                        SocialImage socialImage = createSocialImage(postResponseApiResponse.body, cleanUrl);
                                        // A failure to record the image in the session is
                                        // swallowed, so the post still reports success.
                                        try {
                                            CommunityManager.getInstance().addSharedInSession(socialImage);
                                        } catch (IllegalStateException e) {
                                            // ignored
                                        }
                                        createdImageLiveData.postValue(Resource.success(socialImage));
                                    } else {
                                        createdImageLiveData.removeSource(imagePostResponseLiveData);
                                        createdImageLiveData.postValue(Resource.error(postResponseApiResponse.errorMessage, null));
                                    }
                                });
                            });
                        }

                        @Override
                        public void onFailure(int code) {
                            // An upload failure carries only the numeric code turned into a
                            // string, so code 403 becomes the message "403".
                            createdImageLiveData.postValue(Resource.error(code + "", null));
                        }
                    });
                });
            } else {
                if (response.errorMessage != null) {
                    createdImageLiveData.removeSource(imageUrlResponse);
                    createdImageLiveData.postValue(Resource.error(response.errorMessage, null));
                }
            }
        });
        return createdImageLiveData;
    }


    /**
     * Builds the local record for a freshly posted image from the server's id and the clean URL,
     * with the current user as author and both counters at zero. The author name is set only when
     * the user LiveData holds a value. Nothing is saved here.
     */
    final SocialImage createSocialImage(ImagePostResponse imagePostResponse, String cleanUrl) {
        SocialImage socialImage = new SocialImage();
        socialImage.authorId = CommunityManager.getInstance().getUserId();

        if (CommunityManager.getInstance().getUser() != null && CommunityManager.getInstance().getUser().getValue() != null) {
            socialImage.authorName = CommunityManager.getInstance().getUser().getValue().name;
        }

        socialImage.imageId = imagePostResponse.id;
        socialImage.lovesCount = 0;
        socialImage.repaintsCount = 0;
        socialImage.url = cleanUrl;
        return socialImage;
    }

    /**
     * Runs in the main-thread callback without an executor. A successful reply with no body yields
     * an empty feed. Otherwise author data from the user map is copied onto each image before it
     * goes through processSocialImage.
     */
    public LiveData<Resource<Feed>> getUserLovedImages(String userId, Integer skip, Integer limit) {
        MediatorLiveData<Resource<Feed>> mediatorLiveData = new MediatorLiveData<>();
        mediatorLiveData.setValue(Resource.loading(null));
        LiveData<ApiResponse<FeedResponse>> feedResponseLiveData = webService.getUserLovedImages(CommunityManager.socialId(), CommunityManager.privateKey(), userId, skip, limit);
        mediatorLiveData.addSource(feedResponseLiveData, apiResponse -> {
            mediatorLiveData.removeSource(feedResponseLiveData);
            if (apiResponse.isSuccessful()) {
                if (apiResponse.body == null) {
                    mediatorLiveData.postValue(Resource.success(new Feed()));
                    return;
                }

                if (apiResponse.body.imageList == null) {
                    apiResponse.body.imageList = Collections.emptyList();
                }

                for (SocialImage socialImage : apiResponse.body.imageList) {
                    User user = apiResponse.body.userHashMap != null ? apiResponse.body.userHashMap.get(socialImage.authorId) : null;

                    if (user != null) {
                        // The picture is copied even when null, but the name only when it is
                        // non-null, so a missing name keeps whatever the image already had.
                        socialImage.authorProfilePicture = user.profilePicture;

                        if (user.name != null) {
                            socialImage.authorName = user.name;
                        }
                    }
                }

                apiResponse.body.userHashMap = null;

                FeedResponse feedResponse = apiResponse.body;
                Feed feed = new Feed();
                // The next path is copied whenever it is present, even for an empty page, unlike
                // getFeed and search.
                if (feedResponse.nextPagePath != null)
                    feed.nextPagePath = apiResponse.body.nextPagePath;
                if (apiResponse.body.imageList != null) {
                    feed.imageList = apiResponse.body.imageList.stream().map(this::processSocialImage).collect(Collectors.toList());
                }
                mediatorLiveData.postValue(Resource.success(feed));
            } else {
                mediatorLiveData.postValue(Resource.error(apiResponse.errorMessage, null));
            }
        });
        return mediatorLiveData;
    }

    /**
     * Moves to the disk executor because it reads stored images to restore local repaint links.
     * Each image's authorId is forced to the requested userId, so the author lookup uses that
     * user's entry.
     */
    public LiveData<Resource<Feed>> getUserPublishedImages(String userId, Integer skip, Integer limit) {
        MediatorLiveData<Resource<Feed>> mediatorLiveData = new MediatorLiveData<>();
        mediatorLiveData.setValue(Resource.loading(null));
        LiveData<ApiResponse<FeedResponse>> feedLiveData = webService.getUserPublishedImages(CommunityManager.socialId(), CommunityManager.privateKey(), userId, skip, limit);
        mediatorLiveData.addSource(feedLiveData, apiResponse -> {
            mediatorLiveData.removeSource(feedLiveData);
            AppExecutors.getInstance().diskIO().submit(() -> {
                if (apiResponse.isSuccessful()) {
                    if (apiResponse.body == null) {
                        mediatorLiveData.postValue(Resource.success(new Feed()));
                        return;
                    }
                    if (apiResponse.body.imageList == null) {
                        apiResponse.body.imageList = Collections.emptyList();
                    } else {
                        for (SocialImage socialImage : apiResponse.body.imageList) {
                            socialImage.authorId = userId;
                        }
                    }

                    if (apiResponse.body.userHashMap != null) {
                        for (SocialImage socialImage : apiResponse.body.imageList) {
                            User user = apiResponse.body.userHashMap.get(socialImage.authorId);
                            if (user != null) {
                                socialImage.authorProfilePicture = user.profilePicture;
                                socialImage.authorName = user.name;
                            }
                        }

                        apiResponse.body.userHashMap = null;
                    }

                    // The ids of all response images are collected, and their stored rows are
                    // loaded in one query. An empty page passes an empty id list.
                    List<SocialImage> images = imageDAO.getImageList(StreamSupport.stream(apiResponse.body.imageList.spliterator(), false).map(socialImage -> socialImage.imageId).collect(Collectors.toList()));

                    // Matches by id in a nested loop, so the last matching stored row decides
                    // localImageId.
                    for (SocialImage socialImage : apiResponse.body.imageList) {
                        for (SocialImage image : images) {
                            if (image.imageId.equals(socialImage.imageId)) {
                                socialImage.localImageId = image.localImageId;
                            }
                        }
                    }

                    FeedResponse feedResponse = apiResponse.body;
                    Feed feed = new Feed();
                    // The next path is copied whenever it is present, as in getUserLovedImages.
                    if (feedResponse.nextPagePath != null)
                        feed.nextPagePath = apiResponse.body.nextPagePath;
                    if (apiResponse.body.imageList != null) {
                        feed.imageList = apiResponse.body.imageList.stream().map(this::processSocialImage).collect(Collectors.toList());
                    }
                    mediatorLiveData.postValue(Resource.success(feed));
                } else {
                    mediatorLiveData.postValue(Resource.error(apiResponse.errorMessage, null));
                }
            });
        });
        return mediatorLiveData;
    }

    /**
     * Fetches the current user's loved images. When either skip or limit is null, both fall back
     * to 0 and 20.
     */
    public LiveData<Resource<Feed>> getImagesLoved(Integer skip, Integer limit) {
        MediatorLiveData<Resource<Feed>> mediatorLiveData = new MediatorLiveData<>();
        mediatorLiveData.setValue(Resource.loading(null));
        LiveData<ApiResponse<FeedResponse>> lovedSocialImagesLiveData;
        if (skip != null && limit != null) {
            lovedSocialImagesLiveData = webService.getLovedImages(CommunityManager.getInstance().getUserId(), skip, limit);
        } else {
            lovedSocialImagesLiveData = webService.getLovedImages(CommunityManager.getInstance().getUserId(), 0, 20);
        }
        mediatorLiveData.addSource(lovedSocialImagesLiveData, apiResponse -> {
            mediatorLiveData.removeSource(lovedSocialImagesLiveData);
            if (apiResponse.isSuccessful()) {
                if (apiResponse.body != null && apiResponse.body.imageList == null) {
                    apiResponse.body.imageList = Collections.emptyList();
                }

                // A successful reply without a body gives an empty feed.
                if (apiResponse.body == null) {
                    mediatorLiveData.postValue(Resource.success(new Feed()));
                    return;
                }

                // Stored rows are read in the main-thread callback to restore local repaint links.
                List<SocialImage> images = imageDAO.getImageList(StreamSupport.stream(apiResponse.body.imageList.spliterator(), false).map(socialImage -> socialImage.imageId).collect(Collectors.toList()));

                for (SocialImage socialImage : apiResponse.body.imageList) {
                    // Every image here is marked loved, because the list is the current user's
                    // loved images.
                    socialImage.loved = true;
                    for (SocialImage image : images) {
                        if (image.imageId.equals(socialImage.imageId)) {
                            socialImage.localImageId = image.localImageId;
                        }
                    }
                }

                FeedResponse feedResponse = apiResponse.body;
                Feed feed = new Feed();
                if (feedResponse.imageList != null && feedResponse.imageList.size() > 0) {
                    feed.nextPagePath = apiResponse.body.nextPagePath;
                }
                if (apiResponse.body.imageList != null) {
                    feed.imageList = apiResponse.body.imageList.stream().map(this::processSocialImage).collect(Collectors.toList());
                }
                mediatorLiveData.postValue(Resource.success(feed));
            } else {
                mediatorLiveData.postValue(Resource.error(apiResponse.errorMessage, null));
            }
        });
        return mediatorLiveData;
    }

    /**
     * The current social id is passed both as the requester and as the owner of the images. Skip
     * and limit fall back to 0 and 20 as in getImagesLoved, and allowCache can pick the uncached
     * endpoint only when paging values are given.
     */
    public LiveData<Resource<Feed>> getImagesPublished(Integer skip, Integer limit, boolean allowCache) {
        MediatorLiveData<Resource<Feed>> mediatorLiveData = new MediatorLiveData<>();
        mediatorLiveData.setValue(Resource.loading(null));
        LiveData<ApiResponse<FeedResponse>> publishedSocialImagesLiveData;
        if (skip != null && limit != null) {
            if (allowCache) {
                publishedSocialImagesLiveData = webService.getUserImages(CommunityManager.socialId(), CommunityManager.socialId(), skip, limit);
            } else {
                publishedSocialImagesLiveData = webService.getUserImagesWithoutCache(CommunityManager.socialId(), CommunityManager.socialId(), skip, limit);
            }
        } else {
            publishedSocialImagesLiveData = webService.getUserImages(CommunityManager.socialId(), CommunityManager.socialId(), 0, 20);
        }

        mediatorLiveData.addSource(publishedSocialImagesLiveData, apiResponse -> {
            mediatorLiveData.removeSource(publishedSocialImagesLiveData);
            if (apiResponse.isSuccessful()) {
                String socialId = CommunityManager.socialId();

                if (apiResponse.body != null && apiResponse.body.imageList != null) {
                    for (SocialImage socialImage : apiResponse.body.imageList) {
                        // Images without a lovers list keep the loved value they arrived with.
                        if (socialImage.lovers == null) {
                            continue;
                        }

                        for (LoverDescription lover : socialImage.lovers) {
                            if (lover._loverId.equals(socialId)) {
                                socialImage.loved = true;
                                break;
                            }
                        }
                    }
                }
                if (apiResponse.body != null && apiResponse.body.imageList == null) {
                    apiResponse.body.imageList = Collections.emptyList();
                }
                FeedResponse feedResponse = apiResponse.body;
                Feed feed = new Feed();
                // A successful reply without a body gives an empty feed.
                if (feedResponse == null) {
                    mediatorLiveData.postValue(Resource.success(feed));
                    return;
                }
                // The list cannot be null at this point because of the replacement above.
                if (feedResponse.imageList.size() > 0) {
                    feed.nextPagePath = apiResponse.body.nextPagePath;
                }
                if (apiResponse.body.imageList != null) {
                    feed.imageList = apiResponse.body.imageList.stream().map(this::processSocialImage).collect(Collectors.toList());
                }
                mediatorLiveData.postValue(Resource.success(feed));
            } else {
                mediatorLiveData.postValue(Resource.error(apiResponse.errorMessage, null));
            }
        });
        return mediatorLiveData;
    }

    /**
     * Fetches recommendations for a partial tag. A tag is marked fromLibrary exactly when it has
     * an image id. A successful reply with no body or no list yields an empty list rather than an
     * error.
     */
    public LiveData<Resource<List<TagRecommendationResponse.TagInfo>>> getTagRecommendation(String tag) {
        MediatorLiveData<Resource<List<TagRecommendationResponse.TagInfo>>> mediatorLiveData = new MediatorLiveData<>();

        mediatorLiveData.setValue(Resource.loading(null));
        LiveData<ApiResponse<TagRecommendationResponse>> recommendationResponseLiveData = webService.requestTagRecommendations(CommunityManager.socialId(), tag);


        mediatorLiveData.addSource(recommendationResponseLiveData, apiResponse -> {
            mediatorLiveData.removeSource(recommendationResponseLiveData);

            if (apiResponse.isSuccessful()) {
                if (apiResponse.body != null && apiResponse.body.recommendedTags != null) {
                    for (TagRecommendationResponse.TagInfo tagInfo : apiResponse.body.recommendedTags) {
                        tagInfo.fromLibrary = tagInfo.imageId != null;
                    }
                    mediatorLiveData.postValue(Resource.success(apiResponse.body.recommendedTags));
                } else {
                    mediatorLiveData.postValue(Resource.success(Collections.emptyList()));
                }
            } else {
                mediatorLiveData.postValue(Resource.error(apiResponse.errorMessage, null));
            }
        });

        return mediatorLiveData;
    }

    /**
     * shouldFetch returns true, so every call requests the server whatever the database holds. The
     * save step rebuilds authors, images, day rows and join rows from the response.
     */
    public LiveData<Resource<List<MostLovedFeedWithImages>>> getMostLoved(int skip, int limit) {
        return new NetworkBoundResource<List<MostLovedFeedWithImages>, MostLovedResponse>(AppExecutors.getInstance()) {
            @Override
            protected void saveCallResult(MostLovedResponse item) {
                // For each day's feed, authors are upserted, images are passed through the two
                // image writes, and the day is truncated to an id. The day row is then created and
                // one join row added per image.
                for (MostLovedFeedWithImages mostLovedFeedWithImages : item.mostLovedFeeds) {
                    for (SocialImage socialImage : mostLovedFeedWithImages.images) {
                        // Uses the same insert-then-update author upsert as
                        // insertOrUpdateImageAuthor.
                        User user = new User(socialImage.authorId, socialImage.authorName, new Date());
                        user.setProfilePicture(socialImage.authorProfilePicture);
                        user.updatedAt = new Date();

                        try {
                            userDAO.insert(user);
                        } catch (SQLiteConstraintException ex) {
                            updateUser(user);
                        }
                    }

                    // The images go through createIfNotExists and then update, so a list that
                    // mixes new and already stored images ends with the response's values for
                    // both.
                    imageDAO.createIfNotExists(mostLovedFeedWithImages.images);
                    imageDAO.update(mostLovedFeedWithImages.images);

                    // Truncate to the start of the day; the day timestamp is used as the feed id
                    Date day = mostLovedFeedWithImages.day;
                    // Epoch milliseconds modulo 86,400,000 is the time since midnight UTC. For
                    // 1,000,000,000,000 the remainder is 6,400,000, so the day becomes
                    // 999,993,600,000. The Date from the response is changed in place.
                    day.setTime(day.getTime() - day.getTime() % (24*3600*1000));

                    MostLovedInfo mostLovedInfo = new MostLovedInfo();
                    mostLovedInfo.day = day;
                    // The millisecond value doubles as mostLovedId, so two feeds dated on the same
                    // UTC day get the same id.
                    mostLovedInfo.mostLovedId = day.getTime();
                    mostLovedFeedWithImages.mostLoved = mostLovedInfo;
                    imageDAO.createIfNotExists(mostLovedFeedWithImages.mostLoved);

                    for (SocialImage socialImage : mostLovedFeedWithImages.images) {
                        // One join row per image links the image to the day's id.
                        imageDAO.insert(new MostLovedFeed(mostLovedFeedWithImages.mostLoved.mostLovedId, socialImage.imageId));
                    }
                }
            }

            @Override
            protected LiveData<List<MostLovedFeedWithImages>> loadFromDb() {
                // Takes a one-shot snapshot: the source is removed after its first emission, so
                // later writes do not update this LiveData.
                MediatorLiveData<List<MostLovedFeedWithImages>> liveData = new MediatorLiveData<>();
                LiveData<List<MostLovedFeedWithImages>> mostLovedFeed = imageDAO.getMostLovedFeed(skip, limit);

                liveData.addSource(mostLovedFeed, mostLovedFeedWithImages -> {
                    liveData.removeSource(mostLovedFeed);
                    liveData.setValue(mostLovedFeedWithImages);
                });
                return liveData;
            }

            @Override
            protected boolean shouldFetch(List<MostLovedFeedWithImages> data) {
                return true;
            }

            @Override
            protected LiveData<ApiResponse<MostLovedResponse>> createCall() {
                return webService.getMostLovedFeed(CommunityManager.socialId(), skip, limit);
            }

            @Override
            protected MostLovedResponse processResponse(ApiResponse<MostLovedResponse> response) {

                // Marks the images the current user loved, using the same lovers scan as getFeed.
                // Null feed lists, image lists and lovers lists are skipped.
                String socialId = CommunityManager.socialId();

                if (response != null && response.body != null && response.body.mostLovedFeeds != null) {
                    for (MostLovedFeedWithImages mostLovedFeedWithImages : response.body.mostLovedFeeds) {
                        if (mostLovedFeedWithImages.images != null) {
                            for (SocialImage socialImage : mostLovedFeedWithImages.images) {
                                if (socialImage.lovers == null) {
                                    continue;
                                }

                                for (LoverDescription lover : socialImage.lovers) {
                                    if (lover._loverId.equals(socialId)) {
                                        socialImage.loved = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                return super.processResponse(response);
            }
        }.asLiveData();
    }

    /**
     * Resolves an icon URL for a tag. The stored URL is read from the database, and the URL of the
     * fetch result's first image is saved as the tag's icon. An empty result saves nothing and
     * keeps the stored URL.
     */
    public LiveData<Resource<String>> getIconUrlToTag(String tag) {
        return new NetworkBoundResource<String, List<SocialImage>>(AppExecutors.getInstance()) {

            @Override
            protected void saveCallResult(List<SocialImage> item) {
                if (item.isEmpty())
                    return;

                SocialImage socialImage = item.get(0);
                Tag tagEntity = new Tag();
                tagEntity.tag = tag;
                tagEntity.url = socialImage.url;
                saveTag(tagEntity);
            }

            @Override
            protected List<SocialImage> processResponse(ApiResponse<List<SocialImage>> response) {
                // A successful reply without a body becomes an empty list, so saveCallResult
                // returns early instead of failing on null.
                if (response.body == null) {
                    return Collections.emptyList();
                } else {
                    return super.processResponse(response);
                }
            }

            @Override
            protected boolean shouldFetch(String data) {
                return true;
            }

            @Override
            protected LiveData<String> loadFromDb() {
                return imageDAO.getTagUrl(tag);
            }

            @Override
            protected LiveData<ApiResponse<List<SocialImage>>> createCall() {
                return webService.loadIcon(CommunityManager.socialId(), CommunityManager.privateKey(), tag);
            }
        }.asLiveData();
    }

    /**
     * insertIgnoreConflict creates the row when it is missing, and the update that follows writes
     * the URL when the row already existed.
     */
    private void saveTag(Tag tag) {
        imageDAO.insertIgnoreConflict(tag);
        imageDAO.update(tag);
    }

    /**
     * Builds a user from the author fields carried by the image and upserts it: insert first, and
     * on a constraint conflict update through updateUser.
     */
    private void insertOrUpdateImageAuthor(SocialImage socialImage) {
        User user = new User(socialImage.authorId, socialImage.authorName, new Date());
        user.setProfilePicture(socialImage.authorProfilePicture);
        user.updatedAt = new Date();

        try {
            userDAO.insert(user);
        } catch (SQLiteConstraintException ex) {
            updateUser(user);
        }
    }

    /**
     * Serialised by Gson, so the field names are the JSON keys sent to the server, and renaming a
     * field changes the request. Gson leaves out null fields by default, so a post without tags
     * sends no tags key.
     */
    static class ImagePostBody {
        String authorName;
        String imageUrl;
        Boolean isSubscriber;
        String authorId;
        List<String> tags;

        /**
         * Leaves tags null; postImage uses the five-argument constructor.
         */
        public ImagePostBody(String authorName, String imageUrl, Boolean isSubscriber, String authorId) {
            this.authorName = authorName;
            this.imageUrl = imageUrl;
            this.isSubscriber = isSubscriber;
            this.authorId = authorId;
        }

        public ImagePostBody(String authorName, String imageUrl, Boolean isSubscriber, String authorId, List<String> tags) {
            this.authorName = authorName;
            this.imageUrl = imageUrl;
            this.isSubscriber = isSubscriber;
            this.authorId = authorId;
            this.tags = tags;
        }
    }
}
