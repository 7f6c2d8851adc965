package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener;

/**
 * Star rating widget (type 15): the text and the scale, meta input_card.options, by default five
 * stars.
 */
public class MessagesWidgetStarRatingViewHolder extends MessagesItemsViewHolder {

    public MessagesWidgetStarRatingViewHolder(View itemView, boolean isLeft, MessagesWidgetListener widgetListener, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, "options", R.array.siq_rating_star);
    }
}
