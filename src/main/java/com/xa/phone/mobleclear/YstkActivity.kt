package com.xa.phone.mobleclear

import android.os.Bundle
import android.view.View

import com.xa.phone.mobleclear.applistabout.BaseActivity

/**
 * 隐私条款: shows the privacy text of the string resource.
 */
class YstkActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ystk)
        findViewById<View>(R.id.ps_back).setOnClickListener { finish() }
    }
}
