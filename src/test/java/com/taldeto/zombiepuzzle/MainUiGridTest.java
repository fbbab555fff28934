/*
 * Checks the image grid screen under Robolectric: the best times it shows for the current size,
 * the screen it opens for each image and the index it stores, the leaderboard button once signed
 * in, and the back press that first shows an interstitial ad and then leaves. Preferences are
 * written before each screen is built.
 */
package com.taldeto.zombiepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainUiGridTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gridShowsTheTimesOfTheCurrentSizeAndOpensTheScreenForTheImage() {
        // Size 4 is current, so only the 4 x 4 time for image 4 should show; the 3 x 3 time for
        // image 5 sits in another file and must not appear.
        PreferenceDataCollector.writeInteger(context, "PUZZLE SIZE", 4, "SETTING");
        PreferenceDataCollector.writeString(context, "time_4", "01:23", "zombie4");
        PreferenceDataCollector.writeString(context, "time_5", "00:40", "zombie3");
        MainUiGrid grid = Robolectric.buildActivity(MainUiGrid.class).setup().get();

        GridView cells = grid.findViewById(R.id.maingrid);
        assertEquals(31, cells.getCount());
        // Each of the 31 cells is built through the adapter, and every cell except 4 shows 00:00.
        for (int i = 0; i < 31; i++) {
            TextView time = cells.getAdapter().getView(i, null, cells).findViewById(R.id.tVTime);
            assertEquals(i == 4 ? "01:23" : "00:00", time.getText().toString());
        }

        // Index 1 expects the landscape screen and index 2 the portrait one, the same odd and even
        // split the game-over buttons use.
        int[] indices = {1, 2};
        Class<?>[] screens = {LandscapeSlidePuzzle.class, SlidePuzzleActivity.class};
        for (int i = 0; i < 2; i++) {
            cells.performItemClick(cells.getChildAt(indices[i]), indices[i], indices[i]);
            Intent started = shadowOf(grid).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(indices[i], PreferenceDataCollector.readInteger(context, "INDEX POSITION", -1,
                    "PUZZLE IMAGE INDEX"));
        }
    }

    @Test
    public void leaderboardButtonOpensTheLeaderboardsOnceSignedIn() {
        MainUiGrid grid = Robolectric.buildActivity(MainUiGrid.class).setup().get();
        // Under the test host the grid is already signed in after setup, with no user step.
        assertTrue(grid.isSignedIn());

        grid.findViewById(R.id.leaderboard).performClick();
        // Only the actions are compared, since each call builds a new intent.
        assertEquals(Games.Leaderboards.getAllLeaderboardsIntent(grid.getApiClient()).getAction(),
                shadowOf(grid).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void interstitialUsesTheLaunchFlagAndSecondBackPressLeavesTheGrid() {
        // An AD value of 1 becomes 0 once the grid has started and its looper has run.
        PreferenceDataCollector.writeInteger(context, "AD", 1, "SETTING");
        ActivityController<MainUiGrid> controller = Robolectric.buildActivity(MainUiGrid.class).setup();
        MainUiGrid grid = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PreferenceDataCollector.readInteger(context, "AD", 1, "SETTING"));

        // The first press shows the loaded ad, which covers the grid and then closes.
        grid.onBackPressed();
        // Pausing, stopping and resuming the grid is what the ad's own screen does when it covers
        // the grid and then closes.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(grid.isFinishing());
        // Only the second press finishes the grid.
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
    }
}
