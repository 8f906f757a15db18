/*
 * Settings fragment that wires four rows to actions: sharing the app's store link as plain text,
 * composing an email, opening the store details page for this package, and starting YstkActivity.
 * The inflated view is cached in rootView. Later onCreateView calls return that same view, and
 * onViewCreated looks up the rows through it.
 */
package com.xa.phone.mobleclear.fragmnets

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.xa.phone.mobleclear.MyApplication
import com.xa.phone.mobleclear.R
import com.xa.phone.mobleclear.YstkActivity

class FourSettingFragment : Fragment(){
    private var rootView: View?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflating only when rootView is null keeps one view tree for the fragment instance
        // across view recreations.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_setting, null)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rootView is the view returned from onCreateView, so the lookups here match the view
        // parameter.
        val getappshow:View=rootView!!.findViewById(R.id.shearapp)
        val lxwom=rootView!!.findViewById<View>(R.id.lxwom)
        val pingfen=rootView!!.findViewById<View>(R.id.pingfen)
        val ystkuan=rootView!!.findViewById<View>(R.id.ystkuan)
    getappshow.setOnClickListener {
        var url="https://app.mi.com/details?id="+MyApplication.getInstance().packageName
        // The literal action string is the same as Intent.ACTION_SEND, and the shared text is a
        // prefix followed by the URL built from the package name.
        val intent = Intent("android.intent.action.SEND")
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, "应用下载地址: $url")
        startActivity(Intent.createChooser(intent, "请选择一个应用程序分享"))

    }
        lxwom.setOnClickListener {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email, and
            // the CC array is added as an extra.
            val uri = Uri.parse("mailto:contact@mail.example")

            val email= arrayOf("copy@mail.example")
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            intent.putExtra(Intent.EXTRA_CC, email)
            intent.putExtra(Intent.EXTRA_SUBJECT, "你的主题")
            intent.putExtra(Intent.EXTRA_TEXT, "")
            startActivity(
                    Intent.createChooser(intent,
                            resources.getString(R.string.select_a_application)+"发送"))

        }
        pingfen.setOnClickListener {
            val uri= Uri.parse("https://app.mi.com/details?id="+MyApplication.getInstance().packageName)

            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The URL is opened with ACTION_VIEW in whatever app handles it, started in a new
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)

        }
        ystkuan.setOnClickListener {

            // The fragment's host activity is used as the Context for the explicit intent.
            startActivity(Intent(activity,YstkActivity::class.java))

        }


     }
    override fun onDestroy() {
        super.onDestroy()



    }
}
