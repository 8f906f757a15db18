/*
 * Tests the file manager's category counts and per-category file lists against FakeMediaProvider,
 * registered under the media authority. The provider keeps one in-memory SQLite table. A query
 * filters by media_type when the second path segment names images, audio or video, and ANDs in the
 * caller's selection. setUp fills the table with seven rows, and expected gives each category's
 * count text in display order, derived from those rows. Tests read the rows on both screens that
 * show categories, check the all-zero state without permission, and open a category to see its
 * file list.
 */
package com.xa.phone.mobleclear

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xa.phone.mobleclear.filemanger.ClassListEntity
import com.xa.phone.mobleclear.filemanger.MainFileItemActivity
import com.xa.phone.mobleclear.fragmnets.ThreeFileMsgFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Stands in for MediaStore's provider: one table of files, each collection a media type of it. */
class FakeMediaProvider : ContentProvider() {
    /**
     * Passing null to create gives an in-memory database that lives only as long as this provider
     * instance.
     */
    private val db = SQLiteDatabase.create(null)

    override fun onCreate(): Boolean {
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _display_name TEXT, _size INTEGER, media_type INTEGER)")
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        // As MediaStore did before scoped storage, reading needs the storage permission.
        if (context!!.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("no storage permission")
        }
        // Example: a URI whose path is external/images maps to 1, and any other second segment
        // gives null, meaning no type filter. A path with fewer than two segments throws an index
        // error.
        val type = mapOf("images" to 1, "audio" to 2, "video" to 3)[uri.pathSegments[1]]
        // Both parts are optional. With neither, the string is empty and is passed as null so
        // every row matches. With both, it reads like media_type = 1 AND (selection).
        val where = listOfNotNull(type?.let { "media_type = $it" }, selection?.let { "($it)" }).joinToString(" AND ")
        return db.query("files", projection, where.ifEmpty { null }, args, null, null, sort)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // The uri is ignored, so every insert goes into the one table, and null is returned
        // instead of a row uri.
        db.insert("files", null, values)
        return null
    }

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class FileManagerTest {
    private lateinit var media: FakeMediaProvider

    private fun add(name: String, size: Long, mediaType: Int = 0) {
        val values = ContentValues()
        values.put("_display_name", name)
        values.put("_size", size)
        values.put("media_type", mediaType)
        media.insert(Uri.EMPTY, values)
    }

    @Before
    fun setUp() {
        // This registers the provider for the media authority, so content queries made under it
        // reach this instance.
        media = Robolectric.setupContentProvider(FakeMediaProvider::class.java, "media")
        add("a.jpg", 1000, 1)
        add("b.png", 2000, 1)
        add("c.mp4", 3000, 3)
        add("d.pdf", 4000)
        add("e.apk", 5000)
        add("f.zip", 6000)
        // At 20 MiB, this is the only row large enough to count in the last category.
        add("g.bin", 20L * 1024 * 1024)
    }

    /**
     * The counts follow setUp: two image rows, one video row, no audio, one each of pdf, apk and
     * zip, and the 20 MiB row in the last entry. The trailing space is part of the expected text.
     */
    private val expected = listOf("图片" to "2 个 ", "视频" to "1 个 ", "音乐" to "0 个 ", "文档" to "1 个 ",
            "安装包" to "1 个 ", "压缩包" to "1 个 ", "大文件" to "1 个 ")

    private fun rows(list: RecyclerView): List<Pair<String, String>> {
        list.measure(0, 0)
        // A height of 4000 lets all seven category rows be laid out as children at once.
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.type_text).text.toString() to it.findViewById<TextView>(R.id.typenumber).text.toString()
        }
    }

    @Test
    fun bothScreensCountEachCategoryOnItsOwn() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(FileManagerActivity::class.java).setup().get()
        waitFor { activity.findViewById<View>(R.id.loading).visibility == View.GONE }
        assertEquals(expected, rows(activity.findViewById(R.id.filemsg_titlerecycle)))

        val main = Robolectric.buildActivity(CleanMainActivity::class.java).setup().get()
        waitFor { main.pagerAdapter.count == 4 && main.supportFragmentManager.fragments.isNotEmpty() }
        main.findViewById<View>(R.id.threepager).performClick()
        waitFor { main.adapterForList[2].view != null }
        val page = main.adapterForList[2].requireView()
        waitFor { page.findViewById<View>(R.id.loading).visibility == View.GONE }
        assertEquals(expected, rows(page.findViewById(R.id.filemsg_titlerecycle)))
    }

    @Test
    fun filePageWithoutThePermissionShowsEveryCategoryEmpty() {
        val main = Robolectric.buildActivity(CleanMainActivity::class.java).setup().get()
        waitFor { main.pagerAdapter.count == 4 && main.supportFragmentManager.fragments.isNotEmpty() }
        // A swipe shows the page without the permission. Its own request is answered at once as
        // refused while the main screen's dialog is up, so it loads, and the media queries fail.
        main.mMainViewPagerView.currentItem = 2
        waitFor { main.adapterForList[2].view != null }
        val page = (main.adapterForList[2] as ThreeFileMsgFragment).requireView()
        waitFor { page.findViewById<View>(R.id.loading).visibility == View.GONE }
        // Every category reads zero because the provider refuses queries without the permission.
        assertEquals(expected.map { it.first to "0 个 " }, rows(page.findViewById(R.id.filemsg_titlerecycle)))
    }

    private fun openCategory(position: Int): MainFileItemActivity {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(FileManagerActivity::class.java).setup().get()
        waitFor { activity.findViewById<View>(R.id.loading).visibility == View.GONE }
        val list = activity.findViewById<RecyclerView>(R.id.filemsg_titlerecycle)
        rows(list)
        // The row must already be laid out, which is why rows(list) runs first.
        list.getChildAt(position).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // The category position is passed on offset by 6, so position 0 arrives as indexposition
        // 6.
        assertEquals(position + 6, intent.getIntExtra("indexposition", -1))
        assertEquals(expected[position].first, (intent.getSerializableExtra("class_entity") as ClassListEntity).classListName)
        val files = Robolectric.buildActivity(MainFileItemActivity::class.java, intent).setup().get()
        assertEquals(expected[position].first, files.findViewById<TextView>(R.id.title_name).text.toString())
        return files
    }

    @Test
    fun tappedCategoryListsItsFiles() {
        val files = openCategory(0)
        waitFor { files.findViewById<View>(R.id.loading).visibility == View.GONE }
        // 1000 bytes is still shown in bytes, while 2000/1024 = 1.953 is shown as 1.95KB.
        assertEquals(listOf("a.jpg" to "1000.00B", "b.png" to "1.95KB"), rows(files.findViewById(R.id.file_recycle)))
    }

    @Test
    fun categoryWithNoFilesSaysSo() {
        val files = openCategory(2)
        // Position 2 is the third category in expected, which has no rows in setUp.
        waitFor { files.findViewById<TextView>(R.id.loading).text == "没有文件" }
        assertEquals(emptyList<Pair<String, String>>(), rows(files.findViewById(R.id.file_recycle)))
    }
}
