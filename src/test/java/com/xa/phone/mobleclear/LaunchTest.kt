/*
 * Drives a cold start from the package's launcher intent through the welcome screen into the main
 * screen and checks the hand-off between them. The welcome activity is built with the launcher
 * intent, and the paused main looper is advanced by two seconds. The intent it then started is fed
 * into a freshly built CleanMainActivity, whose pager must hold the four expected fragment
 * classes. The texts helper collects what is visible so the run can print it.
 */
package com.xa.phone.mobleclear

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app from its launcher entry, as a phone would, and prints what opened. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launcherOpensWelcomeThenCleanMainWithFourPages() {
        val app = RuntimeEnvironment.getApplication()
        // The double bang fails the test outright if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup().get()
        // Robolectric's paused looper runs no delayed posts by itself, so only work posted within
        // these 2000 ms gets to run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))

        // nextStartedActivity removes the intent from the shadow's queue, so it is read once and
        // kept in next.
        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(CleanMainActivity::class.java.name, next.component!!.className)
        assertTrue(welcome.isFinishing)

        val main = Robolectric.buildActivity(CleanMainActivity::class.java, next).setup().get()
        // Both conditions are needed: fragments can exist before the adapter reports all four
        // pages.
        waitFor { main.supportFragmentManager.fragments.isNotEmpty() && main.pagerAdapter.count == 4 }
        val pages = main.adapterForList.map { it.javaClass.simpleName }
        // The names must match as spelled, including HomeFragmnet.
        assertEquals(listOf("HomeFragmnet", "SecondDfFragment", "ThreeFileMsgFragment", "FourSettingFragment"), pages)
        println("opened: ${welcome.javaClass.simpleName} -> ${main.javaClass.simpleName}, pages $pages")
        println("screen: " + texts(main.window.decorView).joinToString(" | "))
    }

    /**
     * Walks depth first in child order; a view that is not VISIBLE hides its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
