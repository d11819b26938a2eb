/*
 * Sells one-time products that are consumed after payment, so they can be bought again, through
 * the billing client. getInstance keeps one manager per context, and initialize must run before
 * the query, purchase and destroy methods, since it builds the client, stores both listeners and
 * starts the connection. The IDs set by resetSkuIdList feed getSkuDetailsAsync, and purchase
 * searches its results to launch a flow. Paid purchases, whether from the update listener or from
 * queryPurchases, all pass through consume, and only a confirmed consume reports onSuccess.
 */
package com.evvolia.payment;

import android.app.Activity;
import android.content.Context;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import java.util.ArrayList;
import java.util.List;

// In-app purchases of consumable products (gold) through the store's billing client.
public class PaymentManager {
    /**
     * Static, so it is shared across instances. initialize sets it right after starting the
     * connection, whatever that connection's result, and destroy clears it.
     */
    public static boolean bInitialized;
    private static PaymentManager instance;
    private final Context context;
    private BillingClient client;
    private SkuDetailsResponseListener detailsListener;
    private PurchaseListener purchaseListener;
    private ArrayList<String> skuIds;
    private List<SkuDetails> skuDetails = new ArrayList<>();

    private PaymentManager(Context context) {
        this.context = context;
    }

    // One instance, made anew for a new activity.
    public static PaymentManager getInstance(Context context) {
        // Compares contexts by identity, so a different activity object gets a new manager, which
        // has no client until initialize is called on it.
        if (instance == null || instance.context != context) instance = new PaymentManager(context);
        return instance;
    }

    public void initialize(BillingClientStateListener stateListener, SkuDetailsResponseListener detailsListener,
            PurchaseListener purchaseListener) {
        this.detailsListener = detailsListener;
        this.purchaseListener = purchaseListener;
        client = BillingClient.newBuilder(context).setListener((result, purchases) -> {
            // A failed response or a null list gives a single onFail, however many purchases the
            // update concerned.
            if (result.getResponseCode() != BillingResponseCode.OK || purchases == null) {
                purchaseListener.onFail();
                return;
            }
            // Delivery waits for each consume to succeed.
            for (Purchase p : purchases) consume(p);
        }).enablePendingPurchases().build();
        client.startConnection(stateListener);
        bInitialized = true;
    }

    // Purchases paid for before but not yet consumed (gold not delivered) are consumed and delivered now.
    public void queryPurchases() {
        Purchase.PurchasesResult owned = client.queryPurchases(SkuType.INAPP);
        // On a non-OK code nothing is consumed and no listener hears of it.
        if (owned.getResponseCode() == BillingResponseCode.OK)
            for (Purchase p : owned.getPurchasesList()) consume(p);
    }

    public void resetSkuIdList(ArrayList<String> ids) {
        skuIds = ids;
    }

    public void getSkuDetailsAsync() {
        // skuIds must already have been set by resetSkuIdList.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuIds).setType(SkuType.INAPP).build();
        client.querySkuDetailsAsync(params, (result, list) -> {
            // A null list keeps the earlier details, so purchase can still find earlier SKUs. The
            // listener is told either way, even with null.
            if (list != null) skuDetails = list;
            detailsListener.onSkuDetailsResponse(result, list);
        });
    }

    public void purchase(String sku) {
        // Only details from the last successful query are searched. An unknown SKU, or a flow that
        // does not launch with OK, ends in one onFail. The context must be an Activity, or the
        // cast throws.
        for (SkuDetails d : skuDetails)
            if (d.getSku().equals(sku) && client.launchBillingFlow((Activity) context,
                    BillingFlowParams.newBuilder().setSkuDetails(d).build()).getResponseCode() == BillingResponseCode.OK)
                return;
        purchaseListener.onFail();
    }

    // Gold is bought again and again: each paid purchase is consumed, then delivered.
    private void consume(Purchase p) {
        // The purchase stays owned until this succeeds, so on failure a later queryPurchases can
        // find and consume it again.
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(p.getPurchaseToken()).build(), (result, token) -> {
            if (result.getResponseCode() == BillingResponseCode.OK) purchaseListener.onSuccess(p);
            else purchaseListener.onFail();
        });
    }

    public void destroy() {
        // BillingTest checks that details queried after this no longer reach the game.
        client.endConnection();
        bInitialized = false;
    }
}
