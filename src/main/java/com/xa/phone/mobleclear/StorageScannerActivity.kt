/*
 * Screen that starts a storage scan on a button tap and receives the results through
 * IScannerFileBack. onCreate builds one ScannerLoadTask with this activity as its callback. The
 * button then runs scannerSdFile on that task. scannerResultBack receives four categorized lists,
 * which are only logged here.
 */
package com.xa.phone.mobleclear

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import com.xa.phone.mobleclear.applistabout.BaseActivity
import com.xa.phone.mobleclear.interfaces.IScannerFileBack
import com.xa.phone.mobleclear.phonecleanabout.ScannerBaseFileInfo
import com.xa.phone.mobleclear.phonecleanabout.ScannerLoadTask

class StorageScannerActivity : BaseActivity() , IScannerFileBack {

    private var mScannerLoadTask: ScannerLoadTask ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_storscanner)

        // The task is created before the click listener is set, so the !! in onClick never sees
        // null.
        mScannerLoadTask = ScannerLoadTask(this)

        findViewById<TextView>(R.id.begin_scanner).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               mScannerLoadTask!!.scannerSdFile()
            }

        })
    }

    override fun progressFile(progress: ScannerBaseFileInfo) {
        runOnUiThread {  }
    }

    /**
     * Only the big-file list is logged item by item; the other three lists log just their sizes.
     */
    override fun scannerResultBack(apkList: List<ScannerBaseFileInfo>,
                                   logList: List<ScannerBaseFileInfo>,
                                   bigFilelist: List<ScannerBaseFileInfo>,
                                   tempFileList: MutableList<ScannerBaseFileInfo>) {

        Log.e("lwwqiao", "apkList_back== "+apkList.size)
        Log.e("lwwqiao", "logList_back== "+logList.size)

        for (item in bigFilelist){
            Log.e("lwwqiao", "bigFilelist_back== "+item.filePath)
        }

        Log.e("lwwqiao", "tempFileList_back== "+tempFileList.size)

    }

}
