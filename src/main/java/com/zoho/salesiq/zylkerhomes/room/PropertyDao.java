package com.zoho.salesiq.zylkerhomes.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import java.util.List;

/**
 * Read-only queries of the home and details screens. The rows are written once, when the
 * database is created.
 */
@Dao
public interface PropertyDao {

    @Query("SELECT * FROM CategoryEntity ORDER BY category_id")
    List<CategoryEntity> getCategories();

    @Query("SELECT * FROM PropertyEntity WHERE category_id = :categoryId ORDER BY property_id")
    List<PropertyEntity> getProperties(long categoryId);

    @Query("SELECT * FROM PropertyEntity WHERE property_id = :propertyId")
    PropertyEntity getProperty(long propertyId);
}
