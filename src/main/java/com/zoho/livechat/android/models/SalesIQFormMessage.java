/*
 * Reads one question table into its text, display name and optional meta, building the meta model
 * at once.
 */
package com.zoho.livechat.android.models;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Hashtable;

/**
 * One question of a form: a table with msg, dname, mtime and meta.
 */
public class SalesIQFormMessage {
    private String msg;
    private String dname;
    private SalesIQFormMessageMeta meta;

    public SalesIQFormMessage(Hashtable data) {
        msg = LiveChatUtil.getString(data.get("msg"));
        // Cast without conversion, so a dname value must be a String or be absent.
        dname = (String) data.get("dname");
        // meta stays null when the key is absent; a Hashtable holds no null, so a present key
        // always has a value.
        if (data.containsKey("meta")) {
            meta = new SalesIQFormMessageMeta((Hashtable) data.get("meta"));
        }
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDname() {
        return dname;
    }

    public SalesIQFormMessageMeta getMeta() {
        return meta;
    }
}
