package logging

import android.util.Log
import app.feedback.LogArchiver
import logconfig.LogConfig
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The file log: one file a day under the configured path's fileLogs folder, each line stamped
 * with the configured date pattern and each new file starting with the configured headers. Nothing
 * is written before initialize or while the config is disabled.
 */
object ErrorLogger {
    private var config: LogConfig? = null

    @JvmStatic
    fun initialize(config: LogConfig) {
        this.config = config
    }

    @JvmStatic
    fun log(tag: String?, msg: String) {
        write(tag ?: "ErrorLogger", msg)
    }

    @JvmStatic
    @JvmOverloads
    fun logError(tag: String? = null, cause: Throwable? = null) {
        Log.e(tag ?: "ErrorLogger", cause?.message, cause)
        write(tag ?: "ErrorLogger", "ERROR " + (cause?.let { Log.getStackTraceString(it) } ?: ""))
    }

    /**
     * Zips the log files and hands the zip to the callback, or null when there is none
     */
    @JvmStatic
    fun exportLogs(callback: (File?) -> Unit) {
        val current = config
        if (current == null) {
            callback.invoke(null)
        } else {
            LogArchiver().archiveLogs(current, current.applicationId, callback)
        }
    }

    @JvmStatic
    fun clearLogs() {
        config?.let { File(it.path, "fileLogs").listFiles()?.forEach { file -> file.delete() } }
    }

    @Synchronized
    private fun write(tag: String, msg: String) {
        val current = config ?: return
        if (!current.enabled) return
        try {
            val folder = File(current.path, "fileLogs")
            folder.mkdirs()
            val file = File(folder, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) + ".log")
            if (!file.exists()) {
                file.writeText(current.headers.entries.joinToString("") { "${it.key}: ${it.value}\n" })
            }
            val time = SimpleDateFormat(current.dateFormat, Locale.US).format(Date())
            file.appendText("$time $tag: $msg\n")
        } catch (e: Exception) {
            Log.e("ErrorLogger", "log file not written", e)
        }
    }
}
