/*
 * Shows the page confirming that the anti-theft password is set; its back button only closes the
 * page.
 */
package com.xa.phone.mobleclear.phonepassword

import android.os.Bundle
import android.view.View

import com.xa.phone.mobleclear.R
import com.xa.phone.mobleclear.applistabout.BaseActivity

/**
 * Tells that anti-theft is on.
 */
class GuardAgainstTheftFinishActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guard_finish)
        findViewById<View>(R.id.ps_back).setOnClickListener { finish() }
    }
}
