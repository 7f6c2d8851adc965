package com.zoho.livechat.android.ui.listener;

import com.zoho.livechat.android.models.SalesIQMessage;

/**
 * Taps on a row of the chat list that the screen showing it handles.
 */
public interface MessagesItemClickListener {

    void onMessageLongClick(SalesIQMessage message);

    /**
     * The failed icon of a visitor's unsent message; position is the row's adapter position.
     */
    void onMessageFailedIconClick(SalesIQMessage message, int position);

    /**
     * The image of an image row whose file is on disk: opens its preview.
     */
    void onImageClick(SalesIQMessage message);
}
