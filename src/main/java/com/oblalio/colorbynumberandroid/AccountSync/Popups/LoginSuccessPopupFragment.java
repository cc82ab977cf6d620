/*
 * Shows the login success popup, whose close and confirm buttons both navigate up from it. The
 * account sync manager is told to confirm the login as soon as the fragment is created, before its
 * view exists, without waiting for a button.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.R;

public class LoginSuccessPopupFragment extends AccountSyncPopup
{

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This runs in onCreate, so it happens again whenever a new instance of this fragment is
        // created, not once per login.
        AccountSyncManager.getInstance(getContext()).confirmLogin();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_login_success_popup, container, false);
        setupListeners();

        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(requireContext(), R.style.DefaultAlertDialog);
    }

    private void setupListeners()
    {
        rootView.findViewById(R.id.login_success_close_btn).setOnClickListener(this::onClose);
        // Both buttons share onClose, so confirm and close leave the popup the same way.
        rootView.findViewById(R.id.login_success_popup_btn).setOnClickListener(this::onClose);
    }

    public void onClose(View view)
    {
        navigateUp(R.id.loginSuccessPopupFragment);
    }
}
