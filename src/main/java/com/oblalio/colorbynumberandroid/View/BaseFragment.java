package com.oblalio.colorbynumberandroid.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens. onBackPressed lets a screen take the back press: true when it was
 * handled.
 */
public class BaseFragment extends Fragment {

    public boolean onBackPressed() {
        return false;
    }
}
