/*
 * Lists file-manager categories with the number of matching media items in each. The fragment
 * creates the adapter and its backing list in onCreate. loadBackData fills them on a worker
 * thread: it makes one ClassListEntity per entry of the mainfilemanager_data array and counts
 * MediaStore rows for each. It then swaps the list contents and notifies the adapter on the UI
 * thread. Loading starts in onViewCreated when the storage permission is already held, or from
 * requestSdCardBack after the permission has been requested. Tapping a row starts
 * MainFileItemActivity with that row's entity.
 */
package com.xa.phone.mobleclear.fragmnets

import android.Manifest
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xa.phone.mobleclear.MyApplication
import com.xa.phone.mobleclear.R
import com.xa.phone.mobleclear.filemanger.ClassListEntity
import com.xa.phone.mobleclear.filemanger.FileManangerUtils
import com.xa.phone.mobleclear.filemanger.MainFileItemActivity
import com.xa.phone.mobleclear.filemanger.fileitemmsg.FileManangerMainAdapter
import com.xa.phone.mobleclear.interfaces.IRecycleItemClick
import com.xa.phone.mobleclear.tools.permissrequest.RxPermissionRequest
import com.xa.phone.mobleclear.tools.permissrequest.RxPermissionResult

import java.util.concurrent.Executors

/**
 *  文件管理。
 */
class ThreeFileMsgFragment : Fragment(), IRecycleItemClick, RxPermissionResult {
    private var mRxPermissionRequest: RxPermissionRequest? = null
    private var filemsg_titlerecycle: RecyclerView? = null
    /**
     * Passed to the adapter in onCreate and changed only on the UI thread, so the adapter never
     * sees a half-built list.
     */
    private var adapterList: MutableList<ClassListEntity>? = null
    private var recycleAdapter: FileManangerMainAdapter? = null
    private var loading:TextView?=null
    private var rootView: View? = null
    private var fileListIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapterList = ArrayList()
        recycleAdapter = FileManangerMainAdapter(adapterList!!, this)
        mRxPermissionRequest = RxPermissionRequest(activity)
        // With no callback, this request does not start loading; onViewCreated asks again with
        // this fragment as the callback.
        if (!mRxPermissionRequest!!.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mRxPermissionRequest!!.requestSdCard(null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_filemsg, null)
        }
        filemsg_titlerecycle = rootView!!.findViewById(R.id.filemsg_titlerecycle)
        loading = rootView!!.findViewById(R.id.loading)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        filemsg_titlerecycle!!.adapter = recycleAdapter
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        filemsg_titlerecycle!!.layoutManager = layoutManager
        try {
            if (!mRxPermissionRequest!!.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // requestSdCardBack calls loadBackData whatever the result is, so the list is
                // filled even if the permission is refused, with refused queries counting as zero.
                mRxPermissionRequest!!.requestSdCard(this)
            } else {
                loadBackData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadBackData() {
        // Only one task is submitted; calling shutdown right after lets that task finish and then
        // releases the threads.
        val fileThreadPool = Executors.newFixedThreadPool(5)
        fileThreadPool.execute{
            // Entries are built in a list of their own and replace the shown ones on the UI
            // thread, so a second load, such as after the permission callback, does not duplicate
            // them. A fragment that has left its activity loads nothing.
            val host = activity ?: return@execute
            val loaded = ArrayList<ClassListEntity>()
            if (fileListIntent == null)
                // Set before any entry reaches the list, so recycleItemClick, which can only fire
                // on a shown entry, finds it non-null.
                fileListIntent = Intent(host, MainFileItemActivity::class.java)

            val mainMenusData = host.resources.getStringArray(R.array.mainfilemanager_data)
            val contentResolver = MyApplication.getInstance().contentResolver
            for (i in mainMenusData.indices) {
                val menuName = mainMenusData[i]
                val classListEntity = ClassListEntity()
                classListEntity.classListName = menuName
                // leftMenuId is the index plus 6, so the first category (index 0) gets 6; it is
                // sent as "indexposition" on click.
                classListEntity.leftMenuId = i + 6
                // Index i also selects the FileType by ordinal and the content URI, so the string
                // array's order must match FileType and getContentUriByCategory; an array longer
                // than FileType.values() throws here.
                classListEntity.fileType = FileManangerUtils.FileType.values()[i]
                classListEntity.fileUriForIntent = getContentUriByCategory(i).toString()
                var cursor: Cursor? = null
                if (classListEntity.fileUriForIntent != null) {
                    // Without the storage permission the query can be refused; the category then
                    // counts as empty, as with a null cursor.
                    cursor = try {
                        // The count is the number of rows in the category's URI that match the
                        // selection built for its file type.
                        contentResolver.query(Uri.parse(classListEntity.fileUriForIntent), null, FileManangerUtils.getBuildSelection(classListEntity.fileType), null, null)
                    } catch (e: SecurityException) {
                        null
                    }
                    if (cursor != null && cursor.count > 0) {
                        // For example, a cursor with 12 rows gives "12 个 ".
                        classListEntity.fileSize = "" + cursor.count + " 个 "
                        cursor.close()
                    } else {
                        cursor?.close()
                        classListEntity.fileSize = "0 个 "
                    }
                }
                loaded.add(classListEntity)
            }
            host.runOnUiThread {
                // Clearing before adding replaces the list rather than appending to it.
                adapterList!!.clear()
                adapterList!!.addAll(loaded)
                // The loading indicator is hidden only once the counts are ready.
                loading!!.visibility = View.GONE
                recycleAdapter!!.notifyDataSetChanged()
            }
        }
        fileThreadPool.shutdown()
    }

    fun getContentUriByCategory(cat: Int): Uri? {
        var uri: Uri? = null
        when (cat) {
            // Indices 0 to 2 map to images, video and audio, and 3 to 6 all share the general
            // Files table; any other index returns null.
            0 -> uri = MediaStore.Images.Media.getContentUri("external")
            1 -> uri = MediaStore.Video.Media.getContentUri("external")
            2 -> uri = MediaStore.Audio.Media.getContentUri("external")
            3, 4, 5, 6 -> uri = MediaStore.Files.getContentUri("external")
        }
        return uri
    }

    override fun recycleItemClick(position: Int) {
        // The position indexes adapterList, which is the same list the adapter shows.
        val entity = adapterList!![position]
        fileListIntent!!.putExtra("indexposition", entity.leftMenuId)
        fileListIntent!!.putExtra("class_entity", entity)
        startActivity(fileListIntent)
    }

    override fun requestCameraBack(isSuccess: Boolean) {
    }

    override fun requestSdCardBack(isSuccess: Boolean) {
        // Loading runs whether or not the permission was granted.
        loadBackData()
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
