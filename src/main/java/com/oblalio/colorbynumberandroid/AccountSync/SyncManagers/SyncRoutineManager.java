/*
 * Process-wide singleton that watches whether the device network and the API server can be
 * reached, mirrors that state on the connectivity banner, and starts account recovery and sync
 * when a connection returns. A one-shot socket check to the API host either runs the caller's
 * function right away or marks the app offline and starts watching the network. When the network
 * comes up, a sync is requested, and its connectivityUpdate result then either stops all watching
 * or starts polling the server every 4 s until a sync succeeds. All subscriptions deliver on the
 * main thread, so the status and listener fields are changed there.
 */
package com.oblalio.colorbynumberandroid.AccountSync.SyncManagers;

import android.content.Context;
import android.net.Uri;
import android.net.NetworkInfo;
import android.view.View;

import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Menu.ConnectivityBanner.ConnectivityBannerController;
import com.oblalio.colorbynumberandroid.Menu.ConnectivityBanner.ConnectivityBannerController.ConnectivityBannerState;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SyncRoutineManager {

    /**
     * Set once, by init, while getInstance holds the class lock.
     */
    private static SyncRoutineManager instance = null;
    private final Context context;

    public Disposable networkListener;
    public Disposable serverListener;
    private NetworkInfo.State connectionStatus;
    private ConnectivityBannerController connectivityBannerController;
    String apiHost;
    int apiPort = 80;

    /**
     * Passed to each requestNewRecoveryAndSync call. On success it shows CONNECTED and disposes
     * both listeners; on failure it shows DISCONNECTED and restarts the server poller.
     */
    final public AccountSyncCallback connectivityUpdate = new AccountSyncCallback() {
        @Override
        public void success() {
            changeStatusTo(NetworkInfo.State.CONNECTED);
            SyncRoutineManager.this.dispose();
        }

        @Override
        public void failure() {
            changeStatusTo(NetworkInfo.State.DISCONNECTED);
            createServerConnectionListener();
        }
    };

    /**
     * Stored by executeRequestAndUpdateConnectionStatus. The server poller starts a sync only
     * while this is non-null and then clears it, so each stored request leads to at most one sync
     * from polling.
     */
    private AccountSyncCallbackFunction onServerAccessible;

    /**
     * Throws when an instance already exists, so only the first call through getInstance can build
     * one. The status starts as CONNECTED.
     */
    public SyncRoutineManager(Context context) {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        this.connectionStatus = NetworkInfo.State.CONNECTED;
        this.context = context;
        connectivityBannerController = new ConnectivityBannerController();
    }

    private static void init(Context context){
        instance = new SyncRoutineManager(context);
    }

    /**
     * The context only matters on the first call; on later calls it is ignored and the existing
     * instance is returned.
     */
    public static SyncRoutineManager getInstance(Context context) {
        synchronized(SyncRoutineManager.class){
            if (instance == null) {
                init(context);
            }
        }
        return instance;
    }

    public void setupConnectivityBannerController(View banner){
        connectivityBannerController.setupBannerView(banner);
        connectivityBannerController.updateBannerAppearance();
    }

    /**
     * Host and port of the API URL; the port stays 80 unless the URL names one.
     */
    private void resolveApiHost() {
        // The host is resolved once and then cached, so a later change to the remote config URL is
        // not picked up. A URL without a port makes getPort return -1, so 80 is kept.
        if(apiHost == null){
            Uri apiUri = Uri.parse(ColoringRemoteConfig.getInstance().apiUrl());
            apiHost = apiUri.getHost();
            if (apiUri.getPort() > 0) apiPort = apiUri.getPort();
        }
    }

    /**
     * The old poller is disposed first, so only one exists at a time. Each check opens a socket to
     * the API host every 4000 ms and allows up to 3000 ms to connect.
     */
    public void createServerConnectionListener() {
        resolveApiHost();
        disposeServerListener();
        serverListener =
                ReactiveNetwork.observeInternetConnectivity(
                        InternetObservingSettings.builder()
                                .host(apiHost)
                                .port(apiPort)
                                .interval(4000)
                                .timeout(3000)
                                .strategy(new SocketInternetObservingStrategy())
                                .build()
                )
                        .subscribeOn(Schedulers.from(AppExecutors.getInstance().networkIO()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(isAccessible -> {
                            // Results that say the host is reachable are ignored while no request
                            // is pending. Polling goes on until dispose is called, which happens
                            // when connectivityUpdate reports success.
                            if(isAccessible && onServerAccessible != null){
                                connectivityBannerController.changeBannerStateTo(ConnectivityBannerState.LOADING);
                                AccountSyncManager.getInstance(context).requestNewRecoveryAndSync(connectivityUpdate);
                                onServerAccessible = null;
                            }
                        });
    }

    public void createNetworkConnectionListener() {
        disposeNetworkListener();
        networkListener =
                ReactiveNetwork
                        .observeNetworkConnectivity(context)
                        .subscribeOn(Schedulers.from(AppExecutors.getInstance().networkIO()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(connectionChangeCallback());
    }

    private Consumer<Connectivity> connectionChangeCallback() {
        return connectivity -> {
            // Once connected, the banner shows loading and a sync is requested. Network watching
            // stops here, and connectivityUpdate decides what happens next.
            if(connectivity.state() == NetworkInfo.State.CONNECTED){
                changeStatusTo(NetworkInfo.State.CONNECTING);
                AccountSyncManager.getInstance(context).requestNewRecoveryAndSync(connectivityUpdate);
                disposeNetworkListener();
            }else{
                // The subscription is made again only when the field has been cleared; otherwise
                // the running one keeps delivering events.
                if(networkListener == null) {
                    createNetworkConnectionListener();
                }
                changeStatusTo(connectivity.state());
            }
        };
    }

    /**
     * The banner is only touched when a controller exists. Every state other than DISCONNECTED and
     * CONNECTED, such as CONNECTING, is shown as LOADING.
     */
    private void changeStatusTo(NetworkInfo.State newStatus) {
        this.connectionStatus = newStatus;
        if(connectivityBannerController != null) {
            switch (newStatus) {
                case DISCONNECTED:
                    connectivityBannerController.changeBannerStateTo(ConnectivityBannerState.DISCONNECTED);
                    break;
                case CONNECTED:
                    connectivityBannerController.changeBannerStateTo(ConnectivityBannerState.CONNECTED);
                    break;
                default:
                    connectivityBannerController.changeBannerStateTo(ConnectivityBannerState.LOADING);
                    break;
            }
        }
    }

    private void disposeNetworkListener() {
        if (networkListener != null && !networkListener.isDisposed()) {
            networkListener.dispose();
        }
        // The field is cleared even when the subscription had already been disposed, so a null
        // field means there is no live subscription.
        networkListener = null;
    }

    private void disposeServerListener() {
        if (serverListener != null && !serverListener.isDisposed()) {
            serverListener.dispose();
        }
        serverListener = null;
    }

    public void dispose() {
        disposeNetworkListener();
        disposeServerListener();
    }

    /**
     * The callback is stored before the check runs, so a later server poll can still act on it.
     * The check runs once on the io scheduler with a 3000 ms timeout.
     */
    public void executeRequestAndUpdateConnectionStatus(AccountSyncCallbackFunction onServerAccessible) {
        resolveApiHost();
        this.onServerAccessible = onServerAccessible;
        ReactiveNetwork
        .checkInternetConnectivity(
                InternetObservingSettings.builder()
                        .host(apiHost)
                        .port(apiPort)
                        .timeout(3000)
                        .strategy(new SocketInternetObservingStrategy())
                        .build()
        )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(isAccessible -> {
            if(isAccessible){
                // The callback is given connectivityUpdate, so the result of the request feeds
                // back into the same status handling.
                onServerAccessible.method(connectivityUpdate);
            } else {
                changeStatusTo(NetworkInfo.State.DISCONNECTED);
                // A failed check watches the network first. The server poller only starts once a
                // network-triggered sync fails through connectivityUpdate.
                createNetworkConnectionListener();
            }
        });
    }

    public AccountSyncCallbackFunction getOnServerAccessible() {
        return onServerAccessible;
    }
}
