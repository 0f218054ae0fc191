package io.zenbedor.app.ui.ai

import android.content.Context
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback

class ItemsApiCallback(
    private val activity: AiAssistantActivity,
    context: Context
) : ApiCallback(context) {
    override fun onApiSuccess(data: Any?) {
        onItemsLoaded(data as ArrayList<*>)
    }

    override fun onApiFailure(isNetworkFailure: Boolean, errorMessage: String?) {
        super.onApiFailure(isNetworkFailure, errorMessage)
        val field = activity.getToLangInput()
        field?.showError(errorMessage)
    }

    fun onItemsLoaded(list: ArrayList<*>) {
        // Base success handling runs first; the items are dropped when getToLangInput returns
        // null.
        super.onApiSuccess(list)
        val field = activity.getToLangInput()
        field?.setItems(list)
    }
}
