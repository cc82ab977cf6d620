/*
 * Keeps the community user's identity and profile in step across SharedPreferences, a Room
 * database and a Retrofit web service, and exposes the current user and name as LiveData. init
 * builds the single instance, opens the database and web client, creates the two repositories,
 * then starts observing the locally stored user. syncUser later uses two stored flags to choose
 * one of three paths: create the user through the repository, request a private id, or log in. On
 * success it fetches the featured images listed in remote config. The id, private key and token
 * are created as random UUIDs the first time they are read. overwriteUser,
 * restoreUserDataFromBackup and the persisted transaction flag let an account switch be saved and
 * rolled back.
 */
package com.oblalio.colorbynumberandroid.Community;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.room.Room;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Community.CommunityAPI.CommunityWebService;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.CommunityDatabase;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.User;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.SocialImageResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.UserInfoResponse;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.ImageRepository;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.UserRepository;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.ApiResponse;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.LiveDataCallAdapterFactory;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton used as a Controller between the Community Database and the Social Backend.
 */
public class CommunityManager {

    /**
     * Set only by init; the private constructor throws if it is already set, so init creates at
     * most one instance.
     */
    public static CommunityManager instance;
    private Context context;
    //Sets up Persistence
    private CommunityDatabase communityDb;
    /**
     * Backed by the "CommunityData" file and holds the id, keys, token, creation flags, backups
     * and the transaction flag.
     */
    private final SharedPreferences sharedPreferences;
    /**
     * These two keys hold the same strings as the literals "userCreated" and "privateValidated"
     * used in deleteLocalUser and saveUserPrivate, so both spellings reach the same entries.
     */
    private final String userCreatedKey = "userCreated";
    private final String userCreatedPrivateKey = "privateValidated";
    /**
     * The backup keys are written only by backupUserDataForRecovery and read only by
     * restoreUserDataFromBackup.
     */
    private final String userCreatedBackupKey = "socialUserCreatedBackup";
    private final String userCreatedPrivateBackupKey = "privateKeyCreatedBackup";
    private final String userIdBackupKey = "userIdBackup";
    private final String userPrivateBackupKey = "privateBackup";
    private final String userNameBackupKey = "nameBackup";
    private final String userProfilePictureBackupKey = "profilePictureBackup";
    /**
     * Persisted rather than kept in memory, so an account switch that was interrupted is still
     * flagged after a restart.
     */
    private final String userTransactionInProgressKey = "userTransactionInProgress";

    //Sets up Social Communication
    private CommunityWebService communityWebService;

    //Repositories
    private UserRepository userRepository;
    private ImageRepository imageRepository;

    //Shared info
    private MediatorLiveData<User> userMutableLiveData = new MediatorLiveData<>();
    /**
     * Starts as "ColorUser", the same default that restoreUserDataFromBackup uses when no name was
     * backed up.
     */
    private MutableLiveData<String> userNameLiveData = new MutableLiveData<>("ColorUser");
    /**
     * In this class it is only read, by backupUserDataForRecovery; nothing here posts to it.
     */
    private MutableLiveData<String> userProfilePictureLiveData = new MutableLiveData<>(null);

    //Live data objects
    private LiveData<User> oldUserResource;
    /**
     * Holds LiveData for images shared from this device during the current process; it is not
     * persisted.
     */
    private final ArrayList<LiveData<SocialImage>> sharedImages = new ArrayList<>();
    /**
     * Filled asynchronously by getSocialImage as each server response arrives.
     */
    private final ArrayList<SocialImage> influencerImages = new ArrayList<>();

    /**
     * Reads the two creation flags into memory so that backupUserDataForRecovery can copy them
     * later.
     */
    private CommunityManager(Context context) {
        if (instance != null)
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        this.context = context.getApplicationContext();
        sharedPreferences = context.getSharedPreferences("CommunityData", Context.MODE_PRIVATE);
        hasCreatedUser = sharedPreferences.getBoolean(userCreatedKey, false);
        hasCreatedPrivate = sharedPreferences.getBoolean(userCreatedPrivateKey, false);
    }

    /**
     * Takes every dependency from the caller and leaves communityDb, communityWebService and
     * imageRepository null; it neither checks nor sets the static instance, and the in-memory
     * flags stay false.
     */
    public CommunityManager(Context context, SharedPreferences sharedPreferences, UserRepository userRepository,
                            MediatorLiveData<User> userMutableLiveData, MutableLiveData<String> userNameLiveData,
                            MutableLiveData<String> userProfilePictureLiveData) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.userRepository = userRepository;
        this.userMutableLiveData = userMutableLiveData;
        this.userNameLiveData = userNameLiveData;
        this.userProfilePictureLiveData = userProfilePictureLiveData;
    }

    /**
     * If an instance already exists, every setup step below runs again, which replaces the
     * database, web service and repositories and adds another local-user observation.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CommunityManager(context.getApplicationContext());
        }
        instance.initializeDb();
        instance.initializeWebService();
        instance.userRepository = new UserRepository();
        instance.imageRepository = new ImageRepository();
        // Runs last because it calls userRepository.getLocalUser, which needs the repository built
        // just above.
        instance.loadLocalUser();
    }

    public static CommunityManager getInstance() throws IllegalStateException {
        if (instance == null) {
            throw new IllegalStateException("Call init() first!");
        }
        return instance;
    }

    /**
     * With a null context and no instance this returns null rather than throwing.
     */
    public static CommunityManager getInstance(Context context) {
        if (instance == null && context != null) {
            init(context);
        }
        return instance;
    }

    /**
     * Migrations cover versions 1 to 4 in steps; any gap they do not cover drops and recreates the
     * database, because of fallbackToDestructiveMigration.
     */
    private void initializeDb() {
        communityDb = Room.databaseBuilder(context,
                CommunityDatabase.class, "db-community")
                .addMigrations(CommunityDatabase.MIGRATION_1_2, CommunityDatabase.MIGRATION_2_3, CommunityDatabase.MIGRATION_3_4)
                .fallbackToDestructiveMigration()
                .build();
    }

    private void loadLocalUser() {
        //This line makes sure the db query is sent right away
        userMutableLiveData.observeForever((User user) -> {
        });
        // Kept in a field so that syncUser can detach this local source once a server login
        // succeeds.
        oldUserResource = userRepository.getLocalUser(getUserId());
        userMutableLiveData.addSource(oldUserResource, (User user) -> {
            if (user != null) {
                userMutableLiveData.postValue(user);
                // A blank stored name is replaced by a name derived from the id, so the UI never
                // shows an empty name.
                if (user.name == null || user.name.trim().isEmpty()) {
                    String name = CommunityUtils.defaultNameForId(getUserId());
                    // Posts only when the value differs, which avoids notifying name observers
                    // again with the same string.
                    if (!name.equals(userNameLiveData.getValue())) {
                        userNameLiveData.postValue(name);
                    }
                } else if (!user.name.equals(userNameLiveData.getValue())) {
                    userNameLiveData.postValue(user.name);
                }
            } else {
                // When no user is stored yet, observers get a placeholder User with the default
                // name and the current date; it is not saved here.
                userMutableLiveData.postValue(new User(getUserId(), CommunityUtils.defaultNameForId(getUserId()), new Date()));
                userNameLiveData.postValue(CommunityUtils.defaultNameForId(getUserId()));
            }
        });
    }

    public void deleteLocalUser() {
        // The id is read before the preferences are cleared, because once "userId" is removed
        // getUserId would mint a new UUID.
        String id = getUserId();
        userRepository.deleteLocalUser(id);
        // Sends the old token before resetToken replaces it below.
        communityWebService.deleteToken(id, getUserToken());
        sharedPreferences.edit()
                .remove("userId")
                .remove("privateToken")
                .remove("privateValidated")
                .remove("private")
                .remove("userCreated")
                .apply();
        resetToken();
    }

    /**
     * The LiveData call adapter lets service methods return LiveData, as getSocialImage relies on
     * when it observes getImage.
     */
    private void initializeWebService() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppInfo.socialBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .build();
        communityWebService = retrofit.create(CommunityWebService.class);
    }

    public CommunityDatabase getCommunityDb() {
        return communityDb;
    }

    public CommunityWebService getCommunityWebService() {
        return communityWebService;
    }

    /**
     * The first call stores a new UUID; apply updates the in-memory preferences at once, so later
     * calls return the same id even before the write reaches disk.
     */
    public String getUserId() {
        String id = sharedPreferences.getString("userId", null);
        if (id == null) {
            //We generate a random id
            id = UUID.randomUUID().toString();
            sharedPreferences.edit()
                    .putString("userId", id)
                    .apply();
        }
        return id;
    }

    /**
     * A key generated here does not set privateValidated; only saveUserPrivate marks a key as
     * validated.
     */
    public String getUserPrivateKey() {
        String key = sharedPreferences.getString("private", null);
        if (key == null) {
            //We generate a random id
            key = UUID.randomUUID().toString();
            sharedPreferences.edit()
                    .putString("private", key)
                    .apply();
        }
        return key;
    }

    /**
     * Needs init to have run first, because getInstance() throws otherwise.
     */
    public static String socialId() {
        return CommunityManager.getInstance().getUserId();
    }

    public static String socialId(Context context) {
        return CommunityManager.getInstance(context).getUserId();
    }

    public static String privateKey() {
        return CommunityManager.getInstance().getUserPrivateKey();
    }

    public void saveUserId(String id) {
        sharedPreferences.edit()
                .putString("userId", id)
                .apply();
    }

    public String getUserToken() {
        String key = sharedPreferences.getString("privateToken", null);
        if (key == null) {
            //We generate a random id
            key = UUID.randomUUID().toString();
            sharedPreferences.edit()
                    .putString("privateToken", key)
                    .apply();
        }
        return key;
    }

    /**
     * Always stores a fresh UUID, unlike getUserToken, which creates one only when none exists.
     */
    public void resetToken() {
        String key = UUID.randomUUID().toString();
        sharedPreferences.edit()
                .putString("privateToken", key)
                .apply();
    }

    /**
     * Marks the key as validated even when priv is null; with a null value putString removes
     * "private", so the next getUserPrivateKey generates a new key.
     */
    public void saveUserPrivate(String priv) {
        sharedPreferences.edit()
                .putBoolean("privateValidated", true)
                .putString("private", priv)
                .apply();
    }

    /**
     * Only the repository is updated; userProfilePictureLiveData keeps its value.
     */
    public void saveUserProfilePicture(String url) {
        userRepository.updateUserPicture(getUserId(), url);
    }

    public LiveData<String> getUserName() {
        return userNameLiveData;
    }

    public LiveData<User> getUser() {
        return userMutableLiveData;
    }

    /**
     * Runs on the disk executor, so both LiveData updates use postValue. It changes the current
     * User object in place and posts the same instance; with no user it posts null.
     */
    public void publishUsername(String name) {
        AppExecutors.getInstance().diskIO().submit(() -> {
            userNameLiveData.postValue(name);
            User user = userMutableLiveData.getValue();
            if (user != null) {
                user.name = name;
            }
            userMutableLiveData.postValue(user);
        });
    }

    public UserRepository getUserRepository() {
        return userRepository;
    }

    public ImageRepository getImageRepository() {
        return imageRepository;
    }

    /**
     * Sets only the persisted flag; the in-memory hasCreatedUser field is left unchanged.
     */
    public void markUserAsCreated() {
        if (sharedPreferences != null) {
            ColoringAnalytics.getInstance().communityUserCreated(getUserId());
            sharedPreferences.edit().putBoolean(userCreatedKey, true).apply();
        }
    }

    /**
     * In-memory copies of the creation flags and their backups; they are lost when the process
     * dies, while the copies in preferences remain.
     */
    private boolean hasCreatedUser, hasCreatedUserBackup, hasCreatedPrivate, hasCreatedPrivateBackup;

    /**
     * The server is queried only when both creation flags are set; otherwise the observer gets
     * false immediately. On the query path the observer is called once for each response the
     * LiveData emits.
     */
    public void IsUserDeleted(String userID, LifecycleOwner lifecycleOwner, Observer<Boolean> observer) {
        boolean usercreated = sharedPreferences.getBoolean(userCreatedKey, false);
        boolean userPrivatecreated = sharedPreferences.getBoolean(userCreatedPrivateKey, false);
        if (usercreated && userPrivatecreated) {
            userRepository.requestUserInfo(userID).observe(lifecycleOwner, (ApiResponse<UserInfoResponse> response) -> {
                observer.onChanged(response.isSuccessful() && response.body.user.deleted);
            });
        } else {
            observer.onChanged(false);
        }
    }

    public void syncUser() {
        //This function effectively handles the information of the user coming from this device
        //It also requests Influencer Images once the user is available
        boolean created = sharedPreferences.getBoolean(userCreatedKey, false);
        boolean createdPrivate = sharedPreferences.getBoolean(userCreatedPrivateKey, false);
        // When the user has not been created yet, the source is removed after the first non-null
        // user, so later emissions from the database do not trigger analytics and image fetches
        // again.
        if (!created) {
            LiveData<User> resource = userRepository.createLocalUser(getUserId());
            userMutableLiveData.addSource(resource, (User user) -> {
                if (user != null) {
                    userMutableLiveData.removeSource(resource);
                    ColoringAnalytics.getInstance().communityUserCreated(getUserId());
                    sharedPreferences.edit().putBoolean(userCreatedKey, true).apply();
                    getInfluencerImagesFromServers();
                }
                userMutableLiveData.postValue(user);
            });
        } else if (!createdPrivate) {
            // The user exists but no validated private id is stored, so one is requested.
            LiveData<User> resource = userRepository.requestPrivateId(getUserId());
            userMutableLiveData.addSource(resource, (User user) -> {
                if (user != null) {
                    userMutableLiveData.removeSource(resource);
                    userMutableLiveData.postValue(user);
                    getInfluencerImagesFromServers();
                }
            });
        } else {
            ColoringAnalytics.getInstance().communityTryingLogIn(getUserId());
            // addSource must be called on the main thread, so this branch moves there before
            // attaching the login request.
            AppExecutors.getInstance().mainThread().execute(() -> {
                LiveData<Resource<User>> resource = userRepository.getUserInfo(getUserId());
                userMutableLiveData.addSource(resource, (Resource<User> userResource) -> {
                    if (userResource.status == Resource.Status.SUCCESS) {
                        ColoringAnalytics.getInstance().communityLoggedIn(getUserId());
                        // Detaches the local database source, so later local emissions cannot
                        // overwrite the user that came from the server.
                        userMutableLiveData.removeSource(oldUserResource);
                        // Ignores a response for a different id, for example one that arrives
                        // after the id was changed by overwriteUser.
                        if (userResource.data != null && userResource.data.id.equals(getUserId())) {
                            userMutableLiveData.postValue(userResource.data);
                            getInfluencerImagesFromServers();
                        }
                    }
                });
            });
        }
    }

    /**
     * Returns the list itself, not a copy, so callers see later additions and removals.
     */
    public List<LiveData<SocialImage>> imagesSharedInThisSession() {
        return sharedImages;
    }

    //This is for images shared from this device
    public void addSharedInSession(SocialImage imageModel) {
        sharedImages.add(imageRepository.processSocialImage(imageModel));
    }

    /**
     * ArrayList.remove matches by equals, so an entry is removed only if getSocialImageLiveData
     * returns an object equal to the one stored by addSharedInSession.
     */
    public void removeShared(String imageId) {
        sharedImages.remove(imageRepository.getSocialImageLiveData(imageId));
    }

    public void deletedSocialImage(SocialImage image) {
        sharedImages.remove(imageRepository.getSocialImageLiveData(image.imageId));
        if (communityDb.imageDao() != null) {
            communityDb.imageDao().delete(image);
        }
    }

    //Transactions
    public boolean getTransactionState() {
        // Reads the flag that prepareForTransaction sets and commitTransaction clears.
        return sharedPreferences.getBoolean(userTransactionInProgressKey, false);
    }

    public void prepareForTransaction() {
        setTransactionState(true);
    }

    public void commitTransaction() {
        setTransactionState(false);
    }

    /*
    Use this method to overwrite user information.
    Backup the original data save the input user data.
    First thing that is called here is backupUserDataForRecovery.
    */
    public void overwriteUser(String userId, String privateId, String name, String profilePicture) {
        // The backup reads the current values on the calling thread before saveUser's background
        // task can overwrite them, so this order must stay.
        backupUserDataForRecovery();
        saveUser(userId, privateId, name, profilePicture);
    }

    public void restoreUserDataFromBackup() {
        // Runs on the disk executor; a backed-up id of null makes saveUserId remove "userId", so
        // the next getUserId returns a new UUID.
        AppExecutors.getInstance().diskIO().submit(() -> {
            saveUserId(sharedPreferences.getString(userIdBackupKey, null));
            saveUserPrivate(sharedPreferences.getString(userPrivateBackupKey, null));
            saveUsername(sharedPreferences.getString(userNameBackupKey, "ColorUser"));
            saveUserProfilePicture(sharedPreferences.getString(userProfilePictureBackupKey, null));
            hasCreatedUser = hasCreatedUserBackup;
            hasCreatedPrivate = hasCreatedPrivateBackup;
            // Restores the persisted flags from their backups, which decides which branch syncUser
            // takes next.
            sharedPreferences.edit().putBoolean(userCreatedKey, sharedPreferences.getBoolean(userCreatedBackupKey, false)).apply();
            sharedPreferences.edit().putBoolean(userCreatedPrivateKey, sharedPreferences.getBoolean(userCreatedPrivateBackupKey, false)).apply();
            // syncUser needs the main thread for addSource, and the transaction is cleared only
            // after syncUser has been started.
            AppExecutors.getInstance().mainThread().execute(() -> {
                syncUser();
                commitTransaction();
            });

        });
    }

    /**
     * Writes the name to the database first and then publishes it to the LiveData observers.
     */
    private void saveUsername(String name) {
        userRepository.updateDBUsername(name);
        publishUsername(name);
    }

    private void backupUserDataForRecovery() {
        sharedPreferences.edit().putString(userIdBackupKey, sharedPreferences.getString("userId", null)).apply();
        sharedPreferences.edit().putString(userPrivateBackupKey, sharedPreferences.getString("private", null)).apply();
        // The name and picture are taken from the LiveData values rather than from preferences, so
        // the backup holds what the UI currently shows.
        sharedPreferences.edit().putString(userNameBackupKey, userNameLiveData.getValue()).apply();
        sharedPreferences.edit().putString(userProfilePictureBackupKey, userProfilePictureLiveData.getValue()).apply();
        hasCreatedUserBackup = hasCreatedUser;
        hasCreatedPrivateBackup = hasCreatedPrivate;
        sharedPreferences.edit().putBoolean(userCreatedBackupKey, sharedPreferences.getBoolean(userCreatedKey, false)).apply();
        sharedPreferences.edit().putBoolean(userCreatedPrivateBackupKey, sharedPreferences.getBoolean(userCreatedPrivateKey, false)).apply();
    }

    /**
     * Both flags are set to true, so the syncUser call at the end takes the login branch, which
     * fetches user info for newId.
     */
    private void saveUser(String newId, String privateId, String name, String profilePictureUrl) {
        AppExecutors.getInstance().diskIO().submit(() -> {
            saveUserId(newId);
            saveUserPrivate(privateId);
            saveUsername(name);
            saveUserProfilePicture(profilePictureUrl);
            hasCreatedUser = true;
            hasCreatedPrivate = true;
            sharedPreferences.edit().putBoolean(userCreatedKey, true).apply();
            sharedPreferences.edit().putBoolean(userCreatedPrivateKey, true).apply();
            AppExecutors.getInstance().mainThread().execute(() -> syncUser());
        });
    }

    /**
     * Stored with apply, so the write is asynchronous, but later reads in this process see the new
     * value right away.
     */
    public void setTransactionState(boolean inProgress) {
        sharedPreferences.edit()
                .putBoolean(userTransactionInProgressKey, inProgress)
                .apply();
    }

    /**
     * Returns the list itself; images appear only as their server responses arrive, so it may be
     * partial just after a sync.
     */
    public ArrayList<SocialImage> getInfluencerImages() {
        return influencerImages;
    }

    /**
     * Sends one request for each image id listed in remote config; an empty array sends none.
     */
    private void getInfluencerImagesFromServers() {
        //Obtains the influencer images ids
        String[] ids = ColoringRemoteConfig.getInstance().getInfluencerImagesArray();
        for (String id : ids) {
            getSocialImage(id);
        }
    }

    private void getSocialImage(final String imageId) {
        influencerImages.clear();
        communityWebService.getImage(CommunityManager.socialId(), CommunityManager.privateKey(), imageId)
                .observeForever((ApiResponse<SocialImageResponse> response) -> {
                    if (response != null && response.isSuccessful() && response.body != null) {
                        SocialImage socialImage = response.body.socialImage;
                        // The author is looked up by authorId in the user map that comes with the
                        // response; if no entry is found, the author fields are left as received.
                        User author = response.body.userHashMap.get(socialImage.authorId);
                        if (author != null) {
                            socialImage.authorName = author.name;
                            socialImage.authorProfilePicture = author.profilePicture;
                        }
                        influencerImages.add(socialImage);
                    }
                });
    }
}
