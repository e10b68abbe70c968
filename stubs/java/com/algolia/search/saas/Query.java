/*
 * Each setter puts its value under the parameter's name in one JSON object, which Index posts.
 */
package com.algolia.search.saas;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stands in for Algolia's Query: the search parameters the app sets, sent as one JSON object. */
public class Query {
    final JSONObject params = new JSONObject();

    public Query(String query) {
        put("query", query);
    }

    public Query setFacets(String... facets) {
        return put("facets", new JSONArray(java.util.Arrays.asList(facets)));
    }

    public Query setFilters(String filters) {
        return put("filters", filters);
    }

    public Query setFacetFilters(JSONArray facetFilters) {
        return put("facetFilters", facetFilters);
    }

    public Query setPage(Integer page) {
        return put("page", page);
    }

    private Query put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
