/*
 * Collects the phone's user-installed, launchable apps on a background thread and hands them to an
 * IAppListBack; it also offers uninstall and install-time helpers. queryAllAppForPhone walks every
 * installed package and filters it. For each package kept, it builds an AppListEntity with label,
 * icon, package name and a time string produced by getInstallTime and then getTime. The callback
 * runs on the pool's thread, not the caller's, so a listener that updates views must switch
 * threads itself. Callers get the shared instance from getInstance.
 */
package com.xa.phone.mobleclear.applistabout;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.blankj.utilcode.utils.IntentUtils;
import com.xa.phone.mobleclear.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppListManager {

    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static AppListManager mAppListManager;

    public static AppListManager getInstance() {

        if (mAppListManager == null) {

            mAppListManager = new AppListManager();

        }

        return mAppListManager;
    }

    //返回手机里面所有的应用
    public void queryAllAppForPhone(final Context context, final IAppListBack appListBack) {

        //创建一个线程池
        ExecutorService executor = Executors.newFixedThreadPool(5);

        executor.execute(new Runnable() {

            @Override
            public void run() {
                // Any exception while scanning discards the partial list and calls back with null,
                // so listeners must treat a null list as the failure signal.
                try {
                    List<AppListEntity> mAllAppList = new ArrayList<>();

                    Context applicationContext = context.getApplicationContext();

                    Intent intent = new Intent(Intent.ACTION_MAIN);

                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    final PackageManager packageManager = applicationContext.getPackageManager();

                    List<PackageInfo> mAllAppPackageInfo = packageManager.getInstalledPackages(0);

                    String thisAppPackage = context.getPackageName();

                    // A package is kept only if it has application info and a non-empty package
                    // name, is not this app, has a launch intent, and lacks FLAG_SYSTEM; a
                    // launchable app flagged as system is therefore still dropped.
                    for (PackageInfo packageInfo : mAllAppPackageInfo) {
                        if (packageInfo != null && packageInfo.applicationInfo != null) {

                            if (!TextUtils.isEmpty(packageInfo.applicationInfo.packageName)) {

                                if (!thisAppPackage.equals(packageInfo.applicationInfo.packageName)) {

                                    if (packageManager.getLaunchIntentForPackage(packageInfo.applicationInfo.packageName) != null) {

                                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                                            AppListEntity appListEntity = new AppListEntity();

                                            appListEntity.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());

                                            appListEntity.setAppIcon(packageInfo.applicationInfo.loadIcon(packageManager));

                                            appListEntity.setPackagerName(packageInfo.applicationInfo.packageName);

                                            long install_time = getInstallTime(packageInfo.applicationInfo);//这里就是我们要的安装时间
                                            String times = getTime(install_time);//解析时间
                                            appListEntity.setTimes(times);
                                            mAllAppList.add(appListEntity);
                                        }
                                    }
                                }

                            }
                        }
                    }
                    //处理完毕之后
                    if (appListBack != null) {
                        appListBack.appListBack(mAllAppList);
                    }
                } catch (Exception e) {
                    if (appListBack != null) {
                        appListBack.appListBack(null);
                    }
                    e.printStackTrace();
                }
            }
        });
        // Shut down once its one task is done, so the pool's thread ends with it.
        executor.shutdown();
    }

    //卸载应用
    public static void uninstallApp(final String packageName) {

        // Starts the system uninstall screen for the package through the application instance
        // rather than an activity context.
        MyApplication.getInstance().startActivity(IntentUtils.getUninstallAppIntent(packageName));
    }

    /**
     * 获取应用安装时间
     */
    public static long getInstallTime(ApplicationInfo appInfo) {

        // Uses the modification time of the APK at sourceDir as the install time.
        // File.lastModified returns 0 for a missing file, and a null sourceDir makes the File
        // constructor throw, which the catch also turns into 0.
        File file;
        long install_time;
        try {
            // 获取sourceDir属性在的apk文件，然后获取时间
            String sourceDir = appInfo.sourceDir;
            file = new File(sourceDir);
            install_time = file.lastModified();
        } catch (Exception ex) {
            install_time = 0;
            ex.printStackTrace();
        }
        return install_time;
    }

    /**
     * 解析毫秒数为时间
     */
    private String getTime(long mss) {

        // Builds a new formatter on every call, using the device's default time zone and locale,
        // so the same millisecond value can print differently on phones set to different zones;
        // fields are zero-padded to 19 characters.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sdf.format(mss);
    }
}
