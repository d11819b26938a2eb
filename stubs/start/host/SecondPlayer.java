// The second player for the start and the tests: another account on the room server, the app's opponent. It asks
// for an auto-match, accepts each invitation it receives, answers the nation exchange and pings, and prints and
// keeps each message it receives; when it is the first connector it sends the map index.
package host;

import com.evvolia.sokoban.sokoban;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import java.util.ArrayList;
import java.util.List;

public class SecondPlayer {
    public final List<String> received = new ArrayList<>();
    private final String name, nation;
    private final RealTimeMultiplayerClient client;
    private RoomConfig config;
    private Room room;
    private boolean mapSent;

    public SecondPlayer(String name, String nation) {
        this.name = name;
        this.nation = nation;
        GoogleSignInAccount account = new GoogleSignInAccount(name);
        client = new RealTimeMultiplayerClient(account);
        new InvitationsClient(account).registerInvitationCallback(new InvitationCallback() {
            @Override
            public void onInvitationReceived(Invitation invitation) {
                leave();
                client.join(config = builder().setInvitationIdToAccept(invitation.getInvitationId()).build());
            }
        });
        client.create(config = builder().setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).build());
    }

    // Leaves the room it is in and invites the player to a new one.
    public void invite(String player) {
        leave();
        client.create(config = builder().addPlayersToInvite(new ArrayList<>(List.of(player))).build());
    }

    public void send(byte[] data) {
        for (Participant p : room.getParticipants())
            if (!p.getParticipantId().equals(room.getParticipantId(name)))
                client.sendReliableMessage(data, room.getRoomId(), p.getParticipantId(), null);
    }

    public void leave() {
        if (room != null) client.leave(config, room.getRoomId());
        room = null;
        mapSent = false;
    }

    private void receive(RealTimeMessage message) {
        byte[] data = message.getMessageData();
        StringBuilder line = new StringBuilder("player2 <-");
        for (byte b : data) line.append(String.format(" %02x", b));
        received.add(line.toString());
        System.out.println(line);
        if (data[0] == sokoban.P_GAME_ACCNATION) {
            send(("B" + nation).getBytes());
            // The first connector's game picks the map.
            if (!mapSent && room.getParticipants().get(0).getParticipantId().equals(room.getParticipantId(name)))
                send(new byte[] {sokoban.P_GAME_MAPINDEX, 0, 0, 0, 1});
            mapSent = true;
        }
        if (data[0] == sokoban.P_PING) send(new byte[] {sokoban.P_PING});
    }

    private RoomConfig.Builder builder() {
        return RoomConfig.builder(new RoomUpdateCallback() {
            @Override
            public void onRoomCreated(int statusCode, Room created) {
                room = created;
            }

            @Override
            public void onJoinedRoom(int statusCode, Room joined) {
                room = joined;
            }
        }).setOnMessageReceivedListener(this::receive).setRoomStatusUpdateCallback(new RoomStatusUpdateCallback() {
        });
    }
}
