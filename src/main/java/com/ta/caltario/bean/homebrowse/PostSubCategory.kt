/*
 * Holds a subcategory's identifier, name, numeric id and mutable alogliaCategory.
 */
package com.ta.caltario.bean.homebrowse

data class PostSubCategory(
    val Sub_Category_Identifier: String,
    val Sub_Category_Name: String,
    val Sub_Categoryid: Int,
    var alogliaCategory: String
)
