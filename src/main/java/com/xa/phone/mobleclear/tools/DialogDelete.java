/*
 * Holds the message and Call from construction and wires them up in onCreate. Each button closes
 * the dialog before reporting the choice, so a callback that opens another dialog runs with this
 * one already gone.
 */
package com.xa.phone.mobleclear.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.xa.phone.mobleclear.R;

/**
 * Asks before a delete: the message, a delete button and a cancel button.
 */
public class DialogDelete extends Dialog {

    public interface Call {
        void onDelete();

        void onCancel();
    }

    private final String mMessage;
    private final Call mCall;

    /**
     * call must not be null, because both buttons use it without a check.
     */
    public DialogDelete(Context context, String message, Call call) {
        super(context);
        mMessage = message;
        mCall = call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        ((TextView) findViewById(R.id.dialog_message)).setText(mMessage);
        findViewById(R.id.dialog_delete).setOnClickListener(v -> {
            dismiss();
            mCall.onDelete();
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            dismiss();
            mCall.onCancel();
        });
    }
}
