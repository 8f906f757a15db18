/*
 * Lists the phone's installed apps in a vertical RecyclerView and removes a row when its package
 * is uninstalled. onCreate gives the adapter adapterList, asks AppListManager for the apps with
 * this activity as the IAppListBack callback, and registers UnInstallReceiver for package-removal
 * broadcasts. appListBack refills adapterList on the UI thread, and the receiver deletes from that
 * same list, so both paths edit the one list the adapter draws from and then notify it. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.xa.phone.mobleclear

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xa.phone.mobleclear.applistabout.AppListEntity
import com.xa.phone.mobleclear.applistabout.AppListManager
import com.xa.phone.mobleclear.applistabout.AppListRecycleAdapter
import com.xa.phone.mobleclear.applistabout.BaseActivity
import com.xa.phone.mobleclear.applistabout.IAppListBack
import com.xa.phone.mobleclear.interfaces.IRecycleItemClick
import com.xa.phone.mobleclear.widget.ToastUtils

import java.lang.ref.WeakReference

class AppListActivity : BaseActivity() , IAppListBack , IRecycleItemClick {

    private lateinit var applistAdapter: AppListRecycleAdapter
    /**
     * Rows shown by applistAdapter. It is assigned only in onCreate and then edited in place, so
     * the adapter sees every change once notified.
     */
    private lateinit var adapterList: MutableList<AppListEntity>

    private lateinit var weakReference: WeakReference<Context>
    private lateinit var unInstallReceiver: UnInstallReceiver

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_applist)

        adapterList = mutableListOf()
        weakReference = WeakReference(this)
        applistAdapter = AppListRecycleAdapter(adapterList, this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.applist_recycleview).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.applist_recycleview).adapter = applistAdapter
        findViewById<ImageView>(R.id.app_backs).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        // The result comes back later through appListBack, which posts its work with runOnUiThread
        // before touching views.
        AppListManager.getInstance().queryAllAppForPhone(weakReference.get(), this)

        //需要监听应用的卸载
        unInstallReceiver = UnInstallReceiver(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // Package broadcasts carry a "package:" data URI, and a filter with no data scheme would
        // match none of them.
        intentFilter.addDataScheme("package")
        registerReceiver(unInstallReceiver, intentFilter)

    }


    /**
     * Keeps a strong reference to the activity so it can reach the private list and adapter. It is
     * only registered between onCreate and onDestroy.
     */
    class UnInstallReceiver(private val appListActivity: AppListActivity) : android.content.BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (TextUtils.isEmpty(action)) {
                return
            }
            if (Intent.ACTION_PACKAGE_REMOVED == action) {
                val dataString = intent.dataString
                val isReplace: Boolean = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                // EXTRA_REPLACING is true when the removal is part of an app update, so an
                // upgraded app keeps its row.
                if (TextUtils.isEmpty(dataString) || isReplace) {
                    return
                }

                //app删除成功,然后更新ui
                ToastUtils.showToast("卸载成功")
                // dataString is the whole URI text, e.g. "package:com.example.app"; its package
                // part, after "package:", is compared to packagerName.
                for (temp in appListActivity.adapterList) {
                    // Only the first matching row is removed. The break also ends the for loop
                    // right after remove, so iteration does not continue over the changed list.
                    if (intent.data!!.schemeSpecificPart == temp.packagerName) {
                        appListActivity.adapterList.remove(temp)
                        appListActivity.applistAdapter.notifyDataSetChanged()
                        break
                    }
                }
            }
        }
    }

    /**
     * The list is cleared first, so a later callback replaces the rows instead of appending. With
     * zero entries, the loading TextView stays visible and its text becomes "没有数据".
     */
    override fun appListBack(appListEntities: MutableList<AppListEntity>?) {
        runOnUiThread(object : Runnable {
            override fun run() {

                adapterList.clear()
                if (appListEntities!!.size > 0) {
                    for (temp in appListEntities) {
                        adapterList.add(temp)
                    }

                    findViewById<TextView>(R.id.loading).visibility = View.GONE
                    applistAdapter.notifyDataSetChanged()
                } else {
                    findViewById<TextView>(R.id.loading).text = "没有数据"
                }
            }
        })

    }

    override fun recycleItemClick(position: Int) {

    }

    override fun onDestroy() {
        unregisterReceiver(unInstallReceiver)
        super.onDestroy()
    }


}
