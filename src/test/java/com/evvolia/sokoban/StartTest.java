/*
 * Tests what the activity tells the game as it starts and as it pauses, and that a second copy
 * that is not its task's root finishes. startIn launches under a given network country and default
 * locale, puts the locale back, and returns the first three record lines: nation, country code and
 * language code.
 */
package com.evvolia.sokoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import host.Host;
import java.util.List;
import java.util.Locale;
import mygame.MyGame;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {
    private List<String> startIn(String country, Locale locale) {
        Locale before = Locale.getDefault();
        Locale.setDefault(locale);
        try {
            MyGame.clear();
            Host.launch(country);
            // These three start-up messages come first and in this order.
            return game().subList(0, 3);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void startTellsTheGameTheCountryAndTheLanguage() {
        assertEquals(List.of("doneGooPlayNation kr", "doneCountryCode 0", "doneLangageCode 0"),
                startIn("kr", Locale.KOREA));
        // An empty network country is sent as none and counts as country code 1.
        assertEquals(List.of("doneGooPlayNation none", "doneCountryCode 1", "doneLangageCode 1"),
                startIn("", Locale.US));
        // Country and language codes are chosen separately: jp gives country 2, while simplified
        // Chinese gives language 3.
        assertEquals(List.of("doneGooPlayNation jp", "doneCountryCode 2", "doneLangageCode 3"),
                startIn("jp", Locale.SIMPLIFIED_CHINESE));
        assertEquals(List.of("doneGooPlayNation tw", "doneCountryCode 1", "doneLangageCode 4"),
                startIn("tw", Locale.TRADITIONAL_CHINESE));
    }

    @Test
    public void pauseAndResumeTurnTheGameSoundOffAndOn() {
        MyGame.clear();
        controller.pause().resume();
        // Only the first 33 characters are compared, which ends at the first byte: pause sends 00
        // and resume sends 01.
        assertEquals("doneGooPlayMessage J_ADS_SOUND 00", game().get(0).substring(0, 33));
        assertEquals("doneGooPlayMessage J_ADS_SOUND 01", game().get(1).substring(0, 33));
    }

    @Test
    public void aCopyOutsideItsTaskFinishesAndLeavesTheRunningOneItsStore() {
        ActivityController<sokoban> copy = Robolectric.buildActivity(sokoban.class);
        shadowOf(copy.get()).setIsTaskRoot(false);
        copy.create();
        // A copy that is not the task root finishes during create.
        assertTrue(copy.get().isFinishing());
        copy.destroy();
        BillingClient.payNextPurchase();
        send(sokoban.MSG_CHARGE, 2, 0);
        // The purchase still delivers gold, so the copy left the running activity's store
        // connection in place.
        assertTrue(game().contains(BillingTest.GOLD));
    }
}
