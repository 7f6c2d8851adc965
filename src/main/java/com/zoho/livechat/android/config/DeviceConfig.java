/*
 * Gives access to the library's private shared preferences, the two sans-serif typefaces the UI
 * uses, and dp-to-pixel conversion.
 */
package com.zoho.livechat.android.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.constants.SalesIQConstants;

public class DeviceConfig {

    public static SharedPreferences getPreferences() {
        // Throws NullPointerException before ZohoLiveChat.init, which creates the
        // ApplicationManager read here.
        return ZohoLiveChat.getApplicationManager().getApplication().getSharedPreferences(SalesIQConstants.SIQ_OPERATIONS_PREFS, Context.MODE_PRIVATE);
    }

    public static Typeface getRegularFont() {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getMediumFont() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static int dpToPx(float dp) {
        // Uses the system display density and rounds to the nearest pixel: 10dp at density 1.5
        // gives 15px, while 3dp gives 4.5, rounded to 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
