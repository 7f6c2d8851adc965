package com.zoho.livechat.android.models;

import com.zoho.livechat.android.SIQDepartment;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Hashtable;

/**
 * A department of the cached channel data: a table with id, name and status ("available" means
 * available).
 */
public class Department extends SIQDepartment {

    public Department(Hashtable data) {
        super(LiveChatUtil.getString(data.get("id")), LiveChatUtil.getString(data.get("name")), "available".equalsIgnoreCase(LiveChatUtil.getString(data.get("status"))));
    }
}
