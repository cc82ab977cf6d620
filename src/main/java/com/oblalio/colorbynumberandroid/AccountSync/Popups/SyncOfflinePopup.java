/*
 * Shows the offline sync notice as a dialog in the same style as the loading popup. Its single
 * button closes it by calling navigateUp with this popup's destination id.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblalio.colorbynumberandroid.R;

public class SyncOfflinePopup extends AccountSyncPopup {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sync_offline_popup, container, false);
        setupListeners();

        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(requireContext(), R.style.DefaultAlertDialog);
    }

    private void setupListeners() {
        // The listener is set only after rootView is assigned in onCreateView. Calling this
        // earlier would find no view.
        rootView.findViewById(R.id.sync_offline_popup_btn).setOnClickListener(this::onClose);
    }

    public void onClose(@NonNull View view) {
        navigateUp(R.id.syncOfflinePopup);
    }

}
