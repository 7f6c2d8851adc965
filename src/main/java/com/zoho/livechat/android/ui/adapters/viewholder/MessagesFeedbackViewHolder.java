package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

/**
 * Feedback row (type 25): the visitor's feedback text and rating, meta rating.
 */
public class MessagesFeedbackViewHolder extends MessagesItemsViewHolder {

    public MessagesFeedbackViewHolder(View itemView, boolean isLeft) {
        super(itemView, isLeft, "rating", 0);
    }
}
