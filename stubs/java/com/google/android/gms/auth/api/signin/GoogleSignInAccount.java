// Stand-in for Google Sign-In's GoogleSignInAccount: a signed-in player, known by name (also the player id).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String name;

    public GoogleSignInAccount(String name) {
        this.name = name;
    }

    public String getId() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }
}
