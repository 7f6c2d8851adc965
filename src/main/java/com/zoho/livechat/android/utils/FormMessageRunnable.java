/*
 * Builds a delivered chat message from the ten values captured at construction and writes it
 * through CursorUtility, then sends a local broadcast so screens reload that chat. The constructor
 * only stores its arguments and all work happens in run, so the instance can be posted to any
 * executor or handler and run later. The message id comes from the time, which ties each stored
 * question to the moment it was asked.
 */
package com.zoho.livechat.android.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.models.SalesIQMessageBuilder;
import com.zoho.livechat.android.models.SalesIQMessageMeta;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract;

/**
 * Stores a form question in the chat as a message from the given sender, then broadcasts the
 * refresh. The input type, when given, goes into the meta as input_type.
 */
public class FormMessageRunnable implements Runnable {

    private String msg;
    private long time;
    private String convID;
    private String chid;
    private String dname;
    private SalesIQMessageMeta meta;
    private int type;
    private String inputType;
    private boolean isBot;
    private String sender;

    public FormMessageRunnable(String msg, long time, String convID, String chid, String dname, SalesIQMessageMeta meta, int type, String inputType, boolean isBot, String sender) {
        this.msg = msg;
        this.time = time;
        this.convID = convID;
        this.chid = chid;
        this.dname = dname;
        this.meta = meta;
        this.type = type;
        this.inputType = inputType;
        this.isBot = isBot;
        this.sender = sender;
    }

    @Override
    public void run() {
        // meta must not be null when inputType is given, or this line throws NullPointerException.
        if (inputType != null) {
            meta.getData().put("input_type", inputType);
        }
        // The time is used as both send times and, as text, as the msgid, so a time of 1000 gives
        // msgid "1000". Two questions stored with the same time therefore share a msgid.
        SalesIQMessageBuilder builder = new SalesIQMessageBuilder(convID, chid, type, sender, time, time, ZohoLDContract.MSGSTATUS.DELIVERED.value())
                .setText(msg).setDname(dname).setMsgid(String.valueOf(time)).setIsBot(isBot).setMetaInfo(meta);
        // The message is written before the broadcast, so a receiver that reloads the chat already
        // finds it.
        CursorUtility.INSTANCE.syncMessage(ZohoLiveChat.getApplicationManager().getApplication().getContentResolver(), builder.createMessage());

        // Receivers match the action "receivelivechat" and the extra message "refreshchat"; the
        // chid extra names the chat to reload.
        Intent intent = new Intent("receivelivechat");
        intent.putExtra("message", "refreshchat");
        intent.putExtra("chid", chid);
        LocalBroadcastManager.getInstance(ZohoLiveChat.getApplicationManager().getApplication()).sendBroadcast(intent);
    }
}
