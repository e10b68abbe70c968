package com.ta.caltario.network.retrofit.client;

/** What CaltarioClient.enqueueResponse reports: the Result text with its envelope, a failure, or a 401. */
public interface ApiInterface {
    /**
     * resultJson is "" when Result is null. Calls arrive on the main thread.
     */
    void onResponse(String resultJson, CaltarioUMResponse response);

    /**
     * message may be null when the error has no text.
     */
    void onFailure(String message);

    void onUnAuthorized();
}
