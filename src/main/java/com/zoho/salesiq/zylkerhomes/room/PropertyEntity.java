/*
 * Defines one stored property record as a Room entity, so each field below becomes a column of
 * that name in the table Room derives from the class. HomeActivity gets lists of these records per
 * category for the home screen. PropertyActivity loads one record by its id and shows its image
 * and detail fields. Apart from the two ids, every value is kept as text, so prices, areas and
 * dates are stored and shown exactly as written, with no parsing or arithmetic.
 */
package com.zoho.salesiq.zylkerhomes.room;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class PropertyEntity implements Serializable {
    @PrimaryKey
    @ColumnInfo(name = "property_id")
    private long property_id;

    /**
     * HomeActivity passes a category's id to the DAO's getProperties, which groups records under
     * that category; a row never assigned one keeps the long default of 0.
     */
    @ColumnInfo(name="category_id")
    private long category_id;

    @ColumnInfo(name="name")
    private String name;

    /**
     * Holds the name of a drawable resource, not a path or URL. PropertyActivity resolves it with
     * getIdentifier in the app's own package, so the name must match a drawable file name.
     */
    @ColumnInfo(name="image")
    private String image;

    @ColumnInfo(name="address")
    private String address;

    /**
     * Kept as free text, so any currency sign or unit formatting is part of the stored value, and
     * sorting by this column is by text, not by amount.
     */
    @ColumnInfo(name = "price")
    private String price;

    @ColumnInfo(name = "property_type")
    private String property_type;

    @ColumnInfo(name = "furnished_status")
    private String furnished_status;

    @ColumnInfo(name= "parking_availability")
    private String parking_availability;

    @ColumnInfo(name = "property_area")
    private String property_area;

    /**
     * Stored as text, like launch_date, so the date format is whatever was written into the row.
     */
    @ColumnInfo(name = "poss_date")
    private String poss_date;

    @ColumnInfo(name = "description")
    private String description;

    /**
     * This field and the five after it are shown by PropertyActivity as labelled detail rows, in
     * the order project size, project area, launch date, commute, essentials and lifestyle.
     */
    @ColumnInfo(name = "project_size")
    private String project_size;

    @ColumnInfo(name = "project_area")
    private String project_area;

    @ColumnInfo(name = "launch_date")
    private String launch_date;

    @ColumnInfo(name = "commute")
    private String commute;

    @ColumnInfo(name = "essentials")
    private String essentials;

    @ColumnInfo(name = "life_style")
    private String  life_style;


    /**
     * Every field is private, so Room reads and writes the columns through these getter and setter
     * pairs. Renaming a field means renaming its pair to match.
     */
    public long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public long getProperty_id() {
        return property_id;
    }

    public void setProperty_id(long property_id) {
        this.property_id = property_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProperty_type() {
        return property_type;
    }

    public void setProperty_type(String property_type) {
        this.property_type = property_type;
    }

    public String getFurnished_status() {
        return furnished_status;
    }

    public void setFurnished_status(String furnished_status) {
        this.furnished_status = furnished_status;
    }

    public String getParking_availability() {
        return parking_availability;
    }

    public void setParking_availability(String parking_availability) {
        this.parking_availability = parking_availability;
    }

    public String getProperty_area() {
        return property_area;
    }

    public void setProperty_area(String property_area) {
        this.property_area = property_area;
    }

    public String getPoss_date() {
        return poss_date;
    }

    public void setPoss_date(String poss_date) {
        this.poss_date = poss_date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProject_size() {
        return project_size;
    }

    public void setProject_size(String project_size) {
        this.project_size = project_size;
    }

    public String getProject_area() {
        return project_area;
    }

    public void setProject_area(String project_area) {
        this.project_area = project_area;
    }

    public String getLaunch_date() {
        return launch_date;
    }

    public void setLaunch_date(String launch_date) {
        this.launch_date = launch_date;
    }

    public String getCommute() {
        return commute;
    }

    public void setCommute(String commute) {
        this.commute = commute;
    }

    public String getEssentials() {
        return essentials;
    }

    public void setEssentials(String essentials) {
        this.essentials = essentials;
    }

    public String getLife_style() {
        return life_style;
    }

    public void setLife_style(String life_style) {
        this.life_style = life_style;
    }
}
