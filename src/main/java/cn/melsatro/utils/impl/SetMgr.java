/*
 * Reads and writes single string or boolean settings by key. Every call looks up the preferences
 * file again through prefs(), so nothing is cached here and any call may safely come before or
 * after the application object exists.
 */
package cn.melsatro.utils.impl;

import android.content.Context;
import android.content.SharedPreferences;

import cn.melsatro.MyApplication;

/**
 * Local settings: one SharedPreferences file of the running MyApplication. Before the application
 * exists, reads give the default and writes are dropped.
 */
public class SetMgr {
    private static final String PREFS_NAME = "melsatro_settings";

    private static SharedPreferences prefs() {
        MyApplication app = MyApplication.getInstance();
        if (app == null) {
            return null;
        }
        return app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String GetString(String key, String defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void PutString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply() updates the in-memory copy at once and writes to disk in the background, so
            // a GetString right after sees the new value.
            sp.edit().putString(key, value).apply();
        }
    }

    public static boolean GetBoolean(String key, boolean defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static void PutBoolean(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }
}
