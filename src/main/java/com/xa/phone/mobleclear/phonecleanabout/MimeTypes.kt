package com.xa.phone.mobleclear.phonecleanabout

import com.xa.phone.mobleclear.memoryclean.Settings
import java.io.File

/**
 * Sorts files for the storage scan by name ending and, for big files, by size.
 */
class MimeTypes {
    fun isApk(file: File): Boolean = file.name.endsWith(".apk", true)

    fun isLog(file: File): Boolean = file.name.endsWith(".log", true)

    fun isBigFile(file: File): Boolean = file.length() >= Settings.getBigFileSize()

    fun isTempFile(file: File): Boolean = file.name.endsWith(".tmp", true) || file.name.endsWith(".temp", true)
}
