package com.xa.phone.mobleclear.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xa.phone.mobleclear.MyApplication;
import com.xa.phone.mobleclear.clearui.utils.ByteSizeToStringUnitUtils;

import java.io.File;

public class AppConfig {
    public static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /**
     * True when WeChat is installed.
     */
    public static boolean isWeixinAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The app's private folder for saved files such as the virus database; it is made if missing.
     */
    public static String getSaveDirFilePath() {
        File dir = new File(MyApplication.getInstance().getFilesDir(), "save");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String byteToStringUnit(long size) {
        return ByteSizeToStringUnitUtils.byteToStringUnit(size);
    }

    /** The number of byteToStringUnit without its unit. */
    public static String byteToStringUnitNo(long size) {
        return ByteSizeToStringUnitUtils.byteToNumber(size);
    }
}
