/*
 * Keeps the player's progress (completed images, achievement progress, last login) in step with a
 * remote account service over HTTP, using the last Google sign-in as Basic auth credentials.
 * init() creates a single instance from an Activity, and getInstance() then shares it; it owns one
 * Volley queue and a private preferences file that holds the local sync switch. activateSync()
 * downloads the remote account, merges it into the local managers and uploads the merged state
 * back, and a successful upload turns sync on. After that, AccountOperationsBuilder sends
 * incremental PUTs on app start and whenever a setImageCompleted broadcast arrives. disableSync()
 * cancels pending requests and turns the switch off.
 */
package com.oblalio.colorbynumberandroid.Sync;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.DataManagement.ImageManager;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SyncManager {

	/**
	 * Holds the syncEnabled flag; isEnabled() reads it and only setEnabled() writes it.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Set once under the class lock by init() and never cleared.
	 */
	private static SyncManager instance;
    private RequestQueue queue;
    private Long lastSync;
    /**
     * The Activity passed to the first init() call; every sign-in lookup uses it.
     */
    private Activity currentActivity;
    private AccountSyncManager accountSyncManager;

	// region Init & Instance
	public static void init(Activity activity){
		// Double-checked locking: only the first call builds the instance, and later calls with
		// other activities are ignored.
		if (instance == null) {
			synchronized (SyncManager.class) {
				if (instance == null) {
					instance = new SyncManager(activity);
					// On first start, with sync on and an account signed in, pushes the last time
					// the app was entered as lastLogin, with no callback.
					if(instance.isEnabled() && instance.isLoggedIn()){
						instance.operationBuilder().setLastLogin(
								new Date(EventManager.getInstance().lastTimeEnteredInApp()))
								.sendUpdates(null);
					}
				}
			}
		}
	}

    public static SyncManager getInstance() {
        synchronized (SyncManager.class) {
            if (instance == null) {
                // Precondition: init() must have run, otherwise every caller gets this exception.
                throw new IllegalStateException("Call init() first!");
            }

            return instance;
        }
    }
    // endregion Init & Instance

    private SyncManager(Activity activity) {
    	currentActivity = activity;
        queue = Volley.newRequestQueue(activity);
        sharedPreferences = activity.getSharedPreferences("SyncManager", Context.MODE_PRIVATE);

        // Each setImageCompleted local broadcast triggers one PUT carrying that single imageID
        // plus the current achievement description; sendUpdates drops it without notice when sync
        // is off or nobody is signed in.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				operationBuilder().addCompletedImages(Collections.singletonList(intent.getStringExtra("imageID")))
					.updateAchievementsProgress().sendUpdates(null);
			}
		}, new IntentFilter("setImageCompleted"));
    }

    public boolean isEnabled(){
        // Both the remote config switch and the local preference must be on; the preference
        // defaults to false, so sync stays off until an upload succeeds.
        if(!ColoringRemoteConfig.getInstance().isSyncEnabled()){
            return false;
        }
        return sharedPreferences.getBoolean("syncEnabled",false);
    }

    private String getUsername() {
		// The email of the last signed-in Google account serves as the Basic auth user name; null
		// when nobody is signed in.
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(currentActivity);

		if(account == null){
			return null;
		}

        return account.getEmail();
    }

    private String getPassword() {
		// The Google account id serves as the Basic auth password; null when nobody is signed in.
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(currentActivity);
		if(account == null){
			return null;
		}

        return account.getId();
    }

	private boolean isLoggedIn() { return (GoogleSignIn.getLastSignedInAccount(currentActivity) != null); }

    /**
     * Snapshot of local state that is sent as the full upload body: completed image ids, the
     * achievement description and the last entry time wrapped as a Date.
     */
    private JSONObject getUserData() {
        Map<String , Object> newUserInfo = new HashMap<>();
        newUserInfo.put("imagesCompleted", ImageManager.getInstance().getCompletedImageIds());
        newUserInfo.put("achievements", AchievementsManager.getInstance().getUserAchievementsDescription());
        newUserInfo.put("lastLogin",new Date(EventManager.getInstance().lastTimeEnteredInApp()));
        return new JSONObject(newUserInfo);
    }

	// region Activate Sync
    public void activateSync(final SyncResponse callback) {
		// Without a signed-in account the callback fails at once and no request is queued.
		if(!isLoggedIn()){
            if(callback != null) callback.onFailure();
			return;
		}
        // GET the remote account; on success the callback hears success before the merge runs,
        // then the merged local snapshot is uploaded with no callback, so the sync flag only flips
        // once that upload succeeds.
        final JsonObjectRequest request = new JsonObjectRequest( Request.Method.GET, AppInfo.socialBaseUrl() + "/account/info", null, object -> {
            onReceiveJson(object, 2);
            if (callback != null) {
                callback.onSuccess();
            }
            new AccountTransaction(object).merge(currentActivity).sync();
        },error -> {
            // A failed download (requestId 2) falls back to uploading the local snapshot with the
            // same callback, so the caller hears the outcome of that upload instead.
            onFailure(callback, error, 2);
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // Volley builds the headers when it sends the request, so the account is looked up
                // again at that point; the pair is email:id, Base64-encoded without line breaks.
                String basicAuth = "Basic " + Base64.encodeToString(String.format("%s:%s", getUsername(), getPassword()).getBytes(), Base64.NO_WRAP);
                params.put("Authorization", basicAuth);
                return params;
            }
        };
		// The shared tag lets disableSync() cancel all three request kinds in one call.
		request.setTag("SyncRequest");
        queue.add(request);
	}
	// endregion Activate Sync

	//region Sync
	public void syncAllAccount(final SyncResponse callback) {
		if(!isLoggedIn()){
            if(callback != null) callback.onFailure();
			return;
        }
		JSONObject newUserInfo = getUserData();
		uploadAccount(callback, newUserInfo);
	}

	/**
	 * POSTs a full account JSON to /account/sync; success enables sync through onReceiveString,
	 * and failure leaves the flag as it was.
	 */
	private void uploadAccount(final SyncResponse callback, final JSONObject newUserInfo) {
		if(!isLoggedIn()){
            if(callback != null) callback.onFailure();
			return;
        }
		StringRequest request = new StringRequest(Request.Method.POST, AppInfo.socialBaseUrl() + "/account/sync", response -> {
			onReceiveString(response, 1);
            if (callback != null) callback.onSuccess();
        }, error -> {
			onFailure(callback,error, 1);
            // onFailure with requestId 1 does nothing, so this is the only failure signal the
            // caller gets.
            if (callback != null) callback.onFailure();
		}) {
            @Override
            public byte[] getBody() {
                return newUserInfo.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                String basicAuth = "Basic " + Base64.encodeToString(String.format("%s:%s", getUsername(), getPassword()).getBytes(), Base64.NO_WRAP);
                params.put("Authorization", basicAuth);
                return params;
            }
        };
        request.setTag("SyncRequest");
        queue.add(request);
	}
	//endregion Sync

	// region Receive
	private void onReceiveJson(JSONObject response, int requestId){
	}

    private void onReceiveString(String response, int requestId){
        // Any successful upload response turns sync on, whatever its content.
        setEnabled(true);
    }

    private void onFailure(final SyncResponse callback, VolleyError e, int requestId){
    	// Only a failed account download gets a fallback; failed uploads end here.
    	if(requestId == 2){
    		uploadAccount(callback, getUserData());
		}
    }
	// endregion Receive

	public void disableSync(){
		// Cancels queued and in-flight requests tagged SyncRequest before switching sync off, so
		// their responses are not delivered.
		queue.cancelAll("SyncRequest");
		setEnabled(false);
	}

    private void setEnabled(boolean enabled){
        sharedPreferences.edit().putBoolean("syncEnabled",enabled).apply();
    }

	// region Builders
	public AccountOperationsBuilder operationBuilder(){
		return new AccountOperationsBuilder();
	}


	/**
	 * Builds one PUT body for /account/operation, with each call adding a key. The two image lists
	 * are stored by reference, so repeated calls append rather than replace:
	 * addCompletedImages([a]) followed by addCompletedImages([b]) gives newImagesCompleted [a, b].
	 */
	public class AccountOperationsBuilder {
    	Map<String, Object> dictionary = new HashMap<>();
		List<String> imagesToAdd = new ArrayList<>();
		List<String> imagesToRemove = new ArrayList<>();

    	public AccountOperationsBuilder() {}

		public AccountOperationsBuilder removeImages(List<String> images){
			imagesToRemove.addAll(images);
			dictionary.put("imagesDeleted", imagesToRemove);
			return this;
		}

		public AccountOperationsBuilder addCompletedImages(List<String> images){
			imagesToAdd.addAll(images);
			dictionary.put("newImagesCompleted", imagesToAdd);
			return this;
		}

		public AccountOperationsBuilder setLastLogin(Date date){
			dictionary.put("lastLogin", date);
			return this;
		}


		public AccountOperationsBuilder updateAchievementsProgress(){
			dictionary.put("achievementsInfo", AchievementsManager.getInstance().getUserAchievementsDescription());
			return this;
		}

		/**
		 * Built fresh from the map on each call, so the body holds everything added up to the
		 * moment Volley reads it.
		 */
		public JSONObject getBodyMessage(){
			return new JSONObject(dictionary);
		}

		public void sendUpdates(final SyncResponse callback) {
			// Returns without calling the callback when sync is off or no account is signed in.
			if(!isEnabled() || GoogleSignIn.getLastSignedInAccount(currentActivity) == null){
				return;
			}
			StringRequest request = new StringRequest(Request.Method.PUT, AppInfo.socialBaseUrl() + "/account/operation", response -> {
                if(callback != null) callback.onSuccess();
            }, error -> {
                if (callback != null) callback.onFailure();
			}){
                @Override
                public byte[] getBody(){
                    return getBodyMessage().toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    String basicAuth = "Basic "
                            + Base64.encodeToString(String.format("%s:%s", getUsername(), getPassword()).getBytes(),
                                    Base64.NO_WRAP);
                    params.put("Authorization", basicAuth);
                    return params;
                }
            };
            request.setTag("SyncRequest");
            queue.add(request);

		}
	}

	/**
	 * Read-only view of an account JSON; each getter returns null when its key is absent or holds
	 * the wrong type.
	 */
	public class AccountTransaction {
    	JSONObject accountInfo;
    	AccountTransaction(JSONObject account){
    		accountInfo = account;
		}

    	public Date lastLogin(){
    		try{
    			// lastLogin is read as a long, taken as milliseconds since the epoch.
    			if(accountInfo.has("lastLogin")) return new Date(accountInfo.getLong("lastLogin"));
			}catch (JSONException ignore) {}
			return null;
		}

		public String accountName(){
    		try{
    			if (accountInfo.has("userName")) return accountInfo.getString("userName");
			}catch (JSONException ignore) {}
			return null;
		}

		public JSONArray achievementsDescription(){
    		try{
    			if(accountInfo.has("achievements")){
    				return accountInfo.getJSONArray("achievements");
				}
			}catch (JSONException ignore) {}
			return null;
		}

		public JSONArray imagesCompleted(){
    		try{
    			if(accountInfo.has("imagesCompleted")){
    				return accountInfo.getJSONArray("imagesCompleted");
				}
			}catch (JSONException ignore) {}
			return null;
		}

		/**
		 * Applies remote achievements and completed images to the local managers and announces
		 * each change by local broadcast, then records the remote last login as the second-last
		 * session. Returns a new transaction over the refreshed local snapshot, which sync() then
		 * uploads.
		 */
		public AccountTransaction merge(Context context){
    		JSONArray achievements = achievementsDescription();
    		if(achievements != null) {
				AchievementsManager.getInstance().upgradeProgress(achievements);
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("achievementProgressChanged"));
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("requestAchievementStarUpdate"));
			}

    		JSONArray images = imagesCompleted();
    		if(images != null){
    			// If reading any entry throws, no image from this array is added and the menu
    			// reload is not sent.
    			try {
    				List<String> list = new ArrayList<>();
    				for (int i = 0;i<images.length();i++){
    					list.add(images.getString(i));
					}
					ImageManager.getInstance().addCompletedImages(list);
					LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("requestMenuReload"));
				}catch (Exception e){}
			}

    		Date lastLogin = lastLogin();
    		if(lastLogin != null){
    			EventManager.getInstance().setSecondLastSession(lastLogin);
			}

    		return new AccountTransaction(getUserData());
		}

    	public void sync(){
    		// Uploads this transaction's JSON as the full account, with no callback.
    		uploadAccount(null, accountInfo);
		}
	}
	// endregion Builders

	public interface SyncResponse {
		void onSuccess();
		void onFailure();
	}
}
