/*
 * Drives the home screen. Tapping the clean button spins an image for three seconds and lowers the
 * percentage in bfbtext by a random amount, and the other tiles open feature screens. The storage
 * tiles and the sjfd tile check runtime permissions through RxPermissionRequest first. When a
 * permission is missing, the tap only requests it, so the user must tap again after granting it.
 * The sjfd tile also reads the stored guard password from SpUtils: with none it opens the setup
 * screen, otherwise it shows the password dialog built once in initDialog, which opens the finish
 * screen on a match.
 */
package com.xa.phone.mobleclear

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.xa.phone.mobleclear.applistabout.BaseActivity
import com.xa.phone.mobleclear.phonepassword.GuardAgainstTheftActivity
import com.xa.phone.mobleclear.phonepassword.GuardAgainstTheftFinishActivity
import com.xa.phone.mobleclear.phonepassword.SpUtils
import com.xa.phone.mobleclear.tools.AppConfig
import com.xa.phone.mobleclear.tools.permissrequest.RxPermissionRequest
import com.xa.phone.mobleclear.widget.ToastUtils

import java.lang.ref.WeakReference

class MainActivity : BaseActivity() {

    private var file_clean_view: View? = null
    private var phone_clean_view: View? = null
    private var wx_clean_view: View? = null
    private var sjfd_view: View? = null
    private var bdcsview: View? = null
    var handler: Handler? = null
    var  imageView:ImageView ?= null
    private var cleanText:TextView ?= null
    var beginText: TextView ?= null
    private var app_view: View? = null
    /**
     * Set when a clean run starts and cleared by the delayed runnable, so taps during the
     * three-second run are ignored.
     */
    var isDoAnimation = false
    var animation: Animation ?= null
    private var mRxPermissionRequest: RxPermissionRequest? = null
    private var  mWeakReference: WeakReference<Activity>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // RxPermissionRequest receives the activity taken back out of this weak reference, which
        // still holds it at this point.
        mWeakReference = WeakReference(this)
        mRxPermissionRequest = RxPermissionRequest(mWeakReference!!.get())
        handler = Handler()
        imageView = findViewById(R.id.clean_center_image)
        cleanText = findViewById(R.id.clean_begins)
        beginText = findViewById(R.id.bfbtext)
        app_view = findViewById(R.id.app_view)
        file_clean_view = findViewById(R.id.file_clean_view)
        phone_clean_view = findViewById(R.id.phone_clean_view)
        wx_clean_view = findViewById(R.id.wx_clean_view)
        sjfd_view = findViewById(R.id.sjfd_view)
        bdcsview = findViewById(R.id.bdcsview)
        // animation is null on a fresh instance, so the rotating animation is loaded once per
        // onCreate, and every clean run reuses the same object.
        if(animation==null)
            animation = AnimationUtils.loadAnimation(this,R.anim.rotaterepeat)
        initClick()
        initDialog()
    }
    private var dialog: AlertDialog? = null
    private var editText: EditText? = null

    private fun initDialog() {
        // The dialog and its EditText are created once here and reused each time the sjfd tile
        // shows the dialog.
        dialog = AlertDialog.Builder(this).create()
        val view: View = View.inflate(this, R.layout.dialog_guard_against_theft_pwd, null)
        dialog!!.setView(view)
        editText = view.findViewById(R.id.et_pwd)
        //取消按钮
        view.findViewById<View>(R.id.rv_cancel).setOnClickListener(View.OnClickListener { dialog!!.dismiss() })
        //确定按钮
        view.findViewById<View>(R.id.rv_confirm).setOnClickListener(View.OnClickListener {
            val input: String = editText!!.getText().toString()
            if (TextUtils.isEmpty(input)) {
                ToastUtils.showToast("请输入密码")
            } else {
                //三步：密码正确--》进入完成页面
                //密码错误
                //密码为空
                val psw = SpUtils.getString(this,
                            "guard_against_theft_pwd", null)
                if (input == psw) {
                    val intent = Intent(this@MainActivity, GuardAgainstTheftFinishActivity::class.java)
                    // setIntent makes this intent what getIntent returns for MainActivity from now
                    // on, in addition to starting the finish screen.
                    setIntent(intent)
                    startActivity(intent)
                    dialog!!.dismiss()
                } else {
                    // A wrong password clears the field and keeps the dialog open for another try.
                    editText!!.setText("")
                    ToastUtils.showToast("密码不正确")
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Only the animation stops. isDoAnimation stays true until the delayed runnable runs.
        imageView!!.clearAnimation()
    }

    private fun initClick() {

        cleanText!!.setOnClickListener {

            // The percentage text must parse as an integer or toInt throws, and at 50 or below no
            // clean run starts.
            if (beginText!!.text.toString().toInt() <= 50) {
                ToastUtils.showToast("手机很干净")
                return@setOnClickListener
            }
            if(isDoAnimation)
                return@setOnClickListener
            isDoAnimation = true
            imageView!!.startAnimation(animation)
            // After 3000 ms the runnable lowers the value, stops the spin and clears
            // isDoAnimation, so another run can start.
            handler!!.postDelayed(Runnable {
                var bfbint = beginText!!.text.toString().toInt()
                // Math.random() * 10 + 1.0 lies in [1, 11), so toInt removes 1 to 10 points;
                // starting from 80, the result is between 70 and 79.
                bfbint -= (Math.random() * 10 + 1.0).toInt()
                if(bfbint<=0)
                    bfbint = 92
                beginText!!.text = "$bfbint"
                imageView!!.clearAnimation()
                isDoAnimation = false
                ToastUtils.showToast("清理完成")
            }, 3000)
        }
        app_view!!.setOnClickListener(View.OnClickListener {
            //查看应用列表
            val intent = Intent(this, AppListActivity::class.java)
            startActivity(intent)
        })
        phone_clean_view!!.setOnClickListener(View.OnClickListener {
            // When the storage permission is missing, the tap only triggers the request and
            // returns, and the scanner opens on a later tap once the permission is granted.
            if (!mRxPermissionRequest!!.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { //权限判断
                mRxPermissionRequest?.requestSdCard(null)
                return@OnClickListener
            } else {
                startActivity(Intent(this, MyAllStorageScannerActivity::class.java))
            }
        })
        file_clean_view!!.setOnClickListener(View.OnClickListener {
            //打开文件管理
            if (!mRxPermissionRequest!!.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { //权限判断
                mRxPermissionRequest?.requestSdCard(null)
                return@OnClickListener
            } else {
            val intent = Intent(this, FileManagerActivity::class.java)
            startActivity(intent)
            }
        })
        // The storage permission is also requested once at startup, so it can be granted before
        // any tile is tapped.
        if (!mRxPermissionRequest!!.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mRxPermissionRequest?.requestSdCard(null)
        }
        wx_clean_view!!.setOnClickListener(View.OnClickListener {
            // The WeChat check comes before the permission check, so without WeChat installed no
            // permission is requested.
            val weixinAvailable: Boolean = AppConfig.isWeixinAvailable(this)
            if (!weixinAvailable) {
                //weixinAvailable 为true 表示微信已经安装
                ToastUtils.showToast("您还没有安装微信")
                return@OnClickListener
            }
            if (!mRxPermissionRequest!!.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { //权限判断
                mRxPermissionRequest?.requestSdCard(null)
                return@OnClickListener
            } else {
                val intent = Intent(this, WeiXinCleanActivity::class.java)
                startActivity(intent)
            }
        })
        sjfd_view!!.setOnClickListener {
            //6.0权限判断，返回true表示有权限，不必动态申请了，返回false表示没有权限，需要动态申请
            if (!mRxPermissionRequest!!.hasPermission(Manifest.permission.READ_CONTACTS)) {
                mRxPermissionRequest?.requestIndexPermission(null, Manifest.permission.READ_CONTACTS)
                return@setOnClickListener
            }
            if (!mRxPermissionRequest!!.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                mRxPermissionRequest?.requestIndexPermission(null, Manifest.permission.READ_PHONE_STATE)
                        return@setOnClickListener
                    }
            if (!mRxPermissionRequest!!.hasPermission(Manifest.permission.SEND_SMS)) {
                mRxPermissionRequest?.requestIndexPermission(null, Manifest.permission.SEND_SMS)
                return@setOnClickListener
            }
            //先获取用户设置的密码
            val pswd = SpUtils.getString(this, "guard_against_theft_pwd", "")
            if (TextUtils.isEmpty(pswd)) {
                //进入设置密码引导页面
                val intent = Intent(this, GuardAgainstTheftActivity::class.java)
                startActivity(intent)
            } else {
                if(editText != null) {
                    // Clears any text left from an earlier attempt before the reused dialog is
                    // shown again.
                    editText!!.setText("")
                }
                dialog!!.show()
            }
        }
        bdcsview!!.setOnClickListener {

            // Opens the antivirus screen without any permission check.
            val intent = Intent(this, AntiVirusActivity::class.java)
            startActivity(intent)
        }
    }
}
