package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener;

/**
 * Phrases widget (type 35): the text and the phrases to pick, meta suggestions (texts, the key form
 * questions use).
 */
public class MessagesWidgetPhrasesViewHolder extends MessagesItemsViewHolder {

    public MessagesWidgetPhrasesViewHolder(View itemView, boolean isLeft, MessagesWidgetListener widgetListener, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, "suggestions", 0);
    }
}
