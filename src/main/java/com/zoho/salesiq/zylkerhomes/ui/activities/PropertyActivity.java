/*
 * Shows one property's details under a collapsing header image. The window draws behind a
 * translucent status bar, so the toolbar and a floating back button get a top margin equal to the
 * status bar height. A background task loads the property by the id passed in the intent. It then
 * loads the header image and fills a list with one summary row and six labelled detail rows. As
 * the app bar scrolls, onOffsetChanged swaps between the expanded header, which shows the floating
 * back button, and the collapsed toolbar, which shows the category title and a back arrow. Two
 * flags stop the same view changes from repeating on every scroll callback.
 */
package com.zoho.salesiq.zylkerhomes.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zoho.salesiq.zylkerhomes.R;
import com.zoho.salesiq.zylkerhomes.datamodel.PropertyViewModel;
import com.zoho.salesiq.zylkerhomes.room.PropertyDatabase;
import com.zoho.salesiq.zylkerhomes.room.PropertyEntity;
import com.zoho.salesiq.zylkerhomes.ui.adapter.PropertyAdapter;

import java.util.ArrayList;

public class PropertyActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener{

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    private ImageView headerImageView;
    private RecyclerView propertyInfoView;
    private RelativeLayout navigationBackLayout;
    private PropertyDatabase propertyDatabase;
    private String categoryName;

    /**
     * Variable to check whether title is hidden or not.
     */
    private boolean isTitleHidden = true;
    /**
     * Variable to check whether NavigationBack Icon is shown or not.
     */
    private boolean isNavigationBackIconShown = true;
    /**
     * -1 marks the range as not yet measured. onOffsetChanged replaces it with the app bar's total
     * scroll range on the first callback and keeps that value afterwards.
     */
    private int scrollRange = -1;

    /** A callback method executes when activity is inflating.
     * @param savedInstanceState
     */
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour can only be set from Lollipop on. On older devices this step
            // is skipped and the status bar keeps the theme's colour.
            getWindow().setStatusBarColor(Color.parseColor("#33000000"));
        }
        // These flags let the layout extend under the status bar. That is why the toolbar and the
        // back layout are pushed down by getStatusBarHeight below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        AppBarLayout appbarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        headerImageView = (ImageView) findViewById(R.id.header_image);
        propertyInfoView = (RecyclerView) findViewById(R.id.property_info_view);
        navigationBackLayout = (RelativeLayout) findViewById(R.id.nav_back_layout);
        // Falls back to 0 when the extra is missing, and the task then asks the DAO for property
        // 0.
        long propertyId = getIntent().getLongExtra("propertyId",0);
        categoryName = getIntent().getStringExtra("categoryName");
        setSupportActionBar(toolbar);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        // Registering here starts the scroll callbacks that switch between the expanded and
        // collapsed toolbar states.
        appbarLayout.addOnOffsetChangedListener(this);
        CoordinatorLayout.LayoutParams backnavigation = (CoordinatorLayout.LayoutParams) navigationBackLayout.getLayoutParams();
        backnavigation.setMargins(0, getStatusBarHeight(), 0,0);
        navigationBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        propertyDatabase = PropertyDatabase.getInstance(this);
        new PopulatePropertInfoTask().execute(propertyId);
    }

    /**
     * A Callback method executes when the vertical offset of the app bar changes.
     * This function along with necessary helper functions implemented
     * to implement Toolbar scrolling animation.
     * @param appBarLayout
     * @param verticalOffset
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when fully expanded down to minus the total scroll range when
        // fully collapsed. The sum scrollRange + verticalOffset is therefore the height still left
        // to collapse. With a range of 600 px, an offset of -600 gives 0, which means fully
        // collapsed.
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        if (scrollRange + verticalOffset == 0) {
            collapsingToolbarLayout.setTitle(categoryName);
            /** Toolbar ic_back_arrow Icon */
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            if (toolbar != null && toolbar.getNavigationIcon() != null) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
            // Setting the flag to true here, after the title is applied, lets the next
            // non-collapsed offset take the branch below once. That branch blanks the title and
            // removes the arrow, then clears the flag so later offsets skip it. The flag starts
            // true, so the first expanded callback also blanks the title.
            isTitleHidden = true;
        } else if (isTitleHidden) {
            collapsingToolbarLayout.setTitle(" ");
            toolbar.setNavigationIcon(null);
            isTitleHidden = false;
        }
        // dpToPx(50) on a density of 3.0 is 150 px. With a range of 600 and an offset of -460, 140
        // px is left, which is at most 150, so the floating back layout is hidden. It comes back
        // only when the flag shows it was hidden.
        if (scrollRange + verticalOffset <= dpToPx(50)) {
            navigationBackLayout.setVisibility(View.GONE);
            isNavigationBackIconShown = false;
        } else if (isNavigationBackIconShown == false) {
            navigationBackLayout.setVisibility(View.VISIBLE);
            isNavigationBackIconShown = true;
        }
    }

    /**
     * Method to get the drawable id
     *
     * @param context Context of the class as configuration is needed to get drawable id
     * @param resName Name of the drawable which is a string value
     * @return the integer value representing the drawable id
     */
    @SuppressLint("DiscouragedApi")
    private int getImage(Context context, String resName) {
        // getIdentifier returns 0 when no drawable with this name exists in the app's package.
        Resources resources = context.getResources();
        int resId = resources.getIdentifier(resName, "drawable",
                context.getPackageName());
        return resId;
    }

    /**
     * AsyncTask to fetch property information from the local database.
     *
     * */
    private class PopulatePropertInfoTask extends AsyncTask<Long, Void, PropertyEntity> {
        @Override
        protected PropertyEntity doInBackground(Long... longs) {
            // longs[0] is the property id passed to execute in onCreate.
            return propertyDatabase.propertyDao().getProperty(longs[0]);
        }

        @Override
        protected void onPostExecute(PropertyEntity propertyEntity) {
            // The entity's image column holds a drawable name. It is turned into a resource id
            // before being handed to Glide.
            Glide.with(headerImageView.getContext()).
                    load(getImage(headerImageView.getContext(),propertyEntity.getImage())).
                    into(headerImageView);

            ArrayList<PropertyViewModel> dataset =  new ArrayList<>();
            // The first row, with type 1, carries the whole entity. Each following row, with type
            // 2, pairs a fixed label with one text column. PropertyAdapter receives the rows in
            // exactly this order.
            dataset.add(new PropertyViewModel(1,propertyEntity));
            dataset.add(new PropertyViewModel(2,"PROJECT SIZE", propertyEntity.getProject_size()));
            dataset.add(new PropertyViewModel(2,"PROJECT AREA", propertyEntity.getProject_area()));
            dataset.add(new PropertyViewModel(2,"LAUNCH DATE", propertyEntity.getLaunch_date()));
            dataset.add(new PropertyViewModel(2,"COMMUTE", propertyEntity.getCommute()));
            dataset.add(new PropertyViewModel(2,"ESSENTIALS", propertyEntity.getEssentials()));
            dataset.add(new PropertyViewModel(2,"LIFESTYLE", propertyEntity.getLife_style()));

            PropertyAdapter propertyAdapter = new PropertyAdapter(dataset);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(PropertyActivity.this);
            propertyInfoView.setLayoutManager(layoutManager);
            propertyInfoView.setAdapter(propertyAdapter);

        }
    }

    /**
     *Function that returns height of the status bar
     */
    private int getStatusBarHeight() {
        // Stays 0 when the platform has no "status_bar_height" dimen. The toolbar and back layout
        // then get no top margin.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Function to convert dp to pixel
     *
     * @param dp - dimension
     */
    private int dpToPx(double dp) {
        // Uses the system display density and cuts off any fraction. For example, 50 dp at density
        // 2.625 gives 131.25, which becomes 131 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
