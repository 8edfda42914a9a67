/*
 * Gives typed access to the private preferences file "pushe_store", where counters such as the
 * pack byte total live. Writes use apply, so they reach memory at once and disk later.
 */
package co.ronash.pushe.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;

import co.ronash.pushe.util.Pack;

public class SharedStorage {

    private SharedPreferences prefs;

    private SharedStorage(Context context) {
        prefs = context.getSharedPreferences("pushe_store", Context.MODE_PRIVATE);
    }

    /**
     * Makes a new wrapper on each call; since Android shares one preferences object per file name,
     * all wrappers see the same values.
     */
    public static SharedStorage getInstance(Context context) {
        return new SharedStorage(context);
    }

    /**
     * Stored as the pack's JSON text.
     */
    public void putPack(String key, Pack pack) {
        prefs.edit().putString(key, pack.toJson()).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public long getLong(String key, long fallback) {
        // Throws ClassCastException if the key holds another type, such as an int written by
        // putInt.
        return prefs.getLong(key, fallback);
    }

    public int getInt(String key, int fallback) {
        return prefs.getInt(key, fallback);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean fallback) {
        return prefs.getBoolean(key, fallback);
    }
}
