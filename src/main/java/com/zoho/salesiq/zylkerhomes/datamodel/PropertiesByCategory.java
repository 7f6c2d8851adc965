/*
 * Pairs a category name fixed at construction with a property list set later. getProperties
 * returns null until setProperties stores the list reference it is given.
 */
package com.zoho.salesiq.zylkerhomes.datamodel;

import com.zoho.salesiq.zylkerhomes.room.PropertyEntity;

import java.util.List;

/**
 * One row of the home screen: a category's name and its properties.
 */
public class PropertiesByCategory {

    private String categoryName;
    private List<PropertyEntity> properties;

    public PropertiesByCategory(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<PropertyEntity> getProperties() {
        return properties;
    }

    public void setProperties(List<PropertyEntity> properties) {
        this.properties = properties;
    }
}
