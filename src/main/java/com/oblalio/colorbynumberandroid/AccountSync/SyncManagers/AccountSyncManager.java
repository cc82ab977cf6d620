/*
 * Keeps one process-wide account-sync state: the provider login, the matching remote user, a
 * logged-in flag, and the retry chain that pulls remote progress and pushes local changes. Login
 * runs from a provider callback through fetchRemoteUser to the caller's ServerSignInCallback, and
 * only confirmLogin later marks the user as logged in and writes both records to the
 * "AccountSyncData" preferences. Local broadcasts for finished, deleted or shared images and for
 * achievements add entries to a stash and start a sync. Each sync compares remote and local
 * hashes, recovers remote progress when they differ, sends the stash, and retries failures after a
 * doubling delay. The same preferences file also counts how often the three login popups have been
 * offered.
 */
package com.oblalio.colorbynumberandroid.AccountSync.SyncManagers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oblalio.colorbynumberandroid.AccountSync.AccountSyncDatabase.Enums.ImageProgressStatus;
import com.oblalio.colorbynumberandroid.AccountSync.Entities.ProviderUserData;
import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteUser;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.FacebookSignInManager;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.GoogleSignInManager;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.LoginManagerProtocol;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.LoginProvidersEnum;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.ProviderSignInCallback;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.ServerSignInCallback;
import com.oblalio.colorbynumberandroid.AccountSync.Repositories.DTOs.RemoteProgressDTO;
import com.oblalio.colorbynumberandroid.AccountSync.Repositories.ProgressStashRepository;
import com.oblalio.colorbynumberandroid.AccountSync.Repositories.RemoteUserRepository;
import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.User;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.DateTimeProvider;
import com.oblalio.colorbynumberandroid.Utils.HashCalculator;
import com.eldatec.libs.core.Cipher;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.observers.ResourceCompletableObserver;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Only one instance may exist: the constructor throws once the static instance is set, so a caller
 * passing its own collaborators can use the constructor only before getInstance has built one.
 */
public class AccountSyncManager {
    /**
     * Runs each sync request through executeRequestAndUpdateConnectionStatus and supplies
     * connectivityUpdate, the callback that every new recovery-and-sync chain reports its final
     * success or failure to.
     */
    public SyncRoutineManager syncRoutineManager;

    final LocalHashProvider localHashProvider;
    private final String ACCOUNT_SYNC_MANAGER_TAG = "AccountSyncManager";
    final SharedPreferences sharedPreferences;
    private static final String ACCOUNT_SYNC_COMMUNITY_POPUP_TRIGGERED_COUNT = "accountSyncCommunityPopupTriggeredCount";
    private static final String ACCOUNT_SYNC_COMMUNITY_POPUP_TRIGGERED_TRIES = "accountSyncCommunityPopupTriggeredTries";
    private static final String ACCOUNT_SYNC_GAME_POPUP_TRIGGERED_COUNT = "accountSyncGamePopupTriggeredCount";
    private static final String ACCOUNT_SYNC_GAME_POPUP_TRIGGERED_TRIES = "accountSyncGamePopupTriggeredTries";
    private static final String ACCOUNT_SYNC_PAINTING_POPUP_TRIGGERED_COUNT = "accountSyncPaintingPopupTriggeredCount";
    private static final String ACCOUNT_SYNC_PAINTING_POPUP_TRIGGERED_TRIES = "accountSyncPaintingPopupTriggeredTries";
    /**
     * Start of the current cooldown window; recoveryAndSyncIsFreeFromCooldown moves it forward
     * each time it lets a chain start.
     */
    private Date lastRecoveryAndSync;
    private static final String REMOTE_USER_REPOSITORY_TAG = "RemoteUserRepository";

    private final ProgressStashRepository progressStashRepository;
    private final RemoteUserRepository remoteUserRepository;
    private final MediatorLiveData<Boolean> isLoggedIn;
    private ProviderUserData providerUserData;
    private final ProgressSyncManager progressSyncManager;
    private int loginPopupOriginFragmentId;
    Context context;
    /**
     * Shared by every login path: createLoginCallback sets it, and fetchRemoteUser and
     * handleLoginFailed report through it, so it must be set before either of those runs.
     */
    ServerSignInCallback frontCallback;
    /**
     * Id of the only retry chain allowed to continue; recoveryAndSyncRetry drops any callback
     * whose id differs, and the field is set to null once a chain gives up.
     */
    UUID activeSyncRetryId;

    /**
     * Remote account in memory; accountRecovery and accountSync read its lastSync, so it must be
     * set before a sync runs while logged in.
     */
    RemoteUser remoteUser;

    /**
     * Provider used for the current login or restored by loadProviderFromStoredInfo;
     * handleProviderLoginSuccess reads the account from it and requestLogout signs out through it.
     */
    private LoginManagerProtocol loginProviderManager;

    private static AccountSyncManager instance;

    /**
     * Always builds from the application context, so the singleton does not hold on to an
     * Activity.
     */
    private static void init(Context context, ProgressStashRepository progressStashRepositoryInstance, RemoteUserRepository remoteUserRepositoryInstance, ProgressSyncManager progressSyncManagerInstance, LocalHashProvider localHashProvider) {
        instance = new AccountSyncManager(context.getApplicationContext(), progressStashRepositoryInstance, remoteUserRepositoryInstance, progressSyncManagerInstance, localHashProvider);
    }

    /**
     * Builds the singleton on first use under a class lock, but only when a context is given and
     * remote config has account sync enabled; in every other case before creation it returns null,
     * so callers must check. Once built, the instance is returned whatever the config says later.
     */
    public static AccountSyncManager getInstance(Context context) {
        synchronized (AccountSyncManager.class) {
            if(instance == null && context != null && ColoringRemoteConfig.getInstance().accountSyncEnabled()){
                ProgressStashRepository progressStashRepository = new ProgressStashRepository(context);
                RemoteUserRepository remoteUserRepository = new RemoteUserRepository();
                LocalHashProvider localHashProvider = new LocalHashProvider(context, new HashCalculator());
                ProgressSyncManager progressSyncManager = new ProgressSyncManager(context, CommunityManager.getInstance(context), AchievementsManager.getInstance(),
                Get.get(ContentManager.class), remoteUserRepository, new DateTimeProvider(), localHashProvider);
                init(context, progressStashRepository, remoteUserRepository, progressSyncManager, localHashProvider);
            }
        }

        return instance;
    }

    /**
     * Loads the cached login and remote user from preferences, sets the initial logged-in value
     * and registers the broadcast receivers, so every later call sees restored state.
     */
    public AccountSyncManager(Context context, ProgressStashRepository progressStashRepositoryInstance, RemoteUserRepository remoteUserRepositoryInstance, ProgressSyncManager progressSyncManagerInstance, LocalHashProvider localHashProviderArg) {
        if(instance != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        progressStashRepository = progressStashRepositoryInstance;
        remoteUserRepository = remoteUserRepositoryInstance;
        localHashProvider = localHashProviderArg;
        // The field keeps the application context when there is one; the preferences below are
        // read through the context that was passed in.
        if(context.getApplicationContext() != null){
            this.context = context.getApplicationContext();
        }
        sharedPreferences = context.getSharedPreferences("AccountSyncData", Context.MODE_PRIVATE);

        // A fixed instant well in the past, so the first cooldown check always finds more than the
        // configured interval elapsed and lets the first sync start.
        GregorianCalendar cal = new GregorianCalendar();
        int year = 2000;
        int month = 1;
        cal.set(year,month,1);
        lastRecoveryAndSync = cal.getTime();

        isLoggedIn = new MediatorLiveData<>();
        progressSyncManager = progressSyncManagerInstance;
        // A random id is set here so that the public recoveryAndSync(int) has a live chain id
        // before any chain has been requested.
        activeSyncRetryId = UUID.randomUUID();

        // Both loaders call LiveData setValue through getCachedProviderUserData, which requires
        // the main thread, so the first getInstance call must come from it.
        getCachedProviderUserData();
        getCachedRemoteUserData();

        // addImageProgressMessageReceiver is registered for three actions (deleted, completed and
        // shared with community); its handler reads the action to pick the progress status.
        LocalBroadcastManager.getInstance(context).registerReceiver(syncMessageReceiver, new IntentFilter("onAppStartup"));
        LocalBroadcastManager.getInstance(context).registerReceiver(addImageProgressMessageReceiver, new IntentFilter("deletedImage"));
        LocalBroadcastManager.getInstance(context).registerReceiver(addImageProgressMessageReceiver, new IntentFilter("completedImage"));
        LocalBroadcastManager.getInstance(context).registerReceiver(addAchievementProgressMessageReceiver, new IntentFilter("progressedAchievements"));
        LocalBroadcastManager.getInstance(context).registerReceiver(addImageProgressMessageReceiver, new IntentFilter("imageSharedWithCommunity"));
        syncRoutineManager = SyncRoutineManager.getInstance(context);
    }

    /**
     * Rebuilds ProviderUserData from preferences, decrypting the user id, token and display name;
     * a missing userId key means logged out and leaves providerUserData untouched.
     */
    private void getCachedProviderUserData() {
        String userId = sharedPreferences.getString("userId", null);

        if(userId == null){
            isLoggedIn.setValue(false);
            return;
        }

        String loginProviderString = sharedPreferences.getString("loginProvider", null);
        // Enum.valueOf throws IllegalArgumentException for a name that is not a constant, so the
        // stored string must match a LoginProvidersEnum name exactly.
        LoginProvidersEnum loginProvider = loginProviderString == null ? null : LoginProvidersEnum.valueOf(loginProviderString);

        String encryptedIdToken = sharedPreferences.getString("idToken", null);
        String encryptedDisplayName = sharedPreferences.getString("displayName", null);

        String idToken = encryptedIdToken != null ? Cipher.decrypt(encryptedIdToken) : null;
        String displayName = encryptedDisplayName != null ? Cipher.decrypt(encryptedDisplayName) : null;

        providerUserData = new ProviderUserData.Builder()
                .setUserId(Cipher.decrypt(userId))
                .setIdToken(idToken)
                .setDisplayName(displayName)
                .setLoginProvider(loginProvider)
                .build();


        // Logged in only if the decrypted user id is non-null and non-empty; an id that decrypts
        // to "" counts as logged out.
        isLoggedIn.setValue(providerUserData.getUserId() != null && providerUserData.getUserId().length() > 0);
    }

    /**
     * Rebuilds the remote user only when a remoteUserId key exists; the id and private id are
     * stored encrypted, while username and profile URL are stored as plain strings.
     */
    private void getCachedRemoteUserData() {
        String remoteUserId = sharedPreferences.getString("remoteUserId", null);
        String privateId = sharedPreferences.getString("privateId", null);

        if(remoteUserId == null) return;

        String decryptedRemoteUserId = Cipher.decrypt(remoteUserId);
        String decryptedPrivateId = privateId != null ? Cipher.decrypt(privateId) : null;

        String username = sharedPreferences.getString("username", null);
        String profileUrl = sharedPreferences.getString("profileUrl", null);

        // A missing key yields 0, which accountRecovery then passes on as the last sync time.
        Long lastSync = sharedPreferences.getLong("lastSync", 0);

        remoteUser = new RemoteUser.Builder()
                .setUserId(decryptedRemoteUserId)
                .setPrivateId(decryptedPrivateId)
                .setUsername(username)
                .setProfilePictureUrl(profileUrl)
                .setLastSync(lastSync)
                .build();

    }

    /**
     * Stores the manager so a later success can read the account from it, then starts the provider
     * login with a callback wrapping frontCallback.
     */
    public void requestLoginToGoogle(GoogleSignInManager loginManager, ServerSignInCallback frontCallback){
        loginProviderManager = loginManager;
        loginManager.login(createLoginCallback(frontCallback));
    }

    /**
     * Same flow as the Google path; only the concrete provider differs.
     */
    public void requestLoginToFacebook(FacebookSignInManager loginManager, ServerSignInCallback frontCallback){
        loginProviderManager = loginManager;
        loginManager.login(createLoginCallback(frontCallback));
    }

    /**
     * Recreates the provider manager from the saved provider name so that logout can reach it
     * after a restart; it does nothing if a manager already exists or if no known provider was
     * stored. Both managers are built with 0 as their second argument.
     */
    public void loadProviderFromStoredInfo(Activity activity) {
        if(loginProviderManager != null) return;
        String loginProviderString = sharedPreferences.getString("loginProvider", null);
        LoginProvidersEnum loginProvider = loginProviderString == null ? null : LoginProvidersEnum.valueOf(loginProviderString);

        if(loginProvider == LoginProvidersEnum.FACEBOOK){
            loginProviderManager = new FacebookSignInManager(activity, 0);
        }else if(loginProvider == LoginProvidersEnum.GOOGLE){
            loginProviderManager = new GoogleSignInManager(activity, 0);
        }
    }

    /**
     * Clears login state in memory and in preferences; the provider logout runs first so that a
     * failure there cannot stop the local cleanup.
     */
    public void requestLogout() {
        // LiveData setValue must run on the main thread, and logout may be called from elsewhere,
        // so the update is posted to the main executor.
        AppExecutors.getInstance().mainThread().execute(() -> isLoggedIn.setValue(false));
        if(loginProviderManager != null) {
            // Exceptions from the provider's logout are printed and ignored, so the fields and
            // preferences below are still cleared.
            try {
                loginProviderManager.logout();
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        providerUserData = null;
        remoteUser = null;
        forceCleanup(context);
    }

    /**
     * Static so that stored login data can be wiped without an instance; it removes every identity
     * key and resets lastSync to 0, while the popup counters are kept. apply() writes the file
     * asynchronously.
     */
    public static void forceCleanup(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("AccountSyncData", Context.MODE_PRIVATE);
        sharedPreferences.edit()
                .remove("userId")
                .remove("loginProvider")
                .remove("displayName")
                .remove("idToken")
                .remove("remoteUserId")
                .remove("privateId")
                .remove("username")
                .remove("profileUrl")
                .putLong("lastSync", 0)
                .apply();
    }
    /**
     * Also stores the given callback in frontCallback, because the success path finishes later in
     * fetchRemoteUser, which reports through the field; cancel and failure use the argument
     * directly and post false to the logged-in flag.
     */
    public ProviderSignInCallback createLoginCallback(ServerSignInCallback callback) {
        frontCallback = callback;
        return new ProviderSignInCallback() {

            @Override
            public void success() {
                handleProviderLoginSuccess();
            }

            @Override
            public void cancel() {
                callback.cancel();
                isLoggedIn.postValue(false);
            }

            @Override
            public void failure() {
                callback.failure();
                isLoggedIn.postValue(false);
            }
        };
    }

    /**
     * Builds ProviderUserData from the provider's current account and looks up the remote user for
     * it; if the provider reports no account, it returns without calling frontCallback.
     */
    public void handleProviderLoginSuccess() {
        if(!loginProviderManager.hasAccountSet()) return;

        providerUserData = new ProviderUserData.Builder()
                .setUserId(loginProviderManager.currentId())
                .setIdToken(loginProviderManager.currentToken())
                .setDisplayName(loginProviderManager.currentNickname())
                .setLoginProvider(loginProviderManager.currentProvider())
                .build();

        fetchRemoteUser();
    }

    /**
     * Finds the remote user for providerUserData and ends in exactly one of frontCallback.success
     * or handleLoginFailed. Neither the logged-in flag nor preferences change here; confirmLogin
     * does both after the caller accepts the result.
     */
    public void fetchRemoteUser() {
        remoteUserRepository.fetchRemoteUserWithProviderUser(providerUserData)
        .subscribeWith(new ConsumerSingleObserver<>(
            remoteUser -> {
                try {
                    // No remote account exists, so local content is uploaded first and a
                    // RemoteUser is built from the community user's social id, private key, name
                    // and picture; success gets true on this path and false for an existing user.
                    if (remoteUser == null || remoteUser.getUserId() == null) {
                        progressSyncManager.firstSendLocalContentToRemote()
                                .subscribeWith(new ResourceCompletableObserver() {
                                    @Override
                                    public void onComplete() {
                                        // getValue returns only what the LiveData already holds,
                                        // so if the community user has not loaded yet the login
                                        // fails here.
                                        User localUser = CommunityManager.getInstance(context).getUser().getValue();
                                        if (localUser != null) {
                                            RemoteUser user = new RemoteUser.Builder()
                                                    .setUserId(CommunityManager.socialId())
                                                    .setLastSync(new DateTimeProvider().getDateNowInMilliseconds())
                                                    .setProfilePictureUrl(localUser.profilePicture)
                                                    .setUsername(localUser.name)
                                                    .setPrivateId(CommunityManager.privateKey())
                                                    .build();

                                            AccountSyncManager.this.remoteUser = user;
                                            // Hashes are refreshed after the upload so that the
                                            // first hash comparison after login matches and does
                                            // not trigger a recovery.
                                            localHashProvider.updateImagesAndAchievementsHashes();
                                            frontCallback.success(user, true);
                                        } else {
                                            handleLoginFailed("Could not get local user from CommunityManager");
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        handleLoginFailed(e.getMessage());
                                    }
                                });
                        return;
                    } else {
                        AccountSyncManager.this.remoteUser = remoteUser;
                        frontCallback.success(remoteUser, false);
                    }
                } catch(Exception e) {
                    handleLoginFailed(e.getMessage());
                }
            },
            e -> {
                handleLoginFailed(e.getMessage());
            })
        );
    }

    /**
     * Resets the in-memory login, posts false so it can be called from any thread, and tells
     * frontCallback, which must therefore already be set.
     */
    final void handleLoginFailed(String errorMessage) {
        isLoggedIn.postValue(false);
        providerUserData = null;
        remoteUser = null;
        frontCallback.failure();
        Log.i(REMOTE_USER_REPOSITORY_TAG, "onFailure: " + errorMessage);
    }

    /**
     * Requires providerUserData with a non-null login provider; the id, token and display name are
     * encrypted and the provider is stored by name for getCachedProviderUserData to read back.
     */
    public void persistProviderUserData() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userId", Cipher.encrypt(providerUserData.getUserId()));
        editor.putString("idToken", Cipher.encrypt(providerUserData.getIdToken()));
        editor.putString("displayName", Cipher.encrypt(providerUserData.getDisplayName()));
        editor.putString("loginProvider", providerUserData.getLoginProvider().toString());
        editor.apply();
    }

    /**
     * Requires a non-null remoteUser; only the user id and private id are encrypted, matching what
     * getCachedRemoteUserData decrypts.
     */
    public void persistRemoteUserData() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("remoteUserId", Cipher.encrypt(remoteUser.getUserId()));
        editor.putString("privateId", Cipher.encrypt(remoteUser.getPrivateId()));
        editor.putString("profileUrl", remoteUser.getProfilePictureUrl());
        editor.putString("username", remoteUser.getUsername());
        editor.putLong("lastSync", remoteUser.getLastSync());
        editor.apply();
    }

    /**
     * The step that makes a login final: it posts true, so the flag changes a little later, and
     * writes both records that the constructor restores on the next start.
     */
    public void confirmLogin() {
        isLoggedIn.postValue(true);
        persistProviderUserData();
        persistRemoteUserData();
    }

    /**
     * Returned as MutableLiveData, so callers can also change the flag through this reference.
     */
    public MutableLiveData<Boolean> getIsLoggedIn() {
        return isLoggedIn;
    }

    public RemoteUser getRemoteUser() {
        return remoteUser;
    }

    public ProviderUserData getProviderUserData() {
        return providerUserData;
    }

    /**
     * Replaces local user and progress with the remote account's. On success it stores only the
     * provider record, marks the name as chosen and refreshes hashes before telling the caller;
     * failures are reported to analytics with the social and sync ids and then passed on.
     */
    public void replaceUserAndProgress(RemoteUser remoteUser, ReplaceProgressCallback replaceProgressCallback) {
        progressSyncManager.replaceUserAndProgressWithRemote(remoteUser, new ReplaceProgressCallback() {
            @Override
            public void success() {
                persistProviderUserData();
                EventManager.getInstance().setHasChosenName();
                localHashProvider.updateImagesAndAchievementsHashes();
                replaceProgressCallback.success();
            }

            @Override
            public void failure(Throwable t) {
                ColoringAnalytics.getInstance().recoverFailure(t.getMessage(), CommunityManager.socialId(), getSyncId());
                replaceProgressCallback.failure(t);
            }
        });
    }

    /**
     * Fired by the "onAppStartup" broadcast; when logged in it requests a sync with the action
     * name as the cause.
     */
    public final BroadcastReceiver syncMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isLoggedIn != null && isLoggedIn.getValue()) requestRecoveryAndSync(intent.getAction());
        }
    };

    /**
     * Turns image broadcasts into stash entries. The image is loaded through LiveData, so the work
     * waits for the first non-null value and then stops observing.
     */
    public final BroadcastReceiver addImageProgressMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isLoggedIn != null && isLoggedIn.getValue()) {
                String imageId = intent.getStringExtra("imageId");
                if (imageId != null) {
                    LiveData<ImageObject> imageLiveData = Get.get(ContentManager.class).getImageObject(imageId, true);
                    // observeForever has no lifecycle owner, so the observer stays attached until
                    // it removes itself; null emissions leave it waiting.
                    imageLiveData.observeForever(new Observer<ImageObject>() {
                        @Override
                        public void onChanged(ImageObject image) {
                            if (image != null) {
                                imageLiveData.removeObserver(this);
                                // Drawn images are never stashed or synced.
                                if(image.isFromDraw()){
                                    return;
                                }
                                boolean isFromCommunity = image.isFromCommunity();
                                // "deletedImage" gives DELETED; "completedImage" and
                                // "imageSharedWithCommunity" both give COMPLETED.
                                boolean isDeletingFromCommunity = intent.getAction().equals("deletedImage");
                                ImageProgressStatus status = isDeletingFromCommunity ? ImageProgressStatus.DELETED :
                                        ImageProgressStatus.COMPLETED;
                                // User creations are synced only once shared; unshared ones are
                                // ignored.
                                if(image.isUserCreation() && !image.imageWasShared()){
                                    return;
                                }

                                // shared user creations are synced like community images
                                boolean isCommunityProgress = image.isUserCreation() && image.imageWasShared() || isFromCommunity;

                                // The imported-copy count is read from the content store, so this
                                // runs on the disk executor and not on the main thread where the
                                // observer fires.
                                AppExecutors.getInstance().diskIO().submit(() -> {
                                    if (isCommunityProgress) {
                                        // Community images are counted by remoteImageId. For
                                        // example, with two imported copies, a completion (count 2
                                        // > 1) is skipped because an entry already exists; a
                                        // deletion goes through only when the count is 0, meaning
                                        // no copy is left.
                                        int progressCount = Get.get(ContentManager.class).getImportedImagesCountById(image.remoteImageId);
                                        if (!isDeletingFromCommunity && progressCount > 1) {
                                            return;
                                        }
                                        if(isDeletingFromCommunity && progressCount > 0) {
                                            return;
                                        }
                                    }

                                    // Adds the image's local id, remote id, status, community flag
                                    // and URL to the stash that accountSync later sends.
                                    progressStashRepository.addProgressToStash(imageId,
                                            image.remoteImageId, status, isCommunityProgress, image.url);
                                    requestRecoveryAndSync(intent.getAction());
                                });
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Achievements are not stashed one by one; a flag asks the next sync to send them and is
     * cleared only after a successful send.
     */
    public final BroadcastReceiver addAchievementProgressMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isLoggedIn != null && isLoggedIn.getValue()) {
                progressStashRepository.setShouldSyncAchievements(true);
                requestRecoveryAndSync(intent.getAction());
            }
        }
    };

    /**
     * Starting a chain replaces activeSyncRetryId, so any older chain still sleeping is dropped at
     * its next retry check. The first attempt starts after a 1-second wait inside
     * recoveryAndSyncRetry.
     */
    public void requestNewRecoveryAndSync(AccountSyncCallback connectivityUpdateCallback) {
        // If the cooldown has not passed, no chain starts, and a pending retry chain keeps its id.
        if (!recoveryAndSyncIsFreeFromCooldown()) {
            return;
        }
        activeSyncRetryId = UUID.randomUUID();
        recoveryAndSyncRetry(connectivityUpdateCallback, activeSyncRetryId, 1);
    }

    public void requestRecoveryAndSync(String requestCause){
        // Analytics are sent for every request, including ones ignored below because sync is
        // disabled or the user is logged out.
        sendRecoveryStartAnalytics(requestCause);
        if (ColoringRemoteConfig.getInstance().accountSyncEnabled() && isLoggedIn != null && isLoggedIn.getValue()) {
            requestNewRecoveryAndSync(syncRoutineManager.connectivityUpdate);
        }
    }

    /**
     * Counts are read on the disk executor and reported on the main thread; the completed count
     * minus the unfinished count is passed as its own value.
     */
    private void sendRecoveryStartAnalytics(String requestCause) {
        AppExecutors.getInstance().diskIO().submit(() -> {
            ContentManager contentManager = Get.get(ContentManager.class);
            Integer completedCount = contentManager.getCompletedCount();
            Integer unfinishedCount = contentManager.getUnfinishedImagesCount();
            Integer sharedImages = contentManager.getSharedImagesCount();
            AppExecutors.getInstance().mainThread().execute(() -> ColoringAnalytics.getInstance().recoverStart(completedCount, requestCause, completedCount - unfinishedCount, sharedImages, CommunityManager.socialId(), getSyncId()));
        });
    }

    /**
     * Has a side effect: a true result also starts a new window, so calling it uses up the
     * permission. For example, with a 60-second interval, a call 59 s after the last start returns
     * false, and one at 61 s returns true and resets the clock.
     */
    public boolean recoveryAndSyncIsFreeFromCooldown() {
        Date currentDate = new Date();

        long diff = currentDate.getTime() - lastRecoveryAndSync.getTime();
        long diffSecs = TimeUnit.MILLISECONDS.toSeconds(diff);
        long intervalBetweenSyncs = ColoringRemoteConfig.getInstance().getIntervalBetweenSyncsInSeconds();

        // Strictly greater, so a gap of exactly the interval still counts as in cooldown.
        if(diffSecs > intervalBetweenSyncs){
            lastRecoveryAndSync = currentDate;
            return true;
        }
        return false;
    }

    /**
     * Runs under whatever chain is active now; if that id is null because a chain gave up, the
     * first failure ends silently in recoveryAndSyncRetry.
     */
    public void recoveryAndSync(int delay) {
        recoveryAndSync(delay, activeSyncRetryId);
    }

    /**
     * One attempt: it fetches the remote hashes and compares them with the local ones. If both
     * match, only the stash is sent; otherwise remote progress is recovered first and then the
     * stash is sent. Any failure reenters recoveryAndSyncRetry with this attempt's delay and id.
     */
    private void recoveryAndSync(int delay, UUID retryId) {
        syncRoutineManager.executeRequestAndUpdateConnectionStatus(connectivityUpdateCallback ->
        progressSyncManager.fetchRemoteHashAndCompareWithLocalHash(new HashMatchCallback() {
            @Override
            public void success(boolean imageHashMatch, boolean userAchievementsMatch) {
                if (imageHashMatch && userAchievementsMatch) {
                    // Both hashes match, so no recovery is needed and the attempt only sends what
                    // is queued.
                    accountSync(createCallbackForSyncRetry(connectivityUpdateCallback, delay, retryId));
                } else {
                    accountRecovery(new AccountSyncCallback() {
                        @Override
                        public void success() {
                            accountSync(createCallbackForSyncRetry(connectivityUpdateCallback, delay, retryId));
                        }

                        @Override
                        public void failure() {
                            recoveryAndSyncRetry(connectivityUpdateCallback, retryId, delay);
                        }
                    });
                }
            }

            @Override
            public void failure(Throwable e) {
                // A failed hash fetch counts as a failed attempt and goes through the same backoff
                // as the other failures.
                recoveryAndSyncRetry(connectivityUpdateCallback, retryId, delay);
            }
        })
        );
    }

    /**
     * Convenience overload bound to the chain active when it is called, not to the id current when
     * the callback fires.
     */
    final AccountSyncCallback createCallbackForSyncRetry(AccountSyncCallback connectivityUpdateCallback, int delay) {
        return createCallbackForSyncRetry(connectivityUpdateCallback, delay, activeSyncRetryId);
    }

    /**
     * Success goes straight to the connectivity callback; failure retries under the captured id,
     * so a callback from a replaced chain cannot start a new attempt.
     */
    private AccountSyncCallback createCallbackForSyncRetry(AccountSyncCallback connectivityUpdateCallback, int delay, UUID retryId) {
        return new AccountSyncCallback() {
            @Override
            public void success() {
                connectivityUpdateCallback.success();
            }

            @Override
            public void failure() {
                recoveryAndSyncRetry(connectivityUpdateCallback, retryId, delay);
            }
        };
    }

    /**
     * Waits delay seconds and then retries with twice the delay, until the delay passes the
     * configured limit. For example, with a limit of 8, attempts run with delays 2, 4, 8 and 16
     * after waits of 1, 2, 4 and 8 seconds; the next failure calls retry with 16 > 8, which
     * reports failure and ends the chain.
     */
    public void recoveryAndSyncRetry(AccountSyncCallback connectivityUpdateCallback, UUID retryId, int delay) {
        // Stale or finished chains end here, so only one backoff sequence can report to the
        // connectivity callback.
        if (retryId == null || !retryId.equals(activeSyncRetryId)) {
            return;
        }

        int lastDelayToWaitBanner = ColoringRemoteConfig.getInstance().accountSyncLastDelayToWaitBanner();
        if (delay > lastDelayToWaitBanner) {
            if(connectivityUpdateCallback != null) connectivityUpdateCallback.failure();
            // Clearing the id makes any late callback from this chain a no-op.
            activeSyncRetryId = null;
            return;
        }

        // Runs on a new thread after the sleep, so the next attempt starts off the main thread.
        delayNextRequest(() -> {
            recoveryAndSync(delay * 2, retryId);
        }, delay);
    }

    /**
     * Asks for remote progress since remoteUser's last sync, merges it locally, and on success
     * moves lastSync to the response time in memory and in preferences and refreshes hashes so the
     * next comparison matches. Any failure is reported to analytics before the callback fails.
     */
    final void accountRecovery(AccountSyncCallback callback) {
        progressSyncManager.recoveryProgressSync(remoteUser.getLastSync()).subscribeWith(new ConsumerSingleObserver<RemoteProgressDTO>(
            dto -> {
                progressSyncManager.appendProgressWithRemote(dto, new AppendProgressCallback() {
                    @Override
                    public void success() {
                        sendRecoveredAnalytics();
                        // The user may have logged out while the request was running, so the sync
                        // time and hashes are updated only if a remote user still exists; the
                        // callback succeeds either way.
                        if (remoteUser != null) {
                            remoteUser.setLastSync(dto.getTime());
                            sharedPreferences.edit().putLong("lastSync", dto.getTime()).apply();
                            localHashProvider.updateImagesAndAchievementsHashes();
                        }
                        callback.success();
                    }

                    @Override
                    public void failure() {
                        ColoringAnalytics.getInstance().recoveryInterrupted(CommunityManager.socialId(), getSyncId());
                        callback.failure();
                    }
                });
            },
            e -> {
                ColoringAnalytics.getInstance().recoveryInterrupted(CommunityManager.socialId(), getSyncId());
                callback.failure();
            }
        ));
    }

    /**
     * Same counts as the start event, read on the disk executor and reported on the main thread
     * once a recovery has been merged.
     */
    final void sendRecoveredAnalytics() {
        AppExecutors.getInstance().diskIO().submit(() -> {
            ContentManager contentManager = Get.get(ContentManager.class);
            Integer completedCount = contentManager.getCompletedCount();
            Integer unfinishedCount = contentManager.getUnfinishedImagesCount();
            Integer sharedImages = contentManager.getSharedImagesCount();
            AppExecutors.getInstance().mainThread().execute(() -> ColoringAnalytics.getInstance().recovered(completedCount, completedCount - unfinishedCount, sharedImages, CommunityManager.socialId(), getSyncId()));
        });
    }

    /**
     * Sends the stash and any pending achievements; an empty stash with no achievement flag
     * succeeds at once with no network call.
     */
    public void accountSync(AccountSyncCallback callback) {
        List stash = progressStashRepository.getProgressStash();
        if (!(stash.size() > 0 || progressStashRepository.shouldSyncAchievements())) {
            callback.success();
            return;
        }
        // Needs remoteUser to be non-null for its lastSync value.
        progressSyncManager.sendProgressStashToRemote(stash, progressStashRepository.shouldSyncAchievements(), remoteUser.getLastSync()).subscribeWith(new ResourceCompletableObserver() {
            @Override
            public void onComplete() {
                progressStashRepository.setShouldSyncAchievements(false);
                // flushStash gets the list read before the send, not a new read, and the
                // achievement flag is cleared only after the server has accepted it.
                progressStashRepository.flushStash(stash);
                localHashProvider.updateImagesAndAchievementsHashes();
                callback.success();
            }

            @Override
            public void onError(Throwable e) {
                callback.failure();
            }
        });
    }

    public void setProviderUserData(ProviderUserData providerUserData) {
        this.providerUserData = providerUserData;
    }

    public void setRemoteUser(RemoteUser remoteUser) {
        this.remoteUser = remoteUser;
    }

    public void setFrontCallback(ServerSignInCallback frontCallback) {
        this.frontCallback = frontCallback;
    }

    /**
     * Setting an earlier date reopens the cooldown, and a later one extends it.
     */
    public void setLastRecoveryAndSync(Date lastRecoveryAndSync) {
        this.lastRecoveryAndSync = lastRecoveryAndSync;
    }

    public Date getLastRecoveryAndSync() {
        return lastRecoveryAndSync;
    }

    public void syncRoutineManagerDispose() {
        syncRoutineManager.dispose();
    }

    /**
     * After wiring the banner, it starts a sync chain at once if the routine manager already has a
     * server-accessible handler, still subject to the cooldown.
     */
    public void setConnectivityBannerToController(View connectivityBannerToController){
        syncRoutineManager.setupConnectivityBannerController(connectivityBannerToController);
        if(syncRoutineManager.getOnServerAccessible() != null){
            requestNewRecoveryAndSync(syncRoutineManager.connectivityUpdate);
        }
    }

    /**
     * Each call starts its own plain thread that sleeps and then runs the task; interruption and
     * any exception from the task are only printed to standard error.
     */
    public void delayNextRequest(Runnable runnable, int delayInSeconds) {
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(delayInSeconds * 1000L);
                runnable.run();
            } catch (Exception e) {
                System.err.println(e);
            }
        });
        thread.start();
    }

    /**
     * Taken from ProgressSyncManager and attached to every analytics event here so that events
     * from one sync can be linked.
     */
    public String getSyncId() {
        return progressSyncManager.getSyncId();
    }

    /**
     * Offered only when account sync is enabled and the user is logged out. Tries are counted only
     * while the shown count is below the configured maximum, and the popup appears on the first
     * try and then every interval+1 tries; both counters persist across launches.
     */
    public boolean shouldShowAccountSyncPopupAfterShare() {
        ColoringRemoteConfig instance = ColoringRemoteConfig.getInstance();
        boolean accountSyncEnabled = instance.accountSyncEnabled();
        boolean isLoggedIn = this.isLoggedIn.getValue() != null ? this.isLoggedIn.getValue() : false;
        if (accountSyncEnabled && !isLoggedIn) {

            int totalTimesToShow = instance.accountSyncPopupCommunityTriggerNumberOfTimesToShow();
            int totalTimesTriggered = sharedPreferences.getInt(ACCOUNT_SYNC_COMMUNITY_POPUP_TRIGGERED_COUNT, 0);
            int triggerTries = sharedPreferences.getInt(ACCOUNT_SYNC_COMMUNITY_POPUP_TRIGGERED_TRIES, 0) + 1;
            int triggerInterval = instance.accountSyncPopupCommunityTriggerIntervalToShow();

            if (totalTimesToShow > 0 && totalTimesTriggered < totalTimesToShow) {
                sharedPreferences.edit().putInt(ACCOUNT_SYNC_COMMUNITY_POPUP_TRIGGERED_TRIES, triggerTries).apply();

                // For example, with interval 2 the divisor is 3, so tries 1, 4, 7 show and tries
                // 2, 3, 5, 6 do not. A negative interval is treated as 0, which shows on every try
                // until the maximum is reached.
                if ((triggerTries - 1) % (Math.max(0, triggerInterval) + 1) == 0) {
                    sharedPreferences.edit().putInt(ACCOUNT_SYNC_COMMUNITY_POPUP_TRIGGERED_COUNT, totalTimesTriggered + 1).apply();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule as the share popup, with its own counters and config values for the painting
     * trigger.
     */
    public boolean shouldShowAccountSyncPopupAfterPainting() {
        ColoringRemoteConfig instance = ColoringRemoteConfig.getInstance();
        boolean accountSyncEnabled = instance.accountSyncEnabled();
        boolean isLoggedIn = this.isLoggedIn.getValue() != null ? this.isLoggedIn.getValue() : false;
        if (accountSyncEnabled && !isLoggedIn) {
            int totalTimesToShow = instance.accountSyncPopupPaintingTriggerNumberOfTimesToShow();
            int totalTimesTriggered = sharedPreferences.getInt(ACCOUNT_SYNC_PAINTING_POPUP_TRIGGERED_COUNT, 0);
            int triggerTries = sharedPreferences.getInt(ACCOUNT_SYNC_PAINTING_POPUP_TRIGGERED_TRIES, 0) + 1;
            int triggerInterval = instance.accountSyncPopupPaintingTriggerIntervalToShow();
            if (totalTimesToShow > 0 && totalTimesTriggered < totalTimesToShow) {
                sharedPreferences.edit().putInt(ACCOUNT_SYNC_PAINTING_POPUP_TRIGGERED_TRIES, triggerTries).apply();

                if ((triggerTries - 1) % (Math.max(0, triggerInterval) + 1) == 0) {
                    sharedPreferences.edit().putInt(ACCOUNT_SYNC_PAINTING_POPUP_TRIGGERED_COUNT, totalTimesTriggered + 1).apply();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule as the other popups, but it also waits for the configured minimum session; tries
     * made before that session are not counted, so the interval starts from the first eligible
     * session.
     */
    public boolean shouldShowAccountSyncPopupAfterStartingGame() {
        ColoringRemoteConfig instance = ColoringRemoteConfig.getInstance();
        boolean accountSyncEnabled = instance.accountSyncEnabled();
        boolean isLoggedIn = this.isLoggedIn.getValue() != null ? this.isLoggedIn.getValue() : false;
        if (accountSyncEnabled && !isLoggedIn) {
            int totalTimesToShow = instance.accountSyncPopupGameTriggerNumberOfTimesToShow();
            int sessionToStartShowing = instance.accountSyncPopupGameTriggerMinimumSession();
            int totalTimesTriggered = sharedPreferences.getInt(ACCOUNT_SYNC_GAME_POPUP_TRIGGERED_COUNT, 0);
            int triggerTries = sharedPreferences.getInt(ACCOUNT_SYNC_GAME_POPUP_TRIGGERED_TRIES, 0) + 1;
            int triggerInterval = instance.accountSyncPopupGameTriggerIntervalToShow();
            int currentSession = EventManager.getInstance().getSession();
            if (totalTimesToShow > 0 && totalTimesTriggered < totalTimesToShow && currentSession >= sessionToStartShowing) {
                sharedPreferences.edit().putInt(ACCOUNT_SYNC_GAME_POPUP_TRIGGERED_TRIES, triggerTries).apply();
                if ((triggerTries - 1) % (Math.max(0, triggerInterval) + 1) == 0) {
                    sharedPreferences.edit().putInt(ACCOUNT_SYNC_GAME_POPUP_TRIGGERED_COUNT, totalTimesTriggered + 1).apply();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses postValue, so it may be called from any thread and the new value reaches observers
     * later.
     */
    public void setLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn.postValue(isLoggedIn);
    }

    /**
     * Only stored for later reading through the getter; nothing else in this class uses it.
     */
    public void setLoginPopupOriginFragmentId(int id) {
        this.loginPopupOriginFragmentId = id;
    }

    public int getLoginPopupOriginFragmentId() {
        return loginPopupOriginFragmentId;
    }
}
