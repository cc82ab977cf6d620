package com.oblalio.colorbynumberandroid.RewardedPopup;

import androidx.lifecycle.ViewModel;

/**
 * Activity-scoped flag: the screen that offers the rewarded popup sets it before pushing the popup,
 * and the popup clears it once the ad is opened, so a recreated popup view stays hidden.
 */
public class RewardedViewModel extends ViewModel {
    private boolean shouldShowPopup;

    public boolean isShouldShowPopup() {
        return shouldShowPopup;
    }

    public void setShouldShowPopup(boolean shouldShowPopup) {
        this.shouldShowPopup = shouldShowPopup;
    }
}
