/*
 * Stand-in for the old com.blankj.utilcode.utils.IntentUtils, which no registry serves (the
 * served utilcode has another package). Only the member that AppListManager calls.
 */
package com.blankj.utilcode.utils;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * The platform's uninstall intent for the package, fit to start from a non-activity context.
     */
    public static Intent getUninstallAppIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
