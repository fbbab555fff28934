/*
 * Provides the settings panel for the landscape puzzle screen: two toggles and four grid-size
 * buttons that act on the hosting LandscapeSlidePuzzle. Views are looked up and set from saved
 * preferences first, and only then are listeners attached, so restoring the toggles does not fire
 * their handlers. The sound flag is saved in the default shared preferences and copied into the
 * activity, the size is stored under PUZZLE_SIZE in the "SETTING" file, and the numbers flag is
 * only handed to the activity. The back key and the close button both leave the panel.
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
import android.widget.ImageButton;
import android.widget.ToggleButton;

public class LandscapeSettingFragment extends Fragment {
	private LandscapeSlidePuzzle activity;
	SharedPreferences mPrefs;
	private ToggleButton tBSettingsNumbers;
	private Button bPuzzleSize3x3;
	private Button bPuzzleSize4x4;
	private Button bPuzzleSize5x5;
	private Button bPuzzleSize6x6;
	private ToggleButton tBSettingsSound;
	private ImageButton btnclose;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = new LandscapeSlidePuzzle();

		View myFragmentView = inflater.inflate(R.layout.settings_fragment,
				container, false);
		initViews(myFragmentView , savedInstanceState);
		initListeners();
		// Consumes the back key on both down and up but pops the back stack only on up, so one
		// press pops once.
		myFragmentView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean response = false;
				switch (keyCode){
					case KeyEvent.KEYCODE_BACK:
						if (event.getAction() == KeyEvent.ACTION_UP)
							((LandscapeSlidePuzzle) getActivity()).getSupportFragmentManager().popBackStack();
						response = true;
						break;
				}
				return response;
			}
		});
		return myFragmentView;
	}

	/**
	 * Every handler casts getActivity() to LandscapeSlidePuzzle, so this fragment must be hosted
	 * by that activity.
	 */
	private void initListeners() {
		tBSettingsNumbers
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						((LandscapeSlidePuzzle) getActivity()).setShowNumbersOption(isChecked);
					}
				});

		tBSettingsSound
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// commit() writes at once, and the activity's mSoundOn is then set
						// directly so the running activity sees the new value without rereading
						// the preference.
						mPrefs.edit()
								.putBoolean("pref_key_sound_on", isChecked)
								.commit();
						((LandscapeSlidePuzzle) getActivity()).mSoundOn = isChecked;
					}
					
				});
		bPuzzleSize3x3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Stored in the same "SETTING" file and key that GameOver reads for scoring, then
				// the activity is asked to apply it; the other three size buttons differ only in
				// the value.
				PreferenceDataCollector.writeInteger(getActivity(),
						PreferenceDataCollector.PUZZLE_SIZE, 3,
						"SETTING");
				((LandscapeSlidePuzzle) getActivity()).setPuzzleSize();
			}
		});

		bPuzzleSize4x4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				PreferenceDataCollector.writeInteger(getActivity(),
						PreferenceDataCollector.PUZZLE_SIZE, 4,
						"SETTING");
				((LandscapeSlidePuzzle) getActivity()).setPuzzleSize();
			}
		});

		bPuzzleSize5x5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				PreferenceDataCollector.writeInteger(getActivity(),
						PreferenceDataCollector.PUZZLE_SIZE, 5,
						"SETTING");
				((LandscapeSlidePuzzle) getActivity()).setPuzzleSize();
			}
		});

		bPuzzleSize6x6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				PreferenceDataCollector.writeInteger(getActivity(),
						PreferenceDataCollector.PUZZLE_SIZE, 6,
						"SETTING");
				((LandscapeSlidePuzzle) getActivity()).setPuzzleSize();
			}
		});
		
		btnclose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes through the activity's back handling instead of popping the back stack
				// directly as the key listener does.
				getActivity().onBackPressed();
			}
		});

	}

	private void initViews(View view , Bundle savedInstanceState) {

		tBSettingsNumbers = view.findViewById(R.id.settingnumber);
		tBSettingsSound = view.findViewById(R.id.settingsound);
		bPuzzleSize3x3 = view.findViewById(R.id.setting3into3);
		bPuzzleSize4x4 = view.findViewById(R.id.setting4into4);
		bPuzzleSize5x5 = view.findViewById(R.id.setting5into5);
		bPuzzleSize6x6 = view.findViewById(R.id.setting6into6);
		btnclose = view.findViewById(R.id.btnclose);
		
		// Both toggles default to checked when no value has been saved.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		tBSettingsNumbers.setChecked(mPrefs.getBoolean("pref_key_show_numbers",
				true));
		tBSettingsSound.setChecked(mPrefs.getBoolean("pref_key_sound_on", true));
		
	}
}
