package com.algolia.search.saas;

/**
 * Stands in for Algolia's search Client (algoliasearch-android 3.x). Its indices send their
 * queries to the stand-in server of the one host setting (system property "caltario.host"),
 * which searches the posts and users the marketplace stand-in stores.
 */
public class Client {
    final String applicationId;
    final String apiKey;

    public Client(String applicationId, String apiKey) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
    }

    public Index getIndex(String indexName) {
        return new Index(this, indexName);
    }
}
