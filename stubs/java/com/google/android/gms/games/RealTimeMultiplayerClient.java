// Stand-in for Play Games' RealTimeMultiplayerClient: a signed-in player's rooms on the in-memory RoomServer.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomServer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Forwards create, join, leave and sends to RoomServer for the account; unlike the library, these
 * return no Task and the send callback is never called.
 */
public class RealTimeMultiplayerClient {
    private final GoogleSignInAccount account;

    public RealTimeMultiplayerClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void create(RoomConfig config) {
        RoomServer.create(account, config);
    }

    public void join(RoomConfig config) {
        RoomServer.join(account, config);
    }

    public void leave(RoomConfig config, String roomId) {
        RoomServer.leave(account, config, roomId);
    }

    public void sendReliableMessage(byte[] data, String roomId, String participantId, ReliableMessageSentCallback callback) {
        RoomServer.send(data, roomId, participantId);
    }

    // The select-players screen: the host answers with the chosen player ids in Games.EXTRA_PLAYER_IDS.
    public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SELECT_OPPONENTS_REAL_TIME"));
    }

    public Task<Intent> getWaitingRoomIntent(Room room, int minParticipantsToStart) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM"));
    }

    public interface ReliableMessageSentCallback {
    }
}
