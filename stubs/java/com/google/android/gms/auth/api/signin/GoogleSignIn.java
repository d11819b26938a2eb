// Stand-in for Google Sign-In's GoogleSignIn: the signed-in account's name is kept in the app's preferences;
// the sign-in screen is an Intent that the host answers with the account's name in the extra "account".
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static SharedPreferences store;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        store = store(activity);
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = store(context).getString("account", null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra("account");
        if (name == null) // GoogleSignInStatusCodes.SIGN_IN_CANCELLED
            return Tasks.forException(new ApiException(new Status(12501, "Sign-in cancelled")));
        store.edit().putString("account", name).apply();
        return Tasks.forResult(new GoogleSignInAccount(name));
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
