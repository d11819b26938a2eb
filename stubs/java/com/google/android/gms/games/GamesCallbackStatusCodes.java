// Stand-in for Play Games' GamesCallbackStatusCodes: the status code of a successful callback.
package com.google.android.gms.games;

public final class GamesCallbackStatusCodes {
    public static final int OK = 0;
}
