/*
 * Wraps a shared BillingManager so the app can sell subscriptions and a premium in-app product,
 * and keeps one persisted flag saying whether the user is subscribed. init(activity) creates the
 * single instance and onStart builds the manager for the chosen store and product list. Store
 * callbacks then chain: onBillingStarted asks for products, onProductsUpdateFinished asks for
 * purchases, and onPurchasesUpdateFinished recomputes the flag from the owned SKUs. The static SKU
 * getters give callers the product IDs for the current store and app. When the flag first turns
 * on, updatePurchases shows a welcome message, broadcasts "unlockMade", logs the confirmation and
 * closes an open SubscriptionPopup.
 */
package com.oblalio.colorbynumberandroid.Subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oblalio.colorbynumberandroid.Adjust.UAAnalyticsManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.UserData;
import com.google.android.material.snackbar.Snackbar;
import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.billing.BillingListener;
import com.eldatec.libs.billing.BillingManager;
import com.eldatec.libs.billing.BillingManagerBuilder;
import com.eldatec.libs.billing.BillingManagerSettings;
import com.eldatec.libs.billing.ConsumeInfo;
import com.eldatec.libs.billing.CustomPlayerIdProvider;
import com.eldatec.libs.billing.ProductInfo;
import com.eldatec.libs.billing.PurchaseInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton billing listener; every store callback declared by BillingListener lands here and most
 * of them end in a recount of owned purchases.
 */
public class ColoringBilling implements BillingListener {


    /**
     * Returns the instance that init created; the lock gives a consistent read of the static field
     * across threads.
     */
    public static ColoringBilling getInstance()
    {
        synchronized (ColoringBilling.class)
        {
            ColoringBilling inst = instance;
            if(inst == null)
            {
                // Fails loudly rather than returning null, so any caller that runs before
                // init(activity) crashes at the call site.
                throw  new IllegalStateException("Call init() first!");
            }
            return  inst;
        }
    }

    /**
     * Creates the instance once; later calls are ignored, so the activity passed first is the one
     * kept for billing requests and broadcasts.
     */
    public static void init(Activity activity) {
        synchronized (ColoringBilling.class)
        {
            if(instance == null)
            {
                instance = new ColoringBilling(activity);
            }
        }
    }

    /**
     * Does nothing before onStart has built the manager, because billingManager is still null
     * then.
     */
    public void setCustomPlayerIdProvider(CustomPlayerIdProvider provider)
    {
        if(billingManager != null)
        {
            try
            {
                billingManager.setCustomPlayerIdProvider(provider);
            }
            catch (UnsupportedOperationException e)
            {
                // A store backend that cannot take a custom player ID throws
                // UnsupportedOperationException; it is only logged, under the tag "PlayerID".
                Log.d("PlayerID",e.getMessage());
            }
        }
    }

    /**
     * Activity given to init; it is passed to the manager settings and purchase requests and used
     * as the context for local broadcasts.
     */
    private Activity activity;
    private static final String IAP_SKU_PREMIUM = "com.tfgco.apps.coloring.free.color.by.number.premiumiap";
    private static final String PBN_IAP_SKU_PREMIUM = "com.fungames.paint.by.number.premiumiap";

    private static final String PBN_SUBSCRIPTION_SKU_AMAZON = "com.fungames.paint.by.number.amazon.subscription";
    private static final String PBN_SUBSCRIPTION_SKU_SAMSUNG = "com.fungames.paint.by.number.amazon.subscription";
    private static final String PBN_SUBSCRIPTION_SKU_WEEKLY_AMAZON = "com.fungames.paint.by.number.amazon.subscription.weekly8";
    private static final String PBN_SUBSCRIPTION_SKU_WEEKLY_SAMSUNG = "com.fungames.paint.by.number.amazon.subscription.weekly8";
    private static final String PBN_SUBSCRIPTION_SKU_WEEKLY_DISCOUNT_AMAZON = "com.fungames.paint.by.number.amazon.subscription.offer.weekly";
    private static final String PBN_SUBSCRIPTION_SKU_WEEKLY_DISCOUNT_SAMSUNG = "com.fungames.paint.by.number.amazon.subscription.offer.weekly";
    private static final String PBN_SUBSCRIPTION_SKU_MONTHLY_AMAZON = "com.fungames.paint.by.number.amazon.subscription.monthly8";
    private static final String PBN_SUBSCRIPTION_SKU_MONTHLY_SAMSUNG = "com.fungames.paint.by.number.amazon.subscription.monthly8";
    private static final String PBN_SUBSCRIPTION_SKU_MONTHLY_DISCOUNT_AMAZON = "com.fungames.paint.by.number.amazon.subscription.offer.monthly";
    private static final String PBN_SUBSCRIPTION_SKU_MONTHLY_DISCOUNT_SAMSUNG = "com.fungames.paint.by.number.amazon.subscription.offer.monthly";
    private static final String PBN_SUBSCRIPTION_SKU_YEARLY_AMAZON = "com.fungames.paint.by.number.amazon.subscription.yearly8";
    private static final String PBN_SUBSCRIPTION_SKU_YEARLY_SAMSUNG = "com.fungames.paint.by.number.amazon.subscription.yearly8";
    private static final String PBN_SUBSCRIPTION_SKU_YEARLY_DISCOUNT_AMAZON = "com.fungames.paint.by.number.amazon.subscription.offer.yearly";
    private static final String PBN_SUBSCRIPTION_SKU_YEARLY_DISCOUNT_SAMSUNG = "com.fungames.paint.by.number.amazon.subscription.offer.yearly";

    public static final String PBN_SUBSCRIPTION_SKU_WEEKLY = "com.fungames.paint.by.number.subscription.weekly8";
    private static final String SUBSCRIPTION_SKU_WEEKLY = "com.tfgco.apps.coloring.free.color.by.number.oneweek";

    public static final String PBN_SUBSCRIPTION_SKU_MONTHLY = "com.fungames.paint.by.number.subscription.monthly8";
    private static final String SUBSCRIPTION_SKU_MONTHLY = "com.tfgco.apps.coloring.free.color.by.number.onemonth";

    public static final String PBN_SUBSCRIPTION_SKU_YEARLY = "com.fungames.paint.by.number.subscription.yearly8";
    private static final String SUBSCRIPTION_SKU_YEARLY = "com.tfgco.apps.coloring.free.color.by.number.oneyear";

    public static final String PBN_SUBSCRIPTION_SKU_WEEKLY10 = "com.fungames.paint.by.number.subscription.weekly10";
    private static final String SUBSCRIPTION_SKU_WEEKLY10 = "com.tfgco.apps.coloring.free.color.by.number.oneweek10";

    public static final String PBN_SUBSCRIPTION_SKU_WEEKLY_DISCOUNT = "com.fungames.paint.by.number.subscription.offer.weekly";
    private static final String SUBSCRIPTION_SKU_WEEKLY_DISCOUNT = "com.tfgco.apps.coloring.free.color.by.number.offer.oneweek";

    public static final String PBN_SUBSCRIPTION_SKU_MONTHLY_DISCOUNT = "com.fungames.paint.by.number.subscription.monthly8";
    private static final String SUBSCRIPTION_SKU_MONTHLY_DISCOUNT = "com.tfgco.apps.coloring.free.color.by.number.onemonth";

    public static final String PBN_SUBSCRIPTION_SKU_YEARLY_DISCOUNT = "com.fungames.paint.by.number.subscription.yearly8";
    private static final String SUBSCRIPTION_SKU_YEARLY_DISCOUNT = "com.tfgco.apps.coloring.free.color.by.number.oneyear";

    private static final String SUBSCRIPTION_SKU_AMAZON = "com.tfgco.apps.coloring.free.color.by.number.premium";

    private static final String SUBSCRIPTION_SKU_WEEKLY_AMAZON = "com.tfgco.apps.coloring.free.color.by.number.premium.week";
    private static final String SUBSCRIPTION_SKU_WEEKLY_SAMSUNG = "com.tfgco.apps.coloring.free.color.by.number.samsung.oneweek";
    private static final String SUBSCRIPTION_SKU_WEEKLY_DISCOUNT_AMAZON = "com.tfgco.apps.coloring.free.color.by.number.premium.offer.weekly";
    private static final String SUBSCRIPTION_SKU_WEEKLY_DISCOUNT_SAMSUNG = "com.tfgco.apps.coloring.free.color.by.number.premium.offer.weekly";

    private static final String SUBSCRIPTION_SKU_MONTHLY_AMAZON = "com.tfgco.apps.coloring.free.color.by.number.premium.month";
    private static final String SUBSCRIPTION_SKU_MONTHLY_SAMSUNG = "com.tfgco.apps.coloring.free.color.by.number.samsung.onemonth";
    private static final String SUBSCRIPTION_SKU_MONTHLY_DISCOUNT_AMAZON = "com.tfgco.apps.coloring.free.color.by.number.premium.offer.monthly";
    private static final String SUBSCRIPTION_SKU_MONTHLY_DISCOUNT_SAMSUNG = "com.tfgco.apps.coloring.free.color.by.number.premium.offer.monthly";

    private static final String SUBSCRIPTION_SKU_YEARLY_AMAZON = "com.tfgco.apps.coloring.free.color.by.number.premium.year";
    private static final String SUBSCRIPTION_SKU_YEARLY_SAMSUNG = "com.tfgco.apps.coloring.free.color.by.number.samsung.oneyear";
    private static final String SUBSCRIPTION_SKU_YEARLY_DISCOUNT_AMAZON = "com.tfgco.apps.coloring.free.color.by.number.premium.offer.yearly";
    private static final String SUBSCRIPTION_SKU_YEARLY_DISCOUNT_SAMSUNG = "com.tfgco.apps.coloring.free.color.by.number.premium.offer.yearly";

    private static final String SUBSCRIPTION_SKU_PAINTING_SCREEN_AMAZON = "com.tfgco.apps.coloring.free.color.by.number.subscription.offer.week";
    private static final String SUBSCRIPTION_SKU_SAMSUNG = "com.tfgco.apps.coloring.free.color.by.number.premium";




    /**
     * Static, and assigned in the constructor; until init runs it is null, and the boolean helpers
     * below then fall back to their defaults.
     */
    private static SharedPreferences preferences;

    /**
     * License keys passed to withGoogle; onStart picks the PBN one when AppInfo.isPBN() is true.
     */
    private static final String GOOGLE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    private static final String PBN_GOOGLE_KEY = "YOUR_PBN_GOOGLE_PLAY_LICENSE_KEY";

    /**
     * Null until onStart runs; every method that uses it checks for null first, except
     * consumeAllIap.
     */
    private BillingManager billingManager;

    /**
     * SharedPreferences key under which the subscribed flag is stored.
     */
    private static String IS_USER_SUBSCRIBED = "isUserSubscribed";
    /**
     * Last known subscribed state in memory; updatePurchases compares it with the new state to
     * detect the moment the user becomes subscribed.
     */
    private boolean isUserSubscribed = false;
    /**
     * Gate for purchase requests; set by onBillingStarted and again by onProductsUpdateFinished,
     * so a failed product update also blocks purchases.
     */
    private boolean billingStarted = false;

    /**
     * Public and static, so it can be read directly, but it is only assigned by init.
     */
    public static ColoringBilling instance;

    /**
     * Where and in which layout the last purchase started; kept until updatePurchases reports the
     * confirmed subscription to analytics.
     */
    private String purchaseLocation = "";
    private String purchasePopupLayout = "";

    private ColoringBilling(Activity activity)
    {
        this.activity = activity;
        // Opens the private preferences file that holds the subscribed flag across launches.
        preferences = activity.getSharedPreferences("com.tfgco.apps.coloring.free.color.by.number", Context.MODE_PRIVATE);
    }

    /**
     * Each SKU getter lowercases the store tag and tests it for "google" first, then "samsung",
     * with the Amazon IDs as the fallback; inside each branch AppInfo picks the PBN or the other
     * app's ID.
     */
    public static String weekDiscountSKU()
    {
        if("pbnGoogle".toLowerCase().contains("google"))
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_WEEKLY_DISCOUNT;
            }
            else
            {
                return SUBSCRIPTION_SKU_WEEKLY_DISCOUNT;
            }
        }
        else if("pbnGoogle".toLowerCase().contains("samsung"))
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_WEEKLY_DISCOUNT_SAMSUNG;
            }
            else
            {
                return  SUBSCRIPTION_SKU_WEEKLY_DISCOUNT_SAMSUNG;
            }
        }
        else
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_WEEKLY_DISCOUNT_AMAZON;
            }
            else
            {
                return  SUBSCRIPTION_SKU_WEEKLY_DISCOUNT_AMAZON;
            }
        }

    }

    /**
     * Regular weekly subscription ID for the current store and app, such as
     * PBN_SUBSCRIPTION_SKU_WEEKLY for a PBN build on Google.
     */
    public static String weekSKU()
    {
        if("pbnGoogle".toLowerCase().contains("google"))
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_WEEKLY;
            }
            else
            {
                return SUBSCRIPTION_SKU_WEEKLY;
            }
        }
        else if("pbnGoogle".toLowerCase().contains("samsung"))
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_WEEKLY_SAMSUNG;
            }
            else
            {
                return  SUBSCRIPTION_SKU_WEEKLY_SAMSUNG;
            }
        }
        else
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_WEEKLY_AMAZON;
            }
            else
            {
                return  SUBSCRIPTION_SKU_WEEKLY_AMAZON;
            }
        }
    }

    /**
     * Google builds get the weekly10 product; the Samsung and Amazon branches return the same IDs
     * as weekSKU.
     */
    public static String weekSKU10()
    {
        if("pbnGoogle".toLowerCase().contains("google"))
        {
            // Uses AppInfo.isPBN() where the other getters compare AppInfo.currentApp directly;
            // both checks lead to the PBN constants.
            if(AppInfo.isPBN())
            {
                return PBN_SUBSCRIPTION_SKU_WEEKLY10;
            }
            else
            {
                return SUBSCRIPTION_SKU_WEEKLY10;
            }
        }
        else if("pbnGoogle".toLowerCase().contains("samsung"))
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_WEEKLY_SAMSUNG;
            }
            else
            {
                return  SUBSCRIPTION_SKU_WEEKLY_SAMSUNG;
            }
        }
        else
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_WEEKLY_AMAZON;
            }
            else
            {
                return  SUBSCRIPTION_SKU_WEEKLY_AMAZON;
            }
        }
    }

    /**
     * For Google this returns the regular monthly ID, the same value monthSKU gives; only the
     * other stores get separate offer IDs.
     */
    public static String monthDiscountSKU()
    {
        if("pbnGoogle".toLowerCase().contains("google"))
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_MONTHLY;
            }
            else
            {
                return SUBSCRIPTION_SKU_MONTHLY;
            }
        }
        else if("pbnGoogle".toLowerCase().contains("samsung"))
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_MONTHLY_DISCOUNT_SAMSUNG;
            }
            else
            {
                return  SUBSCRIPTION_SKU_MONTHLY_DISCOUNT_SAMSUNG;
            }
        }
        else
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_MONTHLY_DISCOUNT_AMAZON;
            }
            else
            {
                return  SUBSCRIPTION_SKU_MONTHLY_DISCOUNT_AMAZON;
            }
        }
    }


    /**
     * Regular monthly subscription ID for the current store and app.
     */
    public static String monthSKU()
    {
        if("pbnGoogle".toLowerCase().contains("google"))
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_MONTHLY;
            }
            else
            {
                return SUBSCRIPTION_SKU_MONTHLY;
            }
        }
        else if("pbnGoogle".toLowerCase().contains("samsung"))
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_MONTHLY_SAMSUNG;
            }
            else
            {
                return  SUBSCRIPTION_SKU_MONTHLY_SAMSUNG;
            }
        }
        else
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_MONTHLY_AMAZON;
            }
            else
            {
                return  SUBSCRIPTION_SKU_MONTHLY_AMAZON;
            }
        }
    }

    /**
     * For Google this returns the regular yearly ID; only the other stores get separate offer IDs.
     */
    public static String yearDiscountSKU()
    {
        if("pbnGoogle".toLowerCase().contains("google"))
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_YEARLY;
            }
            else
            {
                return SUBSCRIPTION_SKU_YEARLY;
            }
        }
        else if("pbnGoogle".toLowerCase().contains("samsung"))
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_YEARLY_DISCOUNT_SAMSUNG;
            }
            else
            {
                return  SUBSCRIPTION_SKU_YEARLY_DISCOUNT_SAMSUNG;
            }
        }
        else
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_YEARLY_DISCOUNT_AMAZON;
            }
            else
            {
                return  SUBSCRIPTION_SKU_YEARLY_DISCOUNT_AMAZON;
            }
        }
    }

    /**
     * Regular yearly subscription ID for the current store and app.
     */
    public static String yearSKU()
    {
        if("pbnGoogle".toLowerCase().contains("google"))
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_YEARLY;
            }
            else
            {
                return SUBSCRIPTION_SKU_YEARLY;
            }
        }
        else if("pbnGoogle".toLowerCase().contains("samsung"))
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_YEARLY_SAMSUNG;
            }
            else
            {
                return  SUBSCRIPTION_SKU_YEARLY_SAMSUNG;
            }
        }
        else
        {
            if(AppInfo.currentApp == AppInfo.app.PBN )
            {
                return PBN_SUBSCRIPTION_SKU_YEARLY_AMAZON;
            }
            else
            {
                return  SUBSCRIPTION_SKU_YEARLY_AMAZON;
            }
        }
    }

    /**
     * Has just two branches: Google gets the one-time premium product, and any other store gets a
     * subscription ID instead, the PBN weekly one or the painting-screen offer.
     */
    public static String iapPremiumSKU()
    {
        if("pbnGoogle".toLowerCase().contains("google"))
        {
            if(AppInfo.isPBN())
            {
                return PBN_IAP_SKU_PREMIUM;
            }
            else
            {
                return IAP_SKU_PREMIUM;
            }
        }
        else
        {
            if(AppInfo.isPBN())
            {
                return PBN_SUBSCRIPTION_SKU_WEEKLY_AMAZON;
            }
            else
            {
                return  SUBSCRIPTION_SKU_PAINTING_SCREEN_AMAZON;
            }
        }
    }

    /**
     * Builds a new BillingManager each time it runs, with this object as listener and the store's
     * SKU list passed as the product set.
     */
    public void onStart() {
        LinkedList<String> SKUList = new LinkedList<>();
        boolean isPBN = AppInfo.isPBN();
        AnalyticsManager analyticsManager = ColoringAnalytics.getInstance().getAnalyticsManager();
        BillingManagerSettings settings;
        // The Google branch lists five products per app (weekly, monthly, yearly, weekly10 and
        // premium), picked by isPBN; the other branches list IDs for both apps at once.
        if ("pbnGoogle".toLowerCase().contains("google")) {
            SKUList.add(isPBN ? PBN_SUBSCRIPTION_SKU_WEEKLY : SUBSCRIPTION_SKU_WEEKLY);
            SKUList.add(isPBN ? PBN_SUBSCRIPTION_SKU_MONTHLY : SUBSCRIPTION_SKU_MONTHLY);
            SKUList.add(isPBN ? PBN_SUBSCRIPTION_SKU_YEARLY : SUBSCRIPTION_SKU_YEARLY);
            SKUList.add(isPBN ? PBN_SUBSCRIPTION_SKU_WEEKLY10 : SUBSCRIPTION_SKU_WEEKLY10);
            SKUList.add(isPBN ? PBN_IAP_SKU_PREMIUM : IAP_SKU_PREMIUM);

            // The key must match the app whose SKUs were just added, so both come from the same
            // isPBN value.
            String pubKey = isPBN ? PBN_GOOGLE_KEY : GOOGLE_KEY;
            settings = new BillingManagerSettings(activity, analyticsManager, this);

            billingManager = new BillingManagerBuilder(settings)
                    .withGoogle(pubKey, SKUList)
                    .withProducts(SKUList)
                    .withDebug(false)
                    .build();

            // Player ID provider is set only for Google, right after build, once billingManager is
            // no longer null.
            setCustomPlayerIdProvider(UserData.getPlayerIdProvider(activity));
        } else if ("pbnGoogle".toLowerCase().contains("samsung")) {
            SKUList.add(SUBSCRIPTION_SKU_SAMSUNG);
            SKUList.add(SUBSCRIPTION_SKU_WEEKLY_SAMSUNG);
            SKUList.add(SUBSCRIPTION_SKU_MONTHLY_SAMSUNG);
            SKUList.add(SUBSCRIPTION_SKU_YEARLY_SAMSUNG);
            SKUList.add(PBN_SUBSCRIPTION_SKU_AMAZON);
            SKUList.add(PBN_SUBSCRIPTION_SKU_WEEKLY_AMAZON);
            SKUList.add(PBN_SUBSCRIPTION_SKU_MONTHLY_AMAZON);
            SKUList.add(PBN_SUBSCRIPTION_SKU_YEARLY_AMAZON);
            settings = new BillingManagerSettings(activity, analyticsManager, this);

            billingManager = new BillingManagerBuilder(settings)
                    .withSamsung()
                    .withProducts(SKUList)
                    .withDebug(false)
                    .build();
        }else {
            // The fallback branch adds nine IDs, including the painting-screen offer, which the
            // Samsung branch does not add.
            SKUList.add(SUBSCRIPTION_SKU_AMAZON);
            SKUList.add(SUBSCRIPTION_SKU_WEEKLY_AMAZON);
            SKUList.add(SUBSCRIPTION_SKU_MONTHLY_AMAZON);
            SKUList.add(SUBSCRIPTION_SKU_YEARLY_AMAZON);
            SKUList.add(SUBSCRIPTION_SKU_PAINTING_SCREEN_AMAZON);
            SKUList.add(PBN_SUBSCRIPTION_SKU_AMAZON);
            SKUList.add(PBN_SUBSCRIPTION_SKU_WEEKLY_AMAZON);
            SKUList.add(PBN_SUBSCRIPTION_SKU_MONTHLY_AMAZON);
            SKUList.add(PBN_SUBSCRIPTION_SKU_YEARLY_AMAZON);

            settings = new BillingManagerSettings(activity, analyticsManager, this);

            billingManager = new BillingManagerBuilder(settings)
                    .withAmazon()
                    .withProducts(SKUList)
                    .withDebug(false)
                    .build();
        }

        // Feeds the current gate value back into the callback: on a first start it is false, so
        // nothing is requested here; after an earlier successful start it re-requests the product
        // list from the new manager.
        onBillingStarted(billingStarted);
        // Reloads the stored flag so that a user who was already subscribed does not see the
        // welcome message again on the next purchase update.
        isUserSubscribed = getBooleanInfoForKey(IS_USER_SUBSCRIBED, false);
    }


    /**
     * Releases the manager's store connection; call it from the activity's onDestroy so the
     * connection does not outlive the activity.
     */
    public void onDestroy() {
        if(billingManager != null) {
            billingManager.onDestroy();
        }
    }

    /**
     * softSubscriber lets remote config grant access to everyone; hardSubscriber reads only the
     * stored flag.
     */
    public enum subscriptionMode {
        softSubscriber,
        hardSubscriber
    }

    /**
     * Second step of the startup chain: once products have loaded, ask for the user's purchases,
     * whose result arrives in onPurchasesUpdateFinished.
     */
    @Override
    public void onProductsUpdateFinished(boolean success) {
        // A failed product update clears the gate, so requestSubscription and requestPurchase do
        // nothing until a later success.
        billingStarted = success;
        if (success && billingManager != null) {
            billingManager.updatePurchasesList();
        }
    }

    /**
     * Recounts owned purchases even when success is false, using whatever list the manager holds
     * at that moment.
     */
    @Override
    public void onPurchasesUpdateFinished(boolean success) {
        updatePurchases();
    }

    /**
     * First step of the startup chain: a started billing service leads to a product list request.
     */
    @Override
    public void onBillingStarted(boolean success) {
        billingStarted = success;
        if (billingStarted && billingManager != null) {
            billingManager.updateProductsList();
        }
    }

    /**
     * Asks the store for a fresh purchase list first, whose completion calls updatePurchases
     * again, then counts with the list the manager already has.
     */
    @Override
    public void onPurchaseFinished(PurchaseInfo info, PurchaseResult result) {
        if(billingManager != null) {
            billingManager.updatePurchasesList();
        }

        // PRODUCT_ALREADY_OWNED counts as a purchase, so restoring an existing subscription also
        // sends the analytics events.
        if(result == BillingListener.PurchaseResult.SUCCESS || result == BillingListener.PurchaseResult.PRODUCT_ALREADY_OWNED) {
            String sku = info.getSku();
            // Weekly IDs, weekly10 included, report a free-trial purchase; monthly and yearly IDs
            // report a non-trial one; an ID in none of the lists, such as the premium product,
            // sends only the any-subscription event.
            if(SUBSCRIPTION_SKU_WEEKLY.equals(sku)
                    || SUBSCRIPTION_SKU_WEEKLY10.equals(sku)
                    || SUBSCRIPTION_SKU_WEEKLY_AMAZON.equals(sku)
                    || SUBSCRIPTION_SKU_WEEKLY_SAMSUNG.equals(sku)
                    || PBN_SUBSCRIPTION_SKU_WEEKLY.equals(sku)
                    || PBN_SUBSCRIPTION_SKU_WEEKLY10.equals(sku)
                    || PBN_SUBSCRIPTION_SKU_WEEKLY_AMAZON.equals(sku)
                    || PBN_SUBSCRIPTION_SKU_WEEKLY_AMAZON.equals(sku))
            {
                UAAnalyticsManager.getInstance().onPurchasedFreeTrial();
            } else if (SUBSCRIPTION_SKU_MONTHLY.equals(sku)
                    || SUBSCRIPTION_SKU_MONTHLY_AMAZON.equals(sku)
                    || SUBSCRIPTION_SKU_MONTHLY_SAMSUNG.equals(sku)
                    || PBN_SUBSCRIPTION_SKU_MONTHLY.equals(sku)
                    || PBN_SUBSCRIPTION_SKU_MONTHLY_AMAZON.equals(sku)
                    || PBN_SUBSCRIPTION_SKU_MONTHLY_AMAZON.equals(sku)) {
                UAAnalyticsManager.getInstance().onPurchasedNotFreeTrial();
            } else if (SUBSCRIPTION_SKU_YEARLY.equals(sku)
                    || SUBSCRIPTION_SKU_YEARLY_AMAZON.equals(sku)
                    || SUBSCRIPTION_SKU_YEARLY_SAMSUNG.equals(sku)
                    || PBN_SUBSCRIPTION_SKU_YEARLY.equals(sku)
                    || PBN_SUBSCRIPTION_SKU_YEARLY_AMAZON.equals(sku)
                    || PBN_SUBSCRIPTION_SKU_YEARLY_AMAZON.equals(sku)) {
                UAAnalyticsManager.getInstance().onPurchasedNotFreeTrial();
            }
            // Sent for every successful or already-owned result, whatever the SKU.
            UAAnalyticsManager.getInstance().onPurchasedAnySubscription();
        }

        // Recount straight away so the flag and the welcome message do not wait for the purchase
        // list refresh.
        updatePurchases();
    }

    /**
     * Expiry and consume callbacks take no action; a lapsed subscription is picked up only when a
     * later recount no longer finds its SKU.
     */
    @Override
    public void onSubscriptionExpirationUpdated(PurchaseInfo info) {
    }

    @Override
    public void onConsumeFinished(ConsumeInfo info, boolean success){
    }

    /**
     * Cancel and refund both recount, so the flag turns off once the manager's list no longer
     * holds a matching SKU.
     */
    @Override
    public void onCancelProduct(String sku) {
        updatePurchases();
    }

    @Override
    public void onRefundProduct(String sku) {
        updatePurchases();
    }

    /**
     * Store errors are printed only; billingStarted and the flag are left unchanged.
     */
    @Override
    public void onException(Exception e) {
        e.printStackTrace();
    }

    /**
     * Reads the stored preference rather than the in-memory field, so it reflects the last
     * persisted recount even before onStart has run.
     */
    public boolean isUserSubscribed(subscriptionMode mode) {
        if(mode == subscriptionMode.softSubscriber)
        {
            // With subscriptions disabled by remote config, soft checks treat everyone as
            // subscribed, for example unlocking paid content without a purchase.
            if(ColoringRemoteConfig.getInstance().isSubscriptionDisabled())
            {
                return true;
            }
            else
            {
                return getBooleanInfoForKey(IS_USER_SUBSCRIBED, false);
            }
        }
        // hardSubscriber, and any other value including null, reads the stored flag alone.
        return getBooleanInfoForKey(IS_USER_SUBSCRIBED, false);
    }

    /**
     * Default check uses soft mode, so remote config can override it.
     */
    public boolean isUserSubscribed() {
        return isUserSubscribed(subscriptionMode.softSubscriber);
    }

    /**
     * Returns the store's formatted price, or an empty string when the manager is not built or the
     * SKU was not among the loaded products.
     */
    public String priceForSKU(String sku) {
        if (billingManager != null) {
            ProductInfo info = billingManager.getProduct(sku);
            if(info != null) {
                return info.getPrice();
            }
        }
        return "";
    }

    /**
     * The analytics start event fires even when the request is then skipped because billing has
     * not started.
     */
    public void requestSubscription(String sku) {
        UAAnalyticsManager.getInstance().onStartPurchase();
        // Without a started billing service the request is silently dropped; callers get no error
        // back.
        if(billingStarted && billingManager != null) {
            billingManager.requestSubscription(sku, activity, null, new HashMap<String, String>());
        }
    }

    /**
     * Records the location and layout after issuing the request; onSubscriptionConfirmed later
     * reports these two values when the subscription is first detected.
     */
    public void requestSubscription(String sku, String purchaseLocation, String purchasePopupLayout)
    {
        requestSubscription(sku);
        this.purchaseLocation = purchaseLocation;
        this.purchasePopupLayout = purchasePopupLayout;
    }

    /**
     * Same gate as requestSubscription, but it asks for a one-time purchase, as used for the
     * premium product.
     */
    public void requestPurchase(String sku) {
        UAAnalyticsManager.getInstance().onStartPurchase();
        if(billingStarted && billingManager != null) {
            billingManager.requestPurchase(sku, activity, null, new HashMap<String, String>());
        }
    }

    /**
     * Stores location and layout in the same fields as the subscription variant, so the latest
     * request of either kind is the one that gets reported.
     */
    public void requestPurchase(String sku, String purchaseLocation, String purchasePopupLayout)
    {
        requestPurchase(sku);
        this.purchaseLocation = purchaseLocation;
        this.purchasePopupLayout = purchasePopupLayout;
    }

    /**
     * No manager means no recount, and the stored flag is left as it was.
     */
    private void updatePurchases() {
        if (billingManager != null) {
            updatePurchases(billingManager.getPurchases());
        }
    }

    /**
     * The user counts as subscribed if any owned purchase is a subscription ID or the premium
     * product; an empty list turns the flag off.
     */
    private void updatePurchases(List<PurchaseInfo> infoList) {
        boolean isUserSubscribedNow = false;
        for(PurchaseInfo info : infoList) {
            String sku = info.getSku();
            if (isSubscriptionSKU(sku) || isPremiumIapSKU(sku)) {
                isUserSubscribedNow = true;
            }
        }

        // Welcome actions run only on a false-to-true change, for example after the first
        // purchase, and not on later recounts that find the same purchase.
        if(!isUserSubscribed && isUserSubscribedNow)
        {
            // With no fragment on the stack the welcome actions are skipped, yet the flag still
            // becomes true below, so they are not shown later.
            Fragment currentFragment = StackController.getInstance().top();
            if(currentFragment != null)
            {
                Snackbar snackbarObj = Snackbar.make(currentFragment.getView(),"Welcome to " + AppInfo.name() + " Unlimited!",Snackbar.LENGTH_LONG);
                snackbarObj.show();
                // Local broadcast with action "unlockMade"; receivers registered with
                // LocalBroadcastManager in this app can unlock content.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("unlockMade"));

                ColoringAnalytics.getInstance().onSubscriptionConfirmed(purchaseLocation,purchasePopupLayout);
                // Closes the subscription popup only when it is the top fragment; popups lower in
                // the stack stay.
                if(currentFragment instanceof SubscriptionPopup)
                {
                    StackController.getInstance().pop();
                }
            }
        }
        // The in-memory value is updated before persisting, so a recount in the same session
        // compares against the new state.
        isUserSubscribed = isUserSubscribedNow;

        // Persisted with apply(), which updates the in-memory preferences at once and writes to
        // disk in the background.
        setBooleanInfoForKey(IS_USER_SUBSCRIBED, isUserSubscribedNow);
    }

    /**
     * Exact match against the subscription IDs of both apps and all stores; sku must not be null,
     * since equals is called on it.
     */
    public boolean isSubscriptionSKU(String sku) {
        return sku.equals("com.tfgco.apps.coloring.free.color.by.number.oneweek") ||
                sku.equals("com.tfgco.apps.coloring.free.color.by.number.onemonth") ||
                sku.equals("com.tfgco.apps.coloring.free.color.by.number.oneyear") ||
                sku.equals("com.tfgco.apps.coloring.free.color.by.number.oneweek10") ||
                sku.equals("com.tfgco.apps.coloring.free.color.by.number.premium.week") ||
                sku.equals("com.tfgco.apps.coloring.free.color.by.number.premium.month") ||
                sku.equals("com.tfgco.apps.coloring.free.color.by.number.premium.year") ||
                sku.equals("com.tfgco.apps.coloring.free.color.by.number.premium") ||
                sku.equals("com.tfgco.apps.coloring.free.color.by.number.subscription.offer.week") ||
                sku.equals("com.tfgco.apps.coloring.free.color.by.number.samsung.oneweek") ||
                sku.equals("com.tfgco.apps.coloring.free.color.by.number.samsung.onemonth") ||
                sku.equals("com.tfgco.apps.coloring.free.color.by.number.samsung.oneyear") ||
                sku.equals("com.tfgco.apps.coloring.free.color.by.number.premium") ||
                sku.equals("com.fungames.paint.by.number.subscription.weekly8") ||
                sku.equals("com.fungames.paint.by.number.subscription.monthly8") ||
                sku.equals("com.fungames.paint.by.number.subscription.yearly8") ||
                sku.equals("com.fungames.paint.by.number.subscription.weekly10") ||
                sku.equals("com.fungames.paint.by.number.amazon.subscription.weekly8") ||
                sku.equals("com.fungames.paint.by.number.amazon.subscription.monthly8") ||
                sku.equals("com.fungames.paint.by.number.amazon.subscription.yearly8") ||
                sku.equals("com.fungames.paint.by.number.amazon.subscription") ||
                sku.equals("com.fungames.paint.by.number.amazon.subscription.weekly8") ||
                sku.equals("com.fungames.paint.by.number.amazon.subscription.monthly8") ||
                sku.equals("com.fungames.paint.by.number.amazon.subscription.yearly8") ||
                sku.equals("com.fungames.paint.by.number.amazon.subscription");
    }

    /**
     * Matches only the two one-time premium IDs, one for each app; this product also counts as
     * subscribed in updatePurchases.
     */
    public boolean isPremiumIapSKU(String sku) {
        return sku.equals("com.tfgco.apps.coloring.free.color.by.number.premiumiap") ||
                sku.equals("com.fungames.paint.by.number.premiumiap");
    }

    /**
     * Any exception, including a value stored under another type or preferences not yet set, is
     * printed and the default is returned.
     */
    private boolean getBooleanInfoForKey(String key, boolean defValue) {
        boolean result = defValue;
        try {
            result = preferences.getBoolean(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Failures are printed and swallowed, so a failed write leaves the old stored value in place
     * without telling the caller.
     */
    private void setBooleanInfoForKey(String key, boolean value) {
        try {
            preferences.edit().putBoolean(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cheat helper; it returns at once unless remote config enables cheats.
     */
    public void consumeAllIap()
    {
        if(!ColoringRemoteConfig.getInstance().cheatsEnabled())
        {
            return;
        }

        // Consumes the premium ID for the current store so it can be bought again; onStart must
        // have built the manager first, since there is no null check here.
        billingManager.consumeProduct(iapPremiumSKU());
    }

}
