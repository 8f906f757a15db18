package com.xa.phone.mobleclear.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.xa.phone.mobleclear.R;

/**
 * Shown when a clean is done: a bin and the words 清理完成.
 */
public class DustbinDialog extends Dialog {

    public DustbinDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dustbin);
    }
}
