// Stand-in for Google Play Billing's BillingFlowParams: the product to buy.
package com.android.billingclient.api;

/**
 * Only the product is kept; the library's builder takes more options.
 */
public class BillingFlowParams {
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails d) {
        skuDetails = d;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails details;

        public Builder setSkuDetails(SkuDetails d) {
            details = d;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(details);
        }
    }
}
