package com.xa.phone.mobleclear.weixinclean

import com.xa.phone.mobleclear.R
import com.xa.phone.mobleclear.tools.baseExterDir
import java.io.File
import java.util.concurrent.Executors

/**
 * Finds WeChat's files under external storage. The folders it reads, under tencent/MicroMsg:
 * - in each account folder (every folder there but the shared ones below): video, image2, voice2,
 *   emoji, sns (朋友圈 cache) and cache (buffers);
 * - Download: received files;
 * - xlog and crash: junk.
 */
class WeiXinCleanTask(private val mBack: IWeiXinCleanBack) {

    private val executor = Executors.newFixedThreadPool(3)

    private val weixinDir: File
        get() = File(baseExterDir, "tencent/MicroMsg")

    /** The five category rows, at indexes 0 to 4: video, image, voice, file, emoji. */
    fun initAdapterData() {
        val rows = mutableListOf<WxCleanEntity>()
        val names = arrayOf("聊天视频", "聊天图片", "语音文件", "接收文件", "聊天表情")
        val icons = arrayOf(R.mipmap.wx_video, R.mipmap.wx_image, R.mipmap.wx_voice, R.mipmap.wx_file, R.mipmap.wx_emoji)
        for (i in names.indices) {
            val entity = WxCleanEntity()
            entity.setTypeText(names[i])
            entity.setLeftViewIcon(icons[i])
            entity.setTitleType(i)
            entity.setFileSize(0)
            rows.add(entity)
        }
        mBack.wxAdapterDataCallBack(rows)
    }

    fun loadWxVideoFile() = load(accountDirs("video"), mBack::wxVideoFileCallBack)
    fun loadWxImageFile() = load(accountDirs("image2"), mBack::wxImageFileCallBack)
    fun loadWxScVoiceFile() = load(accountDirs("voice2"), mBack::wxVoiceFileCallBack)
    fun loadWxEmojFile() = load(accountDirs("emoji"), mBack::wxEmojImageFileCallBack)
    fun loadFriendCacheFile() = load(accountDirs("sns"), mBack::wxFriendCacheFileCallBack)
    fun loadRunBufferFile() = load(accountDirs("cache"), mBack::wxHcFileCallBack)
    fun loadWxReceivedFile() = load({ listOf(File(weixinDir, "Download")) }, mBack::wxReceivedFileCallBack)
    fun loadWxLajFile() = load({ listOf(File(weixinDir, "xlog"), File(weixinDir, "crash")) }, mBack::wxLajiFileCallBack)

    /** The folder of that name in every account folder. */
    private fun accountDirs(name: String): () -> List<File> = {
        val shared = setOf("Download", "xlog", "crash")
        (weixinDir.listFiles { f -> f.isDirectory && f.name !in shared } ?: emptyArray()).map { File(it, name) }
    }

    /** Walks the folders off the UI thread and hands back every file's path. */
    private fun load(dirs: () -> List<File>, back: (MutableList<String>, Boolean) -> Unit) {
        executor.execute {
            val files = ArrayList<String>()
            dirs().forEach { dir -> dir.walk().filter { it.isFile }.forEach { files.add(it.absolutePath) } }
            back(files, files.isNotEmpty())
        }
    }
}
