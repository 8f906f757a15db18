package com.xa.phone.mobleclear.tools.permissrequest;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checks and asks for runtime permissions through the platform's permission dialog.
 */
public class RxPermissionRequest {
    private static final int REQUEST_CODE = 1001;
    private static final AtomicInteger sNextKey = new AtomicInteger();
    private final Activity mActivity;

    public RxPermissionRequest(Activity activity) {
        mActivity = activity;
    }

    public boolean hasPermission(String permission) {
        return mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for external storage; the callback, where one is given, gets whether it was granted.
     */
    public void requestSdCard(RxPermissionResult result) {
        request(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, result);
    }

    /**
     * Asks for one permission. Only the storage callback exists, so the result is not reported.
     */
    public void requestIndexPermission(RxPermissionResult result, String permission) {
        request(new String[]{permission}, null);
    }

    private void request(String[] permissions, RxPermissionResult result) {
        if (result == null || !(mActivity instanceof ComponentActivity)) {
            mActivity.requestPermissions(permissions, REQUEST_CODE);
            return;
        }
        // The activity's result registry delivers the answer; the launcher is dropped after it.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) mActivity).getActivityResultRegistry().register(
                "rx_permission_" + sNextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> granted) -> {
                    launcher[0].unregister();
                    result.requestSdCardBack(!granted.isEmpty() && !granted.containsValue(false));
                });
        launcher[0].launch(permissions);
    }
}
