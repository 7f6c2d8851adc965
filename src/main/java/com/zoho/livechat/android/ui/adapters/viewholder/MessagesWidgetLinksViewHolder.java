package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;

/**
 * Links widget (type 10): the text and the links, meta input_card.links (tables with text and url).
 */
public class MessagesWidgetLinksViewHolder extends MessagesItemsViewHolder {

    public MessagesWidgetLinksViewHolder(View itemView, boolean isLeft, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, "links", 0);
    }
}
