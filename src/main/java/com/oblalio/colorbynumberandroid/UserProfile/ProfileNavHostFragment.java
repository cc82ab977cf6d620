/*
 * Serves as a tab page that hosts the profile navigation graph. The instance initializer sets the
 * inherited navHostId to the profile navigation host view id before any lifecycle callback runs.
 * onCreateView then inflates the layout that contains that host.
 */
package com.oblalio.colorbynumberandroid.UserProfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.R;

public class ProfileNavHostFragment extends TabPageFragment {
    { navHostId = R.id.profile_navigation_host; }

    public static ProfileNavHostFragment newInstance() {
        return new ProfileNavHostFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(
                R.layout.fragment_profile_nav_host, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

}
