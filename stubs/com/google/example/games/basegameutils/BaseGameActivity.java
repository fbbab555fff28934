// Stand-in for the Play Games sign-in helper's activity (no sign-in service is rebuilt here).
// The signed-in state lasts for the process, as an account session would.
package com.google.example.games.basegameutils;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends FragmentActivity {

    private static boolean signedIn;

    private final GameHelper gameHelper = new GameHelper();
    private final GoogleApiClient apiClient = new GoogleApiClient();

    public GameHelper getGameHelper() {
        return gameHelper;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    /** The player signs in at once. */
    public void beginUserInitiatedSignIn() {
        signedIn = true;
        onSignInSucceeded();
    }

    /** The reconnect on start: a player who is signed in is signed in again. */
    @Override
    protected void onStart() {
        super.onStart();
        if (signedIn) {
            onSignInSucceeded();
        }
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
