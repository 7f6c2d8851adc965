/*
 * Carries one chat message between the message table and the code: SalesIQMessageBuilder fills it
 * for new messages, the cursor constructor reads a stored row, and getContentValues writes it back
 * for CursorUtility to update or insert. The meta table and the attachment live in the row as JSON
 * text and become objects through HttpDataWraper.
 */
package com.zoho.livechat.android.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zoho.livechat.android.messaging.wms.common.HttpDataWraper;
import com.zoho.livechat.android.provider.ZohoLDContract.ChatMessage;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Hashtable;

/**
 * A chat message: a row of SIQ_MESSAGES, or one made by SalesIQMessageBuilder.
 */
public class SalesIQMessage {
    /**
     * The row's _id, for a message read from the database.
     */
    private long id;
    private String convID;
    private String chid;
    private String msgid;
    private int mtype;
    private String sender;
    private String dname;
    private String text;
    private long stime;
    private long time;
    private int status;
    private boolean isBot;
    /**
     * Null for a row whose MSGMETA is null or empty.
     */
    private SalesIQMessageMeta metaInfo;
    /**
     * JSON text from the ATTACHMENT column; only the cursor constructor sets it, so a built
     * message stores null.
     */
    private String attachment;

    /**
     * id stays 0 and attachment null, since the builder has neither.
     */
    SalesIQMessage(SalesIQMessageBuilder builder) {
        convID = builder.convID;
        chid = builder.chid;
        msgid = builder.msgid;
        mtype = builder.mtype;
        sender = builder.sender;
        dname = builder.dname;
        text = builder.text;
        stime = builder.stime;
        time = builder.time;
        status = builder.status;
        isBot = builder.isBot;
        metaInfo = builder.metaInfo;
    }

    /**
     * Reads the cursor's current row without moving it; every column read here must be in the
     * projection.
     */
    public SalesIQMessage(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        convID = cursor.getString(cursor.getColumnIndex(ChatMessage.CONVID));
        chid = cursor.getString(cursor.getColumnIndex(ChatMessage.CHID));
        msgid = cursor.getString(cursor.getColumnIndex(ChatMessage.MSGID));
        mtype = cursor.getInt(cursor.getColumnIndex(ChatMessage.TYPE));
        sender = cursor.getString(cursor.getColumnIndex(ChatMessage.SENDER));
        dname = cursor.getString(cursor.getColumnIndex(ChatMessage.DNAME));
        text = cursor.getString(cursor.getColumnIndex(ChatMessage.TEXT));
        stime = cursor.getLong(cursor.getColumnIndex(ChatMessage.STIME));
        time = cursor.getLong(cursor.getColumnIndex(ChatMessage.TIME));
        status = cursor.getInt(cursor.getColumnIndex(ChatMessage.STATUS));
        // Only a stored 1 counts as a bot message.
        isBot = cursor.getInt(cursor.getColumnIndex(ChatMessage.IS_BOT)) == 1;
        String meta = cursor.getString(cursor.getColumnIndex(ChatMessage.MSGMETA));
        // TextUtils.isEmpty treats null and "" alike, so both leave metaInfo null.
        if (!TextUtils.isEmpty(meta)) {
            // The column must hold a JSON object, since the parsed value is cast to Hashtable.
            metaInfo = new SalesIQMessageMeta((Hashtable) HttpDataWraper.getObject(meta));
        }
        attachment = cursor.getString(cursor.getColumnIndex(ChatMessage.ATTACHMENT));
    }

    /**
     * Leaves out _id so an insert gets a new one; getId on a built message stays 0.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(ChatMessage.CONVID, convID);
        values.put(ChatMessage.CHID, chid);
        values.put(ChatMessage.MSGID, msgid);
        values.put(ChatMessage.TYPE, mtype);
        values.put(ChatMessage.SENDER, sender);
        values.put(ChatMessage.DNAME, dname);
        values.put(ChatMessage.TEXT, text);
        values.put(ChatMessage.STIME, stime);
        values.put(ChatMessage.TIME, time);
        values.put(ChatMessage.STATUS, status);
        values.put(ChatMessage.IS_BOT, isBot ? 1 : 0);
        // Turns the meta table back into JSON text, the form the cursor constructor parses.
        values.put(ChatMessage.MSGMETA, metaInfo != null ? HttpDataWraper.getString(metaInfo.getData()) : null);
        values.put(ChatMessage.ATTACHMENT, attachment);
        return values;
    }

    public long getId() {
        return id;
    }

    public String getConvID() {
        return convID;
    }

    public String getMsgid() {
        return msgid;
    }

    public int getMtype() {
        return mtype;
    }

    public String getSender() {
        return sender;
    }

    public String getDname() {
        return dname;
    }

    public String getText() {
        return text;
    }

    public long getStime() {
        return stime;
    }

    /**
     * A ZohoLDContract.MSGSTATUS value.
     */
    public int getStatus() {
        return status;
    }

    public SalesIQMessageMeta getMetaInfo() {
        return metaInfo;
    }

    /**
     * The file of an image or file message, from its ATTACHMENT column (a table with fname and
     * size).
     */
    public Attachment getAttachmentInfo() {
        // Parses the JSON text again on every call and returns a new Attachment each time; null
        // when the column is null.
        return attachment == null ? null : new Attachment((Hashtable) HttpDataWraper.getObject(attachment));
    }

    public static class Attachment {
        private String fName;
        private long size;

        Attachment(Hashtable data) {
            fName = LiveChatUtil.getString(data.get("fname"));
            // 0 when the table has no size.
            size = data.containsKey("size") ? LiveChatUtil.getLong(data.get("size")) : 0;
        }

        public String getfName() {
            return fName;
        }

        public long getSize() {
            return size;
        }
    }
}
