// Stand-in for Play Games' GamesClient: no popups to place, and the activation hint is empty.
package com.google.android.gms.games;

import android.os.Bundle;
import android.view.View;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {
    public void setViewForPopups(View view) {
    }

    public Task<Bundle> getActivationHint() {
        return Tasks.forResult(null);
    }
}
