// Stand-in for Play Games' SnapshotsClient: obtained only.
package com.google.android.gms.games;

public class SnapshotsClient {
}
