/*
 * Tests real-time multiplayer through the Games client. They cover sign-in answered on the
 * activity's result screens, quick matching with a second player from another country, invitations
 * through the player picker, the inbox and a direct accept, messages both ways, pings, the
 * opponent timeout, and leaving on exit or stop. RoomServer is reset before each test, and the
 * app's thread flag is set after it. answer checks that the next screen was started for the
 * expected request code and delivers a result. has searches the game's record by prefix, and got
 * searches what the second player received.
 */
package com.evvolia.sokoban;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.RoomServer;
import host.SecondPlayer;
import java.util.ArrayList;
import java.util.List;
import mygame.MyGame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class MultiplayerTest extends AppTest {
    @Before
    public void emptyServer() {
        RoomServer.reset();
    }

    @After
    public void endThread() {
        // Flag read by the app's thread. It is set after every test.
        sokoban.mbThreadEnd = true;
    }

    private void answer(int requestCode, int result, Intent data) {
        IntentForResult r = shadowOf(app).getNextStartedActivityForResult();
        // Fails the test if the screen was started for another request code.
        assertEquals(requestCode, r.requestCode);
        shadowOf(app).receiveResult(r.intent, result, data);
        idle();
    }

    private void signIn() {
        send(sokoban.MSG_GOOLOGIN, 0, 0);
        // 9001 is the sign-in request code, as in SignInTest. The account extra is the name the
        // game then sees.
        answer(9001, RESULT_OK, new Intent().putExtra("account", "alice"));
    }

    private SecondPlayer match() {
        signIn();
        send(sokoban.MSG_MULTIGAME, 0, 0);
        // Creating the second player lets the match form. idle and 300 ms of settling let the
        // start messages pass both ways.
        SecondPlayer bob = new SecondPlayer("bob", "us");
        idle();
        settle(300);
        return bob;
    }

    private boolean has(String message) {
        // Matches by prefix, since these lines carry bytes after the message name.
        return game().stream().anyMatch(l -> l.startsWith("doneGooPlayMessage " + message));
    }

    private static boolean got(SecondPlayer p, String bytes) {
        return p.received.stream().anyMatch(l -> l.startsWith("player2 <- " + bytes));
    }

    @Test
    public void quickGameSignsInMatchesAndStartsTheMapOnBothSides() {
        // Asking for a game while signed out opens sign-in first, and matching continues once
        // sign-in succeeds.
        send(sokoban.MSG_MULTIGAME, 0, 0);
        answer(9001, RESULT_OK, new Intent().putExtra("account", "alice"));
        // The ready line gives the local player's network country, then the account.
        assertTrue(game().contains("doneGooPlayGameReady kr|alice"));
        SecondPlayer bob = new SecondPlayer("bob", "us");
        idle();
        settle(300);
        assertTrue(has("J_GAME_MATCHREADY"));
        assertTrue(got(bob, "42 6b 72"));
        assertTrue(has("J_GAME_MAPINDEX"));
        send(sokoban.MSG_MAPINDEX, 7, 0);
        // The game starts only after it picks a map index. The start line lists both players, then
        // the index.
        assertTrue(game().contains("doneGooPlayGameStart kr|alice|us|bob 7 0"));
        assertTrue(got(bob, "44 00 00 00 07"));
    }

    @Test
    public void inGameMessagesPingsAndRematchReachTheOpponent() {
        SecondPlayer bob = match();
        send(sokoban.MSG_GAME_REMAINBLOCK, 9, 0);
        send(sokoban.MSG_GAME_REMATCH, 0, 0);
        assertTrue(got(bob, "46 00 00 00 09"));
        assertTrue(got(bob, "4a"));
        // Built from the app's own packet codes, as the opponent would send them.
        bob.send(new byte[] {sokoban.P_GAME_REMAINBLOCK, 0, 0, 0, 5});
        bob.send(new byte[] {sokoban.P_GAME_REMATCH});
        bob.send(new byte[] {sokoban.P_GAME_EXIT});
        idle();
        // The four bytes after the code are passed to the game unchanged.
        assertTrue(game().contains("doneGooPlayMessage J_GAME_REMAINBLOCK 00 00 00 05"));
        assertTrue(has("J_GAME_REMATCH"));
        assertTrue(has("J_GAME_EXIT"));
        // Any non-zero value works here, since a ping must reset the timer to zero.
        app.mPingTimer = 4;
        send(sokoban.MSG_PING, 0, 0);
        assertEquals(0, app.mPingTimer);
        MyGame.clear();
        // A rematch start matches again and asks for a new map, as the first match did.
        send(sokoban.MSG_GAME_STARTREMATCH, 0, 0);
        settle(300);
        assertTrue(has("J_GAME_MATCHREADY"));
        assertTrue(has("J_GAME_MAPINDEX"));
    }

    @Test
    public void exitTellsTheOpponentAndLeavesTheRoom() {
        SecondPlayer bob = match();
        send(sokoban.MSG_GAME_EXIT, 0, 0);
        assertTrue(got(bob, "4b"));
        // Leaving the room clears mRoomId.
        assertNull(app.mRoomId);
    }

    @Test
    public void aSilentOpponentTimesOut() {
        match();
        send(sokoban.MSG_MAPINDEX, 1, 0);
        app.mPingTimer = 5;
        // Six seconds without messages from the opponent end the game as a disconnect and leave
        // the room.
        settle(6000);
        assertTrue(has("J_ENEMYDISCONNECT"));
        assertNull(app.mRoomId);
    }

    @Test
    public void invitingAFriendMakesARoomWithTheInvitee() {
        signIn();
        SecondPlayer bob = new SecondPlayer("bob", "us");
        send(sokoban.MSG_INVITEFRIEND_VIEW, 0, 0);
        // The picker's result lists the chosen player ids, and the room is made with that player.
        answer(sokoban.RC_SELECT_PLAYERS, RESULT_OK,
                new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(List.of("bob"))));
        settle(300);
        assertTrue(game().contains("doneGooPlayGameReady kr|alice"));
        assertTrue(got(bob, "42 6b 72"));
        assertTrue(has("J_GAME_MAPINDEX"));
    }

    @Test
    public void inboxInvitationIsJoinedAndTheInviterGivesTheMap() {
        signIn();
        SecondPlayer bob = new SecondPlayer("bob", "us");
        idle();
        bob.invite("alice");
        send(sokoban.MSG_INVITATION_VIEW, 0, 0);
        // Peeking leaves the inbox screen queued for answer. Its invitations extra holds the
        // pending invitation.
        List<Invitation> inbox = shadowOf(app).peekNextStartedActivityForResult().intent
                .getParcelableArrayListExtra("invitations");
        answer(sokoban.RC_INVITATION_INBOX, RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, inbox.get(0)));
        settle(300);
        assertTrue(game().contains("doneGooPlayGameReady kr|alice"));
        assertTrue(has("J_GAME_MATCHREADY"));
        // The invited side does not pick the map: it starts with index 1, given by the inviter.
        assertTrue(game().contains("doneGooPlayGameStart kr|alice|us|bob 1 0"));
    }

    @Test
    public void acceptingTheIncomingInvitationJoinsItsRoomUntilTheOpponentLeaves() {
        signIn();
        SecondPlayer bob = new SecondPlayer("bob", "us");
        idle();
        bob.invite("alice");
        idle();
        // Accepting joins the room directly, without opening a screen.
        send(sokoban.MSG_ACCEPT_INVITE, 0, 0);
        assertTrue(game().contains("doneGooPlayGameReady kr|alice"));
        assertTrue(got(bob, "42 6b 72"));
        bob.leave();
        // The opponent leaving reaches the game as a disconnect.
        idle();
        assertTrue(has("J_ENEMYDISCONNECT"));
    }

    @Test
    public void acceptingWithNoInvitationReportsAnError() {
        signIn();
        send(sokoban.MSG_ACCEPT_INVITE, 0, 0);
        // With no invitation to accept, the game gets an error message.
        assertTrue(has("J_ERROR"));
    }

    @Test
    public void backingOutOfThePlayerPickerOrTheInboxTellsTheGame() {
        signIn();
        send(sokoban.MSG_INVITEFRIEND_VIEW, 0, 0);
        answer(sokoban.RC_SELECT_PLAYERS, RESULT_CANCELED, null);
        send(sokoban.MSG_INVITATION_VIEW, 0, 0);
        answer(sokoban.RC_INVITATION_INBOX, RESULT_CANCELED, null);
        // Each cancelled screen sends one back message, so two arrive in all.
        assertEquals(2, game().stream().filter(l -> l.startsWith("doneGooPlayMessage J_BACK")).count());
    }

    @Test
    public void stoppingTheAppTellsTheGameAndTheOpponentAndLeaves() {
        SecondPlayer bob = match();
        // Stopping, without destroying, is enough to tell the opponent and leave the room.
        controller.pause().stop();
        idle();
        assertTrue(has("J_SELFDISCONNECT"));
        assertTrue(got(bob, "4b"));
        assertNull(app.mRoomId);
    }
}
