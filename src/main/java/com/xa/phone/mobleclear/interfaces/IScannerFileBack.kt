/*
 * Lets a file scan report each sorted file as it is found, and then report the finished lists.
 */
package com.xa.phone.mobleclear.interfaces

import com.xa.phone.mobleclear.phonecleanabout.ScannerBaseFileInfo

/**
 * 手机文件扫描回调
 */

interface IScannerFileBack {

    /**
     * ScannerLoadTask calls this once on its pool thread, even when the walk stopped early on an
     * error.
     */
    fun scannerResultBack(apkList: List<ScannerBaseFileInfo>, logList: List<ScannerBaseFileInfo>,
                          bigFilelist: List<ScannerBaseFileInfo>, tempFileList: MutableList<ScannerBaseFileInfo>)

    fun progressFile(progress: ScannerBaseFileInfo)
}
