package io.zenbedor.app.data.reloaded.api;

import io.zenbedor.app.data.reloaded.api.proxies.ApiProxy;
import io.zenbedor.app.data.reloaded.api.services.ApiService;
import io.zenbedor.app.data.reloaded.api.services.BaremetricsService;

/**
 * The shared clients of the new API and of Baremetrics ("baremetrics/" on the same base URL).
 * They are built again when the base URL setting changes.
 */
public class Api {

    private static String baseUrl;
    private static ApiService apiService;
    private static BaremetricsService baremetricsService;

    public static synchronized ApiService getApiService() {
        update();
        return apiService;
    }

    public static synchronized BaremetricsService getBaremetricsService() {
        update();
        return baremetricsService;
    }

    private static void update() {
        String url = ApiProxy.baseUrl();
        if (!url.equals(baseUrl)) {
            apiService = ApiProxy.newRetrofit(url).create(ApiService.class);
            baremetricsService = ApiProxy.newRetrofit(url + "baremetrics/").create(BaremetricsService.class);
            baseUrl = url;
        }
    }
}
