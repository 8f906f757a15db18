/*
 * Tests the main tabbed screen and the clean button shared by its home page and MainActivity.
 * start waits until the pager adapter holds four pages and fragments are attached. The tab test
 * shows that the file tab requests storage permission and leaves the pager where it is until grant
 * has run, after which it switches. checkCleanButton drives the rotation and count-down on any
 * root view that holds the button. The settings test clicks each settings entry in turn and checks
 * the intent it started.
 */
package com.xa.phone.mobleclear

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CleanMainActivityTest {

    private fun start(): CleanMainActivity {
        val activity = Robolectric.buildActivity(CleanMainActivity::class.java).setup().get()
        waitFor { activity.pagerAdapter.count == 4 && activity.supportFragmentManager.fragments.isNotEmpty() }
        return activity
    }

    @Test
    fun tabsSwitchPagesAndTheFileTabWaitsForStoragePermission() {
        val activity = start()
        // Permission requests are read from the activity's shadow, which records the most recent
        // request.
        val shadow = shadowOf(activity)
        activity.findViewById<View>(R.id.fourpager).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, activity.mMainViewPagerView.currentItem)
        // The selected tab is disabled so it can't be tapped again, while the other tabs stay
        // enabled.
        assertFalse(activity.findViewById<View>(R.id.fourpager).isEnabled)
        assertTrue(activity.findViewById<View>(R.id.onepager).isEnabled)

        // This is kept so the test can show that the file-tab click made a new request rather than
        // leaving the old one.
        val before = shadow.lastRequestedPermission
        activity.findViewById<View>(R.id.threepager).performClick()
        // Without permission the pager stays on page 3 instead of moving to the file page.
        assertEquals(3, activity.mMainViewPagerView.currentItem)
        assertNotSame(before, shadow.lastRequestedPermission)
        assertTrue(shadow.lastRequestedPermission.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))

        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.findViewById<View>(R.id.threepager).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, activity.mMainViewPagerView.currentItem)
        assertFalse(activity.findViewById<View>(R.id.threepager).isEnabled)
    }

    /** Above 50 the number drops by 1 to 10 after 3 s of rotation; at 50 or below nothing runs. */
    private fun checkCleanButton(root: View) {
        val number = root.findViewById<TextView>(R.id.bfbtext)
        val image = root.findViewById<View>(R.id.clean_center_image)
        val start = number.text.toString().toInt()
        assertTrue(start > 50)
        root.findViewById<View>(R.id.clean_begins).performClick()
        assertNotNull(image.animation)
        // Advancing the main looper's clock by 3 s runs whatever the button posted for the end of
        // the rotation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        val after = number.text.toString().toInt()
        // Worked range: starting from 80, the new value must lie in 70..79.
        assertTrue("$start -> $after", after in start - 10..start - 1)
        assertNull(image.animation)
        assertEquals("清理完成", lastToast())

        // 50 is the boundary at which the button only shows a toast and leaves the number
        // unchanged.
        number.text = "50"
        root.findViewById<View>(R.id.clean_begins).performClick()
        assertNull(image.animation)
        assertEquals("手机很干净", lastToast())
        assertEquals("50", number.text.toString())
    }

    @Test
    fun cleanButtonOnHomePageAndMainActivity() {
        checkCleanButton(start().adapterForList[0].requireView())
        // The same checks run on MainActivity's whole window, since it holds the same view ids.
        checkCleanButton(Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView)
    }

    @Test
    fun settingsShareContactRateAndPrivacy() {
        val activity = start()
        val page = activity.adapterForList[3]
        activity.mMainViewPagerView.currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        val shadow = shadowOf(activity)
        // Both the share text and the rate link must carry this store address, built from the
        // package name.
        val store = "https://app.mi.com/details?id=" + activity.packageName

        page.requireView().findViewById<View>(R.id.shearapp).performClick()
        // Each click is followed by one read of the next started intent, so the reads stay in
        // click order.
        var started = shadow.nextScreen()!!
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        var inner = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, inner.action)
        assertTrue(inner.getStringExtra(Intent.EXTRA_TEXT)!!.contains(store))

        page.requireView().findViewById<View>(R.id.lxwom).performClick()
        started = shadow.nextScreen()!!
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        inner = started.getParcelableExtra(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, inner.action)
        assertEquals("mailto", inner.data!!.scheme)

        page.requireView().findViewById<View>(R.id.pingfen).performClick()
        started = shadow.nextScreen()!!
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(store, started.dataString)

        page.requireView().findViewById<View>(R.id.ystkuan).performClick()
        started = shadow.nextScreen()!!
        assertEquals(YstkActivity::class.java.name, started.component!!.className)
        // The privacy screen is built from the exact intent the settings page started.
        val ystk = Robolectric.buildActivity(YstkActivity::class.java, started).setup().get()
        assertEquals(activity.getString(R.string.privacy_text),
                ystk.findViewById<TextView>(R.id.ystk_text).text.toString())
        ystk.findViewById<View>(R.id.ps_back).performClick()
        assertTrue(ystk.isFinishing)
    }
}
