package com.zoho.livechat.android.models;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The pre-chat form of the channel data: its type, its style ("traditional" when it is filled on the
 * pre-chat screen, "conversation" when it is filled in the chat) and its questions (key "messages").
 */
public class SalesIQForm {
    private String formType;
    private String style;
    private ArrayList<SalesIQFormMessage> msglist = new ArrayList<>();

    public SalesIQForm(Hashtable data) {
        formType = LiveChatUtil.getString(data.get("type"));
        style = LiveChatUtil.getString(data.get("style"));
        ArrayList messages = (ArrayList) data.get("messages");
        if (messages != null) {
            for (Object message : messages) {
                msglist.add(new SalesIQFormMessage((Hashtable) message));
            }
        }
    }

    public String getFormType() {
        return formType;
    }

    public String getStyle() {
        return style;
    }

    public ArrayList<SalesIQFormMessage> getMsglist() {
        return msglist;
    }
}
