package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener;

/**
 * Happiness rating widget (type 11): the text and the scale, meta input_card.options, by default
 * sad, neutral, happy.
 */
public class MessagesWidgetHappinessRatingViewHolder extends MessagesItemsViewHolder {

    public MessagesWidgetHappinessRatingViewHolder(View itemView, boolean isLeft, MessagesWidgetListener widgetListener, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, "options", R.array.siq_rating_happiness);
    }
}
