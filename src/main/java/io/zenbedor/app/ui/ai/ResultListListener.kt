/*
 * Clears the activity cache whenever a result or an error arrives. A result list, whose contents
 * are ignored, also resets the output state through resetOutputState, while an error is shown as a
 * short toast. Both handlers return false.
 */
package io.zenbedor.app.ui.ai

import android.widget.Toast
import callbacks.ResultCallback
import io.zenbedor.app.ui.ai.AiAssistantActivity.Companion.resetOutputState

class ResultListListener(private val activity: AiAssistantActivity) : ResultCallback<Any?> {

    override fun onSuccess(result: Any?): Boolean {
        return onResultList(result as List<*>)
    }

    fun onResultList(result: List<*>): Boolean {
        activity.clearCache()
        resetOutputState(activity)
        return false
    }

    override fun onError(message: String): Boolean {
        activity.clearCache()
        Toast.makeText(activity.getActivityContext(), message, Toast.LENGTH_SHORT).show()
        return false
    }
}
