package com.xa.phone.mobleclear.filemanger

import android.provider.MediaStore
import com.xa.phone.mobleclear.memoryclean.Settings

object FileManangerUtils {

    /**
     * One value per entry of mainfilemanager_data, in its order. IMAGE, VIDEO and AUDIO have
     * collections of their own; the others are picked from the Files collection by selection.
     */
    enum class FileType {
        IMAGE, VIDEO, AUDIO, DOCUMENT, APK, ZIP, BIG_FILE
    }

    private const val NAME = MediaStore.MediaColumns.DISPLAY_NAME

    private fun nameEndsWith(vararg endings: String): String =
        endings.joinToString(" OR ", "(", ")") { "$NAME LIKE '%.$it'" }

    /**
     * The MediaStore selection of a Files-collection category, or null where the collection itself
     * holds only that category. Its values are fixed here or a number from Settings, so it takes
     * no arguments.
     */
    fun getBuildSelection(fileType: FileType?): String? = when (fileType) {
        FileType.DOCUMENT -> nameEndsWith("txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx")
        FileType.APK -> nameEndsWith("apk")
        FileType.ZIP -> nameEndsWith("zip", "rar", "7z")
        FileType.BIG_FILE -> "${MediaStore.MediaColumns.SIZE} >= ${Settings.getBigFileSize()}"
        else -> null
    }
}
