/*
 * Tests the Games sign-in status as reported to the game in J_GOO lines, the achievements and
 * leaderboard screens, and score and achievement recording. answer settles the last screen the
 * activity started, after checking its request code, and returns that screen's intent action. goo
 * reads the status byte of the last J_GOO line, which the tests expect to be 01 when signed in and
 * 00 when not.
 */
package com.evvolia.sokoban;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import java.util.Map;
import java.util.Set;
import mygame.MyGame;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class SignInTest extends AppTest {
    // Answers the screen the app opened last, which must have been started for that request code.
    private String answer(int requestCode, int result, String account) {
        IntentForResult r = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(requestCode, r.requestCode);
        shadowOf(app).receiveResult(r.intent, result, account == null ? null : new Intent().putExtra("account", account));
        idle();
        // Returning the action lets callers check which Games screen was opened.
        return r.intent.getAction();
    }

    private void signIn(String name) {
        send(sokoban.MSG_GOOLOGIN, 0, 0);
        answer(9001, Activity.RESULT_OK, name);
    }

    // The first byte after J_GOO in the game's last J_GOO message.
    private String goo() {
        String s = null;
        // "doneGooPlayMessage J_GOO " is 25 characters long, so characters 25 to 27 are the first
        // byte. The loop keeps the last match and gives null if there is none.
        for (String l : game()) if (l.startsWith("doneGooPlayMessage J_GOO ")) s = l.substring(25, 27);
        return s;
    }

    private void resume() {
        controller.pause().resume();
        idle();
    }

    @Test
    public void signInConnectsSignOutForgetsAndResumeSignsInSilently() {
        // A not-signed-in status has already been sent at start.
        assertEquals("00", goo());
        signIn("alice");
        assertEquals("01", goo());
        assertTrue(app.isSignedIn());
        assertNotNull(app.mLeaderboardsClient);
        MyGame.clear();
        // After sign-in, a resume signs in again without a screen and sends 01 again.
        resume();
        assertEquals("01", goo());
        send(sokoban.MSG_GOOLOGOUT, 0, 0);
        assertEquals("00", goo());
        assertFalse(app.isSignedIn());
        MyGame.clear();
        // After sign-out, a resume does not sign in again.
        resume();
        assertEquals("00", goo());
    }

    @Test
    public void cancelledSignInTellsGameAndShowsAlert() {
        send(sokoban.MSG_GOOLOGIN, 0, 0);
        MyGame.clear();
        answer(9001, Activity.RESULT_CANCELED, null);
        assertEquals("00", goo());
        assertFalse(app.isSignedIn());
        // A cancelled sign-in leaves the status at 00 and shows an alert dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void achievementsScreenOpensAndReconnectRequiredSignsOut() {
        signIn("alice");
        send(sokoban.MSG_ACHIEVEMENTS_VIEW, 0, 0);
        // 5001 is the request code of both Games screens. A result of 10001 is the Games
        // reconnect-required code, and the app then signs out.
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", answer(5001, 10001, null));
        assertEquals("00", goo());
        assertFalse(app.isSignedIn());
    }

    @Test
    public void leaderboardsScreenAsksSignInFirstThenOpensByItself() {
        // Asking for leaderboards while signed out starts sign-in first, and the leaderboard
        // screen then opens on its own after success.
        send(sokoban.MSG_LEADERBOARD_VIEW, 0, 0);
        answer(9001, Activity.RESULT_OK, "bob");
        assertEquals("01", goo());
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", answer(5001, Activity.RESULT_OK, null));
    }

    @Test
    public void scoresAndAchievementsAreRecordedForTheSignedInPlayerOnly() {
        // Records sent before sign-in are dropped, so 999 never reaches a leaderboard.
        send(sokoban.MSG_LEADERBOARD_RECODE, 0, 999);
        send(sokoban.MSG_ACHIEVEMENTS_RECODE, 0, 0);
        signIn("rita");
        // The first argument picks the leaderboard (0 for stage, 1 for multiplayer, 2 for
        // challenge), and the second is the score.
        send(sokoban.MSG_LEADERBOARD_RECODE, 0, 120);
        send(sokoban.MSG_LEADERBOARD_RECODE, 1, 7);
        send(sokoban.MSG_LEADERBOARD_RECODE, 2, 3);
        // For achievements, 9 with 0 unlocks one, while 3 and 7 increment step achievements by the
        // second argument.
        send(sokoban.MSG_ACHIEVEMENTS_RECODE, 9, 0);
        send(sokoban.MSG_ACHIEVEMENTS_RECODE, 3, 40);
        send(sokoban.MSG_ACHIEVEMENTS_RECODE, 7, 9);
        assertEquals(Map.of(app.getString(R.string.LDR_STAGERANKING), 120L,
                app.getString(R.string.LDR_MULTIPLAYERRANKING), 7L,
                app.getString(R.string.LDR_CHALLENGERANKING), 3L), LeaderboardsClient.scores("rita"));
        assertEquals(Set.of(app.getString(R.string.ACH_500MINI)), AchievementsClient.unlocked("rita"));
        assertEquals(Map.of(app.getString(R.string.ACH_1000STAGE), 40,
                app.getString(R.string.ACH_1000MULTI), 9), AchievementsClient.steps("rita"));
    }
}
