/*
 * Shows a vertical list of file categories, one for each entry of the mainfilemanager_data string
 * array, and gives each a count of matching rows from the MediaStore. onCreate first hands an
 * empty list to the adapter. A background task then builds every entry, queries its content URI
 * with the selection for its file type, and passes the finished list to the UI thread in one step.
 * Tapping a row sends that entry and its menu id to MainFileItemActivity, through an intent that
 * the same background task creates.
 */
package com.xa.phone.mobleclear

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xa.phone.mobleclear.applistabout.BaseActivity
import com.xa.phone.mobleclear.filemanger.ClassListEntity
import com.xa.phone.mobleclear.filemanger.FileManangerUtils
import com.xa.phone.mobleclear.filemanger.MainFileItemActivity
import com.xa.phone.mobleclear.filemanger.fileitemmsg.FileManangerMainAdapter
import com.xa.phone.mobleclear.interfaces.IRecycleItemClick

import java.util.concurrent.Executors

class FileManagerActivity:BaseActivity(),IRecycleItemClick{
   /**
    * The adapter is built on this same list, so entries added later appear once
    * notifyDataSetChanged runs, and the click handler reads the tapped entry from it by position.
    */
   private var adapterList:MutableList<ClassListEntity> ?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filemanager)
        adapterList = ArrayList()
        recycleAdapter = FileManangerMainAdapter(adapterList!!, this)
        findViewById<RecyclerView>(R.id.filemsg_titlerecycle).adapter = recycleAdapter
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.filemsg_titlerecycle).layoutManager = layoutManager
        // The counts are queried off the UI thread. The entries reach the adapter's list in
        // runOnUiThread once all are built, which also hides the loading text.
        val pool = Executors.newFixedThreadPool(5)
        pool.execute {
            val loaded = ArrayList<ClassListEntity>()
            // The intent is created before any entry reaches the list, so by the time a row can be
            // tapped it is non-null.
            fileListIntent = Intent(this@FileManagerActivity,MainFileItemActivity::class.java)
            val contentResolver = MyApplication.getInstance().contentResolver
            val stringArray = resources.getStringArray(R.array.mainfilemanager_data)
            for (i in stringArray.indices) {
               val classEntity = ClassListEntity()
                classEntity.classListName = stringArray[i]
                // Menu ids start at 6, so the first array entry gets 6 and the fourth gets 9.
                classEntity.leftMenuId = i+6
                // FileType is indexed by array position, so the string array must not hold more
                // entries than FileType has values, or this throws.
                classEntity.fileType = FileManangerUtils.FileType.values()[i]
                classEntity.fileUriForIntent = getContentUriByCategory(i).toString()
               //统计该类文件的数量
                if (classEntity.fileUriForIntent != null) {
                    // Only the row count of the cursor is used; no column of it is read.
                    val query = contentResolver.query(Uri.parse(classEntity.fileUriForIntent), null, FileManangerUtils.getBuildSelection(classEntity.fileType), null, null)
                    if(null!=query&&query.count>0){
                        // For example, 12 matching rows give "12 个 ", while a null cursor and zero
                        // rows both give "0 个 ".
                        classEntity.fileSize = query.count.toString()+" 个 "
                        query.close()
                    }else {
                        query?.close()
                        classEntity.fileSize = "0 个 "
                    }
                }
                loaded.add(classEntity)
            }
            runOnUiThread {
                adapterList!!.addAll(loaded)
                findViewById<TextView>(R.id.loading).visibility = View.GONE
                recycleAdapter!!.notifyDataSetChanged()
            }
        }
        // shutdown lets the task already submitted run to its end and then releases the pool
        // threads, and no further task can be added.
        pool.shutdown()
        findViewById<ImageView>(R.id.leftback).setOnClickListener { finish() }
    }
    private var recycleAdapter:FileManangerMainAdapter ?=null
    private var fileListIntent: Intent?=null
    override fun recycleItemClick(position: Int) {
        val classListEntity = adapterList!![position]
        // The same intent object is reused for every tap, so each call overwrites the extras left
        // by the previous one.
        fileListIntent!!.putExtra("indexposition",classListEntity.leftMenuId)
        fileListIntent!!.putExtra("class_entity",classListEntity)
        startActivity(fileListIntent)
    }

    /**
     * Categories 0 to 2 map to the image, video and audio tables on external storage, 3 to 6 all
     * use the general files table, and any other index returns null.
     */
    fun getContentUriByCategory(cat:Int):Uri?{
        var contentUri: Uri?=null
        when(cat){
            0->contentUri = MediaStore.Images.Media.getContentUri("external")
            1->contentUri = MediaStore.Video.Media.getContentUri("external")
            2->contentUri = MediaStore.Audio.Media.getContentUri("external")
            3,4,5,6->{
                contentUri = MediaStore.Files.getContentUri("external")
            }
        }
        return contentUri
    }
}
