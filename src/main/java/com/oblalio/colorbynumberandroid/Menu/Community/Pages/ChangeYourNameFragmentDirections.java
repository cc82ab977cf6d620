package com.oblalio.colorbynumberandroid.Menu.Community.Pages;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

/**
 * Navigation actions from this screen (the Safe Args form of the graph in res/navigation).
 */
public class ChangeYourNameFragmentDirections {

    private ChangeYourNameFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionChangeYourNameFragmentToLoginProvidersPopupFragment() {
        return new ActionOnlyNavDirections(R.id.action_changeYourNameFragment_to_loginProvidersPopupFragment);
    }
}
