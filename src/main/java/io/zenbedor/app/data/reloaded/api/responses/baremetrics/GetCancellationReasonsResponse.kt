/*
 * Gson response body whose nullable reasons list is read from the "reasons" key and stays null
 * when that key is absent.
 */
package io.zenbedor.app.data.reloaded.api.responses.baremetrics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.zenbedor.app.model.reloaded.cancellation.Reason

data class GetCancellationReasonsResponse(
        @SerializedName("reasons")
        @Expose
        var reasons: List<Reason>? = null
)
