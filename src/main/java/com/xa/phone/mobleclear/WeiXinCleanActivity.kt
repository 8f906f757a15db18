/*
 * Drives a chat-app cleaning screen: a WeiXinCleanTask scans storage and reports each result back
 * through the IWeiXinCleanBack callbacks, and this activity turns those results into list rows and
 * a running total. wxAdapterDataCallBack appends the fixed category rows and only then starts
 * every scan. Three scans (friend cache, buffer, junk) each add one summary entry to needAddData
 * and to fxCleanSize, while the five media scans update their category rows in place. Tapping the
 * top view inserts or removes the summary entries at the head of mAdapterItem, which shifts every
 * category row down, and isNeedOpen records which layout is current. The one-tap button deletes
 * the selected summary paths and rescans those three categories; a category row opens its own
 * screen, whose result code triggers a rescan of that category.
 */
package com.xa.phone.mobleclear

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xa.phone.mobleclear.applistabout.BaseActivity
import com.xa.phone.mobleclear.clearui.ClearEmojiActivity
import com.xa.phone.mobleclear.clearui.ClearFileActivity
import com.xa.phone.mobleclear.clearui.ClearImageActivity
import com.xa.phone.mobleclear.clearui.ClearVideoActivity
import com.xa.phone.mobleclear.clearui.ClearVoiceActivity
import com.xa.phone.mobleclear.clearui.utils.ByteSizeToStringUnitUtils
import com.xa.phone.mobleclear.clearui.utils.FileUtils
import com.xa.phone.mobleclear.interfaces.IRecycleItemClick
import com.xa.phone.mobleclear.tools.AppConfig
import com.xa.phone.mobleclear.weixinclean.IWeiXinCleanBack
import com.xa.phone.mobleclear.weixinclean.WeiXinCleanTask
import com.xa.phone.mobleclear.weixinclean.WxCleanAdapter
import com.xa.phone.mobleclear.weixinclean.WxCleanEntity
import com.xa.phone.mobleclear.widget.ToastUtils
import java.io.File
import java.util.ArrayList

class WeiXinCleanActivity : BaseActivity(), IWeiXinCleanBack, IRecycleItemClick {
    /**
     * Built with this activity as its callback receiver, so every scan result comes back to the
     * override methods below.
     */
    private lateinit var mWeiXinCleanTask: WeiXinCleanTask
    private lateinit var mRecycleAdapter: WxCleanAdapter
    /**
     * The same list instance is handed to WxCleanAdapter, so rows change by mutating this list and
     * then calling notifyDataSetChanged; summary entries (titleType -1) sit at its head only while
     * expanded.
     */
    private lateinit var mAdapterItem: MutableList<WxCleanEntity>
    /**
     * Summary entries, one per reported summary scan, kept apart from the list so they can be
     * inserted and removed as a block; there are three once each scan has reported.
     */
    private lateinit var needAddData: MutableList<WxCleanEntity>
    /**
     * These three flags turn true once the friend-cache, buffer and junk scans have reported;
     * showFxCleanView only shows a toast until all three are set, and startWxClean clears them
     * before rescanning.
     */
    private var friendCallBack = false
    private var cacheFileCallBack = false
    private var lajFileCallBack = false
    /**
     * Sum in bytes of every summary scan that found anything; it is reset to zero only after a
     * successful deletion.
     */
    private var fxCleanSize = 0L
    /**
     * Becomes true when any summary scan reports a non-zero size; while false, the expand tap only
     * shows a toast.
     */
    private var hasData = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weixin)
        mWeiXinCleanTask = WeiXinCleanTask(this)
        findViewById<ImageView>(R.id.title_back).setOnClickListener {
            finish()
        }

        // Must exist before any scan reports, since loadFXCleanAllData appends to it.
        needAddData = ArrayList()

        findViewById<TextView>(R.id.wxltjlu).setOnClickListener {
            startWxClean()
        }
        findViewById<RelativeLayout>(R.id.topcleanview).setOnClickListener {
            showFxCleanView()
        }
        mAdapterItem = ArrayList()
        mRecycleAdapter = WxCleanAdapter(mAdapterItem, this)
        findViewById<RecyclerView>(R.id.wx_recycleview).adapter = mRecycleAdapter
        val linearLayout = LinearLayoutManager(this)
        linearLayout.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.wx_recycleview).layoutManager = linearLayout
        // No scan starts here; they start in wxAdapterDataCallBack after the category rows are in
        // the list, so the category callbacks find rows to index.
        mWeiXinCleanTask.initAdapterData()

    }

    /**
     * Starts every scan; the callbacks below, not this method, apply the results.
     */
    private fun loadAllTaskData() {
        mWeiXinCleanTask.loadRunBufferFile()
        mWeiXinCleanTask.loadWxReceivedFile()
        mWeiXinCleanTask.loadFriendCacheFile()
        mWeiXinCleanTask.loadWxReceivedFile()
        mWeiXinCleanTask.loadWxLajFile()
        mWeiXinCleanTask.loadWxScVoiceFile()
        mWeiXinCleanTask.loadWxImageFile()
        mWeiXinCleanTask.loadWxVideoFile()
        mWeiXinCleanTask.loadWxEmojFile()

    }

    /**
     * True while the summary entries are hidden and positions 0 to 4 are the category rows; false
     * while they are shown at the head, which pushes those rows to positions 3 to 7 when there are
     * three entries.
     */
    private var isNeedOpen = true
    private fun showFxCleanView() {
        // If any summary scan is still outstanding, the total is incomplete, so the toggle is
        // refused with a toast.
        if (friendCallBack && cacheFileCallBack && lajFileCallBack) {
            if (!hasData) {
                ToastUtils.showToast("很干净，不需要清理")
                return
            }
            //选择底层
            if (isNeedOpen) {
                // Expanding inserts the summary entries at index 0 and marks each of them
                // selected, so a following startWxClean picks all of them up.
                mAdapterItem.addAll(0, needAddData)
                mRecycleAdapter.notifyDataSetChanged()
                isNeedOpen = false
                for (i in 0 until mAdapterItem.size) {
                    if (mAdapterItem[i].titleType == -1) {
                        mAdapterItem[i].setSelectImage(true)
                    }
                }
                findViewById<ImageView>(R.id.clean_right_btn).isSelected = true
            } else {
                // Collapsing removes the entries by equality, so the category rows return to
                // positions 0 to 4; needAddData keeps them for the next expand.
                mAdapterItem.removeAll(needAddData)
                mRecycleAdapter.notifyDataSetChanged()
                isNeedOpen = true
                for (i in 0 until mAdapterItem.size) {
                    if (mAdapterItem[i].titleType == -1) {
                        mAdapterItem[i].setSelectImage(false)
                    }
                }
            }
        } else {
            ToastUtils.showToast("正在计算中，请稍后")
        }
    }

    /**
     * Runs on the UI thread for the three summary callbacks and wraps one result as a titleType -1
     * entry. Example: results of 2048, 0 and 1024 bytes give three entries, fxCleanSize 3072 and
     * hasData true; a zero result still adds an entry but leaves the total and hasData unchanged.
     */
    private fun loadFXCleanAllData(textTypes: String, fileLength: Long, leftImageRes: Int, resultSearchList: MutableList<String>) {
        val bean = WxCleanEntity()
        bean.setFileSize(fileLength)
        bean.setTypeText(textTypes)
        bean.setLeftViewIcon(leftImageRes)
        bean.setTitleType(-1)
        bean.setFilePathList(resultSearchList)
        needAddData.add(bean)

        if (fileLength > 0) {
            fxCleanSize += fileLength
            showFxCleanSize()
            hasData = true
        }
    }

    /** Shows fxCleanSize at the top and on the one-tap button. */
    private fun showFxCleanSize() {
        findViewById<TextView>(R.id.clean_size).text = AppConfig.byteToStringUnit(fxCleanSize)
        findViewById<TextView>(R.id.cleansizetext).text = AppConfig.byteToStringUnitNo(fxCleanSize)
        findViewById<TextView>(R.id.wxltjlu).text = "一键清理 " + ByteSizeToStringUnitUtils.byteToStringUnit(fxCleanSize)
        findViewById<TextView>(R.id.tvUnit).text = ByteSizeToStringUnitUtils.byteToUnit(fxCleanSize) + "\n可清理"
    }

    /**
     * Adds up the sizes of the listed paths that still exist, skipping the sum when ishasFile is
     * false, then posts the entry to the UI thread.
     */
    override fun wxFriendCacheFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean) {
        // 分类计算
        var fileLength = 0L
        if (ishasFile) { /*计算缓存文件 */
            for (i in resultSearchList.indices) {
                val file = File(resultSearchList[i])
                if (!file.exists()) continue
                fileLength += file.length()
            }
        }
        runOnUiThread {
            loadFXCleanAllData("朋友圈垃圾", fileLength, R.mipmap.wx_add_friend, resultSearchList)
        }
        // Set on the calling thread after the post rather than inside it, so the flag can be true
        // before the entry reaches needAddData.
        friendCallBack = true
    }

    /**
     * Same steps as wxFriendCacheFileCallBack, for the buffer scan, setting cacheFileCallBack.
     */
    override fun wxHcFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean) {
        var fileLength = 0L
        if (ishasFile) {
            for (i in resultSearchList.indices) {
                val file = File(resultSearchList[i])
                if (!file.exists()) continue
                fileLength += file.length()
            }
        }
        runOnUiThread {
            loadFXCleanAllData("缓冲文件", fileLength, R.mipmap.wx_add_files, resultSearchList)
        }
        cacheFileCallBack = true
    }

    /**
     * Same steps again for the junk scan, setting lajFileCallBack.
     */
    override fun wxLajiFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean) {
        var fileLength = 0L
        if (ishasFile) {
            for (i in resultSearchList.indices) {
                val file = File(resultSearchList[i])
                if (!file.exists()) continue
                fileLength += file.length()
            }
        }
        runOnUiThread {
            loadFXCleanAllData("垃圾文件", fileLength, R.mipmap.wx_add_delete, resultSearchList)
        }
        lajFileCallBack = true
    }

    /**
     * The parameter shadows the field, so this.mAdapterItem is needed to append to the adapter's
     * list.
     */
    override fun wxAdapterDataCallBack(mAdapterItem: MutableList<WxCleanEntity>) {
        runOnUiThread {
            this.mAdapterItem.addAll(mAdapterItem)
            mRecycleAdapter.notifyDataSetChanged()
            // Scans start only after the category rows are in place, since their callbacks index
            // those rows.
            loadAllTaskData()
        }
    }

    override fun wxVideoFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean) {
        // With no files found the row shows zero and its screen does not open.
        // 分类计算
        var fileLength = 0L
        // There is no exists check here: File.length returns 0 for a missing path, so such a path
        // adds nothing to the sum but stays in the row's path list.
        for (i in resultSearchList.indices) {
            val file = File(resultSearchList[i])
            fileLength += file.length()
        }
        runOnUiThread {
            // Category 0 is the video row, then image, voice, file and emoji at 1 to 4.
            categoryRow(0).setFileSize(fileLength)
            categoryRow(0).setFilePathList(resultSearchList)
            mRecycleAdapter.notifyDataSetChanged()
            // The flag follows ishasFile, not whether the list is empty, and recycleItemClick
            // reads it to decide whether the video screen may open.
            scanVideoFinish = ishasFile
        }
    }

    /**
     * Same steps as the video callback, for the image row at category 1; scanImageFinish gates its
     * screen.
     */
    override fun wxImageFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean) {
        // 分类计算
        var fileLength = 0L
        for (i in resultSearchList.indices) {
            val file = File(resultSearchList[i])
            fileLength += file.length()
        }
        runOnUiThread {
            categoryRow(1).setFileSize(fileLength)
            categoryRow(1).setFilePathList(resultSearchList)
            mRecycleAdapter.notifyDataSetChanged()
            scanImageFinish = ishasFile
        }
    }

    /**
     * Voice row at category 2; scanVoiceFinish gates its screen.
     */
    override fun wxVoiceFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean) {
        // 分类计算
        var fileLength = 0L
        for (i in resultSearchList.indices) {
            val file = File(resultSearchList[i])
            fileLength += file.length()
        }
        runOnUiThread {
            categoryRow(2).setFileSize(fileLength)
            categoryRow(2).setFilePathList(resultSearchList)
            mRecycleAdapter.notifyDataSetChanged()
            scanVoiceFinish = ishasFile
        }
    }

    /**
     * Received-file row at category 3; scanFileFinish gates its screen.
     */
    override fun wxReceivedFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean) {
        // 分类计算
        var fileLength = 0L
        for (i in resultSearchList.indices) {
            val file = File(resultSearchList[i])
            fileLength += file.length()
        }
        runOnUiThread {
            categoryRow(3).setFileSize(fileLength)
            categoryRow(3).setFilePathList(resultSearchList)
            mRecycleAdapter.notifyDataSetChanged()
            scanFileFinish = ishasFile
        }
    }

    /**
     * Emoji row at category 4; scanEmojiFinish gates its screen.
     */
    override fun wxEmojImageFileCallBack(resultSearchList: MutableList<String>, ishasFile: Boolean) {
        // 分类计算
        var fileLength = 0L
        for (i in resultSearchList.indices) {
            val file = File(resultSearchList[i])

            fileLength += file.length()
        }
        runOnUiThread {
            categoryRow(4).setFileSize(fileLength)
            categoryRow(4).setFilePathList(resultSearchList)
            mRecycleAdapter.notifyDataSetChanged()
            scanEmojiFinish = ishasFile
        }
    }

    /** The category row of that index, below the summary entries while they are shown. */
    private fun categoryRow(index: Int) = mAdapterItem[index + mAdapterItem.count { it.titleType == -1 }]

    /**
     * The category callbacks set these on the UI thread, and onActivityResult clears one while its
     * rescan is pending, so a row cannot reopen with its old path list.
     */
    var scanVideoFinish = false
    var scanImageFinish = false
    var scanVoiceFinish = false
    var scanFileFinish = false
    var scanEmojiFinish = false

    /**
     * Each click stores the tapped entry in the shared bundle under "entity" and reuses the same
     * Intent, so the extra is overwritten on every click. A screen opens only once its category's
     * scan has posted files.
     */
    override fun recycleItemClick(position: Int) {
        // Takes the entity at the tapped position in the current layout, which may be a summary
        // entry while expanded; it goes into the extras even when no screen opens.
        bundle.putSerializable("entity", mAdapterItem[position])
        intents.putExtras(bundle)
        // The two branches map positions to categories for the collapsed and expanded layouts; the
        // expanded mapping assumes exactly three summary entries at the head.
        if (isNeedOpen) {
            when (position) {
                0 -> {
                    if (scanVideoFinish) {
                        intents.setClass(this, ClearVideoActivity::class.java)
                        startActivityForResult(intents, VIDEOCODE)
                    }
                }
                1 -> {
                    if (scanImageFinish) {
                        intents.setClass(this, ClearImageActivity::class.java)
                        startActivityForResult(intents, IMAGECODE)
                    }
                }
                2 -> {
                    if (scanVoiceFinish) {
                        intents.setClass(this, ClearVoiceActivity::class.java)
                        startActivityForResult(intents, VOICECODE)
                    }
                }
                3 -> {
                    if (scanFileFinish) {
                        intents.setClass(this, ClearFileActivity::class.java)
                        startActivityForResult(intents, FILECODE)
                    }
                }
                4 -> {
                    if (scanEmojiFinish) {
                        intents.setClass(this, ClearEmojiActivity::class.java)
                        startActivityForResult(intents, EMOJICODE)
                    }
                }
            }
        } else {
            // Positions 0 to 2 are the summary entries here and open nothing. Example: tapping
            // position 4 while expanded opens the image screen, as tapping position 1 does while
            // collapsed.
            when (position) {
                3 -> {
                    if (scanVideoFinish) {
                        intents.setClass(this, ClearVideoActivity::class.java)
                        startActivityForResult(intents, VIDEOCODE)
                    }
                }
                4 -> {
                    if (scanImageFinish) {
                        intents.setClass(this, ClearImageActivity::class.java)
                        startActivityForResult(intents, IMAGECODE)
                    }
                }
                5 -> {
                    if (scanVoiceFinish) {
                        intents.setClass(this, ClearVoiceActivity::class.java)
                        startActivityForResult(intents, VOICECODE)
                    }
                }
                6 -> {
                    if (scanFileFinish) {
                        intents.setClass(this, ClearFileActivity::class.java)
                        startActivityForResult(intents, FILECODE)
                    }
                }
                7 -> {
                    if (scanEmojiFinish) {
                        intents.setClass(this, ClearEmojiActivity::class.java)
                        startActivityForResult(intents, EMOJICODE)
                    }
                }
            }
        }
    }

    /**
     * Shared across clicks; setClass replaces the target each time.
     */
    var intents: Intent = Intent()
    private val FILECODE = 1004
    private val VIDEOCODE = 1001
    private val IMAGECODE = 1002
    private val VOICECODE = 1003
    private val EMOJICODE = 1005
    var bundle: Bundle = Bundle()
    /**
     * Dispatches on resultCode, which each clean screen defines, not on the request code sent with
     * it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            ClearVideoActivity.video_code -> {
                // The flag drops first, so the row cannot be opened again until the fresh scan
                // posts its result through the matching callback.
                scanVideoFinish = false
                mWeiXinCleanTask.loadWxVideoFile()
            }
            ClearImageActivity.imagecode -> {
                scanImageFinish = false
                mWeiXinCleanTask.loadWxImageFile()
            }
            ClearVoiceActivity.voice_code -> {
                scanVoiceFinish = false
                mWeiXinCleanTask.loadWxScVoiceFile()
            }
            ClearFileActivity.file_code -> {
                scanFileFinish = false
                mWeiXinCleanTask.loadWxReceivedFile()
            }
            ClearEmojiActivity.emoji_code -> {
                scanEmojiFinish = false
                mWeiXinCleanTask.loadWxEmojFile()
            }
        }
    }

    /**
     * Deletes the paths of every selected summary entry in one deletion. Once it succeeds the
     * summary state is reset and the three summary categories are rescanned once, which rebuilds
     * needAddData through the callbacks.
     */
    fun startWxClean() {
        // Only summary entries currently in the list count, so while they are collapsed nothing is
        // selected and the tap does nothing.
        val selected = mAdapterItem.filter { it.titleType == -1 && it.isSelectImage() }
        if (selected.isNotEmpty()) {
            // The paths of all chosen entries are merged into one list for a single deleteList
            // call.
            FileUtils.deleteList(this, selected.flatMap { it.getFilePathList() }, object : FileUtils.IDel {
                override fun delSuccess() {
                    // The cleaned entries leave the list and the top starts again from zero;
                    // the list is cleared before the rescans so that their callbacks refill it
                    // rather than adding to the old entries.
                    mAdapterItem.removeAll(needAddData)
                    mRecycleAdapter.notifyDataSetChanged()
                    isNeedOpen = true
                    fxCleanSize = 0L
                    hasData = false
                    findViewById<ImageView>(R.id.clean_right_btn).isSelected = false
                    showFxCleanSize()
                    needAddData.clear()
                    friendCallBack = false
                    cacheFileCallBack = false
                    lajFileCallBack = false
                    // Only the three summary scans rerun; the category rows keep their last
                    // results.
                    mWeiXinCleanTask.loadRunBufferFile()
                    mWeiXinCleanTask.loadFriendCacheFile()
                    mWeiXinCleanTask.loadWxLajFile()
                }
            })
        }
    }


}
