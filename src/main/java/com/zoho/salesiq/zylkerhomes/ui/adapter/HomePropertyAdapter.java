/*
 * Builds the horizontal list of property cards for one category; HomeViewHolder creates one of
 * these for each category row. A flag set in the constructor picks one card type for every item,
 * either latest-projects or premium-villa. Each card gets the category name and the shared
 * listener, so a tap reports both the category and the property.
 */
package com.zoho.salesiq.zylkerhomes.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zoho.salesiq.zylkerhomes.R;
import com.zoho.salesiq.zylkerhomes.room.PropertyEntity;
import com.zoho.salesiq.zylkerhomes.ui.adapter.viewholder.HomeLatestProjectsViewHolder;
import com.zoho.salesiq.zylkerhomes.ui.adapter.viewholder.HomePremiumVillasViewHolder;

import java.util.List;

public class HomePropertyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PropertyEntity> properties;
    private HomeAdapter.OnPropertyClickListener onPropertyClickListener;
    /**
     * Decides both the inflated layout and the cast in onBindViewHolder. getItemViewType is not
     * overridden, so every item has one view type and the two branches always agree.
     */
    private boolean isLatestProject;
    private String categoryName;

    public HomePropertyAdapter(String categoryName, List<PropertyEntity> properties, boolean isLatestProject, HomeAdapter.OnPropertyClickListener onPropertyClickListener) {
        this.categoryName = categoryName;
        this.properties = properties;
        this.isLatestProject = isLatestProject;
        this.onPropertyClickListener = onPropertyClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isLatestProject) {
            return new HomeLatestProjectsViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_latestprojects, parent, false));
        } else {
            return new HomePremiumVillasViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_premiumvillas, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds only because onCreateViewHolder branched on the same fixed flag; for
        // example, with isLatestProject true every holder is a HomeLatestProjectsViewHolder.
        if (isLatestProject) {
            ((HomeLatestProjectsViewHolder) holder).render(categoryName, properties.get(position), onPropertyClickListener);
        } else {
            ((HomePremiumVillasViewHolder) holder).render(categoryName, properties.get(position), onPropertyClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // A category with an empty property list shows no cards.
        return properties.size();
    }
}
