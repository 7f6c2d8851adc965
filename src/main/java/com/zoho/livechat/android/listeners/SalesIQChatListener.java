/*
 * Chat event callbacks: eight methods take the affected VisitorChat, while handleChatViewOpen and
 * handleChatViewClose take only a String.
 */
package com.zoho.livechat.android.listeners;

import android.support.annotation.Keep;

import com.zoho.livechat.android.VisitorChat;

public interface SalesIQChatListener {

    @Keep
    void handleChatOpened(VisitorChat chat);

    @Keep
    void handleFeedback(VisitorChat chat);

    @Keep
    void handleRating(VisitorChat chat);

    @Keep
    void handleQueuePositionChange(VisitorChat chat);

    @Keep
    void handleChatAttended(VisitorChat chat);

    @Keep
    void handleChatMissed(VisitorChat chat);

    @Keep
    void handleChatClosed(VisitorChat chat);

    @Keep
    void handleChatReOpened(VisitorChat chat);

    /**
     * Unlike the methods above, view events pass a plain String rather than a VisitorChat.
     */
    @Keep
    public void handleChatViewOpen(String chat);

    @Keep
    public void handleChatViewClose(String chat);

}
