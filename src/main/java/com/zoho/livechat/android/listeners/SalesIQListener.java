/*
 * Support-wide event callbacks with no arguments, except handleTrigger, which receives a trigger
 * id and the SIQVisitor.
 */
package com.zoho.livechat.android.listeners;

import android.support.annotation.Keep;

import com.zoho.livechat.android.SIQVisitor;

public interface SalesIQListener {

    @Keep
    void handleSupportOpen();

    @Keep
    void handleSupportClose();

    @Keep
    void handleOperatorsOnline();

    @Keep
    void handleOperatorsOffline();

    @Keep
    void handleIPBlock();

    @Keep
    void handleTrigger(String triggerId, SIQVisitor visitor);
}
