package com.xa.phone.mobleclear.clearui;

import com.xa.phone.mobleclear.R;

/**
 * The video files of the passed entity, as a grid like the pictures.
 */
public class ClearVideoActivity extends ClearImageActivity {

    public static int video_code = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clear_video;
    }

    @Override
    protected int getResultCode() {
        return video_code;
    }
}
