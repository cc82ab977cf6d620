/*
 * Creates the navigation actions that leave the loading popup: a success action carrying no
 * arguments and an error action carrying the error origin. actionOverwriteSuccess wraps only the
 * action id. ActionOverwriteError keeps the error origin in a map, rejects null, and turns it into
 * a Bundle when navigation asks for its arguments. Two error actions are equal when they share the
 * action id and an equal error origin.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.AccountSyncErrorOrigin;
import com.oblalio.colorbynumberandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public class SyncLoadingPopupFragmentDirections {
    /**
     * Private, so only the static factory methods are used.
     */
    private SyncLoadingPopupFragmentDirections() {
    }

    @NonNull
    public static ActionOverwriteError actionOverwriteError(
            @NonNull AccountSyncErrorOrigin errorOrigin) {
        return new ActionOverwriteError(errorOrigin);
    }

    @NonNull
    public static NavDirections actionOverwriteSuccess() {
        // No arguments are attached, so the destination is chosen by the action id alone.
        return new ActionOnlyNavDirections(R.id.action_overwriteSuccess);
    }

    public static class ActionOverwriteError implements NavDirections {
        /**
         * Always holds the "errorOrigin" key with a non-null value, since both the constructor and
         * the setter refuse null.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ActionOverwriteError(@NonNull AccountSyncErrorOrigin errorOrigin) {
            if (errorOrigin == null) {
                throw new IllegalArgumentException("Argument \"errorOrigin\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("errorOrigin", errorOrigin);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionOverwriteError setErrorOrigin(@NonNull AccountSyncErrorOrigin errorOrigin) {
            if (errorOrigin == null) {
                throw new IllegalArgumentException("Argument \"errorOrigin\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("errorOrigin", errorOrigin);
            // Returns this so the call can be chained on the value returned by
            // actionOverwriteError.
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // The value is written under the key "errorOrigin". Parcelable is tried first and
            // Serializable second, and a type that is neither throws
            // UnsupportedOperationException.
            Bundle __result = new Bundle();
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

        @SuppressWarnings("unchecked")
        @NonNull
        public AccountSyncErrorOrigin getErrorOrigin() {
            return (AccountSyncErrorOrigin) arguments.get("errorOrigin");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionOverwriteError that = (ActionOverwriteError) object;
            if (arguments.containsKey("errorOrigin") != that.arguments.containsKey("errorOrigin")) {
                return false;
            }
            if (getErrorOrigin() != null ? !getErrorOrigin().equals(that.getErrorOrigin()) : that.getErrorOrigin() != null) {
                return false;
            }
            // The action id is part of equality and is also folded into hashCode below.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getErrorOrigin() != null ? getErrorOrigin().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionOverwriteError(actionId=" + getActionId() + "){"
                    + "errorOrigin=" + getErrorOrigin()
                    + "}";
        }

        @Override
        public int getActionId() {
            return R.id.action_overwriteError;
        }
    }
}
