/*
 * Builds an ACTION_SEND intent that hands one file to another app as a FileProvider content URI.
 * createShareIntent runs getShareUri and then createSendIntent, and yields null when no URI can be
 * made.
 */
package app.feedback

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import logging.ErrorLogger

abstract class FileShareHelper {
    companion object {
        fun createShareIntent(context : Context, file : File, appId : String) : Intent? {
            val shareUri = getShareUri(context, file, appId)
            return shareUri?.let { createSendIntent(it) }
        }

        fun createSendIntent(shareUri : Uri) : Intent {
            val shareIntent = Intent(Intent.ACTION_SEND)
            // Lets the receiving app read the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.type = "message/rfc822"
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri)
            return shareIntent
        }
        fun getShareUri(context : Context, file : File, appId : String) : Uri? {
            return try {
                // The authority must match this app's FileProvider; any exception, such as a file
                // outside its paths, is logged and gives null.
                FileProvider.getUriForFile(context, "$appId.fileprovider", file)
            } catch (e : Exception) {
                ErrorLogger.logError(cause = e)
                null
            }
        }
    }
}
