// Stand-in for Play Games' InvitationCallback: hears the invitations that reach a player.
package com.google.android.gms.games.multiplayer;

public abstract class InvitationCallback {
    public abstract void onInvitationReceived(Invitation invitation);

    public void onInvitationRemoved(String invitationId) {
    }
}
