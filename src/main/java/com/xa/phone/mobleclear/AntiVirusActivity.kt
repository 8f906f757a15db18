/*
 * Checks installed apps against a table of known-bad hashes. A background thread opens
 * antivirus.db read-only, hashes the APK file of each package that has application info, and looks
 * each hash up in the virus table. Progress and the final list go back to the views through
 * runOnUiThread, because the views may only be touched on the UI thread.
 */
package com.xa.phone.mobleclear

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.xa.phone.mobleclear.applistabout.BaseActivity
import com.xa.phone.mobleclear.tools.AppConfig

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.concurrent.Executors

/**
 * 病毒查杀: looks up the MD5 of each installed app's APK file in the virus database that
 * MyApplication copies at start.
 */
class AntiVirusActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_antivirus)
        findViewById<View>(R.id.av_back).setOnClickListener { finish() }
        val scanApp = findViewById<TextView>(R.id.tv_scan_app)
        val scanCount = findViewById<TextView>(R.id.tv_scan_count)
        val result = findViewById<TextView>(R.id.tv_virus_result)
        Executors.newSingleThreadExecutor().execute {
            val found = StringBuilder()
            val db = SQLiteDatabase.openDatabase(AppConfig.getSaveDirFilePath() + "/antivirus.db", null,
                    SQLiteDatabase.OPEN_READONLY)
            val packages = packageManager.getInstalledPackages(0)
            // The count shown is the package's place in the full list, so a package skipped for
            // lacking application info still raises the next number shown; for example, the third
            // entry shows 3.
            for ((index, info) in packages.withIndex()) {
                val appInfo = info.applicationInfo ?: continue
                val name = appInfo.loadLabel(packageManager).toString()
                runOnUiThread {
                    scanApp.text = "正在扫描: $name"
                    scanCount.text = "已扫描 ${index + 1} 个应用"
                }
                // A package whose APK path is missing or is not a regular file gets no hash and no
                // lookup, so it can never be reported.
                val md5 = fileMd5(appInfo.sourceDir) ?: continue
                // The hash is bound as a query argument, and only the first matching row's
                // description is added for an app.
                db.rawQuery("SELECT desc FROM virus WHERE md5 = ?", arrayOf(md5)).use {
                    if (it.moveToFirst()) found.append(name).append(": ").append(it.getString(0)).append('\n')
                }
            }
            db.close()
            runOnUiThread {
                scanApp.text = "扫描完成"
                result.text = if (found.isEmpty()) "未发现病毒" else "发现病毒:\n$found"
            }
        }
    }

    /** The file's MD5 in lower-case hex, or null where it can't be read. */
    private fun fileMd5(path: String?): String? {
        val file = File(path ?: return null)
        if (!file.isFile) return null
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { input ->
            val buffer = ByteArray(8192)
            var count = input.read(buffer)
            while (count != -1) {
                digest.update(buffer, 0, count)
                count = input.read(buffer)
            }
        }
        // Each of the 16 digest bytes becomes two hex digits, so the result always has 32
        // characters.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
