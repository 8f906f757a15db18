/*
 * Tests the WeChat clean screen against files placed under tencent/MicroMsg in external storage.
 * It covers the five category rows and top totals, the expandable summary of three junk entries
 * with one-tap clean, a category emptied on its own screen, and the empty case. Before each test,
 * setUp installs com.tencent.mm and grants storage read and write. The screen scans on worker
 * threads, so tests poll with waitFor. rows lays the list out by hand so its children exist before
 * their texts are read.
 */
package com.xa.phone.mobleclear

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xa.phone.mobleclear.clearui.ClearEmojiActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WeiXinCleanTest {
    /**
     * A getter, so the path follows the current external storage directory on each access.
     */
    private val wx get() = File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg")

    private fun file(path: String, size: Int) = externalFile("tencent/MicroMsg/$path", size)

    @Before
    fun setUp() {
        installApp("com.tencent.mm", "WeChat")
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun start(): WeiXinCleanActivity =
        Robolectric.buildActivity(WeiXinCleanActivity::class.java).setup().get()

    /**
     * Idling first applies pending adapter updates. A RecyclerView creates child views only on
     * layout, and 4000 px is tall enough for the eight rows the tests read.
     */
    private fun rows(activity: WeiXinCleanActivity): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.wx_recycleview)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.wx_item_type).text.toString() + " " +
                    it.findViewById<TextView>(R.id.wx_item_size).text
        }
    }

    private fun text(activity: WeiXinCleanActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * The first five files fill category rows; the four returned are junk for the summary. The sns
     * file is first, so index 0 is the one a test keeps.
     */
    private fun makeFiles(): List<File> {
        file("acc1/video/v.mp4", 1000)
        file("acc1/image2/ab/i.jpg", 2048)
        file("acc1/voice2/x.amr", 300)
        file("Download/d.doc", 700)
        file("acc1/emoji/e.gif", 400)
        return listOf(file("acc1/sns/s1", 500), file("acc1/cache/c1", 600), file("xlog/l.xlog", 800),
                file("crash/c.txt", 900))
    }

    @Test
    fun rowsAndTopShowTheSizesFound() {
        makeFiles()
        val activity = start()
        // The top total counts only the junk files: 500+600+800+900 = 2800 B, and 2800/1024 ≈
        // 2.73KB.
        waitFor { text(activity, R.id.clean_size) == "2.73KB" && rows(activity)[4] == "聊天表情 400.00B" }
        assertEquals(listOf("聊天视频 1000.00B", "聊天图片 2.00KB", "语音文件 300.00B", "接收文件 700.00B",
                "聊天表情 400.00B"), rows(activity))
        assertEquals("2.73", text(activity, R.id.cleansizetext))
        // Unit and label share one TextView, split by a newline.
        assertEquals("KB\n可清理", text(activity, R.id.tvUnit))
        assertEquals("一键清理 2.73KB", text(activity, R.id.wxltjlu))
    }

    @Test
    fun topViewSelectsTheSummaryAndOneTapCleanDeletesTheSelectedEntries() {
        val junk = makeFiles()
        val activity = start()
        // Until all three summary scans have reported, a tap only says that they still run.
        val openTop = {
            waitFor {
                activity.findViewById<View>(R.id.topcleanview).performClick()
                rows(activity).size > 5
            }
            rows(activity)
        }
        val opened = openTop()
        // Compared as a set since the test leaves their order open; the last entry is 800+900 =
        // 1700 B ≈ 1.66KB.
        assertEquals(setOf("朋友圈垃圾 500.00B", "缓冲文件 600.00B", "垃圾文件 1.66KB"), opened.take(3).toSet())
        val list = activity.findViewById<RecyclerView>(R.id.wx_recycleview)
        // The summary entries start selected, while the first category row after them shows no
        // selector.
        for (i in 0..2) assertTrue(list.getChildAt(i).findViewById<View>(R.id.wx_item_select).isSelected)
        assertFalse(list.getChildAt(3).findViewById<View>(R.id.wx_item_select).isShown)

        // Two of the three entries are cleaned; the 朋友圈 files stay and are all that is left.
        list.getChildAt(opened.indexOf("朋友圈垃圾 500.00B")).findViewById<View>(R.id.wx_item_select).performClick()
        // With the sns entry toggled off, only the cache, xlog and crash files are deleted.
        activity.findViewById<View>(R.id.wxltjlu).performClick()
        // junk.drop(1) is exactly the three deleted files; the button then offers the 500 B left.
        waitFor { junk.drop(1).none { it.exists() } && text(activity, R.id.wxltjlu) == "一键清理 500.00B" }
        assertTrue(junk[0].exists() && File(wx, "acc1/video/v.mp4").exists())
        assertEquals("500.00B", text(activity, R.id.clean_size))
        assertEquals(setOf("朋友圈垃圾 500.00B", "缓冲文件 0.00B", "垃圾文件 0.00B"), openTop().take(3).toSet())
        // Three summary entries plus five category rows.
        assertEquals(8, rows(activity).size)
    }

    @Test
    fun categoryEmptiedOnItsScreenShowsZeroInItsOwnRow() {
        file("acc1/emoji/e.gif", 400)
        file("acc1/sns/s1", 500)
        val activity = start()
        // With the summary expanded above them, the emoji row is at 7.
        waitFor {
            activity.findViewById<View>(R.id.topcleanview).performClick()
            rows(activity).size > 5
        }
        activity.findViewById<RecyclerView>(R.id.wx_recycleview).getChildAt(7).performClick()
        // Robolectric records but does not launch the started activity, so its intent is used to
        // build ClearEmojiActivity by hand.
        val started = shadowOf(activity).nextStartedActivityForResult
        val emoji = Robolectric.buildActivity(ClearEmojiActivity::class.java, started.intent).setup().get()
        emoji.findViewById<View>(R.id.tvAllSelect).performClick()
        emoji.findViewById<View>(R.id.textViewDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_delete).performClick()
        emoji.findViewById<View>(R.id.imageViewBack).performClick()
        // The result is delivered by hand with the code the emoji screen set, which makes the main
        // screen refresh that row.
        shadowOf(activity).receiveResult(started.intent, shadowOf(emoji).resultCode, null)
        waitFor { rows(activity)[7] == "聊天表情 0.00B" }
    }

    @Test
    fun emptyScanIsAlreadyClean() {
        // No files are created, so every scan finds nothing.
        val activity = start()
        // Until the summary scans finish, a tap gives some other message, so the tap is repeated
        // until this toast appears.
        waitFor {
            activity.findViewById<View>(R.id.topcleanview).performClick()
            lastToast() == "很干净，不需要清理"
        }
        assertEquals(listOf("聊天视频 0.00B", "聊天图片 0.00B", "语音文件 0.00B", "接收文件 0.00B", "聊天表情 0.00B"),
                rows(activity))
    }
}
