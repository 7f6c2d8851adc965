package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener;

/**
 * Time slot widget (types 17, 18 with a date): the text and the slots offered, meta
 * input_card.slots (texts).
 */
public class MessagesWidgetTimeslotViewHolder extends MessagesItemsViewHolder {

    public MessagesWidgetTimeslotViewHolder(View itemView, boolean isLeft, MessagesWidgetListener widgetListener, int viewType, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, "slots", 0);
    }
}
