/*
 * Result of opening an article: onSuccess carries nothing, onFailure an error code and message.
 */
package com.zoho.livechat.android.listeners;

import android.support.annotation.Keep;

public interface OpenArticleListener {

    @Keep
    void onSuccess();

    @Keep
    void onFailure(int errorCode, String errorMessage);
}
