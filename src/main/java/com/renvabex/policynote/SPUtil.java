package com.renvabex.policynote;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes simple values in the app's SharedPreferences; a Boolean default or value is
 * kept as a boolean, anything else as its text.
 */
public class SPUtil {
	private static final String FILE_NAME = "policy_note";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static Object get(Context context, String key, Object defaultObject) {
		if (defaultObject instanceof Boolean) {
			// A key stored as a string but read with a Boolean default throws ClassCastException,
			// and the reverse case throws too.
			return prefs(context).getBoolean(key, (Boolean) defaultObject);
		}
		// A null default becomes the text "null", so a missing key then reads as "null" rather
		// than null.
		return prefs(context).getString(key, String.valueOf(defaultObject));
	}

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else {
			editor.putString(key, String.valueOf(object));
		}
		// apply writes in the background; a read made right after already sees the new value.
		editor.apply();
	}
}
