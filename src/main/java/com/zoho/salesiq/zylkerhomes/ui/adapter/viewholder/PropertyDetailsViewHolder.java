/*
 * One title/value row of the property detail list, which PropertyAdapter binds at every position
 * after the header.
 */
package com.zoho.salesiq.zylkerhomes.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zoho.salesiq.zylkerhomes.R;
import com.zoho.salesiq.zylkerhomes.datamodel.PropertyViewModel;

public class PropertyDetailsViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView, valueView, headerView;

    public PropertyDetailsViewHolder(View view) {
        super(view);
        headerView = view.findViewById(R.id.header_view);
        titleView = view.findViewById(R.id.innertitle);
        valueView = view.findViewById(R.id.innermessage);

    }

    public void render(PropertyViewModel propertyViewModel, int position) {
        // Position 1 is the first row after the header at 0, so the section heading appears once.
        // Other rows set it to GONE because a recycled holder could still show it.
        if (position == 1) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
        titleView.setText(propertyViewModel.getTitle());
        valueView.setText(propertyViewModel.getValue());
    }
}
