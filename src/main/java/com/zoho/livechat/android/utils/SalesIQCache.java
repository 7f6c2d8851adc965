package com.zoho.livechat.android.utils;

import com.zoho.livechat.android.config.DeviceConfig;
import com.zoho.livechat.android.models.SalesIQForm;
import com.zoho.livechat.android.models.SalesIQFormMessage;

import java.util.Hashtable;

public class SalesIQCache {

    private static SalesIQFormMessage currentSalesIQFormMessage;

    public static void setCurrentSalesIQFormMessage(SalesIQFormMessage formMessage) {
        currentSalesIQFormMessage = formMessage;
    }

    /**
     * The form question last asked in the chat, or null before the first one.
     */
    public static SalesIQFormMessage getCurrentSalesIQFormMessage() {
        return currentSalesIQFormMessage;
    }

    /**
     * The form of the cached channel data, or null when there is none.
     */
    public static SalesIQForm getSalesIQForm() {
        Hashtable channel = LiveChatUtil.getChannelData();
        Hashtable form = channel == null ? null : (Hashtable) channel.get("form");
        return form == null ? null : new SalesIQForm(form);
    }

    public static void setCampaignSubscription(boolean subscribed) {
        DeviceConfig.getPreferences().edit().putBoolean("campaign_subscription", subscribed).apply();
    }
}
