/*
 * Manages community user accounts: it creates, retrieves or re-keys the remote account, caches
 * user rows in a local database, and updates the name and profile picture. Most methods return a
 * MediatorLiveData that subscribes to a web-service LiveData, drops that source once it answers,
 * and may chain further requests before posting a final value. A typical chain is createLocalUser,
 * then getUserInfo, then requestDeleteToken. Per-id user LiveData objects are shared through a
 * weak-valued map, so local reads and name changes reach every observer still holding that object.
 * Database work runs on the disk executor and image compression runs on the network executor.
 */
package com.oblalio.colorbynumberandroid.Community.ConnectionManagement;

import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.CommunityWebService;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.CooldownResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.UrlRequestResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.UserCreateResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.DAO.UserDAO;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.User;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.NameUpdateResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.ProfilePostResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.UserInfoResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.CommunityUtils;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.ApiResponse;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.NetworkBoundResource;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.google.common.base.Strings;
import com.google.common.base.Supplier;
import com.google.common.collect.MapMaker;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRepository {
    private static final String TAG = "UserRepository";
    private final CommunityWebService webService;
    private final UserDAO userDAO;
    private final Gson gson;

    /**
     * Values are held weakly. Once nothing else keeps a user's MediatorLiveData reachable, its
     * entry can disappear, and the next getUserLiveData call for that id creates a new one.
     */
    Map<String, MediatorLiveData<User>> userWeakMap = new MapMaker().weakValues().makeMap();

    /**
     * The DAO and the web service both come from the CommunityManager singleton, so that singleton
     * and its database must be ready before a repository is built.
     */
    public UserRepository() {
        gson = new Gson();
        userDAO = CommunityManager.getInstance().getCommunityDb().userDao();
        webService = CommunityManager.getInstance().getCommunityWebService();
    }

    /**
     * Calls the same endpoint as getUserInfo but saves nothing, so the local database and the
     * shared user LiveData are left unchanged.
     */
    public LiveData<ApiResponse<UserInfoResponse>> requestUserInfo(String userId) {
        return webService.getUserInfo(CommunityManager.socialId(), CommunityManager.privateKey(), userId, false);
    }

    /**
     * Builds a NetworkBoundResource that reads locally through getLocalUser and remotely through
     * the user-info endpoint with the stored credentials. shouldFetch returns true whatever the
     * cached row holds.
     */
    public LiveData<Resource<User>> getUserInfo(String userId) {
        return new NetworkBoundResource<User, UserInfoResponse>(AppExecutors.getInstance()) {
            @Override
            protected void saveCallResult(UserInfoResponse item) {
                User user = null;
                user = item.user;

                // Users in the map carry their id only as the map key, so each one gets its id
                // from the key before it is saved. The main user is saved after them.
                if (item.userHashMap != null && item.userHashMap.size() > 0) {
                    for (Map.Entry<String, User> entry : item.userHashMap.entrySet()) {
                        User childUser = entry.getValue();
                        childUser.id = entry.getKey();
                        saveUser(childUser);
                    }
                }

                // The response may hold only the map, in which case no main user is saved.
                if (user != null) {
                    saveUser(user);
                }
            }

            @Override
            protected boolean shouldFetch(User data) {
                return true;
            }

            @Override
            protected LiveData<User> loadFromDb() {
                return getLocalUser(userId);
            }

            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                return webService.getUserInfo(CommunityManager.socialId(), CommunityManager.privateKey(), userId, false);
            }

            @Override
            protected boolean liveDataReusingEnabled() {
                return true;
            }
        }.asLiveData();
    }


    /**
     * Returns the one LiveData registered for this id, creating and storing it on first request.
     * Callers asking for the same id get the same object for as long as it stays reachable.
     */
    public MediatorLiveData<User> getUserLiveData(String id) {
        MediatorLiveData<User> userLiveData = userWeakMap.get(id);

        if (userLiveData == null) {
            userLiveData = new MediatorLiveData<>();
            userWeakMap.put(id, userLiveData);
        }
        return userLiveData;
    }

    /**
     * The returned LiveData starts with no value. The row is read on the disk executor, and
     * whatever userDAO.getUser returns is posted later through postValue.
     */
    public LiveData<User> getLocalUser(String id) {
        MediatorLiveData<User> userLiveData = getUserLiveData(id);
        AppExecutors.getInstance().diskIO().submit(() -> {
            userLiveData.postValue(userDAO.getUser(id));
        });
        return userLiveData;
    }

    public void deleteLocalUser(String id) {
        // The lookup and the delete run together in one disk task, so the caller never blocks on
        // the database.
        AppExecutors.getInstance().diskIO().submit(() -> userDAO.delete(userDAO.getUser(id)));
    }

    /**
     * Registers a new remote account from the stored user token. On success it saves the returned
     * public and private ids, marks the user as created, fetches the profile and asks the server
     * to drop the token. It posts the user once the profile fetch reports SUCCESS.
     */
    public LiveData<User> createLocalUser(String localId) {
        ColoringAnalytics.getInstance().communityUserCreating(localId);
        MediatorLiveData<User> result = new MediatorLiveData<>();
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new UserCreationRequestBody(CommunityManager.getInstance().getUserToken())));
        LiveData<ApiResponse<UserCreateResponse>> resp = webService.createUser(body);
        result.addSource(resp, response -> {
            // The answer is handled once. Removing the source first stops a later emission from
            // starting the chain again.
            result.removeSource(resp);

            if (response.isSuccessful()) {
                if (response.body != null) {
                    CommunityManager.getInstance().saveUserId(response.body.id);
                    CommunityManager.getInstance().saveUserPrivate(response.body.privateId);
                    CommunityManager.getInstance().markUserAsCreated();
                }

                // If the body is null, no ids are saved, and the profile is fetched for whatever
                // user id was already stored.
                LiveData<Resource<User>> userInfoLiveData = getUserInfo(CommunityManager.getInstance().getUserId());
                requestDeleteToken();
                // Loading and error emissions leave this source attached. It is removed only at
                // SUCCESS, so an error that never becomes a success posts nothing.
                result.addSource(userInfoLiveData, updatedResource -> {
                    if (updatedResource.status == Resource.Status.SUCCESS) {
                        result.removeSource(userInfoLiveData);
                        result.postValue(updatedResource.data);
                    }
                });
            } else if (response.code == 423) {
                ColoringAnalytics.getInstance().communityUserCreatingFail(localId);
                CommunityManager.getInstance().resetToken();
                LiveData<User> newUser = createLocalUser(CommunityManager.getInstance().getUserId());
                result.addSource(newUser, u -> {
                    result.removeSource(newUser);
                    result.postValue(u);
                });
            }
        });
        return result;
    }

    /**
     * The token deletion is not awaited: its response is ignored and a failure is only logged.
     */
    private void requestDeleteToken() {
        webService.deleteToken(CommunityManager.socialId(), CommunityManager.getInstance().getUserToken()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                //Nothing required here
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.i("Test", "failure");
            }
        });
    }

    /**
     * Looks up the account tied to the stored token. The private id is saved and the profile
     * fetched only when the returned id matches socialId, ignoring case; a mismatch posts nothing.
     * A 404 falls back to createLocalUser, and any other failure posts nothing.
     */
    public LiveData<User> retrieveUser(String localId) {
        ColoringAnalytics.getInstance().communityUserRetrievingUser(localId);
        MediatorLiveData<User> result = new MediatorLiveData<>();
        LiveData<ApiResponse<UserCreateResponse>> resp = webService.retrieveUser(CommunityManager.getInstance().getUserToken());
        result.addSource(resp, response -> {
            result.removeSource(resp);

            if (response.isSuccessful() && response.body != null) {
                if (CommunityManager.socialId().equalsIgnoreCase(response.body.id)) {
                    CommunityManager.getInstance().saveUserPrivate(response.body.privateId);
                    LiveData<Resource<User>> userInfoLiveData = getUserInfo(CommunityManager.getInstance().getUserId());
                    requestDeleteToken();
                    result.addSource(userInfoLiveData, updatedResource -> {
                        if (updatedResource.status == Resource.Status.SUCCESS) {
                            result.removeSource(userInfoLiveData);
                            result.postValue(updatedResource.data);
                        }
                    });
                }
            } else if (response.code == 404) {
                LiveData<User> newUser = createLocalUser(CommunityManager.socialId());
                result.addSource(newUser, u -> {
                    result.removeSource(newUser);
                    result.postValue(u);
                });
            }
        });
        return result;
    }

    /**
     * Asks the server for a new private id for the existing account socialId. The status code
     * picks the path. Success saves the private id and then fetches the profile as in
     * createLocalUser. 423 resets the token and retries createPrivate. 403 switches to
     * retrieveUser. 404 creates a new account. Any other status posts nothing.
     */
    public LiveData<User> createPrivate(String localId) {
        ColoringAnalytics.getInstance().communityUserCreatingPrivate(localId);
        MediatorLiveData<User> result = new MediatorLiveData<>();
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new UserCreationRequestBody(CommunityManager.getInstance().getUserToken())));
        LiveData<ApiResponse<UserCreateResponse>> resp = webService.createPrivate(CommunityManager.socialId(), body);
        result.addSource(resp, response -> {
            result.removeSource(resp);

            if (response.isSuccessful()) {
                if (response.body != null) {
                    CommunityManager.getInstance().saveUserPrivate(response.body.privateId);
                }

                LiveData<Resource<User>> userInfoLiveData = getUserInfo(CommunityManager.getInstance().getUserId());
                requestDeleteToken();
                result.addSource(userInfoLiveData, updatedResource -> {
                    if (updatedResource.status == Resource.Status.SUCCESS) {
                        result.removeSource(userInfoLiveData);
                        result.postValue(updatedResource.data);
                    }
                });
            } else if (response.code == 423) {
                ColoringAnalytics.getInstance().communityUserCreatingFail(localId, "TokenUnavailable");
                CommunityManager.getInstance().resetToken();
                LiveData<User> newUser = createPrivate(CommunityManager.getInstance().getUserId());
                result.addSource(newUser, u -> {
                    result.removeSource(newUser);
                    result.postValue(u);
                });
            } else if (response.code == 403) {
                ColoringAnalytics.getInstance().communityUserCreatingFail(localId, "PrivateAlreadySet");
                LiveData<User> checkRemoteId = retrieveUser(CommunityManager.getInstance().getUserId());
                result.addSource(checkRemoteId, u -> {
                    result.removeSource(checkRemoteId);
                    result.postValue(u);
                });
            } else if (response.code == 404) {
                LiveData<User> newUser = createLocalUser(CommunityManager.socialId());
                result.addSource(newUser, u -> {
                    result.removeSource(newUser);
                    result.postValue(u);
                });
            }
        });
        return result;
    }

    /**
     * Checks the stored private key by calling the profile cooldown endpoint with it. Success
     * saves the same key again and posts no user. A 403 falls back to createPrivate and forwards
     * its user.
     */
    public LiveData<User> requestPrivateId(String userId) {
        ColoringAnalytics.getInstance().communityUserRequestingPrivate(userId);
        MediatorLiveData<User> result = new MediatorLiveData<>();

        LiveData<ApiResponse<CooldownResponse>> source = webService.getUserProfileCooldown(CommunityManager.socialId(), CommunityManager.privateKey());
        result.addSource(source, response -> {
            if (response.isSuccessful()) {
                CommunityManager.getInstance().saveUserPrivate(CommunityManager.privateKey());
            } else if (response.code == 403) {
                LiveData<User> newUser = createPrivate(userId);
                result.addSource(newUser, u -> {
                    result.removeSource(newUser);
                    result.postValue(u);
                });
            } else {
                // For any other failure, the check is sent once more after the connection comes
                // back, with the same two outcomes. A second failure of another kind posts
                // nothing.
                LiveData<ApiResponse<CooldownResponse>> retrySource = waitConnection(() -> webService.getUserProfileCooldown(CommunityManager.socialId(), CommunityManager.privateKey()));
                result.addSource(retrySource, retryResponse -> {
                    if (retryResponse.isSuccessful()) {
                        CommunityManager.getInstance().saveUserPrivate(CommunityManager.privateKey());
                    } else if (retryResponse.code == 403) {
                        LiveData<User> newUser = createPrivate(userId);
                        result.addSource(newUser, u -> {
                            result.removeSource(newUser);
                            result.postValue(u);
                        });
                    }
                });
            }

        });
        return result;
    }

    /**
     * Holds back a request until the shared connectivity LiveData emits true. It then calls the
     * supplier once, forwards its first value and detaches. False emissions send nothing and keep
     * it waiting.
     */
    private <T> LiveData<T> waitConnection(Supplier<LiveData<T>> function) {
        MediatorLiveData<T> result = new MediatorLiveData<>();
        LiveData<Boolean> connLiveData = AppState.getInstance().getSharedViewModel().isAppConnected();
        result.addSource(connLiveData, isConnected -> {
            if (isConnected) {
                result.removeSource(connLiveData);
                LiveData<T> source = function.get();
                result.addSource(source, r -> {
                    result.removeSource(source);
                    result.postValue(r);
                });
            }
        });
        return result;
    }

    /**
     * True when more than 300000 ms (5 minutes) have passed since createdAt. For example, a user
     * created 6 minutes ago gives 360000 > 300000, so the result is true. createdAt must not be
     * null.
     */
    private boolean isFresh(User user) {
        return new Date().getTime() - user.createdAt.getTime() > 300000L;
    }

    /**
     * Writes the name to the current user's row. If a live object for that id is still cached, it
     * edits the held User in place and reposts it, so observers refresh without a new database
     * read.
     */
    public void updateDBUsername(String name) {
        AppExecutors.getInstance().diskIO().submit(() -> {
            final String id = CommunityManager.socialId();
            userDAO.updateUsername(id, name);
            if (userWeakMap.containsKey(id)) {
                MediatorLiveData<User> userLiveInfo = getUserLiveData(id);

                User user = userLiveInfo.getValue();
                if (user != null) {
                    user.name = name;
                    userLiveInfo.postValue(user);
                }
            }
        });
    }

    public void updateUserPicture(String id, String pictureUrl) {
        // Changes only the database row; any cached LiveData keeps its old picture until the row
        // is read again.
        AppExecutors.getInstance().diskIO().execute(() -> userDAO.updateUserPicture(id, pictureUrl));
    }

    /**
     * Blank names are made null first. Only the current user then gets a default name, so a name
     * of "  " becomes CommunityUtils.defaultNameForId(id) for the own account but stays null for
     * anyone else. user.id must not be null.
     */
    private void saveUser(User user) {
        if (user.name != null && user.name.trim().isEmpty()) {
            user.name = null;
        }
        if (user.id.equals(CommunityManager.socialId()) && (user.name == null || Strings.isNullOrEmpty(user.name.trim()))) {
            user.name = CommunityUtils.defaultNameForId(user.id);
        }

        // updatedAt is set before the insert so that it also reaches updateUser. If the insert
        // breaks a table constraint, the row is updated instead.
        try {
            user.updatedAt = new Date();
            userDAO.insert(user);
        } catch (SQLiteConstraintException sqLiteConstraintException) {
            updateUser(user);
        }
    }

    /**
     * Passes every column to updateUserNonNullFields. createdAt is written by its own call, and
     * only when the response carried one.
     */
    private void updateUser(User user) {
        userDAO.updateUserNonNullFields(
                user.id,
                user.name,
                user.profilePicture,
                user.followingCount,
                user.followersCount,
                user.totalImagesPublished,
                user.totalLoved,
                user.totalLoves,
                user.totalRepaints,
                user.updatedAt,
                user.following,
                user.followed
        );

        if (user.createdAt != null) {
            userDAO.updateUserCreatedAt(user.id, user.createdAt);
        }
    }

    /**
     * Uploads in three stages. It posts loading, then asks the server for an upload URL. When that
     * URL arrives, it compresses the bitmap on the network executor and sends it with
     * ImageUploader. ProfileImageUploadCallback then records the stored URL through
     * updateUserProfile. A failed URL request with no errorMessage keeps its source attached and
     * posts nothing.
     */
    public LiveData<Resource<ProfilePostResponse>> postProfileImage(Bitmap image) {
        MediatorLiveData<Resource<ProfilePostResponse>> result = new MediatorLiveData<>();
        LiveData<ApiResponse<UrlRequestResponse>> getUrl = webService.requestUrlToUploadProfileImage(CommunityManager.getInstance().getUserId());
        result.postValue(Resource.loading(null));
        result.addSource(getUrl, apiResponse -> {
            if (apiResponse.isSuccessful()) {
                result.removeSource(getUrl);
                AppExecutors.getInstance().networkIO().submit(() -> {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so Bitmap.compress ignores the quality value of 95.
                    image.compress(Bitmap.CompressFormat.PNG, 95, stream);
                    byte[] byteArray = stream.toByteArray();
                    // Keeps only the part before the first "?"; for example, "a/b.png?x=1" becomes
                    // "a/b.png". The upload URL must contain "?", or substring(0, -1) throws.
                    String cleanUrl = apiResponse.body.url.substring(0, apiResponse.body.url.indexOf("?"));
                    new ImageUploader().postImage(Bitmap.CompressFormat.PNG, byteArray, apiResponse.body.url, new ProfileImageUploadCallback(this, result, cleanUrl));
                });
            } else if (apiResponse.errorMessage != null) {
                result.removeSource(getUrl);
                result.postValue(Resource.error(apiResponse.errorMessage, null));
            }
        });
        return result;
    }

    /**
     * Sends the picture URL to the profile endpoint as pictureName. On success, the profilePicture
     * returned by the server, not imgUrl, is written to the local row, and the response body is
     * posted. These observers run on the main thread, which is what setValue requires.
     */
    public LiveData<Resource<ProfilePostResponse>> updateUserProfile(String imgUrl) {
        MediatorLiveData<Resource<ProfilePostResponse>> result = new MediatorLiveData<>();
        RequestBody payload = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(new PostPictureBody(imgUrl)));
        result.addSource(webService.updateProfilePicture(CommunityManager.getInstance().getUserId(), CommunityManager.privateKey(), payload), apiResponse -> {
            if (apiResponse.isSuccessful()) {
                updateUserPicture(CommunityManager.socialId(), apiResponse.body.profilePicture);
                result.setValue(Resource.success(apiResponse.body));
            } else if (apiResponse.errorMessage != null) {
                // The error message is parsed as a ProfilePostResponse JSON body so callers can
                // read any details from it. A message that is not JSON gives no body.
                ProfilePostResponse errorBody = null;
                try {
                    errorBody = gson.fromJson(apiResponse.errorMessage, ProfilePostResponse.class);
                } catch (JsonParseException e) {
                    Log.w(TAG, "Profile picture error message is not JSON", e);
                }
                result.setValue(Resource.error(apiResponse.errorMessage, errorBody));
            }
        });

        return result;
    }

    /**
     * The reset flag is passed to the server unchanged. On success, the server's uniqueName, not
     * the requested username, goes to the database, the shared LiveData and
     * CommunityManager.publishUsername. A failure or an empty body posts an error with the
     * message, the body and the HTTP code.
     */
    public LiveData<Resource<NameUpdateResponse>> updateUsername(String username, boolean reset) {
        MediatorLiveData<Resource<NameUpdateResponse>> result = new MediatorLiveData<>();
        RequestBody payload = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(new NameUpdateBody(username)));
        LiveData<ApiResponse<NameUpdateResponse>> source = webService.updateUsername(CommunityManager.socialId(), CommunityManager.privateKey(), payload, reset);
        result.addSource(source, response -> {
            if (response.isSuccessful() && response.body != null) {
                updateDBUsername(response.body.uniqueName);
                result.setValue(Resource.success(response.body));
                CommunityManager.getInstance().publishUsername(response.body.uniqueName);
            } else {
                // Resource.error(String errorMGs, Data data, http_error_code);
                result.setValue(Resource.error(response.errorMessage, response.body, response.code));
            }
        });

        return result;
    }

    /**
     * Gson names JSON keys after the fields, so this is sent as {"token": ...}. Renaming the field
     * changes the request.
     */
    static class UserCreationRequestBody {
        String token;

        public UserCreationRequestBody(String token) {
            this.token = token;
        }
    }

    /**
     * Serialized by Gson as {"pictureName": ...}, so the field name is part of the request format.
     */
    class PostPictureBody {
        String pictureName;

        public PostPictureBody(String pictureName) {
            this.pictureName = pictureName;
        }
    }

    /**
     * Serialized by Gson as {"name": ...}; the field name is the JSON key the server receives.
     */
    static class NameUpdateBody {
        public String name;

        public NameUpdateBody(String name) {
            this.name = name;
        }
    }
}
