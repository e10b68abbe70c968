package com.ta.caltario.network.retrofit.client;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit of the marketplace API and runs its calls. The host comes from the one
 * setting, system property "caltario.host"; the API lives under /api/Market_API/ there.
 */
public class CaltarioClient {
    public static final String HOST_PROPERTY = "caltario.host";
    /**
     * The trailing slash is needed, because Retrofit rejects a base URL that does not end in "/".
     */
    public static final String API_PATH = "/api/Market_API/";

    public static String getHost() {
        return System.getProperty(HOST_PROPERTY, "http://127.0.0.1");
    }

    public static String getBaseUrl() {
        return getHost() + API_PATH;
    }

    public Retrofit getRetrofit(Gson gson, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Runs the call, with a progress dialog over the activity when asked, and reports to the
     * listener on the main thread: the Result text with its envelope when Success is "true", the
     * server's message otherwise, onUnAuthorized on HTTP 401.
     */
    public void enqueueResponse(WeakReference<? extends Activity> activityRef, Call<CaltarioUMResponse> call,
                                boolean showProgress, final ApiInterface listener) {
        Activity activity = activityRef == null ? null : activityRef.get();
        // The dialog shows only for a live activity. It is indeterminate and cannot be cancelled.
        final ProgressDialog dialog = showProgress && activity != null && !activity.isFinishing()
                ? ProgressDialog.show(activity, null, null, true, false) : null;
        call.enqueue(new Callback<CaltarioUMResponse>() {
            @Override
            public void onResponse(Call<CaltarioUMResponse> call, Response<CaltarioUMResponse> response) {
                // The dialog is closed before the listener runs, on both paths.
                dismiss(dialog);
                CaltarioUMResponse body = response.body();
                // 401 is checked first, so it never reaches onFailure, even with a body.
                if (response.code() == 401) listener.onUnAuthorized();
                else if (body == null) listener.onFailure(response.message());
                else if ("true".equalsIgnoreCase(body.getSuccess())) listener.onResponse(body.getResultStr(), body);
                else listener.onFailure(body.getMessage());
            }

            @Override
            public void onFailure(Call<CaltarioUMResponse> call, Throwable t) {
                dismiss(dialog);
                listener.onFailure(t.getMessage());
            }
        });
    }

    private static void dismiss(ProgressDialog dialog) {
        // This skips a call with no dialog and a dialog already closed.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public PaytabConfig getPaytabConfig() {
        return new PaytabConfig();
    }

    /** The merchant account sent with a payment verification; the stand-in gateway takes any. */
    public static class PaytabConfig {
        public String getMerchantEmail() { return "merchant@caltario.example"; }
        public String getSecretKey() { return "stand-in"; }
    }
}
