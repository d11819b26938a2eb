package com.evvolia.payment;

import com.android.billingclient.api.Purchase;

// Hears the outcome of each purchase: paid and consumed, or not.
public interface PurchaseListener {
    void onSuccess(Purchase purchase);

    void onFail();
}
