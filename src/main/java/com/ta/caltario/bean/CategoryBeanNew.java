/*
 * Maps one category node of a JSON tree through Gson, with each field filled from the key in its
 * @SerializedName. With no setters, the object is read-only once parsed, and a missing key leaves
 * its field null.
 */
package com.ta.caltario.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A category of "PopulateCategoriesNew" (cached as CATEGORY_COMPLETE_LIST), with its sub-categories. */
public class CategoryBeanNew {
    @SerializedName("categoryid")
    private String categoryId;
    @SerializedName("categoryname")
    private String categoryName;
    @SerializedName("subcategories")
    private ArrayList<CategoryBeanNew> subCategories;
    /**
     * Both child lists hold this same type, so sub-categories can nest further and must be walked
     * recursively.
     */
    @SerializedName("subseccategories")
    private ArrayList<CategoryBeanNew> subSecCategories;
    @SerializedName("properties")
    private ArrayList<CategoryPropertyBean> properties;

    public String getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public ArrayList<CategoryBeanNew> getSubCategories() { return subCategories; }
    public ArrayList<CategoryBeanNew> getSubSecCategories() { return subSecCategories; }
    public ArrayList<CategoryPropertyBean> getProperties() { return properties; }
}
