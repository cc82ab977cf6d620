package com.oblalio.colorbynumberandroid.IntroPopup;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

/**
 * Navigation actions from this screen (the Safe Args form of the graph in res/navigation).
 */
public class IntroPopupFragmentDirections {

    private IntroPopupFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionIntroPopupFragmentToMainMenuFragment() {
        return new ActionOnlyNavDirections(R.id.action_introPopupFragment_to_mainMenuFragment);
    }
}
