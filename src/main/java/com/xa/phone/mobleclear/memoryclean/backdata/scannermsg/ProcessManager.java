/*
 * Lists the background processes of other apps as junk items and ends them on request.
 * getRunningApps turns each process into an item with a null path and its memory in bytes, and
 * that null path is what makes CleanManager.clean end the package instead of deleting anything.
 * ScanManager also uses appLabel to name cache folders. getInstance returns null until init has
 * run.
 */
package com.xa.phone.mobleclear.memoryclean.backdata.scannermsg;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.xa.phone.mobleclear.memoryclean.JunkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The running app processes other than this app's, for the memory group, and their ending.
 */
public class ProcessManager {
    private static ProcessManager sInstance;
    private final Context mContext;
    private final ActivityManager mActivityManager;

    private ProcessManager(Context context) {
        // The application context is kept so the singleton holds no activity.
        mContext = context.getApplicationContext();
        mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static void init(Context context) {
        sInstance = new ProcessManager(context);
    }

    public static ProcessManager getInstance() {
        return sInstance;
    }

    /** The background processes of other apps, each with the memory it holds. */
    public List<JunkInfo> getRunningApps() {
        List<JunkInfo> apps = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
        if (processes == null) {
            return apps;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A process such as "com.example:remote" becomes its package, "com.example"; two
            // processes of one package give two items.
            String packageName = process.processName.split(":")[0];
            // Lower importance values are more important, so foreground and visible processes are
            // skipped and service and cached ones are kept.
            if (packageName.equals(mContext.getPackageName())
                    || process.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                continue;
            }
            String name = appLabel(mContext, packageName);
            long size = 0;
            Debug.MemoryInfo[] memory = mActivityManager.getProcessMemoryInfo(new int[]{process.pid});
            if (memory != null && memory.length > 0 && memory[0] != null) {
                // Total PSS is in kilobytes, so 2048 becomes 2,097,152 bytes; the long multiplier
                // keeps large values from overflowing int.
                size = memory[0].getTotalPss() * 1024L;
            }
            apps.add(new JunkInfo(name, null, packageName, size, true));
        }
        return apps;
    }

    /** The app's label, or the package name where no such app is installed. */
    static String appLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public void killProcess(String packageName) {
        mActivityManager.killBackgroundProcesses(packageName);
    }
}
