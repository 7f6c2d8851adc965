package com.zoho.livechat.android.ui.adapters.viewholder;

import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;

/**
 * File row (type 4): the file's name (the text when there is no attachment) and its size, from
 * the message's attachment (fname, size). No meta is read.
 */
public class MessagesAttachmentViewHolder extends MessagesBaseViewHolder {

    private TextView nameView, detailView;

    public MessagesAttachmentViewHolder(View itemView, boolean isLeft, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft);
        nameView = itemView.findViewById(R.id.siq_msg_file_name);
        detailView = itemView.findViewById(R.id.siq_msg_file_detail);
    }

    public void render(SalesIQChat chat, SalesIQMessage message, boolean isFirst) {
        renderBase(message);
        SalesIQMessage.Attachment attachment = message.getAttachmentInfo();
        setText(nameView, attachment == null ? message.getText() : attachment.getfName());
        setText(detailView, getDetail(message, attachment));
    }

    /**
     * The line under the name: the file's size.
     */
    String getDetail(SalesIQMessage message, SalesIQMessage.Attachment attachment) {
        return attachment == null ? null : Formatter.formatShortFileSize(itemView.getContext(), attachment.getSize());
    }
}
