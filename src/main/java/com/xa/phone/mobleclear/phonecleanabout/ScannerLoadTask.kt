/*
 * Walks external storage on one background thread and sorts files into apk, log, big-file and
 * temp-file lists using the MimeTypes checks. scannerSdFile starts the walk, and
 * traverseScannerFile lists each folder and recurses into subfolders down to maxLevel. Each sorted
 * file is reported through progressFile right away, and when the walk ends all four lists go to
 * scannerResultBack. For an apk, the check flag comes from comparing its version with the
 * installed package of the same name. Both callbacks run on the pool thread, not on the caller's
 * thread.
 */
package com.xa.phone.mobleclear.phonecleanabout

import android.content.pm.PackageManager
import android.text.TextUtils
import com.xa.phone.mobleclear.MyApplication
import com.xa.phone.mobleclear.interfaces.IScannerFileBack
import com.xa.phone.mobleclear.tools.baseExterDir
import com.xa.phone.mobleclear.tools.getApkInfo
import com.xa.phone.mobleclear.tools.showtype_apk
import com.xa.phone.mobleclear.tools.showtype_bigfile
import com.xa.phone.mobleclear.tools.showtype_log
import com.xa.phone.mobleclear.tools.showtype_tempfile
import java.io.File
import java.util.concurrent.Executors

class ScannerLoadTask(backView: IScannerFileBack) {
    private val mimeTypes = MimeTypes()
    /**
     * The root is level 0 and only folders below maxLevel are entered, so folders at levels 0 to 6
     * get listed. The same value also sizes the thread pool.
     */
    private val maxLevel = 6

    /**
     * These lists are filled in place and never cleared, so running scannerSdFile twice on one
     * task adds to the first run's entries. The same list objects are what scannerResultBack
     * receives.
     */
    private var apkList = mutableListOf<ScannerBaseFileInfo>()
    private var logList = mutableListOf<ScannerBaseFileInfo>()
    private var bigFilelist = mutableListOf<ScannerBaseFileInfo>()
    private var tempFileList = mutableListOf<ScannerBaseFileInfo>()

    private var mBackView: IScannerFileBack? = backView

    fun scannerSdFile() {
        // Only one task is submitted, so the whole scan runs on a single pool thread, which ends
        // with it.
        val pool = Executors.newFixedThreadPool(maxLevel)
        pool.execute {
            try {
                traverseScannerFile(baseExterDir, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // What the walk found before an error is still reported, so the caller is not left
            // waiting.
            mBackView?.scannerResultBack(apkList, logList, bigFilelist, tempFileList)
        }
        // Lets the walk already submitted run to its end and then frees the thread. scannerSdFile
        // returns without waiting for the walk.
        pool.shutdown()
    }

    private fun traverseScannerFile(rootFile: File, level: Int) {
        if (rootFile.exists()) {
            // Stops recursion beyond maxLevel even if the caller's check is bypassed.
            if (level > maxLevel) {
                return
            }
            // listFiles gives null for an unreadable folder or a non-directory. Such folders add
            // nothing, and neither do empty ones.
            var pathFile = rootFile.listFiles()
            if (pathFile == null) {
                return
            }
            if (pathFile.size == 0) {
                return
            }
            pathFile.forEach {
                if (it != null && it.exists()) {
                    if (!TextUtils.isEmpty(it.path)) {
                        if (it.isFile) {
                            var fileObj: ScannerBaseFileInfo? = null

                            // The checks run in a fixed order: apk, log, big file, temp file. The
                            // first match wins, so each file lands in at most one list, and files
                            // matching none are skipped.
                            if (mimeTypes.isApk(it)) { // apk
                                fileObj = ScannerBaseFileInfo()
                                fileObj.fileType = showtype_apk
                                fileObj.fileName = it.name
                                fileObj.filePath = it.absolutePath
                                fileObj.oneFileSize = it.length()
                                val apkInfo = getApkInfo(it.absolutePath)
                                // If the package name is empty, the apk keeps mIsCheck false.
                                if (!TextUtils.isEmpty(apkInfo.packageName)) {
                                    val versionCode = apkInfo.versionCode
                                    fileObj.mIsCheck = compareToInstall(versionCode, apkInfo.packageName!!)
                                }
                                apkList.add(fileObj)
                            } else { // log
                                if (mimeTypes.isLog(it)) {
                                    fileObj = ScannerBaseFileInfo()
                                    fileObj.fileType = showtype_log
                                    fileObj.fileName = it.name
                                    fileObj.filePath = it.absolutePath
                                    fileObj.oneFileSize = it.length()
                                    logList.add(fileObj)
                                } else {
                                    if (mimeTypes.isBigFile(it)) { // big file
                                        fileObj = ScannerBaseFileInfo()
                                        fileObj.fileType = showtype_bigfile
                                        fileObj.fileName = it.name
                                        fileObj.filePath = it.absolutePath
                                        fileObj.oneFileSize = it.length()
                                        bigFilelist.add(fileObj)
                                    } else {
                                        if (mimeTypes.isTempFile(it)) { //temp file
                                            fileObj = ScannerBaseFileInfo()
                                            fileObj.fileType = showtype_tempfile
                                            fileObj.fileName = it.name
                                            fileObj.filePath = it.absolutePath
                                            fileObj.oneFileSize = it.length()
                                            tempFileList.add(fileObj)
                                        }
                                    }
                                }
                            }

                            // Only sorted files are reported as progress, each one right after it
                            // joins its list.
                            if (fileObj != null) {
                                mBackView?.progressFile(fileObj)
                            }
                        } else {
                            // Subdirectories are entered only while below maxLevel.
                            if (level < maxLevel) {
                                traverseScannerFile(it, level + 1)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when a package of this name is installed with a versionCode at or above
     * the apk's. For example, apk 5 against installed 7 gives true, while apk 8 against installed
     * 7 gives false.
     */
    private fun compareToInstall(versionCode: Int, packageName: String): Boolean {
        var isInstall: Boolean = false
        try {
            var mPackManager = MyApplication.getInstance().packageManager
            var mPackInfo = mPackManager.getPackageInfo(packageName, 0)
            if (versionCode <= mPackInfo.versionCode) {
                isInstall = true
            }
        } catch (e: PackageManager.NameNotFoundException) {

        }
        return isInstall
    }
}
