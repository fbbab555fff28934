/*
 * Shows the end-of-puzzle screen: it records points for the solved image from the elapsed time and
 * grid size, shows a banner and a self-showing interstitial ad, and offers to replay, move to the
 * next image or leave. Elapsed time, its display text and the image count arrive as intent extras.
 * The image index, grid size, scores and rate-prompt counters live in PreferenceDataCollector
 * files. When a games sign-in succeeds, AccomplishmentsOutbox sums the per-image points saved by
 * setleaderboarddata for each grid size, and pushAccomplishments submits them to four
 * leaderboards. The rate prompt runs from onCreate before the UI is built.
 */
package com.taldeto.zombiepuzzle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

public class GameOver extends BaseGameActivity {
	Context con = this;
	Button start_over, next, menu;
	private RelativeLayout g_over_menu;
	public static final String PUZZLE_IMAGE_INDEX = "PUZZLE IMAGE INDEX";
	int puzzle_size;
	long time;
	TextView ttime;
	FrameLayout adLayout;
	protected AdView adView;
	private LinearLayout adviewload;
	int arraylength, image_index;
	/**
	 * Set by rateThisApp so that the rate counter advances at most once per activity instance.
	 */
	boolean thisrate = false;
	int gameoveradPeriority = 0;
	private InterstitialAd interstitial;
	AdRequest interstitialadRequest;
	private AdRequest localAdRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_over);
		rateThisApp();
		// With zero automatic attempts this screen never starts a sign-in on its own, so the score
		// upload in onSignInSucceeded only runs if the helper reports a sign-in.
		getGameHelper().setMaxAutoSignInAttempts(0);
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String device_id = null;
			// Without the phone-state permission, as on current Android, the ad asks for no test
			// device.
			try {
				device_id = tm.getDeviceId();
			} catch (SecurityException e) {
			}
			this.interstitial = new InterstitialAd(this);
			this.interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	        interstitialadRequest = new AdRequest.Builder().addTestDevice(device_id).build();
	        // Begin loading your interstitial.
	        interstitial.loadAd(interstitialadRequest);
	        // Shows the interstitial as soon as a load completes; displayInterstitial removes this
	        // listener after the first show.
	        interstitial.setAdListener(new AdListener() {
	            @Override
	            public void onAdLoaded() {
	              Log.d(LOG_TAG, "onAdLoaded");
	              displayInterstitial();
	            }
	            
	            public void onAdFailedToLoad(int errorCode){
	            	
	            }
	          });
		
		initUI();
		
	}

	
	private static final String LOG_TAG = "InterstitialSample";

	private void initUI() {
		g_over_menu = findViewById(R.id.g_over_menu);
		Animation loop = AnimationUtils.loadAnimation(con, R.anim.loop);
		g_over_menu.startAnimation(loop);
		start_over = findViewById(R.id.start_over);
		next = findViewById(R.id.next);
		menu = findViewById(R.id.menu);
		
		// Grid size from the "SETTING" file, defaulting to 3; setleaderboarddata only scores sizes
		// 3 to 6.
		puzzle_size = PreferenceDataCollector.readInteger(this,
				PreferenceDataCollector.PUZZLE_SIZE, 3, "SETTING");
		
		ttime = findViewById(R.id.time);
		adviewload = findViewById(R.id.adView);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		localAdRequest = new AdRequest.Builder().build();
		adView.loadAd(localAdRequest);
		adviewload.addView(adView);

		// The launching intent must supply extras: "Time" is the display text, "LongTime" the
		// value scored by setleaderboarddata, and "arraylength" (read below) the image count used
		// to wrap Next.
		ttime.setText(getIntent().getExtras().getString("Time"));
		time = getIntent().getExtras().getLong("LongTime");
		image_index = PreferenceDataCollector.readInteger(this,
				PreferenceDataCollector.INDEX_POSITION, 0, PUZZLE_IMAGE_INDEX);
		// Needs time, puzzle_size and image_index, so it must stay after the reads above.
		setleaderboarddata();

		arraylength = getIntent().getExtras().getInt("arraylength");

		start_over.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// These indices open the landscape activity and every other index opens
				// SlidePuzzleActivity; INDEX_POSITION is left as it is, so the same image is
				// played again.
				if (image_index == 1 || image_index == 3
						|| image_index == 5 || image_index == 7
						|| image_index == 9 || image_index == 11
						|| image_index == 13 || image_index == 15 || image_index == 28 || image_index == 29 || image_index == 30) {
					Intent gameplay = new Intent(getApplicationContext(),
							LandscapeSlidePuzzle.class);
					startActivity(gameplay);
					finish();

				} else {
					Intent gameplay = new Intent(getApplicationContext(),
							SlidePuzzleActivity.class);
					startActivity(gameplay);
					finish();
				}
			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Advances to the next image and stores it under INDEX_POSITION before launching.
				// Example: with arraylength 31 and image_index 30, position becomes 31 and wraps
				// to 0; with image_index 14 it becomes 15, a landscape index.
				int position = image_index + 1;
				if (position == arraylength) {
					// Index 0 is not in the landscape list, so after wrapping it always opens
					// SlidePuzzleActivity.
					position = 0;
					PreferenceDataCollector.writeInteger(con,
							PreferenceDataCollector.INDEX_POSITION, position,
							PUZZLE_IMAGE_INDEX);
					Intent gameplay = new Intent(getApplicationContext(),
							SlidePuzzleActivity.class);
					startActivity(gameplay);
					finish();
				} else {
					if (position == 1 || position == 3 || position == 5
							|| position == 7 || position == 9
							|| position == 11 || position == 13
							|| position == 15 || position == 28 || position == 29 || position == 30) {
						PreferenceDataCollector.writeInteger(con,
								PreferenceDataCollector.INDEX_POSITION, position,
								PUZZLE_IMAGE_INDEX);
						Intent gameplay = new Intent(getApplicationContext(),
								LandscapeSlidePuzzle.class);
						startActivity(gameplay);
						finish();
					} else {
						PreferenceDataCollector.writeInteger(con,
								PreferenceDataCollector.INDEX_POSITION, position,
								PUZZLE_IMAGE_INDEX);
						Intent gameplay = new Intent(getApplicationContext(),
								SlidePuzzleActivity.class);
						startActivity(gameplay);
						finish();
					}
				}
			}
		});

		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only closes this screen, returning to whatever activity lies beneath it.
				finish();
			}
		});

	}
	
	@Override
	protected void onStart() {
		// Runs on every start, including the first one right after onCreate, and reuses the
		// request built there.
		this.interstitial.loadAd(interstitialadRequest);
	    super.onStart();
	}

	public void onResume() {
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
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}


	@Override
	public void onSignInFailed() {

	}

	@Override
	public void onSignInSucceeded() {
		// A new outbox is built each time because loadLocal adds onto its fields instead of
		// resetting them; reusing one would count the points again.
		mOutbox = new AccomplishmentsOutbox();
		// try to load saved data from local storage
		mOutbox.loadLocal(con);
		pushAccomplishments();
	}

	public static final String LEADERBOARD = "leaderboard";
	public static final String ZOMBIE = "zombie";

	/**
	 * Stores 15, 10 or 5 points for the current image under key "leaderboard_<index>" in file
	 * "zombie<size>", replacing any earlier value. Each size has two time limits: 30000/60000 for
	 * 3, 60000/120000 for 4, 120000/240000 for 5 and 180000/360000 for 6. Example: size 4 with
	 * time 90000 is not below 60000 but is below 120000, so it gets 10 points. Other sizes write
	 * nothing.
	 */
	public void setleaderboarddata() {
		if (puzzle_size == 3) {
			if (time < 30000) {
				PreferenceDataCollector.writeInteger(this,
						LEADERBOARD + "_" + image_index, 15, ZOMBIE
								+ puzzle_size);
			} else if (time < 60000) {
				PreferenceDataCollector.writeInteger(this,
						LEADERBOARD + "_" + image_index, 10, ZOMBIE
								+ puzzle_size);
			} else if (time >= 60000) {
				PreferenceDataCollector.writeInteger(this,
						LEADERBOARD + "_" + image_index, 5, ZOMBIE
								+ puzzle_size);
			}
		} else if (puzzle_size == 4) {
			if (time < 60000) {
				PreferenceDataCollector.writeInteger(this,
						LEADERBOARD + "_" + image_index, 15, ZOMBIE
								+ puzzle_size);
			} else if (time < 120000) {
				PreferenceDataCollector.writeInteger(this,
						LEADERBOARD + "_" + image_index, 10, ZOMBIE
								+ puzzle_size);
			} else if (time >= 120000) {
				PreferenceDataCollector.writeInteger(this,
						LEADERBOARD + "_" + image_index, 5, ZOMBIE
								+ puzzle_size);
			}
		} else if (puzzle_size == 5) {
			if (time < 120000) {
				PreferenceDataCollector.writeInteger(this,
						LEADERBOARD + "_" + image_index, 15, ZOMBIE
								+ puzzle_size);
			} else if (time < 240000) {
				PreferenceDataCollector.writeInteger(this,
						LEADERBOARD + "_" + image_index, 10, ZOMBIE
								+ puzzle_size);
			} else if (time >= 240000) {
				PreferenceDataCollector.writeInteger(this,
						LEADERBOARD + "_" + image_index, 5, ZOMBIE
								+ puzzle_size);
			}
		} else if (puzzle_size == 6) {
			if (time < 180000) {
				PreferenceDataCollector.writeInteger(this,
						LEADERBOARD + "_" + image_index, 15, ZOMBIE
								+ puzzle_size);
			} else if (time < 360000) {
				PreferenceDataCollector.writeInteger(this,
						LEADERBOARD + "_" + image_index, 10, ZOMBIE
								+ puzzle_size);
			} else if (time >= 360000) {
				PreferenceDataCollector.writeInteger(this,
						LEADERBOARD + "_" + image_index, 5, ZOMBIE
								+ puzzle_size);
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	AccomplishmentsOutbox mOutbox;

	/**
	 * Holds the point total for each grid size, gathered from preferences for one submission.
	 */
	class AccomplishmentsOutbox {

		boolean mPrimeAchievement = false;
		boolean mHumbleAchievement = false;
		boolean mLeetAchievement = false;
		boolean mArrogantAchievement = false;

		int mBoredSteps = 0;
		int mEasyModeScore = -1;
		int mHardModeScore = -1;
		/**
		 * Starting at -1 makes each total -1 plus the summed points, so a size with no points
		 * stays negative and pushAccomplishments skips it; when it submits, it adds the 1 back.
		 */
		int leaderboard3 = -1;
		int leaderboard4 = -1;
		int leaderboard5 = -1;
		int leaderboard6 = -1;

		AccomplishmentsOutbox() {
		}

		public void saveLocal(Context ctx) {
		}

		public void loadLocal(Context ctx) {
			   // Sums the stored points of every image in R.array.images for each grid size,
			   // counting a missing key as 0. Example: 15 and 10 points in "zombie3" give
			   // leaderboard3 = -1 + 25 = 24.
			   int arraylength = getResources().getStringArray(R.array.images).length;
				for(int i = 0; i< arraylength; i++){
					leaderboard3 = leaderboard3+PreferenceDataCollector.readInteger(ctx, LEADERBOARD+"_"+i, 0, ZOMBIE+3);
					leaderboard4 = leaderboard4+PreferenceDataCollector.readInteger(ctx, LEADERBOARD+"_"+i, 0, ZOMBIE+4);
					leaderboard5 = leaderboard5+PreferenceDataCollector.readInteger(ctx, LEADERBOARD+"_"+i, 0, ZOMBIE+5);
					leaderboard6 = leaderboard6+PreferenceDataCollector.readInteger(ctx, LEADERBOARD+"_"+i, 0, ZOMBIE+6);
				}
			}
	}

	/**
	 * Submits one score for each grid size whose total is at least 0. Example: a leaderboard3 of
	 * 24 is sent as 25, and a single 5-point image gives 4, which is sent as 5.
	 */
	private void pushAccomplishments() {
		if (!isSignedIn()) {
			// can't push to the cloud, so just bail
			mOutbox.saveLocal(this);
			return;
		}

		// submit leaderboard scores

		if (mOutbox.leaderboard3 >= 0) {
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard3), mOutbox.leaderboard3 + 1);
		}

		if (mOutbox.leaderboard4 >= 0) {
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard4), mOutbox.leaderboard4 + 1);
		}
		
		if (mOutbox.leaderboard5 >= 0) {
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard5), mOutbox.leaderboard5 + 1);
		}
		
		if (mOutbox.leaderboard6 >= 0) {
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard6), mOutbox.leaderboard6 + 1);
		}
		mOutbox.saveLocal(this);
	}
	
	  /**
	   * Shows only an ad that has finished loading, then drops the listener so that later loads,
	   * such as the one in onStart, do not show another.
	   */
	  public void displayInterstitial() {
	    
	    // If ads are loaded, show Interstitial else show nothing.
	    
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	      interstitial.setAdListener(null);
	      
	    }
	  }
	  
	    public void rate(){
	    	// The positive slot carries the "unlockall_no" label and only dismisses the dialog;
	    	// the negative slot carries "unlockall_yes".
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage(getResources().getString(R.string.rate_title));

	    	builder.setPositiveButton(getResources().getString(R.string.unlockall_no), new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	    			dialog.cancel();
	    		}
	    	});
	    	builder.setNegativeButton(getResources().getString(R.string.unlockall_yes), new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	    		
	    				// Opens this app's store page, then records RATE = 1, which stops
	    				// rateThisApp from prompting again.
	    				Intent intent = new Intent(
	    						Intent.ACTION_VIEW,
	    						Uri.parse("https://play.google.com/store/apps/details?id="
	    								+ getApplicationContext().getPackageName()));
	    				startActivity(intent);
	    				PreferenceDataCollector.writeInteger(con, PreferenceDataCollector.RATE, 1, "userRate");
	    		
	    		}
	    	});
	    	builder.show();
	    	
	    }
	    
	    /**
	     * Counts game-over screens in RATECOUNT: a stored 0 or 1 is incremented, and a stored 2 is
	     * reset to 0 and triggers the prompt if RATE is still 0. Starting from 0, the prompt
	     * therefore comes on every third call.
	     */
	    public void rateThisApp(){
	    	if(!thisrate){
	    		thisrate =true;
	    		int gamecountrate = PreferenceDataCollector.readInteger(con, PreferenceDataCollector.RATECOUNT, 0, "userRate");
	    		 if(gamecountrate == 2){
	        		 PreferenceDataCollector.writeInteger(con, PreferenceDataCollector.RATECOUNT, 0, "userRate");
	        		 int rate = PreferenceDataCollector.readInteger(con, PreferenceDataCollector.RATE, 0, "userRate");
	        		 if(rate == 0){
	        			 rate();
	        		 }
	        	 }else{
	        		 gamecountrate++;
	        		 PreferenceDataCollector.writeInteger(con, PreferenceDataCollector.RATECOUNT, gamecountrate, "userRate");
	        	 }
	    	}
	    }
}
