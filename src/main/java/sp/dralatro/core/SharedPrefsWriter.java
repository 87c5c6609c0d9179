package sp.dralatro.core;

import android.content.SharedPreferences;

/**
 * Writes a single int value to SharedPreferences.
 */
public final class SharedPrefsWriter {

    /**
     * Writes an int value to SharedPreferences.
     *
     * @param prefs  the SharedPreferences instance
     * @param key    the key to write
     * @param value  the int value to persist
     */
    public static void saveInt(SharedPreferences prefs, String key, int value) {
        SharedPreferences.Editor edit = prefs.edit();
        // apply() updates the in-memory values at once and writes to disk in the background,
        // returning no success result.
        edit.putInt(key, value).apply();
    }
}
