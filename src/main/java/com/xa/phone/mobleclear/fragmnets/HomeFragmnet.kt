/*
 * Drives the home screen: a grid of four feature entries and a clean button that lowers a
 * displayed percentage. onCreate builds the list, adapter, rotation animation and handler once per
 * fragment, and onCreateView inflates the layout once and returns that same view afterwards.
 * onViewCreated looks up the widgets, fills the grid on a worker thread when the list is empty,
 * and wires the clicks. A grid tap opens one of four activities, and two of them first need
 * storage permission. The clean button runs a three-second rotation, guarded by isDoAnimation, and
 * then shows a smaller number.
 */
package com.xa.phone.mobleclear.fragmnets

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.xa.phone.mobleclear.AntiVirusActivity
import com.xa.phone.mobleclear.AppListActivity
import com.xa.phone.mobleclear.MyAllStorageScannerActivity
import com.xa.phone.mobleclear.R
import com.xa.phone.mobleclear.WeiXinCleanActivity
import com.xa.phone.mobleclear.applistabout.MainDataEntity
import com.xa.phone.mobleclear.applistabout.MainGridViewAdapter
import com.xa.phone.mobleclear.tools.AppConfig
import com.xa.phone.mobleclear.tools.permissrequest.RxPermissionRequest
import com.xa.phone.mobleclear.widget.ToastUtils
import java.util.concurrent.Executors

//主页fragment

class HomeFragmnet : Fragment() {

    /**
     * Cached so that onCreateView returns the same inflated layout each time the view is
     * recreated, which keeps its widgets and their listeners.
     */
    private var rootView: View? = null
    lateinit var mGridView: GridView
    lateinit var adapterList: MutableList<MainDataEntity>
    lateinit var adapter: MainGridViewAdapter
    private lateinit var cleanText: TextView
    lateinit var beginText: TextView
    lateinit var imageView: ImageView
    lateinit var animation: Animation
    lateinit var handler: Handler
    /**
     * True from the tap that starts the rotation until the delayed task ends it; clean taps in
     * that window do nothing.
     */
    var isDoAnimation = false


    lateinit var mRxPermissionRequest: RxPermissionRequest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        adapterList = ArrayList<MainDataEntity>()

        adapter = MainGridViewAdapter(adapterList)

        mRxPermissionRequest = RxPermissionRequest(activity)

        if (!::animation.isInitialized) {
            animation = AnimationUtils.loadAnimation(activity, R.anim.rotaterepeat)
        }

        handler = Handler()
    }

    /**
     * The layout is inflated with a null parent, so the container's layout params are not applied
     * to the root view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_home, null)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mGridView = rootView!!.findViewById(R.id.maingridview)
        cleanText = rootView!!.findViewById(R.id.clean_begins)
        beginText = rootView!!.findViewById(R.id.bfbtext)
        imageView = rootView!!.findViewById(R.id.clean_center_image)

        mGridView.adapter = adapter

        // Only the first view creation loads the items; a recreated view finds the list filled and
        // keeps the adapter's existing content.
        if (adapterList.size == 0) {
            // The five-thread pool runs this single task; the shutdown after it lets the task
            // finish and then releases the threads.
            val pool = Executors.newFixedThreadPool(5)
            pool.execute(object : Runnable {
                override fun run() {
                    // A fragment that has left its activity fills nothing; the next view fills it.
                    val host = activity ?: return
                    val loaded = ArrayList<MainDataEntity>()
                    val imageId = arrayOf(R.mipmap.main_wx_icon, R.mipmap.main_clan_icon,
                            R.mipmap.main_bdsc_icon, R.mipmap.main_class_icon)
                    val titleText = host.resources.getStringArray(R.array.mainpagetitletext)
                    val titleSecondText = host.resources.getStringArray(R.array.mainpagesecondtext)
                    var i = 0
                    // Builds one item per entry of the second-title array. The same index reads
                    // titleText and the four-entry imageId, so both need at least that many
                    // entries, or get throws.
                    while (i <= titleSecondText.size - 1) {
                        val mainDataEntity = MainDataEntity()
                        mainDataEntity.imageRes = imageId.get(i)
                        mainDataEntity.titleText = titleText.get(i)
                        mainDataEntity.secondTitleText = titleSecondText.get(i)
                        loaded.add(mainDataEntity)
                        i++
                    }
                    // The items are built on a worker thread, but they reach the adapter's list and
                    // the adapter refresh on the UI thread.
                    host.runOnUiThread(object : Runnable {
                        override fun run() {
                            adapterList.addAll(loaded)
                            adapter.notifyDataSetChanged()
                        }
                    })

                    // The click listener is attached in the same worker task, so it is set only on
                    // the pass that loads the items; because rootView is reused, the same GridView
                    // keeps it afterwards.
                    mGridView.onItemClickListener = object : AdapterView.OnItemClickListener {
                        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            when (position) {

                                0 ->
                                    //微信垃圾清理工具

                                    if (AppConfig.isWeixinAvailable(activity)) {
                                        // Without storage permission the tap only requests it; the
                                        // user must tap again after granting it to open the
                                        // screen.
                                        if (!mRxPermissionRequest.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            mRxPermissionRequest.requestSdCard(null)
                                        } else {
                                            startActivity(Intent(activity, WeiXinCleanActivity::class.java))
                                        }
                                    } else {
                                        ToastUtils.showToast("您还没有安装微信")
                                    }
                                // Uses the same permission rule as position 0, but does not check
                                // for any installed app first.
                                1 ->   //清理大文件
                                    if (!mRxPermissionRequest.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        mRxPermissionRequest.requestSdCard(null)
                                    } else {
                                        startActivity(Intent(activity, MyAllStorageScannerActivity::class.java))
                                    }
                                2 ->
                                    //病毒查杀和系统清理
                                    startActivity(Intent(activity, AntiVirusActivity::class.java))
                                3 ->
                                    //已安装应用管理
                                    startActivity(Intent(activity, AppListActivity::class.java))
                            }

                        }

                    }
                }

            });
            pool.shutdown()
        }
        //清理按钮逻辑
        cleanText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // bfbtext must hold a plain integer, or toInt throws; at 50 or below the tap only
                // shows the message.
                if (beginText.text.toString().toInt() <= 50) {
                    ToastUtils.showToast("手机很干净")
                    return
                }
                if (!isDoAnimation) {
                    //开始执行动画
                    isDoAnimation = true
                    imageView.startAnimation(animation)
                    //延时执行
                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            // Math.random() * 10 + 1 lies in [1, 11), so toInt removes 1 to 10.
                            // For example, 80 becomes a value from 70 to 79.
                            val withdraw = beginText.text.toString().toInt() - (Math.random() * 10 + 1).toInt()
                            beginText.text = if (withdraw <= 0) "92" else "" + withdraw
                            imageView.clearAnimation()
                            isDoAnimation = false
                            ToastUtils.showToast("清理完成")
                        }

                    }, 3000)

                }


            }
        });
    }

    override fun onPause() {
        // imageView is set in onViewCreated, so this relies on the view having been created.
        imageView.clearAnimation()
        super.onPause()
    }

    /**
     * Clears the rotation here as well; like onPause, this needs imageView to have been set in
     * onViewCreated.
     */
    override fun onDestroy() {
        imageView.clearAnimation()
        super.onDestroy()
    }

}
