/*
 * Declares the Retrofit endpoints for the community service: user accounts, feeds and searches,
 * per-user image lists, loves, repaints, reports, uploads, username and picture changes, and
 * analytics. Most methods return LiveData wrapping an ApiResponse, which needs a call adapter able
 * to produce that type. sendImageEvent and deleteToken return a plain Call instead. Most calls
 * carry the current user's id in a uid header, and some also carry an auth token header. Lists
 * page with skip and limit query values, and several endpoints add no-cache headers to force a
 * fresh read.
 */
package com.oblalio.colorbynumberandroid.Community.CommunityAPI;

import androidx.lifecycle.LiveData;

import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.CooldownResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.ImagePostResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.LoveResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.RepaintResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.UrlRequestResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects.UserCreateResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.FeedResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.MostLovedResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.NameUpdateResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.ProfilePostResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.SocialImageResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.TagRecommendationResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.UserInfoResponse;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.ApiResponse;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CommunityWebService
{
    /**
     * Registers a private account, and the token argument is sent as the uid header rather than as
     * an auth header.
     */
    @POST("user/createPrivate")
    LiveData<ApiResponse<UserCreateResponse>> createPrivate(@Header("uid") String token, @Body RequestBody body);

    /**
     * Unlike createPrivate, this sends no uid header, so everything the server needs must be in
     * the raw request body.
     */
    @POST("user/create")
    LiveData<ApiResponse<UserCreateResponse>> createUser(@Body RequestBody body);

    /**
     * The token goes into the URL path, and Retrofit percent-encodes reserved characters in it by
     * default.
     */
    @GET("user/retrieveUser/{token}")
    LiveData<ApiResponse<UserCreateResponse>> retrieveUser(@Path("token") String token);

    /**
     * Retrofit drops null query values, so a null retrieveImages omits the parameter from the
     * request entirely.
     */
    @GET("user/{userId}/info")
    LiveData<ApiResponse<UserInfoResponse>> getUserInfo(@Header("uid") String currentUserId, @Header("auth") String currentUserToken, @Path("userId") String userId, @Query("retrieveImages") Boolean retrieveImages);

    /**
     * This overload has no paging arguments, so neither skip nor limit appears in the request.
     */
    @GET("feed/{feedType}")
    LiveData<ApiResponse<FeedResponse>> getFeed(@Header("uid") String suppliedUserID, @Path("feedType") String feedType);

    /**
     * skip is how many items to pass over and limit is the page size, so skip 40 with limit 20
     * asks for items 41 to 60.
     */
    @GET("feed/{feedType}")
    LiveData<ApiResponse<FeedResponse>> getFeed(@Header("uid") String suppliedUserID, @Path("feedType") String feedType, @Query("skip") int skip, @Query("limit") int limit);

    @GET
    LiveData<ApiResponse<FeedResponse>> getFeedAtPath(@Header("uid") String suppliedUserID, @Header("auth") String currentUserToken, @Url String path);

    @GET("v2/users/{userId}/images")
    LiveData<ApiResponse<FeedResponse>> getUserImages(@Header("uid") String currentUserId, @Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit);

    /**
     * This is the same request as getUserImages, plus headers telling every cache to skip stored
     * copies, so a changed list is reread.
     */
    @GET("v2/users/{userId}/images")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate","Pragma: no-cache","Expires: 0"})
    LiveData<ApiResponse<FeedResponse>> getUserImagesWithoutCache(@Header("uid") String currentUserId,@Path("userId") String userId,  @Query("skip") int skip,@Query("limit") int limit);

    @GET("feed/top_rated")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate","Pragma: no-cache","Expires: 0"})
    LiveData<ApiResponse<MostLovedResponse>> getMostLovedFeed(@Header("uid") String currentUserId,@Query("skip") int skip,@Query("limit") int limit);

    @GET("feed/{feedType}")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate","Pragma: no-cache","Expires: 0"})
    LiveData<ApiResponse<FeedResponse>> getFeedWithoutCache(@Header("uid") String currentUserId, @Path("feedType") String feedType, @Query("skip") int skip, @Query("limit") int limit);

    /**
     * The leading slash resolves against the host root, which discards any path segment of the
     * base URL, unlike the relative paths used elsewhere.
     */
    @GET("/image/{imageId}")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate","Pragma: no-cache","Expires: 0"})
    LiveData<ApiResponse<SocialImageResponse>> getImage(@Header("uid") String currentUserId, @Header("auth") String currentUserToken, @Path("imageId") String imageId);

    @GET("search")
    LiveData<ApiResponse<FeedResponse>> search(@Header("uid") String uid, @Header("auth") String auth, @Query("tags") String query, @Query("skip") int skip, @Query("limit") int limit);

    @GET
    LiveData<ApiResponse<FeedResponse>> searchAtPath(@Header("uid") String suppliedUserID, @Header("auth") String currentUserToken, @Url String path);

    /**
     * Like getImage, this absolute path ignores any path part of the base URL.
     */
    @GET("/user/{id}/images")
    LiveData<ApiResponse<FeedResponse>> getUserPublishedImages(@Header("uid") String userId, @Header("auth") String authToken , @Path("id") String id, @Query("skip") int skip, @Query("limit") int limit);

    @GET("v3/images/loved")
    LiveData<ApiResponse<FeedResponse>> getLovedImages(@Header("uid") String userId, @Query("skip") int skip, @Query("limit") int limit);

    @GET("/user/{id}/lovedImages")
    LiveData<ApiResponse<FeedResponse>> getUserLovedImages(@Header("uid") String userId,@Header("auth") String authToken , @Path("id") String id, @Query("skip") int skip,@Query("limit") int limit);

    /**
     * The type is fixed in the relative URL's own query string, and requestUrlToUploadImage
     * differs only by asking for type base.
     */
    @GET("images/put_url?type=profile")
    LiveData<ApiResponse<UrlRequestResponse>> requestUrlToUploadProfileImage(@Header("uid") String userId);

    @GET("images/put_url?type=base")
    LiveData<ApiResponse<UrlRequestResponse>> requestUrlToUploadImage(@Header("uid") String userId);

    /**
     * The text is sent as a query value, which Retrofit URL-encodes, so spaces and punctuation are
     * safe to pass.
     */
    @GET("/images/recommend")
    LiveData<ApiResponse<TagRecommendationResponse>> requestTagRecommendations(@Header("uid") String userId, @Query("text") String text);

    /**
     * The response is typed Void, so there is no body to parse.
     */
    @POST("images/{imageId}/reports")
    LiveData<ApiResponse<Void>> reportImage(@Header("uid") String userId, @Path("imageId") String imageId);

    /**
     * likeImage and unlikeImage hit the same path and differ only by HTTP method, POST versus
     * DELETE.
     */
    @POST("loves/{imageId}")
    LiveData<ApiResponse<LoveResponse>> likeImage(@Header("uid") String currentUserId, @Header("auth") String authToken, @Path("imageId") String imageId);

    @DELETE("loves/{imageId}")
    LiveData<ApiResponse<LoveResponse>> unlikeImage(@Header("uid") String currentUserId, @Header("auth") String authToken, @Path("imageId") String imageId);

    @POST("repaints/{imageId}")
    LiveData<ApiResponse<RepaintResponse>> addRepaint(@Header("uid") String currentUserId, @Header("auth") String authToken, @Path("imageId") String imageId);

    /**
     * tags is passed as one string, so any joining of several tags is left to the caller.
     */
    @GET("tagIcon")
    LiveData<ApiResponse<List<SocialImage>>> loadIcon(@Header("uid") String currentUserId, @Header("auth") String authToken, @Query("tags") String tags);

    @GET("cooldown")
    LiveData<ApiResponse<CooldownResponse>> getUserProfileCooldown(@Header("uid") String currentUserId, @Header("auth") String authToken);

    /**
     * allowChanges is a nullable Boolean, and passing null leaves the parameter out.
     */
    @POST("user/username")
    LiveData<ApiResponse<NameUpdateResponse>> updateUsername(@Header("uid") String currentUserId, @Header("auth") String authToken, @Body RequestBody body, @Query("allowChanges") Boolean allowChanges);

    @POST("user/picture")
    LiveData<ApiResponse<ProfilePostResponse>> updateProfilePicture(@Header("uid") String currentUserId, @Header("auth") String authToken, @Body RequestBody body);

    /**
     * This returns a raw Call, so nothing is sent until the caller executes or enqueues it, and no
     * LiveData observer is involved.
     */
    @POST("analytics/send")
    Call<Void> sendImageEvent(@Header("uid") String currentUserId, @Header("auth") String authToken, @Body RequestBody body);

    @POST("v2/images")
    LiveData<ApiResponse<ImagePostResponse>> postImage(@Header("uid") String currentUserId, @Body RequestBody body);

    /**
     * Adds a fixed app header alongside the per-call uid header.
     */
    @DELETE("images/{imageId}")
    @Headers("app: cbn")
    LiveData<ApiResponse<Void>> unpublishImage(@Header("uid") String currentUserId, @Path("imageId") String imageId);

    /**
     * Like sendImageEvent, this returns a raw Call that does nothing until it is executed or
     * enqueued.
     */
    @DELETE("user/token/{token}")
    Call<Void> deleteToken(@Header("uid") String currentUserId, @Path("token") String token);
}
