/*
 * Handles a download's outcome. Progress rewrites the snackbar text. Failure dismisses the
 * snackbar and shows the error as a toast. Success dismisses it and passes a cache file named
 * fileName to the activity's Downloads save.
 */
package io.zenbedor.app.ui.ai

import android.net.Uri
import android.os.Build
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import app.util2.DownloadListener
import io.zenbedor.app.R
import io.zenbedor.app.utils.attachment.AttachmentUtils
import java.io.File

class AttachmentUploadCallback(
    private val snackbar: Snackbar,
    private val activity: AiAssistantActivity,
    private val fileName: String
) : DownloadListener {
    override fun onSuccess(path: String) {
        snackbar.dismiss()
        // The downloaded path is wrapped as a file Uri only so AttachmentUtils can build the
        // attachment whose MIME type the API 29+ save call needs.
        val stream = Uri.fromFile(File(path))
        val attach = AttachmentUtils.attachFromUri(activity, stream)
        val outputFile = File(activity.getActivityContext().cacheDir, fileName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.saveToDownloads(outputFile, fileName, attach.getMimeType())
        } else {
            activity.saveToLegacyDownloads(outputFile, fileName)
        }
        // The cache file is deleted after whichever save call ran has returned.
        outputFile.delete()
    }

    override fun onFailure(error: String) {
        snackbar.dismiss()
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
    }

    override fun onProgress(progress: Int) {
        snackbar.setText(activity.getString(R.string.exporting_msg, progress))
    }
}
