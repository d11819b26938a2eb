/*
 * Tests the purchase path: the price list at start, paid gold delivered and consumed, an unpaid
 * purchase ignored, gold paid for but not yet delivered arriving at the next start, and the store
 * connection ended on destroy. BillingClient.payNextPurchase makes the next purchase flow succeed.
 * restart destroys the activity and launches a new one with an empty record.
 */
package com.evvolia.sokoban;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.android.billingclient.api.BillingClient;
import com.evvolia.payment.PaymentManager;
import host.Host;
import mygame.MyGame;
import org.junit.Test;

public class BillingTest extends AppTest {
    /**
     * The record line expected after paying for item 2: the byte 02 followed by eleven zero bytes.
     */
    static final String GOLD = "doneGooPlayMessage J_PURCHASE 02" + " 00".repeat(11);

    private void restart() {
        controller.pause().stop().destroy();
        MyGame.clear();
        controller = Host.launch("kr");
        app = controller.get();
        idle();
    }

    @Test
    public void priceListReachesTheGameInItemCodeOrder() {
        assertTrue(game().contains("doneInappList $0.99|$1.49|$2.99|$7.99|$12.99|$24.99"));
    }

    @Test
    public void paidGoldIsDeliveredAndConsumed() {
        BillingClient.payNextPurchase();
        send(sokoban.MSG_CHARGE, 2, 0);
        assertTrue(game().contains(GOLD));
        restart();
        // Once consumed, the purchase is no longer owned, so a fresh start delivers nothing.
        assertFalse(game().contains(GOLD));
    }

    @Test
    public void unpaidPurchaseSendsNothing() {
        MyGame.clear();
        send(sokoban.MSG_CHARGE, 2, 0);
        assertFalse(game().toString().contains("J_PURCHASE"));
    }

    @Test
    public void goldPaidButNotDeliveredArrivesAtTheNextStart() {
        BillingClient.payNextPurchase();
        NetworkJNI.doJniMessage(sokoban.MSG_CHARGE, 2, 0, 0);
        // Only one main-looper task runs before restart, so the gold has not reached the game yet
        // and the next start must deliver it.
        shadowOf(Looper.getMainLooper()).runOneTask();
        restart();
        assertTrue(game().contains(GOLD));
    }

    @Test
    public void destroyEndsTheStoreConnection() {
        PaymentManager payment = PaymentManager.getInstance(app);
        controller.pause().stop().destroy();
        MyGame.clear();
        payment.getSkuDetailsAsync();
        idle();
        assertFalse(game().toString().contains("doneInappList"));
    }
}
