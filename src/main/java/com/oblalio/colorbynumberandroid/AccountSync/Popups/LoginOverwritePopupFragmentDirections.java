/*
 * Creates the navigation action that leads from this popup to the next one, carrying "remoteUser"
 * and "errorOrigin". actionContinueOverwrite builds an ActionContinueOverwrite, which rejects null
 * values both in its constructor and in its setters. getArguments packs both values into a Bundle,
 * choosing Parcelable or Serializable by each class's type, and getActionId names the destination
 * action. The fragment's continue button builds this action with the OVERWRITE origin and hands it
 * to navigateToNextPopup.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteUser;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.AccountSyncErrorOrigin;
import com.oblalio.colorbynumberandroid.R;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("unused")
public class LoginOverwritePopupFragmentDirections {
  private LoginOverwritePopupFragmentDirections() {
  }

  @NonNull
  public static ActionContinueOverwrite actionContinueOverwrite(@NonNull RemoteUser remoteUser,
      @NonNull AccountSyncErrorOrigin errorOrigin) {
    return new ActionContinueOverwrite(remoteUser, errorOrigin);
  }

  public static class ActionContinueOverwrite implements NavDirections {
    /**
     * Map keyed by argument name; the constructor always fills both keys, so getArguments always
     * writes both.
     */
    private final HashMap arguments = new HashMap();

    private ActionContinueOverwrite(@NonNull RemoteUser remoteUser,
        @NonNull AccountSyncErrorOrigin errorOrigin) {
      if (remoteUser == null) {
        throw new IllegalArgumentException("Argument \"remoteUser\" is marked as non-null but was passed a null value.");
      }
      // remoteUser is stored before errorOrigin is checked, but when errorOrigin is null the
      // exception means no object is returned.
      this.arguments.put("remoteUser", remoteUser);
      if (errorOrigin == null) {
        throw new IllegalArgumentException("Argument \"errorOrigin\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("errorOrigin", errorOrigin);
    }

    @NonNull
    public ActionContinueOverwrite setRemoteUser(@NonNull RemoteUser remoteUser) {
      if (remoteUser == null) {
        throw new IllegalArgumentException("Argument \"remoteUser\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("remoteUser", remoteUser);
      return this;
    }

    @NonNull
    public ActionContinueOverwrite setErrorOrigin(@NonNull AccountSyncErrorOrigin errorOrigin) {
      if (errorOrigin == null) {
        throw new IllegalArgumentException("Argument \"errorOrigin\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("errorOrigin", errorOrigin);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("remoteUser")) {
        RemoteUser remoteUser = (RemoteUser) arguments.get("remoteUser");
        // As in the args class, the branch depends on the RemoteUser class, with null going to the
        // Parcelable branch.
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
        // The same choice is made for the error origin, based on the interfaces
        // AccountSyncErrorOrigin implements.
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
    public RemoteUser getRemoteUser() {
      return (RemoteUser) arguments.get("remoteUser");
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
      ActionContinueOverwrite that = (ActionContinueOverwrite) object;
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
      // The action id is a constant, so for two objects of this class this check never fails once
      // the arguments match.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // With argument hashes h1 and h2 and action id a, the result is ((31 + h1) * 31 + h2) * 31 +
      // a.
      int result = 1;
      result = 31 * result + (getRemoteUser() != null ? getRemoteUser().hashCode() : 0);
      result = 31 * result + (getErrorOrigin() != null ? getErrorOrigin().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionContinueOverwrite(actionId=" + getActionId() + "){"
          + "remoteUser=" + getRemoteUser()
          + ", errorOrigin=" + getErrorOrigin()
          + "}";
    }

    /**
     * Navigation uses this id to find the destination, while getArguments supplies the bundle it
     * receives.
     */
    @Override
    public int getActionId() {
      return R.id.action_continueOverwrite;
    }
  }
}
