/*
 * Runs a listener once, after internet access is first seen. runOnceWhenConnected builds an
 * observer that, on the first true result, disposes its own subscription and then calls the
 * listener. It then subscribes that observer to a periodic socket reachability check. False
 * results are ignored and errors are swallowed, so the listener never fires if no connection is
 * ever reported.
 */
package com.oblalio.colorbynumberandroid.ContentManagement;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ConnectivityObserver {
    /**
     * Holds only the latest subscription. Each call overwrites it, and earlier subscriptions keep
     * polling until they see a connection.
     */
    private static DisposableObserver<Boolean> disposableSubscriber;
    public interface OnConnectedListener {
        void onConnected();
    }

    public static void runOnceWhenConnected(OnConnectedListener runnable) {
        disposableSubscriber = new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean isConnected) {
                if (isConnected) {
                    // Disposing before calling the listener stops further polling. The listener
                    // therefore runs at most once per subscription, even if later results also
                    // report true.
                    if (!isDisposed()) dispose();
                    runnable.onConnected();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };

        // Polls the host every 4000 ms with a 3000 ms timeout on the io scheduler; results arrive
        // on the main thread, so onConnected runs there. The host and port are settings: system
        // properties "connectivity.host" (default s3.amazonaws.com) and "connectivity.port" (default 80).
        ReactiveNetwork
                .observeInternetConnectivity(InternetObservingSettings.builder()
                        .host(System.getProperty("connectivity.host", "s3.amazonaws.com"))
                        .port(Integer.getInteger("connectivity.port", 80))
                        .interval(4000)
                        .timeout(3000)
                        .strategy(new SocketInternetObservingStrategy())
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableSubscriber);
    }
}
