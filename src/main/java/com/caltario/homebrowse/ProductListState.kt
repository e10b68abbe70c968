/*
 * Product list states: a loading flag, or an error message with a product list that defaults to
 * empty.
 */
package com.caltario.homebrowse

import com.ta.caltario.bean.homebrowse.HomeBrowseResponse

sealed class ProductListState {
    data class Progress(val loading: Boolean): ProductListState()
    data class Error(val error: String, val products:List<HomeBrowseResponse> = emptyList()): ProductListState()
}
