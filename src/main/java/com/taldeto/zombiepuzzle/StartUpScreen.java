/*
 * Shows a full-screen splash layout, then after a delay writes three preference values, opens
 * MainUiGrid and closes itself, using a Handler that onCreate creates and onDestroy clears.
 */
package com.taldeto.zombiepuzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class StartUpScreen extends Activity{

	/**
	 * Delay in milliseconds given to postDelayed, so two seconds.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 2000;

	private android.os.Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which Android otherwise
		// rejects.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		setContentView(R.layout.startupscreen); 

		handler = new android.os.Handler();
		handler.postDelayed(
				new Runnable() {
					public void run() {
						
						// Every launch resets these stored values, AD to 1 and the other two to 0.
						PreferenceDataCollector.writeInteger(StartUpScreen.this, PreferenceDataCollector.AD, 1, "SETTING");
						PreferenceDataCollector.writeInteger(StartUpScreen.this, PreferenceDataCollector.GameOverAdperiority, 0, "SETTING");
						PreferenceDataCollector.writeInteger(StartUpScreen.this, PreferenceDataCollector.RATECOUNT, 0, "userRate");
						
						Intent mainIntent = new Intent(StartUpScreen.this,MainUiGrid.class);
						StartUpScreen.this.startActivity(mainIntent);
						// Finishing removes the splash from the back stack, so Back from the grid
						// does not return here.
						StartUpScreen.this.finish();
						
					}
				}, SPLASH_DISPLAY_LENGHT);
	}

	// A splash closed before the delay ends opens no grid.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback on this handler, including the delayed
		// Runnable.
		handler.removeCallbacksAndMessages(null);
	}
}
