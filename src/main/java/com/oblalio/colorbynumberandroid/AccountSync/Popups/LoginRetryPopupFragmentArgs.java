/*
 * Carries the single required argument of the login retry popup, an AccountSyncErrorOrigin,
 * between a Bundle and a typed object. fromBundle validates and reads the Bundle, toBundle writes
 * it back, and the Builder creates or edits an instance. Every path keeps the value in a map under
 * the key "errorOrigin" and rejects null when the value is set. equals and hashCode depend only on
 * that value.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.AccountSyncErrorOrigin;

import java.io.Serializable;
import java.util.HashMap;

public class LoginRetryPopupFragmentArgs implements NavArgs {
  /**
   * Holds the argument by name; it is empty only in the instance that fromBundle fills before
   * returning it.
   */
  private final HashMap arguments = new HashMap();

  private LoginRetryPopupFragmentArgs() {
  }

  private LoginRetryPopupFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to a Builder's map do not reach an instance it already
    // built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LoginRetryPopupFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LoginRetryPopupFragmentArgs __result = new LoginRetryPopupFragmentArgs();
    // Sets this class's loader on the bundle so the stored origin can be unmarshalled when it is
    // read.
    bundle.setClassLoader(LoginRetryPopupFragmentArgs.class.getClassLoader());
    // A missing key, a null value, or a type that is neither Parcelable nor Serializable each end
    // in an exception, so a returned instance always holds a non-null origin.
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
  public AccountSyncErrorOrigin getErrorOrigin() {
    return (AccountSyncErrorOrigin) arguments.get("errorOrigin");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("errorOrigin")) {
      AccountSyncErrorOrigin errorOrigin = (AccountSyncErrorOrigin) arguments.get("errorOrigin");
      // The put method is chosen by declared type: Parcelable first, then Serializable, otherwise
      // an exception. A null value goes through putParcelable.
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

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }

    LoginRetryPopupFragmentArgs that = (LoginRetryPopupFragmentArgs) object;
    // Unlike the directions classes, no action id is involved; equality rests on the origin alone.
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
    // Example: a null origin gives 31*1+0 = 31; any other origin gives 31 plus its hash code.
    result = 31 * result + (getErrorOrigin() != null ? getErrorOrigin().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LoginRetryPopupFragmentArgs{"
        + "errorOrigin=" + getErrorOrigin()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from an existing instance's values; the map is copied, so setters here leave that
     * instance unchanged.
     */
    public Builder(LoginRetryPopupFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starting without an existing instance requires the origin up front, so build() cannot
     * produce an instance without one.
     */
    public Builder(@NonNull AccountSyncErrorOrigin errorOrigin) {
      if (errorOrigin == null) {
        throw new IllegalArgumentException("Argument \"errorOrigin\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("errorOrigin", errorOrigin);
    }

    @NonNull
    public LoginRetryPopupFragmentArgs build() {
      // The constructor copies the map, so the builder can be reused after build().
      LoginRetryPopupFragmentArgs result = new LoginRetryPopupFragmentArgs(arguments);
      return result;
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
    public AccountSyncErrorOrigin getErrorOrigin() {
      return (AccountSyncErrorOrigin) arguments.get("errorOrigin");
    }
  }
}
