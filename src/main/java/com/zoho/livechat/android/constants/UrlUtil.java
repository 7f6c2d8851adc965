package com.zoho.livechat.android.constants;

import com.zoho.livechat.android.config.DeviceConfig;

public class UrlUtil {

    /**
     * The service address given to ZohoLiveChat.init.
     */
    public static String getServiceUrl() {
        return DeviceConfig.getPreferences().getString("service_url", null);
    }
}
