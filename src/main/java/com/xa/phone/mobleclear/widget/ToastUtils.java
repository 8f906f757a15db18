package com.xa.phone.mobleclear.widget;

import android.widget.Toast;

import com.xa.phone.mobleclear.MyApplication;

public class ToastUtils {

    /**
     * Shows a short toast on the application context, so callers need no activity.
     */
    public static void showToast(String text) {
        Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
