package com.xa.phone.mobleclear

import android.content.Intent
import android.os.Environment
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Runs the main looper until the condition holds, while the app's worker threads go on. */
fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not reached")
        Thread.sleep(10)
    }
}

fun grant(vararg permissions: String) =
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

/** The next screen the activity started, passing over the permission dialogs it asked for. */
fun ShadowActivity.nextScreen(): Intent? {
    while (true) {
        val intent = nextStartedActivity ?: return null
        if (intent.action != "android.content.pm.action.REQUEST_PERMISSIONS") return intent
    }
}

/** A file of that size at the path under external storage, its folders made. */
fun externalFile(path: String, size: Int): File {
    val file = File(Environment.getExternalStorageDirectory(), path)
    file.parentFile!!.mkdirs()
    file.writeBytes(ByteArray(size))
    return file
}
