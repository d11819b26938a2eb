// Stand-in for Play Games' Room: a room of the RoomServer, its members in join order (the creator first).
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;
import java.util.ArrayList;
import java.util.List;

/**
 * Filled only by RoomServer; getParticipantId throws for a player not in the room, where the
 * library returns null.
 */
public class Room {
    final String id;
    final int size;
    final List<String> invitees;
    final List<String> players = new ArrayList<>();
    final List<Participant> participants = new ArrayList<>();
    final List<RoomConfig> configs = new ArrayList<>();

    Room(String id, int size, List<String> invitees) {
        this.id = id;
        this.size = size;
        this.invitees = invitees;
    }

    public String getRoomId() {
        return id;
    }

    public ArrayList<Participant> getParticipants() {
        return new ArrayList<>(participants);
    }

    public String getParticipantId(String playerId) {
        return participants.get(players.indexOf(playerId)).getParticipantId();
    }

    public Participant getParticipant(String participantId) {
        for (Participant p : getParticipants())
            if (p.getParticipantId().equals(participantId)) return p;
        return null;
    }
}
