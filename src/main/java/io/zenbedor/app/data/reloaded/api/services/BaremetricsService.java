/*
 * Declares a separate Retrofit interface for the cancellation-insights endpoints. It lists the
 * available reasons and posts a cancellation event. The paths carry no shared prefix, so they
 * resolve against the base URL of whichever Retrofit instance creates it.
 */
package io.zenbedor.app.data.reloaded.api.services;

import io.zenbedor.app.data.reloaded.api.requests.baremetrics.AddCancellationEventRequest;
import io.zenbedor.app.data.reloaded.api.responses.baremetrics.GetCancellationReasonsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BaremetricsService {
    @GET("v1/cancellation_insights/reasons")
    Call<GetCancellationReasonsResponse> getCancellationReasons();

    /**
     * Posting an event returns Call<Void>, so only the response status is available to the caller.
     */
    @POST("v1/cancellation_insights/events")
    Call<Void> addCancellationEvent(@Body AddCancellationEventRequest body);
}
