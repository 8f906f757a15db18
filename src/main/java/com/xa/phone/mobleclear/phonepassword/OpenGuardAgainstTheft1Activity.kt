/*
 * Takes the anti-theft password on a confirm tap. An empty field gives a toast and nothing else.
 * Any other value is saved, announced by a broadcast, and the finish page then replaces this one.
 */
package com.xa.phone.mobleclear.phonepassword

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.xa.phone.mobleclear.R
import com.xa.phone.mobleclear.applistabout.BaseActivity
import com.xa.phone.mobleclear.widget.ToastUtils

/**
 * 设置防盗密码: stores the password under the key that the password dialogs read, then opens the
 * finish page.
 */
open class OpenGuardAgainstTheft1Activity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_guard)
        findViewById<View>(R.id.ps_back).setOnClickListener { finish() }
        val editText = findViewById<EditText>(R.id.et_set_pwd)
        findViewById<View>(R.id.tv_set_confirm).setOnClickListener {
            val pwd = editText.text.toString()
            // Only an empty field is refused; spaces alone count as a password.
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showToast("请设置密码")
                return@setOnClickListener
            }
            SpUtils.putString(this, "guard_against_theft_pwd", pwd)
            // setPackage keeps the broadcast inside this app.
            sendBroadcast(Intent("guard_against_theft_finish").setPackage(packageName))
            startActivity(Intent(this, GuardAgainstTheftFinishActivity::class.java))
            // Finishing here means back from the finish page skips this form.
            finish()
        }
    }
}
