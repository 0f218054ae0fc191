/*
 * Zips every file in the fileLogs folder under a LogConfig path into one archive on a background
 * worker. archiveLogs only queues zipLogs on the worker. zipLogs picks the archive name, removes
 * an older archive, streams each file into its own zip entry and passes the zip File, or null on
 * any failure, to the callback.
 */
package app.feedback

import logconfig.LogConfig
import logging.ErrorLogger
import threading.NamedWorker
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Archives logs into a Zip file */

class LogArchiver {
    private val worker = NamedWorker("CompressThread")
    /**
     * Compresses every file stored in the fileLogs folder under the specified
     * logConfig.path into a Zip file.
     * @param callback - A callback that will send either a File (of the newly
     * created zip file) or null (if compression fails).
     */
    fun archiveLogs(config: LogConfig, logName: String?, callback: (File?) -> Unit) {
        worker.execute { zipLogs(logName, config, callback) }
    }

    private fun zipLogs(logName: String?, config: LogConfig, callback: (File?) -> Unit) {
        @Suppress("BlockingMethodInNonBlockingContext")
        try {
            // Dots and slashes become underscores, so "app.v2/main" gives "app_v2_main.zip"; a
            // null logName gives "Logs.zip".
            val filename = logName?.replace(".", "_")?.replace("/", "_")
            val rootLocation = File(config.path)
            val path = File("${rootLocation.absolutePath}/fileLogs")
            val zipFile = File(path, "${filename ?: "Logs"}.zip")

            // The archive sits in the folder being listed, so an old one is removed first to keep
            // it out of the new archive.
            if (zipFile.exists())
                zipFile.delete()

            // Null when the folder is missing or unreadable; the loop is then skipped and an empty
            // archive is written.
            val files: Array<File>? = path.listFiles()
            var fis: FileInputStream?
            var input: BufferedInputStream? = null

            var out: ZipOutputStream? = null
            try {
                out = ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile)))
                val data = ByteArray(64 * 1024)
                if (files != null)
                    for (file in files) {
                        fis = FileInputStream(file)
                        input = BufferedInputStream(fis, data.size)
                        val entry = ZipEntry(file.name)
                        out.putNextEntry(entry)
                        var count: Int = input.read(data, 0, data.size)
                        while (count != -1) {
                            out.write(data, 0, count)
                            count = input.read(data, 0, data.size)
                        }
                        input.close()
                        // Cleared so the finally block does not close this stream a second time.
                        input = null
                    }
            } catch (e: Exception) {
                ErrorLogger.logError(cause = e)
                // Returns early so the success callback below is not also invoked.
                callback.invoke(null)
                return
            } finally {
                input?.close()
                out?.close()
            }
            callback.invoke(zipFile)
        } catch (e: Exception) {
            ErrorLogger.logError(cause = e)
            callback.invoke(null)
        }
    }
}
