/*
 * Remembers per-key first-use flags in the private preferences file "global_config";
 * isFirstTimeUsing reads a flag and clears it in one call.
 */
package com.ss.arison.multiple;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings that last across starts, kept in the app's preferences.
 */
public class GlobalConfig {

    private final SharedPreferences prefs;

    public GlobalConfig(Context context) {
        prefs = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
    }

    /**
     * True the first time it is asked for a key, then false.
     */
    public boolean isFirstTimeUsing(String key) {
        // A key never written reads as true.
        boolean first = prefs.getBoolean(key, true);
        if (first) {
            // apply updates the in-memory preferences at once and writes to disk later, so a
            // second call in the same process already gets false.
            prefs.edit().putBoolean(key, false).apply();
        }
        return first;
    }
}
