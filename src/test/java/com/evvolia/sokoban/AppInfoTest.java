/*
 * Tests that messages sent as the game would send them reach Android services, and that answers
 * come back to the game's record. They cover the app name and version, toasts, the share chooser,
 * outward links and the reward server. Each send runs pending main-looper work, so effects can be
 * asserted right away, and started activities are read back from the activity's shadow.
 * rewardAfter polls in wall-clock time, because the reward answer does not arrive within one idle.
 */
package com.evvolia.sokoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;
import host.RewardServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppInfoTest extends AppTest {
    @Test
    public void appNameAndVersionReachTheGame() {
        send(sokoban.MSG_APPNAME, 0, 0);
        send(sokoban.MSG_APPVERSION, 0, 0);
        assertTrue(game().containsAll(List.of("doneAppName Sokoban", "doneAppVersion 1.0.0")));
    }

    @Test
    public void toastShowsItsTextAndQuickToastGoesAfterASecond() {
        send(sokoban.MSG_TOAST, "Stage clear");
        Toast first = ShadowToast.getLatestToast();
        assertEquals("Stage clear", ShadowToast.getTextOfLatestToast());
        send(sokoban.MSG_QUICKTOAST, "Saved");
        // A quick toast first cancels the toast still showing.
        assertTrue(shadowOf(first).isCancelled());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The toast is still showing after 999 ms, and the next 1 ms cancels it, so a quick toast
        // lasts exactly 1000 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        send(sokoban.MSG_SHARELINK, 0, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sokoban", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The subject is the app name. The text is two newlines, the store link for the app's own
        // package, then a newline.
        assertEquals("\n\nhttps://play.google.com/store/apps/details?id=com.evvolia.sokoban\n",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eachLinkIsStartedWithItsWholeLink() {
        send(sokoban.MSG_FACEBOOK_LINK, 0, 0);
        send(sokoban.MSG_YOUTUBE_LINK, 0, 0);
        // The review link uses the package carried in the message, not the app's own.
        send(sokoban.MSG_REVIEW, "com.example.game");
        send(sokoban.MSG_MOREGAMES, 0, 0);
        send(sokoban.MSG_HELP, 0, 0);
        // The help link follows the default locale at the time of the message. The locale is set
        // back to US afterwards so later tests are not affected.
        Locale.setDefault(Locale.KOREA);
        send(sokoban.MSG_HELP, 0, 0);
        Locale.setDefault(Locale.US);
        List<String> links = new ArrayList<>();
        // The shadow hands back the most recently started intent first, so inserting at the front
        // puts the links in send order.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; )
            links.add(0, intent.getAction() + " " + intent.getDataString());
        assertEquals(List.of(Intent.ACTION_VIEW + " https://www.facebook.com/examplegames",
                Intent.ACTION_VIEW + " https://www.youtube.com/examplegames",
                Intent.ACTION_VIEW + " market://details?id=com.example.game",
                Intent.ACTION_VIEW + " market://dev?id=0000000000000000000",
                Intent.ACTION_VIEW + " https://support.example/hc/en-us",
                Intent.ACTION_VIEW + " https://support.example/hc/ko"), links);
    }

    /**
     * Sends a reward request, then polls the game's record every 20 ms for up to ms of real time.
     * Returns the four bytes after J_REWARD, or null if none arrived.
     */
    private String rewardAfter(int ms) {
        send(sokoban.MSG_REWARD, 0, 0);
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; settle(20))
            for (String line : game())
                if (line.startsWith("doneGooPlayMessage J_REWARD")) {
                    // Clearing the record means the next call sees only its own answer.
                    mygame.MyGame.clear();
                    // "doneGooPlayMessage J_REWARD " is 28 characters long, so characters 28 to 39
                    // are the 11 characters of four hex bytes.
                    return line.substring(28, 39);
                }
        return null;
    }

    @Test
    public void rewardWaitingOnTheServerReachesTheGameOnce() throws Exception {
        RewardServer.start("stubs/rewards.txt");
        RewardServer.put("player-7", "1303", "300");
        send(sokoban.MSG_UUID, "player-7");
        // The first request delivers the waiting reward. The second gets all zeros, so a reward is
        // handed out only once.
        assertEquals("00 00 01 2c", rewardAfter(5000));
        assertEquals("00 00 00 00", rewardAfter(5000));
    }

    @Test
    public void rewardSendsNothingOnABadAnswerOrWithNoServer() throws Exception {
        RewardServer.start("stubs/rewards.txt");
        // A non-numeric amount yields no reward line at all, rather than zeros.
        RewardServer.put("player-8", "1303", "soon");
        send(sokoban.MSG_UUID, "player-8");
        assertNull(rewardAfter(1000));
        // With the server gone, nothing reaches the game within a second.
        RewardServer.stop();
        assertNull(rewardAfter(1000));
    }
}
