package com.oblalio.colorbynumberandroid.Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.View.BaseFragment;

public class TabPageFragment extends BaseFragment {
    // View id of the page's own nav host; -1 when the page has none.
    protected int navHostId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pager, container, false);
        // The value lies in 0..0xFFFFFF, and the alpha byte is then set to 0xFF. For example, 0x00AB12CD
        // becomes the opaque 0xFFAB12CD.
        int color = (int) (Math.random() * 0x1000000) | 0xFF000000;
        v.setBackgroundColor(color);
        return v;
    }


    /**
     * A false return (no controller found, or nothing to pop) leaves back handling to the caller.
     */
    @Override
    public boolean onBackPressed() {
        try {
            NavController controller = Navigation.findNavController(requireActivity(), navHostId);
            return controller.navigateUp();
        } catch (IllegalStateException | IllegalArgumentException e) {
            return false;
        }
    }


    /**
     * Pops back to the graph's start destination and keeps it. A failed controller lookup is
     * ignored.
     */
    public void popToRoot() {
        try {
            NavController controller = Navigation.findNavController(requireActivity(), navHostId);
            controller.popBackStack(controller.getGraph().getStartDestination(), false);
        } catch (IllegalStateException | IllegalArgumentException e) {
            return;
        }
    }
}
