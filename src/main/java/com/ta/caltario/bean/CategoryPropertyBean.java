package com.ta.caltario.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A property a leaf category asks for (e.g. size), with the values offered; defaultValue is the one an edited post holds. Keys as in a post's propertyvalues. */
public class CategoryPropertyBean {
    /**
     * These keys are case-sensitive and mixed (PropertyId, Propertyname), so keep them exactly as
     * written.
     */
    @SerializedName("PropertyId")
    private String propertyId;
    @SerializedName("Propertyname")
    private String propertyName;
    @SerializedName("values")
    private ArrayList<CategoryPropertyValue> values;
    /**
     * With no annotation, Gson maps this under its own field name. It stays null until set.
     */
    private String defaultValue;

    public String getPropertyId() { return propertyId; }
    public String getPropertyName() { return propertyName; }
    public ArrayList<CategoryPropertyValue> getValues() { return values; }
    public String getDefaultValue() { return defaultValue; }
    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
}
