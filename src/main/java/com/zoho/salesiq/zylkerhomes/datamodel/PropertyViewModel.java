/*
 * A row model that holds either a PropertyHeader or a title and value, chosen by the constructor.
 * The other pair stays null, so getPropertyHeader is null on title/value rows, and getTitle and
 * getValue are null on header rows.
 */
package com.zoho.salesiq.zylkerhomes.datamodel;

import com.zoho.salesiq.zylkerhomes.room.PropertyEntity;

/**
 * One row of the details list: the header card (view type 1) built from the whole entity, or a
 * title/value row (view type 2).
 */
public class PropertyViewModel {

    private int viewType;
    private PropertyHeader propertyHeader;
    private String title;
    private String value;

    public PropertyViewModel(int viewType, PropertyEntity propertyEntity) {
        this.viewType = viewType;
        // The header keeps a reference to the entity, not a snapshot.
        this.propertyHeader = new PropertyHeader(propertyEntity);
    }

    public PropertyViewModel(int viewType, String title, String value) {
        this.viewType = viewType;
        this.title = title;
        this.value = value;
    }

    public PropertyHeader getPropertyHeader() {
        return propertyHeader;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    /**
     * The nine fields of the header card, read from the property.
     */
    public static class PropertyHeader {

        /**
         * Each getter reads the entity at call time, so later changes to the entity show on the
         * card. A null entity only fails when a getter is called.
         */
        private PropertyEntity propertyEntity;

        public PropertyHeader(PropertyEntity propertyEntity) {
            this.propertyEntity = propertyEntity;
        }

        public String getName() {
            return propertyEntity.getName();
        }

        public String getAddress() {
            return propertyEntity.getAddress();
        }

        public String getPrice() {
            return propertyEntity.getPrice();
        }

        public String getProperty_type() {
            return propertyEntity.getProperty_type();
        }

        public String getFurnished_status() {
            return propertyEntity.getFurnished_status();
        }

        public String getParking_availability() {
            return propertyEntity.getParking_availability();
        }

        public String getProperty_area() {
            return propertyEntity.getProperty_area();
        }

        public String getPoss_date() {
            return propertyEntity.getPoss_date();
        }

        public String getDescription() {
            return propertyEntity.getDescription();
        }
    }
}
