/*
 * Tests the puzzle board through its public calls: a helper stores the size in preferences, builds
 * a TileView and starts a game with a fixed tile order or none, and the tests read the cells back
 * as tile numbers to check shuffling, solvability, the solved check, refused moves and a save
 * round trip.
 */
package com.taldeto.zombiepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TileViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * newGame needs an image; its pixels play no part in any assert.
     */
    private final Bitmap image = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);

    /**
     * The size is written before the view is built so the new game takes it up; with no numbers,
     * null tiles are passed and a fresh shuffled board is expected.
     */
    private TileView board(int size, int blankLocation, int... numbers) {
        PreferenceDataCollector.writeInteger(context, "PUZZLE SIZE", size, "SETTING");
        Tile[] tiles = null;
        if (numbers.length > 0) {
            tiles = new Tile[numbers.length];
            for (int i = 0; i < numbers.length; i++)
                tiles[i] = new Tile(numbers[i]);
        }
        TileView board = new TileView(context, null);
        board.newGame(tiles, blankLocation, null, image);
        return board;
    }

    private static int[] numbers(Parcelable[] tiles) {
        int[] numbers = new int[tiles.length];
        for (int i = 0; i < tiles.length; i++)
            numbers[i] = ((Tile) tiles[i]).mNumber;
        return numbers;
    }

    @Test
    public void aNewBoardOfEachSizeIsShuffledAndSolvable() {
        for (int size = 3; size <= 6; size++) {
            for (int blankLocation = 0; blankLocation <= 1; blankLocation++) {
                TileView board = board(size, blankLocation);
                int[] cells = numbers(board.getTiles());
                assertEquals(size * size, cells.length);
                assertFalse(board.checkSolved());

                // Each move is one swap with the blank and moves the blank one cell, so a board
                // can be solved when the swaps it needs and the blank's way home agree in parity.
                int blank = blankLocation == 1 ? 0 : cells.length - 1;
                int inversions = 0;
                int at = 0;
                for (int i = 0; i < cells.length; i++) {
                    if (cells[i] == blank)
                        at = i;
                    for (int j = i + 1; j < cells.length; j++)
                        if (cells[i] > cells[j])
                            inversions++;
                }
                // Manhattan distance from the blank's cell to its home; e.g. at cell 4 with home 8
                // on 3 by 3, |1-2|+|1-2| = 2, so the inversions must be even.
                int way = Math.abs(at / size - blank / size) + Math.abs(at % size - blank % size);
                assertEquals(way % 2, inversions % 2);
            }
        }
    }

    @Test
    public void checkSolvedIsTrueForTheSolvedOrderOnly() {
        TileView solved = board(3, 1, 0, 1, 2, 3, 4, 5, 6, 7, 8);
        // isSolved is false before checkSolved runs even on a solved order, so it holds
        // checkSolved's last result.
        assertFalse(solved.isSolved());
        assertTrue(solved.checkSolved());
        assertTrue(solved.isSolved());
        assertFalse(board(3, 1, 1, 0, 2, 3, 4, 5, 6, 7, 8).checkSolved());
    }

    @Test
    public void aMoveTowardNoTileChangesNothing() {
        // Blank first (top left): nothing above it or to its left.
        TileView first = board(3, 1, 0, 1, 2, 3, 4, 5, 6, 7, 8);
        assertFalse(first.move(1));
        assertFalse(first.move(3));
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8]", Arrays.toString(numbers(first.getTiles())));
        assertTrue(first.move(0));

        // Blank last (bottom right): nothing below it or to its right.
        TileView last = board(3, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8);
        assertFalse(last.move(0));
        assertFalse(last.move(2));
        assertTrue(last.move(1));
        // Direction 1 moved the blank (8) from cell 8 up to cell 5, and tile 5 came down.
        assertEquals("[0, 1, 2, 3, 4, 8, 6, 7, 5]", Arrays.toString(numbers(last.getTiles())));
    }

    @Test
    public void aSavedBoardComesBackTheSame() {
        TileView board = board(4, 1);
        Bundle saved = new Bundle();
        saved.putParcelableArray("tiles", board.getTiles());
        // Going through a Parcel makes Tile's Parcelable code write and rebuild the tiles instead
        // of reusing the same objects.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // Without the app's class loader the typed read back could not rebuild Tile instances.
        restored.setClassLoader(Tile.class.getClassLoader());

        assertEquals(Arrays.toString(numbers(board.getTiles())),
                Arrays.toString(numbers(restored.getParcelableArray("tiles", Tile.class))));
    }
}
