package com.xa.phone.mobleclear.memoryclean;

import android.content.Context;

/**
 * The preferences that the scans read.
 */
public class Settings {
    public static final String PREFS_NAME = "scan_settings";
    /** In megabytes: the size from which a file counts as big. */
    public static final String KEY_BIG_FILE_SIZE = "big_file_size_mb";
    private static final int DEFAULT_BIG_FILE_SIZE = 10;

    private static long sBigFileSize = DEFAULT_BIG_FILE_SIZE * 1024L * 1024L;

    public static void updatePreferences(Context context) {
        int megabytes = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_BIG_FILE_SIZE, DEFAULT_BIG_FILE_SIZE);
        sBigFileSize = megabytes * 1024L * 1024L;
    }

    /** In bytes. */
    public static long getBigFileSize() {
        return sBigFileSize;
    }
}
