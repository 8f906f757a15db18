package com.xa.phone.mobleclear.applistabout;

import android.app.Activity;

/**
 * Base of the app's screens. Each screen draws its own title and back views, so the base adds
 * nothing to the platform's activity.
 */
public class BaseActivity extends Activity {
}
