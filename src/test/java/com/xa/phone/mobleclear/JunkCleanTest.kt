/*
 * Tests the junk scanner screen against files in external storage and fake running processes.
 * setUp stores 1 as the big-file setting, writes one file for each junk kind, and gives the
 * activity manager three processes. scan starts MyAllStorageScannerActivity and waits until every
 * group's progress view is gone. group builds a fresh group view from the adapter so tests can
 * read sizes and click checks. Tests cover group contents and totals, expand and collapse, which
 * items a clean deletes, and the failure toast when a file vanishes before cleaning.
 */
package com.xa.phone.mobleclear

import android.app.ActivityManager
import android.content.Context
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import com.xa.phone.mobleclear.memoryclean.JunkGroup
import com.xa.phone.mobleclear.memoryclean.Settings
import com.xa.phone.mobleclear.memoryclean.StorageExpandAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JunkCleanTest {
    private lateinit var apk: File
    private lateinit var log: File
    private lateinit var tmp: File
    private lateinit var big: File
    private lateinit var cache: File


    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The value is committed synchronously before updatePreferences is called, so it is
        // already stored when Settings reads it.
        app.getSharedPreferences(Settings.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(Settings.KEY_BIG_FILE_SIZE, 1).commit()
        Settings.updatePreferences(app)
        apk = externalFile("Download/old.apk", 100)
        log = externalFile("a/b/run.log", 200)
        tmp = externalFile("a/x.tmp", 300)
        // This 2 MiB file is the only one the big group is expected to list.
        big = externalFile("Movies/big.bin", 2 * 1024 * 1024)
        // A file under Android/data/<package>/cache is expected to appear in the cache group by
        // its package name.
        cache = externalFile("Android/data/com.example.cache/cache/img", 400)
        // This app's own process and the foreground one must be left out. Only the cached
        // com.example.bg:remote process counts, and it is listed as com.example.bg, the part
        // before the colon.
        val processes = listOf(app.packageName to IMPORTANCE_CACHED, "com.example.bg:remote" to IMPORTANCE_CACHED,
                "com.example.fg" to IMPORTANCE_FOREGROUND).map { (name, importance) ->
            val process = ActivityManager.RunningAppProcessInfo(name, 1, null)
            process.importance = importance
            process
        }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(processes)
    }

    private fun scan(): Pair<MyAllStorageScannerActivity, StorageExpandAdapter> {
        val activity = Robolectric.buildActivity(MyAllStorageScannerActivity::class.java).setup().get()
        val list = activity.findViewById<ExpandableListView>(R.id.junk_listview)
        val adapter = list.expandableListAdapter as StorageExpandAdapter
        waitFor { JunkGroup.NAMES.indices.all { group(activity, it).findViewById<View>(R.id.group_progress).visibility == View.GONE } }
        return activity to adapter
    }

    private fun group(activity: MyAllStorageScannerActivity, position: Int): View {
        val list = activity.findViewById<ExpandableListView>(R.id.junk_listview)
        // Passing no convertView makes the adapter build a new view each call. That view reflects
        // current state but is not the one attached to the list.
        return list.expandableListAdapter.getGroupView(position, false, null, list)
    }

    private fun names(adapter: StorageExpandAdapter, type: Int) = adapter.getGroup(type).children.map { it.name }

    @Test
    fun groupsShowTheirTotalsAndChildren() {
        val (activity, adapter) = scan()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bt_clean).visibility)
        assertEquals(listOf("com.example.cache"), names(adapter, JunkGroup.TYPE_CACHE))
        assertEquals(listOf("com.example.bg"), names(adapter, JunkGroup.TYPE_MEMORY))
        assertEquals(listOf("old.apk"), names(adapter, JunkGroup.TYPE_APK))
        assertEquals(listOf("run.log"), names(adapter, JunkGroup.TYPE_LOG))
        assertEquals(listOf("x.tmp"), names(adapter, JunkGroup.TYPE_TEMP))
        assertEquals(listOf("big.bin"), names(adapter, JunkGroup.TYPE_BIG))
        assertEquals("200.00B", group(activity, JunkGroup.TYPE_LOG).findViewById<TextView>(R.id.group_size).text.toString())
        assertEquals("2.00MB", group(activity, JunkGroup.TYPE_BIG).findViewById<TextView>(R.id.group_size).text.toString())
        val header = activity.findViewById<TextView>(R.id.tv_total_size).text.toString()
        // The small files add at most 1000 bytes to 2 MiB, which still rounds to 2.00MB.
        assertEquals("2.00MB", header)

        val list = activity.findViewById<ExpandableListView>(R.id.junk_listview)
        group(activity, JunkGroup.TYPE_LOG).performClick()
        assertTrue(list.isGroupExpanded(JunkGroup.TYPE_LOG))
        group(activity, JunkGroup.TYPE_LOG).let {
            // The second click goes through a view rebuilt with expanded set to true, and it must
            // collapse the group.
            list.expandableListAdapter.getGroupView(JunkGroup.TYPE_LOG, true, it, list).performClick()
        }
        assertFalse(list.isGroupExpanded(JunkGroup.TYPE_LOG))
    }

    @Test
    fun cleanDeletesOnlyTheCheckedItemsAndTheDialogClosesTheScreen() {
        val (activity, adapter) = scan()
        // An APK that is not installed and big files start unchecked; the user checks the big one.
        assertFalse(adapter.getGroup(JunkGroup.TYPE_APK).isChecked)
        // Checking the big group adds big.bin to what the clean deletes.
        group(activity, JunkGroup.TYPE_BIG).findViewById<View>(R.id.group_check).performClick()
        activity.findViewById<View>(R.id.bt_clean).performClick()
        // The dialog is expected only after cleaning ends, so the file checks come after it.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertFalse(log.exists() || tmp.exists() || big.exists() || cache.exists())
        assertTrue(apk.exists())
        // The activity manager's shadow records the package passed to killBackgroundProcesses,
        // which here is the name without the process suffix.
        assertEquals("com.example.bg", shadowOf(activity.getSystemService(ActivityManager::class.java)).backgroundPackage)
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedDeleteSaysCleanFailed() {
        val (activity, _) = scan()
        // Removing a listed file makes its delete fail. That is reported by a toast and leaves the
        // screen open, while the other files are still cleaned, as the tmp check shows.
        log.delete()
        activity.findViewById<View>(R.id.bt_clean).performClick()
        waitFor { lastToast() == "清理失败" }
        assertFalse(tmp.exists())
        assertFalse(activity.isFinishing)
    }
}
