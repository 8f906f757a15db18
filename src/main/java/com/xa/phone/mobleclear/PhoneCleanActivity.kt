/*
 * Activity that only shows the phone-clean layout and adds no behaviour beyond what BaseActivity
 * provides.
 */
package com.xa.phone.mobleclear

import android.os.Bundle

import com.xa.phone.mobleclear.applistabout.BaseActivity

/**
 *
 * 手机清理界面
 *
 */
class PhoneCleanActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phoneclean)
    }
}
