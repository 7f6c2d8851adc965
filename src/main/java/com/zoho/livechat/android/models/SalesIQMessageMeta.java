package com.zoho.livechat.android.models;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Hashtable;

/**
 * A message's meta table, stored whole in the message's MSGMETA column.
 */
public class SalesIQMessageMeta {
    private Hashtable data;

    public SalesIQMessageMeta(Hashtable data) {
        this.data = data;
    }

    public Hashtable getData() {
        return data;
    }

    /**
     * The delay in seconds before the message shows, 0 when none is given.
     */
    public int getMessageDelay() {
        return data.containsKey("delay") ? (int) LiveChatUtil.getLong(data.get("delay")) : 0;
    }

    public int getMessageType(int defaultType) {
        return data.containsKey("type") ? (int) LiveChatUtil.getLong(data.get("type")) : defaultType;
    }

    public Object getOperationUser() {
        return data.get("operation_user");
    }
}
