package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener;

/**
 * Resource sharing (type 37): the text and the resource, meta input_card.resource (a table with
 * title, description, url).
 */
public class MessagesResourceSharingViewHolder extends MessagesItemsViewHolder {

    public MessagesResourceSharingViewHolder(View itemView, boolean isLeft, MessagesWidgetListener widgetListener, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, "resource", 0);
    }
}
