/*
 * The home screen's outer list, with one PropertiesByCategory per row; HomeViewHolder renders each
 * row and gives it a nested HomePropertyAdapter for that category. The listener passed in here is
 * handed down to every card, so taps from all rows reach one callback.
 */
package com.zoho.salesiq.zylkerhomes.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zoho.salesiq.zylkerhomes.R;
import com.zoho.salesiq.zylkerhomes.datamodel.PropertiesByCategory;
import com.zoho.salesiq.zylkerhomes.room.PropertyEntity;
import com.zoho.salesiq.zylkerhomes.ui.adapter.viewholder.HomeViewHolder;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeViewHolder> {

    /**
     * Kept by reference, not copied, so later changes show only once the adapter is notified.
     */
    private ArrayList<PropertiesByCategory> propertiesByCategoryList;
    private OnPropertyClickListener onPropertyClickListener;

    public HomeAdapter(ArrayList<PropertiesByCategory> propertiesByCategoryList, OnPropertyClickListener onPropertyClickListener) {
        this.propertiesByCategoryList = propertiesByCategoryList;
        this.onPropertyClickListener = onPropertyClickListener;
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new HomeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {
        // Passes the position because HomeViewHolder gives the first category the latest-projects
        // card layout.
        holder.render(propertiesByCategoryList.get(position), position, onPropertyClickListener);
    }

    @Override
    public int getItemCount() {
        return propertiesByCategoryList.size();
    }

  public   interface  OnPropertyClickListener{
        /**
         * Reports the category of the tapped card's row along with the property.
         */
        void onClick(String categoryName, PropertyEntity propertyEntity);
    }
}
