package com.taldeto.zombiepuzzle;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
