/*
 * Shows the welcome layout for two seconds, then opens CleanMainActivity and closes itself.
 */
package com.xa.phone.mobleclear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class WelcomeActivity extends Activity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The delayed task goes through the handler field so onDestroy can cancel it; finish drops
        // this screen so Back from the main screen does not return here.
        handler.postDelayed(() -> {
            startActivity(new Intent(WelcomeActivity.this, CleanMainActivity.class));
            finish();
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Leaving within the two seconds drops the switch to the main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
