/*
 * Tests the four list-and-delete screens, each of which receives a WxCleanEntity of file paths in
 * the entity extra. files writes small real PNG images under wx/ in external storage. start hands
 * their paths to the chosen activity. count idles the main looper before reading the adapter size.
 * checkDeleteAll selects all items, confirms in the latest dialog, then expects the files gone, an
 * empty list and, on back, the screen's own result code. Other tests cover a cancelled delete and
 * saving a picked picture to the public Pictures directory.
 */
package com.xa.phone.mobleclear

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.xa.phone.mobleclear.clearui.ClearFileActivity
import com.xa.phone.mobleclear.clearui.ClearImageActivity
import com.xa.phone.mobleclear.clearui.ClearVideoActivity
import com.xa.phone.mobleclear.clearui.ClearVoiceActivity
import com.xa.phone.mobleclear.weixinclean.WxCleanEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ClearScreensTest {

    private fun files(vararg names: String): List<File> = names.map {
        val file = File(Environment.getExternalStorageDirectory(), "wx/$it")
        // The wx directory may not exist yet, and mkdirs does nothing when it already does.
        file.parentFile!!.mkdirs()
        // A real 4x4 PNG is written so that screens which decode images receive valid data.
        file.outputStream().use { out -> Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out) }
        file
    }

    private fun <T : Activity> start(type: Class<T>, files: List<File>): T {
        val entity = WxCleanEntity()
        entity.setFilePathList(ArrayList(files.map { it.absolutePath }))
        return Robolectric.buildActivity(type, Intent().putExtra("entity", entity)).setup().get()
    }

    private fun count(activity: Activity): Int {
        shadowOf(Looper.getMainLooper()).idle()
        // The count comes from the adapter rather than laid-out children, so no layout pass is
        // needed.
        return activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount
    }

    private fun answerDelete(confirm: Boolean) {
        val dialog = ShadowDialog.getLatestDialog()
        // This clicks the delete or cancel button in the dialog shown last, so the confirm dialog
        // must already be open.
        dialog.findViewById<View>(if (confirm) R.id.dialog_delete else R.id.dialog_cancel).performClick()
    }

    /** Select all, confirm the delete: the files are gone, the list is empty, back gives the code. */
    private fun checkDeleteAll(type: Class<out Activity>, code: Int) {
        val files = files("a.png", "b.png", "c.png")
        val activity = start(type, files)
        assertEquals(3, count(activity))
        activity.findViewById<View>(R.id.tvAllSelect).performClick()
        // Select-all must also mark the header check image as selected.
        assertTrue(activity.findViewById<View>(R.id.imageViewCheck).isSelected)
        activity.findViewById<View>(R.id.textViewDelete).performClick()
        answerDelete(true)
        assertTrue(files.none { it.exists() })
        assertEquals(0, count(activity))
        activity.findViewById<View>(R.id.imageViewBack).performClick()
        assertEquals(code, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun imageScreenDeletesTheSelectedPictures() = checkDeleteAll(ClearImageActivity::class.java, ClearImageActivity.imagecode)

    @Test
    fun fileScreenDeletesTheSelectedFiles() = checkDeleteAll(ClearFileActivity::class.java, ClearFileActivity.file_code)

    @Test
    fun cancelledDeleteKeepsTheFiles() {
        val files = files("a.png", "b.png")
        val activity = start(ClearFileActivity::class.java, files)
        activity.findViewById<View>(R.id.tvAllSelect).performClick()
        activity.findViewById<View>(R.id.textViewDelete).performClick()
        answerDelete(false)
        assertTrue(files.all { it.exists() })
        assertEquals(2, count(activity))
        activity.findViewById<View>(R.id.imageViewBack).performClick()
        // Because nothing was deleted, back returns RESULT_CANCELED instead of the screen's code.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun saveToGalleryWritesTheSelectedPictures() {
        val activity = start(ClearImageActivity::class.java, files("x.png", "y.png"))
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Only the first row is checked, so only x.png may end up in Pictures.
        list.getChildAt(0).findViewById<View>(R.id.item_check).performClick()
        activity.findViewById<View>(R.id.textViewSavePhoto).performClick()
        assertEquals("保存成功", lastToast())
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // The Pictures directory must hold exactly that one file, which relies on it starting
        // empty in each test.
        assertEquals(listOf("x.png"), pictures.list()!!.toList())
        assertTrue(File(pictures, "x.png").length() > 0)
    }

    @Test
    fun videoAndVoiceScreensReturnTheirOwnCodes() {
        // Both screens run in one test. Each call writes its own a, b and c files again, so the
        // second screen also starts with three.
        checkDeleteAll(ClearVideoActivity::class.java, ClearVideoActivity.video_code)
        checkDeleteAll(ClearVoiceActivity::class.java, ClearVoiceActivity.voice_code)
    }
}
