/*
 * Stores game settings and scores in Android SharedPreferences: string key constants plus static
 * read and write helpers. The generic writeInteger, readInteger, writeString and readString take
 * the preferences file name as an argument and go through getPreferences and getEditor. The typed
 * set/get pairs always use the PREF_NAME file. Every setter calls commit(), which writes
 * synchronously, so the value is persisted before the call returns. Every getter falls back to a
 * fixed default while its key has never been written. The class keeps no state of its own; each
 * call fetches the preferences again from the Context it is given.
 */
package com.taldeto.zombiepuzzle;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceDataCollector {

    public static final String GameOverAdperiority="adperiority";
    public static final String RATE = "rate";
    public static final String RATECOUNT = "ratecount";
 
    public static final String DEFAULTLOCALE="DEFAULTLOCALE";
 
    public final static String LEADERBOARD_SIGNIN = "leaderboard_signin";
    
    /**
     * Holds the same string as RUNTIME_SCORE, so within one preferences file both constants read
     * and write a single stored entry.
     */
    public static final String NEW_RECORD = "RUNTIME_SCORE";

	public static final String PREF_NAME		= "PUZZLE";
    /**
     * Private mode keeps the preferences file readable only by this app, or by apps sharing its
     * user ID.
     */
    public static final int MODE = Context.MODE_PRIVATE; 
    public static final String SOUND = "SOUND";
	public final static String TIMER_COLOR = "TIMER_COLOR";
	public final static String BORDER_COLOR = "BORDER_COLOR";
	public final static String NUMBER_COLOR ="NUMBER_COLOR";	
	public final static String NUMBER =  "NUMBER";
	public final static String ANIMAL_TYPE="ANIMAL TYPE";
	public final static String INDEX_POSITION="INDEX POSITION";
	/**
	 * SettingFragment writes this key to the "SETTING" file, not to PREF_NAME. A reader must pass
	 * the same file name to see that value.
	 */
	public final static String PUZZLE_SIZE="PUZZLE SIZE";
	public final static String PAYLOAD="PAYLOAD";
	public final static String SHOW_TIMER="SHOW_TIMER";
	public final static String SHOW_NUMBERS="SHOW_NUMBERS";
	public final static String SHOW_BORDERS="SHOW_BORDERS";
    public final static String SHOW_IMAGE="SHOW_IMAGE";
	public final static String NUMBER_SIZE="NUMBER_SIZE";
	public static final String LANGUAGE = "LANGUAGE";
	public static final String SOUND_ON = "SOUND_ON";
	public static final String BACKGROUND_COLOR = "BACKGROUND_COLOR";
	public static final String UNLOCK_POSITION = "UNLOCK POSITION";
	public static final String HIGH_SCORE = "HIGH_SCORE";
	public static final String AD = "AD";
	public static final String IAP = "IAP";
	public static final String RUNTIME_SCORE= "RUNTIME_SCORE";

    /**
     * The value is on disk when this returns, because commit() blocks until the write finishes;
     * the boolean it returns is dropped.
     */
    public static void writeInteger(Context context, String key, int value, String prefname) {
        getEditor(context, prefname).putInt(key, value).commit();
    }

    /**
     * Returns defValue only when the key is absent. If the key was stored as another type,
     * SharedPreferences.getInt throws ClassCastException instead.
     */
    public static int readInteger(Context context, String key, int defValue, String prefname) {
        return getPreferences(context, prefname).getInt(key, defValue);
    }

    public static void writeString(Context context, String key, String value, String prefname) {

        getEditor(context, prefname).putString(key, value).commit();
    }

    /**
     * Like readInteger, this returns defValue only for a missing key. A stored null string also
     * comes back as null.
     */
    public static String readString(Context context, String key, String defValue, String prefname) {
        return getPreferences(context, prefname).getString(key, defValue);
    }
 
    /**
     * Each distinct prefname is a separate store. For example, "SETTING" and PREF_NAME ("PUZZLE")
     * never see each other's keys.
     */
    public static SharedPreferences getPreferences(Context context, String prefname) {
        return context.getSharedPreferences(prefname, MODE);
    }

    /**
     * Returns a new editor on every call. Its puts take effect only when commit() or apply() is
     * called on that same editor.
     */
    public static SharedPreferences.Editor getEditor(Context context, String prefname) {
        return getPreferences(context, prefname).edit();
    }

	public static void setSHOW_NUMBERS(Context mContext, boolean value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(SHOW_NUMBERS, value);
		editor.commit();
	}

	public static boolean getSHOW_NUMBERS(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		// Shows numbers by default. The other show/sound flags below likewise default to true
		// until a setter stores false.
		return pref.getBoolean(SHOW_NUMBERS, true);
	}
	
	public static void setSHOW_BORDERS(Context mContext, boolean value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(SHOW_BORDERS, value);
		editor.commit();
	}

	public static boolean getSHOW_BORDERS(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		return pref.getBoolean(SHOW_BORDERS, true);
	}

	public static void setSHOW_IMAGE(Context mContext, boolean value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(SHOW_IMAGE, value);
		editor.commit();
	}

	public static boolean getSHOW_IMAGE(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		return pref.getBoolean(SHOW_IMAGE, true);
	}

	public static void setSHOW_TIMER(Context mContext, boolean value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(SHOW_TIMER, value);
		editor.commit();
	}

	public static boolean getSHOW_TIMER(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		return pref.getBoolean(SHOW_TIMER, true);
	}

	public static void setNUMBER_COLOR(Context mContext, int value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(NUMBER_COLOR, value);
		editor.commit();
	}

	public static int getNUMBER_COLOR(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
        // The fallback is the generated int id of R.drawable.number_color, not a value read from
        // that resource. Callers must treat the result the same way, whether or not a value was
        // stored.
        return pref.getInt(NUMBER_COLOR, R.drawable.number_color);
	}
	

	public static void setBORDER_COLOR(Context mContext, int value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(BORDER_COLOR, value);
		editor.commit();
	}

	public static int getBORDER_COLOR(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		// Border and timer colour share the R.drawable.default_color id as their fallback, so both
		// read identically until one is set.
		return pref.getInt(BORDER_COLOR, R.drawable.default_color);
	}
	

	public static void setTIMER_COLOR(Context mContext, int value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(TIMER_COLOR, value);
		editor.commit();
	}

	public static int getTIMER_COLOR(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		return pref.getInt(TIMER_COLOR, R.drawable.default_color);
	}
	

	public static void setSOUND_ON(Context mContext, boolean value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(SOUND_ON, value);
		editor.commit();
	}

	public static boolean getSOUND_ON(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		return pref.getBoolean(SOUND_ON, true);
	}


	public static void setBACKGROUND_COLOR(Context mContext, int value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(BACKGROUND_COLOR, value);
		editor.commit();
	}

	public static int getBACKGROUND_COLOR(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		// Falls back to the R.drawable.default_bg_color resource id, like the other colour
		// getters.
		return pref.getInt(BACKGROUND_COLOR, R.drawable.default_bg_color);
	}


	public static void setLEADERBOARD_SIGNIN(Context mContext, int value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(LEADERBOARD_SIGNIN, value);
		editor.commit();
	}

	public static int getLEADERBOARD_SIGNIN(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, MODE);
		// Reads 0 until setLEADERBOARD_SIGNIN has stored any value. Any int can be stored; nothing
		// here limits its range.
		return pref.getInt(LEADERBOARD_SIGNIN, 0);
	}

}
