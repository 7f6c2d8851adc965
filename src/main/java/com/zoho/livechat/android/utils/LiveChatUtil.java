/*
 * Static helpers shared by the chat library. They read and write values in DeviceConfig's
 * preferences, decode the channel data cached under android_channel, and query or delete chat rows
 * through the application's content resolver. They also dispatch events to the registered
 * SalesIQListener, and provide small text, view and intent helpers. The channel data is parsed
 * again from the preference string on every read, so each config getter sees the latest stored
 * channel. The only in-process state is the chat screen flag, which the screen sets and the
 * notification check reads.
 */
package com.zoho.livechat.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zoho.livechat.android.SIQVisitor;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.config.DeviceConfig;
import com.zoho.livechat.android.constants.SalesIQConstants;
import com.zoho.livechat.android.listeners.SalesIQListener;
import com.zoho.livechat.android.messaging.wms.common.HttpDataWraper;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQForm;
import com.zoho.livechat.android.models.SalesIQFormMessageMeta;
import com.zoho.livechat.android.models.SalesIQMessageBuilder;
import com.zoho.livechat.android.models.SalesIQMessageMeta;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract;
import com.zoho.livechat.android.provider.ZohoLDContract.ChatConversation;
import com.zoho.livechat.android.provider.ZohoLDContract.ChatMessage;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.UUID;

public class LiveChatUtil {

    /**
     * Static and unsynchronized. It is false until the screen first reports, so in-app
     * notifications are allowed by default.
     */
    private static boolean chatScreenShowing;

    public static void log(String message) {
        Log.d(SalesIQConstants.LOG_TAG, message);
    }

    public static void log(Exception e) {
        Log.e(SalesIQConstants.LOG_TAG, e.getMessage(), e);
    }

    /**
     * The text of a value, "" for none.
     */
    public static String getString(Object obj) {
        // getString(null) gives "" rather than "null"; getString(5) gives "5".
        return obj == null ? "" : String.valueOf(obj);
    }

    public static long getLong(Object obj) {
        // A Number is narrowed with longValue, so 3.9 gives 3. Anything else is parsed from its
        // trimmed text: " 42 " gives 42, while "3.9" and null (read as "null") throw
        // NumberFormatException.
        return obj instanceof Number ? ((Number) obj).longValue() : Long.parseLong(String.valueOf(obj).trim());
    }

    public static String getScreenName() {
        // Null when no screen name has been stored.
        return DeviceConfig.getPreferences().getString("screen_name", null);
    }

    /**
     * Sets the headers on the same connection and returns it for chaining. It must run before the
     * connection connects, since HttpURLConnection rejects request properties after that.
     */
    public static HttpURLConnection getCommonHeaders(HttpURLConnection connection) {
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("X-Platform", SalesIQConstants.Platform.ANDROID);
        connection.setRequestProperty("X-Version", SalesIQConstants.VERSION_NAME);
        return connection;
    }

    /**
     * The cached channel data (key android_channel) as a table, or null when none is stored.
     */
    public static Hashtable getChannelData() {
        String channel = DeviceConfig.getPreferences().getString("android_channel", null);
        // Nothing is cached: every call parses the stored string again. The cast assumes the
        // stored top-level value decodes to a table.
        return channel == null ? null : (Hashtable) HttpDataWraper.getObject(channel);
    }

    private static Object getChannelValue(String key) {
        Hashtable channel = getChannelData();
        // Returns null both when no channel data is stored and when the key is absent; callers
        // cannot tell these apart.
        return channel == null ? null : channel.get(key);
    }

    /**
     * Hands an event of SalesIQConstants.Listener to the registered SalesIQListener; only the
     * trigger event uses the trigger id and visitor.
     */
    public static void triggerSalesIQListener(String event, String triggerId, SIQVisitor visitor) {
        SalesIQListener listener = ZohoLiveChat.getListener();
        // With no listener registered, every event is dropped silently.
        if (listener == null) {
            return;
        }
        // A String switch throws NullPointerException on a null event. An event matching no case
        // is ignored.
        switch (event) {
            case SalesIQConstants.Listener.SUPPORT_OPEN:
                listener.handleSupportOpen();
                break;
            case SalesIQConstants.Listener.SUPPORT_CLOSE:
                listener.handleSupportClose();
                break;
            case SalesIQConstants.Listener.OPERATOR_ONLINE:
                listener.handleOperatorsOnline();
                break;
            case SalesIQConstants.Listener.OPERATOR_OFFLINE:
                listener.handleOperatorsOffline();
                break;
            case SalesIQConstants.Listener.IP_BLOCK:
                listener.handleIPBlock();
                break;
            case SalesIQConstants.Listener.TRIGGER:
                listener.handleTrigger(triggerId, visitor);
                break;
        }
    }

    /**
     * The visitor's own id, made once and stored; it starts with "$".
     */
    public static String getAnnonID() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        String annonID = preferences.getString("annonid", null);
        // The id is created lazily on first use. apply writes to disk in the background, but
        // SharedPreferences returns the new value on the next read, so later calls in the process
        // get the same id.
        if (annonID == null) {
            // The "$" prefix is what isAnnonVisitorbyName tests, so this id counts as an anonymous
            // visitor's name.
            annonID = "$" + UUID.randomUUID().toString();
            preferences.edit().putString("annonid", annonID).apply();
        }
        return annonID;
    }

    public static String getVisitorName() {
        // Null when no name has been stored.
        return DeviceConfig.getPreferences().getString("livechatname", null);
    }

    /**
     * True for a name in the form of a visitor id, which starts with "$".
     */
    public static boolean isAnnonVisitorbyName(String name) {
        return name != null && name.startsWith("$");
    }

    private static ContentResolver getContentResolver() {
        return ZohoLiveChat.getApplicationManager().getApplication().getContentResolver();
    }

    public static SalesIQChat getChat(String chid) {
        // A null chid returns null without running a query.
        return chid == null ? null : getChat(ChatConversation.CHID, chid);
    }

    /**
     * The conversation whose column holds the value (CHID or CONVID), or null when none is stored.
     */
    public static SalesIQChat getChat(String column, String value) {
        // column is concatenated into the selection, so it must be a column name constant; only
        // value is bound as an argument. When several rows match, only the first is read.
        Cursor cursor = getContentResolver().query(ChatConversation.CONTENT_URI, null, column + "=?", new String[]{value}, null);
        try {
            // The finally block closes the cursor on both the found and the not-found path.
            return cursor.moveToFirst() ? new SalesIQChat(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The text of the visitor's first message in the conversation, or null when there is none.
     */
    public static String getQuestionMessage(String convID) {
        // Rows are sorted by STIME ascending, so the first row is the earliest. The SENDER filter
        // keeps only the visitor's own messages. getAnnonID may create and store the id if it does
        // not exist yet.
        Cursor cursor = getContentResolver().query(ChatMessage.CONTENT_URI, new String[]{ChatMessage.TEXT}, ChatMessage.CONVID + "=? AND " + ChatMessage.SENDER + "=?", new String[]{convID, getAnnonID()}, ChatMessage.STIME);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores a typing row (type 23) for the chat.
     */
    public static void addTypingMessage(String convID, String chid, long time, String sender, String dname, SalesIQMessageMeta meta, boolean isBot) {
        // Uses the same time-based msgid as other local rows. The type 23 here must match the "23"
        // that deleteTypingMessage deletes by.
        SalesIQMessageBuilder builder = new SalesIQMessageBuilder(convID, chid, 23, sender, time, time, ZohoLDContract.MSGSTATUS.DELIVERED.value())
                .setDname(dname).setMsgid(String.valueOf(time)).setIsBot(isBot).setMetaInfo(meta);
        CursorUtility.INSTANCE.insertMessage(getContentResolver(), builder.createMessage());
    }

    public static void deleteTypingMessage(String chid) {
        // Deletes every typing row of the chat, not only the latest one. The type is bound as the
        // text "23".
        getContentResolver().delete(ChatMessage.CONTENT_URI, ChatMessage.CHID + "=? AND " + ChatMessage.TYPE + "=?", new String[]{chid, "23"});
    }

    /**
     * Removes the chat's inline form row (type 31).
     */
    public static void removeInlineFormButton(String chid) {
        // A null chid does nothing.
        if (chid != null) {
            getContentResolver().delete(ChatMessage.CONTENT_URI, ChatMessage.CHID + "=? AND " + ChatMessage.TYPE + "=?", new String[]{chid, "31"});
        }
    }

    public static SalesIQMessageMeta getMessageMetaForForm(SalesIQFormMessageMeta meta) {
        // The Hashtable copy constructor makes a shallow copy. Keys added to the result, such as
        // input_type, do not reach the form meta, but nested values are shared.
        return meta == null ? null : new SalesIQMessageMeta(new Hashtable(meta.getData()));
    }

    public static void setFormContextCompleted() {
        // Once set, isFormRunning returns false for every style; nothing in this class clears the
        // flag.
        DeviceConfig.getPreferences().edit().putBoolean("form_context_completed", true).apply();
    }

    /**
     * Whether the cached form is of the given style ("traditional" or "conversation") and not completed.
     */
    public static boolean isFormRunning(String style) {
        SalesIQForm form = SalesIQCache.getSalesIQForm();
        // A null style throws NullPointerException. The form is read from freshly parsed channel
        // data on each call.
        return form != null && style.equals(form.getStyle()) && !DeviceConfig.getPreferences().getBoolean("form_context_completed", false);
    }

    public static void setStartChatDisabled() {
        DeviceConfig.getPreferences().edit().putBoolean("start_chat_disabled", true).apply();
    }

    /**
     * The chat screen says here whether it is showing.
     */
    public static void setChatScreenShowing(boolean showing) {
        chatScreenShowing = showing;
    }

    public static boolean canShowInAppNotification() {
        // Notifications are allowed exactly while the chat screen has not reported itself showing.
        return !chatScreenShowing;
    }

    public static boolean canShowOperatorImageInChat() {
        // A missing key yields "", which parses as false. Only the text "true", in any case, or
        // Boolean true enables operator images.
        return Boolean.parseBoolean(getString(getChannelValue("operator_image")));
    }

    public static int getChatConsentConfig() {
        Object consent = getChannelValue("consent");
        // A missing key gives DO_NOT_NOTIFY. A number or numeric text is narrowed to int, and
        // non-numeric text throws NumberFormatException.
        return consent == null ? SalesIQConstants.ConsentConfig.DO_NOT_NOTIFY : (int) getLong(consent);
    }

    public static String getChatConsentPolicyUrl() {
        // Null when the key is missing; throws ClassCastException when the stored value is not a
        // String.
        return (String) getChannelValue("consent_url");
    }

    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The activity is started from the application context, not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ZohoLiveChat.getApplicationManager().getApplication().startActivity(intent);
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the window token of the given view; a null view is ignored.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String captilise(String text) {
        // Only the first character is upper-cased, with the default locale: "sales" gives "Sales".
        // An empty string is returned unchanged, and null throws NullPointerException.
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static String unescapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" rather than "<". Decoding it first
        // would turn that text into "<".
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    public static String getFilePathForImageloader(File file) {
        // Adds the image loader's file scheme to the absolute path, so the loader reads the file
        // from disk.
        return ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
    }
}
