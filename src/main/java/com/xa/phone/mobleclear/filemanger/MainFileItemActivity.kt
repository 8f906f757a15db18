/*
 * Shows the files of one category. The ClassListEntity extra gives the MediaStore collection URI
 * and the file type. A background thread queries that collection with the type's selection and
 * turns each row into a new ClassListEntity that holds the display name and formatted size. The
 * results reach the adapter on the UI thread.
 */
package com.xa.phone.mobleclear.filemanger

import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xa.phone.mobleclear.R
import com.xa.phone.mobleclear.applistabout.BaseActivity
import com.xa.phone.mobleclear.clearui.utils.ByteSizeToStringUnitUtils
import com.xa.phone.mobleclear.filemanger.fileitemmsg.FileManangerMainAdapter
import com.xa.phone.mobleclear.interfaces.IRecycleItemClick

import java.util.concurrent.Executors

/**
 * Lists the files of the category in the "class_entity" extra, each with its name and size.
 */
class MainFileItemActivity : BaseActivity(), IRecycleItemClick {
    /**
     * Shared with the adapter and changed only on the UI thread, so the adapter never sees a
     * half-filled list.
     */
    private val fileList = ArrayList<ClassListEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_item)
        // The extra must be present and must be a ClassListEntity; otherwise the cast throws and
        // the screen fails to open.
        val classEntity = intent.getSerializableExtra("class_entity") as ClassListEntity
        findViewById<TextView>(R.id.title_name).text = classEntity.classListName
        findViewById<View>(R.id.leftback).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.file_recycle)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Each file is shown as a row of the category adapter: its name and its size.
        val adapter = FileManangerMainAdapter(fileList, this)
        recyclerView.adapter = adapter
        Executors.newSingleThreadExecutor().execute {
            val files = ArrayList<ClassListEntity>()
            // For image, video and audio the selection is null, so every row of the collection is
            // listed; the other types filter the Files collection by name or size.
            contentResolver.query(Uri.parse(classEntity.fileUriForIntent), null,
                    FileManangerUtils.getBuildSelection(classEntity.fileType), null, null)?.use {
                val name = it.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                val size = it.getColumnIndex(MediaStore.MediaColumns.SIZE)
                while (it.moveToNext()) {
                    val file = ClassListEntity()
                    file.classListName = it.getString(name)
                    // For example, 2560 bytes becomes "2.50KB".
                    file.fileSize = ByteSizeToStringUnitUtils.byteToStringUnit(it.getLong(size))
                    files.add(file)
                }
            }
            runOnUiThread {
                fileList.addAll(files)
                adapter.notifyDataSetChanged()
                val loading = findViewById<TextView>(R.id.loading)
                // The loading view either turns into the empty message or disappears.
                if (files.isEmpty()) loading.text = "没有文件" else loading.visibility = View.GONE
            }
        }
    }

    /**
     * A tap on a file row does nothing.
     */
    override fun recycleItemClick(position: Int) {
    }
}
