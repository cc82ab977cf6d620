package com.oblalio.colorbynumberandroid.AccountSync.APIServices;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteUser;
import com.oblalio.colorbynumberandroid.AccountSync.Repositories.DTOs.RemoteProgressDTO;
import com.oblalio.colorbynumberandroid.AccountSync.Repositories.DTOs.RemoteProgressHashDTO;

import io.reactivex.Completable;
import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface of the account-sync server. Every call carries the community credentials in
 * the uid and auth headers, as the community web service does.
 */
public interface UsersAPI {
    /**
     * Answers the remote user linked to the provider account in the body, or an empty object when
     * there is none yet (the server then links it to uid).
     */
    @POST("users/login")
    Single<RemoteUser> fetchRemoteUser(@Header("uid") String userId, @Header("auth") String authToken, @Body RequestBody body);

    @POST("users/progress")
    Completable syncProgress(@Header("uid") String userId, @Header("auth") String authToken, @Header("deviceId") String deviceId, @Query("lastSync") String lastSync, @Body RequestBody body);

    /**
     * Progress that changed on the server after lastSync, with the server's time.
     */
    @GET("users/progress")
    Single<RemoteProgressDTO> getRemoteProgress(@Header("uid") String userId, @Header("auth") String authToken, @Header("deviceId") String deviceId, @Query("lastSync") String lastSync);

    @GET("users/progress/hash")
    Single<RemoteProgressHashDTO> getRemoteProgressHash(@Header("uid") String userId, @Header("auth") String authToken);

    @DELETE("users")
    Completable deleteAccount(@Header("uid") String userId, @Header("auth") String authToken, @Header("deviceId") String deviceId);
}
