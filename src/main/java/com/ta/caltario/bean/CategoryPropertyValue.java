/*
 * Gson fills the id and the display text, and the text comes from the key valuename; a missing key
 * leaves its field null.
 */
package com.ta.caltario.bean;

import com.google.gson.annotations.SerializedName;

/** One selectable value of a category property. */
public class CategoryPropertyValue {
    @SerializedName("ValueId")
    private String valueId;
    @SerializedName("valuename")
    private String value;

    public String getValueId() { return valueId; }
    public String getValue() { return value; }
}
