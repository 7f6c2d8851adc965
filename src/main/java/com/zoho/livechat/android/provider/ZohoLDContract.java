/*
 * Defines the content provider authority, three tables with their column names, and two enums
 * whose ints are the stored status and notification type codes. Each table class pairs its TABLE
 * name with a CONTENT_URI built from that name, so queries and inserts on a table use one URI.
 * Column constants are plain strings, so tables with the same column name share the same value,
 * such as CHID or TIME.
 */
package com.zoho.livechat.android.provider;

import android.net.Uri;

/**
 * The library's tables, their columns and content URIs (served by ChatDataProvider).
 */
public final class ZohoLDContract {

    /**
     * A content URI resolves only if a provider is registered under exactly this authority, and
     * every CONTENT_URI below is built from it.
     */
    public static final String AUTHORITY = "com.zoho.livechat.android.provider";

    private static Uri uri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    public static final class ChatConversation {
        public static final String TABLE = "SIQ_CONVERSATIONS";
        /**
         * Computed once at class initialisation. This works because AUTHORITY is a compile-time
         * constant, so it is already set.
         */
        public static final Uri CONTENT_URI = uri(TABLE);
        public static final String CONVID = "CONVID";
        public static final String CHID = "CHID";
        public static final String VISITID = "VISITID";
        public static final String TIME = "TIME";
        public static final String STATUS = "STATUS";
        public static final String DEPTID = "DEPTID";
        public static final String DEPTNAME = "DEPTNAME";
        public static final String QUESTION = "QUESTION";
        public static final String LASTMSGTIME = "LASTMSGTIME";
        public static final String LASTMSGINFO = "LASTMSGINFO";
        public static final String UNREAD_COUNT = "UNREAD_COUNT";
        public static final String ATTENDER = "ATTENDER";
        public static final String ATTENDER_ID = "ATTENDER_ID";
        public static final String IS_BOT_ATTENDER = "IS_BOT_ATTENDER";
    }

    public static final class ChatMessage {
        public static final String TABLE = "SIQ_MESSAGES";
        public static final Uri CONTENT_URI = uri(TABLE);
        /**
         * CONVID and CHID repeat the conversation table's column names, so a message row can be
         * matched to its conversation on either column.
         */
        public static final String CONVID = "CONVID";
        public static final String CHID = "CHID";
        public static final String MSGID = "MSGID";
        public static final String TYPE = "TYPE";
        public static final String SENDER = "SENDER";
        public static final String DNAME = "DNAME";
        public static final String TEXT = "TEXT";
        public static final String STIME = "STIME";
        public static final String TIME = "TIME";
        public static final String STATUS = "STATUS";
        public static final String IS_BOT = "IS_BOT";
        public static final String MSGMETA = "MSGMETA";
        public static final String ATTACHMENT = "ATTACHMENT";
    }

    public static final class PushNotification {
        public static final String TABLE = "SIQ_PUSHNOTIFICATIONS";
        public static final Uri CONTENT_URI = uri(TABLE);
        public static final String CHID = "CHID";
        public static final String SENDER = "SENDER";
        public static final String TITLE = "TITLE";
        public static final String TYPE = "TYPE";
        public static final String VISITID = "VISITID";
        public static final String LINK = "LINK";
        public static final String MSG = "MSG";
        public static final String IMAGEURL = "IMAGEURL";
        public static final String DATA = "DATA";
        public static final String TIME = "TIME";
    }

    /**
     * The stored status is the value() int, not the ordinal. renderBase treats a status equal to
     * NOTSENT.value() (0) as unsent and any other as sent.
     */
    public enum MSGSTATUS {
        NOTSENT(0), DELIVERED(1);

        private final int value;

        MSGSTATUS(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * There is one constant, WMS, stored as 1 in the notification TYPE column.
     */
    public enum NOTTYPE {
        WMS(1);

        private final int value;

        NOTTYPE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
