package com.xa.phone.mobleclear.tools.permissrequest;

/**
 * The user's answer to a permission dialog.
 */
public interface RxPermissionResult {
    void requestCameraBack(boolean isSuccess);

    void requestSdCardBack(boolean isSuccess);
}
