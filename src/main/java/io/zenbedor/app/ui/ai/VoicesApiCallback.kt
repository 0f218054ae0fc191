/*
 * Handles a TransLang list request for the AI session. A loaded list goes to activity.aiSession
 * through setItems after the base success handling, and a failure shows its message there after
 * the base failure handling.
 */
package io.zenbedor.app.ui.ai

import android.content.Context
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback
import io.zenbedor.app.data.reloaded.entities.TransLang

class VoicesApiCallback(
    private val activity: AiAssistantActivity,
    context: Context
) : ApiCallback<ArrayList<TransLang>>(context) {
    override fun onApiSuccess(data: ArrayList<TransLang>?) {
        // A null body fails this cast.
        onListLoaded(data as ArrayList<TransLang>)
    }

    override fun onApiFailure(isNetworkFailure: Boolean, errorMessage: String?) {
        super.onApiFailure(isNetworkFailure, errorMessage)
        val field = activity.aiSession
        // Nothing is shown when aiSession is null.
        field?.showError(errorMessage)
    }

    fun onListLoaded(list: ArrayList<TransLang>) {
        super.onApiSuccess(list)
        val field = activity.aiSession
        field?.setItems(list)
    }
}
