/*
 * Maps each request URI to a table by its last path segment, rejects any other name, and runs the
 * query or write on a SQLite database that DatabaseHelper opens and creates. Every write notifies
 * observers of the request URI and queries register for those notices, so open cursors learn of
 * changes. The static helper set in onCreate is also read by CursorUtility.executeRawQuery, which
 * needs the provider created first.
 */
package com.zoho.livechat.android.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.zoho.livechat.android.constants.SalesIQConstants;
import com.zoho.livechat.android.provider.ZohoLDContract.ChatConversation;
import com.zoho.livechat.android.provider.ZohoLDContract.ChatMessage;
import com.zoho.livechat.android.provider.ZohoLDContract.PushNotification;

import java.util.Arrays;
import java.util.List;

/**
 * Serves the tables of ZohoLDContract, one URI per table, over the library's database.
 */
public class ChatDataProvider extends ContentProvider {

    /**
     * The only names table() accepts.
     */
    private static final List<String> TABLES = Arrays.asList(ChatConversation.TABLE, ChatMessage.TABLE, PushNotification.TABLE);

    /**
     * Static so CursorUtility can query the database directly; null until onCreate runs.
     */
    static DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        // The URI must end in a table name; the URI that insert returns ends in a row id and so
        // fails this check.
        String table = uri.getLastPathSegment();
        if (!TABLES.contains(table)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No GROUP BY or HAVING; a projection entry may be any SQL expression, such as the SUM
        // that getBadgeCount sends.
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to this URI so the notifyChange calls below mark it as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // Notifies even when the insert failed.
        getContext().getContentResolver().notifyChange(uri, null);
        // SQLiteDatabase.insert returns -1 on failure, such as a repeated CONVID, giving a URI
        // ending in -1.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        // Like update, notifies even when the count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Schema version 1; onUpgrade runs only when an existing database has a lower version
            // than this.
            super(context, SalesIQConstants.SIQ_DBNAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // CONVID is UNIQUE, so each conversation has at most one row; UNREAD_COUNT starts at 0
            // when an insert leaves it out.
            db.execSQL("CREATE TABLE " + ChatConversation.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + ChatConversation.CONVID + " TEXT UNIQUE, " + ChatConversation.CHID + " TEXT, " + ChatConversation.VISITID + " TEXT, "
                    + ChatConversation.TIME + " INTEGER, " + ChatConversation.STATUS + " INTEGER, " + ChatConversation.DEPTID + " TEXT, "
                    + ChatConversation.DEPTNAME + " TEXT, " + ChatConversation.QUESTION + " TEXT, " + ChatConversation.LASTMSGTIME + " INTEGER, "
                    + ChatConversation.LASTMSGINFO + " TEXT, " + ChatConversation.UNREAD_COUNT + " INTEGER DEFAULT 0, "
                    + ChatConversation.ATTENDER + " TEXT, " + ChatConversation.ATTENDER_ID + " TEXT, " + ChatConversation.IS_BOT_ATTENDER + " INTEGER)");
            db.execSQL("CREATE TABLE " + ChatMessage.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + ChatMessage.CONVID + " TEXT, " + ChatMessage.CHID + " TEXT, " + ChatMessage.MSGID + " TEXT, " + ChatMessage.TYPE + " INTEGER, "
                    + ChatMessage.SENDER + " TEXT, " + ChatMessage.DNAME + " TEXT, " + ChatMessage.TEXT + " TEXT, " + ChatMessage.STIME + " INTEGER, "
                    + ChatMessage.TIME + " INTEGER, " + ChatMessage.STATUS + " INTEGER, " + ChatMessage.IS_BOT + " INTEGER, "
                    + ChatMessage.MSGMETA + " TEXT, " + ChatMessage.ATTACHMENT + " TEXT)");
            db.execSQL("CREATE TABLE " + PushNotification.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + PushNotification.CHID + " TEXT, " + PushNotification.SENDER + " TEXT, " + PushNotification.TITLE + " TEXT, "
                    + PushNotification.TYPE + " INTEGER, " + PushNotification.VISITID + " TEXT, " + PushNotification.LINK + " TEXT, "
                    + PushNotification.MSG + " TEXT, " + PushNotification.IMAGEURL + " TEXT, " + PushNotification.DATA + " TEXT, "
                    + PushNotification.TIME + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
