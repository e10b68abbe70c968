package com.algolia.search.saas;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Stands in for Algolia's Index: searches it on the stand-in server, answering on the main thread. */
public class Index {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Client client;
    private final String indexName;

    Index(Client client, String indexName) {
        this.client = client;
        this.indexName = indexName;
    }

    public void searchAsync(Query query, CompletionHandler handler) {
        Request request = new Request.Builder()
                .url(System.getProperty("caltario.host", "http://127.0.0.1") + "/1/indexes/" + indexName + "/query")
                .header("X-Algolia-Application-Id", client.applicationId).header("X-Algolia-API-Key", client.apiKey)
                .post(RequestBody.create(MediaType.parse("application/json"), query.params.toString())).build();
        new Thread(() -> {
            JSONObject content = null;
            AlgoliaException error = null;
            // One attempt at one host; the library retries on fallback hosts.
            try (Response response = HTTP.newCall(request).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) content = new JSONObject(body);
                else error = new AlgoliaException(body);
            } catch (IOException | org.json.JSONException e) {
                error = new AlgoliaException(e.getMessage());
            }
            JSONObject c = content;
            AlgoliaException err = error;
            MAIN.post(() -> handler.requestCompleted(c, err));
        }, "search").start();
    }
}
