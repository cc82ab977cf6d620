/*
 * Stand-in for Google Play's billing client (com.android.billingclient:billing 7.x), whose store
 * service this machine does not have: only the members that the eldatec billing library calls.
 * It connects, answers product queries from the store's catalogue beside it (catalogue.json),
 * owns no purchase, and ends every purchase flow unpaid (see BillingClient).
 */
package com.android.billingclient.api;

/** An acknowledgement: the token of the purchase to acknowledge. */
public final class AcknowledgePurchaseParams {
    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
