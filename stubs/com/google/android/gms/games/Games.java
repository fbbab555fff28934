// Stand-in for the game service's leaderboards (no game server is rebuilt here): submitted scores
// are only logged.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

    private Games() {
    }

    public static final class Leaderboards {

        private static final String TAG = "Leaderboards";

        private Leaderboards() {
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Log.i(TAG, "submitScore " + leaderboardId + " " + score);
        }

        /** The service's own leaderboards screen, which is not rebuilt here. */
        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }
    }
}
