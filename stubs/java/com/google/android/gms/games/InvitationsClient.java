// Stand-in for Play Games' InvitationsClient: a signed-in player's invitations on the in-memory RoomServer.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomServer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class InvitationsClient {
    private final GoogleSignInAccount account;

    public InvitationsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void registerInvitationCallback(InvitationCallback callback) {
        RoomServer.register(account.getId(), callback);
    }

    // The inbox screen: it shows the player's invitations (extra "invitations"); the host answers with one of them
    // in Multiplayer.EXTRA_INVITATION.
    public Task<Intent> getInvitationInboxIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_INVITATIONS")
                .putParcelableArrayListExtra("invitations", RoomServer.invitations(account.getId())));
    }
}
