/*
 * Outcome callbacks for a custom action, with success and failure each overloaded with and without
 * a message string.
 */
package com.zoho.livechat.android.listeners;

import android.support.annotation.Keep;

public interface SalesIQCustomActionListener {

    @Keep
    void onSuccess(String message);
    @Keep
    void onFailure(String message);
    @Keep
    void onSuccess();
    @Keep
    void onFailure();
}
