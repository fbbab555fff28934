// Stand-in for the game service's leaderboards (no game server is rebuilt here): submitted scores
// are kept in memory for the process, each leaderboard's best one.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {

    private Games() {
    }

    public static final class Leaderboards {

        private static final String TAG = "Leaderboards";
        private static final Map<String, Long> best = new HashMap<String, Long>();

        private Leaderboards() {
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long old = best.get(leaderboardId);
            if (old == null || score > old) {
                best.put(leaderboardId, score);
            }
            Log.i(TAG, "submitScore " + leaderboardId + " " + score + " best " + best.get(leaderboardId));
        }

        /** The service's own leaderboards screen, which is not rebuilt here. */
        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }
    }
}
