/*
 * Collects one index query per add call into the list that forms the multi-query body.
 */
package com.ta.caltario.network.retrofit.modelrequest;

import java.util.ArrayList;
import java.util.List;

/** Body of a search multi-query: {"requests":[{"indexName":…,"params":…}, …]}. */
public class AlgoliaBrowseRequest {
    /**
     * Queries stay in the order add was called, and duplicates are kept.
     */
    private final List<IndexQuery> requests = new ArrayList<>();

    public void add(String indexName, String params) {
        IndexQuery q = new IndexQuery();
        q.indexName = indexName;
        q.params = params;
        requests.add(q);
    }

    static class IndexQuery {
        String indexName;
        String params;
    }
}
