/*
 * Removes scanned junk: an item with a path is deleted from disk, folder contents first, while an
 * item without a path has its package's background processes ended through ProcessManager.
 * getInstance returns null until init has run.
 */
package com.xa.phone.mobleclear.memoryclean.backdata.scannermsg;

import android.content.Context;

import com.xa.phone.mobleclear.memoryclean.JunkInfo;

import java.io.File;
import java.util.List;

/**
 * Deletes junk: files and folders by path, and ends the running apps that have no path.
 */
public class CleanManager {
    private static CleanManager sInstance;

    private CleanManager() {
    }

    public static void init(Context context) {
        sInstance = new CleanManager();
    }

    public static CleanManager getInstance() {
        return sInstance;
    }

    /** True when every item is gone. */
    public boolean clean(List<JunkInfo> items) {
        boolean success = true;
        // Ending a process never lowers the result; only a path that could not be removed does.
        for (JunkInfo info : items) {
            if (info.getPath() == null) {
                ProcessManager.getInstance().killProcess(info.getPackageName());
            } else if (!delete(new File(info.getPath()))) {
                success = false;
            }
        }
        return success;
    }

    private static boolean delete(File file) {
        boolean success = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // &= does not short-circuit, so every child is tried even after one fails.
                success &= delete(child);
            }
        }
        // file.delete() runs before success is read, so it is tried even when a child was left
        // over.
        return file.delete() && success;
    }
}
