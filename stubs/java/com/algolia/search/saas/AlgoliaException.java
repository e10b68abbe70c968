package com.algolia.search.saas;

/** Stands in for Algolia's AlgoliaException (algoliasearch-android): a failed search. */
public class AlgoliaException extends Exception {
    public AlgoliaException(String message) {
        super(message);
    }
}
