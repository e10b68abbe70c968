/*
 * Runs an Algolia search built from text, filters, a category facet and a sort order, and
 * publishes the outcome through LiveData: the JSON result on success or the error message on
 * failure. Callers observe both LiveData values and read the offset and clear flag to decide how
 * to show each page.
 */
package com.ta.ak.caltario.activity.dashboard.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.SearchHelper
import app.util.SearchResultParser
import com.algolia.search.saas.CompletionHandler
import org.json.JSONArray
import org.json.JSONObject

class SearchViewModel : ViewModel() {
    val errorMessage = MutableLiveData<String>()
    private val searchResult = MutableLiveData<JSONObject>()

    fun getSearchResult(): MutableLiveData<JSONObject> {
        return searchResult
    }

    private var offset: Int = 0
    private var clearResults : Boolean = false

    fun getOffset(): Int {
        return offset
    }

    fun isClearResults(): Boolean {
        return clearResults
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun search(
        clear: Boolean,
        searchText: String,
        filterQueryString: String,
        categorySystemName: String,
        sortingType: SearchHelper.SortOrder
    ) {
        // When clear is false the page goes back to zero; when true, the offset given earlier
        // through setOffset is kept.
        clearResults = clear
        if(!clear){
            offset = 0
        }
        var text = searchText
        if (text.equals(
                "impacter", ignoreCase = true
            )
        ) text = ""
        val query =
            SearchResultParser.buildQuery(text)
        query.setFilters(filterQueryString)
        val facetsTitle = JSONArray()
        // For "A>B" the split gives two parts, so level is 1 and the facet is
        // "hierarchicalCategories.lvl1:A>B"; the all-categories value adds no facet and leaves the
        // array empty.
        if (!categorySystemName.equals(
                "All Categories.0",
                ignoreCase = true
            )
        ) {
            val categoryArr =
                categorySystemName.split(">".toRegex())
                    .toTypedArray()
            val level = categoryArr.size - 1
            val levelStr = String.format("hierarchicalCategories.lvl%s:%s", level, categorySystemName)
            facetsTitle.put(levelStr)
        }
        query.setFacetFilters(facetsTitle)
        query.setPage(offset)
        SearchHelper.searchWithSortOrder(query,CompletionHandler { jsonObject, e ->
            if (e != null) {
                // A null message is sent as an empty string, so observers always receive a
                // non-null value.
                errorMessage.setValue(if (e.localizedMessage != null) e.localizedMessage else "")
            } else if (jsonObject != null) {
                searchResult.setValue(jsonObject)
            }
        }, sortingType)

    }
}
