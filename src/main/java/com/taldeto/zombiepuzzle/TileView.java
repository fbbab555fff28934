package com.taldeto.zombiepuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

import java.util.Random;

/**
 * The puzzle board: n x n cells, each showing its tile's part of the image, and one blank cell.
 * It takes no touches itself; the activity hands them on through grabTile, dragTile and dropTile,
 * in the window's coordinates.
 */
public class TileView extends View {

    /**
     * 1 puts the blank in the first cell (top left) of the solved order, 0 in the last.
     */
    int mBlankLocation;

    private int mSize = 3;
    private Tile[] mTiles;
    // The cell that holds the blank tile now.
    private int mBlank;
    private Bitmap mBitmap;
    private boolean mSolved;
    private boolean mShowNumbers = true;
    private final Paint mNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint();
    private final Random mRandom = new Random();

    // The cell of the tile being dragged (-1 when none), where the drag began in the view's
    // coordinates, and how far toward the blank it is dragged, as a fraction of a cell.
    private int mGrabbed = -1;
    private float mGrabX, mGrabY;
    private float mDragged;

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mNumberPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Lays out the given board, or a new shuffled one when tiles is null. The size comes from the
     * settings; the timer is the screen's own and is left to it.
     */
    public void newGame(Tile[] tiles, int blankLocation, Chronometer timerView, Bitmap bitmap) {
        mSize = PreferenceDataCollector.readInteger(getContext(), PreferenceDataCollector.PUZZLE_SIZE,
                3, LandscapeSlidePuzzle.SETTING);
        mBlankLocation = blankLocation;
        mBitmap = bitmap;
        mSolved = false;
        mGrabbed = -1;

        if (tiles != null) {
            mTiles = tiles.clone();
        } else {
            mTiles = new Tile[mSize * mSize];
            for (int i = 0; i < mTiles.length; i++)
                mTiles[i] = new Tile(i);
        }
        int blankNumber = mBlankLocation == 1 ? 0 : mTiles.length - 1;
        for (int i = 0; i < mTiles.length; i++) {
            if (mTiles[i].mNumber == blankNumber)
                mBlank = i;
        }
        // Random legal moves from the solved order give a board that can be solved.
        while (tiles == null && isInOrder()) {
            for (int i = 0; i < mTiles.length * 20; i++)
                move(mRandom.nextInt(4));
        }
        invalidate();
    }

    /**
     * UP 0, DOWN 1, LEFT 2, RIGHT 3: the tile on the far side of the blank slides into it, so UP
     * moves the tile below the blank up. Returns false when there is no tile on that side.
     */
    public boolean move(int direction) {
        int row = mBlank / mSize;
        int col = mBlank % mSize;
        switch (direction) {
            case 0: row++; break;
            case 1: row--; break;
            case 2: col++; break;
            case 3: col--; break;
            default: return false;
        }
        if (row < 0 || row >= mSize || col < 0 || col >= mSize)
            return false;
        slide(row * mSize + col);
        return true;
    }

    public void grabTile(float x, float y) {
        float[] p = toView(x, y);
        mGrabX = p[0];
        mGrabY = p[1];
        mDragged = 0;
        mGrabbed = -1;
        if (p[0] >= 0 && p[1] >= 0 && p[0] < getWidth() && p[1] < getHeight()) {
            int cell = (int) (p[1] * mSize / getHeight()) * mSize + (int) (p[0] * mSize / getWidth());
            if (Math.abs(cell / mSize - mBlank / mSize) + Math.abs(cell % mSize - mBlank % mSize) == 1)
                mGrabbed = cell;
        }
    }

    /**
     * The grabbed tile follows the point along the line to the blank, held between its cell and
     * the blank's.
     */
    public void dragTile(float x, float y) {
        if (mGrabbed < 0)
            return;
        float[] p = toView(x, y);
        int towardCol = mBlank % mSize - mGrabbed % mSize;
        int towardRow = mBlank / mSize - mGrabbed / mSize;
        float along = towardCol != 0
                ? (p[0] - mGrabX) * towardCol * mSize / getWidth()
                : (p[1] - mGrabY) * towardRow * mSize / getHeight();
        mDragged = Math.max(0f, Math.min(1f, along));
        invalidate();
    }

    /**
     * Moves the grabbed tile into the blank when it was dragged at least half a cell toward it,
     * else puts it back.
     */
    public boolean dropTile(float x, float y) {
        if (mGrabbed < 0)
            return false;
        dragTile(x, y);
        boolean moved = mDragged >= 0.5f;
        if (moved)
            slide(mGrabbed);
        mGrabbed = -1;
        invalidate();
        return moved;
    }

    public boolean checkSolved() {
        mSolved = isInOrder();
        return mSolved;
    }

    public boolean isSolved() {
        return mSolved;
    }

    public Tile[] getTiles() {
        return mTiles.clone();
    }

    public Bitmap getCurrentImage() {
        return mBitmap;
    }

    /**
     * Rereads what the settings change during a game: whether numbers show, and the number and
     * border colours.
     */
    public void updateInstantPrefs() {
        Context context = getContext();
        mShowNumbers = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_key_show_numbers", true);
        mNumberPaint.setColor(getResources().getColor(PreferenceDataCollector.getNUMBER_COLOR(context)));
        mBorderPaint.setColor(getResources().getColor(PreferenceDataCollector.getBORDER_COLOR(context)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTiles == null || mBitmap == null)
            return;
        float cellWidth = getWidth() / (float) mSize;
        float cellHeight = getHeight() / (float) mSize;
        mNumberPaint.setTextSize(cellHeight / 3);
        for (int cell = 0; cell < mTiles.length; cell++) {
            if (cell != mBlank && cell != mGrabbed)
                drawTile(canvas, cell, 0, 0, cellWidth, cellHeight);
        }
        if (mGrabbed >= 0) {
            drawTile(canvas, mGrabbed,
                    (mBlank % mSize - mGrabbed % mSize) * mDragged * cellWidth,
                    (mBlank / mSize - mGrabbed / mSize) * mDragged * cellHeight,
                    cellWidth, cellHeight);
        }
    }

    private void drawTile(Canvas canvas, int cell, float dx, float dy, float cellWidth, float cellHeight) {
        int number = mTiles[cell].mNumber;
        int partWidth = mBitmap.getWidth() / mSize;
        int partHeight = mBitmap.getHeight() / mSize;
        Rect src = new Rect(number % mSize * partWidth, number / mSize * partHeight,
                (number % mSize + 1) * partWidth, (number / mSize + 1) * partHeight);
        RectF dst = new RectF(cell % mSize * cellWidth + dx, cell / mSize * cellHeight + dy,
                (cell % mSize + 1) * cellWidth + dx, (cell / mSize + 1) * cellHeight + dy);
        canvas.drawBitmap(mBitmap, src, dst, null);
        canvas.drawRect(dst, mBorderPaint);
        // Tiles are numbered from 1 in the solved order, the blank left out.
        if (mShowNumbers)
            canvas.drawText(String.valueOf(number + 1 - mBlankLocation), dst.centerX(),
                    dst.centerY() + mNumberPaint.getTextSize() / 3, mNumberPaint);
    }

    private void slide(int cell) {
        Tile tile = mTiles[cell];
        mTiles[cell] = mTiles[mBlank];
        mTiles[mBlank] = tile;
        mBlank = cell;
        invalidate();
    }

    private boolean isInOrder() {
        for (int i = 0; i < mTiles.length; i++) {
            if (mTiles[i].mNumber != i)
                return false;
        }
        return true;
    }

    private float[] toView(float x, float y) {
        int[] location = new int[2];
        getLocationInWindow(location);
        return new float[]{x - location[0], y - location[1]};
    }
}
