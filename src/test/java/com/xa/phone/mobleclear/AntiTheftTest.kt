/*
 * Robolectric tests of the anti-theft flow. The first test walks the flow from the main screen.
 * Taps on the open button ask for the missing permissions one at a time, then open the password
 * setup. Once a password is stored, the same tap opens a password dialog that checks it. The
 * second test checks that the setup page turns down an empty password.
 */
package com.xa.phone.mobleclear

import android.Manifest
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.xa.phone.mobleclear.phonepassword.GuardAgainstTheftActivity
import com.xa.phone.mobleclear.phonepassword.GuardAgainstTheftFinishActivity
import com.xa.phone.mobleclear.phonepassword.OpenGuardAgainstTheft1Activity
import com.xa.phone.mobleclear.phonepassword.SpUtils
import com.xa.phone.mobleclear.widget.RippleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AntiTheftTest {

    /**
     * RippleView reports a tap only after a ripple of about 200 ms, so the main looper is run for
     * 500 ms to let the click's work happen.
     */
    private fun tapOpen(rvOpen: RippleView) {
        rvOpen.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun permissionsThenSetupThenPasswordDialog() {
        val main = Robolectric.buildActivity(CleanMainActivity::class.java).setup().get()
        // The page at index 1 of adapterForList holds rv_open, so the pager must have its four
        // pages and at least two fragments before that view is read.
        waitFor { main.pagerAdapter.count == 4 && main.supportFragmentManager.fragments.size >= 2 }
        val page = main.adapterForList[1].requireView()
        val rvOpen = page.findViewById<RippleView>(R.id.rv_open)
        val shadow = shadowOf(main)

        // One missing permission asked for per tap, in the order contacts, phone state, SMS.
        val order = listOf(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.SEND_SMS)
        // Each pass expects exactly the next permission and no new screen, then grants it so the
        // following tap moves on.
        for (permission in order) {
            tapOpen(rvOpen)
            assertEquals(listOf(permission), shadow.lastRequestedPermission.requestedPermissions.toList())
            assertNull(shadow.nextScreen())
            grant(permission)
        }

        tapOpen(rvOpen)
        val setupIntent = shadow.nextScreen()!!
        assertEquals(OpenGuardAgainstTheft1Activity::class.java.name, setupIntent.component!!.className)
        val setup = Robolectric.buildActivity(OpenGuardAgainstTheft1Activity::class.java, setupIntent).setup().get()
        setup.findViewById<EditText>(R.id.et_set_pwd).setText("1234")
        setup.findViewById<View>(R.id.tv_set_confirm).performClick()
        assertEquals("1234", SpUtils.getString(setup, "guard_against_theft_pwd", null))
        assertEquals(GuardAgainstTheftFinishActivity::class.java.name,
                shadowOf(setup).nextStartedActivity.component!!.className)
        assertTrue(setup.isFinishing)

        // With all permissions granted and a password saved, the same tap now opens the password
        // dialog instead of setup.
        tapOpen(rvOpen)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val pwd = dialog.findViewById<EditText>(R.id.et_pwd)
        val confirm = dialog.findViewById<View>(R.id.rv_confirm)
        confirm.performClick()
        assertEquals("请输入密码", lastToast())
        // A wrong password clears the field and keeps the dialog open for another try.
        pwd.setText("9999")
        confirm.performClick()
        assertEquals("密码不正确", lastToast())
        assertEquals("", pwd.text.toString())
        assertTrue(dialog.isShowing)
        // The saved password passes: the finish page starts and the dialog closes.
        pwd.setText("1234")
        confirm.performClick()
        assertEquals(GuardAgainstTheftFinishActivity::class.java.name,
                shadow.nextScreen()!!.component!!.className)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun setupRefusesAnEmptyPassword() {
        // GuardAgainstTheftActivity inherits the setup page, so its confirm button behaves the
        // same way.
        val setup = Robolectric.buildActivity(GuardAgainstTheftActivity::class.java).setup().get()
        setup.findViewById<View>(R.id.tv_set_confirm).performClick()
        assertEquals("请设置密码", lastToast())
        assertNull(SpUtils.getString(setup, "guard_against_theft_pwd", null))
        assertNull(shadowOf(setup).nextStartedActivity)
        assertFalse(setup.isFinishing)
    }
}
