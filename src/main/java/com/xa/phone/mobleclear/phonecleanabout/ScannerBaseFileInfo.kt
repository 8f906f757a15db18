/*
 * Holds one scanned file's category, name, path, size and check flag. The category defaults to
 * apk.
 */
package com.xa.phone.mobleclear.phonecleanabout

import com.xa.phone.mobleclear.tools.showtype_apk

class ScannerBaseFileInfo {
    var fileType = showtype_apk
    var fileName: String? = null
    var filePath: String? = null
    var oneFileSize: Long = 0L
    var mIsCheck = false
}
