/*
 * Builds the home screen: a list of property categories, each carrying the properties that belong
 * to it. On creation it sets up the toolbar, opens the property database and starts a background
 * task. That task reads the categories and then the properties of each one, and hands the grouped
 * result to HomeAdapter on the UI thread. Tapping a property starts PropertyActivity with the
 * property's id and its category name.
 */
package com.zoho.salesiq.zylkerhomes.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.zoho.salesiq.zylkerhomes.R;
import com.zoho.salesiq.zylkerhomes.datamodel.PropertiesByCategory;
import com.zoho.salesiq.zylkerhomes.room.CategoryEntity;
import com.zoho.salesiq.zylkerhomes.room.PropertyDatabase;
import com.zoho.salesiq.zylkerhomes.room.PropertyEntity;
import com.zoho.salesiq.zylkerhomes.ui.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {

    /**
     * The list stays empty until PopulateUITask finishes, because its adapter and layout manager
     * are only attached in onPostExecute.
     */
    private RecyclerView recyclerView;
    private PropertyDatabase propertyDatabase;

    /** A callback method executes when activity is inflating.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerviewid);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle(R.string.home_title);
        // Must be assigned before the task starts, because doInBackground reads this field from a
        // worker thread.
        propertyDatabase = PropertyDatabase.getInstance(this);
        // Runs the database reads off the UI thread. The screen is filled in later, in
        // onPostExecute.
        new PopulateUITask().execute();
    }

    /**
     * An AsyncTask class that populates Home Screen UI with properties.
     * */
    private class PopulateUITask extends AsyncTask<Void, Void, ArrayList<PropertiesByCategory>> {

        /**
         * Makes one query for the category list, then one more per category. With three categories
         * that is four queries. Groups keep the order in which getCategories returns them, and an
         * empty category table gives an empty list, so the adapter shows no rows.
         */
        @Override
        protected ArrayList<PropertiesByCategory> doInBackground(Void... voids) {
            ArrayList<PropertiesByCategory> propertiesByCategoryList = new ArrayList<>();
            List<CategoryEntity> categoryEntityList = propertyDatabase.propertyDao().getCategories();
            for (CategoryEntity categoryEntity : categoryEntityList) {
                PropertiesByCategory propertiesByCategory = new PropertiesByCategory(categoryEntity.getCategoryName());
                List<PropertyEntity> properties = propertyDatabase.propertyDao().getProperties(categoryEntity.getCategoryId());
                propertiesByCategory.setProperties(properties);
                propertiesByCategoryList.add(propertiesByCategory);
            }
            return propertiesByCategoryList;
        }

        /**
         * Runs on the UI thread, so it is the place where views may be touched with the loaded
         * data.
         */
        @Override
        protected void onPostExecute(ArrayList<PropertiesByCategory> propertiesByCategoryList) {
            /** A callback method to open a particular property.
             */
            HomeAdapter.OnPropertyClickListener  onViewHoldereventListener =new HomeAdapter.OnPropertyClickListener() {
                @Override
                public void onClick(String categoryName, PropertyEntity propertyEntity) {
                    Intent intent = new Intent(HomeActivity.this, PropertyActivity.class);
                    // The key strings must match the ones PropertyActivity reads with getLongExtra
                    // and getStringExtra. A mismatch makes it load property id 0 and show a null
                    // title.
                    intent.putExtra("propertyId", propertyEntity.getProperty_id());
                    intent.putExtra("categoryName",categoryName);
                    startActivity(intent);
                }
            };
            HomeAdapter mymainAdapter = new HomeAdapter(propertiesByCategoryList,onViewHoldereventListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(HomeActivity.this));
            recyclerView.setAdapter(mymainAdapter);
        }
    }
}
