package com.zoho.livechat.android.models;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The pre-chat form of the channel data: its type and its questions (key "messages").
 */
public class SalesIQForm {
    private String formType;
    private ArrayList<SalesIQFormMessage> msglist = new ArrayList<>();

    public SalesIQForm(Hashtable data) {
        formType = LiveChatUtil.getString(data.get("type"));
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

    public ArrayList<SalesIQFormMessage> getMsglist() {
        return msglist;
    }
}
