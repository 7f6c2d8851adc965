package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;

/**
 * Request log row (type 26): the text and its action, meta input_card.label.
 */
public class MessagesRequestLogViewHolder extends MessagesItemsViewHolder {

    public MessagesRequestLogViewHolder(View itemView, boolean isLeft, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, "label", 0);
    }
}
