/*
 * Shows a centred info message's text, with HTML entities decoded, in a row that has no sender,
 * time or status.
 */
package com.zoho.livechat.android.ui.adapters.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * Info row (type 5), on neither side: the text, centred. No meta is read.
 */
public class MessagesInfoViewHolder extends RecyclerView.ViewHolder {

    private TextView textView;

    public MessagesInfoViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.siq_msg_text);
    }

    public void render(SalesIQMessage message) {
        // Unlike the base holder's setText, this always leaves the view visible, even when the
        // text is empty.
        textView.setText(LiveChatUtil.unescapeHtml(message.getText()));
    }
}
