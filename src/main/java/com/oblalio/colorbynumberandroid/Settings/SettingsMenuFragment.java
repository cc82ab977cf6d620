/*
 * Builds the settings menu: a sync switch, an audio switch, reset-account rows, a cheat row that
 * consumes purchases, and a close button, with rows shown or hidden by remote config. Turning sync
 * on needs a Google sign-in. Without one, the fragment registers a one-shot local receiver for
 * "gamesAccountConnected", starts sign-in through MainActivity and activates sync when that
 * broadcast arrives. The receiver is kept in a field so that turning sync off, or destroying the
 * view, unregisters it. A failed activation sets the switch back off, which runs the off branch.
 */
package com.oblalio.colorbynumberandroid.Settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.Navigation;

import com.oblalio.colorbynumberandroid.Account.AccountManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Sync.SyncManager;
import com.oblalio.colorbynumberandroid.View.BaseFragment;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class SettingsMenuFragment extends BaseFragment {

    private View rootView;
    private Switch syncSwitch;
    private Switch audioSwitch;
    /**
     * At most one pending sign-in receiver is held at a time; it is null when none is waiting.
     */
    private BroadcastReceiver accountConnectedReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings_menu_fragment, container, false);
        syncSwitch = rootView.findViewById(R.id.syncToggle);

        // Tapping the row toggles the switch, which fires the same checked-change listener as
        // tapping the switch itself.
        rootView.findViewById(R.id.syncAccountButton).setOnClickListener(view -> SettingsMenuFragment.this.syncSwitch.toggle());
        rootView.findViewById(R.id.resetAccountButton).setOnClickListener(view -> onPressedResetAccount(view));
        rootView.findViewById(R.id.resetButton).setOnClickListener(view -> onPressedResetAccount(view));
        rootView.findViewById(R.id.consumeIapContainerButton).setOnClickListener(view -> onPressedConsumeIap(view));
        rootView.findViewById(R.id.consumeIapButton).setOnClickListener(view -> onPressedConsumeIap(view));

        syncSwitch.setChecked(SyncManager.getInstance().isEnabled());
        syncSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> { onToggleSync(compoundButton, isChecked); });

        audioSwitch = rootView.findViewById(R.id.audioToggle);
        rootView.findViewById(R.id.audioButton).setOnClickListener(view -> SettingsMenuFragment.this.audioSwitch.toggle());
        audioSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> { onAudioSwitch(compoundButton, isChecked); });

        if(!ColoringRemoteConfig.getInstance().isSyncEnabled()) {
            rootView.findViewById(R.id.syncAccountItem).setVisibility(View.GONE);
        }

        // The audio section is made visible only when either sound feature is on; otherwise it
        // keeps the layout's own visibility.
        if (ColoringRemoteConfig.getInstance().paintSoundEnabled()
                || ColoringRemoteConfig.getInstance().colorCompleteSoundEnabled()) {
            rootView.findViewById(R.id.audio_settings).setVisibility(View.VISIBLE);
        }

        // The consume-purchase row appears only when remote config enables cheats.
        rootView.findViewById(R.id.consumeIapContainer).setVisibility(ColoringRemoteConfig.getInstance().cheatsEnabled()?View.VISIBLE:View.GONE);

        // The sync switch was set before its listener was attached. When stored audio is on,
        // this call fires onAudioSwitch(true).
        audioSwitch.setChecked(EventManager.getInstance().isAudioEnabledByUser());
        rootView.findViewById(R.id.settingsCloseButton).setOnClickListener(view ->
                Navigation.findNavController(view).navigateUp());

        return rootView;
    }

    private void onToggleSync(View view, boolean isChecked){
        // Both the sign-in check and the receiver need a context, so a detached fragment does
        // nothing.
        if(getContext()==null) return;
        if (isChecked) {
            ColoringAnalytics.getInstance().pressedToEnableSync();
            if (GoogleSignIn.getLastSignedInAccount(getContext()) == null) {
                // GPGS account isn't set up yet
                MainActivity activity = (MainActivity)getActivity();
                if (activity != null) {
                    // An earlier pending receiver is dropped first, so repeated toggles never
                    // leave two listeners that would each activate sync.
                    unregisterAccountReceiver();
                    accountConnectedReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, final Intent intent) {
                            activateSync();

                            // Make sure we ONLY do this once
                            LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(this);
                            // Clearing the field stops unregisterAccountReceiver() from
                            // unregistering it a second time.
                            accountConnectedReceiver = null;
                        }
                    };
                    LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(accountConnectedReceiver, new IntentFilter("gamesAccountConnected"));

                    // The switch stays checked while sign-in runs; sync starts only once the
                    // receiver above gets its broadcast.
                    activity.startSignInIntent();
                }
            } else {
                activateSync();
            }
        } else {
            // A pending sign-in receiver is cancelled so a late sign-in cannot turn sync back on
            // after the user switched it off.
            unregisterAccountReceiver();
            ColoringAnalytics.getInstance().disabledSync();
            SyncManager.getInstance().disableSync();
        }
    }

    private void activateSync(){
        SyncManager.getInstance().activateSync(new SyncManager.SyncResponse() {
            @Override
            public void onSuccess() {
                ColoringAnalytics.getInstance().enabledSync();
            }

            @Override
            public void onFailure() {
                ColoringAnalytics.getInstance().syncFailed();
                // Unchecking fires onToggleSync(false), which also logs disabledSync and calls
                // disableSync().
                SettingsMenuFragment.this.syncSwitch.setChecked(false);
            }
        });
    }

    private void onPressedResetAccount(View view){
        // Building the dialog needs a live context.
        if((getContext()==null)||isDetached()){
            return;
        }
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.reset_account_confirm_title)
                .setMessage(R.string.reset_account_confirm_text)
                .setNegativeButton(R.string.no_text, (dialog, which) -> {
                    // do nothing
                })
                .setPositiveButton(R.string.yes_text, (dialog, which) -> {
                    // After the reset, a full account sync runs only if sync is on. The stack
                    // returns to its root, and three local broadcasts tell other screens to reload
                    // the menu, achievements and stars.
                    AccountManager.resetAccount();
                    ColoringAnalytics.getInstance().resetedAccount();
                    if (SyncManager.getInstance().isEnabled()) {
                        SyncManager.getInstance().syncAllAccount(null);
                    }
                    StackController.getInstance().popToRoot();
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("requestMenuReload"));
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("achievementProgressChanged"));
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("requestAchievementStarUpdate"));
                }).show();
    }

    private void onPressedConsumeIap(View view){
        if((getContext()==null)||isDetached()){
            return;
        }
        // Reached only through the row that is shown when cheats are enabled.
        ColoringBilling.getInstance().consumeAllIap();
    }

    private void onAudioSwitch(View view, boolean isChecked){
        // The choice is stored by EventManager; the switch's initial state is read back from there
        // in onCreateView().
        EventManager.getInstance().switchUserAudioOption(isChecked);
    }

    private void unregisterAccountReceiver() {
        // The LocalBroadcastManager is taken from rootView's context, so nothing is unregistered
        // before the view exists.
        if (accountConnectedReceiver != null && rootView != null) {
            LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(accountConnectedReceiver);
            accountConnectedReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Keeps a pending receiver from outliving the view whose context it was registered with.
        unregisterAccountReceiver();
        super.onDestroyView();
    }

}
