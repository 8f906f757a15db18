package com.xa.phone.mobleclear.tools

import android.content.pm.PackageInfo
import android.os.Environment
import com.xa.phone.mobleclear.MyApplication
import java.io.File

/** The kinds of file that the storage scan sorts into. */
const val showtype_apk = 0
const val showtype_log = 1
const val showtype_bigfile = 2
const val showtype_tempfile = 3

/** The root of external storage, where the scans start. */
val baseExterDir: File
    get() = Environment.getExternalStorageDirectory()

/**
 * The package manager's information on an APK file. A file that is no valid package gives an
 * empty PackageInfo, with no package name.
 */
fun getApkInfo(path: String): PackageInfo =
    MyApplication.getInstance().packageManager.getPackageArchiveInfo(path, 0) ?: PackageInfo()
