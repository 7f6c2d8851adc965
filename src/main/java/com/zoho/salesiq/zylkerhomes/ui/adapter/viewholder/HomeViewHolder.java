/*
 * Renders one home category row: a title plus a horizontal nested list of property cards.
 * HomeAdapter calls render on each bind, and render sets the title and attaches a new
 * HomePropertyAdapter built from the category's properties.
 */
package com.zoho.salesiq.zylkerhomes.ui.adapter.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zoho.salesiq.zylkerhomes.R;
import com.zoho.salesiq.zylkerhomes.datamodel.PropertiesByCategory;
import com.zoho.salesiq.zylkerhomes.ui.adapter.HomeAdapter;
import com.zoho.salesiq.zylkerhomes.ui.adapter.HomePropertyAdapter;

public class HomeViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView propertiesRecyclerview;
    private TextView categoryTextView;

    public HomeViewHolder(View view) {
        super(view);
        propertiesRecyclerview = view.findViewById(R.id.propertyrecyclerviewid);
        categoryTextView = view.findViewById(R.id.categorytextid);
    }

    public void render(PropertiesByCategory propertiesByCategory, int position, HomeAdapter.OnPropertyClickListener onPropertyClickListener) {
        categoryTextView.setText(propertiesByCategory.getCategoryName());
        // position == 0 makes the first category use latest-projects cards, and every other row
        // uses premium-villa cards.
        HomePropertyAdapter homePropertyAdapter = new HomePropertyAdapter(propertiesByCategory.getCategoryName(), propertiesByCategory.getProperties(), position == 0, onPropertyClickListener);
        // Horizontal and not reversed, so cards run left to right.
        propertiesRecyclerview.setLayoutManager(new LinearLayoutManager(propertiesRecyclerview.getContext(), LinearLayoutManager.HORIZONTAL, false));
        propertiesRecyclerview.setAdapter(homePropertyAdapter);
    }
}
