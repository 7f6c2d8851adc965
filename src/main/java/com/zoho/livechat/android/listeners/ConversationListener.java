/*
 * Callback pair for fetching conversations: a VisitorChat list on success, or an error code and
 * message on failure.
 */
package com.zoho.livechat.android.listeners;

import android.support.annotation.Keep;

import com.zoho.livechat.android.VisitorChat;

import java.util.ArrayList;

public interface ConversationListener {

    @Keep
    public void onSuccess(ArrayList<VisitorChat> conversations);

    @Keep
    public void onFailure(int errorCode, String errorMessage);

}
