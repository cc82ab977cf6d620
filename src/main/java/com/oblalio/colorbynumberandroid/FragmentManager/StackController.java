/*
 * Routes fragment navigation and offline blocking for the main activity through one shared
 * instance, which newInstance creates and getInstance returns. The navigation methods add, remove
 * or pop fragments in the main container. They tag fragments and name back-stack entries by class
 * simple name, which is how goTo finds an earlier one. onStart binds the current activity and
 * fragment manager and starts a connectivity watch whose results go through
 * handleConnectionChange. That method records the state and, when remote config enables offline
 * blocking, adds or removes a BlockingFragment in its own container.
 */
package com.oblalio.colorbynumberandroid.FragmentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Coloring.ColoringFragment;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.DailyReward.Manager.DailyRewardManager;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Menu.BlockingFragment;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragment;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.PBN.PaintingFragmentOpen;
import com.oblalio.colorbynumberandroid.PBN.filter.FilterFragment3;
import com.oblalio.colorbynumberandroid.PaintingProgress.PaintingProgressRewardPopup;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Share.ShareFragment;
import com.oblalio.colorbynumberandroid.SharedViewModel;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * This class is deprecated, don't add anything here.
 */
@Deprecated
public class StackController
{
    /**
     * Name of the back-stack entry popToRoot pops to, distinct from the class-name or tag entries
     * the push methods create.
     */
    private static final String BACK_STACK_ROOT_TAG = "root_fragment";
    protected static StackController instance;
    private Activity activity;
    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * Latest connectivity result, written on the main thread by the watch or a one-off check;
     * false until the first result arrives.
     */
    public boolean isConnected = false;
    /**
     * Subscription to the repeating watch, set in watchInternetConnection and disposed in onStop,
     * so onStart must run before onStop.
     */
    private Disposable connectionObserverDisposable;
    MainMenuFragment rootFragment;
    private SharedViewModel sharedViewModel;

    public static StackController newInstance(MainActivity activity, int containerId, FragmentManager fragmentManager)
    {
        instance = new StackController(activity, containerId, fragmentManager);
        return instance;
    }

    public static StackController getInstance()
    {
        return instance;
    }

    private StackController(MainActivity activity, int containerId, FragmentManager fragmentManager)
    {
        this.activity = activity;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
        this.sharedViewModel = AppState.getInstance().getViewModelProvider().get(SharedViewModel.class);
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }

    /**
     * Rebinds to this start's activity and fragment manager, then starts a new connectivity watch,
     * overwriting the stored subscription.
     */
    public void onStart(MainActivity activity, FragmentManager fragmentManager)
    {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.sharedViewModel = AppState.getInstance().getViewModelProvider().get(SharedViewModel.class);
        watchInternetConnection();
    }

    public void onStop()
    {
        activity = null;
        connectionObserverDisposable.dispose();
    }

    /**
     * DailyRewardManager gets the stored activity even when it is null; the community manager is
     * only created when AppInfo.currentApp is CBN and an activity is bound.
     */
    public void loadRemoteConfiguredServices(Context context)
    {
        DailyRewardManager.init(activity);
        Get.get(ContentManager.class).refreshRemoteContent(context);

        if(activity != null && AppInfo.currentApp == AppInfo.app.CBN)
        {
            CommunityManager.getInstance(activity);
        }
    }

    public boolean goTo(Fragment fragment)
    {
        // Returns false without touching fragments when stopped or in the background, so callers
        // can tell the navigation was skipped.
        if (activity == null || !((MainActivity)activity).inForeground())
        {
            return false;
        }

        boolean isAlreadyOnInstance = false;

        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i ++) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
            if (fragment.getClass().getSimpleName().equals(entry.getName())) {
                isAlreadyOnInstance = true;
                break;
            }
        }
        // Example: after push(new ShareFragment()), goTo(new ShareFragment()) finds the entry and
        // tag "ShareFragment", then removes and re-adds the existing instance so it moves to the
        // top of the container; the argument itself is not used.
        if (isAlreadyOnInstance && fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()) != null) {
            Fragment replace = fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName());
            fragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out)
                    .remove(replace)
                    .add(containerId, replace, replace.getTag())
                    .commitAllowingStateLoss();
        } else {
            // Otherwise the given fragment is added under its class name as tag but with no
            // back-stack entry, so back navigation does not undo it.
            fragmentManager.beginTransaction().add(containerId, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
        return true;
    }

    public void popToRoot()
    {
        popToRoot(false);
    }

    public void popToRoot(boolean inclusive)
    {
        if (activity == null || !((MainActivity)activity).inForeground())
        {
            return;
        }
        fragmentManager.popBackStack(BACK_STACK_ROOT_TAG, inclusive ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    public void watchInternetConnection()
    {
        // Opens a socket to the host every 4000 ms with a 3000 ms timeout. Results arrive on the
        // main thread and always go through the fragment filter. The host and port are settings:
        // system properties "connectivity.host" (default google.com) and "connectivity.port" (default 80).
        connectionObserverDisposable = ReactiveNetwork
                .observeInternetConnectivity(InternetObservingSettings.builder()
                        .host(System.getProperty("connectivity.host", "google.com"))
                        .port(Integer.getInteger("connectivity.port", 80))
                        .interval(4000)
                        .timeout(3000)
                        .strategy(new SocketInternetObservingStrategy()).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isConnected -> handleConnectionChange(isConnected, true));

    }

    /**
     * True only when offline blocking is on and the main container holds a fragment of none of the
     * five exempted types; an empty container gives false.
     */
    public boolean shouldBlockInCurrentFragment()
    {
        if(!ColoringRemoteConfig.getInstance().shouldBlockOfflineApp())
        {
            return false;
        }

        Fragment currentFragment = fragmentManager.findFragmentById(containerId);

        return currentFragment != null
                && !(currentFragment instanceof ColoringFragment)
                && !(currentFragment instanceof PaintingFragmentOpen)
                && !(currentFragment instanceof ShareFragment)
                && !(currentFragment instanceof FilterFragment3)
                && !(currentFragment instanceof PaintingProgressRewardPopup);
    }

    public void verifyConnection()
    {
        verifyConnection(true);
    }

    /**
     * Runs one connectivity check with the same settings as the watch; with filterFragments false
     * the blocking screen appears when offline whatever fragment is on screen.
     */
    public void verifyConnection(boolean filterFragments)
    {
        ReactiveNetwork.checkInternetConnectivity(InternetObservingSettings.builder()
                .host(System.getProperty("connectivity.host", "google.com"))
                .port(Integer.getInteger("connectivity.port", 80))
                .interval(4000)
                .timeout(3000)
                .strategy(new SocketInternetObservingStrategy()).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isConnected -> handleConnectionChange(isConnected, filterFragments));
    }

    public void handleConnectionChange(boolean isConnected, boolean filterFragments)
    {
        // State is recorded and posted to the view model before the remote-config check, so
        // observers see it even when blocking is off.
        synchronized (this)
        {
            this.isConnected = isConnected;
            sharedViewModel.postAppConnected(isConnected);
        }

        if(!ColoringRemoteConfig.getInstance().shouldBlockOfflineApp())
        {
            return;
        }

        Fragment blockingFragment = fragmentManager.findFragmentById(R.id.blocking_fragment_container);
        // Online: the removal is posted to the main looper, and only when the blocking container
        // holds a BlockingFragment.
        if(isConnected)
        {
            if(!(blockingFragment instanceof BlockingFragment)) return;

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                fragmentManager
                        .beginTransaction()
                        .remove(blockingFragment)
                        .commitAllowingStateLoss();
            });
            return;
        }

        // Offline with the blocking container already filled: nothing to do, so repeated offline
        // results never stack screens.
        if(blockingFragment != null) return;

        // Example: offline, filterFragments true and a ColoringFragment on top gives no block; the
        // same state with filterFragments false pushes the blocking screen.
        if(!filterFragments || shouldBlockInCurrentFragment())
        {
            pushBlockingFragment();
        }
    }

    public void pushBlockingFragment()
    {
        // Checked again inside the posted runnable because several calls can pass this check
        // before any posted transaction runs.
        if(fragmentManager.findFragmentById(R.id.blocking_fragment_container) != null) return;

        BlockingFragment blockingFragment = new BlockingFragment();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if(fragmentManager.findFragmentById(R.id.blocking_fragment_container) != null) return;

            fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out)
                    .replace(R.id.blocking_fragment_container, blockingFragment)
                    .commitAllowingStateLoss();
        });
    }

    /**
     * Removes the top fragment from the fragment manager
     */
    public void pop() {
        try {
            // commit, unlike commitAllowingStateLoss, throws IllegalStateException once state is
            // saved; that and NullPointerException go to analytics instead of the caller.
            fragmentManager.beginTransaction().remove(currentFragmentOnMainContainerTop()).commit();
        } catch (NullPointerException | IllegalStateException exception) {
            ColoringAnalytics.getInstance().onException(exception);
        }
    }

    /**
     * Returns the top of the fragment stack.
     */
    public Fragment top() {
        // Checks layers from the top down: GDPR screen, then blocking screen, then main container;
        // null when all three are empty.
        Fragment returnFragment = fragmentManager.findFragmentById(R.id.gdpr_fragment_container);
        if (returnFragment == null){
            returnFragment = fragmentManager.findFragmentById(R.id.blocking_fragment_container);
        }
        if (returnFragment == null) {
            returnFragment = fragmentManager.findFragmentById(containerId);
        }
        return returnFragment;
    }

    /**
     * Returns the top of the main container
     */
    public Fragment currentFragmentOnMainContainerTop() {
        return fragmentManager.findFragmentById(containerId);
    }

    public void replaceTopFragment(Fragment newFragment) {
        // API 26 and up: the new fragment is added over the current one, which stays underneath,
        // with a back-stack entry named after its class.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out, R.anim.fragment_fade_in, R.anim.fragment_fade_out)
                    .add(containerId, newFragment,newFragment.getClass().getSimpleName())
                    .addToBackStack(newFragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        } else {
            // Older versions take the previous fragment from top(), so it may be a GDPR or
            // blocking screen rather than the main container's fragment.
            Fragment previousFragment = top();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if(previousFragment != null) {
                FragmentTransaction postponedRemoveTransaction = fragmentManager.beginTransaction();
                try {
                    // The latest back-stack entry is popped first, ignoring IllegalStateException,
                    // and the previous fragment is then removed in its own transaction.
                    fragmentManager.popBackStack();
                } catch (IllegalStateException e){

                }
                postponedRemoveTransaction.remove(previousFragment).commitAllowingStateLoss();
            }
            // This back-stack entry is unnamed, so goTo cannot find it by class name.
            transaction
                    .setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out, R.anim.fragment_fade_in, R.anim.fragment_fade_out)
                    .add(containerId, newFragment,newFragment.getClass().getSimpleName())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    public void popFragment(Fragment fragment) throws IllegalStateException {
        fragmentManager.beginTransaction().remove(fragment).commit();
    }

    public void push(Fragment fragment) {

        fragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out, R.anim.fragment_fade_in, R.anim.fragment_fade_out)
                .add(containerId, fragment,fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * The tag names both fragment and back-stack entry, so goTo finds it only when the tag equals
     * the class's simple name.
     */
    public void push(Fragment fragment ,String fragTag) {

        fragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out, R.anim.fragment_fade_in, R.anim.fragment_fade_out)
                .add(containerId, fragment,fragTag)
                .addToBackStack(fragTag)
                .commitAllowingStateLoss();
    }
}
