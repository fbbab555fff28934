/*
 * Checks the game-over screen under Robolectric, each case starting it through gameOver the way a
 * solved puzzle would: the board size and image index go into preferences, and the times go into
 * the intent. The cases cover the time shown, the points stored for a size and time, start-up with
 * the phone-state permission refused, the start-over, next and menu buttons, the rating prompt on
 * the third screen, and the leaderboard total submitted after sign-in, read back from the log tag
 * "Leaderboards". Preferences written by one screen stay in place for the later screens of the
 * same case.
 */
package com.taldeto.zombiepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The game-over screen as a puzzle screen starts it after a solve. */
    private GameOver gameOver(int size, int index, long millis) {
        PreferenceDataCollector.writeInteger(context, "PUZZLE SIZE", size, "SETTING");
        PreferenceDataCollector.writeInteger(context, "INDEX POSITION", index, "PUZZLE IMAGE INDEX");
        // "Time" is the text the screen shows and "LongTime" is the milliseconds the points come
        // from; 31 images are passed, so next from index 30 wraps to 0.
        Intent intent = new Intent(context, GameOver.class)
                .putExtra("Time", "00:45").putExtra("LongTime", millis).putExtra("arraylength", 31);
        return Robolectric.buildActivity(GameOver.class, intent).setup().get();
    }

    @Test
    public void showsTheTimeAndStoresPointsBySizeAndTime() {
        // Each row is size, milliseconds and expected points: a 3 x 3 solve in 20 s scores 15, a 4
        // x 4 in 90 s scores 10 and a 6 x 6 in 400 s scores 5. Points are stored under
        // leaderboard_ plus the image index, in the file zombie plus the size.
        long[][] sizeTimePoints = {{3, 20000, 15}, {4, 90000, 10}, {6, 400000, 5}};
        for (long[] c : sizeTimePoints) {
            GameOver over = gameOver((int) c[0], 7, c[1]);
            assertEquals("00:45", ((TextView) over.findViewById(R.id.time)).getText().toString());
            assertEquals(c[2], PreferenceDataCollector.readInteger(context, "leaderboard_7", 0, "zombie" + c[0]));
        }
    }

    @Test
    public void screensOpenWithoutThePhoneStatePermission() {
        // With the permission refused, the grid and the game-over screen must still start, and the
        // points must still be stored.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        Robolectric.buildActivity(MainUiGrid.class).setup();
        gameOver(3, 7, 20000);
        assertEquals(15, PreferenceDataCollector.readInteger(context, "leaderboard_7", 0, "zombie3"));
    }

    @Test
    public void buttonsOpenTheScreenForTheImageAndNextWrapsToTheFirst() {
        // Each row is the button, the starting index and the index expected after the click: start
        // over keeps 3, next adds one, and next from 30 gives 0.
        int[][] buttonIndexNext = {{R.id.start_over, 3, 3}, {R.id.next, 0, 1}, {R.id.next, 3, 4}, {R.id.next, 30, 0}};
        for (int[] c : buttonIndexNext) {
            GameOver over = gameOver(3, c[1], 1000);
            over.findViewById(c[0]).performClick();
            Intent started = shadowOf(over).getNextStartedActivity();
            // An odd index opens the landscape screen and an even one the portrait screen, so 3
            // and 1 expect LandscapeSlidePuzzle, and 4 and 0 expect SlidePuzzleActivity.
            Class<?> screen = c[2] % 2 == 1 ? LandscapeSlidePuzzle.class : SlidePuzzleActivity.class;
            assertEquals(screen.getName(), started.getComponent().getClassName());
            assertEquals(c[2], PreferenceDataCollector.readInteger(context, "INDEX POSITION", -1, "PUZZLE IMAGE INDEX"));
            assertTrue(over.isFinishing());
        }

        GameOver over = gameOver(3, 2, 1000);
        // Menu only finishes the screen; it starts nothing.
        over.findViewById(R.id.menu).performClick();
        assertNull(shadowOf(over).getNextStartedActivity());
        assertTrue(over.isFinishing());
    }

    @Test
    public void ratingPromptShowsOnTheThirdScreenUntilTheStoreIsOpened() {
        // The first two game-over screens show no prompt, and the third one does.
        gameOver(3, 0, 1000);
        gameOver(3, 0, 1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        GameOver third = gameOver(3, 0, 1000);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog delivers its button click through a message on the main looper, so the looper
        // is run before the store intent is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends with the app's own package name, and choosing it stores 1 under
        // "rate"; the loop below shows that this ends the prompts.
        assertTrue(store.getDataString().endsWith("?id=" + context.getPackageName()));
        assertEquals(1, PreferenceDataCollector.readInteger(context, "rate", 0, "userRate"));

        // Three more screens bring no new dialog: the latest is still the prompt, now closed.
        for (int i = 0; i < 3; i++)
            gameOver(3, 0, 1000);
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void signInSubmitsTheTotalOfEachSizeWithPoints() {
        // The grid signs the player in.
        Robolectric.buildActivity(MainUiGrid.class).setup();
        // The 15 points already stored for image 5 at size 3, plus 10 for this 45 s solve of image
        // 2, make the 25 submitted for 3 x 3.
        PreferenceDataCollector.writeInteger(context, "leaderboard_5", 15, "zombie3");
        gameOver(3, 2, 45000);

        List<String> submitted = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Leaderboards"))
            submitted.add(item.msg);
        assertEquals(submitted.toString(), "submitScore leaderboard_3x3 25", submitted.get(0));
        // Size 4 holds no points here, so nothing is sent to its leaderboard.
        assertFalse(submitted.toString(), submitted.toString().contains("leaderboard_4x4"));
    }
}
