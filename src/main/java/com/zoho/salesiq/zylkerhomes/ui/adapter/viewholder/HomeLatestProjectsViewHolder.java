/*
 * Card for properties in the first home category row, showing image, name, price and area. render
 * fills the views and installs a click handler that passes the category and property to the shared
 * listener. getImage turns the entity's image name into a drawable resource id, which Glide then
 * loads.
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

public class HomeLatestProjectsViewHolder extends RecyclerView.ViewHolder {

    private ImageView propertyImageView;
    private TextView propertyNameView, propertyValueView, propertyAreaView;

    public HomeLatestProjectsViewHolder(View view) {
        super(view);
        propertyImageView = view.findViewById(R.id.chidimageid);
        propertyNameView = view.findViewById(R.id.propertynameid);
        propertyAreaView = view.findViewById(R.id.property_area);
        propertyValueView = view.findViewById(R.id.propertyvalueid);
    }

    /**
     * Runs on every bind, so the click handler is replaced each time and always refers to the
     * property this recycled holder now shows.
     */
    public void render(String categoryName, PropertyEntity propertyEntity, HomeAdapter.OnPropertyClickListener onPropertyClickListener) {
        Glide.with(propertyImageView.getContext())
                .load(getImage(propertyImageView.getContext(), propertyEntity.getImage()))
                .into(propertyImageView);

        propertyNameView.setText(propertyEntity.getName());
        propertyValueView.setText(propertyEntity.getPrice());
        propertyAreaView.setText(propertyEntity.getProperty_area());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPropertyClickListener.onClick(categoryName, propertyEntity);
            }
        });
    }

    /**
     * Looks up a drawable by resource name in this app's package; Resources.getIdentifier returns
     * 0 when no drawable has that name.
     */
    private int getImage(Context context, String fileName) {
        return context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
    }

}
