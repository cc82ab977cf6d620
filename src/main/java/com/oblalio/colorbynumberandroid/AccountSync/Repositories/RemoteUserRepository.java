/*
 * Wraps the users API so callers pass only plain values. Each call adds the social id and private
 * key, read from CommunityManager at the moment of the call, and request payloads are serialized
 * into JSON bodies. Results come back as RxJava Single or Completable values, which the sync
 * manager subscribes to.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Repositories;

import com.oblalio.colorbynumberandroid.AccountSync.APIServices.UsersAPI;
import com.oblalio.colorbynumberandroid.AccountSync.Entities.ProviderUserData;
import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteAchievement;
import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteImage;
import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteUser;
import com.oblalio.colorbynumberandroid.AccountSync.Repositories.DTOs.FetchRemoteUserDTO;
import com.oblalio.colorbynumberandroid.AccountSync.Repositories.DTOs.RemoteProgressDTO;
import com.oblalio.colorbynumberandroid.AccountSync.Repositories.DTOs.RemoteProgressHashDTO;
import com.oblalio.colorbynumberandroid.AccountSync.Repositories.DTOs.SyncProgressDTO;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Utils.LiveDataAdapter.ColoringsApiServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RemoteUserRepository {

    private final UsersAPI accountSyncAPI;

    /**
     * Default wiring builds the API with a lenient Gson, which accepts loosely formed JSON in
     * responses.
     */
    public RemoteUserRepository(){
        this(ColoringsApiServiceGenerator.createAPIServiceWithCustomGson(
                UsersAPI.class,
                new GsonBuilder().setLenient().create()
        ));
    }

    public RemoteUserRepository(UsersAPI accountSyncAPI){
        this.accountSyncAPI = accountSyncAPI;
    }

    /**
     * Serializes any DTO into a UTF-8 JSON body with a fresh default Gson; the lenient response
     * Gson plays no part here.
     */
    private RequestBody createRequestBody(Object createDto){
        Gson gson = new Gson();
        return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(createDto));
    }



    /**
     * Builds the lookup body from the provider, its id token and its user id, then posts it with
     * the current community credentials; the Single yields the matching remote user.
     */
    public Single<RemoteUser> fetchRemoteUserWithProviderUser(ProviderUserData providerUserData){
        RequestBody body = createRequestBody(new FetchRemoteUserDTO(
                providerUserData.getLoginProvider(),
                providerUserData.getIdToken(),
                providerUserData.getUserId()));
        return accountSyncAPI.fetchRemoteUser(CommunityManager.socialId(),
                CommunityManager.privateKey(),body);
    }
    /**
     * date is sent as a decimal string, so 0L becomes "0" as in the first sync; it must not be
     * null, because Long.toString unboxes it.
     */
    public Completable syncProgress(List<RemoteAchievement> achievementsData,
                                    List<RemoteImage> imagesData,
                                    final String deviceId,
                                    final Long date){
        RequestBody body = createRequestBody(new SyncProgressDTO(achievementsData,imagesData));

        return accountSyncAPI.syncProgress(CommunityManager.socialId(),CommunityManager.privateKey(),deviceId,Long.toString(date), body);
    }

    public Single<RemoteProgressDTO> getRemoteProgress(final String deviceId, final Long date){
        return accountSyncAPI.getRemoteProgress(CommunityManager.socialId(),CommunityManager.privateKey(),deviceId,Long.toString(date));
    }

    public Single<RemoteProgressHashDTO> getRemoteProgressHash() {
        return accountSyncAPI.getRemoteProgressHash(
                CommunityManager.socialId(), CommunityManager.privateKey());
    }

    /**
     * Deletion is keyed by the same credentials plus the device id; the Completable only signals
     * success or error.
     */
    public Completable deleteAccount(final String deviceId){
        return accountSyncAPI.deleteAccount(CommunityManager.socialId(),CommunityManager.privateKey(), deviceId);
    }

}
