/*
 * Turns a Throwable into a ResponseBean for display and routes network failures to a
 * NetworkErrorView. toResponseBean starts from a default bean that holds the exception message.
 * For a Retrofit HttpException it tries to replace that bean with the JSON error body read by
 * parseErrorBody.
 */
package app.util2;

import app.analytics.CrashReporter;
import app.network.NetworkErrorView;

import io.zenbedor.app.model.response.ResponseBean;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public abstract class ErrorHandler {

    /**
     * If reading or parsing the body fails, the failure is reported and the default bean is
     * returned with its HTTP code set; a bean parsed from the body is returned as it is, without
     * that code.
     */
    public static ResponseBean toResponseBean(Throwable throwable) {
        ResponseBean errorResponse = new ResponseBean("invalid", throwable.getMessage());

        if (!isHttpException(throwable)) return errorResponse;

        try {
            HttpException httpException = (HttpException) throwable;
            errorResponse.setHttpErrorCode(httpException.code());

            ResponseBean bean = parseErrorBody(httpException.response().errorBody());

            if (bean != null) {
                return bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.recordException(e);
        }

        return errorResponse;
    }

    private static ResponseBean parseErrorBody(ResponseBody responseBody) throws IOException {

        // Gives null for an absent or empty body; OkHttp's string() consumes the body, so it can
        // be read only once.
        if (responseBody == null) return null;

        String strErrorBody = responseBody.string();

        if (!strErrorBody.isEmpty()) {
            return (ResponseBean) JsonUtils.parseObject(strErrorBody, ResponseBean.class);
        }

        return null;
    }

    /**
     * Every throwable is reported, but only timeouts and unknown hosts show anything on the view.
     */
    public static void handleError(Throwable throwable, NetworkErrorView errorView) {
        CrashReporter.recordException(throwable);

        if (throwable instanceof SocketTimeoutException) {
            errorView.showTimeoutError();
        } else if (throwable instanceof UnknownHostException) {
            errorView.showNoConnectionError();
        }
    }

    private static boolean isHttpException(Throwable throwable) {
        return throwable instanceof HttpException;
    }
}
