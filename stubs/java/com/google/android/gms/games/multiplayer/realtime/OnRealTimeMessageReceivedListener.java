// Stand-in for Play Games' OnRealTimeMessageReceivedListener: hears the messages sent to a participant.
package com.google.android.gms.games.multiplayer.realtime;

public interface OnRealTimeMessageReceivedListener {
    void onRealTimeMessageReceived(RealTimeMessage message);
}
