// Stand-in for Play Games' LeaderboardsClient: keeps each player's best score per leaderboard id in memory,
// logging each score under the tag "Games".
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private static final Map<String, Map<String, Long>> SCORES = new HashMap<>();
    private final String player;

    LeaderboardsClient(GoogleSignInAccount account) {
        player = account.getId();
    }

    public static Map<String, Long> scores(String player) {
        return SCORES.computeIfAbsent(player, p -> new HashMap<>());
    }

    public void submitScore(String id, long score) {
        Log.i("Games", "score " + id + " " + score + ", best " + scores(player).merge(id, score, Math::max));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }
}
