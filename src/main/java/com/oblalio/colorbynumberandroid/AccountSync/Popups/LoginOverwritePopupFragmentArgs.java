/*
 * Wraps this popup's single required argument, "remoteUser", and converts it between a Bundle and
 * a typed object. fromBundle throws IllegalArgumentException when the key is missing or its value
 * is null. toBundle writes the value back as Parcelable or Serializable, depending on which
 * interface RemoteUser implements. The Builder starts from an existing instance or a user, and
 * build hands a copy of its map to a new instance. equals and hashCode compare only the remote
 * user.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteUser;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("unused")
public class LoginOverwritePopupFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; only "remoteUser" is ever put into it.
   */
  private final HashMap arguments = new HashMap();

  private LoginOverwritePopupFragmentArgs() {
  }

  private LoginOverwritePopupFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LoginOverwritePopupFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LoginOverwritePopupFragmentArgs __result = new LoginOverwritePopupFragmentArgs();
    // The class loader is set first so the bundle can rebuild RemoteUser objects when it unpacks
    // them.
    bundle.setClassLoader(LoginOverwritePopupFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("remoteUser")) {
      RemoteUser remoteUser;
      // The test is on the RemoteUser class itself, not on the value, so the same branch runs on
      // every call.
      if (Parcelable.class.isAssignableFrom(RemoteUser.class) || Serializable.class.isAssignableFrom(RemoteUser.class)) {
        remoteUser = (RemoteUser) bundle.get("remoteUser");
      } else {
        throw new UnsupportedOperationException(RemoteUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but holds null is rejected the same way as a missing key.
      if (remoteUser == null) {
        throw new IllegalArgumentException("Argument \"remoteUser\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("remoteUser", remoteUser);
    } else {
      throw new IllegalArgumentException("Required argument \"remoteUser\" is missing and does not have an android:defaultValue");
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
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("remoteUser")) {
      RemoteUser remoteUser = (RemoteUser) arguments.get("remoteUser");
      // A null value also takes the Parcelable branch, so it is stored as a null parcelable under
      // the key.
      if (Parcelable.class.isAssignableFrom(RemoteUser.class) || remoteUser == null) {
        __result.putParcelable("remoteUser", (Parcelable) Parcelable.class.cast(remoteUser));
      } else if (Serializable.class.isAssignableFrom(RemoteUser.class)) {
        __result.putSerializable("remoteUser", (Serializable) Serializable.class.cast(remoteUser));
      } else {
        throw new UnsupportedOperationException(RemoteUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    LoginOverwritePopupFragmentArgs that = (LoginOverwritePopupFragmentArgs) object;
    // Two instances differ if only one of them holds the key, even before the values are compared.
    if (arguments.containsKey("remoteUser") != that.arguments.containsKey("remoteUser")) {
      return false;
    }
    // Null-safe comparison: two nulls match, and otherwise RemoteUser.equals decides.
    if (getRemoteUser() != null ? !getRemoteUser().equals(that.getRemoteUser()) : that.getRemoteUser() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a null user the result is 31, because 31 * 1 + 0.
    result = 31 * result + (getRemoteUser() != null ? getRemoteUser().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LoginOverwritePopupFragmentArgs{"
        + "remoteUser=" + getRemoteUser()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(LoginOverwritePopupFragmentArgs original) {
      // Copies the entries of the given instance, so changes to the builder do not reach that
      // instance.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull RemoteUser remoteUser) {
      if (remoteUser == null) {
        throw new IllegalArgumentException("Argument \"remoteUser\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("remoteUser", remoteUser);
    }

    @NonNull
    public LoginOverwritePopupFragmentArgs build() {
      // The constructor copies the map, so setter calls after build do not change the built
      // instance.
      LoginOverwritePopupFragmentArgs result = new LoginOverwritePopupFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setRemoteUser(@NonNull RemoteUser remoteUser) {
      if (remoteUser == null) {
        throw new IllegalArgumentException("Argument \"remoteUser\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("remoteUser", remoteUser);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public RemoteUser getRemoteUser() {
      return (RemoteUser) arguments.get("remoteUser");
    }
  }
}
