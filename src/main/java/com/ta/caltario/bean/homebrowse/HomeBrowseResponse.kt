package com.ta.caltario.bean.homebrowse

import com.ta.caltario.bean.BrowsePostBean

/**
 * One section of the home browse screen: a category with its posts and sub-categories.
 */
class HomeBrowseResponse {
    var categoryName: String? = null
    var categoryId: Int = 0
    var categoryIdentifier: String = ""
    var totalItems: Int = 0
    /**
     * Both lists start empty, not null, when nothing assigns them.
     */
    var postList: List<BrowsePostBean> = ArrayList()
    var postSubCategoryList: List<PostSubCategory> = ArrayList()
}
