// Stand-in for Google Play Billing's Purchase: a product bought in the stand-in store, and its token.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku, token;

    /**
     * Takes a product id and token; the library's constructor takes purchase JSON and a signature.
     */
    Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return token;
    }

    public static class PurchasesResult {
        private final BillingResult result;
        private final List<Purchase> list;

        public PurchasesResult(BillingResult result, List<Purchase> list) {
            this.result = result;
            this.list = list;
        }

        public int getResponseCode() {
            return result.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return list;
        }
    }
}
