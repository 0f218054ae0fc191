/*
 * Sets up ErrorLogger with a log directory and fixed header values, forwards messages to it,
 * shares the exported log file through a chooser, and clears logs in both ErrorLogger and the
 * app's local data source. configure builds the LogConfig that ErrorLogger.initialize receives,
 * and the other functions call ErrorLogger directly.
 */
package logging

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import app.feedback.FileShareHelper
import io.zenbedor.app.MyApplication
import java.io.File
import logconfig.LogConfig

object AppLogger {

    // Base directory for logs
    private val logDirectory: String =
        MyApplication.getInstance().getExternalFilesDir(null)?.path ?: (Environment.getExternalStorageDirectory().toString() + File.separator + "ZenbeDor")

    fun configure() {
        val config = LogConfig.Builder(logDirectory)
            .applicationId("io.zenbedor.app")
            .dateFormat("dd-MM-yyyy-HH:mm:ss")
            .enabled(true)
            .headers(
                    mapOf(
                        "App Version" to "540",
                        "Device Application Id" to "io.zenbedor.app",
                        "Device Version Code" to "540",
                        "Device Version Name" to "3.2.2.0",
                        "Device Build Type" to "release",
                        "Device" to Build.DEVICE,
                        "Device SDK" to Build.VERSION.SDK_INT.toString(),
                        "Device Manufacturer" to Build.MANUFACTURER
                    )
            )
            .build()

        ErrorLogger.initialize(config)
    }

    fun log(tag: String?, msg: String) {
        ErrorLogger.log(tag, msg)
    }

    fun sendLogs(context: Context) {

        // A null file from the export leaves nothing to share, so nothing happens.
        ErrorLogger.exportLogs { logFile: File? ->
            logFile?.also { log ->
                FileShareHelper.createShareIntent(context, log, "io.zenbedor.app")?.also {

                    it.putExtra(android.content.Intent.EXTRA_SUBJECT,"File Logs")

                    // startActivity throws when no app can handle the chooser; the error is logged
                    // instead of crashing.
                    try {
                        context.startActivity(Intent.createChooser(it, "Select Email App..."))
                    } catch (e: java.lang.Exception) {
                        ErrorLogger.logError(cause = e)
                    }
                }
            }
        }
    }

	/**
	 * Clears both stores, so logs held in either place are removed.
	 */
	fun clearLogs2() {
		ErrorLogger.clearLogs()
		MyApplication.getInstance().localDataSource.clearLogs()
	}
}
