/*
 * Stand-in for Google Play's billing client (com.android.billingclient:billing 7.x), whose store
 * service this machine does not have: only the members that the eldatec billing library calls.
 * It connects, answers product queries from the store's catalogue beside it (catalogue.json),
 * owns no purchase, and ends every purchase flow unpaid (see BillingClient).
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A purchase as the store signs it: its data (JSON) and the store's signature of that data. This
 * store never makes one: no purchase is owned and no flow is paid.
 */
public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject data;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.data = new JSONObject(originalJson);
    }

    /** The data's purchaseState: 0 purchased, 2 pending. */
    public int getPurchaseState() {
        switch (data.optInt("purchaseState", -1)) {
            case 0:
                return PurchaseState.PURCHASED;
            case 2:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public List<String> getProducts() {
        return List.of(data.optString("productId"));
    }

    public String getOrderId() {
        return data.optString("orderId");
    }

    public String getPurchaseToken() {
        return data.optString("purchaseToken");
    }

    public String getPackageName() {
        return data.optString("packageName");
    }

    public String getDeveloperPayload() {
        return data.optString("developerPayload");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
