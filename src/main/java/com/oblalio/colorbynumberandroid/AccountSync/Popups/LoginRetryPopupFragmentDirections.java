package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

/**
 * Navigation actions from this screen (the Safe Args form of the graph in res/navigation).
 */
public class LoginRetryPopupFragmentDirections {

    private LoginRetryPopupFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionLoginRetry() {
        return new ActionOnlyNavDirections(R.id.action_loginRetry);
    }
}
