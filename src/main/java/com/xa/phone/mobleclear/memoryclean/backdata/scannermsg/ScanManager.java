package com.xa.phone.mobleclear.memoryclean.backdata.scannermsg;

import android.content.Context;

import com.xa.phone.mobleclear.interfaces.IScannerFileBack;
import com.xa.phone.mobleclear.memoryclean.JunkInfo;
import com.xa.phone.mobleclear.phonecleanabout.ScannerLoadTask;
import com.xa.phone.mobleclear.tools.ScannerTypesKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Finds junk: the apps' caches under Android/data/&lt;package&gt;/cache, and through
 * ScannerLoadTask the APK, log, big and temp files of external storage.
 */
public class ScanManager {
    private static ScanManager sInstance;
    private final Context mContext;

    private ScanManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void init(Context context) {
        sInstance = new ScanManager(context);
    }

    public static ScanManager getInstance() {
        return sInstance;
    }

    /**
     * One item per app whose cache folder holds anything, each handed to the listener as found.
     */
    public List<JunkInfo> scanAppCaches(Consumer<JunkInfo> listener) {
        List<JunkInfo> caches = new ArrayList<>();
        File[] appDirs = new File(ScannerTypesKt.getBaseExterDir(), "Android/data").listFiles();
        if (appDirs == null) {
            return caches;
        }
        for (File appDir : appDirs) {
            File cache = new File(appDir, "cache");
            long size = sizeOf(cache);
            if (size <= 0) {
                continue;
            }
            String packageName = appDir.getName();
            // The cache of an app that is gone is shown under its folder's name.
            JunkInfo junk = new JunkInfo(ProcessManager.appLabel(mContext, packageName), cache.getAbsolutePath(), packageName, size, true);
            caches.add(junk);
            listener.accept(junk);
        }
        return caches;
    }

    /** Walks external storage on ScannerLoadTask's thread; the callback gets what it finds. */
    public void scanFiles(IScannerFileBack back) {
        new ScannerLoadTask(back).scannerSdFile();
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
