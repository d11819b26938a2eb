// Stand-in for Google Play Billing's BillingClient: a store on the device selling the products of
// stubs/billing/catalogue.txt (read from the working directory); purchases stay owned until consumed.
// Each purchase flow and each consumed purchase is logged under the tag "Store".
package com.android.billingclient.api;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1, OK = 0, USER_CANCELED = 1;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static boolean payNext;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SharedPreferences owned;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        owned = context.getApplicationContext().getSharedPreferences("billing-store", 0);
        this.listener = listener;
    }

    // For the host's tests only (no such member in the real library): the next purchase flow is paid.
    public static void payNextPurchase() {
        payNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener l) {
            listener = l;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Unlike the library's build, this checks neither for a listener nor for
         * enablePendingPurchases.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    // Answers reach the client only while it is connected.
    private void post(Runnable r) {
        main.post(() -> {
            if (ready) r.run();
        });
    }

    public void startConnection(BillingClientStateListener l) {
        ready = true;
        post(() -> l.onBillingSetupFinished(new BillingResult(OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        if (!ready) {
            main.post(() -> l.onSkuDetailsResponse(new BillingResult(SERVICE_DISCONNECTED), null));
            return;
        }
        List<SkuDetails> list = new ArrayList<>();
        try {
            // A missing or unreadable catalogue throws here rather than answering the listener
            // with an error code.
            for (String line : Files.readAllLines(Paths.get("stubs/billing/catalogue.txt"))) {
                String[] f = line.split(" ", 2);
                if (params.skus.contains(f[0])) list.add(new SkuDetails(f[0], f[1]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        post(() -> l.onSkuDetailsResponse(new BillingResult(OK), list));
    }

    /**
     * No screen is shown and the activity is unused; the flow ends at once, cancelled unless
     * payNextPurchase was called.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return new BillingResult(SERVICE_DISCONNECTED);
        boolean paid = payNext;
        payNext = false;
        String sku = params.skuDetails.getSku(), token = UUID.randomUUID().toString();
        if (paid) owned.edit().putString(token, sku).commit();
        Log.i("Store", "purchase flow " + sku + ": " + (paid ? "paid" : "cancelled"));
        post(() -> listener.onPurchasesUpdated(new BillingResult(paid ? OK : USER_CANCELED),
                paid ? Collections.singletonList(new Purchase(sku, token)) : null));
        return new BillingResult(OK);
    }

    /**
     * Unlike the library, this ignores the connection and the product type and always answers OK.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Map.Entry<String, ?> e : owned.getAll().entrySet()) list.add(new Purchase((String) e.getValue(), e.getKey()));
        return new Purchase.PurchasesResult(new BillingResult(OK), list);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        Log.i("Store", "consumed " + owned.getString(params.token, params.token));
        owned.edit().remove(params.token).commit();
        post(() -> l.onConsumeResponse(new BillingResult(OK), params.token));
    }
}
