/*
 * Unregistration result: onSuccess carries no data; onFailure gets an error code and message.
 */
package com.zoho.livechat.android.listeners;

import android.support.annotation.Keep;

public interface UnRegisterListener {

    @Keep
    public void onSuccess();
    @Keep
    public void onFailure(int errorCode, String errorMessage);
}
