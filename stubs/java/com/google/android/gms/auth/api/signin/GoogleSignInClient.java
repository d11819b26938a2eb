// Stand-in for Google Sign-In's GoogleSignInClient: the sign-in screen's Intent, silent sign-in and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        // Just reads the stored name, where the library can also refresh the account with the
        // server.
        String name = GoogleSignIn.store.getString("account", null);
        return name == null ? Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)))
                : Tasks.forResult(new GoogleSignInAccount(name));
    }

    public Task<Void> signOut() {
        GoogleSignIn.store.edit().remove("account").apply();
        return Tasks.forResult(null);
    }
}
