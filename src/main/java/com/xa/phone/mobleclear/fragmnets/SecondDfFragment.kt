/*
 * Shows the anti-theft entry screen: a title, a hidden back view and an open button. When the
 * button's ripple finishes, it checks three permissions in turn. Once all are held, it either
 * shows a password dialog, if a password is already stored, or starts the first setup activity.
 * The dialog's confirm button compares the typed text with the string stored under
 * "guard_against_theft_pwd" and opens the finish activity when they match. Each time the view is
 * created, a receiver for "guard_against_theft_finish" is registered with the host activity, and
 * onDestroyView unregisters it.
 */
package com.xa.phone.mobleclear.fragmnets

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.xa.phone.mobleclear.R
import com.xa.phone.mobleclear.phonepassword.GuardAgainstTheftFinishActivity
import com.xa.phone.mobleclear.phonepassword.OpenGuardAgainstTheft1Activity
import com.xa.phone.mobleclear.phonepassword.SpUtils
import com.xa.phone.mobleclear.tools.permissrequest.RxPermissionRequest
import com.xa.phone.mobleclear.widget.RippleView
import com.xa.phone.mobleclear.widget.ToastUtils

class SecondDfFragment : Fragment() {
    /**
     * Built by initDialog and passed to the ripple listener, so each view creation gets a new
     * dialog.
     */
    private var dialog: AlertDialog? = null
    var textView: TextView? = null
    /**
     * Inflated once and kept across view re-creation, while the child lookups below run again in
     * every onCreateView.
     */
    private var rootView: View? = null
    private var mRxPermissionRequest: RxPermissionRequest? = null
    private var receiver: BroadcastReceiver? = null
    private var backView: View? = null
    private var editText: EditText? = null
    private var rvOpen: RippleView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before any view exists, because setListener passes it to the listener with
        // !!.
        mRxPermissionRequest = RxPermissionRequest(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            // With no parent given, layout attributes on the root of fragment_second are not
            // applied against the container.
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_second, null)
        }
        rvOpen = rootView!!.findViewById(R.id.rv_open)
        textView = rootView!!.findViewById(R.id.title_name)
        backView = rootView!!.findViewById(R.id.ps_back)
        backView!!.visibility = View.GONE

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initDialog must run before setListener, which passes dialog and editText
        // with !! and would throw on null.
        initDialog()
        setListener()
        setReceiver()
        textView!!.text = "手机防盗"
    }

    override fun onDestroyView() {
        // setReceiver registers again each time the view is made.
        activity!!.unregisterReceiver(receiver)
        super.onDestroyView()
    }

    //对事件进行点击处理。
    private fun setListener() {
        Log.e("lwwqiao","rvOpen= $rvOpen")
        // The listener keeps the dialog and EditText it receives here, so resetting it on each
        // view creation keeps it pointed at the newest dialog.
        rvOpen!!.setOnRippleCompleteListener(InnerOnRippleCompleteListener(activity!!, mRxPermissionRequest!!, dialog!!, editText!!))
    }

    //初始化Dialog。
    private fun initDialog() {
        dialog = AlertDialog.Builder(activity!!).create()
        val dialogView = View.inflate(activity!!, R.layout.dialog_guard_against_theft_pwd, null)
        dialog!!.setView(dialogView)
        editText = dialogView.findViewById(R.id.et_pwd)
        val rvCancel = dialogView.findViewById<View>(R.id.rv_cancel)
        rvCancel.setOnClickListener { dialog!!.dismiss() }
        val rvConfirm = dialogView.findViewById<View>(R.id.rv_confirm)
        // Empty input only shows a prompt; non-empty input is compared with the stored password.
        rvConfirm.setOnClickListener {
            val pwd = editText!!.text.toString()
            if (!TextUtils.isEmpty(pwd)) {
                // The default here is null, so when nothing is stored no non-empty entry matches
                // and the wrong-password branch runs.
                val guardAgainstTheftPwd = SpUtils.getString(activity, "guard_against_theft_pwd", null)
                if (pwd == guardAgainstTheftPwd) {
                    val intent = Intent(activity, GuardAgainstTheftFinishActivity::class.java)
                    startActivity(intent)
                    dialog!!.dismiss()
                } else {
                    // The field is cleared after a wrong password so the next attempt starts
                    // empty.
                    editText!!.setText("")
                    ToastUtils.showToast("密码不正确")
                }
            } else {
                ToastUtils.showToast("请输入密码")
            }
        }
    }

    //设置广播回复。
    private fun setReceiver() {
        // Replaced on each view creation; the previous receiver was already unregistered in
        // onDestroyView.
        receiver = InnerBroadcastReceiver(activity!!)
        val filter = IntentFilter()
        filter.addAction("guard_against_theft_finish")
        activity!!.registerReceiver(receiver, filter)
    }

    /**
     * 开启按钮的点击处理：先检查权限，再弹出密码框或进入设置页。
     */
    private class InnerOnRippleCompleteListener constructor(
            activity: Activity,
            rx: RxPermissionRequest,
            dialog: AlertDialog,
            editText: EditText
    ) : RippleView.OnRippleCompleteListener {
        private val mActivity: Activity = activity
        private var mRxPermissionRequest: RxPermissionRequest? = rx
        var dialog: AlertDialog? = dialog
        private var editText: EditText? = editText

        /**
         * The permissions are checked in a fixed order (READ_CONTACTS, READ_PHONE_STATE,
         * SEND_SMS), and only the first missing one is requested, so one tap asks for at most one.
         * For example, with contacts granted but phone state not, a tap requests only
         * READ_PHONE_STATE.
         */
        override fun onComplete(rippleView: RippleView) {
            when {
                !mRxPermissionRequest!!.hasPermission(Manifest.permission.READ_CONTACTS) -> mRxPermissionRequest!!.requestIndexPermission(null, Manifest.permission.READ_CONTACTS)
                !mRxPermissionRequest!!.hasPermission(Manifest.permission.READ_PHONE_STATE) -> mRxPermissionRequest!!.requestIndexPermission(null, Manifest.permission.READ_PHONE_STATE)
                !mRxPermissionRequest!!.hasPermission(Manifest.permission.SEND_SMS) -> mRxPermissionRequest!!.requestIndexPermission(null, Manifest.permission.SEND_SMS)
                else -> {
                    // The default here is "", so a missing key counts as no password and leads to
                    // the setup activity.
                    val guardAgainstTheftPwd: String = SpUtils.getString(mActivity, "guard_against_theft_pwd", "")

                    if (!TextUtils.isEmpty(guardAgainstTheftPwd)) {
                        if (editText != null) {
                            // Clears any text left from an earlier attempt before the dialog
                            // reappears.
                            editText!!.setText("")
                        }
                        dialog!!.show()
                    } else {
                        val intent = Intent(mActivity, OpenGuardAgainstTheft1Activity::class.java)
                        mActivity.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * 防盗设置完成的广播接收器。
     */
    private class InnerBroadcastReceiver constructor(activity: Activity) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }
}
