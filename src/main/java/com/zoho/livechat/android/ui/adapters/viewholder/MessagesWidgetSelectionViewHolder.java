package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener;

/**
 * Selection widget (types 9 single, 13 multiple): the text and the choices, meta input_card.options
 * (texts).
 */
public class MessagesWidgetSelectionViewHolder extends MessagesItemsViewHolder {

    public MessagesWidgetSelectionViewHolder(View itemView, boolean isLeft, MessagesWidgetListener widgetListener, int viewType, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, "options", 0);
    }
}
