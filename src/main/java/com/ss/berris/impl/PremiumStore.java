/*
 * Stores the premium flag and a per-install random id in the private preferences file "premium";
 * ArisTerminalTest reads key "premium" there to check the flag.
 */
package com.ss.berris.impl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps this install's premium state and its origin id.
 */
public class PremiumStore {

    private final SharedPreferences prefs;

    public PremiumStore(Context context) {
        prefs = context.getSharedPreferences("premium", Context.MODE_PRIVATE);
    }

    public void setPremium(boolean premium) {
        prefs.edit().putBoolean("premium", premium).apply();
    }

    /**
     * Made once per install and kept.
     */
    public String getOriginId() {
        // A null read means no id exists yet; the new UUID string of 36 characters is saved with
        // apply, and later calls read it back.
        String id = prefs.getString("origin_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("origin_id", id).apply();
        }
        return id;
    }
}
