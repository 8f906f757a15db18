package com.xa.phone.mobleclear.memoryclean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The icons of rows that belong to an app. The latest instance serves getIcon, so a screen only
 * has to create one.
 */
public class IconPreview {
    private static IconPreview sInstance;
    private final PackageManager mPackageManager;
    private final Map<String, Drawable> mIcons = new HashMap<>();

    public IconPreview(Context context) {
        mPackageManager = context.getApplicationContext().getPackageManager();
        sInstance = this;
    }

    /** The app's icon, or null for no app or one that is not installed. */
    public static Drawable getIcon(String packageName) {
        if (sInstance == null || packageName == null) {
            return null;
        }
        Drawable icon = sInstance.mIcons.get(packageName);
        if (icon == null) {
            try {
                icon = sInstance.mPackageManager.getApplicationIcon(packageName);
                sInstance.mIcons.put(packageName, icon);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return icon;
    }
}
