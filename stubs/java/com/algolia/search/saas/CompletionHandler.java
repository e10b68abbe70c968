package com.algolia.search.saas;

import org.json.JSONObject;

/** Stands in for Algolia's CompletionHandler: gets the search answer, or the error. */
public interface CompletionHandler {
    void requestCompleted(JSONObject content, AlgoliaException error);
}
