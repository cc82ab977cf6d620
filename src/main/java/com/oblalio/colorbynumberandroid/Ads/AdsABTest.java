/*
 * Assigns the user to one hypothesis of the ads experiment and answers the ad-setting questions
 * that follow from it. init loads any stored hypothesis and starts a 5-second timer.
 * getCurrentHypothesis then resolves a hypothesis lazily from remote config, sorting a new or
 * reset user into a group and persisting it through saveGroup. The ad-setting queries (ads
 * enabled, placement style, interstitial cap and spacing) all derive their answer from
 * getCurrentHypothesis, so init must run before any of them.
 */
package com.oblalio.colorbynumberandroid.Ads;

import android.os.Handler;
import android.util.Log;

import com.oblalio.colorbynumberandroid.ABTest.ABTest;
import com.oblalio.colorbynumberandroid.ABTest.ABTestData;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;

public class AdsABTest extends ABTest
{

    private static final String TEST_ID = "Ads";

    /**
     * Ordinals matter: OFFLINE is ordinal 0 and ADSn is ordinal n, matching the positions in the
     * percents array built in getCurrentHypothesis.
     */
    public enum AdsTestHypothesis
    {
        OFFLINE, ADS1, ADS2, ADS3, ADS4, ADS5, ADS6, ADS7, ADS8, ADS9, ADS10, ADS11, ADS12, ADS13, ADS14
    }

    private AdsTestHypothesis currentHyp;
    private ABTestData data;
    /**
     * Becomes true 5 seconds after init; until then an offline remote config yields OFFLINE
     * without storing it, so an offline check in that window is not persisted.
     */
    private boolean canTurnOffline;

    @Override
    public void init(ABTestData data, boolean newUser)
    {
        this.data = data;
        // Records the new-user flag only the first time; later launches keep the stored value even
        // if newUser differs.
        if(this.data.getNewUser(TEST_ID) == ABTestData.NEWUSER_NOTSET)
            this.data.setNewUser(TEST_ID, newUser);
        currentHyp = data.loadHypothesis(TEST_ID, AdsTestHypothesis.class);
        canTurnOffline = false;
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one, and the flag flips on that thread.
        Handler h = new Handler();
        h.postDelayed(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        canTurnOffline = true;
                    }
                }, 5000);
    }


    @Override
    public AdsTestHypothesis getCurrentHypothesis()
    {
        // Once set, currentHyp is cached and returned directly; only the unresolved case consults
        // remote config.
        if(currentHyp == null)
        {
            ColoringRemoteConfig remoteConfig = ColoringRemoteConfig.getInstance();
            boolean isOnline = remoteConfig.isOnline();
            // If the config is offline before the 5-second window ends, control falls to the else
            // branch, which returns OFFLINE without caching it so a later call can still sort the
            // user.
            if(isOnline || canTurnOffline)
            {
                int hypVersion = data.getHypothesisVersion(getID());
                int newVersion = remoteConfig.getAdsAbTestVersion();

                // If the config is offline after the window, OFFLINE is cached, reported with
                // group 0 and persisted. Persisting clears the new-user flag, so this user is
                // sorted later only by a reset with a higher version.
                if(!isOnline)
                {
                    currentHyp = AdsTestHypothesis.OFFLINE;
                    Log.d("ABTest", "Ads sorted on group " + currentHyp);
                    ColoringAnalytics.getInstance().onABTest(getID(), 0, newVersion);
                    saveGroup(newVersion);
                    return currentHyp;
                }

                boolean resetgroups = remoteConfig.getAdsAbTestReset();
                float percent1 = remoteConfig.getAdsAbTestPercent1();
                float percent2 = remoteConfig.getAdsAbTestPercent2();
                float percent3 = remoteConfig.getAdsAbTestPercent3();
                float percent4 = remoteConfig.getAdsAbTestPercent4();
                float percent5 = remoteConfig.getAdsAbTestPercent5();
                float percent6 = remoteConfig.getAdsAbTestPercent6();
                float percent7 = remoteConfig.getAdsAbTestPercent7();
                float percent8 = remoteConfig.getAdsAbTestPercent8();
                float percent9 = remoteConfig.getAdsAbTestPercent9();
                float percent10 = remoteConfig.getAdsAbTestPercent10();
                float percent11 = remoteConfig.getAdsAbTestPercent11();
                float percent12 = remoteConfig.getAdsAbTestPercent12();
                float percent13 = remoteConfig.getAdsAbTestPercent13();
                float percent14 = remoteConfig.getAdsAbTestPercent14();
                // Index 0 is the OFFLINE slot with weight 0 and index n holds the weight for ADSn;
                // sortGroup receives ADS1's ordinal (1) as its first candidate index.
                float[] percents = new float[] {0.0f, percent1, percent2, percent3, percent4, percent5, percent6, percent7, percent8, percent9, percent10, percent11, percent12, percent13, percent14};

                // Sorts a stored new user, or any user when remote config requests a reset with a
                // version above the stored one, e.g. stored 3, remote 4, reset true.
                if((currentHyp == null && data.getNewUser(getID()) == ABTestData.NEWUSER_NEW) || (resetgroups && newVersion > hypVersion))
                {
                    currentHyp = sortGroup(AdsTestHypothesis.ADS1.ordinal(), percents, AdsTestHypothesis.class, newVersion);
                    Log.d("ABTest", "Ads sorted on group " + currentHyp);
                    saveGroup(newVersion);
                }

                // An existing user with no stored group and no qualifying reset gets OFFLINE in
                // memory only, because saveGroup is not called; this also guarantees a non-null
                // result.
                if(currentHyp == null)
                {
                    Log.d("ABTest", "Ads requested before sort. Returning OFFLINE");
                    currentHyp = AdsTestHypothesis.OFFLINE;
                }
            }
            else
            {
                return AdsTestHypothesis.OFFLINE;
            }
        }
        return currentHyp;
    }


    /**
     * Persists currentHyp with the config version and marks the user as no longer new, so the
     * new-user condition in getCurrentHypothesis cannot fire again.
     */
    public void saveGroup(int newVersion)
    {
        data.setNewUser(getID(), false);
        data.saveHypothesis(getID(), newVersion, currentHyp);
    }

    public boolean isAdsEnabled()
    {
        // Subscribers never see ads, whatever their group; for everyone else ADS3 through ADS14
        // enable ads, while OFFLINE, ADS1 and ADS2 do not.
        if(ColoringBilling.getInstance().isUserSubscribed())
            return false;
        else
        {
            return (getCurrentHypothesis() == AdsTestHypothesis.ADS3
                    || getCurrentHypothesis() == AdsTestHypothesis.ADS4
                    || getCurrentHypothesis() == AdsTestHypothesis.ADS5
                    || getCurrentHypothesis() == AdsTestHypothesis.ADS6
                    || getCurrentHypothesis() == AdsTestHypothesis.ADS7
                    || getCurrentHypothesis() == AdsTestHypothesis.ADS8
                    || getCurrentHypothesis() == AdsTestHypothesis.ADS9
                    || getCurrentHypothesis() == AdsTestHypothesis.ADS10
                    || getCurrentHypothesis() == AdsTestHypothesis.ADS11
                    || getCurrentHypothesis() == AdsTestHypothesis.ADS12
                    || getCurrentHypothesis() == AdsTestHypothesis.ADS13
                    || getCurrentHypothesis() == AdsTestHypothesis.ADS14);
        }
    }

    public boolean isPlacementHard()
    {
        // ADS11 to ADS14 appear both here and in isPlacementSoft, so those groups report hard and
        // soft placement at once.
        return (getCurrentHypothesis() == AdsTestHypothesis.ADS3
                || getCurrentHypothesis() == AdsTestHypothesis.ADS5
                || getCurrentHypothesis() == AdsTestHypothesis.ADS6
                || getCurrentHypothesis() == AdsTestHypothesis.ADS9
                || getCurrentHypothesis() == AdsTestHypothesis.ADS11
                || getCurrentHypothesis() == AdsTestHypothesis.ADS12
                || getCurrentHypothesis() == AdsTestHypothesis.ADS13
                || getCurrentHypothesis() == AdsTestHypothesis.ADS14);
    }

    public boolean isPlacementSoft()
    {
        return (getCurrentHypothesis() == AdsTestHypothesis.ADS4
                || getCurrentHypothesis() == AdsTestHypothesis.ADS7
                || getCurrentHypothesis() == AdsTestHypothesis.ADS8
                || getCurrentHypothesis() == AdsTestHypothesis.ADS10
                || getCurrentHypothesis() == AdsTestHypothesis.ADS11
                || getCurrentHypothesis() == AdsTestHypothesis.ADS12
                || getCurrentHypothesis() == AdsTestHypothesis.ADS13
                || getCurrentHypothesis() == AdsTestHypothesis.ADS14);
    }

    public boolean isPlacementPreAdsPopup()
    {
        // Only ADS9 (also hard) and ADS10 (also soft) use the pre-ads popup.
        return (getCurrentHypothesis() == AdsTestHypothesis.ADS9
                || getCurrentHypothesis() == AdsTestHypothesis.ADS10);
    }

    @Override
    public String getID()
    {
        return TEST_ID;
    }

    public int getMaxInterstitialsPerSession()
    {
        // getCurrentHypothesis never returns null, so the switch cannot throw; OFFLINE matches no
        // case and falls to default, giving 3.
        switch(getCurrentHypothesis())
        {
            default:
            case ADS1:
            case ADS2:
            case ADS3:
            case ADS4:
            case ADS9:
            case ADS10:
                return 3;
            case ADS12:
            case ADS13:
                return 20;
            case ADS14:
                return 999;
            case ADS5:
            case ADS6:
            case ADS7:
            case ADS8:
            case ADS11:
                return 6;
        }
    }

    public int getMinInterstitialsinterval()
    {
        // OFFLINE takes the default of 120000; the smallest value, 20000, belongs to ADS14.
        switch(getCurrentHypothesis())
        {
            case ADS1:
            case ADS2:
            case ADS3:
            case ADS4:
            case ADS9:
            case ADS10:
            default:
                return 120000;
            case ADS12:
            case ADS11:
            case ADS5:
            case ADS6:
            case ADS7:
            case ADS8:
                return 60000;
            case ADS13:
                return 30000;
            case ADS14:
                return 20000;
        }
    }

}
