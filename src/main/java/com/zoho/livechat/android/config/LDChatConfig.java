/*
 * Reports the device clock, in epoch milliseconds, as the server time.
 */
package com.zoho.livechat.android.config;

public class LDChatConfig {

    public static long getServerTime() {
        return System.currentTimeMillis();
    }
}
