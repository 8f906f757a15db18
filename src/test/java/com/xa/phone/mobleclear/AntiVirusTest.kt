/*
 * Tests the virus scan screen against its signature database. Each test installs fake packages and
 * waits until the bundled db/antivirus.db asset has been copied in full to the save directory.
 * Some tests add a row to the virus table before the scan. The test then launches
 * AntiVirusActivity and reads the result text once the scan label shows the completion text. The
 * last test checks that starting the application copies the asset only when no file exists there
 * yet.
 */
package com.xa.phone.mobleclear

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.widget.TextView
import com.xa.phone.mobleclear.tools.AppConfig
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class AntiVirusTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = File(AppConfig.getSaveDirFilePath(), "antivirus.db")
    private val asset get() = app.assets.open("db/antivirus.db").use { it.readBytes() }

    /**
     * Matching the asset's length marks the copy as finished, so no test opens a half-written
     * database.
     */
    private fun copied() = waitFor { db.exists() && db.length() == asset.size.toLong() }

    private fun scan(): String {
        val activity = Robolectric.buildActivity(AntiVirusActivity::class.java).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.tv_scan_app).text == "扫描完成" }
        return activity.findViewById<TextView>(R.id.tv_virus_result).text.toString()
    }

    @Test
    fun onlyTheAppWhoseApkIsListedIsNamed() {
        installApp("com.example.bad", "BadApp", apk = "bad apk".toByteArray())
        installApp("com.example.good", "GoodApp", apk = "good apk".toByteArray())
        copied()
        // This is the hex MD5 of the exact bytes installApp wrote as BadApp's APK, padded to 32
        // digits because BigInteger drops leading zeros. The inserted row keys on it, so only that
        // APK should match.
        val md5 = "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest("bad apk".toByteArray())))
        SQLiteDatabase.openDatabase(db.path, null, SQLiteDatabase.OPEN_READWRITE).use {
            val row = ContentValues()
            row.put("md5", md5)
            row.put("desc", "Trojan.Test")
            it.insert("virus", null, row)
        }
        val result = scan()
        assertTrue(result, result.contains("BadApp: Trojan.Test"))
        assertFalse(result.contains("GoodApp"))
    }

    @Test
    fun noMatchIsAClean() {
        installApp("com.example.good", "GoodApp")
        copied()
        assertEquals("未发现病毒", scan())
    }

    @Test
    fun databaseIsCopiedAtStartOnceAndAnExistingFileStays() {
        copied()
        assertArrayEquals(asset, db.readBytes())
        db.writeBytes("kept".toByteArray())
        (app as MyApplication).onCreate()
        // This gives any copy started by onCreate time to run before the file is read back. The
        // expected outcome is that the overwritten bytes survive.
        Thread.sleep(500)
        assertEquals("kept", db.readText())
    }
}
