/*
 * Carries one row of the conversation table between the database and the code: the cursor
 * constructor reads every column of the current row, getContentValues writes every column back,
 * and CursorUtility.syncConversation uses that to update the row with the same convID or insert
 * it. Only the department, question, last-message and unread fields can change after construction.
 */
package com.zoho.livechat.android.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.zoho.livechat.android.provider.ZohoLDContract.ChatConversation;

/**
 * A conversation, keyed by its convID; a new chat has no chid yet.
 */
public class SalesIQChat {
    private String convID;
    private String chid;
    private String visitid;
    private long time;
    private int status;
    private String deptid;
    private String deptname;
    private String question;
    private long lastmsgtime;
    private String lastmsginfo;
    /**
     * Stored in UNREAD_COUNT, which ZohoLiveChat.Notification.getBadgeCount sums over all
     * conversations.
     */
    private int unreadCount;
    private String attenderName;
    private String attenderid;
    /**
     * Stored as 1 for true and 0 for false.
     */
    private boolean botAttender;

    /**
     * Leaves the department, question, last-message, unread and attender fields at null, 0 or
     * false; getContentValues writes those too, so syncing such a chat over an existing row clears
     * them.
     */
    public SalesIQChat(String convID, String chid, String visitid, long time, int status) {
        this.convID = convID;
        this.chid = chid;
        this.visitid = visitid;
        this.time = time;
        this.status = status;
    }

    /**
     * Reads the row the cursor stands on without moving it; the cursor must include every column
     * read below, since getColumnIndex returns -1 for a missing one and the read then fails.
     */
    public SalesIQChat(Cursor cursor) {
        convID = cursor.getString(cursor.getColumnIndex(ChatConversation.CONVID));
        chid = cursor.getString(cursor.getColumnIndex(ChatConversation.CHID));
        visitid = cursor.getString(cursor.getColumnIndex(ChatConversation.VISITID));
        time = cursor.getLong(cursor.getColumnIndex(ChatConversation.TIME));
        status = cursor.getInt(cursor.getColumnIndex(ChatConversation.STATUS));
        deptid = cursor.getString(cursor.getColumnIndex(ChatConversation.DEPTID));
        deptname = cursor.getString(cursor.getColumnIndex(ChatConversation.DEPTNAME));
        question = cursor.getString(cursor.getColumnIndex(ChatConversation.QUESTION));
        lastmsgtime = cursor.getLong(cursor.getColumnIndex(ChatConversation.LASTMSGTIME));
        lastmsginfo = cursor.getString(cursor.getColumnIndex(ChatConversation.LASTMSGINFO));
        unreadCount = cursor.getInt(cursor.getColumnIndex(ChatConversation.UNREAD_COUNT));
        attenderName = cursor.getString(cursor.getColumnIndex(ChatConversation.ATTENDER));
        attenderid = cursor.getString(cursor.getColumnIndex(ChatConversation.ATTENDER_ID));
        // Only a stored 1 means a bot; 0 or any other number means not.
        botAttender = cursor.getInt(cursor.getColumnIndex(ChatConversation.IS_BOT_ATTENDER)) == 1;
    }

    /**
     * Puts every column but _id, nulls included, so an insert gets a fresh _id and an update keeps
     * the row's own.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // CONVID is UNIQUE in the table, which is why syncConversation can match on it alone.
        values.put(ChatConversation.CONVID, convID);
        values.put(ChatConversation.CHID, chid);
        values.put(ChatConversation.VISITID, visitid);
        values.put(ChatConversation.TIME, time);
        values.put(ChatConversation.STATUS, status);
        values.put(ChatConversation.DEPTID, deptid);
        values.put(ChatConversation.DEPTNAME, deptname);
        values.put(ChatConversation.QUESTION, question);
        values.put(ChatConversation.LASTMSGTIME, lastmsgtime);
        values.put(ChatConversation.LASTMSGINFO, lastmsginfo);
        values.put(ChatConversation.UNREAD_COUNT, unreadCount);
        values.put(ChatConversation.ATTENDER, attenderName);
        values.put(ChatConversation.ATTENDER_ID, attenderid);
        values.put(ChatConversation.IS_BOT_ATTENDER, botAttender ? 1 : 0);
        return values;
    }

    public String getConvID() {
        return convID;
    }

    public String getChid() {
        return chid;
    }

    public int getStatus() {
        return status;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setLastmsgtime(long lastmsgtime) {
        this.lastmsgtime = lastmsgtime;
    }

    public void setLastmsginfo(String lastmsginfo) {
        this.lastmsginfo = lastmsginfo;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getAttenderName() {
        return attenderName;
    }

    public String getAttenderid() {
        return attenderid;
    }

    public boolean isBotAttender() {
        return botAttender;
    }
}
