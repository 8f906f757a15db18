package com.xa.phone.mobleclear.clearui;

import com.xa.phone.mobleclear.R;

/**
 * The voice files of the passed entity, as a list like the files.
 */
public class ClearVoiceActivity extends ClearFileActivity {

    public static int voice_code = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clear_voice;
    }

    @Override
    protected int getResultCode() {
        return voice_code;
    }
}
