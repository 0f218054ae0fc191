package io.zenbedor.app.data.reloaded.api.callbacks;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import app.broadcast.BroadcastHelper;

import io.zenbedor.app.data.reloaded.api.responses.base.ApiResponse;
import io.zenbedor.app.data.reloaded.managers.Broadcast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the new API. A 2xx answer's body is the bare model and goes to onApiSuccess. Any
 * other answer carries {"message":"invalid","description":...}: onApiFailure gets its description
 * (or the HTTP status line when there is none) and true for 401/403, which also broadcast
 * Broadcast.USER_AUTHORIZATION_NOT_FOUND. A call that got no answer passes false and the error's
 * message. Calls to another service than the app's server (Baremetrics) sign nobody out.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    private Context context;
    private Fragment fragment;
    private boolean foreignServer;

    public ApiCallback(Context context) {
        this.context = context;
    }

    public ApiCallback(Context context, boolean foreignServer) {
        this.context = context;
        this.foreignServer = foreignServer;
    }

    public ApiCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    public void onApiSuccess(T result) {
    }

    public void onApiFailure(boolean invalidToken, String message) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onApiSuccess(response.body());
            return;
        }
        String message = null;
        try {
            ApiResponse error = new Gson().fromJson(response.errorBody().charStream(), ApiResponse.class);
            message = error != null ? error.getDescription() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (message == null) {
            message = response.code() + " " + response.message();
        }
        boolean invalidToken = !foreignServer && (response.code() == 401 || response.code() == 403);
        if (invalidToken) {
            Context context = fragment != null ? fragment.getContext() : this.context;
            if (context != null) {
                BroadcastHelper.send(context, Broadcast.USER_AUTHORIZATION_NOT_FOUND);
            }
        }
        onApiFailure(invalidToken, message);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onApiFailure(false, t.getMessage());
    }
}
