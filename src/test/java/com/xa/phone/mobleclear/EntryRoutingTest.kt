/*
 * Checks that the four shared entries on the home grid and on MainActivity open their screens only
 * after their checks pass. checkEntries taps the entries in a fixed order. First it taps without
 * the com.tencent.mm package installed, then with the package but without storage permission, and
 * finally with both. At each stage it expects either no screen or the entry's activity as the next
 * started screen. The order matters because installApp and grant change state that later taps rely
 * on.
 */
package com.xa.phone.mobleclear

import android.Manifest
import android.app.Activity
import android.widget.GridView
import com.xa.phone.mobleclear.phonepassword.GuardAgainstTheftActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The entries of the home grid and of MainActivity open their screens, behind their checks. */
@RunWith(RobolectricTestRunner::class)
class EntryRoutingTest {
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Returns the class name of the next started activity, or null when nothing was started.
     */
    private fun opened(activity: Activity): String? = shadowOf(activity).nextScreen()?.component?.className

    private fun checkEntries(activity: Activity, tap: (Int) -> Unit, entries: List<Int>) {
        tap(entries[0])
        assertEquals("您还没有安装微信", lastToast())
        assertNull(opened(activity))
        installApp("com.tencent.mm", "WeChat")
        // The package is now installed but storage is not granted, so no screen may open yet.
        tap(entries[0])
        assertNull(opened(activity))
        tap(entries[1])
        assertNull(opened(activity))
        grant(*storage)
        tap(entries[0])
        assertEquals(WeiXinCleanActivity::class.java.name, opened(activity))
        tap(entries[1])
        assertEquals(MyAllStorageScannerActivity::class.java.name, opened(activity))
        tap(entries[2])
        assertEquals(AntiVirusActivity::class.java.name, opened(activity))
        tap(entries[3])
        assertEquals(AppListActivity::class.java.name, opened(activity))
    }

    @Test
    fun homeGridEntries() {
        val main = Robolectric.buildActivity(CleanMainActivity::class.java).setup().get()
        waitFor { main.pagerAdapter.count == 4 && main.adapterForList[0].view != null }
        val grid = main.adapterForList[0].requireView().findViewById<GridView>(R.id.maingridview)
        // The grid's listener and its four items are not ready at once, so taps wait for both.
        waitFor { grid.onItemClickListener != null && grid.adapter.count == 4 }
        // On the grid, positions double as the entry values, so 0..3 are passed straight through.
        checkEntries(main, { grid.performItemClick(null, it, it.toLong()) }, listOf(0, 1, 2, 3))
    }

    @Test
    fun mainActivityEntries() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        checkEntries(main, { main.findViewById<android.view.View>(it).performClick() },
                listOf(R.id.wx_clean_view, R.id.phone_clean_view, R.id.bdcsview, R.id.app_view))
        main.findViewById<android.view.View>(R.id.file_clean_view).performClick()
        assertEquals(FileManagerActivity::class.java.name, opened(main))
        // The theft-guard entry opens only once contacts, phone state and SMS permissions are
        // granted.
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS)
        main.findViewById<android.view.View>(R.id.sjfd_view).performClick()
        assertEquals(GuardAgainstTheftActivity::class.java.name, opened(main))
    }
}
