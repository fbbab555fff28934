/*
 * Shows the menu screen: a grid of all puzzle images, each with the best time stored for the
 * current puzzle size, plus a banner ad, an interstitial ad and a Play Games leaderboard button.
 * Tapping an image stores its index under INDEX_POSITION and opens either the landscape or the
 * portrait puzzle activity, which reads that index back. onResume rebuilds the grid adapter every
 * time the screen returns, so times saved by a solved puzzle or a changed size show up. Leaving
 * takes two back presses, and the first one shows the interstitial if it is loaded.
 */
package com.taldeto.zombiepuzzle;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import customAdapter.CustomGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainUiGrid extends BaseGameActivity  {
    private Button leaderboard;
    private RelativeLayout l_leaderboard;
    private Context con = this;
    private GridView grid;
    private int mSize = 3;
    private int[] imageId;
    public static final String SETTING = "SETTING";
    public static final String ZOMBIE = "zombie";
    public static final String TIME = "time";
    public static final String PUZZLE_IMAGE_INDEX = "PUZZLE IMAGE INDEX";
    private List<String> data;
    protected AdView adView;
    private AdRequest localAdRequest;
    private AdRequest interstitialadRequest;
    private LinearLayout adviewload;

    private InterstitialAd interstitial;
    private static final String LOG_TAG = "InterstitialSample";
    boolean exitapp = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.main_ui);

        // One automatic sign-in attempt is allowed here, and the user sign-in flow starts when no
        // session exists; onResume lowers the limit to 0.
        getGameHelper().setMaxAutoSignInAttempts(1);
        if (!isSignedIn())
            beginUserInitiatedSignIn();


        // AdView get test device id
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String device_id = null;
        // Without the phone-state permission, as on current Android, the ad asks for no test device.
        try {
            device_id = tm.getDeviceId();
        } catch (SecurityException e) {
        }

       //Creating interstitial adview
       interstitial = new InterstitialAd(this);
       interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
       //Interstitial Ad Request
       interstitialadRequest = new AdRequest.Builder().addTestDevice(device_id).build();
       interstitial.loadAd(interstitialadRequest);
       // Try to show the ad once it is loaded
       interstitial.setAdListener(new AdListener() {
           @Override
           public void onAdLoaded() {
               Log.d(LOG_TAG, "onAdLoaded");
               displayInterstitial();
           }
           @Override
           public void onAdFailedToLoad(int errorCode) {
           }
       });

        initUI();
    }

    private void initUI() {

        // Puzzle size that picks which set of best times readList loads.
        mSize = PreferenceDataCollector.readInteger(con, PreferenceDataCollector.PUZZLE_SIZE, 3, SETTING);

        adviewload = findViewById(R.id.adView);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        localAdRequest = new AdRequest.Builder().build();
        adView.loadAd(localAdRequest);
        // The banner is created in code and placed inside the adView layout container.
        adviewload.addView(adView);


        grid = findViewById(R.id.maingrid);

        leaderboard = findViewById(R.id.leaderboard);
        l_leaderboard = findViewById(R.id.l_leaderboard);

        Animation alpha = AnimationUtils.loadAnimation(con, R.anim.loop);
        l_leaderboard.startAnimation(alpha);

        TypedArray images = this.getResources().obtainTypedArray(R.array.images);

        imageId = new int[images.length()];

        for (int y = 0; y < imageId.length; y++) {
            imageId[y] = images.getResourceId(y, 0);
        }

        // One time string per image, in the same order as imageId, so the adapter pairs them by
        // position.
        data = readList(this, ZOMBIE , images.length(), mSize);
        images.recycle();

        CustomGridAdapter adapter = new CustomGridAdapter(this, imageId, data);


        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Returning from the puzzle, two back presses are needed again to leave.
                exitapp = false;
                //check if image index is a landscape image, then jump to the landscapeslideactivity.
                if (position == 1 || position == 3 || position == 5 || position == 7 || position == 9 || position == 11 || position == 13 || position == 15 || position == 28 || position == 29 || position == 30) {
                    // LandscapeSlidePuzzle reads this stored index as image_index in onCreate to
                    // choose its bitmap.
                    PreferenceDataCollector.writeInteger(MainUiGrid.this, PreferenceDataCollector.INDEX_POSITION, position, PUZZLE_IMAGE_INDEX);
                    Intent gameplay = new Intent(getApplicationContext(), LandscapeSlidePuzzle.class);
                    startActivity(gameplay);
                } else {
                    PreferenceDataCollector.writeInteger(MainUiGrid.this, PreferenceDataCollector.INDEX_POSITION, position, PUZZLE_IMAGE_INDEX);
                    Intent gameplay = new Intent(getApplicationContext(), SlidePuzzleActivity.class);
                    startActivity(gameplay);
                }

            }
        });

        leaderboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                exitapp = false;
                // When signed in, all leaderboards open with request code 5001; otherwise the tap
                // starts sign-in instead.
                if (isSignedIn()) {
                    startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 5001);
                } else beginUserInitiatedSignIn();

            }
        });

    }

    /**
     * For size 3 and puzzle_size 4 it reads time_0, time_1 and time_2 under zombie4, with "00:00"
     * for any image never solved at that size; the puzzle activity writes the same key and name on
     * a best solve.
     */
    public static List<String> readList(Context context, String name, int size, int puzzle_size) {

        List<String> data = new ArrayList<String>(size);

        for (int score = 0; score < size; score++) {

            data.add(PreferenceDataCollector.readString(context, TIME + "_" + score, "00:00", name + puzzle_size));
        }

        return data;
    }


    public void displayInterstitial() {
        // If the AD flag is set and the ad is loaded, display the ad and drop the listener
            if (PreferenceDataCollector.readInteger(con, PreferenceDataCollector.AD, 0, SETTING) == 1) {
                // The flag is cleared before isLoaded is checked, so each setting of the flag
                // gives at most one attempt to show.
                PreferenceDataCollector.writeInteger(con, PreferenceDataCollector.AD, 0, SETTING);
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    // Removing the listener stops later loads, such as the one in onStart, from
                    // calling this again.
                    interstitial.setAdListener(null);
                }
            }
        }

    @Override
    protected void onStart() {
        super.onStart();
        //Interstitial Ad Request
        interstitial.loadAd(interstitialadRequest);
    }

    @Override
    public void onBackPressed() {
        if(!exitapp) {
            exitapp = true;
            if (interstitial.isLoaded()) {
                interstitial.show();
                interstitial.setAdListener(null);
            }
        }
        else {
            finish();
        }
    }

    @Override
    public void onResume() {

        mSize = PreferenceDataCollector.readInteger(con, PreferenceDataCollector.PUZZLE_SIZE, 3, SETTING);

        // No more automatic sign-in attempts are made once the screen has resumed.
        getGameHelper().setMaxAutoSignInAttempts(0);


        TypedArray images = this.getResources().obtainTypedArray(R.array.images);

        imageId = new int[images.length()];

        for (int y = 0; y < imageId.length; y++) {
            imageId[y] = images.getResourceId(y, 0);
        }

        data = readList(this, ZOMBIE , images.length(), mSize);
        images.recycle();

        CustomGridAdapter adapter = new CustomGridAdapter(this, imageId, data);


        // A new adapter is built so that new best times and a changed size appear.
        grid.setAdapter(adapter);


        // The banner is resumed before super.onResume and paused before super.onPause.
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }


    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {

    }


}
