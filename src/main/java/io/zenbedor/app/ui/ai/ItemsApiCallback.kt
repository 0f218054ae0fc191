/*
 * Feeds a loaded TransLang list into the input returned by getToLangInput, or shows the API
 * failure message there; the base class handler runs first in both paths.
 */
package io.zenbedor.app.ui.ai

import android.content.Context
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback
import io.zenbedor.app.data.reloaded.entities.TransLang

class ItemsApiCallback(
    private val activity: AiAssistantActivity,
    context: Context
) : ApiCallback<ArrayList<TransLang>>(context) {
    override fun onApiSuccess(data: ArrayList<TransLang>?) {
        // The data must be non-null, since a null value throws at this cast before anything is
        // loaded.
        onItemsLoaded(data as ArrayList<TransLang>)
    }

    override fun onApiFailure(isNetworkFailure: Boolean, errorMessage: String?) {
        super.onApiFailure(isNetworkFailure, errorMessage)
        val field = activity.getToLangInput()
        // If getToLangInput returns null, the error message is not shown anywhere by this class.
        field?.showError(errorMessage)
    }

    fun onItemsLoaded(list: ArrayList<TransLang>) {
        super.onApiSuccess(list)
        val field = activity.getToLangInput()
        field?.setItems(list)
    }
}
