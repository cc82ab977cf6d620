/*
 * Runs work on the Android main thread in one of two ways. It can run fire-and-forget, keeping the
 * subscription in a shared container that can be disposed at once, or it can block until a value
 * comes back.
 */
package com.brirarix.libs.ads.core.utils

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

internal object RxUtils {

    private var disposables: CompositeDisposable = CompositeDisposable()

    fun Disposable.addToSubscriptions() {
        disposables.add(this)
    }

    /**
     * clear disposes every tracked subscription, and the new container is used by later
     * addToSubscriptions calls.
     */
    fun disposeEverything() {
        disposables.clear()
        disposables = CompositeDisposable()
    }

    fun executeOnUiThread(action: () -> Unit) =
        Completable
            .fromCallable(action)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
            .addToSubscriptions()

    /**
     * blockingGet makes the caller wait for the main thread to run the action and surfaces its
     * error as an exception, so this must not be called from the main thread itself.
     */
    fun <T> getOnUiThread(action: () -> T): T =
        Single
            .fromCallable(action)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .blockingGet()
}
