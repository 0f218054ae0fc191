/*
 * Image-load callback with an empty success handler that shows a failure's exception message as a
 * short toast.
 */
package io.zenbedor.app.ui.ai

import android.widget.Toast
import app.imagecache.LoadCallback

class ErrorToastCallbackG(private val activity: AiAssistantActivity) : LoadCallback {
    override fun onSuccess() {}

    override fun onError(e: Exception) {
        Toast.makeText(activity.getActivityContext(), e.message, Toast.LENGTH_SHORT)
            .show()
    }
}
