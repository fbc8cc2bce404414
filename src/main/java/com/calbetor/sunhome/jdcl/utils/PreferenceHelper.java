/*
 * Keeps one process-wide wrapper around the private preferences file "app_preference", built
 * lazily from the application context. It stores the server's version code as an int. It also
 * stores any object by serializing it to JSON with Gson and reads it back by class. Writes use
 * apply, so they are committed asynchronously.
 */
package com.calbetor.sunhome.jdcl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * App-wide settings: the last version code the server reported, and objects stored as JSON.
 */
public class PreferenceHelper {
    private static final String PREF_NAME = "app_preference";
    private static final String KEY_LAST_APK_VERSION_CODE = "lastApkVersionCode";
    private static PreferenceHelper mInstance;
    private final SharedPreferences mPreferences;
    private final Gson gson = new Gson();

    private PreferenceHelper(Context context) {
        // The application context is kept, so the singleton does not hold on to the Activity it
        // was first created from.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that callers racing on first use share one instance; any later context
     * argument is ignored.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PreferenceHelper(context);
        }
        return mInstance;
    }

    public void setLastApkVersionCode(int versionCode) {
        mPreferences.edit().putInt(KEY_LAST_APK_VERSION_CODE, versionCode).apply();
    }

    public void setGsonValue(String key, Object value) {
        mPreferences.edit().putString(key, gson.toJson(value)).apply();
    }

    public <T> T getGsonValue(Class<T> clazz, String key) {
        String json = mPreferences.getString(key, null);
        // An absent key gives null without calling Gson, so callers must handle a missing object.
        return json == null ? null : gson.fromJson(json, clazz);
    }
}
