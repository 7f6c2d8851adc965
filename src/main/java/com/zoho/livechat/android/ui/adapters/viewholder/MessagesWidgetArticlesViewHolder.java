package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;

/**
 * Articles widget (type 22): the text and the articles, meta input_card.articles (tables with
 * title, description, url).
 */
public class MessagesWidgetArticlesViewHolder extends MessagesItemsViewHolder {

    public MessagesWidgetArticlesViewHolder(View itemView, boolean isLeft, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, "articles", 0);
    }
}
