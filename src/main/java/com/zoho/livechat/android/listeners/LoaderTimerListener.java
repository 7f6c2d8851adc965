/*
 * Timer callbacks: onTick reports whole seconds remaining as an int, and onFinish hands over a
 * CustomAction.
 */
package com.zoho.livechat.android.listeners;

import android.support.annotation.Keep;

import com.zoho.livechat.android.CustomAction;

public interface LoaderTimerListener {

    @Keep
    public void onFinish(CustomAction customAction);

    @Keep
    public void onTick(int secondsRemaining);
}
