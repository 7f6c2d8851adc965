/*
 * Holds the library's process-wide state in static fields: init creates the ApplicationManager
 * that wraps the Application and a main-thread Handler, then saves the service URL and screen name
 * in shared preferences and sets up the image loader. DeviceConfig reaches the preferences through
 * that ApplicationManager, so init must run before any Visitor setter, getBadgeCount or other
 * preference use.
 */
package com.zoho.livechat.android;

import android.app.Application;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zoho.livechat.android.config.DeviceConfig;
import com.zoho.livechat.android.listeners.SalesIQListener;
import com.zoho.livechat.android.provider.ZohoLDContract;

/**
 * Entry point for the embedding app: init stores the service settings, setListener registers the
 * SalesIQListener that receives the library's events.
 */
public class ZohoLiveChat {

    /**
     * Null until init runs; each init call replaces it.
     */
    private static ApplicationManager applicationManager;
    /**
     * Null until setListener is called; getListener hands back whatever was set, null included.
     */
    private static SalesIQListener listener;

    public static void init(Application application, String serviceUrl, String screenName) {
        // Must come before the next line, since DeviceConfig.getPreferences reaches the
        // Application through this field and would throw NullPointerException on a first init
        // otherwise.
        applicationManager = new ApplicationManager(application);
        DeviceConfig.getPreferences().edit().putString("service_url", serviceUrl).putString("screen_name", screenName).apply();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
    }

    public static ApplicationManager getApplicationManager() {
        return applicationManager;
    }

    public static void setListener(SalesIQListener salesIQListener) {
        listener = salesIQListener;
    }

    public static SalesIQListener getListener() {
        return listener;
    }

    public static class ApplicationManager {
        private Application application;
        /**
         * Bound to the main looper, so runnables posted to it run on the UI thread whichever
         * thread posts them.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        ApplicationManager(Application application) {
            this.application = application;
        }

        public Application getApplication() {
            return application;
        }

        public Handler getHandler() {
            return handler;
        }
    }

    /**
     * The visitor's details, stored under the keys the pre-chat form reads back.
     */
    public static class Visitor {
        public static void setName(String name) {
            DeviceConfig.getPreferences().edit().putString("livechatname", name).apply();
        }

        public static void setEmail(String email) {
            DeviceConfig.getPreferences().edit().putString("livechatemail", email).apply();
        }

        public static void setContactNumber(String number) {
            DeviceConfig.getPreferences().edit().putString("livechatphone", number).apply();
        }

        public static void setQuestion(String question) {
            DeviceConfig.getPreferences().edit().putString("livechatquestion", question).apply();
        }

        public static String getQuestion() {
            // Null when setQuestion has not been called.
            return DeviceConfig.getPreferences().getString("livechatquestion", null);
        }
    }

    public static class Notification {
        /**
         * The unread messages over all conversations.
         */
        public static int getBadgeCount() {
            // The provider hands the projection to SQLite, so the single result column is the sum
            // of UNREAD_COUNT over every conversation row; with no rows SUM yields NULL.
            Cursor cursor = applicationManager.getApplication().getContentResolver().query(ZohoLDContract.ChatConversation.CONTENT_URI, new String[]{"SUM(" + ZohoLDContract.ChatConversation.UNREAD_COUNT + ")"}, null, null, null);
            try {
                // A cursor with no row yields 0; e.g. conversations with 2 and 3 unread give 5.
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                // Closes the cursor whether the read succeeds or throws.
                cursor.close();
            }
        }
    }
}
