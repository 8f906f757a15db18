/*
 * Tests the installed-app list screen on Robolectric's package manager. installApp registers a
 * package that has its own APK file in the cache directory and, unless told otherwise, a launcher
 * activity. This lets tests control which apps count as launchable user apps. Each test starts
 * AppListActivity and waits for the loading view to settle. It then lays the RecyclerView out by
 * hand and reads the row labels. Some tests also click a row's delete button, send package-removed
 * broadcasts, or destroy the screen and look for leftover receivers and threads.
 */
package com.xa.phone.mobleclear

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat

/** Installs a package as far as the package manager knows, with an APK file of its own. */
fun installApp(packageName: String, label: String, system: Boolean = false, launcher: Boolean = true,
               apk: ByteArray = packageName.toByteArray()): PackageInfo {
    val app = RuntimeEnvironment.getApplication()
    // Every package gets a real file as its sourceDir, so the screen can date it and the scanner
    // can hash it. By default the content is the package name, so each package has different
    // bytes.
    val file = File(app.cacheDir, "$packageName.apk")
    file.writeBytes(apk)
    val info = PackageInfo()
    info.packageName = packageName
    info.applicationInfo = ApplicationInfo()
    info.applicationInfo!!.packageName = packageName
    info.applicationInfo!!.name = label
    info.applicationInfo!!.nonLocalizedLabel = label
    info.applicationInfo!!.sourceDir = file.absolutePath
    // Only the system flag is set, so the flags field holds that single flag.
    if (system) info.applicationInfo!!.flags = ApplicationInfo.FLAG_SYSTEM
    val pm = shadowOf(app.packageManager)
    pm.installPackage(info)
    // Without this resolve entry the package has no MAIN/LAUNCHER activity, which is how the
    // no-launcher case is built.
    if (launcher) {
        val resolve = ResolveInfo()
        resolve.activityInfo = ActivityInfo()
        resolve.activityInfo.packageName = packageName
        resolve.activityInfo.name = "$packageName.Main"
        resolve.activityInfo.applicationInfo = info.applicationInfo
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), resolve)
    }
    return info
}

@RunWith(RobolectricTestRunner::class)
class AppListActivityTest {

    private fun start(): AppListActivity {
        val activity = Robolectric.buildActivity(AppListActivity::class.java).setup().get()
        // The loading view either hides once rows exist or stays visible with the empty-list text,
        // so the wait covers both outcomes.
        waitFor { activity.findViewById<TextView>(R.id.loading).let { it.visibility == View.GONE || it.text == "没有数据" } }
        return activity
    }

    private fun rows(activity: AppListActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.applist_recycleview)
        // RecyclerView creates no child views until it is measured and laid out. The 1080x1920
        // area is large enough for the few rows these tests use.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.appname).text.toString() }
    }

    @Test
    fun listsOnlyLaunchableUserAppsOtherThanThisOne() {
        val user = installApp("com.example.user", "UserApp")
        installApp("com.example.system", "SystemApp", system = true)
        installApp("com.example.nolauncher", "NoLauncher", launcher = false)
        val activity = start()
        assertEquals(listOf("UserApp"), rows(activity))
        val row = activity.findViewById<RecyclerView>(R.id.applist_recycleview).getChildAt(0)
        // The row's time must equal the APK file's modification time in this pattern, using the
        // default time zone.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(File(user.applicationInfo!!.sourceDir).lastModified())
        assertEquals(time, row.findViewById<TextView>(R.id.times).text.toString())
    }

    @Test
    fun deleteButtonStartsTheUninstallOfItsPackage() {
        installApp("com.example.user", "UserApp")
        val activity = start()
        rows(activity)
        activity.findViewById<RecyclerView>(R.id.applist_recycleview).getChildAt(0)
                .findViewById<View>(R.id.delete_app).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, intent.action)
        assertEquals("package:com.example.user", intent.dataString)
        // The flag is tested as a bit because other flags may be set on the same intent.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun removedPackageDropsItsRowAndAReplacedOneStays() {
        installApp("com.example.user", "UserApp")
        installApp("com.example.other", "OtherApp")
        val activity = start()
        assertEquals(setOf("UserApp", "OtherApp"), rows(activity).toSet())
        val removed = Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.user"))
        // A removal marked as replacing must leave the row in place. Only the plain removal sent
        // afterwards drops it.
        activity.sendBroadcast(Intent(removed).putExtra(Intent.EXTRA_REPLACING, true))
        // Broadcast delivery goes through the main looper, so the looper is idled before the list
        // is read again.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("UserApp", "OtherApp"), rows(activity).toSet())
        activity.sendBroadcast(removed)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("OtherApp"), rows(activity))
    }

    @Test
    fun closedScreenLeavesNoReceiverOrThreadBehind() {
        // This snapshot is taken before launch, so only threads created afterwards are checked.
        val before = Thread.getAllStackTraces().keys
        val controller = Robolectric.buildActivity(AppListActivity::class.java).setup()
        waitFor { controller.get().findViewById<TextView>(R.id.loading).text == "没有数据" }
        controller.destroy()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
                .none { it.broadcastReceiver is AppListActivity.UnInstallReceiver })
        // Threads named pool- come from java.util.concurrent's default thread factory. None
        // started during the screen's life may still be alive after destroy.
        waitFor { (Thread.getAllStackTraces().keys - before).none { it.name.startsWith("pool-") } }
    }

    @Test
    fun emptyListSaysSo() {
        val activity = start()
        assertEquals("没有数据", activity.findViewById<TextView>(R.id.loading).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.loading).visibility)
    }
}
