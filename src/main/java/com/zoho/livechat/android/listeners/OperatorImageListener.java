/*
 * Result of loading an operator image: a Drawable on success, or an error code and message.
 */
package com.zoho.livechat.android.listeners;

import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;

public interface OperatorImageListener {

    @Keep
    void onSuccess(Drawable imageDrawable);
    @Keep
    void onFailure(int errorCode,String errorMessage);

}
