// Stand-in for the Play Games sign-in helper (no sign-in service is rebuilt here, and so no
// automatic sign-in either).
package com.google.example.games.basegameutils;

public class GameHelper {

    public void setMaxAutoSignInAttempts(int max) {
    }
}
