/*
 * Renders the summary block at the top of the property detail list, which PropertyAdapter binds at
 * position 0 from the first model's PropertyHeader. The constructor looks up nine text views once,
 * and render copies each header field into its view.
 */
package com.zoho.salesiq.zylkerhomes.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zoho.salesiq.zylkerhomes.R;
import com.zoho.salesiq.zylkerhomes.datamodel.PropertyViewModel;

public class PropertyHeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView propertyNameView;
    private TextView propertyAddressView;
    private TextView propertyValueView;
    private TextView propertyTypeView;
    private TextView furnishedStatusView;
    private TextView parkingAvailabilityView;
    private TextView propertyAreaView;
    private TextView possDateView;
    private TextView descriptionView;


    public PropertyHeaderViewHolder(View view) {
        super(view);
        propertyNameView = view.findViewById(R.id.property_name);
        // The address goes into the view with id property_area, and the area value goes into
        // sqfttext.
        propertyAddressView = view.findViewById(R.id.property_area);
        propertyValueView = view.findViewById(R.id.property_value);
        propertyTypeView = view.findViewById(R.id.property_type);
        furnishedStatusView = view.findViewById(R.id.flattypevalueid);
        parkingAvailabilityView = view.findViewById(R.id.availabletext);
        propertyAreaView = view.findViewById(R.id.sqfttext);
        possDateView = view.findViewById(R.id.datevalue);
        descriptionView = view.findViewById(R.id.longtext);
    }

    /**
     * Sets every field on each call, so a recycled holder shows none of the previous property's
     * values.
     */
    public void render(PropertyViewModel.PropertyHeader propertyHeader) {
        propertyNameView.setText(propertyHeader.getName());
        propertyAddressView.setText(propertyHeader.getAddress());
        propertyValueView.setText(propertyHeader.getPrice());
        propertyTypeView.setText(propertyHeader.getProperty_type());
        furnishedStatusView.setText(propertyHeader.getFurnished_status());
        parkingAvailabilityView.setText(propertyHeader.getParking_availability());
        propertyAreaView.setText(propertyHeader.getProperty_area());
        possDateView.setText(propertyHeader.getPoss_date());
        descriptionView.setText(propertyHeader.getDescription());
    }
}
