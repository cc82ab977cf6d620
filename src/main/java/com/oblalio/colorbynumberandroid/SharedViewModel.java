/*
 * Holds app-wide state shared between screens. Two LiveData flags, ready and connected, start
 * false and are set with postValue, so any thread may update them. Two lists of weakly held
 * listeners receive permission results and activity results, which the package-private dispatch
 * methods fan out. Collected listeners are skipped during dispatch but stay in the list until a
 * remove call.
 */
package com.oblalio.colorbynumberandroid;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SharedViewModel extends ViewModel {

    private MutableLiveData<Boolean> appReady;
    private MutableLiveData<Boolean> appConnected;
    private List<WeakReference<PermissionRequestListener>> permissionRequestListeners;
    private List<WeakReference<AppResultListener>> appResultListeners;

    public SharedViewModel() {
        appReady = new MutableLiveData<>(false);
        appConnected = new MutableLiveData<>(false);
        permissionRequestListeners = new ArrayList<>();
        appResultListeners = new ArrayList<>();
    }

    public LiveData<Boolean> isAppReady() {
        return appReady;
    }

    public LiveData<Boolean> isAppConnected() {
        return appConnected;
    }

    /**
     * postValue delivers on the main thread later; several posts before then deliver only the last
     * value.
     */
    public void postAppReady(boolean newValue) {
        appReady.postValue(newValue);
    }

    public void postAppConnected(boolean newValue) {
        appConnected.postValue(newValue);
    }

    /**
     * Adding the same listener twice stores two references, so it is called twice per result until
     * removed.
     */
    public void addPermissionRequestListener(PermissionRequestListener listener) {
        permissionRequestListeners.add(new WeakReference<>(listener));
    }

    public void removePermissionRequestListener(PermissionRequestListener listener) {
        removeReferencesTo(permissionRequestListeners, listener);
    }

    /**
     * Matches by identity on the referenced object and removes every match. Passing null therefore
     * drops all references whose listeners were collected.
     */
    private static <T> void removeReferencesTo(List<WeakReference<T>> references, T listener) {
        // WeakReference has no value equality, so match on the referenced listener
        Iterator<WeakReference<T>> iterator = references.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == listener) {
                iterator.remove();
            }
        }
    }

    /**
     * Cleared references are skipped rather than removed, and listeners are called in registration
     * order.
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (WeakReference<PermissionRequestListener> listenerReference : permissionRequestListeners) {
            if (listenerReference.get() != null) {
                listenerReference.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * A listener stops receiving results once it is removed or collected.
     */
    public void addAppResultListener(@NonNull AppResultListener listener) {
        appResultListeners.add(new WeakReference<>(listener));
    }

    public void removeAppResultListener(AppResultListener listener) {
        removeReferencesTo(appResultListeners, listener);
    }

    /**
     * Same dispatch rule as permission results: collected listeners are skipped, live ones are
     * called in order.
     */
    void onAppResult(int requestCode, int resultCode, @Nullable Intent data) {
        for (WeakReference<AppResultListener> listenerReference : appResultListeners) {
            if (listenerReference.get() != null) {
                listenerReference.get().onAppResult(requestCode, resultCode, data);
            }
        }
    }

    public interface PermissionRequestListener {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    public interface AppResultListener {
        void onAppResult(int requestCode, int resultCode, @Nullable Intent data);
    }

}
