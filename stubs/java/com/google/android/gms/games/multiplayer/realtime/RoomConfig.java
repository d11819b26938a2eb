// Stand-in for Play Games' RoomConfig: how a player creates or joins a room of the RoomServer, and its callbacks.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;
import com.google.android.gms.games.multiplayer.Multiplayer;
import java.util.ArrayList;

public class RoomConfig {
    RoomUpdateCallback update;
    RoomStatusUpdateCallback status;
    OnRealTimeMessageReceivedListener listener;
    final ArrayList<String> invitees = new ArrayList<>();
    int auto;
    String invitation;

    /**
     * The exclusive bit mask is dropped here and never reaches the criteria, unlike the library.
     */
    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
        return criteria;
    }

    public static Builder builder(RoomUpdateCallback callback) {
        Builder b = new Builder();
        b.config.update = callback;
        return b;
    }

    public static class Builder {
        final RoomConfig config = new RoomConfig();

        public Builder setOnMessageReceivedListener(OnRealTimeMessageReceivedListener listener) {
            config.listener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateCallback(RoomStatusUpdateCallback callback) {
            config.status = callback;
            return this;
        }

        // The opponents to auto-match: as many as the criteria's maximum; none without criteria.
        public Builder setAutoMatchCriteria(Bundle criteria) {
            config.auto = criteria == null ? 0 : criteria.getInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS);
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            config.invitees.addAll(playerIds);
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            config.invitation = invitationId;
            return this;
        }

        /**
         * Returns the builder's single config, so later setter calls still change it, unlike a
         * library build.
         */
        public RoomConfig build() {
            return config;
        }
    }
}
