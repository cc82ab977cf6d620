package com.oblalio.colorbynumberandroid.Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.R;

/**
 * Covers the app while it is offline and remote config blocks offline use. StackController adds
 * it to the blocking container and removes it when the connection is back.
 */
public class BlockingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blocking, container, false);
    }
}
