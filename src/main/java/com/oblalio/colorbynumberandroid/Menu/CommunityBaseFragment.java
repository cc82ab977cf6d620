/*
 * Community tab page: an instance initializer sets navHostId to the community navigation host
 * before any lifecycle method runs. The fragment then inflates its layout and obtains a view model
 * once its activity exists.
 */
package com.oblalio.colorbynumberandroid.Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.oblalio.colorbynumberandroid.R;

public class CommunityBaseFragment extends TabPageFragment {

    private CommunityBaseViewModel mViewModel;

    { navHostId = R.id.community_navigation_host; }

    public static CommunityBaseFragment newInstance() {
        return new CommunityBaseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.community_base_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, so the same instance is returned across
        // configuration changes.
        mViewModel = ViewModelProviders.of(this).get(CommunityBaseViewModel.class);
    }

}
