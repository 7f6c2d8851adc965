/*
 * Turns models into provider writes: the sync methods update the row matching the model's
 * identifiers and insert only when no row matched, while the insert methods always add a row.
 */
package com.zoho.livechat.android.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.provider.ZohoLDContract.ChatConversation;
import com.zoho.livechat.android.provider.ZohoLDContract.ChatMessage;
import com.zoho.livechat.android.provider.ZohoLDContract.PushNotification;

/**
 * Writes through the ContentResolver it is handed; raw queries go to the provider's database.
 */
public enum CursorUtility {
    /**
     * The single shared instance; it holds no state.
     */
    INSTANCE;

    /**
     * Updates the conversation with the chat's convID, or inserts it when there is none.
     */
    public void syncConversation(ContentResolver contentResolver, SalesIQChat chat) {
        ContentValues values = chat.getContentValues();
        // update returns the number of rows changed; 0 means no row has this convID, so a new row
        // goes in.
        if (contentResolver.update(ChatConversation.CONTENT_URI, values, ChatConversation.CONVID + "=?", new String[]{chat.getConvID()}) == 0) {
            contentResolver.insert(ChatConversation.CONTENT_URI, values);
        }
    }

    /**
     * Updates the message with the same convID and msgid, or inserts it when there is none.
     */
    public void syncMessage(ContentResolver contentResolver, SalesIQMessage message) {
        ContentValues values = message.getContentValues();
        // Matching needs both ids, so the same msgid in two conversations gives two rows.
        if (contentResolver.update(ChatMessage.CONTENT_URI, values, ChatMessage.CONVID + "=? AND " + ChatMessage.MSGID + "=?", new String[]{message.getConvID(), message.getMsgid()}) == 0) {
            contentResolver.insert(ChatMessage.CONTENT_URI, values);
        }
    }

    public void insertMessage(ContentResolver contentResolver, SalesIQMessage message) {
        // Adds a row without checking for an existing msgid, so repeated calls give duplicate
        // rows.
        contentResolver.insert(ChatMessage.CONTENT_URI, message.getContentValues());
    }

    public void insertPushNotification(ContentResolver contentResolver, String chid, String sender, String title, ZohoLDContract.NOTTYPE type, String visitid, String link, String msg, String imageurl, String data, long time) {
        ContentValues values = new ContentValues();
        values.put(PushNotification.CHID, chid);
        values.put(PushNotification.SENDER, sender);
        values.put(PushNotification.TITLE, title);
        // Stores the NOTTYPE's numeric value, not its name.
        values.put(PushNotification.TYPE, type.value());
        values.put(PushNotification.VISITID, visitid);
        values.put(PushNotification.LINK, link);
        values.put(PushNotification.MSG, msg);
        values.put(PushNotification.IMAGEURL, imageurl);
        values.put(PushNotification.DATA, data);
        values.put(PushNotification.TIME, time);
        contentResolver.insert(PushNotification.CONTENT_URI, values);
    }

    public Cursor executeRawQuery(String query) {
        // Bypasses the provider, so it sends no change notices and needs ChatDataProvider created;
        // the caller must close the returned cursor.
        return ChatDataProvider.helper.getReadableDatabase().rawQuery(query, null);
    }
}
