/*
 * Drives both puzzle screens under Robolectric with real input: touches and D-pad keys go through
 * the activity's dispatch methods to the board, and idling the main looper moves the clock that
 * the chronometer reads. start stores the image index before the screen is built, board then
 * replaces the shuffled board with a fixed 3 x 3 layout, and numbers reads the tile numbers cell
 * by cell. The cases cover moves and solves that open GameOver, keeping the best time, a timer
 * held while settings or the full image are open, recreation, the settings panel's effects and the
 * full image dialog.
 */
package com.taldeto.zombiepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PuzzleScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Before each case the click sound is registered with a 100 ms duration and no preparation
     * delay, since moves play it.
     */
    @Before
    public void registerClickSound() {
        // Robolectric's MediaPlayer plays only the sources it has been told of.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.click),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private <T extends LandscapeSlidePuzzle> ActivityController<T> start(Class<T> screen, int index) {
        // The index is written before setup so that it is in place when the screen is created.
        PreferenceDataCollector.writeInteger(context, "INDEX POSITION", index, "PUZZLE IMAGE INDEX");
        return Robolectric.buildActivity(screen).setup();
    }

    /** Lays the 3 x 3 board out with these tiles; the blank is tile 0, in the first cell when solved. */
    private static TileView board(LandscapeSlidePuzzle screen, int... numbers) {
        Tile[] tiles = new Tile[numbers.length];
        for (int i = 0; i < numbers.length; i++)
            tiles[i] = new Tile(numbers[i]);
        TileView board = screen.findViewById(R.id.tile_view);
        // Blank location 1 makes tile 0 the blank. The board reads its size from the settings, 3
        // when unset, so these nine tiles fit only while that holds.
        board.newGame(tiles, 1, screen.findViewById(R.id.timer_view), screen.bitmap);
        return board;
    }

    /**
     * Gives, for example, "[1, 0, 2, 3, 4, 5, 6, 7, 8]" for a board with the blank in cell 1.
     */
    private static String numbers(TileView board) {
        int[] numbers = new int[board.getTiles().length];
        for (int i = 0; i < numbers.length; i++)
            numbers[i] = board.getTiles()[i].mNumber;
        return Arrays.toString(numbers);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags the tile in the first cell to the right by the given part of a cell. */
    private static void dragFirstTile(Activity screen, TileView board, float part) {
        // The press lands in the middle of cell 0 in window coordinates: half a cell in, and a
        // sixth of the height down, which is the middle of the first row. The tile moves only when
        // the blank is in cell 1 and the drop is at least half a cell to the right, so 0.3 puts it
        // back and 1 slides it.
        int[] at = new int[2];
        board.getLocationInWindow(at);
        float cell = board.getWidth() / 3f;
        float x = at[0] + cell / 2;
        float y = at[1] + board.getHeight() / 6f;
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move goes halfway, so the board sees a drag before the release.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + cell * part / 2, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + cell * part, y, 0));
    }

    private static void press(Activity screen, int keyCode) {
        // Only a down event is sent, and each press is expected to make at most one move.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void dragsMoveTilesAndASolveStoresTheBestTime() {
        // Each pass opens a new screen on image 0 with the blank in cell 1. The 5 s solve stores
        // 00:05, and the 9 s solve leaves it, as the check below shows on both passes.
        for (int seconds : new int[]{5, 9}) {
            SlidePuzzleActivity screen = start(SlidePuzzleActivity.class, 0).get();
            TileView board = board(screen, 1, 0, 2, 3, 4, 5, 6, 7, 8);

            dragFirstTile(screen, board, 0.3f);
            // A 0.3-cell drag is under half a cell, so the tile goes back and no GameOver starts.
            assertEquals("[1, 0, 2, 3, 4, 5, 6, 7, 8]", numbers(board));
            assertNull(shadowOf(screen).getNextStartedActivity());

            // The chronometer counts this advance of the looper clock.
            idle(seconds * 1000);
            dragFirstTile(screen, board, 1f);
            assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8]", numbers(board));
            Intent gameOver = shadowOf(screen).getNextStartedActivity();
            assertEquals(GameOver.class.getName(), gameOver.getComponent().getClassName());
            // The "00:0" prefix holds only for solves under ten seconds.
            assertEquals("00:0" + seconds, gameOver.getStringExtra("Time"));
            assertEquals(seconds, gameOver.getLongExtra("LongTime", 0) / 1000);
            assertEquals(31, gameOver.getIntExtra("arraylength", 0));
            assertTrue(screen.isFinishing());
            assertEquals("00:05", PreferenceDataCollector.readString(context, "time_0", null, "zombie3"));
        }
    }

    @Test
    public void dPadMovesTheTileOnTheFarSideOfTheBlankAndASolveEndsTheGame() {
        // Stores a 1 s best for image 1 at size 3 and a value under time_comparetime13; both are
        // expected to survive this slower solve.
        PreferenceDataCollector.writeString(context, "time_1", "00:01", "zombie3");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("time_comparetime13", 1000).commit();
        LandscapeSlidePuzzle screen = start(LandscapeSlidePuzzle.class, 1).get();
        TileView board = board(screen, 0, 4, 2, 1, 3, 5, 6, 7, 8);

        // With the blank in cell 0, DOWN has no tile above it and changes nothing. UP slides tile
        // 1 up from cell 3, LEFT slides tile 3 left from cell 4, DOWN slides tile 4 down from cell
        // 1, and RIGHT slides tile 1 right from cell 0, which solves the board.
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("[0, 4, 2, 1, 3, 5, 6, 7, 8]", numbers(board));
        press(screen, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("[1, 4, 2, 0, 3, 5, 6, 7, 8]", numbers(board));
        // A move starts the click sound.
        assertTrue(screen.mp.isPlaying());
        press(screen, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("[1, 4, 2, 3, 0, 5, 6, 7, 8]", numbers(board));
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("[1, 0, 2, 3, 4, 5, 6, 7, 8]", numbers(board));
        // Nothing is started before the board is in order.
        assertNull(shadowOf(screen).getNextStartedActivity());
        idle(5000);
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(GameOver.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A slower solve keeps the stored best.
        assertEquals("00:01", PreferenceDataCollector.readString(context, "time_1", null, "zombie3"));
        assertEquals(1000, PreferenceManager.getDefaultSharedPreferences(context).getLong("time_comparetime13", 0));
    }

    @Test
    public void timeStandsStillWhileSettingsOrTheFullImageAreOpenAcrossAPause() {
        ActivityController<SlidePuzzleActivity> controller = start(SlidePuzzleActivity.class, 0);
        SlidePuzzleActivity screen = controller.get();
        ToggleButton toggle = screen.findViewById(R.id.btnsettings);
        Chronometer timer = screen.findViewById(R.id.timer_view);
        // With settings open, the timer stays at 00:00 through 3 s shown, 3 s stopped and 3 s
        // resumed, and closing the panel does not add those 9 s.
        toggle.performClick();
        idle(3000);
        controller.pause().stop();
        idle(3000);
        controller.restart().start().resume();
        idle(3000);
        assertEquals("00:00", timer.getText().toString());
        toggle.performClick();
        // idle(0) runs the posted work without moving the clock.
        idle(0);
        assertEquals("00:00", timer.getText().toString());

        // The full image dialog must hold the time the same way across the same pause.
        screen.findViewById(R.id.btnview).performClick();
        idle(3000);
        controller.pause().stop();
        idle(3000);
        controller.restart().start().resume();
        idle(3000);
        ShadowDialog.getLatestDialog().findViewById(R.id.bFullScreenClose).performClick();
        idle(0);
        assertEquals("00:00", timer.getText().toString());
    }

    @Test
    public void recreatedScreenKeepsTheBoardAndTheTime() {
        ActivityController<SlidePuzzleActivity> controller = start(SlidePuzzleActivity.class, 0);
        String tiles = numbers(board(controller.get(), 1, 0, 2, 3, 4, 5, 6, 7, 8));
        idle(4000);
        // Recreation must bring back the tile order and the 4 s already counted.
        LandscapeSlidePuzzle recreated = controller.recreate().get();
        assertEquals(tiles, numbers(recreated.findViewById(R.id.tile_view)));
        assertEquals("00:04", ((Chronometer) recreated.findViewById(R.id.timer_view)).getText().toString());
    }

    @Test
    public void coloursAndSettingsPanelTakeEffectOnBothScreens() {
        // Each pair is a screen and the settings fragment it puts into the panel.
        Class<?>[][] screens = {{SlidePuzzleActivity.class, SettingFragment.class},
                {LandscapeSlidePuzzle.class, LandscapeSettingFragment.class}};
        for (Class<?>[] pair : screens) {
            // Cleared so that colours and switches start from their defaults; the size is
            // rewritten because each pass ends by choosing 4 x 4.
            PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
            PreferenceDataCollector.writeInteger(context, "PUZZLE SIZE", 3, "SETTING");
            @SuppressWarnings("unchecked")
            ActivityController<? extends LandscapeSlidePuzzle> controller =
                    start((Class<? extends LandscapeSlidePuzzle>) pair[0], 0);
            LandscapeSlidePuzzle screen = controller.get();
            ToggleButton toggle = screen.findViewById(R.id.btnsettings);
            ViewGroup panel = screen.findViewById(R.id.frgSettings);
            Chronometer timer = screen.findViewById(R.id.timer_view);
            // The default text and background colours come from these two colour resources.
            assertEquals(context.getResources().getColor(R.drawable.default_color), timer.getCurrentTextColor());
            assertEquals(context.getResources().getColor(R.drawable.default_bg_color),
                    ((ColorDrawable) screen.findViewById(R.id.layout).getBackground()).getColor());

            toggle.performClick();
            idle(0);
            assertEquals(pair[1], screen.getSupportFragmentManager().findFragmentById(R.id.frgSettings).getClass());
            // The time read with the panel open must not move over 3 s.
            CharSequence time = timer.getText();
            idle(3000);
            assertEquals(time, timer.getText());

            // The number switch turns pref_key_show_numbers off, the sound switch is turned off
            // too, and close empties the panel and unchecks the toggle.
            panel.findViewById(R.id.settingnumber).performClick();
            assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_show_numbers", true));
            panel.findViewById(R.id.settingsound).performClick();
            panel.findViewById(R.id.btnclose).performClick();
            idle(0);
            assertEquals(0, panel.getChildCount());
            assertFalse(toggle.isChecked());

            // The sound stays off across a pause and resume.
            controller.pause().resume();
            TileView board = board(screen, 1, 0, 2, 3, 4, 5, 6, 7, 8);
            // The blank is in cell 1, so UP slides tile 4 up from cell 4; mp staying null shows
            // that no player was made for the move.
            press(screen, KeyEvent.KEYCODE_DPAD_UP);
            assertEquals("[1, 4, 2, 3, 0, 5, 6, 7, 8]", numbers(board));
            assertNull(screen.mp);

            toggle.performClick();
            idle(0);
            // Back with the panel open closes the panel.
            screen.onBackPressed();
            idle(0);
            assertEquals(0, panel.getChildCount());

            toggle.performClick();
            idle(0);
            // Choosing 4 x 4 stores size 4, finishes the screen and starts it again, and a screen
            // built from that intent lays out 16 tiles.
            panel.findViewById(R.id.setting4into4).performClick();
            assertEquals(4, PreferenceDataCollector.readInteger(context, "PUZZLE SIZE", 3, "SETTING"));
            assertTrue(screen.isFinishing());
            Intent restart = shadowOf(screen).getNextStartedActivity();
            LandscapeSlidePuzzle restarted = Robolectric.buildActivity(screen.getClass(), restart).setup().get();
            assertEquals(16, ((TileView) restarted.findViewById(R.id.tile_view)).getTiles().length);
        }
    }

    @Test
    public void fullImageDialogShowsTheImageAndCloses() {
        // Opens on image 4; the dialog must show that image and close on its close button.
        SlidePuzzleActivity screen = start(SlidePuzzleActivity.class, 4).get();
        screen.findViewById(R.id.btnview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.iVFullImage)).getDrawable());

        dialog.findViewById(R.id.bFullScreenClose).performClick();
        assertFalse(dialog.isShowing());
    }
}
