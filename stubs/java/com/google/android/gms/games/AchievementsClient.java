// Stand-in for Play Games' AchievementsClient: keeps each player's unlocked achievements and steps in memory,
// logging each unlock and steps call under the tag "Games".
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    private static final Map<String, Set<String>> UNLOCKED = new HashMap<>();
    private static final Map<String, Map<String, Integer>> STEPS = new HashMap<>();
    private final String player;

    AchievementsClient(GoogleSignInAccount account) {
        player = account.getId();
    }

    public static Set<String> unlocked(String player) {
        return UNLOCKED.computeIfAbsent(player, p -> new HashSet<>());
    }

    public static Map<String, Integer> steps(String player) {
        return STEPS.computeIfAbsent(player, p -> new HashMap<>());
    }

    public void unlock(String id) {
        unlocked(player).add(id);
        Log.i("Games", "unlocked " + id);
    }

    // At least that many steps: fewer than the player has changes nothing.
    public void setSteps(String id, int steps) {
        Log.i("Games", "steps " + id + " " + steps + ", kept " + steps(player).merge(id, steps, Math::max));
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }
}
