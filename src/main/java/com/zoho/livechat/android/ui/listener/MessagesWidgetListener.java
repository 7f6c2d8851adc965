package com.zoho.livechat.android.ui.listener;

/**
 * Handed to the widget rows of the chat list. Nothing calls a member of it yet.
 */
public interface MessagesWidgetListener {
}
