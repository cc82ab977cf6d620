/*
 * Screen that lists the user's ban notices. onCreateView asks BannedContentManager for them by
 * social id and fills the list in the callback. When the answer is null or empty, the empty label
 * shows and no adapter is set. Back press and the back icon both pop the fragment through
 * StackController.
 */
package com.oblalio.colorbynumberandroid.DSA;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;

/**
 * The user's ban notices, fetched from the server and listed newest first as the server sends
 * them; a row opens its notice. Shown from Settings through StackController.
 */
public class BanMessagesFragment extends Fragment {
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tied to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                StackController.getInstance().popFragment(BanMessagesFragment.this);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ban_messages, container, false);
        rootView.findViewById(R.id.banMessagesBackIcon).setOnClickListener(v -> StackController.getInstance().popFragment(this));
        RecyclerView list = rootView.findViewById(R.id.banMessagesRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        View empty = rootView.findViewById(R.id.banMessagesEmptyLabel);
        // Returns at once; the bans arrive later on the main thread, after the view has been
        // returned.
        BannedContentManager.getBanMessages(CommunityManager.socialId(), bans -> {
            // The fragment may be detached before the answer arrives, and then building an adapter
            // with a null context is avoided.
            if (getContext() == null) {
                return;
            }
            // A null list means the fetch failed. Failure and an empty list are shown the same
            // way, with the empty label.
            boolean none = bans == null || bans.isEmpty();
            empty.setVisibility(none ? View.VISIBLE : View.GONE);
            if (!none) {
                list.setAdapter(new BanMessageAdapter(bans, getContext()));
            }
        });
        return rootView;
    }
}
