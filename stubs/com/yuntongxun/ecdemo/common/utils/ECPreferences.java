// Stand-in for the yuntongxun demo preferences: typed values in the app's SharedPreferences.
package com.yuntongxun.ecdemo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.io.InvalidClassException;

public class ECPreferences {

    public static SharedPreferences getSharedPreferences() {
        return CCPAppManager.getContext().getSharedPreferences("ecdemo_preferences", Context.MODE_PRIVATE);
    }

    public static void savePreference(ECPreferenceSettings key, Object value, boolean commit)
            throws InvalidClassException {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (value == null || value instanceof String) {
            editor.putString(key.getId(), (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key.getId(), (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key.getId(), (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key.getId(), (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key.getId(), (Float) value);
        } else {
            throw new InvalidClassException("unsupported preference type " + value.getClass().getName());
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
