package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;

import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * Audio row (type 7), in the file row's way: the recording's name from the attachment and its
 * length, meta duration (seconds), as m:ss.
 */
public class MessagesAudioViewHolder extends MessagesAttachmentViewHolder {

    public MessagesAudioViewHolder(View itemView, boolean isLeft, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, itemClickListener);
    }

    @Override
    String getDetail(SalesIQMessage message, SalesIQMessage.Attachment attachment) {
        Object duration = getMetaValue(message, "duration");
        if (duration == null) {
            return null;
        }
        long seconds = LiveChatUtil.getLong(duration);
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
