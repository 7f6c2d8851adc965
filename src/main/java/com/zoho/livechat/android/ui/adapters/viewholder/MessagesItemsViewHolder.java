package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQMessage;

import java.util.Arrays;

/**
 * A row showing the message's text (siq_msg_text) and, in siq_msg_items, the items of one meta
 * key (read with getMetaValue: a list, or a single text or table); when the meta has none, the
 * given string array, if any.
 */
public class MessagesItemsViewHolder extends MessagesBaseViewHolder {

    private String key;
    private int defaultItems;
    private TextView textView;
    private LinearLayout itemsView;

    /**
     * @param defaultItems a string array resource, or 0 for none
     */
    MessagesItemsViewHolder(View itemView, boolean isLeft, String key, int defaultItems) {
        super(itemView, isLeft);
        this.key = key;
        this.defaultItems = defaultItems;
        textView = itemView.findViewById(R.id.siq_msg_text);
        itemsView = itemView.findViewById(R.id.siq_msg_items);
    }

    public void render(SalesIQChat chat, SalesIQMessage message, boolean isFirst) {
        renderBase(message);
        setText(textView, message.getText());
        Object items = getMetaValue(message, key);
        if (items == null && defaultItems != 0) {
            items = Arrays.asList(itemView.getResources().getStringArray(defaultItems));
        }
        setItems(itemsView, items);
    }
}
