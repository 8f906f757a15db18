/*
 * Builds a DialogDelete and shows it at once, returning it so the caller can dismiss it.
 */
package com.xa.phone.mobleclear.tools;

import android.content.Context;

public class DialogUtils {

    public static DialogDelete show(Context context, String message, DialogDelete.Call call) {
        DialogDelete dialog = new DialogDelete(context, message, call);
        dialog.show();
        return dialog;
    }
}
