// Stand-in for Play Games' Participant: a player who has joined a room of the RoomServer.
package com.google.android.gms.games.multiplayer;

public class Participant {
    public static final int STATUS_JOINED = 2;
    private final String id, name;

    public Participant(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getParticipantId() {
        return id;
    }

    public String getDisplayName() {
        return name;
    }

    // Only players who joined are participants here.
    public int getStatus() {
        return STATUS_JOINED;
    }
}
