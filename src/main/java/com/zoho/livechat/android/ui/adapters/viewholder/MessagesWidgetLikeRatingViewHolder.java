package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener;

/**
 * Like rating widget (type 12): the text and the scale, meta input_card.options, by default like
 * and dislike.
 */
public class MessagesWidgetLikeRatingViewHolder extends MessagesItemsViewHolder {

    public MessagesWidgetLikeRatingViewHolder(View itemView, boolean isLeft, MessagesWidgetListener widgetListener, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, "options", R.array.siq_rating_like);
    }
}
