/*
 * Receives a custom action together with a SalesIQCustomActionListener that the handler can use to
 * report success or failure.
 */
package com.zoho.livechat.android.listeners;

import android.support.annotation.Keep;

import com.zoho.livechat.android.SalesIQCustomAction;

public interface SalesIQActionListener {

    @Keep
    public void handleCustomAction(SalesIQCustomAction customAction, SalesIQCustomActionListener actionListener);

}
