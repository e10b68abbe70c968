/*
 * Pairs a property id with a value id, plus an optional default value and display names, in a
 * mutable holder with getters and setters.
 */
package com.ta.caltario.bean;

public class PropertyValueMapping {
    private String PropertyId;
    private String ValueId;
    private String DefaultValue;
    private String PropertyName;
    private String ValueName;

    public String getDefaultValue() {
        return DefaultValue;
    }

    public String getPropertyId() {
        return PropertyId;
    }

    public String getPropertyName() {
        return PropertyName;
    }

    public String getValueId() {
        return ValueId;
    }

    public String getValueName() {
        return ValueName;
    }

    public void setDefaultValue(String defaultValue) {
        // The parameter name differs from the field only in case, which is what lets this
        // unqualified assignment reach the field. Renaming the parameter to DefaultValue would
        // assign it to itself and leave the field unchanged.
        DefaultValue = defaultValue;
    }

    public void setPropertyId(String propertyId) {
        PropertyId = propertyId;
    }

    public void setPropertyName(String propertyName) {
        PropertyName = propertyName;
    }

    public void setValueId(String valueId) {
        ValueId = valueId;
    }

    public void setValueName(String valueName) {
        ValueName = valueName;
    }

    /**
     * Needed because declaring the two-argument constructor removes the implicit no-argument one.
     */
    public PropertyValueMapping() {
    }

    /**
     * Sets only the two ids; DefaultValue, PropertyName and ValueName stay null until their
     * setters run.
     */
    public PropertyValueMapping(String propertyId, String valueId) {

        PropertyId = propertyId;
        ValueId = valueId;
    }
}
