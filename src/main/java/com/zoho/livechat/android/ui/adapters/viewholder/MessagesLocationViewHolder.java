/*
 * Shows a location message's text and, under it, the place as "latitude, longitude" read from the
 * meta through getMetaValue. setText hides either line when it has nothing to show.
 */
package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQMessage;

/**
 * Location row (type 24): the text and the place, meta latitude and longitude.
 */
public class MessagesLocationViewHolder extends MessagesBaseViewHolder {

    private TextView textView, locationView;

    public MessagesLocationViewHolder(View itemView, boolean isLeft) {
        super(itemView, isLeft);
        textView = itemView.findViewById(R.id.siq_msg_text);
        locationView = itemView.findViewById(R.id.siq_msg_location);
    }

    public void render(SalesIQChat chat, SalesIQMessage message, boolean isFirst) {
        renderBase(message);
        setText(textView, message.getText());
        Object latitude = getMetaValue(message, "latitude");
        // With no latitude, null is passed so the place line is hidden. Otherwise, latitude 12.9
        // and longitude 80.2 give "12.9, 80.2".
        setText(locationView, latitude == null ? null : latitude + ", " + getMetaValue(message, "longitude"));
    }
}
