package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener;

/**
 * Location request widget (type 19): the text and the action, meta input_card.label, by default
 * "Share location".
 */
public class MessagesWidgetLocationViewHolder extends MessagesItemsViewHolder {

    public MessagesWidgetLocationViewHolder(View itemView, boolean isLeft, MessagesWidgetListener widgetListener, int viewType, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, "label", R.array.siq_widget_location);
    }
}
