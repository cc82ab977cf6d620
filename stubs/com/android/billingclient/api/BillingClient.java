/*
 * Stand-in for Google Play's billing client (com.android.billingclient:billing 7.x), whose store
 * service this machine does not have: only the members that the eldatec billing library calls.
 * It connects, answers product queries from the store's catalogue beside it (catalogue.json),
 * owns no purchase, and ends every purchase flow unpaid (see BillingClient).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The store connection; its answers come on the main thread. A product query answers the products
 * of catalogue.json asked for with their type; no purchase is owned; a purchase flow takes no
 * payment and returns no purchase: it fails with BILLING_UNAVAILABLE (the store could not charge),
 * so the purchases listener is never called.
 */
public class BillingClient {
    private static final String CATALOGUE = "stubs/com/android/billingclient/api/catalogue.json";

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The listener is dropped here, so it never hears of a purchase. Play Billing keeps it and
         * calls it with purchase results.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient() {
    }

    /**
     * Here the connection always succeeds with OK, posted to the main looper. Play Billing's setup
     * can instead report an error code.
     */
    public void startConnection(BillingClientStateListener listener) {
        main.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        main.post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            listener.onProductDetailsResponse(findProducts(params, found), found);
        });
    }

    private BillingResult findProducts(QueryProductDetailsParams params, List<ProductDetails> found) {
        if (!ready) return disconnected();
        try {
            JSONArray catalogue = new JSONArray(new String(Files.readAllBytes(catalogue().toPath()), StandardCharsets.UTF_8));
            for (QueryProductDetailsParams.Product asked : params.productList) {
                for (int i = 0; i < catalogue.length(); i++) {
                    JSONObject product = catalogue.getJSONObject(i);
                    if (product.getString("productId").equals(asked.productId) && product.getString("type").equals(asked.productType)) {
                        found.add(new ProductDetails(product));
                    }
                }
            }
            return new BillingResult(BillingResponseCode.OK, "");
        } catch (IOException | JSONException e) {
            return new BillingResult(BillingResponseCode.ERROR, "Catalogue not read: " + e);
        }
    }

    /**
     * The result here is always an empty list. Play Billing returns the purchases the user owns.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        main.post(() -> listener.onQueryPurchasesResponse(ready ? new BillingResult(BillingResponseCode.OK, "") : disconnected(), new ArrayList<>()));
    }

    /**
     * This returns BILLING_UNAVAILABLE and shows no screen. In Play Billing, a successful launch
     * returns OK, opens the store's purchase flow, and delivers the outcome to the purchases
     * listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        List<String> products = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            products.add(p.offerToken == null ? p.productDetails.getProductId() : p.offerToken);
        }
        String message = "No payment taken for " + products;
        Log.i("BillingClient", "Purchase flow: " + message);
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, message);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        main.post(() -> listener.onConsumeResponse(notOwned(params.purchaseToken), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        main.post(() -> listener.onAcknowledgePurchaseResponse(notOwned(params.purchaseToken)));
    }

    private static BillingResult notOwned(String purchaseToken) {
        return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase has the token " + purchaseToken);
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }

    /** catalogue.json beside this file, under stubs/ in the working folder or one above it. */
    private static File catalogue() {
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, CATALOGUE);
            if (candidate.isFile()) return candidate;
        }
        return new File(CATALOGUE);
    }
}
