/*
 * Exercises the storage scan three ways. It presses the scan button of StorageScannerActivity and
 * reads the four summary lines logged under lwwqiao. It calls ScanManager directly and checks the
 * fileType of each returned list. It opens MemoryCleanActivity and reads the packages logged under
 * runningapp. Files are written under Robolectric's external storage with externalFile, and
 * results arrive from worker threads, so each test polls with waitFor.
 */
package com.xa.phone.mobleclear

import android.content.Context
import android.os.Environment
import android.view.View
import com.xa.phone.mobleclear.interfaces.IScannerFileBack
import com.xa.phone.mobleclear.memoryclean.Settings
import com.xa.phone.mobleclear.memoryclean.backdata.scannermsg.ScanManager
import com.xa.phone.mobleclear.phonecleanabout.ScannerBaseFileInfo
import com.xa.phone.mobleclear.tools.showtype_bigfile
import com.xa.phone.mobleclear.tools.showtype_log
import com.xa.phone.mobleclear.tools.showtype_tempfile
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StorageScannerTest {


    /**
     * ShadowLog keeps every message of the test in logging order, so list equality also checks
     * order.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun beginScannerLogsWhatItSorted() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so updatePreferences already reads the threshold of 1.
        app.getSharedPreferences(Settings.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(Settings.KEY_BIG_FILE_SIZE, 1).commit()
        Settings.updatePreferences(app)
        // The resource package that the build makes is a valid APK.
        File("target/robolectric/resources.ap_").copyTo(File(Environment.getExternalStorageDirectory(), "valid.apk"))
        // The expected apk count of 2 covers this zero-filled file as well as valid.apk.
        externalFile("Download/broken.apk", 10)
        externalFile("a/b/c/d/e/f/run.log", 10)
        // run.log sits six folders deep and is counted; this one sits seven deep, and the expected
        // log count of 1 says it is not.
        externalFile("a/b/c/d/e/f/g/too_deep.log", 10)
        externalFile("x.tmp", 10)
        val big = externalFile("Movies/big.bin", 2 * 1024 * 1024)

        val activity = Robolectric.buildActivity(StorageScannerActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.begin_scanner).performClick()
        waitFor { logs("lwwqiao").size == 4 }
        // Unlike the other three lines, the big-file line carries a path rather than a count.
        assertEquals(listOf("apkList_back== 2", "logList_back== 1", "bigFilelist_back== " + big.absolutePath,
                "tempFileList_back== 1"), logs("lwwqiao"))
    }

    @Test
    fun eachScannedFileKeepsTheTypeOfItsList() {
        externalFile("run.log", 10)
        externalFile("x.tmp", 10)
        externalFile("big.bin", 11 * 1024 * 1024)
        var types: List<List<Int>>? = null
        ScanManager.getInstance().scanFiles(object : IScannerFileBack {
            override fun progressFile(progress: ScannerBaseFileInfo) {}
            override fun scannerResultBack(apkList: List<ScannerBaseFileInfo>, logList: List<ScannerBaseFileInfo>,
                                           bigFilelist: List<ScannerBaseFileInfo>, tempFileList: MutableList<ScannerBaseFileInfo>) {
                types = listOf(logList, bigFilelist, tempFileList).map { list -> list.map { it.fileType } }
            }
        })
        waitFor { types != null }
        // Each list must hold exactly one entry of its own type. The 11 MiB file is the only big
        // one, and the 10-byte files land in log and temp.
        assertEquals(listOf(listOf(showtype_log), listOf(showtype_bigfile), listOf(showtype_tempfile)), types)
    }

    @Test
    fun memoryCleanLogsTheRunningUserApps() {
        // Only the non-system package is expected in the log.
        installApp("com.example.user", "UserApp")
        installApp("com.example.system", "SystemApp", system = true)
        Robolectric.buildActivity(MemoryCleanActivity::class.java).setup()
        waitFor { logs("runningapp").isNotEmpty() }
        // Gives later log lines time to appear, so an extra entry would fail the equality below.
        Thread.sleep(200)
        assertEquals(listOf("com.example.user"), logs("runningapp"))
    }
}
