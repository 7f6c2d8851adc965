package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;

/**
 * Multiple product widget (type 33): the text and the products, meta input_card.products (tables
 * with title, price, description, url).
 */
public class MessagesWidgetMutipleProductViewHolder extends MessagesItemsViewHolder {

    public MessagesWidgetMutipleProductViewHolder(View itemView, boolean isLeft, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, "products", 0);
    }
}
