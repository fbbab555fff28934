// Stand-in for the ad service's banner size (no ad service is rebuilt here).
package com.google.android.gms.ads;

public final class AdSize {

    /** A banner as wide as the screen; the stand-in banner is 50dp high. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
