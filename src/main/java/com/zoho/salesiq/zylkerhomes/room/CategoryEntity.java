/*
 * Room maps this class to the table CategoryEntity, with columns category_id and category_name.
 * The getters and setters let Room read and fill the private fields.
 */
package com.zoho.salesiq.zylkerhomes.room;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room entity for one category of properties. PropertyEntity.category_id points at its id.
 */
@Entity
public class CategoryEntity {
    @PrimaryKey
    @ColumnInfo(name = "category_id")
    private long categoryId;

    @ColumnInfo(name = "category_name")
    private String categoryName;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
