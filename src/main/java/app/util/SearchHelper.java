package app.util;

import com.algolia.search.saas.CompletionHandler;
import com.algolia.search.saas.Query;

/**
 * Searches the posts index.
 */
public class SearchHelper {

    /**
     * Asks for the category facets (all three levels) of the posts in the selected country. The
     * handler gets the raw response, whose "facets" object the category screens parse.
     */
    public static void searchByCountry(CompletionHandler completionHandler) {
        Query query = new Query("");
        query.setFacets("hierarchicalCategories.lvl0", "hierarchicalCategories.lvl1", "hierarchicalCategories.lvl2");
        query.setFilters(String.format("countryid:%s", CountryManager.getSelectedCountryId()));
        AppAccessor.getBrowseProducts().searchAsync(query, completionHandler);
    }
}
