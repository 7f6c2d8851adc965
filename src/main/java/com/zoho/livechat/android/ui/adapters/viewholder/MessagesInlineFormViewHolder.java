package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;

/**
 * Inline form row (type 31), in the request log's layout: the text and its action, meta
 * input_card.label.
 */
public class MessagesInlineFormViewHolder extends MessagesRequestLogViewHolder {

    public MessagesInlineFormViewHolder(View itemView, boolean isLeft, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, itemClickListener);
    }
}
