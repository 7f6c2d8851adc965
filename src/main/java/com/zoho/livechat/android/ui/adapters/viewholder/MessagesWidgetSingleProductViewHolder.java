package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;

/**
 * Single product widget (type 32): the text and the product, meta input_card.product (a table with
 * title, price, description, url).
 */
public class MessagesWidgetSingleProductViewHolder extends MessagesItemsViewHolder {

    public MessagesWidgetSingleProductViewHolder(View itemView, boolean isLeft, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, "product", 0);
    }
}
