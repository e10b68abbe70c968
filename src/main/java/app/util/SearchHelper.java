package app.util;

import com.algolia.search.saas.CompletionHandler;
import com.algolia.search.saas.Query;

/**
 * Searches the posts index.
 */
public class SearchHelper {

    /** The order of the results; each has its own index (AppAccessor.getBrowseSortedProducts). */
    public enum SortOrder {
        BY_DATE_ASC, BY_DATE_DESC, BY_PRICE_ASC, BY_PRICE_DESC, BY_POPULARITY_ASC, BY_POPULARITY_DESC
    }

    /** Searches the users index. */
    public static void search(Query query, CompletionHandler completionHandler) {
        // Goes to the users index even though the hits are read like posts elsewhere.
        AppAccessor.getUsersProducts().searchAsync(query, completionHandler);
    }

    /** Searches the posts in the index of the given order. */
    public static void searchWithSortOrder(Query query, CompletionHandler completionHandler, SortOrder order) {
        AppAccessor.getBrowseSortedProducts(order).searchAsync(query, completionHandler);
    }

    /**
     * Asks for the category facets (all three levels) of the posts in the selected country. The
     * handler gets the raw response, whose "facets" object the category screens parse.
     */
    public static void searchByCountry(CompletionHandler completionHandler) {
        // Empty text matches every post, so the facet counts cover the whole country.
        Query query = new Query("");
        query.setFacets("hierarchicalCategories.lvl0", "hierarchicalCategories.lvl1", "hierarchicalCategories.lvl2");
        // Only posts whose countryid equals the selected country are counted.
        query.setFilters(String.format("countryid:%s", CountryManager.getSelectedCountryId()));
        // The unsorted browse index; ordering does not matter for facets.
        AppAccessor.getBrowseProducts().searchAsync(query, completionHandler);
    }
}
