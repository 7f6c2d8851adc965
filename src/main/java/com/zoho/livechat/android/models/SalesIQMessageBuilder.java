/*
 * Collects the fields of a new message: the constructor takes the seven required ones, the setters
 * add optional ones and return the builder for chaining, and createMessage copies the current
 * values into a SalesIQMessage.
 */
package com.zoho.livechat.android.models;

public class SalesIQMessageBuilder {
    /**
     * Package-private so the SalesIQMessage constructor can read the fields directly.
     */
    String convID;
    String chid;
    int mtype;
    String sender;
    long stime;
    long time;
    int status;
    String dname;
    String text;
    String msgid;
    boolean isBot;
    SalesIQMessageMeta metaInfo;

    public SalesIQMessageBuilder(String convID, String chid, int mtype, String sender, long stime, long time, int status) {
        this.convID = convID;
        this.chid = chid;
        this.mtype = mtype;
        this.sender = sender;
        this.stime = stime;
        this.time = time;
        this.status = status;
    }

    public SalesIQMessageBuilder setDname(String dname) {
        this.dname = dname;
        return this;
    }

    public SalesIQMessageBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public SalesIQMessageBuilder setMsgid(String msgid) {
        this.msgid = msgid;
        return this;
    }

    public SalesIQMessageBuilder setIsBot(boolean isBot) {
        this.isBot = isBot;
        return this;
    }

    public SalesIQMessageBuilder setMetaInfo(SalesIQMessageMeta metaInfo) {
        this.metaInfo = metaInfo;
        return this;
    }

    /**
     * Each call builds a new message from the values set so far, so a builder can be reused after
     * further setter calls.
     */
    public SalesIQMessage createMessage() {
        return new SalesIQMessage(this);
    }
}
