/*
 * Runs one slide-puzzle game for a landscape image. onCreate loads the puzzle size and the image
 * index that MainUiGrid stored under INDEX_POSITION, then hands the bitmap to the TileView. D-pad
 * keys or touch drags move tiles until checkSolved reports a solved board. Elapsed time is kept in
 * mTime, in milliseconds, and the Chronometer is driven from it by setting its base to now minus
 * mTime: the pause paths (activity pause, settings panel, full image dialog) write mTime, and the
 * resume paths rebuild the base from it. On a solve, the best time for this image and size is
 * updated in preferences, then GameOver is started with the time and this activity finishes.
 */
package com.taldeto.zombiepuzzle;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.util.Arrays;


public class LandscapeSlidePuzzle extends FragmentActivity implements View.OnKeyListener {

    public static final String SETTING = "SETTING";
    public static final String ZOMBIE = "zombie";
    public static final String TIME = "time";
    public static final String PUZZLE_IMAGE_INDEX = "PUZZLE IMAGE INDEX";

    private static final String LOG_TAG = SlidePuzzleActivity.class.getName();
    SharedPreferences mPrefs;

    private TileView mTileView;
    private long mTime;
    Bitmap bitmap;
    private ToggleButton tBSettingsIcon;
    private Chronometer mTimerView;
    int number;
    int sound;
    boolean mSoundOn;
    MediaPlayer mp;
    Context con = this;
    private ImageButton btnview, refresh;
    String check;
    long currentscoretime, comparetime;
    int image_index;
    int arraylength;

    int size = 3;


    // Full image dialog
    private Dialog fullImageDialog;

    // SlidePuzzleActivity puts its own SettingFragment here.
    Fragment settings;

    /**
     * Hides the board when a completion animation ends, so taps and holds no longer reach the
     * tiles.
     */
    private Animation.AnimationListener mCompleteAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hide the TileView to prevent from user interactions (click and hold)
            mTileView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);

        setContentView(R.layout.slide_puzzle);

        // Defaults to 3 when none is stored; it also scopes the best-time keys written on a solve.
        size = PreferenceDataCollector.readInteger(con, PreferenceDataCollector.PUZZLE_SIZE, 3, SETTING);

        // Initialize settings fragment
        settings = new LandscapeSettingFragment();

        // Load game statistics and other checking numbers
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        number = PreferenceDataCollector.readInteger(this, PreferenceDataCollector.NUMBER, 0, SETTING);
        sound = PreferenceDataCollector.readInteger(this, PreferenceDataCollector.SOUND, 0, SETTING);
        // Index of the picture tapped in MainUiGrid, which writes it under the same key and name
        // before starting this activity; 0 when none is stored.
        image_index = PreferenceDataCollector.readInteger(this, PreferenceDataCollector.INDEX_POSITION, 0, PUZZLE_IMAGE_INDEX);

        TypedArray images = this.getResources().obtainTypedArray(R.array.images);
        // Resolves the shared images array to resource ids; its length is later passed to GameOver
        // as arraylength.
        arraylength = images.length();

        int imageId[] = new int[images.length()];

        for (int y = 0; y < imageId.length; y++) {
            imageId[y] = images.getResourceId(y, 0);
        }
        images.recycle();

        bitmap = BitmapFactory.decodeResource(getResources(), imageId[image_index]);

        mTileView = findViewById(R.id.tile_view);
        mTileView.requestFocus();
        mTileView.setOnKeyListener(this);

        mTimerView = findViewById(R.id.timer_view);

        refresh = findViewById(R.id.refresh);

        btnview = findViewById(R.id.btnview);

        tBSettingsIcon = findViewById(R.id.btnsettings);

        refresh.setOnClickListener(onClickListener);
        btnview.setOnClickListener(onClickListener);

        tBSettingsIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The passed flag is not used by showSettings, which toggles by whether the
                // fragment is already added.
                showSettings(isChecked);

                // If the toggle button is pushed we should pause the timer
                if (isChecked)
                    stopTimer();
                else
                    continueTimer();
            }
        });

        mTimerView.setTextColor(getResources().getColor(PreferenceDataCollector.getTIMER_COLOR(con)));

        // Starting blank position for a fresh board.
        int blankLoc = 1;

        // A recreated screen carries on with the board and time saved in onSaveInstanceState.
        if (icicle != null) {
            Parcelable[] tiles = icicle.getParcelableArray("tiles");
            // Bundle returns a Parcelable[], so it is copied into a Tile[] before TileView takes
            // it.
            mTileView.newGame(Arrays.copyOf(tiles, tiles.length, Tile[].class), icicle.getInt("blank_first"), mTimerView, bitmap);
            mTime = icicle.getLong(TIME);
        } else {
            mTileView.newGame(null, blankLoc, mTimerView, bitmap);
            mTime = 0;
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Start the timer if we're not paused
        if (!isTimerHeld())
            continueTimer();

        // Update sound play flag
        mSoundOn = mPrefs.getBoolean("pref_key_sound_on", true);

        int bgColor = PreferenceDataCollector.getBACKGROUND_COLOR(con);

        findViewById(R.id.layout).setBackgroundColor(getResources().getColor(bgColor));

        // Update tile colors - if necessary
        mTileView.updateInstantPrefs();

        // With mTime 65000 ms and elapsedRealtime 1000000, the base becomes 935000 and the
        // chronometer reads 01:05; a solved or held game keeps that text frozen because start is
        // skipped.
        mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);

        if (!mTileView.isSolved() && !isTimerHeld())
            mTimerView.start();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause the timer. While settings or the full image hold it, mTime already has the time.
        if (!mTileView.isSolved() && !isTimerHeld())
            mTime = SystemClock.elapsedRealtime() - mTimerView.getBase();

        mTimerView.stop();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean retval = false;

        // Don't allow keyboard interactions after game is solved
        if (!mTileView.isSolved()
                && !tBSettingsIcon.isChecked()
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            boolean moved = false;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Direction codes passed to move are up 0, down 1, left 2, right 3; move
                    // reports whether a tile actually shifted.
                    moved = mTileView.move(0);
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    moved = mTileView.move(3);
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    moved = mTileView.move(1);
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    moved = mTileView.move(2);
                    break;

                default:
                    return retval;
            }

            if (moved)
                playSound();

            // Checked after every handled press, even when nothing moved.
            if (mTileView.checkSolved()) {


                // Save the elapsed time and stop the timer

                mTime = SystemClock.elapsedRealtime() - mTimerView.getBase();
                mTimerView.stop();
                // Re-basing after stop makes the chronometer text show exactly mTime, and that
                // text is what gets saved as the display time.
                mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);
                mTimerView.invalidate();
                // check is the stored display time for this image at this size, "00:00" when none
                // is saved; comparetime is the best in milliseconds, e.g. under time_comparetime34
                // for image 3 at size 4.
                check = PreferenceDataCollector.readString(this, TIME + "_" + image_index, "00:00", ZOMBIE + size);
                comparetime = mPrefs.getLong(TIME + "_" + "comparetime" + image_index + size, 0L);
                // As for a drag: only a first or faster solve replaces the best time.
                if (check.equals("00:00") || comparetime > mTime) {
                    mPrefs.edit().putLong(TIME + "_" + "comparetime" + image_index + size, mTime).commit();
                    PreferenceDataCollector.writeString(this, TIME + "_" + image_index, mTimerView.getText().toString(), ZOMBIE + size);
                }


                // Let the tiles show-off and then stop the animation
                Animation completeAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);

                completeAnim.setAnimationListener(mCompleteAnimListener);

                // GameOver receives the time in milliseconds and as text; finish drops the solved
                // board, so back from GameOver does not return to it.
                Intent gameover = new Intent(getApplicationContext(), GameOver.class);
                gameover.putExtra("LongTime", mTime);
                gameover.putExtra("Time", mTimerView.getText().toString());
                gameover.putExtra("arraylength" , arraylength);
                startActivity(gameover);
                finish();
            }

            retval = true;
        }

        return retval;
    }

    private void postScore() {

        mTime = SystemClock.elapsedRealtime() - mTimerView.getBase();
        mTimerView.stop();
        mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);
        mTimerView.invalidate();
        PreferenceDataCollector.writeString(this, TIME + "_" + image_index, Long.toString(mTime), ZOMBIE + size);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        super.onTouchEvent(event);


        boolean retval = false;

        if (!mTileView.isSolved() && !tBSettingsIcon.isChecked()) {

            boolean moved;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    retval = true;
                    mTileView.grabTile(event.getX(), event.getY());
                }
                break;

                case MotionEvent.ACTION_UP: {
                    retval = true;
                    moved = mTileView.dropTile(event.getX(), event.getY());

                    if (moved)
                        playSound();


                    if (mTileView.checkSolved()) {

                        // Save the elapsed time and stop the timer
                        mTime = SystemClock.elapsedRealtime() - mTimerView.getBase();
                        mTimerView.stop();
                        mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);
                        mTimerView.invalidate();

                        check = PreferenceDataCollector.readString(this, TIME + "_" + image_index, "00:00",  ZOMBIE + size);

                        comparetime = mPrefs.getLong(TIME + "_" + "comparetime" + image_index + size, 0L);

                        // See if we get a new score
                        if (check.equals("00:00")) {
                            mPrefs.edit().putLong(TIME + "_" + "comparetime" + image_index + size, mTime).commit();
                            PreferenceDataCollector.writeString(this, TIME + "_" + image_index, mTimerView.getText().toString(), ZOMBIE + size);
                        } else if (comparetime > mTime) {
                            mPrefs.edit().putLong(TIME + "_" + "comparetime" + image_index + size, mTime).commit();
                            PreferenceDataCollector.writeString(this, TIME + "_" + image_index, mTimerView.getText().toString(), ZOMBIE + size);
                        }

                        // Let the tiles show-off and then stop the animation
                        Animation completeAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);

                        completeAnim.setAnimationListener(mCompleteAnimListener);

                        Intent gameover = new Intent(getApplicationContext(), GameOver.class);
                        gameover.putExtra("LongTime", mTime);
                        gameover.putExtra("Time", mTimerView.getText().toString());
                        gameover.putExtra("arraylength", arraylength);
                        startActivity(gameover);
                        finish();
                    }

                }
                break;

                case MotionEvent.ACTION_MOVE: {
                    retval = true;
                    mTileView.dragTile(event.getX(), event.getY());
                }
                break;
            }
        }


        return retval;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Tiles, blank location and mTime are what onCreate reads back to rebuild the same board
        // and clock.
        outState.putParcelableArray("tiles", mTileView.getTiles());
        outState.putInt("blank_first", mTileView.mBlankLocation);
        outState.putLong(TIME, mTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlaying();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Releases any previous player first, so only one MediaPlayer is held; nothing plays when the
     * sound preference read in onResume is off.
     */
    private void playSound() {
        // Play a sound effect
        if (mSoundOn) {
            stopPlaying();
            mp = MediaPlayer.create(LandscapeSlidePuzzle.this, R.raw.click);
            mp.start();
        }
    }

    /**
     * Restarting with the same intent reruns onCreate, which rereads PUZZLE_SIZE; the new instance
     * gets no saved state, so a new board is dealt.
     */
    public void setPuzzleSize() {
        // Reset the current activity to apply the player's preference
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Rebuilds the base from mTime, so the count resumes where it stopped; mTime must be current,
     * as stopTimer and onPause leave it.
     */
    public void continueTimer() {

        mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);
        mTimerView.start();
    }

    // The settings panel and the full image dialog stop the timer until they close.
    private boolean isTimerHeld() {
        // Checked in onResume and onPause so the lifecycle neither restarts the clock nor
        // overwrites mTime while one of these is open.
        return tBSettingsIcon.isChecked() || (fullImageDialog != null && fullImageDialog.isShowing());
    }

    /**
     * Stops first, then captures mTime from the base; calling it again while already stopped would
     * count the stopped span as play time.
     */
    private void stopTimer() {
        mTimerView.stop();
        mTime = SystemClock.elapsedRealtime() - mTimerView.getBase();
    }

    /**
     * Writes the show-numbers preference, then makes the TileView reread its preferences and
     * redraw.
     */
    public void setShowNumbersOption(boolean showNumbers) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putBoolean("pref_key_show_numbers", showNumbers).commit();

        // Update
        mTileView.updateInstantPrefs();
        mTileView.invalidate();
    }

    private void showSettings(boolean mIsViewed) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // A visible panel is popped off the back stack first.
        if (settings.isVisible())
            fm.popBackStack();

        // Remove the fragment if it is added,
        // otherwise show it
        if (settings.isAdded()) {
            ft.remove(settings);
        } else {
            // When not yet added, the fragment goes into the frgSettings container with a back
            // stack entry.
            ft.add(R.id.frgSettings, settings);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    public void showFullImageDialog() {

        // Skipped when settings already hold the timer, since stopTimer on a stopped chronometer
        // would add the paused span to mTime.
        if (!tBSettingsIcon.isChecked())
            stopTimer();

        // Setup full image dialog window
        fullImageDialog = new Dialog(this, R.style.CustomDialogTheme);
        fullImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fullImageDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);

        fullImageDialog.setContentView(R.layout.full_image_dialog);
        // The dialog closes only through the close button or the back key, which cancels it.
        fullImageDialog.setCanceledOnTouchOutside(false);

        ImageView fullImageView = fullImageDialog.findViewById(R.id.iVFullImage);

        Button closeButton = fullImageDialog.findViewById(R.id.bFullScreenClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss does not fire the cancel listener, so the timer is resumed here as well.
                fullImageDialog.dismiss();

                // Resume the timer - if necessary
                if (!tBSettingsIcon.isChecked())
                    continueTimer();
            }
        });

        fullImageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Resume the timer - if necessary
                if (!tBSettingsIcon.isChecked())
                    continueTimer();
            }
        });

        // Shows the TileView's current image as it is when the dialog opens.
        fullImageView.setImageBitmap(mTileView.getCurrentImage());

        // Display the dialog
        fullImageDialog.show();

    }

    @Override
    public void onBackPressed() {
        // Unchecking the toggle runs its listener, which closes settings and resumes the timer;
        // otherwise back leaves the game without a result.
        if (settings.isVisible()) {
            tBSettingsIcon.setChecked(false);
        } else {
            finish();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Refresh restarts with the activity's own intent; the new instance has no saved
            // state, so it deals a new board with the clock at zero.
            if (v.getId() == R.id.refresh) {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            } else if (v.getId() == R.id.btnview) {
                showFullImageDialog();
            }

        }
    };

    /**
     * Clears the field after release, so playSound and onDestroy can both call this at any time.
     */
    private void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }


}
