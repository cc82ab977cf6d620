/*
 * Holds the two required navigation arguments of the loading popup, a remote user and an error
 * origin, in a map keyed by their argument names. fromBundle reads them from a Bundle and rejects
 * a missing or null value with IllegalArgumentException. toBundle writes them back as Parcelable
 * or Serializable, depending on the declared type. The Builder creates an instance or copies one,
 * checking each value for null as it is set. equals, hashCode and toString work on the two values,
 * so instances compare by content.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteUser;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.AccountSyncErrorOrigin;

import java.io.Serializable;
import java.util.HashMap;

public class SyncLoadingPopupFragmentArgs implements NavArgs {
    /**
     * This raw map uses the keys "remoteUser" and "errorOrigin", which must match the Bundle keys
     * used by fromBundle and toBundle. Every instance reached through fromBundle or the Builder
     * holds both keys with non-null values.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Used only by fromBundle, which fills the map itself.
     */
    private SyncLoadingPopupFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private SyncLoadingPopupFragmentArgs(HashMap argumentsMap) {
        // Copies the Builder's entries, so setter calls made on that Builder after build() do not
        // change this instance. The values themselves are shared, not copied.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static SyncLoadingPopupFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SyncLoadingPopupFragmentArgs __result = new SyncLoadingPopupFragmentArgs();
        // The Bundle needs the app's class loader to restore app classes such as RemoteUser after
        // it has been unparcelled.
        bundle.setClassLoader(SyncLoadingPopupFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("remoteUser")) {
            RemoteUser remoteUser;
            // The type is checked at run time on the declared class. If RemoteUser were neither
            // Parcelable nor Serializable, reading would fail with UnsupportedOperationException
            // rather than a cast error.
            if (Parcelable.class.isAssignableFrom(RemoteUser.class) || Serializable.class.isAssignableFrom(RemoteUser.class)) {
                remoteUser = (RemoteUser) bundle.get("remoteUser");
            } else {
                throw new UnsupportedOperationException(RemoteUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // A present key holding null is rejected just like a missing key, so both arguments
            // are required and non-null.
            if (remoteUser == null) {
                throw new IllegalArgumentException("Argument \"remoteUser\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("remoteUser", remoteUser);
        } else {
            throw new IllegalArgumentException("Required argument \"remoteUser\" is missing and does not have an android:defaultValue");
        }
        // The same checks apply as for remoteUser. fromBundle stops at the first failing argument,
        // so a bundle missing both reports only remoteUser.
        if (bundle.containsKey("errorOrigin")) {
            AccountSyncErrorOrigin errorOrigin;
            if (Parcelable.class.isAssignableFrom(AccountSyncErrorOrigin.class) || Serializable.class.isAssignableFrom(AccountSyncErrorOrigin.class)) {
                errorOrigin = (AccountSyncErrorOrigin) bundle.get("errorOrigin");
            } else {
                throw new UnsupportedOperationException(AccountSyncErrorOrigin.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (errorOrigin == null) {
                throw new IllegalArgumentException("Argument \"errorOrigin\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("errorOrigin", errorOrigin);
        } else {
            throw new IllegalArgumentException("Required argument \"errorOrigin\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public RemoteUser getRemoteUser() {
        // Cast from the raw map. The result is non-null for any instance built by fromBundle or
        // the Builder.
        return (RemoteUser) arguments.get("remoteUser");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public AccountSyncErrorOrigin getErrorOrigin() {
        return (AccountSyncErrorOrigin) arguments.get("errorOrigin");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("remoteUser")) {
            RemoteUser remoteUser = (RemoteUser) arguments.get("remoteUser");
            // Parcelable is tried first, and a null value also takes the putParcelable branch.
            // Otherwise the value is stored with putSerializable.
            if (Parcelable.class.isAssignableFrom(RemoteUser.class) || remoteUser == null) {
                __result.putParcelable("remoteUser", (Parcelable) Parcelable.class.cast(remoteUser));
            } else if (Serializable.class.isAssignableFrom(RemoteUser.class)) {
                __result.putSerializable("remoteUser", (Serializable) Serializable.class.cast(remoteUser));
            } else {
                throw new UnsupportedOperationException(RemoteUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (arguments.containsKey("errorOrigin")) {
            AccountSyncErrorOrigin errorOrigin = (AccountSyncErrorOrigin) arguments.get("errorOrigin");
            if (Parcelable.class.isAssignableFrom(AccountSyncErrorOrigin.class) || errorOrigin == null) {
                __result.putParcelable("errorOrigin", (Parcelable) Parcelable.class.cast(errorOrigin));
            } else if (Serializable.class.isAssignableFrom(AccountSyncErrorOrigin.class)) {
                __result.putSerializable("errorOrigin", (Serializable) Serializable.class.cast(errorOrigin));
            } else {
                throw new UnsupportedOperationException(AccountSyncErrorOrigin.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SyncLoadingPopupFragmentArgs that = (SyncLoadingPopupFragmentArgs) object;
        // Key presence is compared before the value. This tells a map lacking the key apart from
        // one mapping it to null, since the getter returns null in both cases.
        if (arguments.containsKey("remoteUser") != that.arguments.containsKey("remoteUser")) {
            return false;
        }
        if (getRemoteUser() != null ? !getRemoteUser().equals(that.getRemoteUser()) : that.getRemoteUser() != null) {
            return false;
        }
        if (arguments.containsKey("errorOrigin") != that.arguments.containsKey("errorOrigin")) {
            return false;
        }
        if (getErrorOrigin() != null ? !getErrorOrigin().equals(that.getErrorOrigin()) : that.getErrorOrigin() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Combines both values with the usual multiplier of 31, using 0 for null, so instances
        // that are equal under equals get equal hashes.
        result = 31 * result + (getRemoteUser() != null ? getRemoteUser().hashCode() : 0);
        result = 31 * result + (getErrorOrigin() != null ? getErrorOrigin().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SyncLoadingPopupFragmentArgs{"
                + "remoteUser=" + getRemoteUser()
                + ", errorOrigin=" + getErrorOrigin()
                + "}";
    }

    /**
     * Builds the arguments in code. Both values are required at construction, and each setter
     * replaces one value and refuses null.
     */
    public static class Builder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(@NonNull RemoteUser remoteUser, @NonNull AccountSyncErrorOrigin errorOrigin) {
            if (remoteUser == null) {
                throw new IllegalArgumentException("Argument \"remoteUser\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("remoteUser", remoteUser);
            if (errorOrigin == null) {
                throw new IllegalArgumentException("Argument \"errorOrigin\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("errorOrigin", errorOrigin);
        }

        public Builder(@NonNull SyncLoadingPopupFragmentArgs original) {
            // Copies the original's entries, so changes made through this Builder leave the
            // original untouched.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public SyncLoadingPopupFragmentArgs build() {
            SyncLoadingPopupFragmentArgs result = new SyncLoadingPopupFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setRemoteUser(@NonNull RemoteUser remoteUser) {
            if (remoteUser == null) {
                throw new IllegalArgumentException("Argument \"remoteUser\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("remoteUser", remoteUser);
            // Returns this so setters can be chained before build().
            return this;
        }

        @NonNull
        public Builder setErrorOrigin(@NonNull AccountSyncErrorOrigin errorOrigin) {
            if (errorOrigin == null) {
                throw new IllegalArgumentException("Argument \"errorOrigin\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("errorOrigin", errorOrigin);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public RemoteUser getRemoteUser() {
            return (RemoteUser) arguments.get("remoteUser");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public AccountSyncErrorOrigin getErrorOrigin() {
            return (AccountSyncErrorOrigin) arguments.get("errorOrigin");
        }
    }
}
