/*
 * Builds the navigation directions for the three exits from the login provider popup. The success
 * action carries no arguments, the error action carries an AccountSyncErrorOrigin, and the
 * overwrite action carries a RemoteUser. The two argument-carrying classes hold their single value
 * in a private map keyed by argument name and refuse null at construction and in the setter. They
 * turn that map into a Bundle only when navigation calls getArguments. Their equals and hashCode
 * combine the argument with the action id, so two directions match only when both the target and
 * the argument agree.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteUser;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.AccountSyncErrorOrigin;
import com.oblalio.colorbynumberandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public class LoginProvidersPopupFragmentDirections {
  /**
   * The constructor is private because every entry point is static and no instance is needed.
   */
  private LoginProvidersPopupFragmentDirections() {
  }

  public static NavDirections actionLoginSuccess() {
    // No arguments travel with this action, so the shared ActionOnlyNavDirections type is enough.
    return new ActionOnlyNavDirections(R.id.action_loginSuccess);
  }

  public static ActionLoginError actionLoginError(@NonNull AccountSyncErrorOrigin errorOrigin) {
    return new ActionLoginError(errorOrigin);
  }

  public static ActionOverwrite actionOverwrite(@NonNull RemoteUser remoteUser) {
    return new ActionOverwrite(remoteUser);
  }

  public static class ActionLoginError implements NavDirections {
    /**
     * Raw map keyed by argument name; the key "errorOrigin" must equal the name the destination
     * reads back from its arguments.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private so that callers go through actionLoginError, which must supply the required origin.
     */
    private ActionLoginError(@NonNull AccountSyncErrorOrigin errorOrigin) {
      if (errorOrigin == null) {
        throw new IllegalArgumentException("Argument \"errorOrigin\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("errorOrigin", errorOrigin);
    }

    @NonNull
    public ActionLoginError setErrorOrigin(@NonNull AccountSyncErrorOrigin errorOrigin) {
      if (errorOrigin == null) {
        throw new IllegalArgumentException("Argument \"errorOrigin\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("errorOrigin", errorOrigin);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The Bundle put method is chosen by the declared type, not the value. A Parcelable class
      // goes in with putParcelable, otherwise a Serializable class goes in with putSerializable,
      // and a type that is neither makes this throw. A null value also takes the putParcelable
      // path.
      if (arguments.containsKey("errorOrigin")) {
        AccountSyncErrorOrigin errorOrigin = (AccountSyncErrorOrigin) arguments.get("errorOrigin");
        if (Parcelable.class.isAssignableFrom(AccountSyncErrorOrigin.class) || errorOrigin == null) {
          __result.putParcelable("errorOrigin", Parcelable.class.cast(errorOrigin));
        } else if (Serializable.class.isAssignableFrom(AccountSyncErrorOrigin.class)) {
          __result.putSerializable("errorOrigin", Serializable.class.cast(errorOrigin));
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

      ActionLoginError that = (ActionLoginError) object;
      // Presence of the key is compared first, so a missing argument never equals a present one.
      if (arguments.containsKey("errorOrigin") != that.arguments.containsKey("errorOrigin")) {
        return false;
      }
      // Null-safe comparison: two null origins are equal, and one null with one non-null are
      // different.
      if (getErrorOrigin() != null ? !getErrorOrigin().equals(that.getErrorOrigin()) : that.getErrorOrigin() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Example: with a null origin this step gives 31*1+0 = 31, and the final result is 31*31 +
      // actionId, that is 961 plus the action id.
      int result = 1;
      result = 31 * result + (getErrorOrigin() != null ? getErrorOrigin().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLoginError(actionId=" + getActionId() + "){"
          + "errorOrigin=" + getErrorOrigin()
          + "}";
    }

    @Override
    public int getActionId() {
      // The id is fixed per class, so it takes part in equals and hashCode without being stored in
      // the map.
      return R.id.action_loginError;
    }
  }

  public static class ActionOverwrite implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Same null rule as ActionLoginError, because the remote user is required for the overwrite
     * destination.
     */
    private ActionOverwrite(@NonNull RemoteUser remoteUser) {
      if (remoteUser == null) {
        throw new IllegalArgumentException("Argument \"remoteUser\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("remoteUser", remoteUser);
    }

    @NonNull
    public ActionOverwrite setRemoteUser(@NonNull RemoteUser remoteUser) {
      if (remoteUser == null) {
        throw new IllegalArgumentException("Argument \"remoteUser\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("remoteUser", remoteUser);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Same type-based choice as ActionLoginError.getArguments, under the key "remoteUser".
      if (arguments.containsKey("remoteUser")) {
        RemoteUser remoteUser = (RemoteUser) arguments.get("remoteUser");
        if (Parcelable.class.isAssignableFrom(RemoteUser.class) || remoteUser == null) {
          __result.putParcelable("remoteUser", Parcelable.class.cast(remoteUser));
        } else if (Serializable.class.isAssignableFrom(RemoteUser.class)) {
          __result.putSerializable("remoteUser", Serializable.class.cast(remoteUser));
        } else {
          throw new UnsupportedOperationException(RemoteUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public RemoteUser getRemoteUser() {
      return (RemoteUser) arguments.get("remoteUser");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }

      ActionOverwrite that = (ActionOverwrite) object;
      if (arguments.containsKey("remoteUser") != that.arguments.containsKey("remoteUser")) {
        return false;
      }
      // Delegates to RemoteUser.equals, so matching depends on how that class defines equality.
      if (getRemoteUser() != null ? !getRemoteUser().equals(that.getRemoteUser()) : that.getRemoteUser() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Delegates to RemoteUser.hashCode, then mixes in the action id as 31*result + actionId.
      result = 31 * result + (getRemoteUser() != null ? getRemoteUser().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionOverwrite(actionId=" + getActionId() + "){"
          + "remoteUser=" + getRemoteUser()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_overwrite;
    }
  }
}
