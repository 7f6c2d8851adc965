package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener;

/**
 * Calendar widget (types 14 date, 16 date range): the text and the dates offered, meta
 * input_card.dates (texts).
 */
public class MessagesWidgetCalendarViewHolder extends MessagesItemsViewHolder {

    public MessagesWidgetCalendarViewHolder(View itemView, boolean isLeft, MessagesWidgetListener widgetListener, int viewType, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, "dates", 0);
    }
}
