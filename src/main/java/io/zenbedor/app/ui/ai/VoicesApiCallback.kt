package io.zenbedor.app.ui.ai

import android.content.Context
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback
import io.zenbedor.app.model.reloaded.ai.Voice

class VoicesApiCallback(
    private val activity: AiAssistantActivity,
    context: Context
) : ApiCallback(context) {
    override fun onApiSuccess(data: Any?) {
        // Unchecked cast: only ArrayList is verified, element types are not checked here.
        onListLoaded(data as ArrayList<Voice>)
    }

    override fun onApiFailure(isNetworkFailure: Boolean, errorMessage: String?) {
        super.onApiFailure(isNetworkFailure, errorMessage)
        val field = activity.aiSession
        // No error is shown when aiSession is null; the base failure handling still runs.
        field?.showError(errorMessage)
    }

    fun onListLoaded(list: ArrayList<Voice>) {
        super.onApiSuccess(list)
        val field = activity.aiSession
        field?.setItems(list)
    }
}
