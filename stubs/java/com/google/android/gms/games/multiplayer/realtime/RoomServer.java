// Stand-in for Play Games' real-time multiplayer service: an in-memory room server shared by every client of the JVM.
// Auto-match pairs the players who ask, invitations reach the invitees, a full room connects its members, a message
// reaches the participant named, a leaver ends the room for the others. Callbacks run on the main looper.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Participant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RoomServer {
    private static final int OK = 0, INVALID_REAL_TIME_ROOM_ID = 7002; // GamesCallbackStatusCodes' values
    private static final Map<String, Room> rooms = new LinkedHashMap<>();
    private static final Map<String, InvitationCallback> callbacks = new HashMap<>();
    private static Room waiting;
    private static int count;

    // Forgets every room and invitation callback: the server outlives a test.
    public static synchronized void reset() {
        rooms.clear();
        callbacks.clear();
        waiting = null;
    }

    // An auto-match request takes the waiting room if there is one; otherwise a new room, which invites the invitees.
    public static synchronized void create(GoogleSignInAccount account, RoomConfig config) {
        // Auto-match reads only the maximum: a request reuses whichever room is waiting, whatever
        // size it was made with.
        Room room = config.auto > 0 && waiting != null ? waiting
                : new Room("room" + ++count, 1 + config.invitees.size() + config.auto, config.invitees);
        rooms.put(room.id, room);
        if (config.auto > 0) waiting = room;
        post(() -> config.update.onRoomCreated(OK, room));
        for (String invitee : config.invitees) {
            InvitationCallback callback = callbacks.get(invitee);
            if (callback != null) post(() -> callback.onInvitationReceived(new Invitation(room.id)));
        }
        enter(room, account, config);
    }

    public static synchronized void join(GoogleSignInAccount account, RoomConfig config) {
        Room room = rooms.get(config.invitation);
        if (room == null || room.players.size() == room.size) {
            post(() -> config.update.onJoinedRoom(INVALID_REAL_TIME_ROOM_ID, null));
            return;
        }
        post(() -> config.update.onJoinedRoom(OK, room));
        enter(room, account, config);
    }

    private static void enter(Room room, GoogleSignInAccount account, RoomConfig config) {
        room.players.add(account.getId());
        // Participant ids here run p_1, p_2 and on in join order, so the creator is p_1.
        room.participants.add(new Participant("p_" + room.players.size(), account.getDisplayName()));
        room.configs.add(config);
        if (room.players.size() < room.size) return;
        if (waiting == room) waiting = null;
        for (int i = 0; i < room.size; i++) {
            RoomConfig c = room.configs.get(i);
            List<String> peers = new ArrayList<>();
            for (Participant p : room.participants)
                if (p != room.participants.get(i)) peers.add(p.getParticipantId());
            post(() -> {
                c.status.onConnectedToRoom(room);
                c.status.onPeersConnected(room, peers);
                c.update.onRoomConnected(OK, room);
            });
        }
    }

    public static synchronized void leave(GoogleSignInAccount account, RoomConfig config, String roomId) {
        Room room = rooms.remove(roomId);
        if (waiting == room) waiting = null;
        // Reported with OK even when the room id is unknown.
        post(() -> config.update.onLeftRoom(OK, roomId));
        if (room == null) return;
        int me = room.players.indexOf(account.getId());
        List<String> left = List.of(room.participants.get(me).getParticipantId());
        for (int i = 0; i < room.configs.size(); i++) {
            RoomConfig c = room.configs.get(i);
            if (i != me) post(() -> {
                c.status.onPeerLeft(room, left);
                c.status.onDisconnectedFromRoom(room);
            });
        }
    }

    public static synchronized void send(byte[] data, String roomId, String participantId) {
        Room room = rooms.get(roomId);
        if (room == null) return;
        for (int i = 0; i < room.participants.size(); i++)
            if (room.participants.get(i).getParticipantId().equals(participantId)) {
                RoomConfig c = room.configs.get(i);
                RealTimeMessage message = new RealTimeMessage(data.clone());
                post(() -> c.listener.onRealTimeMessageReceived(message));
            }
    }

    public static synchronized void register(String player, InvitationCallback callback) {
        callbacks.put(player, callback);
    }

    // The player's invitations to rooms still open.
    public static synchronized ArrayList<Invitation> invitations(String player) {
        ArrayList<Invitation> list = new ArrayList<>();
        for (Room room : rooms.values())
            if (room.invitees.contains(player) && !room.players.contains(player)) list.add(new Invitation(room.id));
        return list;
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
