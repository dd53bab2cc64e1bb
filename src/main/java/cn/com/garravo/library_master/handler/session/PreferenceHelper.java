/*
 * Thin helpers over SharedPreferences that SessionManager extends. Every write builds a one-change
 * editor and passes it to commitQuietly, which commits synchronously and discards both the result
 * and any exception, so a caller cannot tell whether a write failed. getNamedPreferences opens
 * private preference files by name through the HakimApp instance.
 */
package cn.com.garravo.library_master.handler.session;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.garravo.library_master.HakimApp;

import java.util.Map;

public class PreferenceHelper {
    /**
     * Booleans are stored as the ints 1 and 0; getBoolean turns them back.
     */
    public static final int VALUE_TRUE = 1;

    public static final int VALUE_FALSE = 0;

    public Map<String, ?> getAllEntries(SharedPreferences preferences) {
        return preferences.getAll();
    }

    public void commitQuietly(SharedPreferences.Editor editor) {
        try {
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    public void remove(SharedPreferences preferences, String key) {
        commitQuietly(preferences.edit().remove(key));
    }

    public void putInt(SharedPreferences preferences, String key, int value) {
        commitQuietly(preferences.edit().putInt(key, value));
    }

    public void putLong(SharedPreferences preferences, String key, long value) {
        commitQuietly(preferences.edit().putLong(key, value));
    }

    public void putString(SharedPreferences preferences, String key,
            String value) {
        commitQuietly(preferences.edit().putString(key, value));
    }

    public boolean getBoolean(SharedPreferences preferences, Map<String, ?> map,
            String key, boolean defaultValue) {
        // Reads the given map, such as one from getAllEntries, not the preferences. Only the
        // stored value 1 is true and other ints are false. A missing key gives defaultValue, and a
        // stored non-Integer value throws ClassCastException.
        Integer value = (Integer) map.get(key);
        return value != null ? value == 1 : defaultValue;
    }

    public int getInt(SharedPreferences preferences, String key,
            int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(SharedPreferences preferences, String key,
            long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(SharedPreferences preferences, String key,
            String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    protected SharedPreferences getNamedPreferences(String prefName) {
        // MODE_PRIVATE; the same name always opens the same file.
        return HakimApp.getInstance().getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
    }
}
