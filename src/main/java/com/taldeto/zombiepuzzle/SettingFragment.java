/*
 * Settings screen fragment. It inflates the settings layout, binds a numbers toggle, a sound
 * toggle, four puzzle-size buttons and a close image, and forwards each change to the hosting
 * SlidePuzzleActivity. Both toggles start from the default SharedPreferences; the sound toggle
 * writes back there. The size buttons first commit PUZZLE_SIZE to the "SETTING" file through
 * PreferenceDataCollector and then call setPuzzleSize. initViews must run before initListeners,
 * because the listeners attach to the views and mPrefs that it assigns.
 */
package com.taldeto.zombiepuzzle;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

public class SettingFragment extends Fragment {

	private SlidePuzzleActivity activity;
	
	private ToggleButton tBSettingsNumbers;
	private ToggleButton tBSettingsSound;

	private Button bPuzzleSize3x3;
	private Button bPuzzleSize4x4;
	private Button bPuzzleSize5x5;
	private Button bPuzzleSize6x6;
	private ImageView btnclose;
	
	/**
	 * The app's default SharedPreferences, assigned in initViews. The sound listener writes
	 * through it, so it must be set before any toggle can fire.
	 */
	SharedPreferences mPrefs;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		activity = new SlidePuzzleActivity();
		
		View myFragmentView = inflater.inflate(R.layout.settings_fragment, container, false);
		initViews(myFragmentView, savedInstanceState);
		initListeners();
	
		myFragmentView.setOnKeyListener(new View.OnKeyListener() {
			  
			  @Override
			  public boolean onKey(View view, int keyCode, KeyEvent event) {
			  boolean backward=false;
			   // Back is consumed on both the down and up events, so the system does not handle it
			   // as well. The back stack is popped only on ACTION_UP, giving one pop per press.
			   if (keyCode == KeyEvent.KEYCODE_BACK) {
			     if (event.getAction() == KeyEvent.ACTION_UP)
			         ((SlidePuzzleActivity) getActivity()).getSupportFragmentManager().popBackStack();
			     backward=true;
			     }
			   return backward;
			}
			});

		return myFragmentView;
		}
	
	private void initListeners() {
		
		// Only hands the new state to the activity; this listener itself writes no preference.
		tBSettingsNumbers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				((SlidePuzzleActivity)getActivity()).setShowNumbersOption(isChecked);
			}
		});

		// Persists the choice and also sets the activity's mSoundOn field directly, so the change
		// applies without rereading preferences.
		tBSettingsSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				//set the preference
				mPrefs.edit().putBoolean("pref_key_sound_on", isChecked).commit();
				((SlidePuzzleActivity)getActivity()).mSoundOn = isChecked;
			}
		});

		// The write is committed before setPuzzleSize is called. The same order holds for the 4, 5
		// and 6 buttons below.
		bPuzzleSize3x3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//save the preference
				PreferenceDataCollector.writeInteger(getActivity(), PreferenceDataCollector.PUZZLE_SIZE, 3, "SETTING");
				((SlidePuzzleActivity)getActivity()).setPuzzleSize();
			}
		});
		
		bPuzzleSize4x4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PreferenceDataCollector.writeInteger(getActivity(), PreferenceDataCollector.PUZZLE_SIZE, 4, "SETTING");
				((SlidePuzzleActivity)getActivity()).setPuzzleSize();
			}
		});
		
		bPuzzleSize5x5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PreferenceDataCollector.writeInteger(getActivity(), PreferenceDataCollector.PUZZLE_SIZE, 5, "SETTING");
				((SlidePuzzleActivity)getActivity()).setPuzzleSize();
			}
		});			

		bPuzzleSize6x6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PreferenceDataCollector.writeInteger(getActivity(), PreferenceDataCollector.PUZZLE_SIZE, 6, "SETTING");
				((SlidePuzzleActivity)getActivity()).setPuzzleSize();
			}
		});
		
		// Closing goes through the activity's onBackPressed, the same path as the system back
		// button.
		btnclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getActivity().onBackPressed();
                }

                });

	}
	
	private void initViews(View view, Bundle savedBundle) {
		
		tBSettingsNumbers = view.findViewById(R.id.settingnumber);
		tBSettingsSound = view.findViewById(R.id.settingsound);
		
		bPuzzleSize3x3 = view.findViewById(R.id.setting3into3);
		bPuzzleSize4x4 = view.findViewById(R.id.setting4into4);
		bPuzzleSize5x5 = view.findViewById(R.id.setting5into5);
		bPuzzleSize6x6 = view.findViewById(R.id.setting6into6);
		btnclose = view.findViewById(R.id.btnclose);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// The initial states are set before initListeners attaches any listener, so restoring them
		// triggers no change callbacks. Both default to true when the key is missing.
		tBSettingsNumbers.setChecked(mPrefs.getBoolean("pref_key_show_numbers", true));
		tBSettingsSound.setChecked(mPrefs.getBoolean("pref_key_sound_on", true));
		
	}
}
