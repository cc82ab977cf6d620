package com.oblalio.colorbynumberandroid.UserProfile;

import androidx.lifecycle.ViewModel;

/**
 * Activity-scoped: a failed profile change (picture or name) is remembered here until the profile
 * page shows its warning popup, which resets it.
 */
public class ProfileViewModel extends ViewModel {
    private ChangeProfilePopup.WarningType warningType;

    public void showWarning(ChangeProfilePopup.WarningType type) {
        warningType = type;
    }

    public boolean shouldShowWarning() {
        return warningType != null;
    }

    public ChangeProfilePopup.WarningType getWarningType() {
        return warningType;
    }

    public void resetWarning() {
        warningType = null;
    }
}
