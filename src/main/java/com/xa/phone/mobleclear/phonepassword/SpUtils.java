/*
 * Keeps string settings, such as the anti-theft password, in the private preferences file named
 * config, which every call opens by name.
 */
package com.xa.phone.mobleclear.phonepassword;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's own SharedPreferences file.
 */
public class SpUtils {
    private static final String SP_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk later, so a read straight after sees
        // the value.
        getSp(context).edit().putString(key, value).apply();
    }
}
