/*
 * Builds the detail list for one property: element 0 supplies a summary header and each later
 * element a title/value row. getItemViewType maps position 0 to type 0 and every other position to
 * type 1. onCreateViewHolder inflates the header or detail layout from that type, and
 * onBindViewHolder casts using the same position rule.
 */
package com.zoho.salesiq.zylkerhomes.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zoho.salesiq.zylkerhomes.R;
import com.zoho.salesiq.zylkerhomes.datamodel.PropertyViewModel;
import com.zoho.salesiq.zylkerhomes.ui.adapter.viewholder.PropertyDetailsViewHolder;
import com.zoho.salesiq.zylkerhomes.ui.adapter.viewholder.PropertyHeaderViewHolder;

import java.util.ArrayList;

public class PropertyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Element 0 must carry the header data, and later elements supply title and value; three
     * models give one header and two detail rows.
     */
    private ArrayList<PropertyViewModel> propertyViewModels;

    public PropertyAdapter(ArrayList<PropertyViewModel> propertyViewModels) {
        this.propertyViewModels = propertyViewModels;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new PropertyHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_property_info_header, parent, false));
        } else {
            return new PropertyDetailsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_property_info, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Testing the position instead of the holder's class works because getItemViewType uses
        // the same test, so position 0 always holds a PropertyHeaderViewHolder.
        if (position == 0) {
            ((PropertyHeaderViewHolder) holder).render(propertyViewModels.get(position).getPropertyHeader());
        } else {
            ((PropertyDetailsViewHolder) holder).render(propertyViewModels.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return propertyViewModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
