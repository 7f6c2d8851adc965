/*
 * Card for properties in every home category row after the first, showing image, name, address,
 * price, property type and furnished status. render copies the entity's fields into the views and
 * sets a click handler that forwards the category name and property to the shared listener.
 * getImage resolves the entity's image name to a drawable id, which Glide then loads.
 */
package com.zoho.salesiq.zylkerhomes.ui.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zoho.salesiq.zylkerhomes.R;
import com.zoho.salesiq.zylkerhomes.room.PropertyEntity;
import com.zoho.salesiq.zylkerhomes.ui.adapter.HomeAdapter;

public class HomePremiumVillasViewHolder extends RecyclerView.ViewHolder {

    private ImageView propertyImageView;
    private TextView propertyNameView, propertyValueView, propertyAddressView, propertyTypeView, furnishedStatusView;

    public HomePremiumVillasViewHolder(View view) {
        super(view);
        // These ids come from item_home_premiumvillas, the layout HomePropertyAdapter inflates for
        // this holder.
        propertyImageView = view.findViewById(R.id.chidimageid);
        propertyNameView = view.findViewById(R.id.propertynameid);
        propertyAddressView = view.findViewById(R.id.propertyareaid);
        propertyValueView = view.findViewById(R.id.propertyvalueid);
        propertyTypeView = view.findViewById(R.id.flatcategoryid);
        furnishedStatusView = view.findViewById(R.id.flattypeid);
    }

    /**
     * Every view and the click handler are overwritten on each call, so nothing from the property
     * a recycled holder showed before remains.
     */
    public void render(String categoryName, PropertyEntity propertyEntity, HomeAdapter.OnPropertyClickListener onPropertyClickListener) {
        Glide.with(propertyImageView.getContext())
                .load(getImage(propertyImageView.getContext(), propertyEntity.getImage()))
                .into(propertyImageView);

        propertyNameView.setText(propertyEntity.getName());
        propertyAddressView.setText(propertyEntity.getAddress());
        propertyValueView.setText(propertyEntity.getPrice());
        propertyTypeView.setText(propertyEntity.getProperty_type());
        furnishedStatusView.setText(propertyEntity.getFurnished_status());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPropertyClickListener.onClick(categoryName, propertyEntity);
            }
        });
    }

    /**
     * Looks up the resource name in the app's own package; getIdentifier gives 0 when no drawable
     * matches the name.
     */
    private int getImage(Context context, String fileName) {
        return context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
    }
}
