// Stand-in for Play Games' EventsClient: obtained only.
package com.google.android.gms.games;

public class EventsClient {
}
