// Stand-in for the Play services connection that the sign-in helper hands out (no game server is
// rebuilt here).
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
