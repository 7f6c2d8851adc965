/*
 * Serves one lazily built, process-wide database through the synchronized getInstance. A Room
 * callback fills both tables with raw SQL when the file is first created. The JSON must be an
 * object with a "categories" array; each category carries category_id, category_name and a
 * properties array. Each property object must hold every PROPERTY_COLUMNS key except category_id,
 * which populate copies in from its category. Later opens skip the callback, so changes to the
 * JSON do not reach an existing database file.
 */
package com.zoho.salesiq.zylkerhomes.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zoho.salesiq.zylkerhomes.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The app's Room database. On its first creation it is filled from res/raw/properties.json, which
 * ships with the app.
 */
@Database(entities = {CategoryEntity.class, PropertyEntity.class}, version = 1, exportSchema = false)
public abstract class PropertyDatabase extends RoomDatabase {

    // Schema version 1 with no migrations added.
    private static final String DATABASE_NAME = "properties.db";

    /**
     * PropertyEntity columns in the order of the insert below; each is a key of a property in the
     * data file.
     */
    private static final String[] PROPERTY_COLUMNS = {"property_id", "category_id", "name", "image", "address", "price",
            "property_type", "furnished_status", "parking_availability", "property_area", "poss_date", "description",
            "project_size", "project_area", "launch_date", "commute", "essentials", "life_style"};

    // Read and written only inside the synchronized getInstance.
    private static PropertyDatabase instance;

    public abstract PropertyDao propertyDao();

    public static synchronized PropertyDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the singleton and its callback do not hold
            // an activity alive.
            final Context appContext = context.getApplicationContext();
            instance = Room.databaseBuilder(appContext, PropertyDatabase.class, DATABASE_NAME)
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            // Room calls onCreate only when it creates the database file, so the
                            // data loads once per fresh install.
                            populate(appContext, db);
                        }
                    })
                    .build();
        }
        return instance;
    }

    private static void populate(Context context, SupportSQLiteDatabase db) {
        // Produces one "?" per column: a first "?" plus ", ?" for each of the other 17 columns, 18
        // in all.
        StringBuilder placeholders = new StringBuilder("?");
        for (int i = 1; i < PROPERTY_COLUMNS.length; i++) {
            placeholders.append(", ?");
        }
        String insertProperty = "INSERT INTO PropertyEntity (" + TextUtils.join(", ", PROPERTY_COLUMNS)
                + ") VALUES (" + placeholders + ")";
        try (InputStream in = context.getResources().openRawResource(R.raw.properties);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONArray categories = new JSONObject(scanner.next()).getJSONArray("categories");
            for (int c = 0; c < categories.length(); c++) {
                JSONObject category = categories.getJSONObject(c);
                db.execSQL("INSERT INTO CategoryEntity (category_id, category_name) VALUES (?, ?)",
                        new Object[]{category.getLong("category_id"), category.getString("category_name")});
                JSONArray properties = category.getJSONArray("properties");
                for (int p = 0; p < properties.length(); p++) {
                    JSONObject property = properties.getJSONObject(p);
                    // Writing category_id into the property object lets the loop below read every
                    // column the same way.
                    property.put("category_id", category.getLong("category_id"));
                    Object[] values = new Object[PROPERTY_COLUMNS.length];
                    for (int i = 0; i < values.length; i++) {
                        // JSONObject.get throws JSONException for a missing key, which aborts
                        // population through the catch below.
                        values[i] = property.get(PROPERTY_COLUMNS[i]);
                    }
                    db.execSQL(insertProperty, values);
                }
            }
        } catch (IOException | JSONException e) {
            // onCreate cannot throw checked exceptions, so read and parse errors are rethrown
            // unchecked.
            throw new IllegalStateException("Cannot read the property data", e);
        }
    }
}
