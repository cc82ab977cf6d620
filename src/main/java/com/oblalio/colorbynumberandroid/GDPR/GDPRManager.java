/*
 * Keeps one manager per activity, which owns a GDPRHelper and shows or removes a GDPRFragment in
 * the GDPR container as the helper's answer on whether to ask for consent changes. That answer
 * arrives from the helper's listener and from a fresh query on every resume, and both paths go
 * through shouldAskForConsent. Fragment changes are posted to the main looper and committed
 * allowing state loss. init must run before getInstance.
 */
package com.oblalio.colorbynumberandroid.GDPR;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.R;
import com.eldatec.libs.gdpr.GDPRHelper;
import com.eldatec.libs.gdpr.OnShouldAskForConsentListener;

public class GDPRManager
{
    private static GDPRManager instance;
    private AppCompatActivity activity;
    private GDPRHelper gdprHelper;
    /**
     * Per manager, so a new manager built by init for another activity starts with the flag cleared.
     */
    private boolean isShowingPopup = false;

    /**
     * A new manager, with a new helper and listener, is built only when none exists or the
     * activity differs; the check repeats under the class lock so two racing callers build just
     * one.
     */
    public static void init(AppCompatActivity activity)
    {
        if(instance == null || instance.activity != activity)
        {
            synchronized (GDPRManager.class)
            {
                if(instance == null || instance.activity != activity)
                {
                    instance = new GDPRManager(activity);
                }
            }
        } else
        {
            instance.activity = activity;
        }
    }

    public static GDPRManager getInstance()
    {
        synchronized (GDPRManager.class)
        {
            if(instance == null) throw new IllegalStateException("Call init() first!");
            return instance;
        }
    }

    public void onActivityStart()
    {
        gdprHelper.onActivityStart(activity);
    }

    public void onActivityResume()
    {
        // Queries the helper on every resume, so the screen appears or goes even if no listener
        // update arrived while paused.
        shouldAskForConsent(gdprHelper.shouldAskForConsent());
    }

    public GDPRManager(AppCompatActivity activity)
    {
        this.activity = activity;
        GDPRHelper.Builder gdprHelperBuilder = new GDPRHelper.Builder(activity);

        if(!"pbnGoogle".toLowerCase().contains("google"))
        {
            gdprHelperBuilder.withAmazon();
        }
        // Consent-needed updates go to the same show or hide logic; status updates are ignored.
        gdprHelperBuilder.addListener(new OnShouldAskForConsentListener() {
            @Override
            public void shouldAskForConsentUpdated(boolean shouldAskForConsent) {
                GDPRManager.this.shouldAskForConsent(shouldAskForConsent);
            }

            @Override
            public void gdprConsentStatusUpdated(GDPRHelper.ConsentStatus consentStatus) {

            }
        });
        gdprHelper = gdprHelperBuilder.build();
    }

    public GDPRHelper getGdprHelper()
    {
        return gdprHelper;
    }

    private void shouldAskForConsent(boolean shouldAskForConsent)
    {
        if(shouldAskForConsent)
        {
            showGDPRifNeededAndPossible();
        } else {
            hideGDPRifNeeded();
        }
    }

    private void hideGDPRifNeeded()
    {
        Fragment gdprFragment = activity.getSupportFragmentManager().findFragmentById(R.id.gdpr_fragment_container);
        // Only a GDPRFragment is removed; anything else in the container is left alone.
        if(gdprFragment == null || !(gdprFragment instanceof GDPRFragment)) return;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Clearing the flag lets a later show add the screen again.
                isShowingPopup = false;
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .remove(gdprFragment)
                        .commitAllowingStateLoss();
            }
        });
    }

    public void showGDPRifNeededAndPossible()
    {
        // Returns early when the helper no longer asks for consent or the screen already fills its
        // container.
        if(!gdprHelper.shouldAskForConsent()) return;

        Fragment gdprFragment = activity.getSupportFragmentManager().findFragmentById(R.id.gdpr_fragment_container);
        if(gdprFragment != null && gdprFragment instanceof GDPRFragment) return;

        // The flag keeps the popup from being added twice before the first transaction commits.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isShowingPopup) return;
                isShowingPopup = true;
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.gdpr_fragment_container, new GDPRFragment())
                        .commitAllowingStateLoss();
            }
        });
    }
}
