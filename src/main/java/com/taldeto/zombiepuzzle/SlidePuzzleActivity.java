package com.taldeto.zombiepuzzle;

import android.os.Bundle;

/**
 * Plays the sliding-tile puzzle for the portrait images: the same game as LandscapeSlidePuzzle,
 * with SettingFragment as its settings panel.
 */
public class SlidePuzzleActivity extends LandscapeSlidePuzzle {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        settings = new SettingFragment();
    }
}
